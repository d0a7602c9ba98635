/*
 * Holds the shared string keys, flag values and page-template paths that page-designer code uses
 * as entries in parameter and result maps, plus a few fixed lists of names. Every field is
 * implicitly public, static and final because it is declared in an interface, so code reads them
 * as ViewConstant.NAME or inherits them by implementing the interface. The interface extends
 * GlobalCons, so both sets of constants are reachable through this one type. The lists are built
 * with Arrays.asList, so they are fixed-size: add and remove throw UnsupportedOperationException,
 * while set replaces an element for every reader.
 */
package com.wellebex.lightdb.pagedesinger.cnst;

import com.wellebex.lightdb.metadata.cons.GlobalCons;

import java.util.Arrays;
import java.util.List;

/**
 * The interface declares no methods, so it only carries constants; any class or interface can
 * implement it to use these names without qualification.
 */
public interface ViewConstant extends GlobalCons {
    /**
     * The explicit final adds nothing here, since interface fields are already final.
     */
    final String COMPONENT_DATA = "componentData"; //组件默认数据装载位置

    /**租户ID*/
    final String C_TENANTID = "c_tenantid";

    /**
     * HUI规则需要被组装的内容
     */
    final static List<String> baseRuleNamesForHUI = Arrays.asList("required","intege", "intege1", "num");

    /**
     * 业务sql执行 返回内容
     */
    final static String sqlSelectResult = "selectResult";
    /**
     * sql 参数设置
     */
    final static String TA5SQLPARAMETERS = "parameters";

    /**
     *文件模板标签组
     */
    final static String FILETEMPLATETAGGROUPFLAG = "file_template";
    /**
     * 文件模板默认配置 key文件重复key
     */
    final static String FILE_DUPLICATE_KEY = "duplicateKey";

    /**文件默认表头*/
    final static String FILE_HEAD = "headLine";

    /**文件默认表头 title :code*/
    final static String FILE_HEAD_TITLE = "headLineTitle";
    /** 规则校验code: rule*/
    final static String FILE_RULE_MAP_TAG = "ruleMap";


    /** 字典类型： 静态 */
    final static String FILE_DICT_TYPE_STATIC = "dictStatic";

    /** 字典类型： 动态 */
    final static String FILE_DICT_TYPE_DYNAMIC = "dictDynamic";

    /**
     * 租户编号
     */
    String TENANT_CODE = "tenantCode";

    /**
     * 角色id
     */
    String SYSTEM_ROLES_ID = "rolesId";
    /**
     * 登录账户名称
     */
    String SYSTEM_USER_NAME = "username";

    /**
     * 当前用户id
     */
    String SYSTEM_CURRENT_USER_ID = "currentUserId";

    /**
     * 任务清单编码
     */
    String TASK_MENU_CODE = "taskList";

    /**
     * 校验方法返回值 名称
     */
    String VERIFY_RETURN_VALUE = "returnValue";
    /**
     * 页面校验信息提示KEY值
     */
    public final static String PAGE_VERIFY_NOTICE_TYPE_KEY = "noticeType";

    /**
     * 页面校验信息提示类型 错误error
     */
    public final static String PAGE_VERIFY_NOTICE_TYPE_VALUE_ERROR = "error";

    /**
     * 页面校验结果KEY标识
     */
    public final static String PAGE_VERIFY_NOTICE_CHECK_RESULT_KEY = "checkResult";
    /**
     * 页面校验提示信息KEY值
     */
    public final static String PAGE_VERIFY_NOTICE_KEY = "notice";
    /**
     * 页面校验提示信息内容KEY值
     */
    public final static String PAGE_VERIFY_NOTICE_NOTICE_MESSAGE = "noticeMessage";
    /**
     * 页面校验通过
     */
    public final static String PAGE_VERIFY_NOTICE_SUCCESS_RESULT = "0";
    /**
     * 页面校验不通过
     */
    public final static String PAGE_VERIFY_NOTICE_CHECK_RESULT = "-1";

    /**
     * 页面导入表格参数
     */
    public final static String PAGE_TOTAL_SIZE = "totalSize";
    /**
     * These are key names rather than counts: like PAGE_TOTAL_SIZE, they name the map entries
     * under which import table figures are placed.
     */
    public final static String PAGE_ADD_SIZE = "addSize";
    public final static String PAGE_DUP_SIZE = "dupSize";


    /**
     * Field names grouped for exclusion. The last three repeat the values of TENANT_CODE,
     * SYSTEM_ROLES_ID and SYSTEM_USER_NAME as separate literals, so renaming one of those
     * constants does not update this list. A contains check against it is exact and
     * case-sensitive.
     */
    final static List<String> excludeFields = Arrays.asList("pageNum", "pageSize", "sort", "order", "tenantCode", "rolesId", "username");

    /**
     * 页面默认数据源 名称
     */
    public final static String PAGE_SQL_DEFAULT_DATASOURCE = "default";
    /**
     * 批处理标识
     */
    String PAGE_SQL_BATCH_FLAG = "batch";
    /**
     * count数据标识
     */
    String PAGE_COUNT_FLAG = "countSelect";

    /**
     * 业务sql标识
     */
    String PAGE_SQL_UPDATE = "update";
    /**
     * The lower-case values name the basic statement kinds.
     */
    String PAGE_SQL_INSERT = "insert";
    String PAGE_SQL_DELETE = "delete";
    String PAGE_SQL_SELECT = "select";
    /**
     * PAGE_SQL_SELECT_M and PAGE_SQL_COUNT are capitalized, so String.equals treats "select" and
     * "Select" as different values. They must not be swapped for the lower-case constants.
     */
    String PAGE_SQL_SELECT_M = "Select";
    String PAGE_SQL_COUNT = "Count";

    /**
     * 数据源代码标识
     */
    String DATA_SOURCE_KEY = "sqlDataSource";

    /**
     * 页签属性 组件配置
     */
    String PAGE_TAB_ATTR_COMPONENT_SERVICE = "componentService";

    /**
     * 页面导入title标识
     */
    String PAGE_IMPORT_TITLE_CODE = "titleMap";

    /**
     * 组件配置 组件关联字段名称
     */
    String PAGE_COMPONENT_REFERENCE_FIELD_CODE = "referenceFieldCode";

    /**
     * 组件配置 标识 自定义校验规则
     */
    String PAGE_IMPORT_VALIDATOR = "validator";
    /**
     * 自定义校验存在于validator
     */
    String PAGE_IMPORT_VALIDATOR_CUSTOM = "custom";
    /**
     * 自定义javaScript校验
     */
    String PAGE_IMPORT_VALIDATOR_CUSTOM_EVAL = "customEval";
    /**
     * 自定义校验方法模版
     */
    String PAGE_IMPORT_VALIDATOR_CUSTOM_SERVICE_METHOD = "serviceMethod";
    /**
     * 自定义校验参数标识
     */
    String PAGE_IMPORT_VALIDATOR_CUSTOM_PARAM = "$param$";
    /**
     * 自定义校验实例对象标识
     */
    String PAGE_IMPORT_VALIDATOR_CUSTOM_INSTANCE = "$instance";
    /**
     * 自定义校验参数标识
     */
    String PAGE_IMPORT_VALIDATOR_PARAM = "param";
    /**
     * 自定义校验参数配置 底层config配置
     */
    String PAGE_IMPORT_VALIDATOR_PARAMS = "params";

    /**
     * 自定义校验 message
     */
    String PAGE_IMPORT_MESSAGE = "message";

    /**
     * 页面通用 返回的用户id
     */
    Long PAGE_QUERY_GENERAL_USER_ID = -1L;

    /**
     * 重写页签标识 overrideTabCode
     */
    String PAGE_OVERRIDE_TAB_CODE = "overrideTabCode";

    /**
     * 扩展参数map标识 expandMap
     */
    String PAGE_EXPAND_MAP = "expandMap";

    /**
     * 高级SQL查询标识 seniorSql
     */
    String PAGE_SENIOR_SQL = "seniorSql";

    /**
     * 是否仅查询count，onlyCount
     */
    String PAGE_ONLY_COUNT = "onlyCount";

    /**
     * 查询参数 count
     */
    String PAGE_WITH_COUNT = "count";

    /**
     * 查询参数 queryCondition
     */
    String PAGE_QUERY_CONDITION = "queryCondition";

    /**
     * 查询结果不进行驼峰命名法格式化字段 主键rowid、手动设置column
     */
    String PAGE_CAMEL_CASE_EXCLUDE_ROW_ID = "ROW_ID";

    /**
     * 页面查询标识 tagGroup
     */
    String PAGE_TAR_GROUP_KEY = "tagGroup";

    /**
     * 任务页面地址
     */
    String PAGE_TEMPLATE_LIST = "/ta-template/list";//列表页面地址
    /**
     * Each path below is compared as a whole string wherever it is matched, so a trailing slash or
     * a different case would not match.
     */
    String PAGE_TEMPLATE_GROUP_LIST = "/ta-template/group-list";//分组列表页面
    String PAGE_TEMPLATE_STATS_LIST = "/ta-template/stats-list";//统计分析页面
    String PAGE_TEMPLATE_TREE_LIST = "/ta-template/tree-list";//树页面
    String PAGE_TEMPLATE_SUB_LIST = "/ta-template/sub-list";//查询明细页面
    String PAGE_TEMPLATE_ADD = "/ta-template/add";//新增页面
    String PAGE_TEMPLATE_EDIT = "/ta-template/edit";//编辑页面
    String PAGE_TEMPLATE_DETAIL = "/ta-template/detail";//详情页面
    String PAGE_TEMPLATE_IMPORT = "/ta-template/import";//导入页面
    String PAGE_TEMPLATE_IMPORT2 = "/ta-template/import2";//导入页面
    String PAGE_TEMPLATE_COPY = "/ta-template/copy";//复制页面
    String PAGE_TEMPLATE_COPY_SELF = "/ta-template/copy_self";//临时复制页面
    String PAGE_TEMPLATE_COPY_TARGET = "/ta-template/copy_target";//临时复制页面
    String PAGE_TEMPLATE_BUSINESS_FORM = "/ta-template/business-form";//业务办理页面
    String PAGE_TEMPLATE_REPORT = "/ta-template/report";//报表页面
    /**
     * Holds fourteen template paths in declaration order. PAGE_TEMPLATE_COPY is not among them, so
     * contains(PAGE_TEMPLATE_COPY) returns false, while the copy_self and copy_target paths return
     * true. The list refers to the constants themselves, so editing a path constant above changes
     * the list as well.
     */
    List<String> PAGE_TEMPLATES_MULT_TA = Arrays.asList(PAGE_TEMPLATE_LIST, PAGE_TEMPLATE_GROUP_LIST, PAGE_TEMPLATE_STATS_LIST
            , PAGE_TEMPLATE_TREE_LIST, PAGE_TEMPLATE_SUB_LIST, PAGE_TEMPLATE_ADD, PAGE_TEMPLATE_EDIT, PAGE_TEMPLATE_DETAIL
            , PAGE_TEMPLATE_IMPORT, PAGE_TEMPLATE_IMPORT2, PAGE_TEMPLATE_COPY_SELF, PAGE_TEMPLATE_COPY_TARGET, PAGE_TEMPLATE_BUSINESS_FORM
            , PAGE_TEMPLATE_REPORT);

    /**
     * tag标签名称
     */
    String PAGE_TAG_TITLE = "tagTitle";

    /**
     * ta标识编码，用于分组
     */
    String PAGE_TA_CODE_GROUP = "taCodeGroup";

    /**
     * 表格合计计算sql，格式：sum(sum1)as sum1,sum(sum2)as sum2
     */
    String PAGE_TABLE_SUM_SQL_KEY = "sumSql";

    /**
     * 表格字段控制合计，sum:true
     */
    String PAGE_FIELD_SUM_KEY = "sum";

    /**
     * 表格参与合计的字段，sumFieldCodes List<String>
     */
    String PAGE_SUM_FIELD_CODES = "sumFieldCodes";

    /**
     * 合计行标记：_disabled:true，避免可能出现的冲突，添加下划线，此key或者计算结果中合计行标记为true，则跳过此行
     */
    String PAGE_SUM_LINE_DISABLED = "_disabled";

    /**
     * 返回结果包含合计
     */
    String PAGE_RESULT_SUM_MAP = "resultSumMap";

    /**
     * 返回查询参数包含合计sql
     */
    String PAGE_TABLE_LIST_SUM_KEY = "listSum";

    /**
     * 执行sql之后得到的结果集
     */
    String SELECT_RESULT = "selectResult";
}
