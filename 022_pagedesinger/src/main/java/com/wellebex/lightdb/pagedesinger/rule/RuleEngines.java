/*
 * Field validators registered as Spring beans under rule names such as required, isNumber, range
 * and maxlength, each a static nested class implementing RuleEngine. A caller looks a validator up
 * by that name and calls judge with the cell value, the whole row, and either a rule object or a
 * parameter array. Every validator except Required lets an empty value pass, so optional fields
 * are checked only when filled. Validators that catch exceptions log them and report a failed
 * check. Only Required, number and range check anything in the parameter-array overload; the rest
 * return false there.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaExpressionEval;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 规则表达式执行器
 *
 */
@Component
@Deprecated
public class RuleEngines {
    /**
     * Static so that the static nested validators can share one logger.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(RuleEngines.class);

    /**
     * 必输项校验
     */
    @Service("required")
    public static class Required implements RuleEngine {

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            // Spring's StringUtils.isEmpty(Object) is true only for null or "", so a blank string
            // such as " " counts as present and passes.
            if (StringUtils.isEmpty(value)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            if (StringUtils.isEmpty(value)) {
                return false;
            }
            return true;
        }
    }

    /**
     * 数字校验
     */
    @Service("isNumber")
    public static class number implements RuleEngine {

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            // An absent value is accepted; a rule set needs required as well to forbid it.
            if (StringUtils.isEmpty(value)) {
                return true;
            }
            try {
                // The value is tested through its string form, so Integer 12 and "12" are treated
                // alike.
                return TaStringUtil.isNumeric(String.valueOf(value));
            } catch (Exception ex) {
                // Any exception during the check is logged with the value and rule and becomes a
                // failed check instead of propagating.
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, jsonObject);
                return false;
            }
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            if (StringUtils.isEmpty(value)) {
                return true;
            }
            try {
                return TaStringUtil.isNumeric(String.valueOf(value));
            } catch (Exception ex) {
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, params);
                return false;
            }
        }
    }

    /**
     * 数值范围校验
     */
    @Service("range")
    public static class range implements RuleEngine {

        /**
         * Passes when the value is numeric and lies between two inclusive bounds, taken from the
         * rule's param array or, failing that, its params array.
         */
        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            if (StringUtils.isEmpty(value)) {
                return true;
            }
            try {
                if (!TaStringUtil.isNumeric(String.valueOf(value))) {
                    return false;
                }
                // This is a cast, so a param entry that is not a JSON array throws, and the catch
                // below turns that into a failure.
                JSONArray params = (JSONArray) jsonObject.get("param");
                if (params == null) {
                    params = (JSONArray) jsonObject.get("params");
                }
                if (params == null) {
                    LOGGER.warn("校验规则参数param为空，校验方法为:range");
                    return true;
                }
                BigDecimal val = new BigDecimal(String.valueOf(value));
                // compareTo returns -1, 0 or 1. With bounds [1, 10], "10" compares 0 to the upper
                // bound and passes, "10.5" compares 1 and fails, and "0.5" fails against the lower
                // bound.
                if (val.compareTo(params.getBigDecimal(0)) == -1 || val.compareTo(params.getBigDecimal(1)) == 1) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                // A bound array with fewer than two entries, or a non-numeric bound, throws inside
                // the try and ends here as false.
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, jsonObject);
                return false;
            }
        }

        /**
         * The same inclusive range check, with the bounds passed in directly. A null array throws
         * inside the try and fails instead of being skipped.
         */
        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            if (StringUtils.isEmpty(value)) {
                return true;
            }
            try {
                if (!TaStringUtil.isNumeric(String.valueOf(value))) {
                    return false;
                }
                BigDecimal val = new BigDecimal(String.valueOf(value));
                if (val.compareTo(params.getBigDecimal(0)) == -1 || val.compareTo(params.getBigDecimal(1)) == 1) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, params);
                return false;
            }
        }
    }

    /**
     * 大于零校验
     */
    @Service("greaterThanZero")
    public static class greaterThanZero implements RuleEngine {

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            try {
                if (StringUtils.isEmpty(value)) {
                    return true;
                }
                // Zero compared to the value is not -1 when the value is zero or negative, so "0"
                // and "-3" fail and "0.01" passes. A non-numeric string makes the constructor
                // throw and also fails.
                if (BigDecimal.ZERO.compareTo(new BigDecimal(String.valueOf(value))) != -1) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, jsonObject);
                return false;
            }
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            return false;
        }
    }

    /**
     * 长度校验
     */
    @Service("checkLength")
    public static class checkLength implements RuleEngine {

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            if (StringUtils.isEmpty(value)) {
                return true;
            }
            // The limit comes from the rule object's checkLength entry, which must be an integer.
            // With checkLength 5, "abcdef" (6 chars) fails and "abcde" passes.
            if (String.valueOf(value).length() > jsonObject.getInteger("checkLength")) {
                return false;
            }
            return true;
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            return false;
        }
    }

    /**
     * 最大长度校验
     */
    @Service("maxlength")
    public static class maxlength implements RuleEngine {

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            if (StringUtils.isEmpty(value)) {
                return true;
            }
            // Same param-then-params lookup as range. The first element is the maximum number of
            // characters, so [3] accepts "abc" but not "abcd".
            JSONArray params = (JSONArray) jsonObject.get("param");
            if (params == null) {
                params = (JSONArray) jsonObject.get("params");
            }
            if (params == null) {
                LOGGER.warn("校验规则参数param为空，校验方法为:maxlength");
                return true;
            }
            if (String.valueOf(value).length() > params.getInteger(0)) {
                return false;
            }
            return true;
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            return false;
        }
    }


    /**
     * 浮点数长度校验
     * 第一个参数为总位数，第二个参数为小数位数
     */

    @Service("floatLengthCheck")
    public static class floatLengthCheck implements RuleEngine {

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            try {
                if (StringUtils.isEmpty(value)) {
                    return true;
                }
                JSONArray params = (JSONArray) jsonObject.get("param");
                if (params == null) {
                    params = (JSONArray) jsonObject.get("params");
                }
                if (params == null) {
                    LOGGER.warn("校验规则参数param为空，校验方法为:floatLengthCheck");
                    return true;
                }
                // The pattern is rebuilt on each call. With [5, 2], the integer part may be 1 to 3
                // digits with no leading zero (one digit plus up to 5 - 2 - 1 = 2 more),
                // optionally followed by a point and up to 2 decimals. Alternatively it is a
                // single 0 with the same optional fraction. So "123.45" and "0.5" match, while
                // "1234", "012" and "-1" do not.
                Pattern pattern = Pattern.compile(
                        "(^[1-9][0-9]{0," + (params.getInteger(0) - params.getInteger(1) - 1)
                                + "}([\\.]\\d{0," + params.getInteger(1) + "})?$)" + "|(^0([\\.]\\d{0," + params.getInteger(1)
                                + "})?$)");

                Matcher matcher = pattern.matcher(String.valueOf(value));
                return matcher.matches();
            } catch (Exception ex) {
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, jsonObject);
                return false;
            }
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            return false;
        }

    }

    /**
     * 自定义规则校验
     *
     */
    @Service("custom")
    public static class custom implements RuleEngine {
        /**
         * Delegates to an application method named by the rule's serviceMethod, split at its last
         * dot. For example, "com.example.FooService.check" gives the class
         * "com.example.FooService" and the method "check".
         */
        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            try {
                if (StringUtils.isEmpty(value)) {
                    return true;
                }
                // RulesActuatorServiceImpl passes the whole row as the value, so the wrapped query
                // carries every column.
                TaBaseQuery taBaseQuery = new TaBaseQuery(value);
                String serviceMethod = jsonObject.getString("serviceMethod");
                String serviceName = serviceMethod.substring(0, serviceMethod.lastIndexOf("."));
                String methodName = serviceMethod.substring(serviceMethod.lastIndexOf(".") + 1);
                String[] paramNames = new String[]{"$param$", "$instance"};
                // The expression calls the method on the bean bound as $instance, with the wrapped
                // value bound as $param$. paramNames, paramTypes and arg must stay in this same
                // order.
                String exp = " return $instance." + methodName + "($param$);\n";
                Class clz = Class.forName(serviceName);
                Class<?>[] paramTypes = {TaBaseQuery.class, clz};
                // The target is the Spring bean of that class. An unknown class or missing bean
                // throws and the check fails.
                Object springBean = SpringContextHolder.getBean(clz);
                Object[] arg = new Object[]{taBaseQuery, springBean};
                ResultModel<Boolean> resultModel = TaExpressionEval.eval(exp, paramNames, paramTypes, arg, ResultModel.class);
                // The method must return a ResultModel holding a Boolean. Null data cannot be
                // unboxed, and the catch turns that into false.
                return resultModel.getData();
            } catch (Exception ex) {
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, jsonObject);
                return false;
            }
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            return false;
        }
    }

    /**
     * 自定义规则校验
     *
     */
    @Service("customEval")
    public static class customEval implements RuleEngine {
        /**
         * Evaluates a boolean expression taken from the rule's param (or params) text, with row
         * columns bound as variables named $column$.
         */
        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONObject jsonObject) {
            try {
                if (StringUtils.isEmpty(value)) {
                    return true;
                }
                Map paramMap;
                if (value instanceof Map) {
                    paramMap = (Map)value;
                } else {
                    // Non-map values are turned into a map by a JSON round trip so their
                    // properties can be read by key.
                    paramMap = JsonUtils.json2Object(JsonUtils.toJson(value), Map.class);
                }
                String param = (String) jsonObject.get("param");
                if (org.apache.commons.lang3.StringUtils.isBlank(param)) {
                    param = (String) jsonObject.get("params");
                }
                List<String> list = TaStringUtil.splitByKey(param);
                String[] paramNames = new String[list.size()];
                Class[] paramTypes = new Class[list.size()];
                Object[] paramArg = new Object[list.size()];
                int i = 0;
                for (String paramKey : list) {
                    paramNames[i] = "$" + paramKey + "$";
                    // Each variable is typed by the runtime class of its row value. A key missing
                    // from the row, or mapped to null, therefore throws and the check fails.
                    paramTypes[i] = paramMap.get(paramKey).getClass();
                    paramArg[i] = paramMap.get(paramKey);
                    i++;
                }

                Boolean result = TaExpressionEval.eval(param, paramNames, paramTypes, paramArg, Boolean.class);
                // A null result cannot be unboxed here, so it also ends in the catch as false.
                return result;
            } catch (Exception ex) {
                LOGGER.error("表达式校验出错:{},入参对象:{},校验规则:{}", ex.getMessage(), value, jsonObject);
                return false;
            }
        }

        @Override
        public boolean judge(Object value, Map<String, Object> rows, JSONArray params) {
            return false;
        }
    }
}
