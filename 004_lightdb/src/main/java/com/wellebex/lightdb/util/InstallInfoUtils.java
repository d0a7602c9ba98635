/*
 * Builds the step caption for the installer screens from the product version and the current and
 * total step numbers.
 */
package com.wellebex.lightdb.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>InstallInfoUtils: 安装界面辅助信息生成</p>
 **/
public class InstallInfoUtils {
    private static final Logger logger = LoggerFactory.getLogger(InstallInfoUtils.class);

    /**
     * 获取安装界面的步骤信息
     *
     * @param currentStep 当前安装步骤
     * @param totalStep   共几步安装过程
     * @return
     */
    public static String displayInstallInfo(Integer currentStep, Integer totalStep) {
        StringBuilder installInfo = new StringBuilder();

        String version = null;
        try {
            version = LocationUtils.getVersion();
        } catch (Exception e) {
            // A failed version lookup leaves an empty version instead of failing the caption; the
            // exception is not passed to the logger.
            version = "";
            logger.error("获取版本号失败！");
        }


        // The version follows the product name with no space between them; step 2 of 5 ends the
        // text with " Installer - Step 2 of 5".
        installInfo.append("LightDB Enterprise Postgres")
                .append(version)
                .append(" Installer - Step ")
                .append(currentStep)
                .append(" of ")
                .append(totalStep);

        return installInfo.toString();
    }


}
