/*
 * Reads the host's total memory once, at class load, by running a shell script and parsing its
 * first output line, then turns memory sizes into setting strings. formatKbMem scales a KB count
 * to its largest whole unit. formatMem and formatMemForSharedBuffer round a megabyte size up to a
 * step chosen by the total-memory tier, so their results depend on the value loaded at
 * initialisation.
 */
package com.wellebex.lightdb.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemUtils {
    private static final Logger logger = LoggerFactory.getLogger(MemUtils.class);

    //物理总内存
    private static long totalMem;

    static {
        ProcessBuilder builder = new ProcessBuilder();
        builder.command(Arrays.asList("sh", LocationUtils.getScriptPath() + "0.6_get-memory.sh"));
        try {
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // An empty first line gives 0; an IOException leaves the field at its default 0, which
            // puts later formatting in the smallest tier.
            totalMem = StringUtils.isEmpty(line) ? 0 : Long.parseLong(line);
            logger.info("获取系统内存为：" + totalMem);
        } catch (IOException e) {
            logger.error("获取内存失败", e);
        }
    }

    /**
     * @return 物理总内存
     */
    public static long getTotalMem() {
        return totalMem;
    }

    /**
     * 将以KB为单位的大小格式化为 TB/GB/MB/KB 字符串
     */
    public static String formatKbMem(long size) {
        StringBuffer bytes = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###");

        // Thresholds are in KB (1048576 KB is 1 GB). Division truncates, so 3000000 KB gives
        // "2GB". Zero or negative gives "0B", and 1 to 1023 prints as KB.
        int tb = 1073741824, gb = 1048576, mb = 1024, zero = 0;
        if (size >= tb) {
            long i = size / tb;
            bytes.append(format.format(i)).append("TB");
        } else if (size >= gb) {
            long i = size / gb;
            bytes.append(format.format(i)).append("GB");
        } else if (size >= mb) {
            long i = size / mb;
            bytes.append(format.format(i)).append("MB");
        } else if (size <= zero) {
            bytes.append("0B");
        } else {
            bytes.append((int)size).append("KB");
        }

        return bytes.toString();
    }
    public static String formatMem(long size) {
        StringBuilder builder = new StringBuilder();
        DecimalFormat format = new DecimalFormat("###");

        int FOUR_GB = 4 * 1024;
        int SIXTEEN_GB = 16 * 1024;
        // Tiers treat totalMem as megabytes. Below 4096 the size rounds up to a 16 MB multiple
        // (100 gives 112MB, minimum 16MB). Below 16384 it rounds to whole GB (1500 gives 2GB,
        // minimum 1GB). Otherwise it rounds to 8 GB multiples (10000 gives 16GB, minimum 8GB).
        if (totalMem < FOUR_GB) {
            if (size < 16) {
                builder.append(16).append("MB");
            } else {
                builder.append(format.format(Math.ceil(size / 16d) * 16d)).append("MB");
            }
        } else if (totalMem < SIXTEEN_GB) {
            int oneGB = 1024;
            if (size < oneGB) {
                builder.append(1).append("GB");
            } else {
                builder.append(format.format(Math.ceil(size / 1024d))).append("GB");
            }
        } else {
            int eightGB = 8192;
            if (size < eightGB) {
                builder.append(8).append("GB");
            } else {
                builder.append(format.format(Math.ceil(size / 8192d) * 8)).append("GB");
            }
        }

        return builder.toString();
    }

    public static String formatMemForSharedBuffer(long size) {
        StringBuilder builder = new StringBuilder();
        DecimalFormat format = new DecimalFormat("###");

        int FOUR_GB = 4 * 1024;
        int SIXTEEN_GB = 16 * 1024;
        int TWO_HUNDRED_FIFTY_SIXTH_GB = 256 * 1024;
        // Same tiers as formatMem while total memory is below 256 GB.
        if (totalMem < FOUR_GB) {
            if (size < 16) {
                builder.append(16).append("MB");
            } else {
                builder.append(format.format(Math.ceil(size / 16d) * 16d)).append("MB");
            }
        } else if (totalMem < SIXTEEN_GB) {
            int oneGB = 1024;
            if (size < oneGB) {
                builder.append(1).append("GB");
            } else {
                builder.append(format.format(Math.ceil(size / 1024d))).append("GB");
            }
       } else if (totalMem < TWO_HUNDRED_FIFTY_SIXTH_GB) {
        int eightGB = 8192;
        if (size < eightGB) {
          builder.append(8).append("GB");
        } else {
          builder.append(format.format(Math.ceil(size / 8192d) * 8)).append("GB");
        }
      } else {
        // From 256 GB of total memory up, size is ignored and half of total memory is used: 524288
        // MB gives 256GB.
        builder.append(format.format(Math.ceil((totalMem / 1024d) * 0.5))).append("GB");
      }

        return builder.toString();
    }

    public static boolean isGreaterThan256G() {
        int TWO_HUNDRED_FIFTY_SIXTH_GB = 256 * 1024;
        // 262144 MB, the same bound at which formatMemForSharedBuffer switches to half of total
        // memory.
        return totalMem >= TWO_HUNDRED_FIFTY_SIXTH_GB;
    }
}
