package com.wellebex.lightdb.metadata.cons;

import java.util.HashMap;
import java.util.Map;

/**
 * The String and primitive fields here are compile-time constants, and Java inlines them into the
 * classes that use them. Changing a value only takes effect after every user is recompiled. Some
 * keys share a value under two names: the pairs are CNST_EXPORT_MODE and CNST_MAP_KEY_EXPORTMODE,
 * CNST_NET_FLOAT_PRODUCT and CNST_PARAM_NET_FLOAT_PRODUCT, and CNST_RDM_RATIO_LIMIT and
 * CNST_PARAM_RDM_RATIO_LIMIT. Changing one of a pair without the other splits readers from
 * writers.
 */
@Deprecated
public class Const {

	// 无数据时是否打印的Key
	public static final String CNST_PRINTWHENNODATA = "PrintWhenNoData";

	// 传参数到jrsf业务层的 fax的 url地址
	public static final String CNST_FAXURL = "faxUrl";

	// 传参数到jrsf业务层的 fax的 fax key
	public static final String CNST_FAXKEY = "faxKey";

	// 传参数到jrsf业务层的 使用的报表子系统ID
	public static final String CNST_FAXSYSTEMID = "faxSystemId";

	// 传参数到jrsf业务层的报表基本路径后缀常量
	public static final String CNST_REPORTBASEURL_SUFFIX = "/exportPDF.jsp";

	// 传参数到jrsf业务层的fax基本路径后缀常量
	public static final String CNST_FAXURL_SUFFIX = "/fax/sendFax";

	// Map拼字段使用Key定义，表示当前操作权限列表
	public static final String CNST_MAP_KEY_ROLESID = "rolesId";

	// Map拼字段使用Key定义，表示无传真数据
	public static final String CNST_MAP_KEY_NOFAXDATA = "nofaxdata";

	// Map拼字段使用Key定义，表示传真数据
	public static final String CNST_MAP_KEY_FAXDATA = "faxdata";

	// Map拼字段使用Key定义，表示签名
	public static final String CNST_MAP_KEY_SIGN = "sign";

	// Map拼字段使用Key定义，表示发送传真表单
	public static final String CNST_MAP_KEY_SENDFAXFORM = "sendFaxForm";

	// Map拼字段使用Key定义，表示传入form的参数中独有的参数Map
	public static final String CNST_MAP_KEY_EXTRAPARAMS = "extraParams";

	// Map拼字段使用Key定义，表示fax客户号列表
	public static final String CNST_MAP_KEY_FAXCUSTNOLIST = "faxcustnoList";

	// Map拼字段使用Key定义，表示Combox下拉框中的rows
	public static final String CNST_MAP_KEY_ROWS = "rows";

	// Map拼字段使用Key定义，表示Combox下拉框中的name
	public static final String CNST_MAP_KEY_NAME = "name";

	// Map拼字段使用Key定义，表示Combox下拉框中的label
	public static final String CNST_MAP_KEY_LABEL = "label";

	// Map拼字段使用Key定义，表示Combox下拉框中的value
	public static final String CNST_MAP_KEY_VALUE = "value";

	// Map拼字段使用Key定义，表示Combox下拉框中的visible
	public static final String CNST_MAP_KEY_VISIBLE = "visible";

	// Map拼字段使用Key定义，表示Combox下拉框中的arr
	public static final String CNST_MAP_KEY_ARR = "arr";

	// Map拼字段使用Key定义，表示Combox下拉框中的mapkey
	public static final String CNST_MAP_KEY_MAPKEY = "mapkey";

	// Map拼字段使用Key定义，表示Combox下拉框中的raq
	public static final String CNST_MAP_KEY_RAQ = "raq";

	// Map拼字段使用Key定义，表示定义操作标识字段Key
	public static final String CNST_MAP_KEY_OPERATIONID = "operationId";

	// 定义alist列表中操作员可选权限分隔符：【-】
	public static final String CNST_STR_SPLIT_HENGXIAN = "-";

	// 定义alist列表中操作员可选权限分隔符：【|】
	public static final String CNST_STR_SPLIT_SHUXIAN = "|";

	/**
	 * 数据源编号
	 */
	public static final String CNST_DATASOURCENO = "datasourceno";

	/**
	 * SQL CONFIG 中 select 关键字
	 */
	public static final String CNST_SELECT = "select";

	/**
	 * SQL CONFIG 中 where 关键字
	 */
	public static final String CNST_WHERE = "where";

	/**
	 * SQL CONFIG 中 from 关键字
	 */
	public static final String CNST_FROM = "from";

	/**
	 * SQL CONFIG 中 ORDER BY 关键字
	 */
	public static final String CNST_ORDER_BY = "orderby";

	/**
	 * SQL CONFIG 中 导出文件名关键字
	 */
	public static final String CNST_FILE_NAME = "filename";

	/**
	 * SQL CONFIG 中 导出字段关键字
	 */
	public static final String CNST_FIELD_LIST = "fieldlist";

	// 定制批量任务处理导出文本类型
	public static final String CNST_BATCHJOB_FIXEDTXT = "job_fixed_txt";
	/**
	 * The fixed and unfixed job types differ only by the "un" prefix. A test for "fixed_txt" by
	 * contains or endsWith matches both, so compare with equals.
	 */
	public static final String CNST_BATCHJOB_UNFIXEDTXT = "job_unfixed_txt";

	/** string小写的x **/
	public static final char CNST_SMALL_X = 'x';
	/** string大写的x **/
	public static final char CNST_CAPITAL_X = 'X';

	/**
	 * These export sizes use ratios of 40 and 20. The EXCEL_* group near the end uses 600 and 10
	 * with the same default height of 27, so the two groups cannot be mixed.
	 */
	public static final int FUND_EXCEL_EXPORT_DEFAULTWIDTH = 100;
	public static final int FUND_EXCEL_EXPORT_DEFAULTHEIGHT = 27;
	public static final int FUND_EXCEL_EXPORT_WRATIO = 40;
	public static final int FUND_EXCEL_EXPORT_HRATIO = 20;
	public static final short FUND_EXCEL_EXPORT_FONTSIZE = 11;

	/**
	 * 申请，没有复核级
	 **/
	public static final String CNST_RECFLAG_REQ = "0";
	/**
	 * 申请复核，需要审批、复核
	 **/
	public static final String CNST_RECFLAG_REQCONFIRM = "1";
	/**
	 * 申请已到账
	 **/
	public static final String CNST_RECFLAG_DELAY = "2";
	/**
	 * 复核，不需要审核人
	 **/
	public static final String CNST_RECFLAG_CONFIRM = "3";

	/**
	 * 所需要查询的bonusliqdays字符串
	 */
	public static final String CNST_BONUS_LIQDAYS = "bonusliqdays";

	/**
	 * 电子合同已达上限，不容许删除
	 */
	public static final String CNST_ERR_ECONTRACTLIMIT = "9993";

	/**
	 * 公共的NaN错误
	 */
	public static final String CNST_ERR_NUMBER_NAN = "NaN";

	/**
	 * 万份收益精度
	 */
	public static final int CNST_PRECISION_INCOMEUNITPRECISION = 4;

	/**
	 * The value carries no unit of its own, and the TimeUnit given with it decides the duration.
	 * For example, 1000 with milliseconds is one second, but with seconds it is about sixteen
	 * minutes.
	 */
	public static final long CNST_KEEP_ALIVE_TIME = 1000L; //该参数的含义是关闭空闲线程之前的存活时间

	/**
	 * 用来标识是否为导出Excel
	 */
	public static final String CNST_SYMBOL_EXCEL = "#Excel";
	/**
	 * ".xls" is a prefix of ".xlsx", so a contains or startsWith test for CNST_EXCELTYPE_03 also
	 * accepts a 2007 file name. Use endsWith, or test CNST_EXCELTYPE_07 first.
	 */
	public static final String CNST_EXCELTYPE_07 = ".xlsx"; //该参数的含义是，excelfile的类型
	public static final String CNST_EXCELTYPE_03 = ".xls"; //该参数的含义是，excelfile的类型

	public static final String CNST_MAP_KEY_DICTLIST = "dictList";
	public static final String CNST_MAP_KEY_RESULTLIST = "resultList";
	public static final String CNST_MAP_KEY_TYPE = "type";
	/**
	 * 字符串字典的定义“dictname”小写
	 */
	public static final String CNST_MAP_KEY_DICTNAME_SMALL = "dictname";
	/**
	 * 字符串字典的定义“dictName”中间的“N”大写
	 */
	public static final String CNST_MAP_KEY_DICTNAME = "dictName";
	/**
	 * 字典字段转化类型
	 */
	public static final String CNST_MAP_KEY_TRANSTYPE = "transType";
	/**
	 * 普通数据字典转化类型
	 */
	public static final String CNST_MAP_KEY_TRANSTYPE_DICTIONARY = "0";
	/**
	 * 动态（数据库）数据字典转化类型
	 */
	public static final String CNST_MAP_KEY_TRANSTYPE_DYNAMICDICTIONARY = "1";
	/**
	 * 数据字典字段字段
	 */
	public static final String CNST_MAP_KEY_FILEDCODE = "filedCode";
	/**
	 * 数据字典对应的字典的标识：String或者数据库
	 */
	public static final String CNST_MAP_KEY_DICTTYPE = "dictType";
	/**
	 * 字典类型为String类型
	 */
	public static final String CNST_MAP_KEY_DICTTYPE_DEFAULT = "0";
	/**
	 * 当前用户ID
	 */
	public static final String CNST_MAP_KEY_CURRENTUSERID = "currentUserId";

	/**
	 * 定义t0申请流程
	 */
	public static final String PROCESSID_T0SETUP = "net.hs.cw.bpme.ta.flow_t0setup_mainflow";

	/**
	 * 分红再投标志字段
	 */
	public static final String CNST_AFFECT_BONUS = "AffectBonus";

	/**
	 * 标签code
	 */
	public static final String CNST_MAP_KEY_TABCODE = "tabCode";

	/**
	 * 菜单code
	 */
	public static final String CNST_MAP_KEY_MENUCODE = "menuCode";

	/**
	 * 开户业务标识
	 */
	public static final String CNST_BUSINFLAG_OPEN = "081";
	/**
	 * 查询业务标识
	 */
	public static final String CNST_BUSINFLAG_SEARCH = "082";
	/**
	 * 冲正业务标识
	 */
	public static final String CNST_BUSINFLAG_REPAY = "083";
	/**
	 * 销户业务标识
	 */
	public static final String CNST_BUSINFLAG_ACCOCANCEL = "084";

	/**
	 * 转义的星号字符
	 */
	public static final String CNST_STR_STAR_ESCAPE = "\\*";

	/**
	 * 备份路径设置
	 */
	public static final String CNST_STR_BACKUPDIR = "BackUpDir";

	/**
	 * 字段Key
	 */
	public static final String CNST_MAP_KEY_FIELDCODE = "fieldCode";
	/**
	 * 字段名称Key
	 */
	public static final String CNST_MAP_KEY_FIELDNAME = "fieldName";
	/**
	 * 字段是否必填Key
	 */
	public static final String CNST_MAP_KEY_ISREQUIRE = "isRequire";
	/**
	 * 基金信息基本配置导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDINFOBASE = "sysinfo_fundInfoBase";
	/**
	 * 限制列表导出业务标识
	 */
	public static final String CNST_MAP_KEY_ARLIMIT = "sysinfo_arLimitList";
	/**
	 * 基金精度信息导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDINFOPRECISION = "sysinfo_fundInfoPrecision";
	/**
	 * 基金信息参数定义导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDPARAMETEREDIT = "sysinfo_fundParameterEdit";
	/**
	 * 基金所属资产导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDBELONGASSET = "sysinfo_fundBelongAssetList";
	/**
	 * 基金成立信息导出业务标识
	 */
	public static final String CNST_MAP_KEY_FUNDSETUP = "sysinfo_fundSetupInfoList";
	/**
	 * FA开放参数设置 参数设置页面 本金打折业务维度导出
	 */
	public static final String CNST_MAP_KEY_FAARLIMIT = "sysinfo_faArLimitList";
	/**
	 * 业务标识，用来标识业务是否导出，没有这个不叫导出
	 */
	public static final String CNST_MAP_KEY_EXPORTMODE = "exportmode";
	/***
	 *  定义最大的导出条数，超过这个数不允许导出
	 */
	public static final int CNST_EXP_PAGR_NO = 10000;

	/**
	 * Event and status names are case-sensitive exact strings. "SubExecss" and "Fend" must match
	 * the stored values character for character.
	 */
	public final static String CNST_USEREVENT_SUBEXECSS = "SubExecss"; // 超限用户事件
	public static final String CNST_FUNDEND = "Fend"; // 基金清盘状态

	/***
	 * 分页参数
	 */
	public static final String CNST_PAGENUM = "pageNum";
	/**
	 * The paging keys are text, while the interface row limit CNST_INTERFACE_NUM_PER_PAGE is the
	 * String "10000". CNST_EXP_PAGR_NO is the int 10000, so the limit needs Integer.parseInt
	 * before it is used in arithmetic or compared with that cap.
	 */
	public static final String CNST_PAGESIZE = "pageSize";

	public static final String CNST_SESSIONBEAN = "sessionBean";

	/**
	 * 单次接口调用携带的行数
	 */
	public static final String CNST_INTERFACE_NUM_PER_PAGE = "10000";

	/**
	 * 接口控制范围为当前机构
	 */
	public static final String CNST_CONCTRL_ZERO = "0";
	/**
	 * 接口控制范围为所有机构
	 */
	public static final String CNST_CONCTRL_ONE = "1";
	/**
	 * 接口控制范围为所有机构除当前机构之外的机构
	 */
	public static final String CNST_CONCTRL_TWO = "2";
	/**
	 * 本级
	 */
	public static final String CNST_CLERK_ZERO = "0";
	/**
	 * The levels continue the "0" to "3" sequence started by CNST_CLERK_ZERO and are held as
	 * strings. Any comparison must therefore be a string comparison, not a numeric one.
	 */
	public static final String CNST_CLERK__ONE = "1";
	public static final String CNST_CLERK__TWO = "2";
	public static final String CNST_CLERK__THREE = "3";
	/**
	 * 接口表版本
	 */
	public static final String CNST_IVERSION_AGC400 = "400";

	/***
	 *  定义接口表版本 4002018
	 */
	public static final String CNST_IVERSION_AGC4002018 = "401";
	/**
	 * 份额控制方式接口表控制方式
	 */
	public static final String CNST_SCALECONTROLTYPE_SUB = "0";
	/**
	 * "0" and "1" are reused by many unrelated groups in this class, such as status, control range
	 * and clerk level. A value means something only against the field it belongs to, so do not
	 * compare it with a constant from another group.
	 */
	public static final String CNST_SCALECONTROLTYPE_PURCHASE = "1";
	/**
	 * 份额控制类型
	 */

	public static final String CNST_SCALEORDERTYPE_AGCCSERIALNO = "10";

	/***
	 *  定义份额控制类型
	 */
	public static final String CNST_SCALEORDERTYPE_BALANCE = "12";

	/***
	 *  定义份额控制类型AGC
	 */
	public static final String CNST_SCALEORDERTYPE_AGCBALANCE = "13";

	/**
	 * 用户事件
	 */
	public static final String CNST_USEREVENTTYPE_EXCESSPCS = "ExcessPcs"; //取消赎回超限用户事件

	/**
	 * 业务标识，用来标识业务是否导出，没有这个不叫导出
	 */
	public static final String CNST_EXPORT_MODE = "exportmode";
	/**
	 * 机构基础信息导出业务标识
	 */
	public static final String CNST_MAP_KEY_SYSINFO_AGENCYINFOBASE = "sysinfo_agencyInfoBase";
	/**
	 * 销售商基本配置导出业务标识
	 */
	public static final String CNST_MAP_KEY_SYSINFO_NETINFOLIST = "sysinfo_netInfoList";
	/**
	 * 销售商参数定义
	 */
	public static final String CNST_MAP_KEY_SYSINFO_AGENCYPARAMETEREDIT = "sysinfo_agencyParameterEdit";
	/**
	 * 前台展示全部字符串定义
	 */
	public static final String CNST_STR_ALL = "全部";

	/**
	 * 静态的message为websocket
	 */
	public static final String CNST_STR_WEBSOCKET = "websocket";
	/**
	 * websocket消息类型---定时定量定制任务
	 */
	public static final String CNST_STR_WEBSOCKET_TOPICNAME_BATCHDEALCTL = "processBatchDealCtl";

	/**
	 * websocket消息类型---业务消息提示
	 */
	public static final String CNST_STR_WEBSOCKET_TOPICNAME_HINTLOG = "processHintLog";
	/**
	 * websocket消息类型---字典项更新---accodictionary
	 */
	public static final String CNST_STR_WEBSOCKET_MSGTYPE_DICTIONARY = "dictionary";

	/**
	 * Unlike the numeric business lists further down, every two-letter code here is followed by
	 * ";", including the last one. String.split(";") drops the trailing empty entry, so "BE;"
	 * yields one element. A substring test should include the ";" so that one code does not match
	 * inside another.
	 */
	public static final String CNST_BIZ_HISOLUTION_CHGFD = "SO;IO;SI;MO;";
	public static final String CNST_BIZ_HISOLUTION_CHGFD_I = "SS;MI;";
	public static final String CNST_BIZ_HISOLUTION_RDM = "BE;";
	/**
	 * 获取基金信息异常返回信息
	 */
	public static final String CNST_MSG_FUNDINFO_QUERY_FAILED = "获取基金信息异常";

	/**
	 * 获取净值流水异常返回信息
	 */
	public static final String CNST_MSG_NETVALUEDAY_QUERY_FAILED = "净值流水获取服务执行异常";

	/**
	 * 获取销售商信息异常返回信息
	 */
	public static final String CNST_MSG_AGENCYINFO_QUERY_FAILED = "销售商信息获取服务执行异常";
	/**
	 * 分红即期、延期可选快速修改参数定义Key
	 */
	public static final String CNST_PARAM_DELAY_CONFIRM = "DelayConfirm";
	/**
	 * 清盘天数返回实际天数（包含节假日，非工作日）快速修改参数定义Key
	 */
	public static final String CNST_PARAM_RDM_DATE_CAL_TYPE = "RdmDateCalType";

	/**
	 * 确认派发单上是否需要处理认购收费 ---快速修改参数定义Key
	 */
	public static final String CNST_IOFLOW_SERVICEFARE = "INPUTSERVICEFARE";
	/**
	 * 发起交易权限（控制购买方式） 快速参数修改
	 */
	public static final String CNST_PARAM_LOAD_SALE_QUALIFY_TYPE = "LoadSaleQualifyType";
	/**
	 * 快速修改参数的key--默认参与分级A/B计算份额类型
	 */
	public static final String CNST_PARAM_SHARE_TYPES = "ShareTypes";
	/**
	 * 快速修改参数的key--申请确认合同服务版本
	 */
	public static final String CNST_PARAM_CONTRACT_DATE = "ContractDate";
	/**
	 * 开放参数设置外部转出拉日程
	 */
	public static final String CNST_OUTBUSINFLAG_CUSTODY_TRANSFER = "026";
	/**
	 * These codes continue the three-digit sequence from "026" and keep their leading zero.
	 * Converting them to a number would turn "027" into 27, which no longer matches the stored
	 * code.
	 */
	public static final String CNST_OUTBUSINFLAG_CUSTODY_TRANSFER_IN = "027";
	public static final String CNST_OUTBUSINFLAG_CUSTODY_TRANSFER_OUT = "028";
	public static final String CNST_OUTBUSINFLAG_MODIFY_PROFIT_SCHEMA = "029";
	/**
	 * 有效
	 */
	public static final String CNST_STATUS_EFFECTIVE = "1";

	/**
	 * 失效
	 */
	public static final String CNST_STATUS_INEFFECTIVE = "0";

	/**
	 * Both template codes are nine digits with leading zeros and differ only in the first digit.
	 * They must stay Strings, because parsing them as numbers would lose the zeros.
	 */
	public static final String CNST_STR_COPY_TA_TEMPLATE_CODE = "000000101";
	public static final String CNST_STR_COPY_MANAGER_TEMPLATE_CODE = "100000101";

	public static final String CNST_STR_COPY_COMMON_CSERIALNO_JRES = "JRES";
	public static final String CNST_STR_COPY_COMMON_CSERIALNO_CUR = "CUR";
	public static final String CNST_STR_COPY_COMMON_CSERIALNO_UFT = "UFT";

	/**
	 * 复制需要的表
	 */
	public static final String[] CNST_STR_COPY_TABLE_NAME = {"ta_tinterfaceset", "ta_tinterfaceclass", "ta_tinterfaceverinfo",
			"ta_tinterfacefiledefine", "ta_tfilefield",
			"ta_tinterindexfile", "ta_tfundsharetype", "ta_tmonitorcontent", "ta_tflowconfig", "ta_thintinfo",
			"ta_taccoserialno", "ta_tmonitortradestat", "ta_tsblmtexcept", "ta_tstatusbizlimit",
			"ta_tbakconfig", "ta_tagebizlimit", "ta_treliqtable"
			};

	/**
	 * 快速修改参数二级托管的key
	 */
	public static final String CNST_PARAM_SECOND_ACCO_HOLD = "SecondAccoHold";
	/**
	 * T0实时清算
	 */
	public static final String CNST_PARAM_T0_REALTIME_LIQUDATE = "T0RealTimeLiqudate";
	/**
	 * 快速修改参数冻结份额key
	 */
	public static final String CNST_PARAM_GY_FROZEN_SHARE = "GYFrozenShare";
	/**
	 * 快速修改参数证券资管key
	 */
	public static final String CNST_PARAM_STOCK_TA = "StockTA";
	/**
	 * 快速修改参数短周期SCF key
	 */
	public static final String CNST_PARAM_SHORT_CYCLE_FINANCE = "ShortCycleFinance";
	/**
	 * 分级是否根据持有期拆分基金份额
	 */
	public static final String CNST_PARAM_SHARE_CLASS_BY_HOLD_DAY = "ShareClassByHoldDay";
	/**
	 * 分红是否计算分份额明细
	 */
	public static final String CNST_PARAM_INCOME_TO_SHARE_DETAIL = "IncomeToShareDetail";
	/**
	 * 存储点 强减份额
	 */
	public static final String CNST_SAVEPOING_FORCE_DECREASE_SHARE = "forceDecreaseShare";
	/**
	 * 存储点  计算份额
	 */
	public static final String CNST_SAVEPOINT_PREPARE_SHARE_DETAIL = "prepareShareDetail";


	/**
	 * //先入先出参数【OtherTradeFIFO】
	 */
	public static final String CNST_PARAM_OTHER_TRADE_FIFO = "OtherTradeFIFO";
	/**
	 * 保护期类型：赎回保护
	 */
	public static final String CNST_PROTECT_FOR_RED = "PROTECTFORRED";
	/**
	 * 保护期类型：定投锁定
	 */
	public static final String CNST_PROTECT_SUB = "PROTECTSUB";
	/**
	 * 份额来源类型--调整份额
	 */
	public static final String CNST_SOURCE_TYPE_FROM_ADJUST_SHARE = "6";
	/**
	 * 份额来源类型--认购
	 */
	public static final String CNST_SOURCE_TYPE_FROM_SUBSCRIBE = "0";
	/**
	 * 基金快速修改参数 是否余额宝
	 */

	public static final String CNST_PARAM_IS_YUEBAO = "IsYueBao";
	/**
	 *  快速修改参数 特概入帐后实时确认
	 */

	public static final String CNST_PARAM_SPECIAL_TIES_FIFO = "SpecialtiesFIFO";

	/**
	 * 定期到期自动续约参数
	 */
	public static final String CNST_CARRYOVER_AT_MATURITY = "carryoveratmaturity";

	/**
	 * 无指定ｓｃｆ－自动拆份的特殊计算份额标识
	 */
	public static final String CNST_PARAM_NO_RULE_SCF_FUNDCODE = "NoRuleScfFundCode";

	/**
	 * 快速参数修改 证券化算不准份额
	 */
	public static final String CNST_PARAM_UNCERTAIN_SHORT_CYCLE = "UncertainShortCycle";

	public static final String CNST_TABLENAME_EQUITYFUNDTMP = "ta_tequityfund_tmp";

	/** 权益基金限额限次维护范围:客户账户 **/
	public static final String CNST_EQUITYACCOCTRLRANGE_FUNDACCO = "0";
	/** 权益基金限额限次维护范围:交易账户 **/
	public static final String CNST_EQUITYACCOCTRLRANGE_TRADEACCO = "1";
	/** 权益基金限额限次控制同一帐户类型:不合并(一般为交易账户控制户) **/
	public static final String CNST_EQUITYCTRLCLERK_NOMERGE = "0";
	/** 权益基金限额限次控制同一帐户类型：同一两级管理机构属于一类 **/
	public static final String CNST_EQUITYCTRLCLERK_CLERK = "1";
	/** 权益基金限额限次控制同一帐户类型：同一三级管理机构属于一类 **/
	public static final String CNST_EQUITYCTRLCLERK_CLERKANDRELATIVE = "2";
	public static final String CNST_STR_50 = "50";

	public static final String CNST_TABLENAME_EQUITYACCOCTRL = "ta_tequityaccoctrl";

	/**
	 * 原账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYACCO = "0";
	/**
	 * 原账户受控于代销限制
	 */
	public static final String CNST_SUBFLAG_EQUITYACCOWITHSUBAGC = "1";
	/**
	 * 原账户受控于机构限制
	 */
	public static final String CNST_SUBFLAG_EQUITYACCOWITHCLERK = "2";
	/**
	 * 原账户受控于账户控制表
	 * 不合并，金额账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_NOMERGE_BAL = "0";
	/**
	 * 不合并，数量账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_NOMERGE_MAX = "1";
	/**
	 * 不合并，次数账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_NOMERGE_MIN = "2";
	/**
	 * 合并，数量账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_MERGE_MAX = "3";
	/**
	 * 合并，次数账户控制户
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRL_MERGE_MIN = "4";
	/**
	 * 原账户受控于代销限制和账户控制表
	 * 不合并，代销受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHSUBAGC_NOMERGE = "5";
	/**
	 * 合并，代销受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHSUBAGC_MERGE = "6";
	/**
	 * 原账户受控于机构和账户控制表
	 * 不合并，机构受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHCLERK_NOMERGE = "7";
	/**
	 * 合并，机构受控
	 */
	public static final String CNST_SUBFLAG_EQUITYCTRLWITHCLERK_MERGE = "8";
	/**
	 * These are boxed Integer values, not int constants, so they are not inlined. 365, 360 and 366
	 * lie outside the guaranteed Integer cache of -128 to 127, so two boxed copies can differ
	 * under ==. Compare them with equals or after unboxing.
	 */
	public static final Integer CNST_YEARDAYS_FIXED365 = 365;
	public static final Integer CNST_YEARDAYS_FIXED360 = 360;
	public static final Integer CNST_YEARDAYS_FIXED366 = 366;

	/**
	 * 日期最小值/最大值
	 */
	public static final Integer CNST_DATE_MIN = 19000101;
	/**
	 * Dates here are eight-digit year, month, day integers. Ordinary integer comparison orders
	 * them by time because the year fills the highest digits, then the month, then the day.
	 * CNST_DATE_MIN and CNST_DATE_MAX are boxed Integer values, so the equals rule above applies
	 * to them as well.
	 */
	public static final Integer CNST_DATE_MAX = 20991231;

	/**
	 * 用户事件:JRSF400权益基金定期定额赎回控制用户事件
	 */
	public static final String CNST_USEREVENTTYPE_EQUITYFUNDMANDREDCTR = "EquityFundMandRedCtr";


	/** 快速修改参数原值校验标志(是否根据注册日来做为原值) **/
	public static final String CNST_ORIVALUE_WITH_REGDATE = "OriValueWithRegDate";

	public static final String CNST_PARAM_IS_SHORT_REGULAR_FUND = "IsShortRegularFund";
	/**
	 * 月定工资基金，不允许非营业日扣款
	 */
	public static final String CNST_PARAM_MONTH_SALARY_FUND = "MonthSalaryFund";
	/**
	 * 允许非营业日扣款
	 */
	public static final String CNST_PARAM_FUND_OPEN_DAY_EXP26 = "FundOpenDayExp26";

	/**
	 * 快速修改参数赎回限制基金到期后赎回期限
	 */
	public static final String CNST_PARAM_REDEEM_LIMIT_EXP_END_DAY = "RedeemLimitExpEndDay";
	/**
	 * 参数名->专户型产品，服务默认传参
	 */
	public static final String CNST_PARAM_PENSION_FUND = "PensionFund";

	/**
	 * 快速参数修改 净值型理财产品
	 */
	public static final String CNST_NET_FLOAT_PRODUCT = "NetFloatProduct";

	/**
	 * 费用归属方式
	 */
	public static final String CNST_FAREBELONG_MODE = "FarebelongMode";

	/**
	 * 赎回返款模式
	 */
	public static final String CNST_BACK_FARE_MODE = "BackFareMode";

	/**
	 * 快速修改参数 托管银行
	 */
	public static final String CNST_PARAM_BANK_DEPOSIT_PRODUCT = "BankDepositProduct";

	/**
	 * 快速修改参数  类托管银行
	 */
	public static final String CNST_PARAM_BANK_CLASS_DEPOSIT_PRODUCT = "BankClassDepositProduct";

	/**
	 * 快速修改 传统公募基金  基金账户维护
	 */
	public static final String CNST_PARAM_FUND_CSHARES = "FundCShares";

	/**
	 * 快速修改传统公募基金  基金账户维护 c份额管理费
	 */
	public static final String CNST_PARAM_FUND_C_MANAGER_FARE = "FundCManagerFare";

	/**
	 * C类基金标识
	 */
	public static final String CNST_PARAM_IS_C_SHARE_FUND = "IsCShareFund";

	/**
	 * 参数名->明细精度
	 */
	public static final String CNST_PARAM_DETAIL_PRECISION = "DetailPrecision";

	/**
	 * 快速修改 赎回配对比例限制
	 */
	public static final String CNST_RDM_RATIO_LIMIT = "RdmRatioLimit";
	/**
	 * 快速修改参数，特概入帐后清算前清限制!
	 */
	public static final String CNST_PARAM_FUND_CLEAR_BY_RATIO = "FundClearByRatio";

	/** 产品参数修改 管理费根据客户标识降低 **/
	public static final String CNST_PARAM_MANAGER_FARE_DECREASE = "ManageFareDecrease";
	
	/**
	 * 快速修改 是否必须净值浮动型理财产品
	 */
	public static final String CNST_PARAM_NET_FLOAT_PRODUCT = "NetFloatProduct";

	/**
	 * 快速修改 净值开放型基金赎回暂不返左单位净值(仅保留为到期自动赎回，其他控制放开，主要实现客户直接赎回需归属利润，其他业务不返左) 快速修改
	 */
	public static final String CNST_PARAM_RDM_ADD_UNI_PROFIT = "RdmAddUniProfit";

	/**
	 * 信用产品特殊code
	 */
	public static final String CNST_SPECIALCODE_CREDIT = "CREDIT";

	/**
	 * 快速参数 是否支持信用账户
	 */
	public static final String CNST_PARAM_SUPPORT_CREDIT_ACCO = "SupportCreditAcco";

	/**
	 * 快速参数 返佣返回投顾号
	 */
	public static final String CNST_PARAM_INVEST_ADV_ACCO = "InvestAdvAcco";
	/**
	 * 快速参数 方案
	 */
	public static final String CNST_PARAM_SOLUTION = "Solution";
	/**
	 * 快速参数 是否是组合投资型产品
	 */
	public static final String CNST_PARAM_IS_COMB_INVEST = "IsCombInvest";

	public static final String CNST_PARAM_DEFAULT_BONUS_TYPE = "DefaultBonustype";

	/**
	 * 快速修改 记账场景分红方式
	 */
	public static final String CNST_PARAM_BONUS_TYPE_RECORD ="BonustypeRecord";

	/**
	 * 未付收益转帐
	 */
	public static final String CNST_PARAM_SP_BONUS_RED_FUND ="SpBonusRedFund";

	/**
	 * Codes in these lists are two-digit strings joined by ";" with no trailing separator.
	 * String.split(";") on "03;13;43;44;51;52" gives six entries. "03;13" is a subset of this
	 * list, and "15", "21" and "70" appear in both the transfer-in and TA-or-change lists. Editing
	 * a code in one list can therefore leave the overlapping list out of step.
	 */
	public static final String CNST_BIZS_SHARE_OUT_RDM_CHGO = "03;13;43;44;51;52";
	public static final String CNST_BIZS_SHARE_OUT_TRFO_DCR = "04;06;12;14;20;22;71";
	public static final String CNST_BIZS_SHARE_IN_TRFI_INC = "05;15;21;70";
	public static final String CNST_BIZS_SHARES_IN_TA_OR_CHG = "50;02;15;16;21;70";
	public static final String CNST_BIZS_REDEEM_AND_CHG = "03;13";
	public static final String CNST_BIZS_CHG_UNTSF = "13;12;14";

	/**
	 * 快速参数 赎回配对比例限制
	 */
	public static final String CNST_PARAM_RDM_RATIO_LIMIT = "RdmRatioLimit";

	/**
	 * 分隔符到其正则转义形式的映射
	 */
	public static final Map<String, String> SPLIT_CODE = new HashMap<>(8);

	static {
		// String.split takes a regular expression, so these four delimiters must be passed in
		// escaped form. Unescaped, "|" is an empty alternation that splits between every
		// character, "." matches any character, and a lone "+" or "*" throws
		// PatternSyntaxException. A delimiter with no entry here gets null from get, so callers
		// must handle that case. The initial capacity of 8 holds the four entries under the
		// default 0.75 load factor without a resize.
		SPLIT_CODE.put("|", "\\|");
		SPLIT_CODE.put(".", "\\.");
		SPLIT_CODE.put("+", "\\+");
		SPLIT_CODE.put("*", "\\*");
	}

	public static final String EXTERNAL_CASTYPE_CAS = "CAS";  //CAS流程
	public static final String EXTERNAL_CASTYPE_ABLE = "ABLE"; //ABLE流程

	/**
	 * 默认行高是27
	 */
	public static final int EXCEL_DEFAULTHEIGHT = 27;
	/**
	 * 带入列宽单位的系数
	 */
	public static final int EXCEL_WRATIO = 600;
	/**
	 * 带入行高单位的系数
	 */
	public static final int EXCEL_HRATIO = 10;
	/**
	 * 默认Sheet表的名字
	 */
	public static final String EXCEL_SHEET_NAME = "sheet1";
	/**
	 * 2003版本的允许的最大单一sheet行数
	 */
	public static final int EXCEL_2003_MAXLENGTH = 65536;

	/**
	 * 数据库类型配置Key
	 */
	public static final String TA_DBTYPE = "ta.dbType";
}
