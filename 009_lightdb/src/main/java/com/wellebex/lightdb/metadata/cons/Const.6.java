package com.wellebex.lightdb.metadata.cons;

/**
 * Many constants here share one value under different names: "1" and "0" appear as true/false,
 * status, flag, hint-level and digit strings, and "*" as every default code. A value read back
 * cannot tell which of these names produced it, so a check against a value accepts all of its
 * aliases.
 */
@Deprecated
public class Const {

	public static final String CNST_IOFLOW_EXPCROSSTAFUNDCHGCON = "EXPCROSSTAFUNDCHGCON"; // 导出跨系统份额转换对帐数据

	public static final String CNST_FILETYPE_AGENCY07REST = "07REST";/* 代理商07结果文件 */

	public static final String CNST_SYMBLE_NATURALDATE = "#NaturalDate";	/* #NaturalDate */

	public static final String CNST_IOFLOW_IMPCROSSTADATA = "IMPCROSSTADATA"; // 导入跨系统转换文件

	public static final char CNST_SERIALTYPE_YEBACCOSERIAL = 'Y'; // YEB_ACCO_SERIAL

	/**
	 * 规定用户事件类型
	 */
	public static final String CNST_USEREVENTTYPE_INVESTRDM = "InvestRdm"; // 理财金赎回事件类型

	public static final String CNST_CHECKRESULT_TYPEY = "y";

	public static final String CNST_CHECKRESULT_TYPEO = "o";

	public static final char CNST_STATLEVEL_YEB = '5'; // 余额宝账户

	public static final char CNST_CLOOPEN_UNIT = '0'; // 公开申购单元

	public static final char CNST_CLOOPEN_ASSET = '1'; // 公开申购资产

	public static final String CNST_FILETYPE_MULNAV = "NAVMul";/* 多代码净值文件 */

	/**
	 * 规定用户值
	 */
	public static final String CNST_STR_ZERO = "0";

	/*
	 * 清算默认值
	 */
	public static final long CNST_LIQ_DEFAULT = -1L;

	public static final String CNST_STR_TRUE = "1";

	public static final String CNST_STR_FALSE = "0";

	/**
	 * Same values as CNST_STR_TRUE and CNST_STR_FALSE, "1" and "0".
	 */
	public static final String CNST_STR_SHAREDINGFLAG = "1"; // 共享标志=true

	public static final String CNST_STR_NEXTNOTDEALFLAG = "0"; // 当前日期处理标志=false

	public static final String CNST_STR_PROTECTFUND = "ProFund"; // 保本货币基金：ProFund

	public static final String CNST_DEFAULT_FUNDCODE = "*"; /* 公用基金代码 用于默认基金 */

	public static final String CNST_DEFAULT_AGENCYNO = "*"; /* 用于 缺省代销机构参数 */

	public static final String CNST_DEFAULT_NETNO = "*"; /* 用于 缺省网点参数 */

	public static final String CNST_DEFAULT_SHARE_TYPE = "*"; /* 默认份额类型参数 */

	public static final String CNST_DEFAULT_BUSINFLAG = "*"; /* 用于 缺省或的业务代码 */

	public static final String CNST_DEFAULT_REQUESTNO = "*"; /* 用于 缺省的申请编号 */

	public static final String CNST_DEFAULT_CHKSTATUS = "*"; /* 用于 缺省的审核状态 */

	/**
	 * 数据库控制
	 */
	public static final int MAX_ROWS_ONCE = 10000;

	public static final int DEAL_ROWS_ONCE = 50;

	/**
	 * Ten times MAX_ROWS_ONCE: 100000 against 10000.
	 */
	public static final int MAX_LISTDATA_ONCE = 100000;

	/**
	 * 系统是否在工作状态
	 */
	public final static String CNST_WORKFLAG_REST = "0";

	public final static String CNST_WORKFLAG_WORK = "1";

	/**
	 * Numeric char literal. 97 is the code point of 'a', so this is equal to 'a' in every
	 * comparison. The same holds for 99 'c', 100 'd', 106 'j', 108 'l' and 114 'r' below.
	 */
	public static final char CNST_FLOWINS_TYPE_MAIN = 97; /* a */

	public static final char CNST_FLOWINS_TYPE_DATA_BACKUP = 99; /* c */

	public static final char CNST_FLOWINS_TYPE_DATA_RECOVER = 100; /* d */

	public static final char CNST_FLOWINS_TYPE_ECONTRACT = 'e'; /* e */

	public static final char CNST_FLOWINS_TYPE_CLOSEFUND = 'g'; /* 封闭期基金 */

	public static final char CNST_FLOWINS_TYPE_INPUT_INDEX = 'i'; /* i */

	public static final char CNST_FLOWINS_TYPE_RDM_ADD_UNI_PROFIT = 106; /* j */

	public static final char CNST_FLOWINS_TYPE_OTC_TRANSFER_AGENT = 'k'; /* 场内 */

	public static final char CNST_FLOWINS_TYPE_DEPOSIT = 108; /* l */

	public static final char CNST_FLOWINS_TYPE_INPUT_REST = 114; /* r */

	public static final char CNST_FLOWINS_TYPE_SIGNEDJOINTLY = 's'; /* 签单共识 */

	public static final char CNST_FLOWINS_TYPE_BALANCE_FINANCING = 'y'; /* 余额理财 */

	public static final char CNST_FLOWINS_TYPE_YU_E_BAO = 'y'; /* 余额宝流号 */

	/**
	 * Upper-case 'Z'. Char comparison is case-sensitive, so 'z' does not match this type.
	 */
	public static final char CNST_FLOWINS_TYPE_CROSS_TA_FUND_CHG = 'Z'; /* 跨系统份额转换 */

	public static final String CNST_DEFAULT_TENANT_CODE = "*"; // 默认的租户代码
	/**
	 * Not the same string as CNST_DEFAULT_TENANT_CODE ("*"). Code that checks for a default tenant
	 * must test the exact literal it stores, because "star" never equals "*".
	 */
	public static final String CNST_DEFAULT_TENANT_STAR = "star"; // 默认的租户代码

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_STAR = "*";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_DEFAULTVALUE = "";

	/**
	 * 默认字符串的定义
	 */
	public static final char CNST_CHAR_SPACE = ' ';

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_DEFAULTSPACE = " ";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_DEFAULTTABLE = "\t";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_SPRIT = "/";

	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_BACKSPRIT = "\\";
	
	/**
	 * 默认字符串的定义
	 */
	public static final String CNST_STR_COLON = ":";

	/*
	 * 错误信息编码的常量
	 */
	public static final Integer ERR_DATE_INVALID = 600035;// 无效日期
	/**
	 * These codes are boxed Integer values above 127, outside the range Java caches on autoboxing.
	 * Two Integer objects holding 600035 need not be the same object, so compare them with
	 * equals() or unbox them first, not with ==.
	 */
	public static final Integer ERR_FUNDEND_CHECKFAILED = 600042; // 计算基金结束时核查结果异常
	public static final Integer ERR_SQL_NOTFOUND = 600007; // 没有数据记录
	public static final Integer ERR_GET_RECORD_FAIL = 600008; // 获取数据库记录失败
	public static final Integer ERR_QRY_SQL_FAIL = 600006; // 查询数据失败
	public static final Integer ERR_QRY_RECORD_FAIL = 600023; // 执行查询相关记录失败

	/**
	 * 字符
	 */
	public static final char CNST_CHAR_TRUE = '1';

	/**
	 * These are chars, not ints. '1' has the numeric value 49 and '0' has 48, so comparing them
	 * with CNST_DIGIT_1 or CNST_DIGIT_0 never matches. Compare chars with chars and strings with
	 * CNST_STR_TRUE or CNST_STR_FALSE.
	 */
	public static final char CNST_CHAR_FALSE = '0';

	/**
	 * 字符串
	 */
	public static final String CNST_STRING_TRUE = "1";

	public static final String CNST_STRING_FALSE = "0";

	/**
	 * Boolean
	 */
	public static final Boolean CNST_BOOLEAN_TRUE = true;

	public static final Boolean CNST_BOOLEAN_FALSE = false;

	public static final String CNST_HINT_LEVEL_ZERO = "0";

	public static final String CNST_HINT_LEVEL_ONE = "1";

	public static final String CNST_HINT_LEVEL_TWO = "2";

	public static final String CNST_HINT_LEVEL_THREE = "3";

	public static final String CNST_HINT_LEVEL_FOUR = "4";

	public static final String CNST_HINT_LEVEL_FIVE = "5";

	public static final String CNST_HINT_LEVEL_SIX = "6";

	public static final String CNST_HINT_LEVEL_SEVEN = "7";

	public static final String CNST_HINT_LEVEL_EIGHT = "8";

	public static final String CNST_HINT_LEVEL_NINE = "9";

	public static final String CNST_HINT_LOG_NEED_DEAL_FALSE = "0";

	public static final String CNST_HINT_LOG_NEED_DEAL_TRUE = "1";

	public static final String CNST_SYMBLE_FLOWSTEP = "#FlowStep";

	/**
	 * Boxed Integer. 10 falls inside the -128..127 autobox cache, but CNST_MAX_LENGTH_OF_HINT_MEMO
	 * (500) does not, so == on boxed copies of it can be false while equals() is true.
	 */
	public static final Integer CNST_MAX_AUDIT_HINT_COUNT = 10;

	public static final Integer CNST_MAX_LENGTH_OF_HINT_MEMO = 500;

	public static final String CNST_STR_LINE_BREAK = "\n";

	/**
	 * Two characters, carriage return then line feed. Splitting Windows text on
	 * CNST_STR_LINE_BREAK alone leaves a trailing '\r' on each line.
	 */
	public static final String CNST_STR_LINE_BREAK_WIN = "\r\n";

	/**
	 * Three ASCII dots, not the single ellipsis character. Appending it adds 3 to a string's
	 * length, which matters when a memo is trimmed to CNST_MAX_LENGTH_OF_HINT_MEMO.
	 */
	public static final String CNST_STR_AND_SO_ON = "...";

	/*
	 * 清算处理状态
	 */
	public static final String CNST_LIQUIDATION_STATUS_NOT_INIT = "-1";// 未初始化
	/**
	 * Status codes are Strings, so compare them with equals(). "-1" is the only code that is not a
	 * single digit.
	 */
	public static final String CNST_LIQUIDATION_STATUS_INIT = "0";// 初始化
	public static final String CNST_LIQUIDATION_STATUS_INPROGRESS = "1";// 进行中
	public static final String CNST_LIQUIDATION_STATUS_PAUSE = "2";// 暂停（该状态暂不启用）
	public static final String CNST_LIQUIDATION_STATUS_COMPLETED = "3";// 完成
	public static final String CNST_LIQUIDATION_STATUS_SUSPEND = "4";// 挂起

	/*
	 * 清算处理步骤
	 */
	public static final String CNST_LIQUIDATION_NODE_START = "start";// 启动
	public static final String CNST_LIQUIDATION_NODE_START_CALL = "startCall";// 启动回调
	public static final String CNST_LIQUIDATION_NODE_STOP = "stop";// 结束
	public static final String CNST_LIQUIDATION_NODE_REDO = "redo";// 重做
	public static final String CNST_LIQUIDATION_NODE_REDO_CALL = "redoCall";// 重做回调

	/*
	 * 清算处理弹出界面
	 */
	public static final String CNST_LIQUIDATION_POPUPWINDOW_MAIN = "1";// 主界面
	public static final String CNST_LIQUIDATION_POPUPWINDOW_SUB = "2";// 二级界面

	/*
	 * 清算子步骤
	 */
	public static final String CNST_LIQUIDATION_NODE_SHARECOMMIT = "ShareCommit";// ShareCommit
	public static final String CNST_FLOWSTEP_EXPORTLIQUIDATE = "Exportliquidate"; // 导出清算数据,步骤号为"Exportliquidate"
	public static final String CNST_FLOWSTEP_EXPORTCONDATA = "ExportConData"; // 导出确认数据,步骤号为"ExportConData"
	public static final String CNST_FLOWSTEP_SCHEMEDEAL2 = "SchemeDeal2"; // 当日交款/多日交款处理,步骤号为"SchemeDeal2"
	/**
	 * Holds the same text as CNST_FLOWSTEP_INPUTREQDATA, "InputReqData". If one is changed and not
	 * the other, a lookup by one name no longer matches data written under the other.
	 */
	public static final String CNST_LIQUIDATION_NODE_ACCOUNT = "InputReqData"; // 输入申请单账户独立性检查,步骤号为"InputReqData"
	/**
	 * Must stay the comma-joined values of CNST_FLOWSTEP_EXPORTLIQUIDATE,
	 * CNST_FLOWSTEP_EXPORTCONDATA, CNST_FLOWSTEP_EXPORTKF and CNST_FLOWSTEP_EXPCENTRALIZEDATA, in
	 * that order and with no spaces. Splitting on "," gives exactly those four step numbers, so
	 * renaming any of them means editing this literal as well.
	 */
	public static final String CNST_LIQUIDATION_NODE_EXPORT = "Exportliquidate,ExportConData,ExportKF,ExpCentralizeData"; // 集中处理,步骤号集"Exportliquidate,ExportConData,ExportKF,ExpCentralizeData"
	
	public static final String CNST_LIQUIDATION_RELATE_LIQUIDATION = "relateLiquidation";// liquidation.relateLiquidation
	public static final String CNST_LIQUIDATION_PROCESS_NODE_LIST = "processNodeList";// liquidation.processNodeList
	public static final String CNST_FLOWSTEP_TADEALEND = "TADealEnd";//步骤号 TADealEnd ，TA处理完毕步骤号
	public static final String CNST_FLOWSTEP_YEB_INCOMEALLOTBEFORE = "YEBIncomeAllotBefore";//步骤号 YEBIncomeAllotBefore
   	/** 申购后续业务补扣查询，独立出程序，不需要启动，只需要依赖关系 */
    	public static final String CNST_LIQUIDATION_NODE_DEPOSIT_REQ_PRE_DEAL = "DepositReqPreDeal";
   /** 启动：申赎处理后续业务，独立出程序，不需要启动，只需要依赖关系 */
	public static final String CNST_LIQUIDATION_NODE_DEP_DEAL_END = "DepDealEnd";
	/**
	 * Comma-separated list with no spaces. The account list starts with uft_spliter;
	 * CNST_LIQUIDATION_NPC_ACCOUNT_TRADE drops that entry and appends the
	 * CNST_LIQUIDATION_NPC_TRADE name. Keep the three literals consistent when a name changes.
	 */
	public static final String CNST_LIQUIDATION_NPC_ACCOUNT = "uft_spliter,acco_institution,acco_individual_1";
	public static final String CNST_LIQUIDATION_NPC_TRADE = "uft_trade";
	/**
	 * Equals the last two entries of CNST_LIQUIDATION_NPC_ACCOUNT followed by
	 * CNST_LIQUIDATION_NPC_TRADE, joined by ",".
	 */
	public static final String CNST_LIQUIDATION_NPC_ACCOUNT_TRADE = "acco_institution,acco_individual_1,uft_trade";

	/** 处理状态值 1 */
	public static final String CNST_DEAL_STATUS_ONE = "1";
	/** 字符串“1” */
	public static final String CNST_STR_ONE = "1";
	/** 字符串“2” */
	public static final String CNST_STR_TWO = "2";
	/** 字符串“3” */
	public static final String CNST_STR_THREE = "3";

	/** 倒计时 */
	public static final String CNST_STR_COUNTDOWN = "1";

	/** 工作日变更 */
	public static final String CNST_STR_WORKDAYCHANGE = "2";

	/**
	 * 字符串常量，赎回类别
	 */
	// 非货币基金赎回、货币基金提现赎回
	public static final String CNST_STR_RDMTYPE_ONE = "1";
	// 货币基金提现赎回（对余额宝、余财宝）
	public static final String CNST_STR_RDMTYPE_TWO = "2";
	// 货币基金普通赎回(非货币基金为*)
	public static final String CNST_STR_RDMTYPE_THREE = "3";
	// RDMTYPE 货币基金保本赎回 特别 提供四
	public static final String CNST_STR_RDMTYPE_FOUR = "4";

	// 库表接口处理标志，
	// 后台调用-数据准备
	public static final String CNST_INTERFACEDEALTYPE_DATAPREPARE = "0";
	// 前端调用-数据导出
	public static final String CNST_INTERFACEDEALTYPE_DATAOUTPUT = "1";
	// 后台调用-合并处理
	public static final String CNST_INTERFACEDEALTYPE_MERGE = "2";
	//主交易流程后缀
	public static final String CNST_STR_MAINFLOWFLAG = "_main";
	//系统常见主流程号：flow_tabatch_mainflow
	public static final String CNST_BATCH_MAINFLOWNO = "flow_tabatch_mainflow";

	//申请单输入
	public static final String CNST_FLOWSTEP_INPUTREQDATA = "InputReqData";
	
	public static final String CNST_FLOWSTEP_ACCOPREDEAL = "AccoPreDeal"; // 账户预处理,步骤号为"AccoPreDeal"
	
	public static final String CNST_FLOWSTEP_EXPORTKF = "ExportKF"; // 导出货币市场基金收益,步骤号为"ExportKF"
	
	public static final String CNST_FLOWSTEP_EXPCENTRALIZEDATA = "ExpCentralizeData"; // 导出资金数据,步骤号为"ExpCentralizeData"
	
	public static final String CNST_FLOWSTEP_DEPACCOPREDEAL = "DepAccoPreDeal";
	
	public static final String CNST_FLOWSTEP_CROSSTACHGFILEIMP = "CrossTAChgFileImp";	//场内基金跨系统份额转换结果导入
	
	public static final String CNST_FLOWSTEP_INPUTNAV = "InputNav";	//净值录入
	
	public static final String CNST_FLOWSTEP_CHECKNAV = "CheckNav";	//净值核查
	
	public static final String CNST_FLOWSTEP_EXPORTNAV = "ExportNav";	//净值导出
	
	public static final String CNST_FLOWSTEP_DEALBEFOREBACKUP = "DealBeforeBackup";	//备份前处理
	
	public static final String CNST_FLOWSTEP_ACCODEAL = "AccoDeal";	//账户变更
	
	public static final String CNST_FLOWSTEP_REQPREDEAL = "ReqPreDeal";	//申请预处理
	
	public static final String CNST_FLOWSTEP_REQDEAL = "ReqDeal";	//申请处理
	
	public static final String CNST_FLOWSTEP_AFTERSTAT = "AfterStat";	//申赎后统计
	
	public static final String CNST_FLOWSTEP_SCHEMEDEAL1 = "SchemeDeal1";	//分红处理
	
	public static final String CNST_FLOWSTEP_CLOSETOOPENINPUT = "ClosetoOpenInput";	//封开申请单输入
	
	public static final String CNST_FLOWSTEP_IMPINDEXFILE = "ImpIndexFile";	//封开指数输入
	
	public static final String CNST_FLOWSTEP_T0SETUP = "T0SetUp";	//T0计算设置
	
	public static final String CNST_FLOWSTEP_T0AFTERSTAT = "T0AfterStat";	//T0份额统计
	

	/** 冻结类型 - 初始化冻结 */
	public static final String CNST_TASKCODE_INITIAL = "Initial";
	/** 冻结类型 - TA冻结份额 */
	public static final String CNST_TASKCODE_TASHARESFROZEN = "TASharesFrozen";
	/** 解冻类型 - TA解冻份额 */
	public static final String CNST_TASKCODE_TASHARESUNFROZEN = "TASharesUnFrozen";
	/** 冻结类型 - TA强增 */
	public static final String CNST_TASKCODE_TAFORCEINCREASE = "TAForceIncrease";
	/** 解冻类型 - TA强减 */
	public static final String CNST_TASKCODE_TAFORCEDECREASE = "TAForceDecrease";

	/** 冻结原因 -  0--冻结 */
	public static final String CNST_FREEZECAUSE_ZERO = "0";
	/** 冻结原因 -  3--质押冻结 */
	public static final String CNST_FREEZECAUSE_THREE = "3";
	
	/** 账户信息获取来源 -  0--accoinfo */
	public static final String CNST_ACCOINFO_SOURCE_INFO = "accoinfo";
	/** 账户信息获取来源 - 1--accorequest */
	public static final String CNST_ACCOINFO_SOURCE_REQ = "accorequest";
	
	/** 流水号前缀 -  JRES*/
	public static final String CNST_SERIALNO_JRES = "JRES";
	/** 流水号前缀 -  CUR*/
	public static final String CNST_SERIALNO_CUR = "CUR";

	/** 提示了交易处理的流水号：HI90001 */
	public static final String CNST_HINTNO_HI90001 = "HI90001";

	/** 提示了交易处理的流水号：HI00096 */
	public static final String CNST_HINTNO_HI00096 = "HI00096";

	/**
	 * 常量定义 -1
	 */
	public static final int CNST_DIGIT_NAG_1 = -1;
	/**
	 * 常量定义 0
	 */
	public static final int CNST_DIGIT_0 = 0;
	/**
	 * 常量定义 1
	 */
	public static final int CNST_DIGIT_1 = 1;
	/**
	 * 常量定义 2
	 */
	public static final int CNST_DIGIT_2 = 2;

	/**
	 * 常量定义 3
	 */
	public static final int CNST_DIGIT_3 = 3;

	/**
	 * 常量定义 4
	 */
	public static final int CNST_DIGIT_4 = 4;
	
	/**
	 * 常量定义 5
	 */
	public static final int CNST_DIGIT_5 = 5;
	
	/**
	 * 常量定义 6
	 */
	public static final int CNST_DIGIT_6 = 6;
	
	/**
	 * 常量定义 7
	 */
	public static final int CNST_DIGIT_7 = 7;
	
	/**
	 * 常量定义 8
	 */
	public static final int CNST_DIGIT_8 = 8;
	
	/**
	 * 常量定义 9
	 */
	public static final int CNST_DIGIT_9 = 9;

	/**
	 * 常量定义 10
	 */
	public static final int CNST_DIGIT_10 = 10;
	
	/**
	 * 常量定义 11
	 */
	public static final int CNST_DIGIT_11 = 11;
	
	/**
	 * 常量定义 12
	 */
	public static final int CNST_DIGIT_12 = 12;
	
	/**
	 * 常量定义 14
	 */
	public static final int CNST_DIGIT_14 = 14;
	
	/**
	 * 常量定义 15
	 */
	public static final int CNST_DIGIT_15 = 15;
	
	/**
     * 常量定义 16
     */
    public static final int CNST_DIGIT_16 = 16;
    
    /**
     * 常量定义 17
     */
    public static final int CNST_DIGIT_17 = 17;

    /**
     * 常量定义 18
     */
    public static final int CNST_DIGIT_18 = 18;
    
    /**
     * 常量定义 19
     */
    public static final int CNST_DIGIT_19 = 19;
    
    /**
     * 常量定义 20
     */
    public static final int CNST_DIGIT_20 = 20;
	
	/**
     * 常量定义 28
     */
    public static final int CNST_DIGIT_28 = 28;
    
    /**
     * 常量定义 29
     */
    public static final int CNST_DIGIT_29 = 29;
    
    /**
     * 常量定义 30
     */
    public static final int CNST_DIGIT_30 = 30;
    /**
     * 常量定义 31
     */
    public static final int CNST_DIGIT_31 = 31;
	
    /**
	 * 常量定义 50
	 */
	public static final int CNST_DIGIT_50 = 50;
	
	/**
	 * 常量定义 100
	 */
	public static final int CNST_DIGIT_100 = 100;
	
	/**
     * 常量定义 116
     */
    public static final int CNST_DIGIT_116 = 116;
	
	/**
     * 常量定义 200
     */
    public static final int CNST_DIGIT_200 = 200;
    
    /**
     * 常量定义 400
     */
    public static final int CNST_DIGIT_400 = 400;

	/**
	 * 常量定义 10000
	 */
	public static final int CNST_DIGIT_10000 = 10000;
	
	/**
     * 常量定义 0.0
     */
    public static final String CNST_STR_DOUBLE0 = "0.0";
	
	/**
	 * 带入字符串"0"
	 */
	public static final String CNST_STR_0 = "0";
	
	/**
	 * 带入字符串"1"
	 */
	public static final String CNST_STR_1 = "1";
	
	/**
	 * 带入字符串"2"
	 */
	public static final String CNST_STR_2 = "2";
	
	/**
	 * 带入字符串"3"
	 */
	public static final String CNST_STR_3 = "3";
	
	/**
	 * 带入字符串"4"
	 */
	public static final String CNST_STR_4 = "4";
	
	/**
	 * 带入字符串"5"
	 */
	public static final String CNST_STR_5 = "5";
	
	/**
	 * 带入字符串"6"
	 */
	public static final String CNST_STR_6 = "6";
	
	/**
	 * 带入字符串"7"
	 */
	public static final String CNST_STR_7 = "7";
	
	/**
	 * 带入字符串"8"
	 */
	public static final String CNST_STR_8 = "8";
	
	/**
	 * 带入字符串"9"
	 */
	public static final String CNST_STR_9 = "9";
	
	/**
	 * 带入字符串"18"
	 */
	public static final String CNST_STR_18 = "18";
	
	/**
	 * 带入字符串"19"
	 */
	public static final String CNST_STR_19 = "19";
	
	/**
	 * 程序运行参数名称
	 */
	public static final String CNST_PARAM_EXPAGENCY4FAREZONE = "ExpAgency4FareZone";
	
	public static final String CNST_PARAM_EXPKFMODE = "ExpKFMode";
	
	public static final String CNST_PARAM_KFMONEYSHAREALL = "KFMoneyShareAll";
	
	public static final String CNST_PARAM_TAINFONOTEXPENDFUNDS = "TAinfoNotExpEndFunds";
	
	public static final String CNST_PARAM_CHANGELIMITBYWHITE = "ChangeLimitByWhite";
	
	public static final String CNST_PARAM_EXPSHAREDETAIL = "EXPSharedetail";
	
	public static final String CNST_PARAM_SERVICEFARETYPE = "ServiceFareType";
	
	public static final String CNST_PARAM_EXPS2INCDATA = "ExpS2IncData";
	
	public static final String CNST_PARAM_EXPS2CLOSEACCO = "ExpS2CloseAcco";
	
	public static final String CNST_PARAM_ACCOUNTFAREBELONG = "AccountFareBelong";
	
	public static final String CNST_PARAM_ICBCMERGERNET = "ICBCMergerNet";
	
	// 工银用
	public static final String CNST_PARAM_ICBC_FUNDACCO = "ICBCFundacco";
	
	public static final String CNST_PARAM_MULTIMANAGER = "MultiManager";
	
	public static final String CNST_PARAM_CENTORSUPPORTVIRUTALAGENCY = "CentorSupportVirutalAgency";
	
	public static final String CNST_PARAM_TOP10INCLUDEYZXDR = "Top10IncludeYZXDR";
	
	public static final String CNST_PARAM_EXPUSEAPPEND = "ExpUseAppend";
	
	public static final String CNST_PARAM_SUPPORTFOF = "SupportFOF";
	
	public static final String CNST_PARAM_EXPAGEDATENATURALDAY = "expAgeDateNaturalday";
	
	public static final String CNST_PARAM_KFEXPORTYEBDATA = "KFExportYEBData";
	
	public static final String CNST_PARAM_EXP06FILEREQNO = "Exp06FileReqNo";
	
	public static final String CNST_PARAM_KJINCOMETOSHARENOBOUNS = "KJIncomeToShareNoBouns";
	
	public static final String CNST_PARAM_CENTRALIZEINTERFACES = "CentralizeInterfaces";
	
	public static final String CNST_PARAM_ZHCENTRALIZEINTERFACES = "ZHCentralizeInterfaces";
	
	public static final String CNST_PARAM_JZBFG1OUTFILEPATHTYPE = "JZBFG1OutFilePathType";
	
	public static final String CNST_PARAM_CENTRALIZEBIRTHDAYDEALTYPE = "CentralizeBirthDayDealType";
	
	public static final String CNST_PARAM_HONGKONGBUYFUND = "HongkongBuyFund";
	
	public static final String CNST_PARAM_OTCTRANSFERAGENT = "OTCTransferAgent";
	
	public static final String CNST_PARAM_IMPDIRTYPE = "ImpDirType";
	
	public static final String CNST_PARAM_EXPDIRTYPE = "ExpDirType";
	
	public static final String CNST_PARAM_QSCYCLEPRODUCT = "QsCycleProduct"; 
	
	public static final String CNST_PARAM_CONCENTRATIONCTRL = "ConcentrationCtrl"; 
	
	public static final String CNST_PARAM_SUBSMANUALCLTINT = "SubsManualCltInt";	//认购时自动拆分手工清算的利息份额参数名
	
	public static final String CNST_PARAM_CALINTERESTATLAST = "CalInterestAtlast";	//清算时是否统一处理结算利息
	
	public static final String CNST_PARAM_PROFITBYASSET = "ProfitByAsset";	//分红方式资产参数名
	
	public static final String CNST_PARAM_SHARECLASSTYPE = "ShareClassType";	//份额类型参数名
	
	public static final String CNST_PARAM_FUNDTNCONFIRM = "FundTnConfirm";	//基金成立确认方式参数名
	
	public static final String CNST_PARAM_INTERESTDEALTYPE = "InterestDealType";	//产品利息处理方式参数名称
	
	public static final String CNST_PARAM_DEFAULTGRADETYPE = "DefaultGradeType";	//产品级别类型参数名称
	
	public static final String CNST_PARAM_ISPROFITASSET = "IsProfitByAsset";	//分红方式资产参数名称
	
	public static final String CNST_PARAM_DISTRIBUTEDATEEXPAGEANDKJDATA = "DistributedateExpAgeandKJData";	//是否导出集中分红资金和户龄30年走文件方式参数
	
	public static final String CNST_PARAM_WATERMARKEXCEPT = "WaterMarkExcept";	//最低份额限制剔除状态参数名 
	
	public static final String CNST_PARAM_CONCTRLCOMBINECLASSES = "ConCtrlCombineClasses";  //集中控制是否合并基金级别 
	
	public static final String CNST_PARAM_YEBFUNDCHANGE = "YEBFundChange";  //余额宝货币基金发生切换  
	
	/** 参数名：集中处理生日处理方式 */
	public static final String CENTRALIZEBIRTHDAYDEALTYPE = "CentralizeBirthDayDealType";
    /** 集中处理中间文件存放路径 */
	public static final String CNST_INTERFACE_TMPDIR = ".data";
	
	public static final String CNST_FLOWNO_REQINPUTEND = "ReqInputEnd"; // 随机式处理：代销申请数据独立性检查后，可在此步终止流程
	
	/**
	 * Despite the CHAR in its name this is a one-space String, equal to CNST_STR_DEFAULTSPACE. For
	 * the char form use CNST_CHAR_SPACE.
	 */
	public static final String CNST_CHAR_DEFAULTVALUE = " ";
	
	public static final String CNST_RELIQTYPE_1 = "1"; 					/* 补余额 */
	
	public static final String CNST_RELIQTYPE_2 = "2"; 					/* 补发起行  */
	
	public static final String CNST_IOFLOW_EXPORTREPCONDATA = "T04ExportConfirmRep"; //导出确认结果
	
	/**
	 * Ends with a dot, so a simple name can be appended directly: "com.wellebex.lightdb." + "Const"
	 * gives "com.wellebex.lightdb.Const". Adding another "." yields a double dot.
	 */
	public static final String CNST_NAMESPACE_TA = "com.wellebex.lightdb."; 
	
	/**
	 * Map keys are matched exactly and case-sensitively. "clerklimitCondition" has an upper-case
	 * C, while "clerklimitdays" and "begindate" are all lower case.
	 */
	public static final String CNST_MAP_KEY_CLERK_LIMIT_DAYS = "clerklimitdays";			//剔除文件汇总 部分
	public static final String CNST_MAP_KEY_BEGINDATE = "begindate";						//剔除文件汇总，汇总日期
	public static final String CNST_MAP_KEY_CLERK_LIMIT_CONDITION = "clerklimitCondition";	//剔除文件汇总，汇总条件
	
	//共用部分数据*********************************************************************
	public static final String CNST_MAP_KEY_OUT_CUST_NAME = "outCustName";						//支取方名称
	public static final String CNST_MAP_KEY_CUST_NAME_WITHOUT_SPACE = "custNameWithoutSpace";	//持有人名称
	public static final String CNST_MAP_KEY_CUST_NAME_WITHOUT_TABLE = "custNameWithoutTable";	//修后持有人名称
	
}
