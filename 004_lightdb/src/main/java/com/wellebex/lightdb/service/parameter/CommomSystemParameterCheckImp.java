/*
 * Default check for any parameter name without a dedicated checker. It parses current values,
 * recommended values and ranges as BigDecimal. The level is OK when every value lies within its
 * recommended value plus or minus the range at the same index, and WARNING otherwise. Any parse or
 * lookup failure sets UNKNOWN.
 */
package com.wellebex.lightdb.service.parameter;

import com.wellebex.lightdb.dto.SystemParameterDto;
import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommomSystemParameterCheckImp implements ISystemParameterCheck<SystemParameterDto> {
    static Logger logger = LoggerFactory.getLogger(CommomSystemParameterCheckImp.class);

    @Override
    public void check(SystemParameterDto systemParameterDto) {
        try {
            BigDecimal[] values = transformStringArrayToBigDecimalArray(systemParameterDto.getValues());
            BigDecimal[] recommendValues = transformStringArrayToBigDecimalArray(systemParameterDto.getRecommendValues());
            BigDecimal[] ranges = transformStringArrayToBigDecimalArray(systemParameterDto.getRanges());
            boolean validation = true;
            // Bounded by the recommended array, so values and ranges must be at least as long.
            // Both bounds are inclusive: recommended 100 with range 10 accepts 90 through 110, so
            // 105 is OK and 115 is WARNING.
            for (int i = 0; i < recommendValues.length; i++) {
                if (values[i].compareTo(recommendValues[i].subtract(ranges[i])) < 0 ||
                        values[i].compareTo(recommendValues[i].add(ranges[i])) > 0) {
                    validation = false;
                    break;
                }
            }
            if (validation) {
                systemParameterDto.setLevel(ConstraintLevelEnum.OK);
            } else {
                systemParameterDto.setLevel(ConstraintLevelEnum.WARNING);
            }
        } catch (Exception e) {
            systemParameterDto.setLevel(ConstraintLevelEnum.UNKNOWN);
            logger.error(systemParameterDto.getName() + "：参数校验失败", e);
        }

    }

    private BigDecimal[] transformStringArrayToBigDecimalArray(String[] array) {
        BigDecimal[] bigDecimals = new BigDecimal[array.length];

        for (int i = 0; i < array.length; i++) {
            bigDecimals[i] = new BigDecimal(array[i]);
        }
        return bigDecimals;
    }

    private String[] transformBigDecimalArrayToStringArray(BigDecimal[] array) {
        String[] stringArray = new String[array.length];

        for (int i = 0; i < array.length; i++) {
            stringArray[i] = array[i].toString();
        }
        return stringArray;
    }

}
