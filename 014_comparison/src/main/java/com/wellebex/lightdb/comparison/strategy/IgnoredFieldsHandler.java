/*
 * Checks a global parameter for the ignored-fields rule by joining its name and value with a dot
 * and testing the result against three patterns: table.*, *.column or table.column. Each part is
 * made of letters, digits, underscore or hyphen. A miss returns the IGNOREDFIELDS value error
 * result, and a hit returns an empty success result.
 */
package com.wellebex.lightdb.comparison.strategy;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.metadata.err.ErrorEnums;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 忽略表列参数值校验
 */
@Service
public class IgnoredFieldsHandler {

    private static final Logger log = LoggerFactory.getLogger(IgnoredFieldsHandler.class);

    public ResultModel validateParameterValue(LemGlobalParameterConfig lemGlobalParameterConfig) {
        String valueToCheck = String.format("%s.%s", lemGlobalParameterConfig.getParameterName(), lemGlobalParameterConfig.getParameterValue());
        String[] valueToCheckArray = {valueToCheck};
        if (!regexMatch(valueToCheckArray)) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_GLOBAL_PARAMETER_SQLMONITOR_IGNOREDFIELDS_VALUE_ERROR);
        }
        return ResultModelFactory.create();
    }

    private boolean regexMatch(String[] values) {
        // find() needs only a matching substring, not the whole string. For orders.id the third
        // alternative matches, so groups 1 and 2 are null and the debug line shows null for both.
        String regex = "([A-Za-z0-9_-]+)\\.\\*|\\*\\.([A-Za-z0-9_-]+)|([A-Za-z0-9_-]+)\\.([A-Za-z0-9_-]+)";
        Pattern pattern = Pattern.compile(regex);
        for (String s : values) {
            Matcher matcher = pattern.matcher(s);
            if (!matcher.find()) {
                return false;
            }
            String tableName = matcher.group(1);
            String columnName = matcher.group(2);
            log.debug("Table: " + tableName + ", Column: " + columnName);
        }
        return true;
    }

}
