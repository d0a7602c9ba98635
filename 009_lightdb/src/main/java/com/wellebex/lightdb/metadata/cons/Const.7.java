package com.wellebex.lightdb.metadata.cons;

/**
 * Deprecated, so every use of these constants draws a compiler warning. All fields are
 * compile-time String constants, and callers copy the values into their own class files. Changing
 * a value here has no effect on callers until they are recompiled. Map keys are compared as exact,
 * case-sensitive strings, so near-twins here are different keys: "shardingno" and "shardingNo",
 * "tacode" and "taCode", "fundcode" and "fundCode", "flowno" and "flowNo", "liqbatchno" and
 * "liqBatchNo", "tenantid" and "tenantId", "reliqtype" and "reLiqType".
 * CNST_MAP_KEY_PROCESSS_INSTANCE_ID and CNST_MAP_KEY_PROCESS_INSTANCE_ID share the value
 * "processInstanceId", so they address the same map entry.
 */
@Deprecated
public class Const {
    /**
     * key 校验标志
     */
    public static final String CNST_MAP_KEY_CHECK_FLAG = "checkFlag";
    /**
     *业务标志
     */
    public static final String CNST_MAP_KEY_OUT_BUSIN_FLAG = "outbusinflag";

    /**
     * key 基金代码
     */
    public static final String CNST_MAP_KEY_FUND_CODE = "fundcode";

    /**
     * key 网点号
     */
    public static final String CNST_MAP_KEY_AGENCY_NO = "agencyno";

    /**
     * Map key "identitype", used exactly as spelled. Whatever fills the map has to write this same
     * string for a lookup to find it.
     */
    public static final String CNST_MAP_KEY_IDENTITYPE = "identitype";

    /**
     * key 客户类型
     */
    public static final String CNST_MAP_KEY_CUST_TYPE = "custtype";

    /**
     * key 租户ID
     */
    public static final String CNST_MAP_KEY_TENANT_ID = "tenantid";

    /**
     * key TA代码
     */
    public static final String CNST_MAP_KEY_TACODE = "tacode";


    /**
     * key liqbatchno
     */
    public static final String CNST_MAP_KEY_LIQBATCHNO = "liqbatchno";

    /**
     * Map key "timestamp", all lowercase, in line with the other keys of this first group.
     */
    public static final String CNST_MAP_KEY_TIMESTAMP = "timestamp";

    /**
     * key scnno
     */
    public static final String CNST_MAP_KEY_SCNNO = "scnno";

    /**
     * key uuid
     */
    public static final String CNST_MAP_KEY_UUID = "uuid";

    /**
     * key flag
     */
    public static final String CNST_MAP_KEY_FLAG = "flag";

    /**
     * key reliqtype
     */
    public static final String CNST_MAP_KEY_RELIQTYPE = "reliqtype";

    /**
     * key loadpoint
     */
    public static final String CNST_MAP_KEY_LOADPOINT = "loadpoint";

    /**
     * key datastyle
     */
    public static final String CNST_MAP_KEY_DATASTYLE = "datastyle";

    /**
     * key flowno
     */
    public static final String CNST_MAP_KEY_FLOWNO = "flowno";

    /**
     * key shardingno
     */
    public static final String CNST_MAP_KEY_SHARDINGNO = "shardingno";

    /**
     * key shardingNo
     */
    public static final String CNST_MAP_KEY_SHARDINGNO_ = "shardingNo";

    /**
     * key cdate
     */
    public static final String CNST_MAP_KEY_CDATE = "cdate";

    /**
     * key fundaccomin
     */
    public static final String CNST_MAP_KEY_FUNDACCOMIN = "fundaccomin";

    /**
     * key fundaccomax
     */
    public static final String CNST_MAP_KEY_FUNDACCOMAX = "fundaccomax";



    /**
     * key C_MANAGERCODE
     */
    public static final String CNST_MAP_KEY_C_MANAGERCODE = "C_MANAGERCODE";

    /**
     * key C_FUNDCODE
     */
    public static final String CNST_MAP_KEY_C_FUNDCODE = "C_FUNDCODE";

    /**
     * key D_SYSDATE
     */
    public static final String CNST_MAP_KEY_D_SYSDATE = "D_SYSDATE";

    /**
     * autodealflag
     */
    public static final String CNST_MAP_KEY_C_AUTODEALFLAG = "C_AUTODEALFLAG";

    /**
     * shardingno
     */
    public static final String CNST_MAP_KEY_L_SHARDINGNO = "L_SHARDINGNO";

    /**
     * fundaccomin
     */
    public static final String CNST_MAP_KEY_C_FUNDACCOMIN = "C_FUNDACCOMIN";

    /**
     * returnvalue
     */
    public static final String CNST_MAP_KEY_RETURNVALUE = "returnValue";

     /**
     * age
     */
    public static final String CNST_MAP_KEY_AGE = "age";


    /**
     * 任务编号
     */
    public static final String CNST_MAP_KEY_TASK_CODE = "taskCode";

    /**
     * 长ta编号
     */
    public static final String CNST_MAP_KEY_LONG_TA_CODE = "longTaCode";

    /**
     * taCode
     */
    public static final String CNST_MAP_KEY_TA_CODE = "taCode";

    /**
     * externalInstanceId
     */
    public static final String CNST_MAP_KEY_EXTERNAL_INSTANCE_ID = "externalInstanceId";

    /**
     * processInstanceId
     */
    public static final String CNST_MAP_KEY_PROCESSS_INSTANCE_ID = "processInstanceId";



    /**
     * internalInstanceId
     */
    public static final String CNST_MAP_KEY_INTERNAL_INSTANCE_ID = "internalInstanceId";

    /**
     * rebackStepMap
     */
    public static final String CNST_MAP_KEY_REBACK_STEP_MAP = "rebackStepMap";

    /**
     *  status
     */
    public static final String CNST_MAP_KEY_STATUS = "status";

    /**
     *  message
     */
    public static final String CNST_MAP_KEY_MESSAGE = "message";

    /**
     *  false
     */
    public static final String CNST_MAP_KEY_FALSE = "false";

    /**
     *  true
     */
    public static final String CNST_MAP_KEY_TRUE = "true";

    /**
     * "Reserved", "Obsolete" and "Completed" start with a capital letter, unlike most keys here. A
     * case-sensitive equals against "reserved" or "RESERVED" will not match.
     */
    public static final String CNST_MAP_KEY_RESERVED = "Reserved";

    public static final String CNST_MAP_KEY_OBSOLETE = "Obsolete";

    public static final String CNST_MAP_KEY_COMPLETED = "Completed";
    /**
     *  schememode
     */
    public static final String CNST_MAP_KEY_SCHEMEMODE = "schememode";

    /**
     *  lastsysdate
     */
    public static final String CNST_MAP_KEY_LASTSYSDATE = "lastsysdate";

    /**
     *  taskId
     */
    public static final String CNST_MAP_KEY_TASK_ID = "taskId";
    /**
     * 数据版本号
     */
    public static final String CNST_MAP_KEY_VERSION = "iversion";

    /**
     * 文件类型
     */
    public static final String CNST_MAP_KEY_FILETYPE =  "filetype";


    /**
     * This is the only constant without the MAP_KEY or TABLENAME part in its name. Its value
     * "FundIncomeInv" is written in the exact case shown, and matches compare it exactly.
     */
    public static final String CNST_FUND_INCOME_INV =  "FundIncomeInv";


    /**
     *
     * 开启多个批次
     */
    public final static  String CNST_MAP_KEY_OPEN_MULTI_BATCH =  "openMultiBatch";


    /**
     *
     * 预设批次清算基金
     */
    public final static  String CNST_MAP_KEY_PRE_SET_BATCH_LIQ_FUND =  "preSetBatchLiqFund";


    /**
     *
     * 租户code
     */
    public final static  String CNST_MAP_KEY_TENANT_CODE =  "tenantCode";



    /**
     * 导出集中数据
     */
    public final static  String CNST_MAP_KEY_EXPCENTRALIZEDATA =  "expCentralizeData";

    /**
     * TA 查询标准输出Map中表示ta节点实例的ID的key值
     */
    public static final String CNST_MAP_KEY_NODE_INSTANCE_ID = "nodeInstanceId";

    /**
     * TA 查询标准输出Map中表示成功标记的key值
     */
    public static final String CNST_MAP_KEY_SUCCESS = "success";

    /**
     * TA 查询标准输出Map中表示输出消息的key值
     */
    public static final String CNST_MAP_KEY_MSG = "msg";

    /**
     * TA 查询标准输出Map中表示错误号的key值
     */
    public static final String CNST_MAP_KEY_ERROR_NO = "error_no";

    /**
     * TA 查询标准输出Map中表示错误码的key值
     */
    public static final String CNST_MAP_KEY_ERROR_CODE = "error_code";

    /**
     * TA 查询标准输出Map中表示错误信息的key值
     */
    public static final String CNST_MAP_KEY_ERROR_INFO = "error_info";


    /**
     * 表示tacode的集合变量名称
     */
    public static final String CNST_MAP_KEY_TA_CODE_LIST = "tacodelist";

    /**
     * 特殊编码名称
     */
    public static final String CNST_MAP_KEY_SPECIAL_CODE = "specialCode";



    /**
     * key VALUE 功能号
     */
    public static final String CNST_MAP_KEY_FUNCTION_NO = "functionno";

    /**
     * key VALUE routeinfo
     */
    public static final String CNST_MAP_KEY_ROUTE_INFO ="routeinfo";

    /**
     *key VALUE results
     */
    public static final String CNST_MAP_KEY_RESULTS ="results";

    /**
     * key VALUE Info
     */
    public static final String CNST_MAP_KEY_INFO ="Info";

    /**
     * key VALUE interest
     */
    public static final String CNST_MAP_KEY_INTEREST ="interest";

    /**
     * key VALUE interesttax
     */
    public static final String CNST_MAP_KEY_INTERESTTAX ="interesttax";

    /**
     * key VALUE flowNo
     */
    public static final String CNST_MAP_KEY_FLOW_NO ="flowNo";

    /**
     * key VALUE liqBatchNo
     */
    public static final String CNST_MAP_KEY_LIQ_BATCH_NO ="liqBatchNo";

    /**
     * key VALUE backType
     */
    public static final String CNST_MAP_KEY_BACK_TYPE ="backType";

    /**
     * key VALUE nodeId
     */
    public static final String CNST_MAP_KEY_NODE_ID ="nodeId";
    /**
     * key VALUE taskName
     */
    public static final String CNST_MAP_KEY_TASK_NAME ="taskName";

    /**
     * key VALUE data
     */
    public static final String CNST_MAP_KEY_DATA ="data";

    /**
     * key VALUE reLiqType
     */
    public static final String CNST_MAP_KEY_RELIQ_TYPE ="reLiqType";

    /**
     * key VALUE instanceId
     */
    public static final String CNST_MAP_KEY_INSTANCEID ="instanceId";

    /**
     * key VALUE tenantId
     */
    public static final String CNST_MAP_KEY_TENANTID ="tenantId";
    /**
     * key VALUE dealStatus
     */
    public static final String CNST_MAP_KEY_DEAL_STATUS ="dealStatus";

    /**
     * key VALUE flowStep
     */
    public static final String CNST_MAP_KEY_FLOW_STEP ="flowStep";

    /**
     * key VALUE fundCode
     */
    public static final String CNST_MAP_KEY_FUNDCODE ="fundCode";

    /**
     * key VALUE fundAcco
     */
    public static final String CNST_MAP_KEY_FUNDACCO ="fundAcco";


    /**
     * key VALUE 服务器备份还原路径
     */
    public static final String CNST_MAP_KEY_SERVER_BACKUP_RESTORE_PATH ="serverBackupRestorePath";
    /**
     * key VALUE 是否并发
     */
    public static final String CNST_MAP_KEY_PARALLEL ="parallel";
    /**
     * key VALUE 排除开关
     */
    public static final String CNST_MAP_KEY_EXCLUDE_SWITCH ="excludeSwitch";
    /**
     * key VALUE 系统日期
     */
    public static final String CNST_MAP_KEY_SYSDATE ="sysDate";

    /**
     * key VALUE 命令
     */
    public static final String CNST_MAP_KEY_COMMAND ="command";
    /**
     * key VALUE 已有的流程Id
     */
    public static final String CNST_MAP_KEY_PROCESS_INSTANCE_ID ="processInstanceId";

    /**
     * key VALUE 管理人数据
     */
    public static final String CNST_MAP_KEY_MANAGER_DATA = "managerData";
    /**
     * Map key for fund type data, camelCase like the managerData key above. It is a different
     * string from any lowercase spelling.
     */
    public static final String CNST_MAP_KEY_FUND_TYPE_DATA = "fundTypeData";
    /**
     * Map key "fundList", camelCase.
     */
    public static final String CNST_MAP_KEY_FUND_LIST = "fundList";
    /**
     * Map key "fundTotal", camelCase.
     */
    public static final String CNST_MAP_KEY_FUND_TOTAL = "fundTotal";

    /**
     * The value is the single character "*". As a map key it is an ordinary one-character string
     * and matches nothing else by pattern on its own.
     */
    public static final String CNST_MAP_KEY_STAR  = "*";
    /**
     * Map key "fundCodes", plural. It is a separate key from "fundcode" and "fundCode".
     */
    public static final String CNST_MAP_KEY_FUND_CODES = "fundCodes";

    /**
     * Map key "username", all lowercase. It differs from "backupUserName" further down.
     */
    public static final String CNST_MAP_KEY_USERNAME = "username";
    /**
     * Map key "databaseno", all lowercase.
     */
    public static final String CNST_MAP_KEY_DATABASE_NO = "databaseno";
    /**
     * Map key "cause".
     */
    public static final String CNST_MAP_KEY_CAUSE = "cause";
    /**
     * Map key "requestno", all lowercase.
     */
    public static final String CNST_MAP_KEY_REQUESTNO = "requestno";
    /**
     * Map key "businflag". It is a different string from "outbusinflag" near the top of the class.
     */
    public static final String CNST_MAP_KEY_BUSIN_FLAG = "businflag";
    /**
     * Map key "requestdate", all lowercase.
     */
    public static final String CNST_MAP_KEY_REQUESTDATE = "requestdate";
    /**
     * Map key "confirmdate", all lowercase.
     */
    public static final String CNST_MAP_KEY_CONFIRMDATE = "confirmdate";


    /**
     * 其他系统流程ID
     */
    public static final String CNST_MAP_KEY_PROCESS_ID = "processId";
    /**
     * From here to the table names, the keys carry no doc comments. Each value is the exact
     * case-sensitive string shown.
     */
    public static final String CNST_MAP_KEY_ACTION = "action";
    /**
     * Map key "backupMode", camelCase.
     */
    public static final String CNST_MAP_KEY_BACKUP_MODE = "backupMode";
    /**
     * Map key "resumeMode", camelCase.
     */
    public static final String CNST_MAP_KEY_RESUME_MODE = "resumeMode";
    /**
     * Map key "executeData", camelCase.
     */
    public static final String CNST_MAP_KEY_EXECUTE_DATA = "executeData";
    /**
     * Map key "backupUserName". It differs from "username" above in both case and content.
     */
    public static final String CNST_MAP_KEY_BACKUP_USER_NAME = "backupUserName";
    /**
     * Map key "paramItem", camelCase.
     */
    public static final String CNST_MAP_KEY_PARAM_ITEM = "paramItem";
    /**
     * Map key "licItem", camelCase.
     */
    public static final String CNST_MAP_KEY_LIC_ITEM = "licItem";
    /**
     * Map key "tableName", camelCase.
     */
    public static final String CNST_MAP_KEY_TABLE_NAME = "tableName";
    /**
     * Map key "tableParam", camelCase.
     */
    public static final String CNST_MAP_KEY_TABLE_PARAM = "tableParam";
    /**
     * Map key "paramKey", camelCase.
     */
    public static final String CNST_MAP_KEY_PARAM_KEY = "paramKey";
    /**
     * Map key "paramValue", camelCase.
     */
    public static final String CNST_MAP_KEY_PARAM_VALUE = "paramValue";
    /**
     * Map key "pageType", camelCase.
     */
    public static final String CNST_MAP_KEY_PAGE_TYPE = "pageType";
    /**
     * Map key "hintNo", with a capital N.
     */
    public static final String CNST_MAP_KEY_HINTNO = "hintNo";
    /**
     * Map key "gettype", all lowercase, unlike its camelCase neighbours.
     */
    public static final String CNST_MAP_KEY_GET_TYPE = "gettype";
    /**
     * Map key "startlserialno", all lowercase.
     */
    public static final String CNST_MAP_KEY_START_LSERIAL_NO = "startlserialno";
    /**
     * Map key "totalnum", all lowercase.
     */
    public static final String CNST_MAP_KEY_TOTAL_NUM = "totalnum";
    /**
     * Map key "process". It is a different key from "processId" and "processInstanceId".
     */
    public static final String CNST_MAP_KEY_PROCESS ="process";
    /**
     * Map key "templateCode", camelCase.
     */
    public static final String CNST_MAP_KEY_TEMPLATE_CODE ="templateCode";
    /**
     * Map key "category".
     */
    public static final String CNST_MAP_KEY_CATEGORY ="category";
    /**
     * Map key "TextInput", starting with a capital T.
     */
    public static final String CNST_MAP_KEY_TEXTINPUT ="TextInput";
    /**
     * Map key "show".
     */
    public static final String CNST_MAP_KEY_SHOW ="show";
    /**
     * Map key "dynamicDictionary", camelCase.
     */
    public static final String CNST_MAP_KEY_DYNAMICDICTIONARY ="dynamicDictionary";
    /**
     * Map key "fundSpecialPlans", camelCase.
     */
    public static final String CNST_MAP_KEY_FUNDSPECIALPLANS ="fundSpecialPlans";
    /**
     * Map key "agencyinfo", all lowercase. It is a separate key from "agencyno".
     */
    public static final String CNST_MAP_KEY_AGENCYINFO ="agencyinfo";
    /**
     * Map key "infosForFund", camelCase.
     */
    public static final String CNST_MAP_KEY_INFOS_FOR_FUND ="infosForFund";
    /**
     * Map key "infosForAcco", camelCase.
     */
    public static final String CNST_MAP_KEY_INFOS_FOR_ACCO ="infosForAcco";
        /**
     * 券商批量参与表  大写
     */
    public static final String CNST_TABLENAME_UPPER_AGENCYIMPBATCH = "TA_TAGENCYIMPBATCH";  //大写
    /**
     * 基金信息处理表(清盘清算) 大写
     */
    public static final String CNST_TABLENAME_UPPER_FUNDINFOLIQ = "TA_TFUNDINFO_LIQUPDATE";  //大写
    /**
     * 基金信息
     */
    public static final String CNST_TABLENAME_UPPER_FUNDINFO = "ta_tfundinfo";  //小写


    /**
     * The value is lowercase even though the name contains UPPER, the same as
     * CNST_TABLENAME_UPPER_FUNDINFO. Code receives the string exactly as written here; the
     * constant name does not decide its case.
     */
    public static final String CNST_TABLENAME_UPPER_LIQEXPBATCH = "ta_tliqexpbatch";
    /**
     * 处理标志表
     */
    public static final String CNST_TABLENAME_UPPER_DEALFLAG  = "ta_tdealflag";

    /**
     * 集中划款原始名单批次
     */
    public static final String CNST_TABLENAME_UPPER_CENTEREXPBATCH  = "ta_tcenterexpbatch";

    /**
     * 机构划款原始名单批次
     */
    public static final String CNST_TABLENAME_UPPER_AGENCYEXPBATCH  = "ta_tagencyexpbatch";

    /**
     * 客户划款原始名单批次
     */
    public static final String CNST_TABLENAME_UPPER_CUSTEXPBATCH  = "ta_tcustexpbatch";

    /**
     * 流程处理步骤表（小写）
     */
    public static final String  CNST_TABLENAME_FLOWLOG = "ta_tflowlog";

    /**
     * 流程实例定义
     */
    public static final String CNST_TABLENAME_PROCESSINSTANCEDEFINITION = "sys_process_instance_define";

    /**
     * 流程实例信息
     */
    public static final String CNST_TABLENAME_PROCESSINSTANCEINFO = "sys_process_instance_info";

    /**
     * 流程节点信息
     */
    public static final String CNST_TABLENAME_PROCESSNODEINFO = "sys_process_node_info";

    /**
     * 任务执行信息日志
     */
    public static final String CNST_TABLENAME_PROCESSTASKLOG = "sys_process_task_log";

    /**
     * 人工处理结果表（小写）
     */
    public static final String CNST_TABLENAME_MANUALRESULT = "ta_tmanualresult";

    /**
     * TA扩展业务参数表
     */
    public static final String CNST_TABLENAME_EXTPARAMETER = "ta_textparameter";

    /**
     * 冻结份额明细备份表
     */
    public static final String CNST_TABLENAME_BONUSFROZENDETAIL = "ta_tbonusfrozendetail";

    /**
     * 冻结份额明细加载表
     */
    public static final String CNST_TABLENAME_BONUSFROZENDETAILLOAD = "ta_tbonusfrozendetail_load";

    /**
     * 基金状态日表
     */
    public static final String CNST_TABLENAME_FUNDSTATUSDAYCHK = "ta_tfundstatusday_chk";
    /**
     * 净值日表
     */
    public static final String CNST_TABLENAME_NETVALUEDAYCHK = "ta_tnetvalueday_chk";


    /**
     * 净值日表临时表
     */
    public static final String CNST_TABLENAME_NETVALUEDAYTMP = "ta_tnetvalueday_tmp";
    /**
     * TA基金分份信息表
     */
    public static final String CNST_TABLENAME_SHARDINGINFO = "ta_tshardinginfo";
    /**
     * TA申请确认结果临时表(确认)
     */
    public static final String CNST_TABLENAME_MERGERNETTMP = "ta_tmergernet_tmp";

    /**
     * TA申请信息导入表
     */
    public static final String CNST_TABLENAME_REQUESTIMP = "ta_trequest_imp";

    /**
     * 投资者申请表
     */
    public static final String CNST_TABLENAME_ACCOREQUEST = "ta_taccorequest";
    /**
     * Table name "ta_ttransfercommission", with the lowercase ta_t prefix used by most tables
     * here.
     */
    public static final String CNST_TABLENAME_TRANSFERCOMMISSION = "ta_ttransfercommission";
    /**
     * 电子合同申请表
     */
    public static final String CNST_TABLENAME_TECNTRCTREQUEST = "ta_ttecntrctrequest";
    /**
     * 其他申请表
     */
    public static final String CNST_TABLENAME_OTHERREQUEST = "ta_totherrequest";
    /**
     * TA基金净值/份额表
     */
    public static final String CNST_TABLENAME_MERGERNET = "ta_tmergernet";
    /**
     * 残缺申请表
     */
    public static final String CNST_TABLENAME_NONRESIRREQUEST = "ta_tnonresirrequest";

    /**
     * TA申请确认临时表(确认)
     */
    public static final String  CNST_TABLENAME_CONFIRMTMP = "ta_tconfirm_tmp";

    /**
     * TA申请信息表
     */
    public static final String  CNST_TABLENAME_REQUESTTMP = "ta_trequest_tmp";

    /**
     * TA跟TA之间申请数据临时表0
     */
    public static final String CNST_TABLENAME_REQUESTLOADTMP0 = "ta_requestloadtmp_0";

    /**
     * TA跟TA之间申请数据临时表S
     */
    public static final String CNST_TABLENAME_REQUESTLOADTMPS = "ta_requestloadtmp_s";

    /**
     * TA跟TA之间申请数据临时表
     */
    public static final String CNST_TABLENAME_REQUESTLOADTMP = "ta_requestloadtmp";

    /**
     * 静态份额临时表
     */
    public static final String CNST_TABLENAME_STATICSHARESTMP = "ta_tstaticshares_tmp";
    /**
     * Table name with the _tmp suffix. It is a separate table from any name without the suffix.
     */
    public static final String CNST_TABLENAME_SHAREDETAILTMP = "ta_tsharedetail_tmp";
    /**
     * The _tmp form of ta_tbonusfrozendetail. It is separate from both that table and the _load
     * table above.
     */
    public static final String CNST_TABLENAME_BONUSFROZENDETAILTMP = "ta_tbonusfrozendetail_tmp";
    /**
     * Table name "ta_tunsenddividend_tmp", with the _tmp suffix.
     */
    public static final String CNST_TABLENAME_UNSENDDIVIDENDTMP = "ta_tunsenddividend_tmp";
    /**
     * Table name "ta_tfrozendetail_tmp", with the _tmp suffix.
     */
    public static final String CNST_TABLENAME_FROZENDETAILTMP = "ta_tfrozendetail_tmp";

    /**
     * 替代业务申请表
     */
    public static final String CNST_TABLENAME_SUBSTREQUEST = "ta_substrequest";
    /**
     * Like ta_substrequest above, this value has the prefix ta_ with no t after it.
     */
    public static final String CNST_TABLENAME_PCSTREQUEST = "ta_pcstrequest";
    /**
     * Prefix ta_ with no t after it, the same as the two names above.
     */
    public static final String CNST_TABLENAME_OTRTREQUEST = "ta_otrtrequest";
    /**
     * This one has the ta_t prefix, unlike the three names just above.
     */
    public static final String CNST_TABLENAME_REDEEMREQUEST = "ta_tredeemrequest";

    /**
     * 基金日收益投资管理基金数据表
     */
    public static final String CNST_TABLENAME_INCOMEINVESTFUND = "ta_tincomeinvest_fund";

    /**
     * 认申购业务确认临时表
     */
    public static final String CNST_TABLENAME_SUBSCONFIRMTMP= "ta_tsubsconfirmtmp";
    /**
     * 基金信息临时表
     */
    public static final String CNST_TABLENAME_FUNDINFOTMP= "ta_tfundinfotmp";

    /**
     * 销户天数大于0的基金验证临时表
     */
    public static final String CNST_TABLENAME_LITTLESHRFORCERDMTMP1= "ta_tlittleshrforcerdmtmp1";

    /**
     * 销户天数大于0的基金销户备份表
     */
    public static final String CNST_TABLENAME_SCHEMEBACKUP= "ta_tschemebackup";

    /**
     * 基金到期自动清盘校验
     */
    public static final String CNST_TABLENAME_ACCOCHECK= "ta_taccocheck";

    /**
     * 定期定额业务方案信息临时表
     */
    public static final String CNST_TABLENAME_MONTHSALARYSCHEMETMP= "ta_tmonthsalaryscheme_tmp";



    /**
     * 申请统计临时表
     */
    public static final String CNST_TABLENAME_REQUESTSTATTMP= "ta_trequeststattmp";

    /**
     * 收益分配方案备份表
     */
    public static final String CNST_TABLENAME_PROFITSCHEMABAK="ta_tprofitschema_bak";

    /**
     * 收益分配方案辅助表
     */
    public static final String CNST_TABLENAME_PROFITPROJBAK="ta_tprofitproj_bak";

    /**
     * 基金份额保护表
     */
    public static final String CNST_TABLENAME_PROTECTINFOBAK="ta_tprotectinfo_bak";


    /**
     * 基金分拆合并方案信息表
     */
    public static final String CNST_TABLENAME_SPLITSCHEMABAK="ta_tsplitschema_bak";
    /**
     * 基金分拆合并方案信息表
     */
    public static final String CNST_TABLENAME_SPLITSCHEMATMP="ta_tsplitschema_tmp";
    /**
     * 分配文件表
     */
    public static final String CNST_TABLENAME_LIQALLOTFILE = "ta_tliqallotfile";

    /**
     * 赎回文件表
     */
    public static final String CNST_TABLENAME_LIQREDEEMFILE = "ta_tliqredeemfile";

    /**
     * 分红文件表
     */
    public static final String  CNST_TABLENAME_LIQBONUSFILE  = "ta_tliqbonusfile";

    /**
     * 分红清算文件临时表
     */
    public static final String  CNST_TABLENAME_LIQBONUSTMP   = "ta_tliqbonustmp";

    /**
     * 认申购数据文件表
     */
    public static final String  CNST_TABLENAME_LIQSUBFILE  = "ta_tliqsubfile";

    /**
     * 基金募集成功通知文件表
     */
    public static final String  CNST_TABLENAME_LIQFUNDSUCCESSFILE  = "ta_tliqsfundsuccessfile";

    /**
     * 基金募集失败通知文件表
     */
    public static final String  CNST_TABLENAME_LIQFUNDFAILFILE  = "ta_tliqfundfailfile";

    /**
     * 解冻通知文件表
     */
    public static final String  CNST_TABLENAME_LIQUNFROZENFILE  = "ta_tliqunfrozenfile";

    /**
     * 利息计算及费用计算表（公式法）
     */
    public static final String  CNST_TABLENAME_LIQINTERESTFAREFILE  = "ta_tliqinterestfarefile";

    /**
     *  货币市场FOF采用现金分红方式下每日应派发的现金收益。
     */
    public static final String  CNST_TABLENAME_LIQFOFXSFFH   = "ta_tliqfofxsffh";


    /**
     * 基金合并后统计临时表
     */
    public static final String CNST_TABLENAME_LIQMERGERTMP = "ta_tliqmergertmp";

    /**
     * fof子基金投资比例临时表
     */
    public static final String CNST_TABLENAME_LIQFOFRATIO = "ta_tliqfofratio";

    /**
     * 资产变更文件表
     */
    public static final String CNST_TABLENAME_LIQASSETCHGFILE = "ta_tliqassetchgfile";

    /**
     * 客户TA/TD数据快照表
     */
    public static final String CNST_TABLENAME_CUSTMERGERNETFILE = "ta_tcustmergernetfile";

    /**
     * 投资者账户收益情况表
     */
    public static final String CNST_TABLENAME_CUSTPROFITCURRENTFILE = "ta_tcustprofitcurrentfile";

    /**
     * 投资者账户份额表
     */
    public static final String CNST_TABLENAME_CUSTFUNDSHAREFILE = "ta_tcustfundsharefile";

    /**
     * 投资者账户申请信息表
     */
    public static final String CNST_TABLENAME_CUSTREQUESTFILE = "ta_tcustrequestfile";

    /**
     * 投资者账户份额汇总表
     */
    public static final String CNST_TABLENAME_CUSTSHARECURRENTSFILE = "ta_tcustsharecurrentsfile";

    /**
     * 投资者账户份额明细表
     */
    public static final String CNST_TABLENAME_CUSTSHAREDETAILFILE = "ta_tcustsharedetailfile";



    /**
     * 场外批次原始名单表
     */
    public static final String CNST_TABLENAME_OTCEXPBATCH = "ta_totcexpbatch";

    /**
     * 客户账户文件表
     */
    public static final String CNST_TABLENAME_CUSTACCOFILE = "ta_tcustaccofile";

    /**
     * 多方对账份额累加计算表
     */
    public static final String CNST_TABLENAME_TACCONETTMP = "tacconet_tmp";  //小写

    /**
     * 客户账户份额文件表
     */
    public static final String CNST_TABLENAME_CUSTACCONETFILETMP = "ta_tcustacconetfile_tmp";
    /**
     * Table name without the _tmp suffix. It is separate from ta_tcustacconetfile_tmp directly
     * above.
     */
    public static final String CNST_TABLENAME_CUSTACCONETFILE = "ta_tcustacconetfile";

    /**
     * 客户管理人关系表
     */
    public static final String CNST_TABLENAME_CUSTMGRTMP = "ta_tcustmgrtmp";
    /**
     * 客户投资人确认业务表
     */
    public static final String CNST_TABLENAME_ACCOCFMCUSTTMP = "ta_taccocfmcusttmp";
    /**
     * 客户申赎确认结果表
     */
    public static final String CNST_TABLENAME_CUSTACCOREQUESTFILE = "ta_tcustaccorequestfile";
    /**
     * 全程监控报表
     */
    public static final String CNST_TABLENAME_UNIFIEDACTIONMAN = "ta_tunifiedactionman";

    /**
     * 净值日表临时表
     */
    public static final String CNST_TABLENAME_NETVALUEDAYTMPBK = "ta_tnetvaluedaytmp";

    /**
     * 份额日表临时表
     */
    public static final String CNST_TABLENAME_RESTFUNDDAYTMP = "ta_trestfunddaytmp";

    /**
     * 开始时间表
     */
    public static final String CNST_TABLENAME_BEGINTIME  = "ta_tbegintime";


    /**
     * 分配集中划款名单表
     */
    public static final String CNST_TABLENAME_CENTRALIZE95FILE  = "ta_tcentralize95file";

    /**
     * 赎回集中划款名单表
     */
    public static final String CNST_TABLENAME_CENTRALIZE96FILE = "ta_tcentralize96file";

    /**
     * 分红集中划款名单表
     */
    public static final String CNST_TABLENAME_CENTRALIZEQ2FILE = "ta_tcentralizeq2file";

    /**
     * 份额确认表
     */
    public static final String CNST_TABLENAME_CUSTCONFIRMFILE = "ta_tcustconfirmfile";
    /**
     * Table name "ta_tcustconfirmdetailfile". It is separate from ta_tcustconfirmfile directly
     * above.
     */
    public static final String CNST_TABLENAME_CUSTCONFIRMDETAILFILE = "ta_tcustconfirmdetailfile";

    /**
     * 集合计划关联基金文件表
     */
    public static final String CNST_TABLENAME_CUSTJOINLTYFILE = "ta_tcustjointlyfile";
    /**
     * 集合计划投资人表
     */
    public static final String CNST_TABLENAME_CUSTJOIN = "ta_tcustjoin_fundacco";
    /**
     * 认申购匹配表
     */
    public static final String CNST_TABLENAME_SUBSCONF = "ta_tsubsconf_fundacco";



}
