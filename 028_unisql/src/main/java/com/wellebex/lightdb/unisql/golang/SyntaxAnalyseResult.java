/*
 * Holds the state and message returned by a syntax analysis.
 */
package com.wellebex.lightdb.unisql.golang;

import lombok.Data;

/**
 * SQL兼容性扫描的语法分析结果
 */
@Data
public class SyntaxAnalyseResult {
    private String state;
    private String message;
}
