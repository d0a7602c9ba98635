package com.wellebex.lightdb.metadata.cons;

@Deprecated
public class Const {

	/**
	 * 后续流程的标志字段
	 */
	public static final String CNST_SYMBLE_NEWBUSINFLAG = "#NEWBUSINFLAG";

	/**
	 * 信息不完整
	 */
	public static final String CNST_ERR_INFOINCOMPLETE = "4203";

	/**
	 * 基金结束业务标志 强制赎回
	 */
	public static final String CNST_FUNDENDBIZFLAG_FORCEREDEEM = "142";
	/**
	 * 基金结束业务标志 强制清盘
	 */
	public static final String CNST_FUNDENDBIZFLAG_CLEAR = "150";
	/**
	 * 基金结束业务标志 基金结束
	 */
	public static final String CNST_FUNDENDBIZFLAG_END = "151";

	/**
	 * 系统自动生成业务 强制清盘
	 */
	public static final String CNST_BIZ_FORCECLEAR = "FC";

	/**
	 * 处理流水子类型 基金结束处理
	 */
	public static final String CNST_PROCESSSUBTYPE_FUNDEND = "FundEnd";

	/**
	 * 处理流水子类型 后确认份额修正
	 */
	public static final String CNST_PROCESSSUBTYPE_POSTSUBSSTAT = "PostSubsStat";

	/**
	 * TA校正
	 */
	public static final String CNST_VERIFY = "Verify";

	/**
	 * 基金交易账户不能合并其他交易记录
	 */
	public static final String CNST_ERR_NOTCOLSETRADEACCOOTHERTRADES = "1026";

	/**
	 * 基金交易账户不能合并其他份额
	 */
	public static final String CNST_ERR_NOTCOLSETRADEACCOOTHERSHARES = "1029";

	/**
	 * 基金交易账户不能合并其他净值收益率
	 */
	public static final String CNST_ERR_NOTCOLSETRADEACCONAVEPERINCOME = "8201";

	/**
	 * 代理机构转换状态 下载
	 */
	public static final char CNST_TRANS_DOWNLOAD = '0';

	/**
	 * 代理机构转换状态 上传
	 */
	public static final char CNST_TRANS_UPLOAD = '1';

	/**
	 * 特殊处理标志字段
	 */
	public static final String CNST_SYMBLE_SPECIALREQUESTFLAG = "#SpeReqFlag";

	/**
	 * 流程节点状态 管理员处理状态
	 */
	public static final String CNST_FLOWSTEP_STAT = "MgrStat";

	/**
	 * 流程中步骤变量的代码 目标份额类型
	 */
	public static final String CNST_SYMBLE_TARGETSHARETYPE = "TARGETSHARETYPE";

	/**
	 * 系统参数 是否启用初始化份额强制申购信息同步
	 */
	public static final String CNST_SYSPARAM_ATTAFORCEINVEST = "AtTAForceInvest";

	/**
	 * 基金交易账户不能关联申购基金交易记录
	 */
	public static final String CNST_ERR_NOTCLOSEACCOEXISTSREQ = "1038";

	/**
	 * 基金交易账户不能关联分红基金交易记录
	 */
	public static final String CNST_ERR_NOTCLOSEACCOEXISTSDIV = "1039";

	/**
	 * 转换基金输出 份额转出
	 */
	public static final String CNST_BIZOUT_CHGFD_O = "036";
	/**
	 * 转换基金输出 份额转入
	 */
	public static final String CNST_BIZOUT_CHGFD_I = "037";

	/**
	 * 转换款不能为0
	 */
	public static final String CNST_ERR_CHGCFMZEROBLC = "3031";

	/**
	 * 用户事件类型 分红
	 */
	public static final String CNST_USEREVENTTYPE_BONUS = "Bonus";

	/**
	 * 用户事件类型 基金成立事件
	 */
	public static final String CNST_USEREVENTTYPE_FUNDSETUP = "FundSetup";

	/**
	 * 用户事件类型 基金成立失败事件
	 */
	public static final String CNST_USEREVENTTYPE_FUNDFAILED = "FundFailed";

	/**
	 * 用户事件类型 净值校验事件
	 */
	public static final String CNST_USEREVENTTYPE_CHECKNETVALUE = "CheckNetvalue";

	/**
	 * 用于生成申请号的序列
	 */
	public static final String CNST_SQNNAME_SHRCRT = "SHRCRT";

	/**
	 * 流程节点状态 直销份额更新
	 */
	public static final String CNST_FLOWSTEP_BASESHARESSTAT = "BaseSharesStat";
	/**
	 * 流程节点状态 代销份额更新
	 */
	public static final String CNST_FLOWSTEP_TRADESHARESSTAT = "TradeSharesStat";

	/**
	 * 基金账户开户数超过上限
	 */
	public static final String CNST_ERR_MAXACCOLIMIT = "1070";

	/**
	 * 基金资产结转份额产生业务 10运营平台 71资产结转 12份额变动 03份额结转
	 */
	public static final String CNST_TALAUNCH_SHRRDCBIZ = "10;71;12;03";

	/**
	 * TA发起的同步标识
	 */
	public static final String CNST_TAFLAG_TALAUNCH = "1";

	/**
	 * 冻结转托管输出
	 */
	public static final String CNST_BIZOUT_RPDUNTRDTSF = "098";

	/**
	 * 质押转移
	 */
	public static final String CNST_BIZOUT_PLEDGETSF = "088";

	/**
	 * 非交易转托管输出
	 */
	public static final String CNST_BIZOUT_UNTRDTSFOUT = "035";

	/**
	 * 分级份额配对/拆分_冻结
	 */
	public static final String CNST_BIZOUT_SHARES_FREE = "031";

	/**
	 * 非交易转托管
	 */
	public static final String CNST_BIZOUT_UNTRDTSF = "033";

	/**
	 * 份额转在途产生
	 */
	public static final String CNST_BIZOUT_ZTG = "026";

	/**
	 * 尾数处理代码
	 */
	public static final char CNST_TAILDECIMAL_ZERO = '0';
	/**
	 * Continues the tail-handling code group begun by CNST_TAILDECIMAL_ZERO, covering codes '0' to
	 * '3'. These are char values: they match a char read from data with ==, and never equal a
	 * String such as "1" under equals.
	 */
	public static final char CNST_TAILDECIMAL_ONE = '1';
	public static final char CNST_TAILDECIMAL_TWO = '2';
	public static final char CNST_TAILDECIMAL_THREE = '3';

	/**
	 * 基金批量交易校验份额更新
	 */
	public static final String CNST_FLOWSTEP_TRADEBATCHCHECK = "TradeBatchCheck";

	/**
	 * 基金批量开销户校验份额更新
	 */
	public static final String CNST_FLOWSTEP_ACCOBATCHCHECK = "AccoBatchCheck";

	/**
	 * 只能操作旧的客户号提示
	 */
	public static final String CNST_ERR_ONLYOLDCUST = "2100";

	/**
	 * 业务代码 修改交易账号
	 */
	public static final String CNST_BIZ_MD_TRDACC = "32";

	/**
	 * 新旧交易账号相同
	 */
	public static final String CNST_ERR_ACCO_TRDACCOSAME = "1063";

	/**
	 * 原来不存在交易账号
	 */
	public static final String CNST_ERR_ACCO_NOEXISTOLDTRADEACCO = "1062";

	/**
	 * 不存在交易账号在MD中
	 */
	public static final String CNST_ERR_ACCO_NOEXISTTRADEACCOINMD = "1061";

	/**
	 * 基金交易状态定义。(用做申购与赎回状态) 申购
	 */
	public static final String CNST_OPENSTATUS_PURCHASE = "1";
	/**
	 * 基金交易状态定义。(用做申购与赎回状态) 赎回
	 */
	public static final String CNST_OPENSTATUS_REDEEM = "2";
	/**
	 * 基金交易状态定义。(只用做状态) 全部
	 */
	public static final String CNST_OPENSTATUS_ALL = "3";

	/**
	 * 基金、产品交易状态
	 */
	// 暂停申购赎回
	public static final String CNST_STATUS_VASTRDMDDELAY = "7";

	/**
	 * 用于预约生成申请号的序列
	 */
	public static final String CNST_SQNNAME_BOOK = "RDMBOOK";

	/**
	 * 同一基金此次非交易转托管已经录入
	 */
	public static final String CNST_ERR_UNTRDTSFIN = "9992";

	/**
	 * 文件类型 二级中介机构发来的确认结果C1文件
	 */
	public static final String CNST_FILETYPE_AGENCYC1 = "C1";

	/**
	 * 文件类型 二级中介机构发来的确认结果C2文件
	 */
	public static final String CNST_FILETYPE_AGENCYC2 = "C2";

	/**
	 * 文件类型 二级中介机构发来的确认结果C3文件
	 */
	public static final String CNST_FILETYPE_AGENCYC3 = "C3";

	/**
	 * 文件类型 二级中介机构发来的确认结果C4文件
	 */
	public static final String CNST_FILETYPE_AGENCYC4 = "C4";

	/**
	 * 文件类型 二级中介机构发来的确认结果C5文件
	 */
	public static final String CNST_FILETYPE_AGENCYC5 = "C5";

	/**
	 * 文件类型 二级中介机构发来的确认结果C6文件
	 */
	public static final String CNST_FILETYPE_AGENCYC6 = "C6";

	/**
	 * 柜员经办的操作员权限 按cfm经办
	 */
	public static final char CNST_CLKCDT_LIMITBYCFM = '0';
	/**
	 * 柜员经办的操作员权限 按reg经办
	 */
	public static final char CNST_CLKCDT_LIMITBYREG = '1';

	/**
	 * 操作员类型 柜员
	 */
	public static final char CNST_CLKTYPE_CLERK = '0';
	/**
	 * 操作员类型 基金经理
	 */
	public static final char CNST_CLKTYPE_FNDMNG = '1';

	/**
	 * 明细查询子目录不分
	 */
	public static final String CNST_EXPDIR_NOSUBDIR = "0";

	/**
	 * 明细查询子目录按日期，业务
	 */
	public static final String CNST_EXPDIR_DATESYS = "1";

	/**
	 * 明细查询子目录按业务，日期
	 */
	public static final String CNST_EXPDIR_SYSDATE = "2";

	/**
	 * 导出导入目录分类方式 所有的导出文件存放在同一个目录下
	 */
	public static final String CNST_IMPDIR_NOSUBDIR = "0";

	/**
	 * 导出导入目录分类方式 按日期、代理机构名称创建日录目解析 录下解析文件
	 */
	public static final String CNST_IMPDIR_AGCDATE = "1";

	/**
	 * 导出导入目录分类方式 按代理机构名称创建目录并解析 解析目录下文件
	 */
	public static final String CNST_IMPDIR_AGC = "2";

	/**
	 * 导出导入目录分类方式 按日期，代理机构名称进行创建目录并 解析目录下文件
	 */
	public static final String CNST_IMPDIR_DATEAGC = "3";

	/**
	 * 传递事件参数约定 基金结束
	 */
	public static final String CNST_SPECIALCODE_FUNDEND = "fundend";

	/**
	 * 传递事件参数约定 分红
	 */
	public static final String CNST_SPECIALCODE_FUNDINCOME = "fundincome";

	/**
	 * 传递事件参数约定 YEB
	 */
	public static final String CNST_SPECIALCODE_YEB = "YEB";

	/**
	 * 优惠类型 费用优惠百分比
	 */
	public static final String CNST_FAV_AGIO = "1";

	/**
	 * 优惠类型 手续费优惠百分比
	 */
	public static final String CNST_FAV_RATE = "2";

	/**
	 * 优惠类型 费用减免定点费用
	 */
	public static final String CNST_FAV_FEE = "3";

	/**
	 * 优惠类型 管理费率优惠百分比
	 */
	public static final String CNST_FAV_MRATE = "4";

	/**
	 * 优惠类型 管理费减免定点费用
	 */
	public static final String CNST_FAV_MFEE = "5";

	/**
	 * 已经在冻结状态，不允许再次冻结
	 */
	public static final String CNST_ERR_NOTALLOWFROZENAGAIN = "1083";

	/**
	 * 文件类型 分红派息
	 */
	public static final String CNST_FILETYPE_BONUS = "BONUS";

	/**
	 * 导出开放式按净值导出时的模式,按天增加
	 */
	public static final String CNST_EXPKFMODE_DAYADD = "0";

	/**
	 * 导出开放式按净值导出时的模式，重新导出全部
	 */
	public static final String CNST_EXPKFMODE_ALL = "1";

	/**
	 * 规则类型
	 */
	// 执行SQL
	public static final char CNST_RULETYPE_EXECSQL = '4';

	/**
	 * 流程参数 代理机构编号
	 */
	public static final String CNST_SYMBLE_AGENCYNO = "#AgencyNo";

	/**
	 * 规则类型:导出开放式基金净值
	 */
	public static final String CNST_IOFLOW_EXPORTKFNAV = "EXPORTKFNAV";

	/**
	 * 规则类型:导入QD净值
	 */
	public static final String CNST_IOFLOW_INPUTQDNAV = "INPUTQDNAV";

	/**
	 * 流程参数 流程代码
	 */
	public static final String CNST_SYMBLE_FLOWCODE = "#FlowCode";

	/**
	 * 字段代码
	 */
	public static final String CNST_FIELDCODE_SNULL = "SNULL";
	/**
	 * Field codes in this group have no leading '#', unlike the flow parameters named
	 * CNST_SYMBLE_*. A key written with the '#' is a different string and will not match one
	 * written without it. CNST_FIELDCODE_OTCSHARETYPE, further down, is the one field code that
	 * does carry the '#'.
	 */
	public static final String CNST_FIELDCODE_BRANCHCODE = "BRANCHCODE";
	public static final String CNST_FIELDCODE_FUNDCODE = "FUNDCODE";
	/**
	 * The constant is named SHARETYPE but its text is "SHARECLASS". Anything that matches field
	 * codes sees only the text, so search for and compare against "SHARECLASS".
	 */
	public static final String CNST_FIELDCODE_SHARETYPE = "SHARECLASS";
	public static final String CNST_FIELDCODE_CERTIFICATENO = "CERTIFICATENO";
	/**
	 * Has the same text as CNST_SYMBLE_TARGETSHARETYPE, but the two are separate constants. A
	 * change to one must be made to both if they are to stay equal.
	 */
	public static final String CNST_FIELDCODE_TARGETSHARETYPE = "TARGETSHARETYPE";

	/**
	 * 份额明细不存在
	 */
	public static final String CNST_ERR_NOT_EXISTS_SHARE_DETAIL = "4211";

	/**
	 * 收益无效
	 */
	public static final String CNST_ERR_INCOME_INVALID = "4212";

	/**
	 * 份额不可用
	 */
	public static final String CNST_ERR_DCR_SHARE_NOT_AVAILABLE = "4213";

	/**
	 * 收益小于零
	 */
	public static final String CNST_ERR_INCOME_LESS_THAN_ZERO = "4214";

	/**
	 * 禁止收益分配
	 */
	public static final String CNST_ERR_FORBIDDEN_INCOME = "4215";

	// 查询SQL
	public static final char CNST_RULETYPE_QUERYSQL = '6';
	// 管理用户流程模式
	public static final char CNST_RULETYPE_MGRFLOW = '7';

	/**
	 * 流程的子类型定义 Mgr 管理用户流程模式
	 */
	public static final String CNST_PROCESSSUBTYPE_MGRFLOW = "MGR";

	/**
	 * 流程的子类型定义 OtcMgr 柜台管理用户流程模式
	 */
	public static final String CNST_PROCESSSUBTYPE_OTCMGRFLOW = "OTCMGR";

	/**
	 * 流程的子类型定义 货币市场基金 MoneyFundFlow
	 */
	public static final String CNST_PROCESSSUBTYPE_MONEYFUNDFLOW = "MONEYFUND";

	/**
	 * 流程的子类型定义 股票基金 StockFundFlow
	 */
	public static final String CNST_PROCESSSUBTYPE_STOCKFUNDFLOW = "STOCKFUND";
	/**
	 * 流程的入口类型定义 5 Mgr 特殊管理用户流程入口模式
	 */
	public static final char CNST_FLOWINSTYPE_MGR = '5';

	/**
	 * 流程的入口类型定义 z public 用户的公共流程
	 */
	public static final char CNST_FLOWINSTYPE_PUBLIC = 'z';

	/**
	 * 流程的场景模块定义 TAFlow 通用TA流程
	 */
	public static final String CNST_FLOWMODAL_TA = "TAFlow";

	/**
	 * 流程的场景模块定义 MGRFlow 管理用户流程
	 */
	public static final String CNST_FLOWMODAL_MGR = "MGRFlow";

	/**
	 * 流程的场景模块定义 FundSub 开放式基金申赎流程
	 */
	public static final String CNST_FLOWMODAL_FUNDSUB = "FundSub";

	/**
	 * 货币市场基金流程 MoneyFundFlow
	 */
	public static final String CNST_FLOWMODAL_MONEYFUND = "MoneyFundFlow";

	/**
	 * 股票基金流程 StockFundFlow
	 */
	public static final String CNST_FLOWMODAL_STOCKFUND = "StockFundFlow";

	/**
	 * 流程节点状态 代销份额更新（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_TRADESHARESSTATNOTAIL = "TradeSharesStatNoTail";

	/**
	 * 流程节点状态 直销份额更新（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_BASESHARESSTATNOTAIL = "BaseSharesStatNoTail";

	/**
	 * 流程节点状态 代销后确认调整（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_TRADEINCOMEPOSTDEALNOTAIL = "TradeIncomePostDealNoTail";

	/**
	 * 流程节点状态 直销收益计算（无尾数处理）
	 */
	public static final String CNST_FLOWSTEP_BASEDISINCSTATNOTAIL = "BaseDisIncomeStatNoTail";

	/**
	 * 流程节点状态 直销收益计算（带尾数处理）
	 */
	public static final String CNST_FLOWSTEP_BASEDISINCSTATWITHTAIL = "BaseDisIncomeStatWithTail";

	/**
	 * 流程节点状态 代销后确认调整（带尾数处理）
	 */
	public static final String CNST_FLOWSTEP_TRADEINCOMEPOSTDEALWITHTAIL = "TradeIncomePostDealWithTail";

	/**
	 * 流程节点状态 代销分红派息后轧差分发
	 */
	public static final String CNST_FLOWSTEP_TRADEBALANCEDIS = "TradeBalanceDis";

	/**
	 * 流程节点状态 直销分红派息汇总统计
	 */
	public static final String CNST_FLOWSTEP_BASEDISBALASTAT = "BaseDisBalaStat";

	/**
	 * 流程节点状态 代销分红派息成功的接收人
	 */
	public static final String CNST_FLOWSTEP_TRADESELECTINVESTOR = "TradeSelectInvestor";

	/**
	 * 流程节点状态 直销分红派息尾数确认
	 */
	public static final String CNST_FLOWSTEP_BASEDISTAIL = "BaseDisTail";

	/**
	 * 流程节点状态 代销红利转投统计
	 */
	public static final String CNST_FLOWSTEP_TRADEINCTOINVSTAT = "TradeIncToInvStat";

	/**
	 * 流程参数 记录数（16位）
	 */
	public static final String CNST_SYMBLE_RECORDCOUNT16LEN = "#RecordCount16Len";

	/**
	 * 流程参数 UKEY导出时带基金过滤 基金代码
	 */
	public static final String CNST_SYMBLE_FUNDCODE = "#FundCode";

	/**
	 * 规则类型:导入OTC份额文本
	 */
	public static final String CNST_IOFLOW_INPUTOTCSHAREREQ = "INPUTOTCSHAREREQ";

	/**
	 * 规则类型:导出OTC份额文本(非交易业务文本)
	 */
	public static final String CNST_IOFLOW_EXPOTCSHARE = "EXPOTCSHARE";

	/**
	 * 流程参数 OTC编号
	 */
	public static final String CNST_SYMBLE_OTCNO = "#OTCNo";

	/**
	 * 文件类型 场内场外同步数据交易
	 */
	public static final String CNST_FILETYPE_OTCS1 = "S1";

	/**
	 * 文件类型 场内场外同步数据份额整理
	 */
	public static final String CNST_FILETYPE_OTCS3 = "S3";

	/**
	 * 文件类型 场内场外同步数据账户整理
	 */
	public static final String CNST_FILETYPE_OTCS2 = "S2";

	/**
	 * 文件类型 场内场外对账信息
	 */
	public static final String CNST_FILETYPE_OTCS4 = "S4";

	/**
	 * 文件类型 场内场外明细文件
	 */
	public static final String CNST_FILETYPE_OTCS5 = "S5";

	/**
	 * 文件类型 场内场外份额处理文件
	 */
	public static final String CNST_FILETYPE_OTCS6 = "S6";

	/**
	 * 文件类型 处理结果信息
	 */
	public static final String CNST_FILETYPE_OTCF5 = "F5";

	/**
	 * 文件类型 场内份额信息
	 */
	public static final String CNST_FILETYPE_OTCF6 = "F6";

	/**
	 * 文件类型 场内份额整理信息
	 */
	public static final String CNST_FILETYPE_OTCF9 = "F9";

	/**
	 * 文件类型 场内账户整理信息
	 */
	public static final String CNST_FILETYPE_OTCF10 = "F10";

	/**
	 * 规则类型:导出OTC二级市场认购代理处理单
	 */
	public static final String CNST_IOFLOW_EXPOTCAGEC = "EXPOTCAGEC";

	/**
	 * 文件类型 分红派息
	 */
	public static final String CNST_FILETYPE_INCOME = "INCOME";

	/**
	 * 规则类型:导出OTC二级市场JSFR份额分发格式(注册文件)
	 */
	public static final String CNST_IOFLOW_EXPOTCJSFRFFILE = "EXPOTCJSFRFFILE";

	/**
	 * 帐户和产品号不对应
	 */
	public static final String CNST_ERR_ACCO_NOMATCH = "4218";

	/**
	 * 分红基金到投资者
	 */
	public static final String CNST_SPECIALCODE_FUNDINC2INV = "fundinctoinv";

	/**
	 * 流程参数 OTC份额类型
	 */
	public static final String CNST_FIELDCODE_OTCSHARETYPE = "#OTCSHARETYPE";

	/**
	 * 分级基金类型 分级基金
	 */
	public static final String CNST_SCHEMETYPE_SHARECLASS = "1";
	/**
	 * 分级基金类型 结构化产品
	 */
	public static final String CNST_SCHEMETYPE_STRUCTURED = "2";
	/**
	 * 分级基金类型 集合理财
	 */
	public static final String CNST_SCHEMETYPE_MPFT = "3";
	/**
	 * 分级基金类型 普通基金
	 */
	public static final String CNST_SCHEMETYPE_NORMAL = "0";

	/**
	 * 分配交易账号的缓存桶名称
	 */
	public static final String CNST_KVCACHE_BUCKETNAME = "accoassign";

	/**
	 * 节点AgcDealEnd 代销处理完毕事件
	 */
	public static final String CNST_FLOWSTEP_AGCDEALEND = "AgcDealEnd";

	/**
	 * 节点AgcConfirmExp 导出代销确认文件
	 */
	public static final String CNST_FLOWSTEP_AGCCFMEXP = "AgcConfirmExp";
	/**
	 * 节点AgcFundnetExp 导出代销净值文件
	 */
	public static final String CNST_FLOWSTEP_AGCNETEXP = "AgcFundnetExp";

	/**
	 * 流程参数 用于传递RP1返回输出参数给RP2
	 */
	public static final String CNST_SYMBLE_RP1PARM = "#RP1Parm";

	/**
	 * Continues the #RPnParm keys begun by CNST_SYMBLE_RP1PARM, with one constant for each number
	 * up to 8. Nothing here builds these keys from a number, so a key such as "#RP9Parm" exists
	 * only once a constant is added for it.
	 */
	public static final String CNST_SYMBLE_RP2PARM = "#RP2Parm";

	public static final String CNST_SYMBLE_RP3PARM = "#RP3Parm";

	public static final String CNST_SYMBLE_RP4PARM = "#RP4Parm";

	public static final String CNST_SYMBLE_RP5PARM = "#RP5Parm";

	public static final String CNST_SYMBLE_RP6PARM = "#RP6Parm";

	public static final String CNST_SYMBLE_RP7PARM = "#RP7Parm";

	public static final String CNST_SYMBLE_RP8PARM = "#RP8Parm";

	/**
	 * 拆分基金分红拆分代销份额
	 */
	public static final String CNST_FLOWSTEP_TRADESPLITSHARESTAT = "TradeSplitShareStat";

	/**
	 * 拆分基金代销尾数处理
	 */
	public static final String CNST_FLOWSTEP_TRADESPLITTAILCAL = "TradeSplitTailCal";

	/**
	 * 拆分基金直销利润分配尾数处理
	 */
	public static final String CNST_FLOWSTEP_BASESPLITPROFITTAILCAL = "BaseSplitProfitTailCal";

	/**
	 * 拆分基金直销尾数分配处理
	 */
	public static final String CNST_FLOWSTEP_SPLITACCOFORDISTRIBUTIONTAIL = "SplitAccoForDistributionTail";

	/**
	 * 拆分基金直销尾数分发处理
	 */
	public static final String CNST_FLOWSTEP_BASESPLITTAILDISTRIBUTION = "BaseSplitTailDistribution";

	/**
	 * 分级基金红利转投分发产生业务_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEBONUSSHARESSTAT = "TradeBonusSharesStat";

	/**
	 * 分级基金红利转投分发产生业务_直销
	 */
	public static final String CNST_FLOWSTEP_BASEBONUSSHARESSTAT = "BaseBonusSharesStat";

	/**
	 * 分级基金分红轧差转分发强增_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEBONUSBALANCEDIS = "TradeBonusBalanceDis";

	/**
	 * 分级基金分红轧差转分发强赎_直销
	 */
	public static final String CNST_FLOWSTEP_BASEBONUSDISBALASTAT = "BaseBonusDisBalaStat";

	/**
	 * 分级基金分红后代销指令处理状态刷新
	 */
	public static final String CNST_FLOWSTEP_TRADEBONUSSELECTINVESTOR = "TradeBonusSelectInvestor";

	/**
	 * 分级基金直销尾数分发产生业务
	 */
	public static final String CNST_FLOWSTEP_BASEBONUSDISTAIL = "BaseBonusDisTail";

	/**
	 * 分级基金基金合同终止强赎_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEFUNDENDSHARESSTAT = "TradeFundEndSharesStat";

	/**
	 * 分级基金基金合同终止强赎_直销
	 */
	public static final String CNST_FLOWSTEP_BASEFUNDENDSHARESSTAT = "BaseFundEndSharesStat";

	/**
	 * 分级基金基金合同终止轧差转分发_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEFUNDENDBALANCEDIS = "TradeFundEndBalanceDis";

	/**
	 * 分级基金基金合同终止轧差转分发_直销
	 */
	public static final String CNST_FLOWSTEP_BASEFUNDENDDISBALASTAT = "BaseFundEndDisBalaStat";

	/**
	 * 分级基金基金合同终止指令处理状态刷新_代销
	 */
	public static final String CNST_FLOWSTEP_TRADEFUNDENDSELECTINVESTOR = "TradeFundEndSelectInvestor";

	/**
	 * 分级基金基金合同终止尾数分发产生业务_直销
	 */
	public static final String CNST_FLOWSTEP_BASEFUNDENDDISTAIL = "BaseFundEndDisTail";

	/**
	 * 文件类型 销售服务费
	 */
	public static final String CNST_FILETYPE_SALESERVICEFARE = "SALESERVICEFARE";

	/**
	 * 分级基金子份额转基金母份额的临时关联信息
	 */
	public static final String CNST_SYMBLE_MOTHERFUND = "#MotherFund";

	/**
	 * 异步调度的缓存桶名称
	 */
	public static final String CNST_KVCACHE_ASYNNAME = "ScheduleASYN";

	/**
	 * 文件类型 收益
	 */
	public static final String CNST_FILETYPE_PROFITCURRENT = "PROFITCURRENT";

	/**
	 * 规则类型:导入MANAGER02文件
	 */
	public static final String CNST_IOFLOW_INPUTMANAGER02 = "INPUTMANAGER02";

	/**
	 * 客户类型 多基金账户
	 */
	public static final char CNST_CUSTYPE_MULTIFUNDACCO = '1';

	/**
	 * 导入TA文件中的变量 导入日期
	 */
	public static final String CNST_SYMBLE_IMPORTDATE = "#D_IMPORTDATE";

	/**
	 * 导出文件类型 管理用户业务
	 */
	public static final String CNST_FILETYPE_MANAGER2 = "MANAGER02";

	/**
	 * 导出文件类型 JSFR文件
	 */
	public static final String CNST_FILETYPE_JSFR = "JSFR";

	/**
	 * 导出文件类型 OTC注册文件
	 */
	public static final String CNST_FILETYPE_OTC = "OTC";

	/**
	 * 文件接收人 中证
	 */
	public static final String CNST_RECEIVER_CSDCC = "00";

	/**
	 * 流程参数 记录数
	 */
	public static final String CNST_SYMBLE_RECORDCOUNT = "#RecordCount";

	/**
	 * 规则类型:导出MANAGER01文件
	 */
	public static final String CNST_IOFLOW_EXPMANAGER01 = "EXPMANAGER01";

	/**
	 * 用于升级处理的序列
	 */
	public static final String CNST_SQNNAME_UPGRADE = "UPGRADE";

	/**
	 * 代理机构文件类型 31
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT31 = "31";

	/**
	 * 代理机构文件类型 43
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT43 = "43";

	/**
	 * 参数默认值标识 DEFAULT-2
	 */
	public static final String CNST_SYMBLE_DEFAULT2 = "#DEFAULT-2";

	/**
	 * 导出文件类型 QDT基金净值
	 */
	public static final String CNST_FILETYPE_QDT_NAV = "QDT_NAV";
	/**
	 * 导出文件类型 QDT基金净值
	 */
	public static final String CNST_FILETYPE_QDTNAV = "QDT;";

	/**
	 * 正式客户不能修改客户号
	 */
	public static final String CNST_CANTMODIFYID = "1023";

	/**
	 * 正式客户不能修改户名
	 */
	public static final String CNST_CANTMODIFYNAME = "1024";

	/**
	 * 文件类型 电子合同
	 */
	public static final String CNST_FILETYPE_ECONTRACT = "ECONTRACT";

	/**
	 * 节点 RP2 交易后回代销进行份额更新 TradeBackAgcStat
	 */
	public static final String CNST_FLOWSTEP_TRDBACKAGCSTAT = "TradeBackAgcStat";

	/**
	 * 节点 RP2 后台后回代销进行份额更新 BaseBackAgcStat
	 */
	public static final String CNST_FLOWSTEP_BASEBACKAGCSTAT = "BaseBackAgcStat";

	/** 批次号 */
	public static final String CNST_SYMBLE_BATCHNO = "#BatchNo";

	/**
	 * 按CNST_FILETYPE_AGENCYDZHT43加密的返回
	 */
	public static final String CNST_AGENCY_43ENCFILE = "2";

	/**
	 * 按CNST_FILETYPE_AGENCYDZHT31加密的返回
	 */
	public static final String CNST_AGENCY_31ENCFILE = "1";

	/**
	 * 节点 拆分生成交易数据
	 */
	public static final String CNST_FLOWSTEP_SPLITCREATETRADEDATA = "SplitCreateTradeData";

	/**
	 * 交易账号已存在
	 */
	public static final String CNST_TRADEACCOISEXIST = "0803";

	/**
	 * 导入TA文件中的变量 申请交易账号
	 */
	public static final String CNST_SYMBLE_REQTRADEACCO = "#C_REQTRADEACCO";

	/**
	 * 计息最大天数
	 */
	public static final int CNST_INTEREST_MAXDAY = 999;

	/**
	 * 文件类型 查询基金及份额信息
	 */
	public static final String CNST_FILETYPE_FUNDSHARE = "FUNDSHARE";

	/**
	 * 该笔预约已经有人预约。
	 */
	public static final String CNST_ERR_BRK_RDMBOOK = "2108";

	/**
	 * 系统自动生成业务 TA校正
	 */
	public static final String CNST_BIZ_VERIFY_VF = "VF";

	/**
	 * 净值处理对账类型：直销普通份额 与TA份额对账
	 */
	public static final char CNST_NET_BAL_1ST = '2';

	/**
	 * 系统自动生成业务 基金结束
	 */
	public static final String CNST_BIZ_FUNDEDN_FE = "FE";

	/**
	 * 净值无效
	 */
	public static final String CNST_INVALIDNETNO = "0006";

	/**
	 * 导入TA文件中的变量 上日份额
	 */
	public static final String CNST_SYMBLE_LASTTOTALSHARE = "#F_LASTTOTALSHARE";

	/**
	 * 导入TA文件中的变量 净值日期
	 */
	public static final String CNST_SYMBLE_NETVALUEDATE = "#D_NETVALUEDATE";

	/**
	 * 基金帐号已经开立
	 */
	public static final String CNST_SAMEOPENACCO = "1074";

	/**
	 * 导出流水文本执行sql中变量：tablename
	 */
	public static final String CNST_SYMBLE_TABLENAME = "#TableName";

	/**
	 * 文件类型 份额调整
	 */
	public static final String CNST_FILETYPE_ADJUSTSHARE = "ADJUSTSHARE";

	/**
	 * 文件错误提示
	 */

	// 文件不存在
	public static final String CNST_ERR_FILENOTEXIST = "FILENOTEXIST";

	// 文件下载失败
	public static final String CNST_ERR_FILEDLOADFAIL = "FILEDLOADFAIL";

	/**
	 * 导出文件类型 管理用户业务
	 */
	public static final String CNST_FILETYPE_MANAGER1 = "MANAGER01";

	/**
	 * 文件类型 受托人打给TA的份额调整文件
	 */
	public static final String CNST_FILETYPE_TRUSTEEDZHET5 = "T5";

	/**
	 * 导出文件类型 利息费用
	 */
	public static final String CNST_FILETYPE_INTERESTFARE = "INTERESTFARE";

	/**
	 * 节点 RP2 (TA)分销商交易中的结束确认处理
	 */
	public static final String CNST_FLOWSTEP_TRADEFENDCHECK = "TradeFEndCheck";

	/**
	 * 节点 RP2 (柜台)交易中的结束确认处理
	 */
	public static final String CNST_FLOWSTEP_BASEFENDCHECK = "BaseFEndCheck";

	/**
	 * 基金帐号状态异常
	 */
	public static final String CNST_ERR_OPEN_TO_REG = "1073";

	/**
	 * 代理机构文件类型 32
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT32 = "32";

	/**
	 * 代理机构文件类型 44
	 */
	public static final String CNST_FILETYPE_AGENCYDZHT44 = "44";

	/**
	 * 基金账号为空
	 */
	public static final String CNST_FUNDACCOISNULL = "0004";

	/**
	 * 直销份额轧差增强 业务码
	 */
	public static final String CNST_BIZOUT_UPT_INC = "081";

	/**
	 * 直销份额轧差强减 业务码
	 */
	public static final String CNST_BIZOUT_UPT_DEC = "082";

	/**
	 * 参数默认值标识 DEFAULT-1
	 */
	public static final String CNST_SYMBLE_DEFAULT1 = "#DEFAULT-1";

	/**
	 * 收益平准金分份额 收益平准金
	 */
	public static final String CNST_SPECIALCODE_UNITPROFITSHARE = "unitprofitshare";

	/**
	 * 收益平准金分份额 申请流程类型
	 */
	public static final String CNST_FLOWNO_UNITPROFITSHARE = "UnitProfitShare";

	/**
	 * 节点 收益平准金分份额_直销记录更新
	 */
	public static final String CNST_FLOWSTEP_BASEUNITPROFITSHARESSTAT = "BaseUnitProfitSharesStat";

	/**
	 * 节点 收益平准金分份额_代销份额更新
	 */
	public static final String CNST_FLOWSTEP_TRADEUNITPROFITSHARESTAT = "TradeUnitProfitSharesStat";

	/**
	 * 赎回本人交易账号中份额
	 */
	public static final String CNST_REDEEM_SELFACCO = "SELFACCO";
}
