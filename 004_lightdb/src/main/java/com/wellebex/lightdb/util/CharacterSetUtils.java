/*
 * Checks whether the host supports a character set by running a shell script, and maps a character
 * set name to its encoding and locale pair. The support check turns the name into a
 * CharacterSetEnum constant and joins its match strings with commas as the script argument. Any
 * non-empty first output line counts as support. The mode-based overload dispatches by install
 * mode, and getActualCharacterSetList reads the compatibility type from the shared CommonMenu
 * parameters to decide the second entry.
 */
package com.wellebex.lightdb.util;

import com.wellebex.lightdb.enumeration.CharacterSetEnum;
import com.wellebex.lightdb.enumeration.CompatibleTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.service.menu.CommonMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>CharacterSetUtils: 字符集校验服务</p>
 **/
public class CharacterSetUtils {

    private static final Logger logger = LoggerFactory.getLogger(CharacterSetUtils.class);

    /**
     * 校验系统是否支持字符集服务
     *
     * @param character 字符集
     * @return boolean
     */
    public static boolean systemSupportCharacter(String character) {
        try {
            // character.toUpperCase() must name a CharacterSetEnum constant. An unknown name or a
            // null character makes valueOf or toUpperCase throw, which is caught below and gives
            // false.
            return ProcessUtils.execute(
                    Arrays.asList("sh", LocationUtils.getScriptPath() + "0.5_lightdb-check-character.sh", StringUtils.join(CharacterSetEnum.valueOf(character.toUpperCase()).getMatch(), ",")),
                    reader -> {
                        // Only the first output line is read; a null first line (no output) and an
                        // empty one both give false.
                        if (!StringUtils.isEmpty(reader.readLine())) {
                            return true;
                        } else {
                            return false;
                        }

                    }, true);
        } catch (Exception e) {
            logger.error(character + ":字符集校验失败", e);
            return false;
        }
    }

    /**
     * 校验系统是否支持字符集服务
     *
     * @param character 字符集
     * @return boolean
     */
    public static boolean systemSupportCharacter(String role, String ip, int id, String status, String character) {
        try {
            // Runs the same local script with the same argument as the single-argument overload;
            // role, ip, id and status are not used in this body.
            return ProcessUtils.execute(
                    Arrays.asList("sh", LocationUtils.getScriptPath() + "0.5_lightdb-check-character.sh", StringUtils.join(CharacterSetEnum.valueOf(character.toUpperCase()).getMatch(), ",")),
                    reader -> {
                        if (!StringUtils.isEmpty(reader.readLine())) {
                            return true;
                        } else {
                            return false;
                        }

                    }, true);
        } catch (Exception e) {
            logger.error(character + ":字符集校验失败", e);
            return false;
        }
    }

    /**
     * @param mode      : 安装模式
     * @param character ：字符集
     * @return
     */
    public static boolean systemSupportCharacter(String role, String ip, int id, String status, String mode, String character) throws Exception {
        // HIGH_AVAILABLE and DISTRIBUTED_CLUSTER take the same path. Any other mode string,
        // including null, throws instead of returning false.
        if (InstallModeEnum.SINGLE.toString().equals(mode)) {
            return systemSupportCharacter(character);
        } else if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(mode)) {
            return systemSupportCharacter(role, ip, id, status, character);
        } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(mode)) {
            return systemSupportCharacter(role, ip, id, status, character);
        } else {
            throw new Exception("安装模式不正确：" + mode);
        }
    }

    /**
     * 字符集在系统中可支持的操作
     *
     * @param character
     * @return
     */
    public static List<String> getActualCharacterSetList(String character) {
        List<String> actualCharacterSet = new ArrayList<>();

        // Index 0 holds the encoding name and index 1 the locale; e.g. the UTF8 constant's string
        // gives ["UTF-8", "en_US.utf8"].
        if (CharacterSetEnum.GBK.toString().equals(character)) {
            actualCharacterSet.add("gbk");
            actualCharacterSet.add("zh_CN.gbk");
        } else if (CharacterSetEnum.UTF8.toString().equals(character)) {
            actualCharacterSet.add("UTF-8");
            actualCharacterSet.add("en_US.utf8");
        } else if (CharacterSetEnum.GB18030.toString().equals(character)) {
            actualCharacterSet.add("gb18030");
            actualCharacterSet.add("zh_CN.gb18030");
        }

        // The next call replaces index 1 when the compatibility type is Oracle. With an unmatched
        // name the list is empty, so that call throws IndexOutOfBoundsException.
        setCollateWithCompatibleType(actualCharacterSet);

        return actualCharacterSet;
    }

    //兼容oracle时，lc_collate使用C
    private static void setCollateWithCompatibleType(List<String> actualCharacterSet) {
        if (compatibleTypeOracle()) {
            actualCharacterSet.set(1, "C");
        }
    }

    /**
     * @return 兼容性类型是否为oracle
     */
    public static boolean compatibleTypeOracle() {
        // StringUtils.lowerCase returns null for a missing parameter, and null never equals the
        // Oracle name, so an absent setting reads as not Oracle.
        String compatibleType = StringUtils.lowerCase(CommonMenu.getParms().get(ConfigurationConstantEnum.COMPATIBLE_TYPE.getName()));
        return CompatibleTypeEnum.ORACLE.getName().equals(compatibleType);
    }
}
