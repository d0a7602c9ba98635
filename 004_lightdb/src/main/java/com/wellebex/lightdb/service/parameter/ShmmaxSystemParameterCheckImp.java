/*
 * Reads the first value as "current,recommended" and compares the two parts as strings: identical
 * text gives OK, anything else WARNING. It then stores the parts separately as values and
 * recommendValues. On a malformed value, such as one without a comma, the final level is WARNING,
 * since the UNKNOWN set first is replaced.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShmmaxSystemParameterCheckImp implements ISystemParameterCheck<SystemParameterDto>{
    private static final Logger logger = LoggerFactory.getLogger(ShmmaxSystemParameterCheckImp.class);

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
