/*
 * Runs a shell script that prints one line per system parameter and turns each line into a
 * SystemParameterDto. The DTO is seeded from the matching SystemParameterEnum constant (name,
 * recommended values, ranges, type, default level), with the line's remaining tokens as current
 * values. After reading, the factory-chosen checker sets each DTO's level in place. The mode-based
 * entry point picks a local script with no arguments for single installs, or an ha script with
 * role, ip, id, status and type for the cluster modes. The local variant also publishes the list
 * through ThreadLocalUtils while the checks run.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.InstallModeEnum;
import com.wellebex.lightdb.enumeration.SystemParameterEnum;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.ProcessUtils;
import com.wellebex.lightdb.util.ThreadLocalUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemParameterService {
    private static Logger logger = LoggerFactory.getLogger(SystemParameterService.class);
    /**
     * When a line equal to this text fails to parse, it is logged as a warning rather than an
     * error.
     */
    private static final String ignoreExceptionString = "Authorized users only. All activities may be monitored and reported.";


    public List<SystemParameterDto> checkParameters(String role, String ip, int id, String status, String type, String mode) throws Exception {
        // A null mode is handled like SINGLE; any mode other than the three named ones throws.
        if (InstallModeEnum.SINGLE.toString().equals(mode) || mode == null) {
            return checkParameters();
        } else if (InstallModeEnum.HIGH_AVAILABLE.toString().equals(mode)) {
            return checkParameters(role, ip, id, status, type);
        } else if (InstallModeEnum.DISTRIBUTED_CLUSTER.toString().equals(mode)) {
            return checkParameters(role, ip, id, status, type);
        } else {
            throw new Exception("获取的安装模式不正确:" + mode);
        }

    }


    /**
     * 校验参数
     */
    public List<SystemParameterDto> checkParameters(String role, String ip, int id, String status, String type) {

        List<SystemParameterDto> systemParameterDtoList = new ArrayList<>();
        // Passes role, ip, id and status/type as script arguments. The reader callback fills
        // systemParameterDtoList line by line, and its null return value is not used here.
        ProcessUtils.execute(Arrays.asList("sh", LocationUtils.getScriptPath() + "ha/0.4_lightdb-check-system-parameters.sh", role, ip, Integer.toString(id), status, type), reader -> {

            String paramLine = null;
            while ((paramLine = reader.readLine()) != null) {
                try {
                    if (StringUtils.isAllBlank(paramLine)) {
                        continue;
                    }
                    SystemParameterDto systemParameterDto = new SystemParameterDto();
                    logger.info("参数：" + paramLine);
                    // For the line "shmmax 4096" the name token is "shmmax" and values is
                    // ["4096"]. A line with leading whitespace yields an empty first token, so the
                    // enum lookup fails and the line is skipped.
                    String[] param = paramLine.split("\\s+");
                    String[] values = new String[param.length - 1];
                    for (int i = 1; i < param.length; i++) {
                        values[i - 1] = new String(param[i].toCharArray());
                    }
                    // An unknown name throws IllegalArgumentException, so the line is logged and
                    // no DTO is added.
                    SystemParameterEnum systemParameterEnum = SystemParameterEnum.valueOf(param[0].toUpperCase());
                    // The factory later chooses the checker by this enum-provided name, not by the
                    // script's raw token.
                    systemParameterDto.setName(systemParameterEnum.getName());
                    systemParameterDto.setRecommendValues(systemParameterEnum.getRecommendValues());
                    systemParameterDto.setValues(values);
                    systemParameterDto.setRanges(systemParameterEnum.getRanges());
                    systemParameterDto.setType(systemParameterEnum.getType());
                    systemParameterDto.setLevel(systemParameterEnum.getLevel());
                    systemParameterDtoList.add(systemParameterDto);
                } catch (Exception e) {
                    // Only an exact match with the banner text is downgraded to a warning; any
                    // other bad line is logged with its exception and skipped.
                    if (ignoreExceptionString.equals(paramLine)) {
                        logger.warn("0.4_lightdb-check-system-parameters.sh返回: [" + paramLine + "]");
                        continue;
                    }
                    logger.error("0.4_lightdb-check-system-parameters.sh返回: [" + paramLine + "]", e);
                }

            }
            return null;
        }, true);

        // Checks run only after the whole script output is read, one DTO at a time. The list is
        // returned with levels set in place.
        for (SystemParameterDto systemParameterDto : systemParameterDtoList) {
            logger.info("校验系统参数:" + systemParameterDto.getName() + "开始");
            new SystemParameterCheckFactory().getCheck(systemParameterDto.getName()).check(systemParameterDto);
            logger.info("校验系统参数:" + systemParameterDto.getName() + "完成");
        }

        return systemParameterDtoList;
    }

    /**
     * 校验参数
     */
    public List<SystemParameterDto> checkParameters() {

        List<SystemParameterDto> systemParameterDtoList = new ArrayList<>();
        // Runs the script from the script root rather than the ha folder, with no arguments; each
        // line is parsed the same way as in the cluster variant.
        ProcessUtils.execute(Arrays.asList("sh", LocationUtils.getScriptPath() + "0.4_lightdb-check-system-parameters.sh"), (reader) -> {
            String paramLine = null;
            while ((paramLine = reader.readLine()) != null) {
                try {

                    if (StringUtils.isAllBlank(paramLine)) {
                        continue;
                    }
                    SystemParameterDto systemParameterDto = new SystemParameterDto();
                    logger.info("参数：" + paramLine);
                    String[] param = paramLine.split("\\s+");
                    String[] values = new String[param.length - 1];
                    for (int i = 1; i < param.length; i++) {
                        values[i - 1] = param[i];
                    }
                    SystemParameterEnum systemParameterEnum = SystemParameterEnum.valueOf(param[0].toUpperCase());
                    systemParameterDto.setName(systemParameterEnum.getName());
                    systemParameterDto.setRecommendValues(systemParameterEnum.getRecommendValues());
                    systemParameterDto.setValues(values);
                    systemParameterDto.setType(systemParameterEnum.getType());
                    systemParameterDto.setLevel(systemParameterEnum.getLevel());
                    systemParameterDto.setRanges(systemParameterEnum.getRanges());
                    systemParameterDtoList.add(systemParameterDto);
                } catch (Exception e) {
                    if (ignoreExceptionString.equals(paramLine)) {
                        logger.warn("0.4_lightdb-check-system-parameters.sh返回: [" + paramLine + "]");
                        continue;
                    }
                    logger.error("0.4_lightdb-check-system-parameters.sh返回: [" + paramLine + "]", e);

                }
            }
            return null;
        }, true);
        try {
            // Set before the checks so code running on this thread during them can reach the full
            // list, and removed in finally so the list is not left on the thread if a check
            // throws.
            ThreadLocalUtils.set("systemParameterDtoList", systemParameterDtoList);
            for (SystemParameterDto systemParameterDto : systemParameterDtoList) {
                logger.info("校验系统参数:" + systemParameterDto.getName() + "开始");
                new SystemParameterCheckFactory().getCheck(systemParameterDto.getName()).check(systemParameterDto);
                logger.info("校验系统参数:" + systemParameterDto.getName() + "完成");
            }
        } finally {
            ThreadLocalUtils.remove("systemParameterDtoList");
        }
        return systemParameterDtoList;
    }


}
