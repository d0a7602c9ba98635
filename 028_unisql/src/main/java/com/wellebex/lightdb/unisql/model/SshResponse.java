/*
 * Holds a command's standard output, error output and exit status, all set together by the
 * all-args constructor.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 命令执行结果：标准输出、错误输出、退出码
 */
@Data
@AllArgsConstructor
public class SshResponse {
    private String stdOutput;
    private String errOutput;
    private int exitStatus;
}
