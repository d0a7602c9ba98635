/*
 * Lists the errors the application reports, each with a code made of a prefix and a four-digit
 * number, a short message, a reason, and the step the user should take. The prefixes group the
 * constants: GEN for general errors, DB for database connection and version, RST for SSH
 * connection during restore, and ETL for migration commands and their settings. Codes must stay
 * unique across all constants; ErrorUtils.checkErrorCodeDuplicate fails at the first repeated
 * code. errorEnumsFormat builds the text reported for an error from the code, reason and handling
 * step, and leaves the short message out.
 */
package com.wellebex.lightdb.metadata.err;

import com.wellebex.lightdb.base.ResultModelFactory;

/**
 * 统一错误定义: error code, message, reason and how to handle it.
 */
public enum ErrorEnums {
    GENERAL_ERROR_DEFAULT("GEN-0001", "系统错误", "系统内部错误", "请查看日志或联系管理员"),
    GENERAL_ERROR_REQUEST_PARAM_VALIDATE("GEN-0002", "请求参数错误", "请求参数校验未通过", "请检查请求参数"),
    GENERAL_ERROR_INSERT("GEN-0003", "新增失败", "数据新增失败", "请检查数据后重试"),
    GENERAL_ERROR_UPDATE("GEN-0004", "修改失败", "数据修改失败", "请检查数据后重试"),
    GENERAL_ERROR_HOST_IP_BLANK("GEN-0005", "主机IP为空", "主机IP不能为空", "请填写主机IP"),
    GENERAL_ERROR_HOST_IP_ILLEGAL("GEN-0006", "主机IP非法", "主机IP格式不正确", "请填写正确的主机IP"),
    GENERAL_ERROR_CONTACT_TYPE_ILLEGAL("GEN-0007", "联系方式类型非法", "联系方式类型不正确", "请选择正确的联系方式类型"),
    GENERAL_ERROR_REMOTE_COMMAND_EXECUTE("GEN-0008", "远程命令执行失败", "远程主机执行命令失败", "请检查主机连接和命令"),
    GENERAL_ERROR_JUDGE_PYTHON_ENV_FAIL("GEN-0009", "Python环境检查失败", "主机上未找到可用的Python环境", "请在主机上安装Python"),
    GENERAL_ERROR_DISTRIBUTED_DN_LIST_FAILED("GEN-0010", "获取分布式节点失败", "查询分布式数据节点列表失败", "请检查分布式集群状态"),
    GENERAL_ERROR_DISTRIBUTED_SINGLE_SERVER_MULTI_INSTANCE("GEN-0011", "单机多实例不支持", "分布式集群不支持单机多实例", "请调整部署方式"),
    GENERAL_ERROR_GLOBAL_PARAMETER_CONFIG_EXISTS("GEN-0012", "全局参数已存在", "全局参数配置已存在", "请勿重复配置"),
    GENERAL_ERROR_GLOBAL_PARAMETER_CONFIG_NOT_FOUND("GEN-0013", "全局参数不存在", "未找到全局参数配置", "请先配置全局参数"),
    GENERAL_ERROR_GLOBAL_PARAMETER_HANDLE_ERROR("GEN-0014", "全局参数处理失败", "全局参数处理出错", "请检查全局参数配置"),
    GENERAL_ERROR_GLOBAL_PARAMETER_SQLMONITOR_IGNOREDFIELDS_VALUE_ERROR("GEN-0015", "SQL监控忽略字段值错误", "SQL监控忽略字段配置值不正确", "请检查配置值"),
    GENERAL_ERROR_UPLOAD_TO_BLADE_PLATFORM_FAIL("GEN-0016", "上传失败", "上传到平台失败", "请检查平台地址和网络"),
    GENERAL_DEST_DATABASE_ERROR_NOT_EXISTS("GEN-0017", "目标数据库不存在", "目标数据库不存在", "请先创建目标数据库"),
    GENERAL_JDBC_EXECUTE_ERROR("GEN-0018", "JDBC执行失败", "通过JDBC执行SQL失败", "请检查SQL和数据库连接"),
    DB_ERROR_DB_CONNECT("DB-0001", "数据库连接失败", "无法连接数据库", "请检查数据库地址、端口、用户名和密码"),
    DB_ERROR_PG_DB_VERSION_LESS_THAN_13("DB-0002", "数据库版本过低", "数据库版本低于13", "请使用13及以上版本"),
    RESTORE_ERROR_CONNECT_SSH("RST-0001", "SSH连接失败", "无法通过SSH连接主机", "请检查主机地址、端口和凭据"),
    ETL_COMMAND_EXECUTE_ERROR("ETL-0001", "迁移命令执行出错", "迁移命令执行出错", "请查看迁移日志"),
    ETL_COMMAND_EXECUTE_FAILED("ETL-0002", "迁移命令执行失败", "迁移命令返回失败", "请查看迁移日志"),
    ETL_NOTFOUND_UNISQL_CONF("ETL-0003", "未找到unisql配置", "未找到unisql配置文件", "请检查unisql配置"),
    NO_DB_URL_ERROR("ETL-0004", "缺少数据库地址", "未配置数据库连接地址", "请配置数据库连接地址"),
    NO_ENV_LIGHTDB_ETL_JAR_ERROR("ETL-0005", "缺少迁移程序", "环境中未找到迁移程序jar", "请检查迁移程序路径"),
    NO_RANDOM_PORT_ERROR("ETL-0006", "无可用端口", "未找到可用的随机端口", "请释放端口后重试"),
    NO_SOURCE_DB_ERROR("ETL-0007", "缺少源数据库", "未配置源数据库", "请配置源数据库"),
    NO_SYNC_TABLE_ERROR("ETL-0008", "缺少同步表", "未配置同步表", "请配置同步表"),
    SUPPORT_SYNC_ONLY_ONE_TABLE_ERROR("ETL-0009", "只支持同步一张表", "一次只支持同步一张表", "请只选择一张表");

    /**
     * All four texts are fixed per constant and are only read through the getters below.
     */
    private final String errorCode;
    private final String errorMsg;
    private final String errorReason;
    private final String errorHandleMethod;

    /**
     * A new constant must take an unused code, because a duplicate only shows up when
     * checkErrorCodeDuplicate runs.
     */
    ErrorEnums(String errorCode, String errorMsg, String errorReason, String errorHandleMethod) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorReason = errorReason;
        this.errorHandleMethod = errorHandleMethod;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorHandleMethod() {
        return errorHandleMethod;
    }

    /**
     * "code:reason;HandleMethod:method", as ResultModelFactory formats it.
     */
    public static String errorEnumsFormat(ErrorEnums errorEnums) {
        // Three values go into the format's slots in this order; for example, DB_ERROR_DB_CONNECT
        // supplies DB-0001, then its reason, then its handling step.
        return String.format(ResultModelFactory.GLOBAL_ERROR_ENUM_FORMAT, errorEnums.getErrorCode(),
                errorEnums.getErrorReason(), errorEnums.getErrorHandleMethod());
    }
}
