/*
 * Formats a size given in kilobytes as a short string in M, G or T, choosing the unit by 1024-fold
 * thresholds.
 */
package com.wellebex.lightdb.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Linux操作系统工具类
 */
public class LinuxUtils {
    /**
     * 按磁盘大小进行单位转换KB为M,G,T
     * <p>
     * 1M=1024K; 1G=1024*1024K; 1T=1024*1024*1024K
     */
    public static String getSizeStrByKb(long diskSize) {
        DecimalFormat df = new DecimalFormat("##0.#");
        String memStr = null;
        // Negative sizes report "0M". Zero takes the next branch and also yields "0M".
        if (diskSize < 0L) {
            memStr = "0M";
        } else {
            // The bound is inclusive, so exactly 1048576 KB gives "1024M", not "1G".
            if (diskSize <= 1024 * 1024) {
                if (diskSize % 1024 == 0) {
                    memStr = String.valueOf((diskSize / 1024)).concat("M");
                } else {
                    // The divisor is a power of two, so the exact divide always terminates. For
                    // example, 1536 gives 1.5, shown as "1.5M", and 1100 gives 1.07421875, rounded
                    // half-up to "1.1M". The "##0.#" pattern drops a trailing .0, so 1025 gives
                    // "1M".
                    BigDecimal dmem = new BigDecimal(diskSize).divide(new BigDecimal("1024"));
                    memStr = df.format(dmem.setScale(1, BigDecimal.ROUND_HALF_UP)).concat("M");
                }
            } else if (diskSize <= 1024 * 1024 * 1024) {
                if (diskSize % (1024 * 1024) == 0) {
                    memStr = String.valueOf((diskSize / (1024 * 1024))).concat("G");
                } else {
                    // 1572864 KB (1.5 × 1048576) gives "1.5G". 1073741824 still lands here, as
                    // "1024G".
                    BigDecimal dmem = new BigDecimal(diskSize).divide(new BigDecimal("1024").multiply(new BigDecimal("1024")));
                    memStr = df.format(dmem.setScale(1, BigDecimal.ROUND_HALF_UP)).concat("G");
                }
            } else {
                if (diskSize % (1024 * 1024 * 1024) == 0) {
                    memStr = String.valueOf((diskSize / (1024 * 1024 * 1024))).concat("T");
                } else {
                    // Above 1073741824 KB the value is divided by 1024³, so 1610612736 gives
                    // "1.5T".
                    BigDecimal dmem = new BigDecimal(diskSize).divide(new BigDecimal("1024").multiply(new BigDecimal("1024")).multiply(new BigDecimal("1024")));
                    memStr = df.format(dmem.setScale(1, BigDecimal.ROUND_HALF_UP)).concat("T");
                }
            }
        }
        return memStr;
    }
}
