/*
 * Names the distributed layouts: one server with many instances, many servers with one instance
 * each, or normal mode.
 */
package com.wellebex.lightdb.enumeration;

/**
 * 分布式部署类型枚举
 */
public enum DistributedTypeEnum {
    SINGLE_SERVER_MULTI_INSTANCE,
    MULTI_SERVER_SINGLE_INSTANCE,
    NORMAL_MODE;
}
