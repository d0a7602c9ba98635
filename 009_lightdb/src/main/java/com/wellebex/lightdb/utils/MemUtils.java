/*
 * Rounds a memory amount up to a display step chosen by the total system memory. Both arguments
 * are compared against megabyte thresholds: below 4096, below 16384, or above that.
 */
package com.wellebex.lightdb.utils;

import java.text.DecimalFormat;

public class MemUtils {

    /**
     * linux操作系统需要配置和查看内存大小
     * 具体按照什么操作系统以及kb,mb,Gb划分，需要與产品侧对齐
     *
     */
    public static String formatMem(long param, long sysTotalMem) {
        StringBuilder memStr = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("###");
        if (sysTotalMem < 4096) {
            // 系统内存小于4G,内存单位用M表示
            if (param < 16) {
                // Systems below 4096 use 16 MB steps with a 16MB floor.
                memStr.append(16).append("MB");
            } else {
                // For example, 100 gives ceil(6.25) = 7, and 7 × 16 is shown as "112MB".
                double mem = Math.ceil((double) param / 16) * 16;
                memStr.append(decimalFormat.format(mem)).append("MB");
            }
        } else if (sysTotalMem < 16 * 1024) {
            // 内存单位用G表示
            if (param < 1024) {
                memStr.append(1).append("GB");
            } else {
                // Rounds up to whole GB, so 1500 gives ceil(1.46) = 2, shown as "2GB". Values
                // under 1024 show as "1GB".
                double mem = Math.ceil((double) param / 1024);
                memStr.append(decimalFormat.format(mem)).append("GB");
            }
        } else {
            if (param < 8192) {
                memStr.append(8).append("GB");
            } else {
                // Rounds up to a multiple of 8 GB, so 9000 gives ceil(1.098) = 2, times 8, shown
                // as "16GB".
                double mem = Math.ceil((double) param / 8192) * 8;
                memStr.append(decimalFormat.format(mem)).append("GB");
            }
        }
        return memStr.toString();

    }
}
