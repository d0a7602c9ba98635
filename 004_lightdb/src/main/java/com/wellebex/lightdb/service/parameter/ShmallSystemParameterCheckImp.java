/*
 * Expects the first value to hold current and recommended joined by a comma, such as "4096,4096".
 * The level is OK when both parts are identical as text and WARNING otherwise, so "4096" against
 * "04096" warns. The combined string is then split into one-element values and recommendValues
 * arrays. Any failure, such as a missing comma, ends with level WARNING, because the UNKNOWN set
 * first is overwritten.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShmallSystemParameterCheckImp implements ISystemParameterCheck<SystemParameterDto>{
    private static final Logger logger = LoggerFactory.getLogger(ShmallSystemParameterCheckImp.class);

    @Override
    public void check(SystemParameterDto systemParameterDto) {
        try{
            String valueStr = systemParameterDto.getValues()[0];
            String[] valueArray = valueStr.split(",");
            if (valueArray[0].equals(valueArray[1])) {
                systemParameterDto.setLevel(ConstraintLevelEnum.OK);
            } else {
                systemParameterDto.setLevel(ConstraintLevelEnum.WARNING);
            }
            systemParameterDto.setValues(new String[]{valueArray[0]});
            systemParameterDto.setRecommendValues(new String[]{valueArray[1]});
        } catch (Exception e){
            systemParameterDto.setLevel(ConstraintLevelEnum.UNKNOWN);
            logger.error(systemParameterDto.getName() + "：参数校验失败", e);
            systemParameterDto.setLevel(ConstraintLevelEnum.WARNING);
        }

    }
}
