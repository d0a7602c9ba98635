/*
 * Holds success and failure counts as Integer, so each stays null until set.
 */
package com.wellebex.lightdb.motion.entity;

import lombok.Data;

@Data
public class PrintResultInfoModel {
    private Integer successNum;
    private Integer failedNum;
}
