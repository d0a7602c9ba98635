/*
 * Gathers the program's result and error codes as string constants in one interface, so any class
 * can refer to them by name. Each field in an interface is implicitly public, static and final,
 * and each value here is a compile-time constant, so Java copies it into the classes that read it;
 * changing a value means recompiling those classes too. Codes fall into families by prefix: bare
 * numbers for outcome states, "SP-", "CDC-", "WARN-" and "ERROR-". Many codes are paired with a
 * constant ending in _MSG (one ends in _MAG) that holds Chinese message text for the same
 * condition.
 */
package com.wellebex.lightdb.metadata.err;

/**
 * 该类收集并统管应用中的错误代码的定义
 *
 */
public interface ErrorCons {

    /**
     * Outcome code for success, kept as the string "0" and not an int, so callers must compare
     * with equals; "0" and "00" are different codes.
     */
    String SUCCESS = "0";
    /**
     * 0表示成功，<0表示失败
     */
    @Deprecated
    public static final String ERR_BUSI_FAIL    = "-1";
    /**
     * 用户会话时间超时
     */
    public static final String ERR_SESSION_TIMEOUT    = "-2";
    /**
     * 推送失败
     */
    public static final String ERR_PUSH_FAILED = "SP-9998";
    /**
     * 表示出错
     */
    public static final String ERR_FAIL = "SP-9999";

    /**
     * 1表示此次业务需要重做
     */
    public static final String REDO = "1";
    /**
     * Shares the bare-number space with SUCCESS, REDO and the negative codes, so each of these
     * short values must stay distinct from the others.
     */
    public static final String SKIPPED = "2";
    /**
     * Kept as the string "3"; it is told apart from REDO ("1") and SKIPPED ("2") only by exact
     * text.
     */
    public static final String RECIRCLE = "3";

    /**
     * Uses "10", two characters long, so a check on the first character alone would confuse it
     * with REDO ("1"); it must be compared as a whole string.
     */
    public static final String READY = "10";

    /**
     * http请求失败
     */
    public static final String ERR_HTTP_REQUEST_FAIL_NO   = "SP-1000";
    /**
     * Message text for ERR_HTTP_REQUEST_FAIL_NO; from here on, a code and its text are kept as two
     * constants named with the same stem and the suffixes _NO and _MSG.
     */
    public static final String ERR_HTTP_REQUEST_FAIL_MSG  = "http请求失败";
    /**
     * 字符集编码/解码失败
     */
    public static final String ERR_ENCODE_FAIL_NO   = "SP-1001";
    /**
     * Text paired with SP-1001; it covers both encoding and decoding failures under the one code.
     */
    public static final String ERR_ENCODE_FAIL_MSG  = "字符集编码/解码失败";
    /**
     * 数据库连接失败
     */
    public static final String ERR_DATABASE_FAIL_NO     = "SP-1003";
    /**
     * Paired with SP-1003; ERR_DATABASE_NOT_AVAILABLE further down carries its own, longer text
     * for a failed database connection.
     */
    public static final String ERR_DATABASE_FAIL_MSG    = "数据库连接失败";
    /**
     * 访问网关转发错误
     */
    public static final String ERR_GATEWAY_FAWARD_FAIL_NO  = "SP-1004";
    public static final String ERR_GATEWAY_FAWARD_FAIL_MSG = "网关转发失败";
    /**
     * 计数器不存在
     */
    public static final String ERR_SERIAL_COUNTER_NOTEXIST_NO  = "SP-1005";
    /**
     * Text for SP-1005; SP-1006, SP-1007 and SP-1031 nearby cover the other counter failures, so
     * pick the code by which step failed.
     */
    public static final String ERR_SERIAL_COUNTER_NOTEXIST_MSG = "计数器不存在";
    /**
     * 更新计数器失败
     */
    public static final String ERR_UPD_SERIAL_COUNTER_FAIL_NO  = "SP-1006";
    public static final String ERR_UPD_SERIAL_COUNTER_FAIL_MSG = "更新计数器失败";
    /**
     * 不支持的计数器
     */
    public static final String ERR_UNSUPPORT_SERIAL_COUNTER_NO  = "SP-1007";
    public static final String ERR_UNSUPPORT_SERIAL_COUNTER_MSG = "未支持的计数器";
    /**
     * 字段不存在或被禁止访问
     */
    public static final String ERR_NO_SUCH_FIELD_OR_FORBIDDEN = "SP-1008";
    /**
     * 在操作数据表的过程出现异常
     */
    public static final String ERR_SQL_ERROR = "SP-1009";
    /**
     * 在查询数据表时出现异常
     */
    public static final String ERR_SQL_SELECT_ERROR = "SP-1010";
    /**
     * 在更新数据表时出现异常
     */
    public static final String ERR_SQL_UPDATE_ERROR = "SP-1011";
    /**
     * 校验失败
     */
    public static final String ERR_VERIFY_FAILED = "SP-1012";
    /**
     * 版本错误
     */
    public static final String ERR_VERSION_ERROR = "SP-1013";
    /**
     * 状态错误
     */
    public static final String ERR_STATUS_ERROR = "SP-1014";
    /**
     * 记录已存在
     */
    public static final String ERR_SP_RECORD_EXISTS = "SP-1015";
   /**
    * 保存数据错误
    */
    public static final String ERR_SQL_WRITE_ERROR = "SP-1016";
    /**
     * 审批未通过
     */
    public static final String ERR_AUTH_FAILED = "SP-1017";
    /**
     * 解析Excel模板失败
     */
    public static final String ERR_PARSE_EXCEL_TEMPLATE_FAILED = "SP-1018";
    /**
     * 非复核操作
     */
    public static final String ERR_RECHECK_NOT = "SP-1019";
    /**
     * 文件不存在
     */
    public static final String ERR_FILE_NOTEXIT = "SP-1020";
    /**
     * 文件格式错误
     */
    public static final String ERR_FILE_FORMAT = "SP-1021";
    /**
     * 菜单已存在
     */
    public static final String ERR_MENU_EXIT = "SP-1022";
    /**
     * 出现无效值
     */
    public static final String ERR_GARBAGE_VALUE = "SP-1023";

    /**
     * 未授权
     */
    public static final String ERR_HTTP_UNAUTHORIZED = "SP-401";
    /**
     * 不支持的SQL语法
     */
    public static final String ERR_NOT_SUPPORT_SQL_SYNTAX = "SP-1024";

    /**
     * Carries no Javadoc and no _MSG partner; its meaning rests on its name alone.
     */
    public static final String ERR_FILE_COPY_FAILED = "SP-1025";
    /**
     * TA代码不能为空
     */
    public static final String ERR_TA_CODE_NOT_NULL = "SP-1026";

    /**
     * 配置缺失
     */
    public static final String ERR_CONFIG_MISSING = "SP-1027";

    /**
     * 无法访问MTA
     */
    public static final String ERR_CANNOT_ACCESS_MTA = "SP-1028";
    /**
     * 错误代码已存在
     */
    public static final String ERR_ERRORCODE_EXIT = "SP-1029";
    /**
     * Text for SP-1029, the code for an error code that already exists.
     */
    public static final String ERR_ERRORCODE_EXIT_MSG = "错误代码已存在";
    /**
     * mpp必须是DEFAULT或分片键
     */
    public static final String ERR_MPP_MUST_DEFAULT_OR_SHARD = "SP-1030";
    /**
     * 查询计数器出现异常
     */
    public static final String ERR_QUERY_SERIAL_COUNTER_FAIL = "SP-1031";
    /**
     * topic未注册
     */
    public static final String ERR_TOPIC_NAME_ISNOT_REGISTERED = "SP-1032";
    /**
     * 错误的参数格式
     */
    public static final String ERR_BS_BAD_PARAM = "SP-1033";
    /**
     * 当前用户无权限
     */
    public static final String ERR_COMMON_NOAUTH = "SP-1034";
    /**
     * Text for SP-1034; unlike most messages here it also tells the reader what to do next, which
     * is to ask an administrator for access.
     */
    public static final String ERR_COMMON_NOAUTH_MSG = "无操作权限，请联系管理员授权";
    /**
     * 当前用户没有TA代码
     */
    public static final String ERR_URL_IS_NO_TA_CODE = "SP-1035";
    /**
     * Text for SP-1035, which tells the user to have an administrator assign TA rights to the
     * current account.
     */
    public static final String ERR_URL_IS_NO_TA_CODE_MSG = "用户不能没有TA代码，请联系管理员给当前用户分配TA权限";
    /**
     * 配置错误
     */
    public static final String ERR_CONFIG_NOT_RIGHT = "SP-1036";
    /**
     * 数据源没有SqlSession
     */
    public static final String ERR_DATASOURCE_HAS_NO_SQLSESSION = "SP-1037";

    /**
     * 服务未配置method
     */
    public static final String ERR_SERVICE_NOT_CONFIG_METHOD = "SP-1038";

    /**
     * 服务代码为空
     */
    public static final String ERR_SERVICE_CODE_CANNOT_NULL = "SP-1039";

    /**
     * 未找到该服务
     */
    public static final String ERR_SERVICE_NOT_FOUND = "SP-1040";

    /**
     * 当前服务的类型不支持
     */
    public static final String ERR_UNSUPPORT_SERVICE_TYPE = "SP-1041";

    /**
     * 当前服务类型未实现
     */
    public static final String ERR_SERVICE_TYPE_UNIMPLEMENT = "SP-1042";

    /**
     * 校验服务失败
     */
    public static final String ERR_SERVICE_VALIDATE_FAILED = "SP-1043";

    /**
     * 当前数据库版本不支持
     */
    public static final String ERR_UNSUPPORT_DB_VERSION = "SP-1044";

    /**
     * 获取数据源失败
     */
    public static final String ERR_GET_DATASOURCE_FAIL = "SP-1045";

    /**
     * CDC数据持久化失败
     */
    public static final String ERR_CDC_PRODUCER_PERSISTENT_FAILED = "CDC-0001";

    /**
     * 违反非空字段约束
     */
    public static final String ERR_NOT_NULL_FIELD_VIOLATED = "CDC-0002";

    /**
     * 前缀不合法
     */
    public static final String ERR_INVALID_DS_PREFIX = "SP-1046";

    /**
     * 文件不存在
     */
    public static final String ERR_FILE_IS_NOT_EXIST = "SP-1047";

    /**
     * Text for SP-1047; ERR_FILE_NOTEXIT (SP-1020) names the same condition under another value,
     * and because callers match by exact string the two codes are not interchangeable.
     */
    public static final String ERR_FILE_IS_NOT_EXIST_MSG = "文件不存在";

    /**
     * The conversion-to-text codes run XML (SP-1048), CSV (SP-1049) and, further down, DBF
     * (SP-1053); each has its own _MSG partner.
     */
    public static final String ERR_XML_TO_TXT = "SP-1048";
    public static final String ERR_XML_TO_TXT_MSG = "xml转txt异常";
    public static final String ERR_CSV_TO_TXT = "SP-1049";
    public static final String ERR_CSV_TO_TXT_MSG = "csv转txt异常";

    /**
     * 查询条件名称已经存在
     */
    public static final String ERR_QUERY_CONDITION_EXIST = "SP-1050";
    /**
     * Text for SP-1050, raised when a query condition name is already taken.
     */
    public static final String ERR_QUERY_CONDITION_EXIST_MSG = "查询条件名称已经存在";

    /**
     * 指定批次的文件监控结果数据为空
     */
    public static final String ERR_FILE_MONITOR_RESULT_EMPTY = "WARN-1051";
    /**
     * Paired with the one code here that uses the "WARN-" prefix; its number sits between SP-1050
     * and SP-1052, but a check for the "SP-" prefix will not match it.
     */
    public static final String ERR_FILE_MONITOR_RESULT_EMPTY_MSG = "指定批次的文件监控结果数据为空";
    /**
     * jrescloud.properties加载失败
     */
    public static final String ERR_JRESCLOUD_PROPERTIES_LOAD_FAILED = "SP-1052";

    /**
     * Third of the conversion-to-text codes, alongside SP-1048 and SP-1049.
     */
    public static final String ERR_DBF_TO_TXT = "SP-1053";
    public static final String ERR_DBF_TO_TXT_MSG = "dbf转txt异常";

    /**
     * A CDC-related code filed under the "SP-" prefix, not under "CDC-" like SP-1054's neighbours
     * CDC-0001 and CDC-0002; a filter by prefix sorts them apart.
     */
    public static final String ERR_CDC_RESULTSET_IS_EMPTY = "SP-1054";

    /**
     * Also CDC-related and also under "SP-"; it has no message constant.
     */
    public static final String ERR_INVALID_CDC_TOPIC = "SP-1055";

    /**
     * 参数异常
     */
    public static final String ERROR_PARAM = "SP-1056";
    /**
     * Text for SP-1056; ERROR_PARAM_NULL (SP-1065) and ERR_BS_BAD_PARAM (SP-1033) name narrower
     * parameter faults.
     */
    public static final String ERROR_PARAM_MSG = "参数异常";
    /**
     * 服务执行失败
     */
    public static final String ERROR_SERVICE_EXEC = "SP-1057";
    public static final String ERROR_SERVICE_EXEC_MSG = "服务执行失败";
    /**
     * 数据同步异常
     */
    public static final String ERROR_DATA_SYNC = "SP-1058";
    public static final String ERROR_DATA_SYNC_MSG = "数据同步异常";
    /**
     * 存在重复数据
     */
    public static final String ERROR_DATA_DUPLICATE = "SP-1059";
    public static final String ERROR_DATA_DUPLICATE_MSG = "存在重复数据";
    /**
     * 校验服务配置异常
     */
    public static final String ERROR_VERIFY_SERVICE_CONFIG = "SP-1060";
    /**
     * Text for SP-1060, reached under the name ending _MAG, not _MSG.
     */
    public static final String ERROR_VERIFY_SERVICE_CONFIG_MAG = "校验服务配置异常";
    /**
     * 获取待办错误
     */
    public static final String ERROR_GETTASK = "SP-1061";
    public static final String ERROR_GETTASK_MSG = "获取待办错误";

    /**
     * 保存待办错误
     */
    public static final String ERROR_SAVETASK = "SP-1062";
    /**
     * Text for ERROR_SAVETASK (SP-1062); ERROR_SAVE_TASK (SP-1063) differs only by an underscore
     * but carries another code and text, so the exact name decides which one is raised.
     */
    public static final String ERROR_SAVETASK_MSG = "保存待办错误";

    /**
     * 待办确认错误
     */
    public static final String ERROR_SAVE_TASK = "SP-1063";
    /**
     * Text for ERROR_SAVE_TASK (SP-1063), the code for a failed task confirmation, not the save
     * error at SP-1062.
     */
    public static final String ERROR_SAVE_TASK_MSG = "待办确认错误";

    /**
     * 获取总数错误
     */
    public static final String ERROR_SUM_TASK = "SP-1064";
    public static final String ERROR_SUM_TASK_MSG = "获取总数错误";

    /**
     * 参数为空
     */
 	public static final String ERROR_PARAM_NULL = "SP-1065";
	/**
	 * Text for SP-1065; a value is present but badly formed, and that case belongs to ERROR_PARAM
	 * or ERR_BS_BAD_PARAM instead.
	 */
	public static final String ERROR_PARAM_NULL_MSG = "参数为空";

	/**
     * 关联数据不存在,保存错误
     */
 	public static final String ERROR_ASSOCIATED_DATA_NOTEXIST = "SP-1066";
	public static final String ERROR_ASSOCIATED_DATA_NOTEXIST_MSG = "关联数据不存在,保存错误";
	
	/**
     * 关联角色或用户不能同时为空
     */
 	public static final String ERROR_ASSOCIATED_ROLE_OR_USER_NOTEXIST = "SP-1067";
 	/**
 	 * Text for SP-1067, which applies only when the role and the user are both empty; one of them
 	 * alone is enough to avoid it.
 	 */
 	public static final String ERROR_ASSOCIATED_ROLE_OR_USER_NOTEXIST_MSG = "关联角色或用户不能同时为空";
 	
 	/**
     * 关联外呼组或用户不能同时为空
     */
 	public static final String ERROR_ASSOCIATED_OUTBOUNDGROUP_OR_USER_NOTEXIST = "SP-1068";
 	/**
 	 * Text for SP-1068, which applies only when the outbound group and the user are both empty.
 	 */
 	public static final String ERROR_ASSOCIATED_OUTBOUNDGROUP_OR_USER_NOTEXIST_MSG = "关联外呼组或用户不能同时为空";
 	
 	/**
     * 待办标识符错误
     */
 	public static final String ERROR_TASK_TAG = "SP-1069";
 	public static final String ERROR_TASK_TAG_MSG = "待办标识符错误";
 	
 	/**
     * 待办标识或确认消息为空
     */
 	public static final String ERROR_TASK_TAG_NULL = "SP-1070";
 	/**
 	 * Text for SP-1070, which covers either the task tag or the confirmation message being empty;
 	 * SP-1076 covers the same for a set of tags.
 	 */
 	public static final String ERROR_TASK_TAG_NULL_MSG = "待办标识或确认消息为空";
 	
 	/**
     * 待办为空
     */
 	public static final String ERROR_TASK_NULL = "SP-1071";
 	public static final String ERROR_TASK_NULL_MSG = "待办为空";
 	
 	/**
     * 删除待办错误
     */
	public static final String ERROR_DELTASK = "SP-1072";
 	/**
 	 * Text for ERROR_DELTASK (SP-1072); the rules on which tasks may be deleted have their own
 	 * codes, SP-1080 and SP-1081.
 	 */
 	public static final String ERROR_DELTASK_MSG = "删除待办错误";
 	/**
     * 操作状态检查不合法
     */
	public static final String ERROR_OPERATION_STATUS = "SP-1073";
 	public static final String ERROR_OPERATION_STATUS_MSG = "操作状态检查不合法";
 
 	/**
 	 * Unlike its neighbours this code has no Javadoc; the text on the next line is its only
 	 * description.
 	 */
 	public static final String ERROR_OPERATION = "SP-1074";
	public static final String ERROR_OPERATION_MSG = "操作后台错误";
	/**
     * 您无权限处理该待办
     */
	public static final String ERROR_OPERATION_PERMISSION_TASK = "SP-1075";
	/**
	 * Text for SP-1075, the code for a user acting on a task that is not theirs to handle.
	 */
	public static final String ERROR_OPERATION_PERMISSION_TASK_MSG = "您无权限处理该待办";
	/**
     * 待办标识集合或确认消息为空
     */
	public static final String ERROR_IDENTIFICATION_OR_CONFIRMATION = "SP-1076";
	/**
	 * Text for SP-1076, the plural form of SP-1070: the set of task tags, or the confirmation
	 * message, is empty.
	 */
	public static final String ERROR_IDENTIFICATION_OR_CONFIRMATION_MSG = "待办标识集合或确认消息为空";
	/**
     * 处理外呼提醒错误
     */
	public static final String ERROR_OUTBOUND_HANDLING = "SP-1077";
	public static final String ERROR_OUTBOUND_HANDLING_MSG = "处理外呼提醒错误";
	/**
     * 获取最近待处理待办错误
     */
	public static final String ERROR_LAST_TASK = "SP-1078";
	public static final String ERROR_LAST_TASK_MSG = "获取最近待处理待办错误";
	
	/**
     * 操作数据不存在
     */
 	public static final String ERROR_NOT_EXIST = "SP-1079";
 	/**
 	 * Text for SP-1079, used when the data an operation targets is absent.
 	 */
 	public static final String ERROR_NOT_EXIST_MSG = "操作数据不存在";
 	
	/**
     * 只有本人新增的待发布待办才可以删除
     */
	public static final String ERROR_NOT_DEL_TASK = "SP-1080";
 	/**
 	 * Text for ERROR_NOT_DEL_TASK (SP-1080): only tasks still waiting to be published and added by
 	 * the same user may be deleted.
 	 */
 	public static final String ERROR_NOT_DEL_TASK_MSG = "只有本人新增的待发布待办才可以删除";
 	
	/**
     * 只有待发布和处理中的待办可以删除
     */
 	public static final String ERROR_NOT_DELTASK = "SP-1081";
 	/**
 	 * Text for ERROR_NOT_DELTASK (SP-1081), whose name differs from SP-1080's only by an
 	 * underscore: only tasks waiting to be published or in progress may be deleted.
 	 */
 	public static final String ERROR_NOT_DELTASK_MSG = "只有待发布和处理中的待办可以删除";
 	
 	/**
     * 参数复核待办数据错误
     */
 	public static final String ERROR_RECHECK_PARAM = "SP-1082";
 	public static final String ERROR_RECHECK_PARAM_MSG = "参数复核待办数据错误";
 	/**
     * 服务参数错误
     */
 	public static final String ERROR_SERVICE_PARAM_EXEC = "SP-1083";
 	public static final String ERROR_SERVICE_PARAM_EXEC_MSG = "服务参数错误";
 	/**
     * 数据同步参数异常
     */
 	public static final String ERROR_DATA_PARAM_SYNC = "SP-1084";
 	public static final String ERROR_DATA_PARAM_SYNC_MSG = "数据同步参数异常";
 	/**
     * 报表渲染错误
     */
 	public static final String ERROR_REPORT_RENDER = "SP-1085";
 	/**
 	 * The report codes run in order from SP-1085 to SP-1095, and each has its own message.
 	 */
 	public static final String ERROR_REPORT_RENDER_MSG = "报表渲染错误";
 	/**
     * relation解析错误
     */
 	public static final String ERROR_REPORT_RELATION = "SP-1086";
 	public static final String ERROR_REPORT_RELATION_MSG = "relation解析错误";	
 	/**
     * 数据分组错误
     */
	public static final String ERROR_REPORT_DATAGROUP = "SP-1087";
 	public static final String ERROR_REPORT_DATAGROUP_MSG = "数据分组错误";	
	/**
     * 查询报表错误
     */
	public static final String ERROR_REPORT_QUERY = "SP-1088";
 	public static final String ERROR_REPORT_QUERY_MSG = "查询报表错误";	
 	/**
     * 报表必填项为空，保存失败
     */
	public static final String ERROR_REPORT_SAVE = "SP-1089";
 	/**
 	 * Text for SP-1089, which means a required report field is empty, so the save did not happen.
 	 */
 	public static final String ERROR_REPORT_SAVE_MSG = "报表必填项为空，保存失败";	
 	/**
     * 报表关联的TabCode为空
     */
 	public static final String ERROR_REPORT_TABCODE = "SP-1090";
 	public static final String ERROR_REPORT_TABCODE_MSG = "报表关联的TabCode为空";
 	/**
     * 报表页面编排配置为空
     */
 	public static final String ERROR_REPORT_PAGEDESIGN_CONFIG = "SP-1091";
 	public static final String ERROR_REPORT_PAGEDESIGN_CONFIG_MSG = "报表页面编排配置为空";	
 	/**
     * 报表模板文件不存在
     */
 	public static final String ERROR_REPORT_TEMPLATE = "SP-1092";
 	public static final String ERROR_REPORT_TEMPLATE_MSG = "报表模板文件不存在";
 	/**
     * 报表配置错误
     */
 	public static final String ERROR_REPORT_CONFIG = "SP-1093";
 	public static final String ERROR_REPORT_CONFIG_MSG = "报表配置错误";	
 	/**
     * 报表自定义列数据更新失败
     */
 	public static final String ERROR_REPORT_CUSTOM_COLUMN = "SP-1094";
 	public static final String ERROR_REPORT_CUSTOM_COLUMN_MSG = "报表自定义列数据更新失败";	
 	/**
     * 文件导出错误
     */
 	public static final String ERROR_REPORT_EXPORT = "SP-1095";
 	/**
 	 * Text for SP-1095, last of the report codes; it names a general file export error.
 	 */
 	public static final String ERROR_REPORT_EXPORT_MSG = "文件导出错误";
 	
 	/**
     * 无法计算出所属分库
     */
 	public static final String ERROR_CALCULATE_SUB_TREASURY = "SP-1096";
 	/**
 	 * Text for SP-1096, raised when the sub-database cannot be worked out.
 	 */
 	public static final String ERROR_CALCULATE_SUB_TREASURY_MSG = "无法计算出所属分库";
 	
 	/**
     * 数据加载错误
     */
 	public static final String ERROR_DATA_LOAD = "SP-1097";
 	public static final String ERROR_DATA_LOAD_MSG = "数据加载错误";
 	/**
     * 文件打开失败
     */
 	public static final String ERROR_FILE_OPEN = "SP-1098";
 	public static final String ERROR_FILE_OPEN_MSG = "文件打开失败";

    /**
     * 文件写入失败
     */
    public static final String ERROR_FILE_WRITE = "SP-1099";
    /**
     * After SP-1099 the next code is SP-1101, so the numbers here are not a continuous run.
     */
    public static final String ERROR_FILE_WRITE_MSG = "文件写入失败";

    /**
     * 文件关闭失败
     */
    public static final String ERROR_FILE_CLOSE = "SP-1101";
    public static final String ERROR_FILE_CLOSE_MSG = "文件关闭失败";
    /**
     * 关闭sftp失败
     */
    public static final String ERROR_SFTP_CLOSE = "SP-1102";
    /**
     * Text for SP-1102, a failure when closing an SFTP connection; SP-1103 covers a failed remote
     * connection.
     */
    public static final String ERROR_SFTP_CLOSE_MSG = "关闭sftp失败";
    /**
     * 远程连接失败
     */
    public static final String ERROR_REMOTE_CONNECT = "SP-1103";
    public static final String ERROR_REMOTE_CONNECT_MSG = "远程连接失败";

    /**
     * 会话不存在
     */
    public static final String ERROR_SESSION_NOT_EXIST = "SP-1104";
    public static final String ERROR_SESSION_NOT_EXIST_MSG = "会话不存在";

    /**
     * 字典不存在
     */
    public static final String ERROR_DICT_NOT_EXIST = "SP-1105";
    public static final String ERROR_DICT_NOT_EXIST_MSG = "字典不存在";

    /**
     * 获取系统Serial Number错误
     */
	public static final String ERROR_GET_SERIAL_NUMBER = "SP-1106";
    /**
     * Text for SP-1106, a failure to get the system serial number.
     */
    public static final String ERROR_GET_SERIAL_NUMBER_MSG = "获取系统Serial Number错误";

    /**
     * 解密失败
     */
	public static final String ERROR_DECRYPT= "SP-1107";
    public static final String ERROR_DECRYPT_MSG = "解密失败";

    /**
     * 翻译方式不正确
     */
    public static final String ERROR_TRANSLATE= "SP-1108";
    public static final String ERROR_TRANSLATE_MSG = "翻译方式不正确";
    /**
     * 目标服务器已断开连接！
     */
    public static final String ERROR_SERVER_DISCNNECT= "SP-1110";
    /**
     * Text for SP-1110, raised when the target server has disconnected.
     */
    public static final String ERROR_SERVER_DISCNNECT_MSG = "目标服务器已断开连接！";
    /**
     * 复核错误
     */
    public static final String ERROR_RECHECK= "SP-1111";
    public static final String ERROR_RECHECK_MSG = "复核错误";

    /**
     * 文件上传失败
     */
    public static final String ERROR_FILE_UPLOAD = "SP-1112";
    public static final String ERROR_FILE_UPLOAD_MSG = "文件上传失败";
    /**
     * 文件下载失败
     */
    public static final String ERROR_FILE_DOWNLOAD = "SP-1113";
    /**
     * File transfer and file system codes run from SP-1112 to SP-1115: upload, download, delete
     * and create directory.
     */
    public static final String ERROR_FILE_DOWNLOAD_MSG = "文件下载失败";

    /**
     * 文件删除失败
     */
    public static final String ERROR_FILE_DELETE = "SP-1114";
    public static final String ERROR_FILE_DELETE_MSG = "文件删除失败";
    /**
     * 创建目录失败
     */
    public static final String ERROR_CREATE_DIR = "SP-1115";
    public static final String ERROR_CREATE_DIR_MSG = "创建目录失败";
    /**
     * 表达式编译出错
     */
    public static final String ERROR_COMPILE = "SP-1116";
    /**
     * Text for SP-1116, raised when an expression fails to compile.
     */
    public static final String ERROR_COMPILE_MSG = "表达式编译出错";

    /**
     * The three data codes SP-1117 to SP-1119 (format, range, validation) carry no Javadoc; their
     * _MSG constants give the meaning.
     */
    public static final String ERROR_DATA_FORMAT = "SP-1117";
    public static final String ERROR_DATA_FORMAT_MSG = "数据格式错误";

    public static final String ERROR_DATA_RANGE = "SP-1118";
    public static final String ERROR_DATA_RANGE_MSG = "数据范围错误";

    public static final String ERROR_DATA_VALIDATE = "SP-1119";
    public static final String ERROR_DATA_VALIDATE_MSG = "数据校验失败";

    /**
     * The sync codes SP-1120 to SP-1129 come as bare codes with no _MSG partners; each name gives
     * the failing step (column, unique column, empty or multiple data sources, save, query,
     * delete, update, log query, schedule).
     */
    public static final String ERROR_SYNC_COLUMN = "SP-1120";

    public static final String ERROR_SYNC_UNIQUE_COLUMN = "SP-1121";

    public static final String ERROR_SYNC_EMPTY_DS = "SP-1122";

    public static final String ERROR_SYNC_BOTH_MULTI_DS = "SP-1123";

    public static final String ERROR_SYNC_SAVE = "SP-1124";

    public static final String ERROR_SYNC_QUERY = "SP-1125";

    public static final String ERROR_SYNC_DELETE = "SP-1126";

    public static final String ERROR_SYNC_UPDATE = "SP-1127";

    public static final String ERROR_SYNC_LOG_QUERY = "SP-1128";

    public static final String ERROR_SYNC_SCHEDULE = "SP-1129";

    /**
     * 请先启用通知模块
     */
    public static final String ERROR_NOTIFY_USEABLE = "ERROR-2001";
    /**
     * Text for ERROR-2001, which tells the user to enable the notification module first; the
     * notification codes that follow use the "ERROR-" prefix.
     */
    public static final String ERROR_NOTIFY_USEABLE_MSG = "请先启用通知模块";
    /**
     * A notification code with no message constant.
     */
    public static final String ERROR_NOTIFY_MESSAGE_FAIL = "ERROR-2002";
    /**
     * 查询通知风险等级异常
     */
    public static final String ERROR_NOTIFY_RIST_LEVEL = "ERROR-2003";
    public static final String ERROR_NOTIFY_RIST_LEVEL_MSG = "查询通知风险等级异常";
    /**
     * 查询排班信息异常
     */
    public static final String ERROR_NOTIFY_SCHEDULE = "ERROR-2004";
    public static final String ERROR_NOTIFY_SCHEDULE_MSG = "查询排班信息异常";
    /**
     * 查询发送日志异常
     */
    public static final String ERROR_NOTIFY_SEND_LOG = "ERROR-2005";
    public static final String ERROR_NOTIFY_SEND_LOG_MSG = "查询发送日志异常";
    /**
     * 查询通知模板现异常
     */
    public static final String ERROR_NOTIFY_TEMPLATE = "ERROR-2006";
    public static final String ERROR_NOTIFY_TEMPLATE_MSG = "查询通知模板现异常";
    /**
     * 查询通知用户信息出现异常
     */
    public static final String ERROR_NOTIFY_USER = "ERROR-2007";
    public static final String ERROR_NOTIFY_USER_MSG = "查询通知用户信息出现异常";
    /**
     * 该用户已存在
     */
    public static final String ERROR_NOTIFY_SAME_USER = "ERROR-2008";
    /**
     * Text for ERROR-2008, the code for a duplicate notification user; ERROR-2009 to ERROR-2012
     * flag duplicates of single contact fields.
     */
    public static final String ERROR_NOTIFY_SAME_USER_MSG = "该用户已存在";
    /**
     * 存在相同的手机号
     */
    public static final String ERROR_NOTIFY_SAME_NUMBER = "ERROR-2009";
    /**
     * Text for ERROR-2009, which asks the user to check for a repeated phone number.
     */
    public static final String ERROR_NOTIFY_SAME_NUMBER_MSG = "请检查存在相同的手机号";
    /**
     * 存在相同的邮箱
     */
    public static final String ERROR_NOTIFY_SAME_EMAIL = "ERROR-2010";
    public static final String ERROR_NOTIFY_SAME_EMAIL_MSG = "请检查存在相同的邮件";
    /**
     * 存在相同的微信号
     */
    public static final String ERROR_NOTIFY_SAME_WECHAT = "ERROR-2011";
    public static final String ERROR_NOTIFY_SAME_WECHAT_MSG = "请检查存在相同的微信号";
    /**
     * 存在相同的钉钉号
     */
    public static final String ERROR_NOTIFY_SAME_DINGDING = "ERROR-2012";
    public static final String ERROR_NOTIFY_SAME_DINGDING_MSG = "请检查存在相同的钉钉号";
    /**
     * 新增通知用户信息异常
     */
    public static final String ERROR_NOTIFY_ADD_USER = "ERROR-2013";
    public static final String ERROR_NOTIFY_ADD_USER_MSG = "新增通知用户信息异常";
    /**
     * 更新通知用户信息异常
     */
    public static final String ERROR_NOTIFY_UPDATE_USER = "ERROR-2014";
    public static final String ERROR_NOTIFY_UPDATE_USER_MSG = "更新通知用户信息异常";
    /**
     * 获取流程模板失败
     */
	public static final String ERROR_PROCESS_TEMPLATE = "ERROR-2015";
	/**
	 * The process template and node codes ERROR-2015 to ERROR-2019 follow; ERROR-2019 has no
	 * message constant.
	 */
	public static final String ERROR_PROCESS_TEMPLATE_MSG = "获取流程模板失败";
    /**
     * 复制流程模板失败
     */
    public static final String ERROR_PROCESS_COPY = "ERROR-2016";
    public static final String ERROR_PROCESS_COPY_MSG = "复制流程模板失败";
    /**
     * 获取所有节点定义失败
     */
    public static final String ERROR_PROCESS_GET_NODES = "ERROR-2017";
    public static final String ERROR_PROCESS_GET_NODES_MSG = "获取所有节点定义失败";
    /**
     * 服务信息导入出现异常
     */
    public static final String ERROR_PROCESS_SERVICE_IMPORT = "ERROR-2018";
    public static final String ERROR_PROCESS_SERVICE_IMPORT_MSG = "服务信息导入出现异常";
    /**
     * 流程执行异常
     */
    public static final String ERROR_PROCESS_EXECUTE = "ERROR-2019";
    /**
     * 系统信息无权查看
     */
    public static final String ERROR_CONFIG_NO_AUTH = "ERROR-2020";
    public static final String ERROR_CONFIG_NO_AUTH_MSG = "系统信息无权查看";
    /**
     * 数据库正在备份
     */
    public static final String ERR_DATABASE_IN_BACKUPING = "ERROR-2021";
    /**
     * Text for ERROR-2021; it says DML is refused while a backup runs, which is narrower than
     * ERROR-2022, where any operation is refused during a restore.
     */
    public static final String ERR_DATABASE_IN_BACKUPING_MSG = "数据库正在备份，不允许执行DML操作！";

    /**
     * 数据库正在恢复
     */
    public static final String ERR_DATABASE_IN_RESTORING = "ERROR-2022";
    public static final String ERR_DATABASE_IN_RESTORING_MSG = "数据库正在恢复，不允许执行任何操作！";

    /**
     * 数据库连接错误
     */
    public static final String ERR_DATABASE_NOT_AVAILABLE = "Could not get JDBC Connection";
    /**
     * Paired with ERR_DATABASE_NOT_AVAILABLE, whose value is the English phrase "Could not get
     * JDBC Connection" rather than a prefixed code, so it will not match any "SP-" or "ERROR-"
     * prefix check.
     */
    public static final String ERR_DATABASE_NOT_AVAILABLE_MSG = "数据库连接失败，请检查数据库状态";

    /**
     * 证书错误
     */
    public static final String ERR_LICENCE_ERR = "ERROR-2024";

    /**
     * 功能未授权
     */
    public static final String ERR_LICENSE_UNAUTHORIZE = "ERROR-2025";
    /**
     * Text for ERROR-2025, used when a feature is not covered by the licence; it tells the user to
     * update the certificate.
     */
    public static final String ERR_LICENSE_UNAUTHORIZE_MSG = "本功能未授权，请更新证书！";
    /**
     * 功能授权已过期
     */
    public static final String ERR_EXPIRED_RESOURCE = "ERROR-2026";
    /**
     * Text for ERROR-2026, used when the licence for a feature has expired; ERR_LICENCE_ERR
     * (ERROR-2024) above has no message.
     */
    public static final String ERR_EXPIRED_RESOURCE_MSG = "本功能授权已过期，请更新证书！";

    /**
     * 待办发布异常
     */
    public static final String ERR_TASK_PUBLISH = "ERROR-2027";
    /**
     * The task process codes ERROR-2027 to ERROR-2029 cover publish, backup and restore, each with
     * its own text.
     */
    public static final String ERR_TASK_PUBLISH_MSG = "待办发布异常！";
    /**
     * 流程备份失败
     */
    public static final String ERR_TASK_BAK = "ERROR-2028";
    public static final String ERR_TASK_BAK_MSG = "流程备份失败！";
    /**
     * 流程恢复失败
     */
    public static final String ERR_TASK_RESUME = "ERROR-2029";
    public static final String ERR_TASK_RESUME_MSG = "流程恢复失败！";

    /**
     * 复核数据重复
     */
    public static final String ERR_RECHECK_UNIQUE = "ERROR-2030";
    /**
     * Text for ERROR-2030, which refuses to submit the same recheck data twice.
     */
    public static final String ERR_RECHECK_UNIQUE_MSG = "复核数据已经存在，不允许重复提交";
    /**
     * 导出权限错误
     */
    public static final String ERR_EXPORT_FILE = "ERROR-2031";
    /**
     * Although the code is named for file export, its text blames missing permission on the file
     * path.
     */
    public static final String ERR_EXPORT_FILE_MSG = "文件路径权限不足，请联系管理员！";


    /**
     * 排序字段错误
     */
    public static final String ERR_PARAM_VERIFY_SORT= "ERROR-2032";
    /**
     * Text for ERROR-2032, a bad sort field; its name starts with EERR_, so it must be referenced
     * exactly as written.
     */
    public static final String EERR_PARAM_VERIFY_SORT_MSG= "排序字段错误！";

    /**
     * 排序方式错误
     */
    public static final String ERR_PARAM_VERIFY_ORDER= "ERROR-2033";
    /**
     * Text for ERROR-2033, a bad sort order, which goes with ERROR-2032; this name also starts
     * with EERR_.
     */
    public static final String EERR_PARAM_VERIFY_ORDER_MSG= "排序方式错误！";

}
