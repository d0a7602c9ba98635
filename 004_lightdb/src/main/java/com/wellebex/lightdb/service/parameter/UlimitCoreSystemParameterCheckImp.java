/*
 * Sets a parameter's constraint level by exact string match. It is OK when any reported value
 * equals the first recommended value, and ERROR when none match or no values are reported. It is
 * UNKNOWN, and logged, when the check itself throws.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>UlimitCoreSystemParameterCheck: core file size校验服务</p>
 **/
public class UlimitCoreSystemParameterCheckImp implements ISystemParameterCheck<SystemParameterDto> {
    private static final Logger logger = LoggerFactory.getLogger(UlimitCoreSystemParameterCheckImp.class);

    @Override
    public void check(SystemParameterDto systemParameterDto) {
        try {
            String[] values = systemParameterDto.getValues();
            if (values != null && values.length != 0) {
                for (String value : values) {
                    //只要匹配到就通过
                    if (String.valueOf(value).equals(systemParameterDto.getRecommendValues()[0])) {
                        systemParameterDto.setLevel(ConstraintLevelEnum.OK);
                        return;
                    }
                }
                // Reached only after every value failed to match, e.g. values {"0", "1"} against
                // recommended "2".
                systemParameterDto.setLevel(ConstraintLevelEnum.ERROR);
            } else {
                systemParameterDto.setLevel(ConstraintLevelEnum.ERROR);
            }
        } catch (Exception e) {
            systemParameterDto.setLevel(ConstraintLevelEnum.UNKNOWN);
            logger.error(systemParameterDto.getName() + "：参数校验失败", e);
        }

    }
}
