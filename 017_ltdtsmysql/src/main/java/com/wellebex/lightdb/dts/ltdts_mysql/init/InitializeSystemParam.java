/*
 * Holds startup parameters in public static fields, fills them by reflection from "--name=value"
 * arguments, then validates and normalizes them. initializeSystemParam must run before
 * checkSystemParam. The check defaults the source database, prefixes the LightDB URL, and builds
 * the lower-cased blacklist set that KafkaConsumer consults. All parameter data lives in statics,
 * so the singleton accessor returns an object with no fields of its own.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.init;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.wellebex.lightdb.dts.ltdts_mysql.anno.BindArgCmdAnno;
import com.wellebex.lightdb.dts.ltdts_mysql.consts.ArgsCmdConst;
import com.wellebex.lightdb.dts.ltdts_mysql.consts.SysParamConst;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 初始化系统参数
 */
public class InitializeSystemParam {

    public static final Logger LOGGER = LoggerFactory.getLogger(InitializeSystemParam.class);

    /**
     * Being volatile serves the double-checked locking below, and it also keeps this field out of
     * argument binding, whose filter drops volatile fields.
     */
    private static volatile InitializeSystemParam initializeSystemParam;

    /* kafka */
    @BindArgCmdAnno(ArgsCmdConst.ZK_SERVERS)
    public static String ZK_SERVERS;
    @BindArgCmdAnno(ArgsCmdConst.KAFKA_SERVERS)
    public static String KAFKA_SERVERS;

    /* mysql */
    @BindArgCmdAnno(ArgsCmdConst.SOURCE_DATABASE)
    public static String SOURCE_DATABASE;

    /* lightdb */
    @BindArgCmdAnno(ArgsCmdConst.LH)
    public static String LIGHTDB_URL;
    @BindArgCmdAnno(ArgsCmdConst.LU)
    public static String LIGHTDB_USER;
    @BindArgCmdAnno(ArgsCmdConst.LP)
    public static String LIGHTDB_PWD;

    /* mysql */
    @BindArgCmdAnno(ArgsCmdConst.BL)
    public static String BLACK_LIST_TABLE;

    private InitializeSystemParam() {
    }

    /**
     * The unlocked read skips locking once the instance exists. The second null check inside the
     * lock stops two threads from each creating an instance.
     */
    public static InitializeSystemParam getInitializeSystemParam() {
        if (initializeSystemParam == null) {
            synchronized (InitializeSystemParam.class) {
                if (initializeSystemParam == null) {
                    initializeSystemParam = new InitializeSystemParam();
                }
            }
        }
        return initializeSystemParam;
    }

    /**
     * Filled only by checkBlackListTable. It holds lower-case table names without the
     * source-database prefix, compared against the lower-cased table name in each record.
     */
    public static Set<String> BLACK_LIST_TABLE_SET = new HashSet<>();

    /**
     * 检查参数有效性
     */
    private static void checkKafkaParams() throws IllegalAccessException {
        // StrUtil.isEmpty treats both null and "" as empty. This must run before
        // checkBlackListTable, which lower-cases SOURCE_DATABASE and so needs the "acm" default
        // when no db argument was given.
        if (StrUtil.isEmpty(ZK_SERVERS)) {
            throw new IllegalArgumentException("Zookeeper command[--" + ArgsCmdConst.ZK_SERVERS + "] value[" + ZK_SERVERS + "] is illegal, please check and fix it.");
        }
        if (StrUtil.isEmpty(KAFKA_SERVERS)) {
            throw new IllegalArgumentException("Kafka command[--" + ArgsCmdConst.KAFKA_SERVERS + "] value[" + KAFKA_SERVERS + "] is illegal, please check and fix it.");
        }
        if (StrUtil.isEmpty(SOURCE_DATABASE)) {
            // mysql的源库名默认是acm
            SOURCE_DATABASE = SysParamConst.DEFAULT_SOURCE_DB_ACM;
        }
    }

    private static void checkLightdbParams() throws IllegalAccessException {
        // 找到以LIGHTDB开头的变量，做非空校验
        List<Field> fields = Arrays.stream(InitializeSystemParam.class.getDeclaredFields())
                .filter(field -> field.getName().startsWith("LIGHTDB"))
                .collect(Collectors.toList());
        for (Field field : fields) {
            field.setAccessible(true);
            String paramValue = (String) field.get(InitializeSystemParam.class);
            if (StrUtil.isEmpty(paramValue)) {
                throw new IllegalArgumentException("LightDB command[--" + field.getAnnotation(BindArgCmdAnno.class).value() + "] value[" + paramValue + "] is illegal, please check and fix it.");
            }
        }
        // URL前缀增补
        LIGHTDB_URL = SysParamConst.LIGHTDB_URL_PREFIX + LIGHTDB_URL;
    }

    /**
     * 解析黑名单表，去掉源库名前缀后放入黑名单集合
     */
    private static void checkBlackListTable() {

        // Example with source database "acm": "ACM.Orders,logs" lower-cases to "acm.orders" and
        // "logs", which are stored as "orders" and "logs". Items are not trimmed, so "a, b" stores
        // " b".
        if (!StrUtil.isEmpty(BLACK_LIST_TABLE)) {
            String[] tableArr = BLACK_LIST_TABLE.split(",");
            Arrays.stream(tableArr)
                    // 大小写兼容
                    .map(String::toLowerCase)
                    .forEach(item -> {
                        // MQ消息的表名归属于库，因此将xxxx.table -> table
                        if (item.startsWith(SOURCE_DATABASE.toLowerCase() + ".")) {
                            BLACK_LIST_TABLE_SET.add(item.substring(SOURCE_DATABASE.length() + 1));
                        } else {
                            BLACK_LIST_TABLE_SET.add(item);
                        }
                    });
        }
        if (CollectionUtil.isEmpty(BLACK_LIST_TABLE_SET)) {
            LOGGER.info("黑名单表为空，不用过滤");
        } else {
            LOGGER.info("黑名单表非空，会过滤如下表 {}", BLACK_LIST_TABLE_SET);
        }
    }

    /**
     * 检查系统运行的启动参数
     */
    public static void checkSystemParam() throws Exception {
        checkKafkaParams();
        checkLightdbParams();
        checkBlackListTable();
    }

    public static void initializeSystemParam(String[] args) {
        // 将所有的参数名解析出来，从命令符号后开始截取
        List<String> cmdList = Arrays.stream(args).map(arg -> arg.substring(2)).collect(Collectors.toList());
        // Keeps the seven annotated static String parameters. LOGGER and BLACK_LIST_TABLE_SET
        // carry no annotation, and the singleton holder is volatile.
        List<Field> fields = Arrays.stream(InitializeSystemParam.class.getDeclaredFields())
                // 过滤为静态字段、非volatile类型字段、需要绑定的字段
                .filter(field -> !Modifier.isVolatile(field.getModifiers()) && Modifier.isStatic(field.getModifiers()) && field.isAnnotationPresent(BindArgCmdAnno.class))
                .collect(Collectors.toList());
        for (Field field : fields) {
            field.setAccessible(true);
            String argName = field.getAnnotation(BindArgCmdAnno.class).value();
            // The first matching argument wins because of the break, so later duplicates are
            // ignored, as are unknown names. An argument without "=", such as "--kafka", is
            // skipped, which leaves KAFKA_SERVERS null so that checkKafkaParams rejects it.
            // "--lp=a=b" sets LIGHTDB_PWD to "a=b".
            for (String cmd : cmdList) {
                // 只按第一个等号切分，参数值中可能含有等号
                String[] arr = cmd.split("=", 2);
                if (arr.length < 2) {
                    continue;
                }
                // 参数名
                String cmdName = arr[0];
                // 参数值
                String cmdValue = arr[1];
                if (argName.equals(cmdName)) {
                    try {
                        field.set(null, cmdValue);
                        break;
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException("解析赋值命令参数错误", e);
                    }
                }
            }
        }
    }
}
