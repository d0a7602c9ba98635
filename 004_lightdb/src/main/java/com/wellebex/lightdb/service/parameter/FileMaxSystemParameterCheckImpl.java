/*
 * Treats file_max as a minimum. It parses the first current and first recommended value as long
 * and marks OK when current is at least recommended, ERROR otherwise.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileMaxSystemParameterCheckImpl implements ISystemParameterCheck<SystemParameterDto> {
    private static final Logger logger = LoggerFactory.getLogger(FileMaxSystemParameterCheckImpl.class);

    @Override
    public void check(SystemParameterDto systemParameterDto) {
        try{
            Long currentValue = Long.parseLong(systemParameterDto.getValues()[0]);
            Long recommendValue = Long.parseLong(systemParameterDto.getRecommendValues()[0]);
            if (currentValue >= recommendValue) {
                systemParameterDto.setLevel(ConstraintLevelEnum.OK);
            } else {
                systemParameterDto.setLevel(ConstraintLevelEnum.ERROR);
            }
        } catch (Exception e) {
            logger.error(systemParameterDto.getName() + "参数校验失败", e);
        }
    }

}
