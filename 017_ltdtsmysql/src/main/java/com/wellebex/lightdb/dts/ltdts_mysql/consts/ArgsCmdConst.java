/*
 * Argument names, each passed as "--name=value". InitializeSystemParam strips the leading two
 * characters before matching them.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.consts;

public interface ArgsCmdConst {
    String CMD_LINE = "--";
    String HELP_CMD = "--help";
    /* kafka参数 */
    String ZK_SERVERS = "zk";
    String KAFKA_SERVERS = "kafka";

    /* mysql参数 */
    String SOURCE_DATABASE = "db";

    /* lightdb参数 */
    String LH = "lh";
    String LU = "lu";
    String LP = "lp";

    /* 黑名单表参数 */
    String BL = "bl";
}
