/*
 * Holds the property key names for the test case path, the excluded rule directory and the test
 * case source.
 */
package com.wellebex.lightdb.multiplex.common.constants;

/**
 * @description 常量字段类
 **/
public interface ConstantFields {
    String UNISQL_TESTCASES_PATH="unisql.testcases.path";
    String UNISQL_EXCLUDE_RULE_DIRECTORY = "unisql.exclude.directory";
    String UNISQL_TESTCASE = "unisql.testcases.src";
}
