/*
 * Defines the Redis key prefixes and logical cache names used across the application, and keeps a
 * registry that maps each namespace to a description. The static block seeds the registry with
 * fourteen entries. registerNamespace adds one more and rejects any namespace already present,
 * including the seeded ones. The registry is a ConcurrentHashMap, so registrations from several
 * threads do not lose entries.
 */
package com.wellebex.lightdb.metadata.cons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RedisNS {


    /**
     * Most prefixes end with a colon so that an id can be appended directly, for example
     * "hsta:uid:" plus an id.
     */
    public static final String REDIS_CLUSTER_ID_PREFIX = "hsta:cluster:";

    public static final String REDIS_NOTIFY_PREFIX = "hsta:notify:";

    public static final String REDIS_SESSION_ID_PREFIX = "hsta:uid:";

    public static final String REDIS_USER_AUTH_PREFIX = "hsta:user:auth:";

    public static final String REDIS_PKG = "hsta:pkg:";

    /**
     * Has no trailing colon, unlike PROCESS_PREFIX below, so text appended to it runs straight on.
     */
    public static final String REDIS_PROCESS_CONTENT_PREFIX = "hsta:process";

    public static final String REDIS_APP = "hsta:app:";

    public static final String REDIS_BIZ_PREFIX = "hsta:biz:";

    /**
     * Contains a literal "{taCode}" placeholder that a caller must replace before using it as a
     * key.
     */
    public static final String REDIS_KEY_INBACKING = "{taCode}:isBackuping";

    public static final String REDIS_KEY_INRESTORING = "{taCode}:isRestoring";


    /**
     * Together with the next two prefixes, these key login data in both directions: by user id to
     * session id, and by session id to user id.
     */
    public static final String REDIS_USER_SESSION_PREFIX = "hsta:login:uid:sid:";
    public static final String REDIS_SESSION_USER_PREFIX = "hsta:login:sid:uid:";
    public static final String REDIS_TICK_USER_PREFIX = "hsta:login:tick:uid:";

    public static final String REDIS_LOGIN_CAPTCHA_CODE = "hsta:login:captcha:code";

    public static final String SESSION_ID = "TOKEN";

    /**
     * Logical cache names are short words without a "hsta:" prefix.
     */
    public static final String LOGICAL_CACHE_NAME_DICT = "Dict";


    public static final String LOGICAL_CACHE_NAME_PARAM = "Param";

    public static final String LOGICAL_CACHE_NAME_USER = "User";
    public static final String LOGICAL_CACHE_NAME_ROLE = "Role";
    public static final String LOGICAL_CACHE_NAME_MENU = "Menu";
    public static final String LOGICAL_CACHE_NAME_SHOW_TAB = "ShowTab";

    public static final String LOGICAL_CACHE_NAME_SHOW_COMPONENT = "ShowComponent";
    public static final String LOGICAL_CACHE_NAME_SHOW_BUTTON = "ShowButton";

    public static final String LOGICAL_CACHE_NAME_SHOW_SERVICE = "ShowService";
    public static final String LOGICAL_CACHE_NAME_CLEAN_PAGEDESIGNER_CACHE = "CleanPageDesignerCache";

    public static final String LOGICAL_CACHE_NAME_RECHECK = "Recheck";
    

    public static final String LOGICAL_CACHE_OPT_REFRESH = "refresh";

    public static final String DLOCK_GUID_PREFIX = "hsta:dlock:guid:";

    public static final String SESSION_SESSION_KEY = "hsta:SessionBean:session_key:record:";
    /**
     * Templates with ${...} placeholders; the text stays literal unless a caller replaces them.
     */
    public static final String PARAM_PARAM_NAME = "Param:param_name:${param_name}:map";
    public static final String DICT_DICT_NAME = "Dict:dict_name:${dict_name}-${member_id}:map";
    public static final String USER_CAPTCHA_PREFIX = "hsta:captcha:";
    public static final String USER_DATASYNC_PREFIX = "hsta:datasync:";


    public static final String PROCESS_PREFIX = "hsta:process:";
    public static final String CNST_PROCESS_NODE = "hsta:processnode:";

    public static final String HSTA_PAGEDESIGNER_MODEL_PREFIX = "hsta:pagedesigner:model:";
    public static final String HSTA_PAGEDESIGNER_TAB_PREFIX = "hsta:pagedesigner:tab:";
    public static final String HSTA_PAGEDESIGNER_PREFIX = "hsta:pagedesigner:";

    public static final String HSTA_TRANS_DICT_PREFIX = "hsta:trans:dict:";
    
    public static final String REDIS_RECHECK_UNIQUE_VALUE_PREFIX= "hsta:recheck:unique:value:";
    
    /**
     * Has no "hsta:" namespace, unlike most keys here.
     */
    public static final String REDIS_RECHECK_KEY_PREFIX= "recheck_id_";

    public static final String ETF_SYSINFO_CACHE = "hsta:etf:sysinfo:";

    public static final String TASK_HOST_TIMING_SPACE = "task:host:timing:";

    public static final String MENU_NAME_URL = "menu:name:url";

    public static final String TASK_DB_TIMING_SPACE = "task:db:timing:";
    public static final String AGENT_REAL_TIME_SPACE = "agent:real:time:";

    public static final String AGENT_FOR_ONE_LOCK = "lock:agent:instance:";

    public static final String DB_INSTANCE = "db:instance:";

    public static final String EM_CLEAN_DATA_TASK = "lock:em:database";

    public static final String INSTALLER_LTBASE = "installer:ltbase";

    public static final String INSTALLER_LTDATA = "installer:ltdata";
    public static final String EM_FOR_ONE_LOCK = "lock:em:";

    public static final String LEM_SAMPLE_ACTIVITY_HISTORY = "hsta:biz:lem:sample";

    public static final String EM_SAMPLE_CACHE = "EmSample";
    
    public static final String TASK_DB_PARTICIPLE_SPACE = "task:db:Participle:";

    /**
     * Keys mix full key prefixes and logical cache names; values are the descriptions reported in
     * the registerNamespace error.
     */
    public static final Map<String, String> CACHE_NAMES = new ConcurrentHashMap<String, String>();

    static {
        CACHE_NAMES.put(REDIS_SESSION_ID_PREFIX, "ta会话");
        CACHE_NAMES.put(LOGICAL_CACHE_NAME_DICT, "数据字典");
        CACHE_NAMES.put(LOGICAL_CACHE_NAME_PARAM, "系统参数");
        CACHE_NAMES.put(DLOCK_GUID_PREFIX, "分布式锁");
        CACHE_NAMES.put(USER_CAPTCHA_PREFIX, "用户验证码");
        CACHE_NAMES.put(USER_DATASYNC_PREFIX, "数据同步");
        CACHE_NAMES.put(REDIS_BIZ_PREFIX, "业务缓存");
        CACHE_NAMES.put(ETF_SYSINFO_CACHE, "ETF基础信息");

        CACHE_NAMES.put(TASK_HOST_TIMING_SPACE, "主机定时任务");
        CACHE_NAMES.put(TASK_DB_TIMING_SPACE, "数据库实例定时任务");
        CACHE_NAMES.put(AGENT_REAL_TIME_SPACE, "代理实时任务");
        CACHE_NAMES.put(EM_CLEAN_DATA_TASK, "em清理数据库表定时任务");
        CACHE_NAMES.put(EM_SAMPLE_CACHE, "活跃会话图表缓存");
        CACHE_NAMES.put(TASK_DB_PARTICIPLE_SPACE, "数据库分词");
    }

    /**
     * putIfAbsent both checks and inserts in one atomic step. A namespace already registered, even
     * with the same description, throws a RuntimeException naming the existing description and
     * keeps it unchanged.
     */
    public static final void registerNamespace(String namespace, String desc) {
        String exists = CACHE_NAMES.putIfAbsent(namespace, desc);
        if (exists != null) {
            throw new RuntimeException("redis命名空间" + namespace + "已被用于["
                    + exists + "],请选择其它命名空间!");
        }
    }

    public static void checkNsDuplicate() {

    }
}
