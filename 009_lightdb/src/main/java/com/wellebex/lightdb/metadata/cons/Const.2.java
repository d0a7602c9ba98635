package com.wellebex.lightdb.metadata.cons;

@Deprecated
public class Const {

    /* 外扩符号 */

    /** 确认日期 */
    public static final String CNST_SYMBLE_CFMDATE = "#CfmDate";

    /** #D_CDATE **/
    public static final String CNST_SYMBLE_DCDATE = "#D_CDATE";

    /** 选择字段 */
    public static final String CNST_SYMBLE_SELECTFIELDS = "#SelectFields";

    /** 最大日期 */
    public static final int CNST_MAX_DATE = 20991231;

    /** 替补最小日期定义 */
    public static final int CNST_MIN_DATE2 = 19000101;

    /** 日志内容全长度 */
    public static final int CNST_LOGCONTENT_LEN = 11240;

    /** 日志扩展内容全长度 */
    public static final int CNST_LOGEXTCONTENT_LEN = 10240;

    /** 外扩符号 业务标志 */
    public static final String CNST_SYMBLE_BUSINFLAG = "#BusinFlag";

    /** 外扩符号 流水号 */
    public static final String CNST_SYMBLE_CSERIALNO = "#CSerialNO";

    /** 身份证标志-18位 */
    public static final String CNST_SYMBLE_IDCARD18LEN = "#IDCard18Len";

    /** 公式 净值数据导入 */
    public static final String CNST_IOFLOW_INPUTNAV = "INPUTNAV";

    /** 公式 确认文件导出全量 */
    public static final String CNST_IOFLOW_EXPORTREPCONDATAALL = "T04ExportConfirmAll";

    /** 公式 交易申请数据导入 */
    public static final String CNST_IOFLOW_INPUTREQDATA = "INPUTREQDATA";

    /** 确认金额非法 */
    public static final String CNST_ERR_CONFIRMBALA_INVALID = "3029";

    /**
     * Text file type. This and the next constant are char values, while the other CNST_FILETYPE_
     * names ("01", "T02", "NAV", "SY" and so on) are Strings. The String "0" is never equal to the
     * char '0', so a test must use a char taken from the field, such as charAt(0), and not the
     * field text itself.
     */
    public static final char CNST_FILETYPE_TXT = '0';
    /**
     * DBF file type, as a char. It differs from the text type only in the digit, '1' here against
     * '0' above. Any test for one of the two must use char comparison.
     */
    public static final char CNST_FILETYPE_DBF = '1';

    /* 日志级别 */

    /** 调试 */
    public static final int CNST_LOG_DEBUG = 0;

    /** 警告 */
    public static final int CNST_LOG_WARN = 2;

    /** 错误 */
    public static final int CNST_LOG_ERROR = 3;

    /** 严重 */
    public static final int CNST_LOG_FATAL = 4;

    /* 规则类型 */

    /** AGC流程类规则 */
    public static final char CNST_RULETYPE_AGCFLOW = '1';

    /** 提示 */
    public static final int CNST_LOG_INFO = 1;

    /* 接口字段常量 */

    /** 字段个数 */
    public static final String CNST_SYMBLE_FIELDCOUNT = "#FieldCount";

    /** 字段名称列表 */
    public static final String CNST_SYMBLE_FIELDNAMELIST = "#FieldNameList";

    /** 流程实例类型 TA */
    public static final char CNST_FLOWINSTYPE_TA = '0';

    /** 基金流程类规则 */
    public static final char CNST_RULETYPE_FUNDFLOW = '2';

    /** 流程实例类型 TA托管 */
    public static final char CNST_FLOWINSTYPE_TATRUESTEE = '3';

    /** 流程实例类型 基金代销 */
    public static final char CNST_FLOWINSTYPE_FUNDAGC = '4';

    /** 流程实例类型 TA代销 */
    public static final char CNST_FLOWINSTYPE_TAAGC = '1';

    /** 流程实例类型 基金 */
    public static final char CNST_FLOWINSTYPE_FUND = '2';

    /** 引入接口 */
    public static final String CNST_INTERFACE_INPUT = "1";

    /** 外扩接口 */
    public static final String CNST_INTERFACE_OUTPUT = "0";
    
    /** 文件头记录数占位符 */
    public static final String CNST_FILEDEAL_RECORDCOUNTSPACE = "########";

    /** 流程类型 入金 */
    public static final String CNST_FLOWITYPE_DEPOSIT = "1";
   
    /** 用户规则 */
    public static final char CNST_RULETYPE_USER = '3';
    
    /** String **/
    public static final String CNST_DATATYPE_STR = "1";
    /** float **/
    public static final String CNST_DATATYPE_FLOAT = "2";
    /** datetime **/
    public static final String CNST_DATATYPE_DATETIME = "3";

    /** TA流程类规则 */
    public static final char CNST_RULETYPE_TAFLOW = '0';
    
    /** #RecordCount8Len */
    public static final String CNST_SYMBLE_RECORDCOUNT8LEN = "#RecordCount8Len";

    /** #IVersion */
    public static final String CNST_SYMBLE_IVERSION = "#IVersion";
    
    /** #SendName **/
    public static final String CNST_SYMBLE_SENDNAME = "#SendName";
    
    /** #RevName **/
    public static final String CNST_SYMBLE_REVNAME = "#RevName";
    
    /** 支持的数据库个数 */
    public static final int CNST_DATABASE_NUM = 3;
    
    /** 性别女 */
    public static final char CNST_SEX_FEMALE = '2';
    /** 性别男 */
    public static final char CNST_SEX_MALE = '1';

    /** 字段类型   char数据类型 */
    public static final String CNST_DATATYPE_CHAR = "4";
    
    /** 代销文件类型 02 */
    public static final String CNST_FILETYPE_AGENCY02 = "02";
    
    /** T02文件 */
    public static final String CNST_FILETYPE_T02 = "T02";
    
    /** 代销文件类型 04 */
    public static final String CNST_FILETYPE_AGENCY04 = "04";
    
    /** 代销文件类型 05 */
    public static final String CNST_FILETYPE_AGENCY05 = "05";
    /** 代销文件类型 06 */
    public static final String CNST_FILETYPE_AGENCY06 = "06";
    
    /** 06_DEP文件 */
    public static final String CNST_FILETYPE_DEP06 = "06_DEP";

    /** 代销文件类型 09 */
    public static final String CNST_FILETYPE_AGENCY09 = "09";
    /** 代销文件类型 10 */
    public static final String CNST_FILETYPE_AGENCY10 = "10";
    /** 代销文件类型 11 */
    public static final String CNST_FILETYPE_AGENCY11 = "11";
    /** 代销文件类型 12 */
    public static final String CNST_FILETYPE_AGENCY12 = "12";
    /** 代销文件类型 21 */
    public static final String CNST_FILETYPE_AGENCY21 = "21";
    /** 代销文件类型 24 */
    public static final String CNST_FILETYPE_AGENCY24 = "24";
    /** 代销文件类型 25 */
    public static final String CNST_FILETYPE_AGENCY25 = "25";
    
    /** 公式 确认数据导出 */
    public static final String CNST_IOFLOW_EXPORTCONDATA = "EXPORTCONDATA";
    
    /** 填补 证件号码 */
    public static final String CNST_SYMBLE_IDENTITYNO = "#IDENTITYNO";
    
    /** 填补 合同号 */
    public static final String CNST_SYMBLE_CONTNO = "#CONTNO";

    /** 能处理的交易类业务标志 */
    public static final String CNST_REQBUSINFLAG_TRADE = "01;02;03;04;05;06;07;10;11;20;21;22;50;51;52;54;13;16;70;71;77;78;90;91;93;94;14;15;12";
    
    /** 能处理的账户类业务标志 */
    public static final String CNST_REQBUSINFLAG_ACCO = "88;81;82;83;84;85;89;31;32;96";

    /** 批量处理笔数 */
    public static final int CNST_BTH_NUM = 50;

    /** 提交数 */
    public static final int CNST_BTH_COMMIT_NUM = 1000;

    /** 无代理关系 */
    public static final String CNST_ERR_ACCO_NOAGENCY = "1043";
    
    /** 代理关系已冻结 */
    public static final String CNST_ERR_ACCO_FROZENAGENCY = "1045";

    /** 无权限 */
    public static final String CNST_ERR_ACCO_NOPERMISSION = "1044";
    
    /** 多次开户 */
    public static final String CNST_ERR_ACCO_MULTIOPENACCO = "7712";

    /** 证件号码已存在 */
    public static final String CNST_ERR_ID_EXIST = "1021";
    
    /** 证件号码或姓名不一致 */
	public static final String CNST_ERR_MDFIDORNAME = "1022";

    /** 网点申请信息缺失 */
    public static final String CNST_ERR_NETREQINFOMISS = "1042";

    /** 证件类别不允许该业务 */
    public static final String CNST_ERR_IDTITYNOTALLOWBUSS = "1046";
    
    /** 客户类型非法 */
    public static final String CNST_ERR_ACCO_INVALIDCUSTTYPE = "1049";
    
    /** 没有权限开户 */
	public static final String CNST_ERR_ACCO_NOPERMISSIONOPEN = "9015";
    
    /** 代销状态 正常 */
	public static final String CNST_AGCSTATUS_NORMAL = "N";
	/** 代销状态 终止 */
	public static final String CNST_AGCSTATUS_TERMINAL = "T";
    
    /** 代销状态 冻结 */
	public static final String CNST_AGCSTATUS_FROZEN = "F";
	
	/** 账户未冻结 */
	public static final String CNST_ERR_ACCO_NOTFROZEN = "1066";
    
    /** 基金账户已存在 */
	public static final String CNST_ERR_ACCO_EXISTFUNDACCO = "1078";
	
	/** 交易账户不存在 */
	public static final String CNST_ERR_ACCO_NOEXISTTRADEACCO = "1052";
	
	/** 冻结原因非法 */
	public static final String CNST_ERR_FROZENCAUSE_ILLEGAL = "0401";
	
	/** 解冻原因非法 */
	public static final String CNST_ERR_UNFROZENCAUSE_ILLEGAL = "0503";
	
	/** 基金账户不存在 */
	public static final String CNST_ERR_ACCO_NOEXISTFUNDACCO = "1001";
    
    /** 业务未处理 */
    public static final String CNST_ERR_NOTDEALTRADE = "1031";
    
    /** 分红不能撤销 */
    public static final String CNST_ERR_DIVIDENDCANTCANCLE = "1032";
    
    /** 份额不为零不能取消登记 */
    public static final String CNST_ERR_CANTCANCLEREG_SHARESNOTZERO = "1034";
    
    /** 在途份额不为零不能取消登记 */
    public static final String CNST_ERR_CANTCANCLEREG_PRESHARESNOTZERO = "8202";
    /**
     * Shares-not-zero return code without the cancel-registration wording. Its value "1041"
     * differs from "1034" used by CANTCANCLEREG_SHARESNOTZERO. A check against one of these codes
     * does not match the other.
     */
    public static final String CNST_ERR_SHARESNOTZERO = "1041";
    /**
     * In-transit-shares-not-zero return code. Its value "8203" is one higher than "8202" used by
     * CANTCANCLEREG_PRESHARESNOTZERO. The two are separate codes, so one check does not catch
     * both.
     */
    public static final String CNST_ERR_PRESHARESNOTZERO = "8203";
    
    /** 账户信息不全 */
    public static final String CNST_ERR_ACCO_NOENOUGHINFO = "1042";

    /* 业务规则配置 */

    /** 二次判断 份额 */
    public static final String CNST_TWICEJUDGE_SHARE = "1";

    /** 二次判断 记录 */
    public static final String CNST_TWICEJUDGE_RECORD = "2";

    /** 大额限额类型    单笔 */
    public static final String CNST_LARGELIMIT_SINGLE = "1";

    /** 大额限额类型    总 */
    public static final String CNST_LARGELIMIT_TOTAL = "2";

    /** 大额限额类型    金额 */
    public static final String CNST_LARGELIMIT_BALANCE = "3";

    /** 大额限额类型    时间 */
    public static final String CNST_LARGELIMIT_TIME = "4";

    /** 大额失败处理    失败 */
    public static final String CNST_LARGEOVER_FAIL = "0";

    /** 大额失败处理    部分确认 */
    public static final String CNST_LARGEOVER_PARTCFM = "1";

    /** 最高持有类型    申购 */
    public static final String CNST_MAXHOLDBALA_PURCHASE = "0";

    /** 最高持有类型    金额 */
    public static final String CNST_MAXHOLDBALA_BALA = "1";

    /** 最高持有类型    时间 */
    public static final String CNST_MAXHOLDBALA_TIME = "2";

    /** 最高持有失败处理    失败 */
    public static final String CNST_MAXHOLDBALA_FAIL = "0";

    /** 最高持有失败处理    部分确认 */
    public static final String CNST_MAXHOLDBALA_PARTCFM = "1";

    /** 成功错误码 */
    public static final String CNST_ERR_SUCCESS = "0000";
    
    /** AGC编号特殊标识 */
    public static final String CNST_AGC_SPECIALCODE = "000";
    
    /** 份额明细 先进先出 */
    public static final String CNST_SHAREDETAIL_FIFO = "1";

    /** 份额明细 后进先出 */
    public static final String CNST_SHAREDETAIL_LIFO = "-1";
    
    /** 配售 全部 */
    public static final char CNST_RATIONALLOT_ALL = '0';

    /** 配售 按比例 */
    public static final char CNST_RATIONALLOT_RATIO = '1';

    /** 多重折扣 叠加 */
    public static final String CNST_MULTIAGIO_MULTI = "0";

    /** 多重折扣 取最低 */
    public static final String CNST_MULTIAGIO_LOWEST = "1";

    /** 费用计算 按有效金额 */
    public static final char CNST_FEERATIONCALTYPE_VAILDBALA = '1';

    /** 费用计算 按申请金额 */
    public static final char CNST_FEERATIONCALTYPE_APPLYBALA = '2';

    /** 接口内部序列定义成20长度 */
    public static final int CNST_LEN_CSERIAL = 20;

    /** 代销文件类型 01 */
    public static final String CNST_FILETYPE_AGENCY01 = "01";

    /** 代销文件类型 03 */
    public static final String CNST_FILETYPE_AGENCY03 = "03";

    /** 公式    NAV */
    public static final String CNST_FILETYPE_NAV = "NAV";

    /** 冻结份额不足 */
    public static final String CNST_NOT_ENOUGH_FROZENSHARES = "3008";

    /** 返回码-赎回比例为零 */
    public static final String CNST_ERR_RDMRATIO_ZERO = "3022";

    /** 返回码-基金状态不存在 */
    public static final String CNST_ERR_NO_FSTATUS = "7363";

    /** 账户类型 */
    public static final String CNST_ACCOTYPE = "A";

    /** 交易账号已开户 */
    public static final String CNST_ERR_TRADEACCOHASOPENACCO = "1203";

    /** 基金账户已登记 */
    public static final String CNST_ERR_FUNDACCOREGIST = "1091";

    /** 投资人姓名为空 */
    public static final String CNST_ERR_CUSTNAMEISNULL = "0105";

    /** 投资人证件号码为空 */
    public static final String CNST_ERR_IDENTITYNOISNULL = "0016";

    /** 投资人证件类别为空 */
    public static final String CNST_ERR_IDENTITYPEISNULL = "0104";

    /** 投资人账户类别为空 */
    public static final String CNST_ERR_ACCOTYPEISNULL = "1050";

    /** 文件数 */
    public static final String CNST_SYMBLE_FILECOUNT = "#FILECOUNT";

    /** 日志时间长度 */
    public static final int CNST_LEN_LOGTIME = 40;

    /** 不支持多交易账户 */
    public static final String CNST_ERR_NOSUPPORTMULTITRADEACCO = "1059";

    /** 基金账户已登记 */
    public static final String CNST_ERR_FUNDACCOHASREGIST = "1064";

    /** 运行状态 暂停 */
    public static final String CNST_RUNSTATUS_PAUSE = "2";
    /** 运行状态 未启动 */
    public static final String CNST_RUNSTATUS_NOSTART = "0";

    /** 外扩符号    #TAAccountID */
    public static final String CNST_SYMBLE_TAACCOUNTID = "#TAAccountID";

    /** 无业务标志 */
    public static final String CNST_BIZ_NOBUSINFLAG = "**";

    /** 证件类型变更 */
    public static final String CNST_ERR_CHG_IDTYPE = "1100";

    /** 交易账户未登记 */
    public static final String CNST_ERR_ACCO_NOREGISTTRADEACCO = "1101";

    /** 外扩符号    标准 */
    public static final String CNST_SYMBLE_STANDARD = "STANDARD";

    /** 基金准备期标识 */
    public static final char CNST_FUND_PREPARE = '*';

    /** 基金最后交易日标识 */
    public static final char CNST_FUND_LASTTRADEDAY = '7';

    /** 基金关闭标识 */
    public static final char CNST_FUND_CLOSED = '8';
    
    /** 基金赎回受限 */
    public static final String CNST_ERR_FUNDREDEEM_LIMIT = "2069";

	/** 基金交易受限 */
	public static final String CNST_ERR_FUNDTRADE_LIMIT = "2071";

	/** 基金最后交易日受限 */
	public static final String CNST_ERR_FUNDLASTTRADEDAY_LIMIT = "2073";
    
    /** 基金关闭 */
    public static final String CNST_ERR_FUND_CLOSED = "2074";
	
	/** 基金成立失败 */
	public static final String CNST_ERR_FUND_SETUPFAILED = "2075";

    /** TA代码长度 */
    public static final int CNST_LEN_TACODE = 2;

    /** AGC编号长度 */
    public static final int CNST_LEN_AGCNO = 3;

    /** 数据库编号长度 */
    public static final int CNST_LEN_DATABASENO = 4;

    /** 外扩符号    #TrusteCode 托管人代码 */
    public static final String CNST_SYMBLE_TRUSTECODE = "#TrusteCode";

    /** 基金管理人代码 **/
    public static final String CNST_SYMBLE_MANAGERCODE = "#ManagerCode";

    /** 引入 #RecordCount4Len */
    public static final String CNST_SYMBLE_RECORDCOUNT4LEN = "#RecordCount4Len";

    /** 公式 净值导出 */
    public static final String CNST_IOFLOW_EXPORTNAV = "EXPORTNAV";

    /** 公式 EXPORTKF */
    public static final String CNST_IOFLOW_EXPORTKF = "EXPORTKF";

    /** 公式 集中数据导出 */
    public static final String CNST_IOFLOW_EXPCENTRALIZEDATA = "EXPCENTRALIZEDATA";

    /** 公式 托管数据导出 */
    public static final String CNST_IOFLOW_EXPTRUSTEE = "EXPTRUSTEE";

    /** 公式 账户数据导出 */
    public static final String CNST_IOFLOW_EXPACCOUT = "EXPACCOUT";

    /** 公式 交易数据导出 */
    public static final String CNST_IOFLOW_EXPTRADE = "EXPTRADE";

    /** 代销文件类型 07 */
    public static final String CNST_FILETYPE_AGENCY07 = "07";

    /** 代销文件类型 08 */
    public static final String CNST_FILETYPE_AGENCY08 = "08";

    /** #CONIDCARD18LEN */
    public static final String CNST_SYMBLE_CONIDCARD18LEN = "#CONIDCARD18LEN";

    /** 请求编号为空 */
    public static final String CNST_ERR_REQNO_ISNULL = "0001";
    
    /** 请求编号非法 */
    public static final String CNST_ERR_INVALIDREQUESTNO = "0001";
    
    /** 外扩符号    #F_ORIAGIO */
    public static final String CNST_SYMBLE_F_ORIAGIO = "#F_ORIAGIO";
    
    /** 请求时间非法 */
    public static final String CNST_ERR_INVALIDREQUESTTIME = "1206";

    /** 当日交易账号相同 */
    public static final String CNST_ERR_TODAYTRADEACCOSAME = "1077";
    
    /** 字段类型   int数据类型 */
    public static final String CNST_DATATYPE_INT = "5";
    
    /** #EXPORTDATE */
    public static final String CNST_SYMBLE_EXPORTDATE = "#EXPORTDATE";
    
    /** 外系统使用 SUB */
    public static final String CNST_FILETYPE_SUB = "SUB";
    
    /** 外系统使用 基金成功文件 */
    public static final String CNST_FILETYPE_FUNDSUCCESS = "FUNDSUCCESS";
    
    /** 外系统使用 基金失败文件 */
    public static final String CNST_FILETYPE_FUNDFAIL = "FUNDFAIL";
    
    /** 外系统使用 申购 */
    public static final String CNST_FILETYPE_ALLOT = "ALLOT";
    
    /** 外系统使用 赎回 */
    public static final String CNST_FILETYPE_REDEEM = "REDEEM";
    
    /** 外系统使用 基金信息 */
    public static final String CNST_FILETYPE_FUNDINFO = "FUNDINFO";
    
    /** 外系统使用 开户信息 */
    public static final String CNST_FILETYPE_ACCO = "ACCO";
    
    /** 外系统使用 开户网络信息 */
    public static final String CNST_FILETYPE_ACCONET = "ACCONET";
    
    /** 外系统使用 账户请求信息 */
    public static final String CNST_FILETYPE_ACCOREQUEST = "ACCOREQUEST";
    
    /** 外系统使用 交易请求信息 */
    public static final String CNST_FILETYPE_REQUEST = "REQUEST";
    
    /** 外系统使用 交易确认信息 */
    public static final String CNST_FILETYPE_CONFIRM = "CONFIRM";
    
    /** 外系统使用 交易确认明细信息 */
    public static final String CNST_FILETYPE_CONFIRMDETAIL = "CONFIRMDETAIL";
    
    /** 外系统使用 份额信息 */
    public static final String CNST_FILETYPE_SHARE = "SHARE";
    
    /** 外系统使用 份额明细信息 */
    public static final String CNST_FILETYPE_SHAREDETAIL = "SHAREDETAIL";
    
    /** 外系统使用 基金分红信息 */
    public static final String CNST_FILETYPE_DIVIDEND = "DIVIDEND";
    
    /** 外系统使用 份额变动 */
    public static final String CNST_FILETYPE_SHARECURRENTS = "SHARECURRENTS";
    
    /** 外系统使用 TAINFO-FUNDINFO 基金产品基本信息表 */
    public static final String CNST_FILETYPE_TAINFOFUNDINFO = "TAINFO-FUNDINFO";
    
    /** 外系统使用 TAINFO-FUNDARLIMIT 基金限额控制表 */
    public static final String CNST_FILETYPE_TAINFOFUNDARLIMIT = "TAINFO-FUNDARLIMIT";
    
    /** 外系统使用 TAINFO-FUNDSCHEMA 基金产品分红方式表 */
    public static final String CNST_FILETYPE_TAINFOFUNDSCHEMA = "TAINFO-FUNDSCHEMA";
    
    /** 外系统使用 TAINFO-AGENCYINFO 代销机构信息表 */
    public static final String CNST_FILETYPE_TAINFOAGENCYINFO = "TAINFO-AGENCYINFO";
    
    /** 外系统使用 TAINFO-NETINFO 基金销售网点信息表 */
    public static final String CNST_FILETYPE_TAINFONETINFO = "TAINFO-NETINFO";
    
    /** 外系统使用 TAINFO-REGIONCODE 地区代码信息表 */
    public static final String CNST_FILETYPE_TAINFOREGIONCODE = "TAINFO-REGIONCODE";
    
    /** 外系统使用 TAINFO-SALELIMIT 销售限制表 */
    public static final String CNST_FILETYPE_TAINFOSALELIMIT = "TAINFO-SALELIMIT";
    
    /** 外系统使用 TAINFO-CHANGELIMIT 转换限制表 */
    public static final String CNST_FILETYPE_TAINFOCHANGELIMIT = "TAINFO-CHANGELIMIT";
    
    /** 外系统使用 TAINFO-BLACKLIST 黑名单表 */
    public static final String CNST_FILETYPE_TAINFOBLACKLIST = "TAINFO-BLACKLIST";
    
    /** 外系统使用 TAINFO-FAREZONE 费用分段表 */
    public static final String CNST_FILETYPE_TAINFOFAREZONE = "TAINFO-FAREZONE";
    
    /** 外系统使用 TAINFO-CYCLEFINANCE 周期理财信息 */
    public static final String CNST_FILETYPE_TAINFOCYCLEFINANCE = "TAINFO-CYCLEFINANCE";
    
    /** 外系统使用 余额宝 SY文件 */
    public static final String CNST_FILETYPE_YUEBAO_SY = "SY";
    
    /** 外系统使用 SY文件 */
    public static final String CNST_FILETYPE_SY = "SY";
    
    /** 外系统使用 R2文件 */
    public static final String CNST_FILETYPE_R2 = "R2";
    
    /** 16位精度2位小数的最大值 */
    public static final double CNST_MAX_DOUBLE16_2 = 99999999999999.98D;
    
    /** 外系统使用 资产变动 */
    public static final String CNST_FILETYPE_ASSETCHG = "ASSETCHG";
    
    /** 转换比例为零 */
    public static final String CNST_ERR_CHGRATIO_ZERO = "3018";
    
    /** 外系统使用 转换 */
    public static final String CNST_FILETYPE_SWITCH = "SWITCH";
    
    /** 外系统使用 转入 */
    public static final String CNST_FILETYPE_SWITCHIN = "SWITCHIN";
    
    /** 外系统使用 转出 */
    public static final String CNST_FILETYPE_SWITCHOUT = "SWITCHOUT";
    
    /** 流程步骤 确认统计 */
    public static final String CNST_FLOWSTEP_CFMSTAT = "ConfirmStatTrade";
    
    /** 流程步骤 申请统计 */
    public static final String CNST_FLOWSTEP_REQSTAT = "RequestStatTrade";
    
    /** 流程步骤 销售份额统计 */
    public static final String CNST_FLOWSTEP_SALESTAT = "SaleShareStatTrade";
    
    /** 流程步骤 分红份额统计 */
    public static final String CNST_FLOWSTEP_BONUSSHARESTAT = "TradeBonusShareStat";
    
    /** 流程步骤 红利金额分配 */
    public static final String CNST_FLOWSTEP_BONUSBALANCEDIS = "BaseBonusBlaDis";
    
    /** 同步规则 */
    public static final char CNST_RULETYPE_SYNC = '5';
    
    /** 流程步骤 代销净值份额统计 */
    public static final String CNST_FLOWSTEP_AGCNAVSHARESTAT = "AgcNavShareStatTrade";
    
    /** 流程步骤 产品成立 */
    public static final String CNST_FLOWSTEP_FUNDSETUP = "TradeProductSetup";
    
    /** 流程步骤 认购后处理 */
    public static final String CNST_FLOWSTEP_POSTSUBS = "PostSubsTrade";
    
    /** 不能销户登记 */
    public static final String CNST_ERR_CLOSEREGIST = "1090";
    
    /** 存在其他网点不能销户 */
    public static final String CNST_ERR_NOTCLOSEOTHERNETEXISTS = "1036";
    
    /** 分红类型 现金 */
    public static final String CNST_BONUSTYPE_BLC = "1";
    
    /** 整型默认值 */
    public static final int CNST_INT_DEFAULTVALUE = 0;
    
    /** 分红方式 用户自定义 */
    public static final char CNST_SCHEMABONUSTYPE_USER = '2';
    /** 分红方式 红利再投 */
    public static final char CNST_SCHEMABONUSTYPE_SHR = '0';
    /** 分红方式 现金红利 */
    public static final char CNST_SCHEMABONUSTYPE_BLC = '1';
           
    /** 零碎份额处理 */
    public static final String CNST_ERR_LITTLESHRDEAL = "3024";
    
    /** 基金账户未登记 */
    public static final String CNST_ERR_FUNDACCONOTREGIST = "1004";
    
    /** 外系统使用 FAREBELONG 费用归属 */
    public static final String CNST_FILETYPE_FAREBELONG = "FAREBELONG";
    
    /** 转托管类型 上传 */
    public static final String CNST_TSFTRADE_UPLOAD = "2";
    
    /** 转托管步骤 全部 */
    public static final String CNST_TSFSTEP_ALL = "3";
    
    /** 转托管操作 转入代销机构 */
    public static final String CNST_TSFOUT_PUTINAGENCY = "1";
    
    /** 外系统使用 CHANGEAGENCY 变更代销机构 */
    public static final String CNST_FILETYPE_CHANGEAGENCY = "CHANGEAGENCY";
    
    /** 零碎份额 全部一次确认 */
    public static final char CNST_LITTLESHR_ALLONECFM = '3';
    
    /** 交易账号不存在 */
    public static final String CNST_ERR_TRADEACCONOTEXISTS = "1210";

    /** 分红模式 总额 */
    public static final char CNST_BONUSMODE_TOTAL = '1';
    /** 分红模式 单位 */
    public static final char CNST_BONUSMODE_UNIT = '0';
    /** 总额分红处理 */
	public static final String CNST_PROCESSSUBTYPE_TOTALBONUS = "TotalBonusDeal";
	/** 单位分红处理 */
	public static final String CNST_PROCESSSUBTYPE_UNITBONUS = "UnitBonusDeal";
	
	/** 成功 */
    public static final int CNST_SUCCESS = 0;
    /** 失败 */
    public static final int CNST_FAILED = 1;
    /** 限制份额 */
    public static final int CNST_LIMITSHARES = 1;
    /** 不限制份额 */
    public static final int CNST_NOLIMITSHARES = 0;
    
    /** DEX错误 */
    public static final int CNST_ERR_DEX = -5;
    
    /** DEX柜员错误 */
    public static final int CNST_ERR_DEX_CLERK = -6;
    
    /** 资产错误 */
    public static final int CNST_ERR_ASSET = -7;
    
    /** RRLS不足 */  
    public static final int CNST_ERR_RRLS_LESS = -8;
    
    /** DEX份额错误 */  
    public static final int CNST_ERR_DEX_SHR = -9;
    
    /** 参数级别 TA/管理人/基金/代销/基金代销 */
	public static final String CNST_PARAMLVL_TA = "0";
	/**
	 * Manager level. The single Javadoc above CNST_PARAMLVL_TA names all five levels in order: TA,
	 * manager, fund, agency and fund-agency. The values follow that order as "0" to "4". They are
	 * one-character Strings, so compare them with equals().
	 */
	public static final String CNST_PARAMLVL_MNG = "1";
	/**
	 * Fund level, "2". While every level stays one character long, String.compareTo ranks the
	 * levels in the same order as their digits. A two-character value would break that, because
	 * "10" sorts before "2".
	 */
	public static final String CNST_PARAMLVL_FUND = "2";
	/**
	 * Agency level, "3". Its value is the same text as CNST_FILETYPE_AGENCY03 only in the digit,
	 * since that one is "03". The two are not interchangeable.
	 */
	public static final String CNST_PARAMLVL_AGC = "3";
	/**
	 * Fund-agency level, "4". It is the highest of the five levels and the last one the Javadoc
	 * above CNST_PARAMLVL_TA lists.
	 */
	public static final String CNST_PARAMLVL_FUNDAGC = "4";
	
	/** 序列名 RATION */
	public static final String CNST_SQNNAME_RATION = "RATION";
	
	/** 定投折扣模式 TA */
	public static final String CNST_RATIONAGIOMODE_TA = "0";
	
	/** 定投折扣模式 代销 */
	public static final String CNST_RATIONAGIOMODE_AGC = "1";

    /** 外扩业务类别 004 */
    public static final String CNST_BIZOUT_ACCO_FREE = "004";
    /** 外扩业务类别 005 */
    public static final String CNST_BIZOUT_ACCO_UNFREE = "005";
    /** 外扩业务类别 032 */
    public static final String CNST_BIZOUT_SHARES_UNFREE = "032";
    /** 外扩业务类别 044 */
    public static final String CNST_BIZOUT_FRC_INC = "044";
    /** 外扩业务类别 045 */
    public static final String CNST_BIZOUT_FRC_DEC = "045";
    
    /** 定投申购金额类型 单笔 */
    public static final String CNST_RATPURBALTYPE_SINGLE = "0";
    
    /** 定投申购金额类型 合并 */
    public static final String CNST_RATPURBALTYPE_MERGE = "1";
    
    /** 序列名 REQ */
    public static final String CNST_SQNNAME_REQ = "REQ";

    /** 基金终止模式 全部清算 */
    public static final char CNST_FUNDENDMODE_CLEARALL = '0';

    /** 基金终止模式 部分清算 */
    public static final char CNST_FUNDENDMODE_CLEARPART = '1';

    /** 基金终止类型 按净值 */
    public static final char CNST_FUNDENDTYPE_BYNAV = '0';

    /** 基金终止类型 按总金额 */
    public static final char CNST_FUNDENDTYPE_BYTTLBALANCE = '1';

    /** 业务标志 修改申购协议 */
    public static final String CNST_BIZ_MDF_ORD_PCSAGRMT = "77";

    /** 业务标志 修改赎回协议 */
    public static final String CNST_BIZ_MDF_ORD_RDMAGRMT = "78";
}
