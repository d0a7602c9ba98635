package com.wellebex.lightdb.metadata.cons;

public class FieldConst {
	/**货币型基金的收益处理方式*/
	public static final String RELIQTYPE = "reliqtype";
	/**申购款处理类型 */
	public static final String FLOWINSTYPE = "flowinstype";
	/**货币基金的收益处理方式*/
	public static final String MGRREDEEMINCOME = "mgrredeemincome";
	/**强行赎回时份额处理类型*/
	public static final String FORCERDMSHARETYPE = "forcerdmsharetype";
	/**增发管理人份额类型*/
	public static final String ADDMGRSHARETYPE = "addmgrsharetype";
	/**管理人计提费用，是否即时划拨*/
	public static final String ISREALTIME = "isrealtime";
	/**收益的处理原则*/
	public static final String INCOMEDEALMODE = "incomedealmode";
	/**分级份额赎回收益处理类型 */
	public static final String SHARECLASSDEALTYPE = "shareclassdealtype";
	/**等额拆分份额处理方式*/
	public static final String EXCEEDSHAREDEALTYPE = "exceedsharedealtype";
	/** 合并时份额类别取值*/
	public static final String MRGSHAREDEALTYPE = "mrgsharedealtype";
	/**净值型子基金非工作日收益处理*/
	public static final String NONWORKDAYINCOMEMODE = "nonworkdayincomemode";
	/**下一个状态*/
	public static final String NEXTSTATUS = "nextstatus";
	/**开放期处理类型*/
	public static final String OPENSETTYPE = "opensettype";
	/**货币基金的默认计结周期*/
	public static final String DEFAULTCYCLE = "defaultcycle";
	/**货币基金一次性支付的算法*/
	public static final String PAYRDMALGORITHM = "payrdmalgorithm";
	/**一次性支付选取方式*/
	public static final String PAYSELECT = "payselect";
	/**一次性支付份额中选择方式*/
	public static final String PAYFREQUENCY = "payfrequency";
	/**收益处理方式*/
	public static final String DEALDEDUCTTYPE = "dealdeducttype";
	/**货币基金的计算依据*/
	public static final String PROFITDATETYPE = "profitdatetype";
	/**计结日未转份额处理方式*/
	public static final String  ENDINCOMEDEALTYPE = "endincomedealtype";
	/**份额类别选取方式*/
	public static final String  NEXTCODESELECTTYPE = "nextcodeselecttype";
	/**强制赎回方式*/
	public static final String  FORCERDMMETHOD = "forcerdmmethod";
	/** 拆分后原份额处理方式*/
	public static final String ENDSHAREDEALTYPE = "endsharedealtype";
	/**份额厂商收益收取方式*/
	public static final String GETINCOMETYPE = "getincometype";
	/**货币基金的收益转换比率类型*/
	public static final String CALRATIOTYPE = "calratiotype";
	/**货币基金的年天数类型*/
	public static final String YEARDAYSTYPE = "yeardaystype";
	/**货币基金的收益率类型*/
	public static final String INTERESTTYPE = "interesttype";
	/**是否介入合并处理*/
	public static final String ISMERGEINVEST = "ismergeinvest";
	/**交易账户处理方式*/
	public static final String MERGEACCOUNTMODE = "mergeaccountmode";
	/**是否介入交易账户合并*/
	public static final String ISMERGEACCOUNT = "ismergeaccount";
	/**到账确认方式*/
	public static final String DEALTYPE = "dealtype";
	/**业务收费标志*/
	public static final String CHARGINGFLAG = "chargingflag";
	/**保护期标志*/
	public static final String PROTECTFLAG = "protectflag";
	/**保护期内情况*/
	public static final String PROTCONTEXT = "protcontext";
	/**本金到账确认日期*/
	public static final String CORPUSENDFUNDDATE = "corpusendfunddate";
	/**保护期份额申赎是否收费*/
	public static final String NOPROTECTSHARECHGFARE = "noprotectsharechgfare";
	/**关联客户下一业务办理标志*/
	public static final String NEXTDEALFLAG = "nextdealflag";
	/**关联客户处理完终止标志*/
	public static final String ENDDEALFLAG = "enddealflag";
	/**按金额赎回是否减免*/
	public static final String FAREREDUCETYPE = "farereducetype";
	/**保本净值的结转类型*/
	public static final String NEXTEVENNETVALUE = "nextevennetvalue";
	/**货币基金的交易规则类型*/
	public static final String CALTYPE = "caltype";
	/**滚成领取本金是否计算增值收益*/
	public static final String REDEEMCHANGEINCOME = "redeemchangeincome";
	/**起始日若遇节假日顺延方式*/
	public static final String CYCLERESTDAYTYPE = "cyclerestdaytype";
	/**账户达到约定赎回结束条件时 的处理方式*/
	public static final String BREAKCONTRACTRDMDEALTYPE = "breakcontractrdmdealtype";
	/**增值收益领取周期类型*/
	public static final String CYCLETYPE = "cycletype";
	/**增值收益的分段间隔*/
	public static final String CYCLESTEP = "cyclestep";
	/**是否基金信息同步到实时开放接口系统标识*/
	public static final String CHTYPE = "chtype";
	/**合同份数为 0 时结束日期类型 */
	public static final String CALENDDATETYPE = "calenddatetype";
	/** 退出后处理方式  */
	public static final String DEPARTUREDEALTYPE = "departuredealtype";
	/**非目标份额处理*/
	public static final String NOTARGETDEALTYPE = "notargetdealtype";
	/**业绩报酬归属份额*/
	public static final String REINVESTMODE = "reinvestmode";
	/**收益转份额折算原则*/
	public static final String RATIOCLTMETHOD = "ratiocltmethod";
	/**业务费用归属份额*/
	public static final String ACCOUNTFAREBELONG = "accountfarebelong";
	/**是否至少扣减分红份额*/
	public static final String UNIDEDUCTRDCSHAREBYDTL = "unideductrdcsharebydtl";
	/**本金平衡业务数据处理方式*/
	public static final String PROFITBALANCEDEALTYPE = "profitbalancedealtype";
	/**部门*/
	public static final String DEPARTMENT = "department";
	/**管理人份额处理方式*/
	public static final String MGRACCOSHARESDEALTYPE = "mgraccosharesdealtype";
	/**表格类型*/
	public static final String TABLETYPE = "tabletype";
	/**默认分级类别类型*/
	public static final String CLASSTYPE = "classtype";
	/**份额汇总超过规模后,分级类别处理方式*/
	public static final String MERGECLASS4LARGE = "mergeclass4large";
	/** 默认级别类型*/
	public static final String DEFAULTGRADETYPE = "defaultgradetype";
	/** 级别升级份额默认处理方式*/
	public static final String UPGRADEFLAG = "upgradeflag";
	/**升降级判断方式*/
	public static final String UPGRADEJUDGETYPE = "upgradejudgetype";
	/**本金0级别分类方式*/
	public static final String NOCHANGENOGRADE = "nochangenograde";
	/** 份额类别 */
	public static final String SHARECLASSTYPE = "shareclasstype";
	/**分级基金分级子类别的默认计算类型*/
	public static final String CALCULATETYPE = "calculatetype";
	/** 尾插方式 */
	public static final String TAILFLAG = "tailflag";
	/**当期未开放清算批次类型*/
	public static final String CURLIQBATCHNO = "curliqbatchno";
	/**下期清算批次类型*/
	public static final String LIQBATCHNO = "liqbatchno";
	/**强制赎回方式*/
	public static final String FORCEREDEMPTIONTYPE = "forceredemptiontype";
	/**充值规则*/
	public static final String BACKFILLACCORULE = "backfillaccorule";
	/**转投方式*/
	public static final String APPOINTCHANGE = "appointchange";
	/**生成明细份额交易*/
	public static final String LAUNCHBYDETAIL = "launchbydetail";
	/**协议系统账户管理方式*/
	public static final String AGENCYCONTRACTTYPE = "agencycontracttype";
	/**升降级类型*/
	public static final String MANUALTYPE = "manualtype";
	/**收益起息状态修改 */
	public static final String DEDUCTSETTYPE = "deductsettype";
	/**指定起始日规则*/
	public static final String FIXSETTYPE = "fixsettype";
	/**修改扣收日期处理规则 */
	public static final String DUCTDATEUPDATERULE = "ductdateupdaterule";
	/**恢复 */
	public static final String REGRESSION = "regression";
	/** 归入本金收益的方式 */
	public static final String PROFITALLINCOME = "profitallincome";
	/** 日期参考平衡周期类型 */
	public static final String REFERBLCTYPE = "referblctype";
	/** 基金等额拆分涉及收益处理方式 */
	public static final String RATIOTYPE = "ratiotype";
	/**货币基金的年天数类型  新增后替换yeardaystype*/
	public static final String YEARDAYS = "yeardays";
	/** 计算扣收算法*/
	public static final String DEDUCTALGO = "deductalgo";
	/** 分红扣收方式*/
	public static final String DEDUCTMODE = "deductmode";
	/** 利息计算算法*/
	public static final String INCLUDEFARE = "includefare";
	/**交易方案类型 */
	public static final String SCHEMETYPE = "schemetype";
	/** 赎回持有份额的最小天数 */
	public static final String HOLDDAYS = "holddays";
	/**本金优先顺序*/
	public static final String CAPITALORDERTYPE = "capitalordertype";
	/**单据模板中的表格类型*/
	public static final String STRUCTUREDTYPE = "structuredtype";
	/**份额扣减费用子类型*/
	public static final String CAPITALSTDFUNDTYPE="capitalstdfundtype";
	/**募集期状态*/
	public static final String RAISESTATUS="raisestatus";
	/**系统消息提示时间点*/
	public static final String HINTTIME = "hinttime";
	/**消息是否已读*/
	public static final String HINTISREAD = "hintisread";
	/**级别配置*/
	public static final String HINTLEVEL = "hintlevel";
	/**开放日全部赎回是否同步处理*/
	public static final String DEALALLSHAREREDEEM = "dealallshareredeem";
	/**分拆类型*/
	public static final String SPLITTYPE="splittype";
	/**分拆类型不同时交易处理方式*/
	public static final String SPLITDEALFLAG="splitdealflag";
	/** 赎回成交确认后对应关联客户返回平衡金额指令，计算更新总金额还是可用金额 */
	public static final String FAVREFBALTYPE="favrefbaltype";
	/**中转代理机构类型*/
	public static final String FAARAGENCYTYPE="faaragencytype";
	/**业务管理费收费方式*/
	public static final String COMMISSIONTYPE = "commissiontype";
	/**汇划到账方式*/
	public static final String SETTLEMENTMODE = "settlementmode";
	/**汇划佣金缴纳方式*/
	public static final String OTCFARETYPE = "otcfaretype";
	/**经纪人标识是否要校验身份证*/
	public static final String CLERKTYPE = "clerktype";
	/**是否按照先进先出的原则，平衡其它交易数据:untrdtsffifo*/
	public static final String UNTRDTSFFIFO = "untrdtsffifo";
	/** 统一参数使用对象 */
	public static final String USEREVENTTYPE = "usereventtype";
	/** 单据状态 */
	public static final String BOOKSTATUS = "bookstatus";
	/** 其他交易的平衡方式 */
	public static final String OTHERTRADEFIFO="othertradefifo";
	/**分配模式*/
	public static final String ALLOTMODE="allotmode";
	
	/**赎回模式*/
	public static final String REDEEMMODE="redeemmode";
	/**开放日生效标识*/
	public static final String OPENSTATUS="openstatus";
	/**记账标识*/
	public static final String REGISTERSTATUS="registerstatus";
	/**资金到账指令产生类型*/
	public static final String EXPORTNAVDEALTYPE="exportnavdealtype";
	/**基金清盘业务办理标识*/
	public static final String FUNDENDBIZFLAG="fundendbizflag";
	/**终止类型*/
	public static final String FUNDENDTYPE="fundendtype";
	/**转换模式*/
	public static final String FUNDENDMODE="fundendmode";
	/**红利份额是否平衡*/
	public static final String RATIONPURBALTYPE="rationpurbaltype";
	/**部分结转*/
	public static final String RATIONAGIOMODE="rationagiomode";
	/**重复确认*/
	public static final String RATIONCHECKTWICE="rationchecktwice";
	/**结转不成功*/
	public static final String ALLOWNORATION="allownoration";
	/**相同原因*/
	public static final String SAMECAUSE="samecause";
	/**对应转入方式*/
	public static final String CHGREFBALTYPE="chgrefbaltype";
	/**分级基金其他交易处理方式*/
	public static final String ZTGOTHERTRADEACCODEALTYPE="ztgothertradeaccodealtype";
	/**份额发生变动时的公告模式*/
	public static final String BULLTYPE="bulltype";
	/**流程子类型描述 */
	public static final String PROCESSSUBTYPE="processSubType";
	/**赎回费用计算方式*/
	public static final String RDMFARECALTYPE="rdmfarecaltype";
	/**赎回百分比返销费用计算类型*/
	public static final String RDMBACKFARECALTYPE="RdmBackfarecaltype";
	/**校验协议规则*/
	public static final String FUNDACCOVERIFYRULE="fundaccoverifyrule";
	/**协议送达标识*/
	public static final String FUNDACCO3="fundacco3";
	/**基金交易账户是否支持多个交易关联同一协议*/
	public static final String MULTIACCOFREEZE="multiaccofreeze";
	/**交易份额是否支持协议份额类型下多笔交易重叠冻结*/
	public static final String MULTISHAREFREEZE="multisharefreeze";
	/**协议状态*/
	public static final String TASTATUS="tastatus";
	/**运行状态*/
	public static final String RUNSTATUS="runstatus";
	/**自动处理标识*/
	public static final String AUTODEALFLAG="autodealflag";
	/**自动提交运作状态变更*/
	public static final String AUTOFUNDSTATUSFLAG="autofundstatusflag";
	/**自动设置业务*/
	public static final String AUTOSETUPFLAG="autosetupflag";
	/**保留小数位数是否减去本金*/
	public static final String CALCRATIOMINUSCAPITAL="calcratiominuscapital";
	/**全额申购是否计算资产总额*/
	public static final String CALCTOTALASSET="calctotalasset";
	/**收益转份额的计算时份额是否与单位净值是同时取负份额*/
	public static final String CALRATIOBYTOTALNET="calratiobytotalnet";
	/**批修改投资人姓名是否检查关联账户信息*/
	public static final String CUSTNAMEMOD="custnamemod";
	/**管理人份额扣费是否与普通账户分开*/
	public static final String DEDUCTMNGFARE="deductmngfare";
	/**定期定额机构代码是否默认*/
	public static final String FIXEDDIVIDWAY="fixeddividway";
	/**是否转托管生成账户间分红*/
	public static final String FRZBONUSSHAREDTL="frzbonussharedtl";
	/**身份证是否允许修改*/
	public static final String IDENTITYNOMOD="identitynomod";
	/**强制赎回时份额的处理方式*/
	public static final String INTERESTTOSHAREFARE="interesttosharefare";
	/**运作状态变更是否自动结束*/
	public static final String ISAUTOFUNDSTATUS="isautofundstatus";
	/**是否提交成分券尾差调整*/
	public static final String ISDEALTAIL="isdealtail";
	/**是否使用个人定期定额机构衔接*/
	public static final String ISGHZH="isghzh";
	/**录入是否自动参出、出库*/
	public static final String ISLOADACCOINFO="isloadaccoinfo";
	/**录入是否自动生成世华*/
	public static final String ISLOADACCONET="isloadacconet";
	/**录入是否自动参明细*/
	public static final String ISLOADSHAREDETAIL="isloadsharedetail";
	/**是否登记静态份额*/
	public static final String ISLOADSTATICSHARES="isloadstaticshares";
	/**强制赎回是否需急速处理*/
	public static final String ISNEEDDEAL="isneeddeal";
	/**是否分支机构营业时间外开放日日支付*/
	public static final String ISOPENDAYPAY="isopendaypay";
	/**
		代销系统是否接收人的负面清单广播(名单，如担保、管理)
	*/
	public static final String ISRECEIVEBROADCAST="isreceivebroadcast";
	/**是否登记TA接口模版*/
	public static final String ISTEMPLATE="istemplate";
	/**是否公摊分拆份额及费用*/
	public static final String KFMONEYSHAREALL="kfmoneyshareall";
	/**批量变更交易账户的份额限制是否根据金额限制确定*/
	public static final String LARGECHANGELIMIT="largechangelimit";
	/**自动补利益是否多收获益*/
	public static final String MOREPROFIT="moreprofit";
	/**是否存在多基金账户*/
	public static final String MULTIFUNDACCO="multifundacco";
	/** 多基金账户同交易处理资金 */
	public static final String MULTIMANAGER="multimanager";
	/**分支机构营业时间外接收多天的交易记录*/
	public static final String NEWNAVDATE="newnavdate";
	/**名义持有方式 */
	public static final String NOMINALHOLD="nominalhold";
	/**参数导出沪市、深市分开文件*/
	public static final String NOTEXPPARAMFILES="notexpparamfiles";
	/**深圳开放日赎回分配份额是否收取费用*/
	public static final String OPENDAYRDMFARE="opendayrdmfare";
	/**场外对应的场内工行代码*/
	public static final String OTCTRANSFERAGENT="otctransferagent";
	/**待支付是否修改状态*/
	public static final String PAYSTATUS="paystatus";
	/**基金未结束前,是否只产生旧版的全额申购份额*/
	public static final String PCSBYOLDONLY="pcsbyoldonly";
	/**出入金处理的份额是否计算更新净值*/
	public static final String RECALNETVALUE="recalnetvalue";
	/**参数登记费用返销*/
	public static final String RETURNFARE="returnfare";
	/**拆分份额是否需要赎回*/
	public static final String SPLITSHAREREDEEM="splitshareredeem";
	/**保护期份额迁移费*/
	public static final String SUBSHAREPFTFREE="subsharepftfree";
	/** 审核是否产生网点记录*/
	public static final String SYSMKRECORDFLAG = "sysmkrecordflag";
	/**尾插方式*/
	public static final String TAILSEGMENT="tailsegment";
	/**维护是否导入更新数据	*/
	public static final String UPDATEFLAG="updateflag";
	/**分红时是否增加赠送份额*/
	public static final String AFFECTBONUS="affectbonus";
	/**是否允许分红部分解冻*/
	public static final String ALLOWDIVUNFROZEN="allowdivunfrozen";
	/**是否允许部分解冻*/
	public static final String ALLOWPARTUNFROZEN="allowpartunfrozen";
	/**是否允许质押*/
	public static final String ALLOWPLEDGE="allowpledge";
	/**强制赎回时检查是否可以转投资*/
	public static final String CANREINVESTDATEFORCEREDEEM="canreinvestdateforceredeem";
	/**依据本方类别控制变更限制*/
	public static final String CHANGELIMITBYWHITE="changelimitbywhite";
	/**控制历史分红信息的修改*/
	public static final String CONTROLCHGTRD4HIS="controlchgtrd4his";
	/**产品默认返利方式*/
	public static final String DEFRATIONAGIO="defrationagio";
	/**是否大集合基金*/
	public static final String FJYGHTALAUNCH="fjyghtalaunch";
	/**赎回是变更收益是否生成流水*/
	public static final String FUNDCHANGEKEEPDETAIL="fundchangekeepdetail";
	/**注册申请和注册明细是否根据TA延迟注册*/
	public static final String INCOMEJOINASSIGN="incomejoinassign";
	/**是否允许使用再投资分配标志*/
	public static final String RATIONFLAG="rationflag";
	/**当日赎回和认购计算的费用是否分确认回来*/
	public static final String REINVCALDIFFFEE="reinvcaldifffee";
	/**基金是否特色理财产品*/
	public static final String SPECIALPRODUCT="specialproduct";
	/**维护基金的转换入不允许的原因*/
	public static final String SWITCHINBALANCE="switchinbalance";
	/**生成转托管流水时是否按转托管类型找对手方*/
	public static final String TACONFIRMATONCE="taconfirmatonce";
	/**关联客户目标份额交易转入时的底层计算方式*/
	public static final String TRANSAGCKEEPDETAIL="transagckeepdetail";
	/**转托管、产权转让是否保留到账明细*/
	public static final String UNTRDTSFKEEPDETAIL="untrdtsfkeepdetail";
	/**强制赎回是否不生成分红权益*/
	public static final String VASTFORCEREDEEM="vastforceredeem";
	/**分级A份额份额变动险否超51%*/
	public static final String ZHCHANGELIMIT="zhchangelimit";
	/**是否集合与定向混合产品*/
	public static final String ZHDJJDTALAUNCH="zhdjjdtalaunch";
	/**是否自营交易的账户*/
	public static final String ZYJYTRADE="zyjytrade";
	/**管理人状态*/
	public static final String MANAGERSTATUS="managerstatus";
	/**份额总账维护（投资人申购回购）*/
	public static final String SHAREDETAIL="sharedetail";
	/**份额总账维护（转出转入）*/
	public static final String TRANSAGCFIFO="transagcfifo";
	/**发行方式*/
	public static final String ISSUETYPE="issuetype";
	/**代销状态*/
	public static final String AGENCYSTATUS="agencystatus";
	/** 参数分类 */
	public static final String PARAMCLASS="paramclass";
	/** 参数层次 */
	public static final String PARAMLEVEL="paramlevel";
	/** 模板层次 */
	public static final String TEMPLATELEVEL = "templatelevel";
	/** 复核状态 */
	public static final String CHKSTATUS="chkstatus";
	/** 语言 */
	public static final String LANG="lang";
	/** 文件数据库类型 */
	public static final String FILEDBTYPE = "filedbtype";
	/** 流程代码 */
	public static final String FLOWNO = "flowno";
	/** 业务类型 */
	public static final String RULETYPE="ruletype";
	/** 通用状态 */
	public static final String STATUS="status";
	/** 证件类型 */
	public static final String LAWIDTYPE="lawidtype";
	/** 受益人证件类型 */
	 public static final String INSTREPRIDTYPE="instrepridtype";
	/** 运作状态 */
	public static final String FUNDSTATUS="fundstatus";
	/** 基金交易状态 */
	public static final String TODAYSTATUS="todaystatus";
	/** 基金份额分拆状态 */
	public static final String TODAYSPLITSTATUS="todaysplitstatus";
	/** 基金TRF交易状态 */
	public static final String TODAYTRFSTATUS="todaytrfstatus";
	/** 基金CHG交易状态 */
	public static final String TODAYCHGSTATUS="todaychgstatus";
	/** 基金PCS交易状态 */
	public static final String TODAYPCSSTATUS="todaypcsstatus";
	/** 红利方式 */
	public static final String BONUSMODE="bonusmode";
	/** 费用标志 */
	public static final String FARETYPE="faretype";
	/** 资产精度 */
	public static final String ASSETPRECISION="assetprecision";
	/** 金额精度 */
	public static final String BALANCEPRECISION="balanceprecision";
	/** 费用精度 */
	public static final String FARECLTPRECISION="farecltprecision";
	/** 利息精度 */
	public static final String INTERESTPRECISION="interestprecision";
	/** 份额精度 */
	public static final String SHAREPRECISION="shareprecision";
	/** 参数类型 */
	public static final String PARAMTYPE="paramtype";
	/** 修改标志 */
	public static final String USERMODIFY="usermodify";
	/** 基金经理标志 */
	public static final String AGENCYTYPE="agencytype";
	/** 投资方向 */
	public static final String INVESTORIENTATION="investorientation";
	/** 本外币标识 */
	public static final String OTHERINVORIT="otherinvorit";
	/** 发行分类 */
	public static final String LAUNCHTYPE="launchtype";
	/** 公布规则参数 */
	public static final String NETVALUETYPE="netvaluetype";
	/** 基金类型 */
	public static final String FUNDTYPE="fundtype";
	/** 分红的方式 */
	public static final String BONUSTYPE="bonustype";
	/** 修改原因 */
	public static final String ADJUSTCAUSE="adjustcause";
	/** 源数据费用类型 */
	public static final String ORISOURCE="orisource";
	/** 源数据费用类型 */
	public static final String ORISOURCEORDER="orisourceorder";
	/** 交易来源状态*/
	public static final String SOURCETYPE="sourcetype";
	/** 交易帐号状态 */
	public static final String TRADEACCOSTATUS="tradeaccostatus";
	/** 是否使用 */
	public static final String ISUSED="isused";

	/** 文件生成中一些参数类型 */
	/** 内容类型 */
	public static final String CONTENTTYPE = "contenttype";
	/** 流程定义类型 */
	public static final String FLOWDEFTYPE = "flowdeftype";
	/** 受理名称 */
	public static final String ACCEPTNAME = "acceptname";
	/** 账户信息的字段(得递归计算) */
	public static final String ACCOINFOFILEDS = "accoinfofileds";
	/** 一个产品份额的字段(得递归计算) */
	public static final String ACCONETFILEDS = "acconetfileds";
	/** 账户协议信息配置参数 */
	public static final String ACCOUNTCONFIG = "accountconfig";
	/** 账户类型 */
	public static final String ACCOUNTTYPE = "accounttype";
	/** 操作类型 */
	public static final String ACTIONSTR = "actionstr";
	/** 任务状态*/
	public static final String ACTIVEFLAG = "activeflag";
	/** 提前月份 */
	public static final String ADVANCEMONTH = "advancemonth";
	/** 别名 */
	public static final String ALIASNAME = "aliasname";
	/** 申请波次 */
	public static final String APPLYCOUNT = "applycount";
	/** 受权单位/人 */
	public static final String AUTHID = "authid";
	/**份额归并方式*/
	public static final String BMERGECLASS4LARGE = "bmergeclass4large";
	/** 备份日期 */
	public static final String BACKUPDATE = "backupdate";
	/** 备份用户名 */
	public static final String BACKUPUSERNAME = "backupusername";
	/** 备份状态 */
	public static final String BACKUPSTATUS = "backupstatus";
	/** 基础数据对应名称 */
	public static final String BASENAME = "basename";
	/** 批量标志 */
	public static final String BATCHFLAG = "batchflag";
	/** 开始日期 */
	public static final String BEGINDATE = "begindate";
	/** 投资人已冻结现金红利文件业务分支数据的字段 */
	public static final String BONUSFROZENDETAIFILEDS = "bonusfrozendetaifileds";
	/** 异常标识 */
	public static final String ABNORMALFLAG = "abnormalflag";
	/** 接受方式 */
	public static final String ACCEPTMODE = "acceptmode";
	/** 交易账户红利方式 */
	public static final String ACCOBONUSTYPE = "accobonustype";
	/** 账户状态*/
	public static final String ACCOSTATUS = "accostatus";
	/** 账号卡号 */
	public static final String ACCOUNTCARDID = "accountcardid";
	/** 账户控制类型 */
	public static final String ACCOUNTCONTROLTYPE = "accountcontroltype";
	/** 操作权限码 */
	public static final String ACTCODE = "actcode";
	/** 实际投资人 */
	public static final String ACTUALCONTROLLER = "actualcontroller";
	/** 增设标志 */
	public static final String  ADDFLAG = "addflag";
	/** 通讯地址*/
	public static final String ADDRESS = "address";
	/** 地址类型 */
	public static final String ADDRESSTYPE = "addresstype";
	/** 增设份额分拆类型 */
	public static final String ADDSPLITSHARETYPE = "addsplitsharetype";
	/** 调整标志 */
	public static final String ADJUSTFLAG = "adjustflag";
	/** 调整备注 */
	public static final String ADJUSTMEMO = "adjustmemo";
	/** 级别分级统一管理标志 */
	public static final String ADRMFLAG = "adrmflag";
	/** 是否后台代理人 */
	public static final String AGCBACKFLAG = "agcbackflag";
	/** 是否自动复核 */
	public static final String AGCCFMEXPFLAG = "agccfmexpflag";
	/** 基金代销机构信用代码 */
	public static final String AGECREDITCODE = "agecreditcode";
	/** 地址 */
	public static final String AGENCYADDRESS = "agencyaddress";
	/** 银行账户 */
	public static final String AGENCYBANKACCO = "agencybankacco";
	/** 银行名称 */
	public static final String AGENCYBANKNAME = "agencybankname";
	/** 银行代号 */
	public static final String AGENCYBANKNO = "agencybankno";
	/** 联系人 */
	public static final String AGENCYCONTACT = "agencycontact";
	/** 电子邮箱 */
	public static final String AGENCYEMAIL = "agencyemail";
	/** 代销机构英文名称*/
	public static final String AGENCYENGLISHNAME = "agencyenglishname";
	/** 代销机构传真号码*/
	public static final String AGENCYFAXNO = "agencyfaxno";
	/** 销售机构名称 */
	public static final String AGENCYNAME = "agencyname";
	/**销售机构代码 */
	public static final String AGENCYNO = "agencyno";
	/**虚拟销售机构代码 */
	public static final String VIRTUALAGENCYNO = "virtualagencyno";
	/** 销售机构前缀 */
	public static final String AGENCYNOPRE = "agencynopre";
	/** 销售机构字符串*/
	public static final String AGENCYNOSTR = "agencynostr";
	/** 销售机构电话号码 */
	public static final String AGENCYPHONE = "agencyphone";
	/**邮编 */
	public static final String AGENCYZIPCODE = "agencyzipcode";
	/** 所在地域 */
	public static final String AGEREGION = "ageregion";
	/** 失败标记*/
	public static final String AGIOFAIL = "agiofail";
	/** 失败描述 */
	public static final String AGIOTXT="agiotxt";
	/** 全额限制份额标志 */
	public static final String ALLLIMITSHAREFLAG = "alllimitshareflag";
	/** 分配清盘类型 */
	public static final String ALLOTLIQTYPE = "allotliqtype";
	/** 计算配置的业务 */
	public static final String ALLOWEDBREACHRDM = "allowedbreachrdm";
	/** 全赎是否收取收益 */
	public static final String ALLRDMPAYINCOME = "allrdmpayincome";
	/** 上传标志 */
	public static final String ANNOUNCFLAG = "announcflag";
	/** 年化收益 */
	public static final String ANNUALEARNINGS = "annualearnings";
	/** 清算程序名 */
	public static final String APPNAME = "appname";
	/** 异步标志 */
	public static final String ASYNFLAG = "asynflag";
	/** 审核结果 */
	public static final String AUDITFLAG = "auditflag";
	/** 是否自动分红 */
	public static final String AUTOBONUS = "autobonus";
	/** 自动完成运作状态 */
	public static final String AUTOFUNDEND = "autofundend";
	/**自动检查分拆确认*/
	public static final String AUTOFUNDSPLIT="autofundsplit";
	/** 利息自动支付标志 */
	public static final String AUTOINCOMEDIS = "autoincomedis";
	/** 利息自动转投标志 */
	public static final String AUTOINCOMEINV = "autoincomeinv";
	/** 自动设置流程 */
	public static final String AUTOSETUP = "autosetup";
	/** 补录批次 */
	public static final String BACKBATCHNOS = "backbatchnos";
	/** 是否按基金代码找补录协议:backbyfundcode */
	public static final String BACKBYFUNDCODE = "backbyfundcode";
	/**
	 * 异步任务的信息，用于区分属于后台哪个任务的记录
	 */
	public static final String BACKENDINSTANCEID="backendinstanceid";
	/** 跟回溯相关的费用分成及返销 */
	public static final String BACKFAREAGIOTYPE = "backfareagiotype";
	/** 回溯配股配比 */
	public static final String BACKFAREALLOTRATIO = "backfareallotratio";
	/** 费用来源 */
	public static final String BACKFAREMODE = "backfaremode";
	/** 折扣率 */
	public static final String BACKFARESUBRATIO = "backfaresubratio";
	/** 反向回购标志 */
	public static final String BACKFLAG = "backflag";
	/** 回溯原因*/
	public static final String BACKREASON = "backreason";
	/** 充值类型 */
	public static final String BACKTRGTYPE = "backtrgtype";
	/** 备份路径 */
	public static final String BACKUPDIR = "backupdir";
	/** 备份文件名称 */
	public static final String BACKUPFILE = "backupfile";
	/** 备份表名 */
	public static final String BAKTABLENAME = "baktablename";
	/**备份当天份额 */
	public static final String BAKTODAYDATA = "baktodaydata";
	/** 银行账号 */
	public static final String BANKACCO = "bankacco";
	/** 开户银行市代码*/
	public static final String BANKCITYNO = "bankcityno";
	/**开户银行名称*/
	public static final String BANKNAME = "bankname";
	/**开户银行代码*/
	public static final String BANKNO = "bankno";
	/**开户银行省份代码*/
	public static final String BANKPROVINCE = "bankprovince";
	/**组合原子交易流水号*/
	public static final String BASECSERIALNO = "basecserialno";
	/**赎回回溯费用计算方式*/
	public static final String BCKFARECALTYPE = "bckfarecaltype";
	/**回溯配股*/
	public static final String BCKFAVORTYPE = "bckfavortype";
	/**受益人是否按份额赎回*/
	public static final String BCRDMFLAG = "bcrdmflag";
	/**是否开放日前产生业务*/
	public static final String BEFORESTART = "beforestart";
	/**身份所属类别*/
	public static final String BELONGTYPE = "belongtype";
	/**出生地(1)*/
	public static final String BIRTHCITY = "birthcity";
	/**出生地(2)*/
	public static final String BIRTHCITY2 = "birthcity2";
	/**出生地（2）国家（地区）英文名称*/
	public static final String BIRTHCOUENGNAME2 = "birthcouengname2";
	/**国籍(1)*/
	public static final String BIRTHCOUNTRY = "birthcountry";
	/**国籍(2)*/
	public static final String BIRTHCOUNTRY2 = "birthcountry2";
	/**出生地（1）国家（地区）英文名称*/
	public static final String BIRTHCOUNTRYENGNAME = "birthcountryengname";
	/**发送方式*/
	public static final String BILLSENDFLAG = "billsendflag";
	/**电子账单密码*/
	public static final String BILLSENDPASS = "billsendpass";
}
