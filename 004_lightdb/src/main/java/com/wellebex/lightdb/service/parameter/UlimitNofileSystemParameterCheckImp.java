/*
 * Compares the first reported value with the first recommended value as whole numbers. The
 * parameter is OK when the reported value is at least as large, and ERROR otherwise. Any failure
 * to read or parse either value marks it UNKNOWN and is logged.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>UlimitNofileSystemParameterCheckImp: open file descriptors校验服务</p>
 **/
public class UlimitNofileSystemParameterCheckImp implements ISystemParameterCheck<SystemParameterDto> {

    private static final Logger logger = LoggerFactory.getLogger(UlimitNofileSystemParameterCheckImp.class);

    @Override
    public void check(SystemParameterDto systemParameterDto) {
        try {
            Long value = Long.parseLong(systemParameterDto.getValues()[0]);
            Long expect = Long.parseLong(systemParameterDto.getRecommendValues()[0]);
            // The bound is inclusive: 1024 against 1024 is OK, and 1023 against 1024 is ERROR.
            if (value >= expect) {
                systemParameterDto.setLevel(ConstraintLevelEnum.OK);
            } else {
                systemParameterDto.setLevel(ConstraintLevelEnum.ERROR);
            }

        } catch (Exception e) {
            systemParameterDto.setLevel(ConstraintLevelEnum.UNKNOWN);
            logger.error(systemParameterDto.getName() + "参数检验失败", e);
        }

    }
}
