/*
 * Compares two JSON documents by flattening each into a map from dotted or indexed path to leaf
 * value, then diffing the two maps key by key, and also merges per-database results into one
 * summary. compareJsonToBO is the entry point: it looks up the tenant's rule cache, may skip the
 * whole comparison when the interface matches a global rule, and otherwise runs compareFlatMaps
 * with or without rules. compareFlatMaps uses shouldIgnoreKey to drop fields by suffix rules and
 * normalizeEmptyOrNullValue so that null, blank and empty containers compare equal. assembleResult
 * fills the result object from a ComparisonData holder. summarizeDiffResultsToBO lines up single
 * results with the requested target databases by case-insensitive name.
 */
package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.comparison.model.SingleDiffResultBO;
import com.wellebex.lightdb.comparison.model.SummaryDiffResultBO;
import com.wellebex.lightdb.comparison.service.impl.MultiCompareInterfaceRuleServiceImpl;
import com.wellebex.lightdb.comparison.service.impl.MultiCompareInterfaceRuleServiceImpl.TenantRuleCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多库比对 - JSON转平面MAP+比对工具
 * 核心：支持任意JSON结构（对象/数组/混合）的扁平化比对，过滤无效空值差异，精准识别缺失属性和属性值不一致
 */
public class JsonFlattenCompareUtil {

    /**
     * Used only by createParseErrorResult.
     */
    private static final Logger logger = LoggerFactory.getLogger(JsonFlattenCompareUtil.class);
    
    /**
     * Fixed description texts written into diffDesc by createEmptyResult, createParseErrorResult
     * and buildDiffDesc.
     */
    private static final String DIFF_DESC_SOURCE_OR_TARGET_EMPTY = "源库或目标库 JSON 为空";
    private static final String DIFF_DESC_JSON_PARSE_ERROR = "JSON 解析失败：";
    private static final String DIFF_DESC_INTERFACE_RULE_HIT = "接口规则命中，全量 JSON 忽略比对";
    private static final String DIFF_DESC_NO_DIFF = "无差异";

    public static SingleDiffResultBO compareJsonToBO(String sourceJson, String targetJson, 
                                                     String tenantName, String requestUri) {
        // The pure URI, not the raw requestUri, is used for both global-rule matching and
        // field-rule lookup further down.
        String pureUri = MultiCompareInterfaceRuleServiceImpl.parsePureUri(requestUri);
        SingleDiffResultBO result = new SingleDiffResultBO();

        // Blank input on either side counts as a difference (hasDiff true, diffCount 1) without
        // any parsing.
        if (StringUtils.isBlank(sourceJson) || StringUtils.isBlank(targetJson)) {
            return createEmptyResult(result, DIFF_DESC_SOURCE_OR_TARGET_EMPTY, true);
        }

        try {
            // A null cache means the tenant has no rules at all, so every flattened key takes part
            // in the comparison.
            TenantRuleCache ruleCache = MultiCompareInterfaceRuleServiceImpl.getRuleCacheStatic(tenantName);
            
            if (ruleCache == null) {
                return doCompareWithoutRule(sourceJson, targetJson, result);
            }
            
            // A global interface rule hit reports no difference (hasDiff false, diffCount 0) and
            // skips flattening entirely.
            if (matchGlobalInterfaceRuleOptimized(ruleCache, pureUri)) {
                return createEmptyResult(result, DIFF_DESC_INTERFACE_RULE_HIT, false);
            }
            
            return doCompareWithRule(sourceJson, targetJson, result, ruleCache, pureUri);
            
        } catch (JSONException e) {
            return createParseErrorResult(result, sourceJson, targetJson, e);
        }
    }

    /**
     * Same comparison as doCompareWithRule but with null rules, so shouldIgnoreKey returns false
     * for every key and ignoredByRuleCount stays 0.
     */
    private static SingleDiffResultBO doCompareWithoutRule(String sourceJson, String targetJson, 
                                                            SingleDiffResultBO result) {
        if (StringUtils.isBlank(sourceJson) || StringUtils.isBlank(targetJson)) {
            return createEmptyResult(result, DIFF_DESC_SOURCE_OR_TARGET_EMPTY, true);
        }

        try {
            Map<String, Object> sourceFlatMap = flattenAnyJson(sourceJson);
            Map<String, Object> targetFlatMap = flattenAnyJson(targetJson);

            ComparisonData comparisonData = compareFlatMaps(sourceFlatMap, targetFlatMap, null, null);

            return assembleResult(result, sourceFlatMap, targetFlatMap, comparisonData);

        } catch (JSONException e) {
            return createParseErrorResult(result, sourceJson, targetJson, e);
        }
    }

    private static SingleDiffResultBO doCompareWithRule(String sourceJson, String targetJson, 
                                                         SingleDiffResultBO result, 
                                                         TenantRuleCache ruleCache, String requestUri) {
        Map<String, Object> sourceFlatMap = flattenAnyJson(sourceJson);
        Map<String, Object> targetFlatMap = flattenAnyJson(targetJson);

        ComparisonData comparisonData = compareFlatMaps(sourceFlatMap, targetFlatMap, ruleCache, requestUri);

        return assembleResult(result, sourceFlatMap, targetFlatMap, comparisonData);
    }

    /**
     * Two passes: the source pass finds target-missing keys and value mismatches, the target pass
     * only finds source-missing keys, since keys present on both sides were already compared.
     * TreeMaps keep each description map sorted by key. A rule-ignored key present in both maps is
     * counted once per pass, so it adds 2 to ignoredByRuleCount.
     */
    private static ComparisonData compareFlatMaps(Map<String, Object> sourceFlatMap, 
                                                   Map<String, Object> targetFlatMap,
                                                   TenantRuleCache ruleCache, String requestUri) {
        Map<String, String> sourceMissing = new TreeMap<>();
        Map<String, String> targetMissing = new TreeMap<>();
        Map<String, String> valueMismatch = new TreeMap<>();
        List<SingleDiffResultBO.DifferentValue> differentValues = new ArrayList<>();
        int ignoredByRuleCount = 0;

        for (Map.Entry<String, Object> entry : sourceFlatMap.entrySet()) {
            String key = entry.getKey();
            
            if (shouldIgnoreKey(key, ruleCache, requestUri)) {
                ignoredByRuleCount++;
                continue;
            }
            
            // Normalization happens before comparing, so null, "", "  ", an empty list and an
            // empty map all become "" and compare equal; strings are trimmed, so "abc " equals
            // "abc". Other values such as numbers are compared with equals on whatever type the
            // parser produced.
            Object sourceValue = normalizeEmptyOrNullValue(entry.getValue());
            Object targetValue = normalizeEmptyOrNullValue(targetFlatMap.get(key));
            
            if (!targetFlatMap.containsKey(key)) {
                // An empty object flattens to a single "" leaf, so a key absent on one side may
                // exist there only as a parent. Example: source {"a":{}} gives a="", target
                // {"a":{"b":1}} gives a.b=1; key "a" is recorded here as a structural mismatch,
                // and the target pass then records "a.b" as missing in the source.
                boolean isStructuralDifference = checkChildPathExists(targetFlatMap, key);
                if (isStructuralDifference) {
                    valueMismatch.put(key, "源库为空对象/数组，目标库包含子属性");
                } else {
                    targetMissing.put(key, buildMissingDesc(key, sourceValue, true));
                }
            } else if (!Objects.equals(sourceValue, targetValue)) {
                // Value mismatches go both into the description map and into differentValues;
                // structural mismatches above go only into the description map, so they set
                // hasDiff but do not add to diffCount.
                valueMismatch.put(key, buildMismatchDesc(sourceValue, targetValue));
                differentValues.add(createDifferentValue(key, sourceValue, targetValue));
            }
        }

        for (Map.Entry<String, Object> targetEntry : targetFlatMap.entrySet()) {
            String key = targetEntry.getKey();
            
            if (shouldIgnoreKey(key, ruleCache, requestUri)) {
                ignoredByRuleCount++;
                continue;
            }
            
            if (!sourceFlatMap.containsKey(key)) {
                boolean isStructuralDifference = checkChildPathExists(sourceFlatMap, key);
                if (isStructuralDifference) {
                    valueMismatch.put(key, "目标库为空对象/数组，源库包含子属性");
                } else {
                    // The raw target value is shown here, unlike the first pass, which shows the
                    // normalized source value.
                    sourceMissing.put(key, buildMissingDesc(key, targetEntry.getValue(), false));
                }
            }
        }

        sortDifferentValues(differentValues);

        return new ComparisonData(sourceMissing, targetMissing, valueMismatch, differentValues, ignoredByRuleCount);
    }

    /**
     * Only children joined with "." count, so array entries such as "key[0]" are not treated as
     * children of "key". This is a linear scan over all keys for each missing key.
     */
    private static boolean checkChildPathExists(Map<String, Object> flatMap, String key) {
        return flatMap.keySet().stream().anyMatch(flatKey -> flatKey.startsWith(key + "."));
    }

    private static SingleDiffResultBO assembleResult(SingleDiffResultBO result, 
                                                      Map<String, Object> sourceFlatMap, 
                                                      Map<String, Object> targetFlatMap, 
                                                      ComparisonData comparisonData) {
        // Structural mismatches are included through valueMismatch, so hasDiff can be true while
        // diffCount only counts missing keys and differentValues.
        boolean hasDiff = !comparisonData.sourceMissing.isEmpty() || 
                         !comparisonData.targetMissing.isEmpty() || 
                         !comparisonData.valueMismatch.isEmpty();

        result.setHasDiff(hasDiff);
        result.setSourceMissingProperties(comparisonData.sourceMissing);
        result.setTargetMissingProperties(comparisonData.targetMissing);
        result.setValueMismatchProperties(comparisonData.valueMismatch);
        result.setMissingProperties(comparisonData.sourceMissing.size() + comparisonData.targetMissing.size());
        // Totals are flat map sizes, including keys later ignored by rules and the extra "" entry
        // each array key produces.
        result.setSourceTotalProperties(sourceFlatMap.size());
        result.setTargetTotalProperties(targetFlatMap.size());
        result.setDifferentValues(comparisonData.differentValues);
        result.setDiffCount(comparisonData.sourceMissing.size() + comparisonData.targetMissing.size() + 
                          comparisonData.differentValues.size());
        result.setDiffDesc(buildDiffDesc(hasDiff, comparisonData));

        // The ignored-field note is appended only when a difference exists; with no difference the
        // text stays the plain no-difference description.
        if (comparisonData.getIgnoredByRuleCount() > 0 && result.getHasDiff()) {
            result.setDiffDesc(result.getDiffDesc() + " [另有 " + comparisonData.getIgnoredByRuleCount() + 
                            " 个字段被规则忽略，未参与比对]");
        }

        return result;
    }

    /**
     * Only hasDiff, diffDesc, totals and diffCount are set; the property maps and differentValues
     * are left as the new result object has them.
     */
    private static SingleDiffResultBO createEmptyResult(SingleDiffResultBO result, String desc, boolean hasDiff) {
        result.setHasDiff(hasDiff);
        result.setDiffDesc(desc);
        result.setSourceTotalProperties(0);
        result.setTargetTotalProperties(0);
        result.setDiffCount(hasDiff ? 1 : 0);
        return result;
    }

    private static SingleDiffResultBO createParseErrorResult(SingleDiffResultBO result, String sourceJson, 
                                                              String targetJson, JSONException e) {
        // A parse failure always counts as one difference, and both input strings are written in
        // full to the error log.
        result.setHasDiff(true);
        result.setDiffDesc(DIFF_DESC_JSON_PARSE_ERROR + e.getMessage());
        result.setSourceTotalProperties(0);
        result.setTargetTotalProperties(0);
        result.setDiffCount(1);
        logger.error("JSON 解析失败，sourceJson:{}, targetJson:{}", sourceJson, targetJson, e);
        return result;
    }

    /**
     * Public so other callers can build the same missing-property text; the flag selects which
     * side is named as missing.
     */
    public static String buildMissingDesc(String key, Object value, boolean isTargetMissing) {
        if (isTargetMissing) {
            return "目标库缺失属性：" + key + "，源库值：" + value;
        } else {
            return "源库缺失属性：" + key + "，目标库值：" + value;
        }
    }

    private static String buildMismatchDesc(Object sourceValue, Object targetValue) {
        return "源库值：" + sourceValue + "，目标库值：" + targetValue;
    }

    private static SingleDiffResultBO.DifferentValue createDifferentValue(String key, Object sourceValue, 
                                                                           Object targetValue) {
        SingleDiffResultBO.DifferentValue differentValue = new SingleDiffResultBO.DifferentValue();
        differentValue.setProperty(key);
        differentValue.setSourceValue(sourceValue);
        differentValue.setTargetValue(targetValue);
        return differentValue;
    }

    /**
     * Sorting by property path makes differentValues follow the same order as the TreeMap-based
     * description maps.
     */
    private static void sortDifferentValues(List<SingleDiffResultBO.DifferentValue> differentValues) {
        if (!differentValues.isEmpty()) {
            differentValues.sort(Comparator.comparing(SingleDiffResultBO.DifferentValue::getProperty));
        }
    }

    /**
     * Only the key lists are joined into the description, each group ending with ";"; the per-key
     * detail texts stay in the maps.
     */
    private static String buildDiffDesc(boolean hasDiff, ComparisonData data) {
        if (!hasDiff) {
            return DIFF_DESC_NO_DIFF;
        }
        StringBuilder desc = new StringBuilder();
        if (!data.sourceMissing.isEmpty()) {
            desc.append("源库缺失属性：").append(String.join(",", data.sourceMissing.keySet())).append(";");
        }
        if (!data.targetMissing.isEmpty()) {
            desc.append("目标库缺失属性：").append(String.join(",", data.targetMissing.keySet())).append(";");
        }
        if (!data.valueMismatch.isEmpty()) {
            desc.append("属性值不一致：").append(String.join(",", data.valueMismatch.keySet())).append(";");
        }
        return desc.toString();
    }

    /**
     * Immutable holder passing the four diff collections and the ignore count from compareFlatMaps
     * to assembleResult and buildDiffDesc.
     */
    private static class ComparisonData {
        private final Map<String, String> sourceMissing;
        private final Map<String, String> targetMissing;
        private final Map<String, String> valueMismatch;
        private final List<SingleDiffResultBO.DifferentValue> differentValues;
        private final int ignoredByRuleCount;

        /**
         * Shortcut constructor for callers that do not count rule-ignored keys; the count defaults
         * to 0.
         */
        public ComparisonData(Map<String, String> sourceMissing, Map<String, String> targetMissing,
                              Map<String, String> valueMismatch, List<SingleDiffResultBO.DifferentValue> differentValues) {
            this(sourceMissing, targetMissing, valueMismatch, differentValues, 0);
        }

        public ComparisonData(Map<String, String> sourceMissing, Map<String, String> targetMissing,
                              Map<String, String> valueMismatch, List<SingleDiffResultBO.DifferentValue> differentValues,
                              int ignoredByRuleCount) {
            this.sourceMissing = sourceMissing;
            this.targetMissing = targetMissing;
            this.valueMismatch = valueMismatch;
            this.differentValues = differentValues;
            this.ignoredByRuleCount = ignoredByRuleCount;
        }

        public int getIgnoredByRuleCount() {
            return ignoredByRuleCount;
        }
    }

    /**
     * Interface-specific object rules for the request path are checked first, then the tenant-wide
     * object rules (the keys of getObjectRules); either hit ignores the key. A null cache or blank
     * key never ignores.
     */
    public static boolean shouldIgnoreKey(String flatKey, TenantRuleCache ruleCache, String requestUri) {
        if (ruleCache == null || StringUtils.isBlank(flatKey)) {
            return false;
        }
        
        String uriPath = extractUriPath(requestUri);
        
        Set<String> interfaceObjectRules = ruleCache.getInterfaceObjectRules().get(uriPath);
        if (interfaceObjectRules != null && !interfaceObjectRules.isEmpty()) {
            if (matchesAnySuffix(flatKey, interfaceObjectRules)) {
                return true;
            }
        }
        
        if (matchesAnySuffix(flatKey, ruleCache.getObjectRules().keySet())) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Tries every trailing run of dot segments. Example: "order.items[0].price" tries
     * "order.items[0].price", "items[0].price" and "price"; array indices stay inside their
     * segment, so the rule "items.price" would not match but "price" would.
     */
    private static boolean matchesAnySuffix(String flatKey, Set<String> rules) {
        String[] segments = flatKey.split("\\.");
        
        for (int i = 0; i < segments.length; i++) {
            String suffix = String.join(".", Arrays.copyOfRange(segments, i, segments.length));
            
            if (rules.contains(suffix)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Tries an object first and retries as an array only after a JSONException. Top-level array
     * elements get keys "[0]", "[1]" and so on; object elements are flattened under that prefix,
     * giving keys like "[0].name". A null element becomes "", and an empty array becomes the
     * single entry "[]" = "", so two empty arrays compare equal.
     */
    public static Map<String, Object> flattenAnyJson(String jsonStr) {
        Map<String, Object> flatMap = new HashMap<>();
        try {
            JSONObject jsonObj = JSON.parseObject(jsonStr);
            return flattenJson(jsonObj, "");
        } catch (JSONException e) {
            try {
                JSONArray jsonArray = JSON.parseArray(jsonStr);
                for (int i = 0; i < jsonArray.size(); i++) {
                    Object element = jsonArray.get(i);
                    String arrayKey = "[" + i + "]";
                    if (element instanceof JSONObject) {
                        Map<String, Object> nestedFlatMap = flattenJson((JSONObject) element, arrayKey);
                        flatMap.putAll(nestedFlatMap);
                    } else {
                        flatMap.put(arrayKey, element == null ? "" : element);
                    }
                }
                if (jsonArray.isEmpty()) {
                    flatMap.put("[]", "");
                }
                return flatMap;
            } catch (JSONException ex) {
                // The rethrown message includes the whole input string and keeps the array parse
                // error as cause.
                throw new JSONException("JSON字符串既不是对象也不是数组：" + jsonStr, ex);
            }
        }
    }

    /**
     * Empty containers can reach this point when an array element is itself an array, because
     * flattenJson stores such elements whole.
     */
    private static Object normalizeEmptyOrNullValue(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            String strValue = ((String) value).trim();
            return strValue.isEmpty() ? "" : strValue;
        }
        if (value instanceof Collection && ((Collection<?>) value).isEmpty() ||
            value instanceof Map && ((Map<?, ?>) value).isEmpty()) {
            return "";
        }
        return value;
    }

    /**
     * Recursive: nested objects extend the prefix with ".", array elements with "[i]". A blank
     * parentKey means top level, so keys stay bare there; the "[i]" prefix from flattenAnyJson is
     * not blank, so it is kept.
     */
    private static Map<String, Object> flattenJson(JSONObject jsonObj, String parentKey) {
        Map<String, Object> flatMap = new HashMap<>();
        if (jsonObj == null) {
            return flatMap;
        }
        for (String key : jsonObj.keySet()) {
            String fullKey = StringUtils.isBlank(parentKey) ? key : parentKey + "." + key;
            Object value = jsonObj.get(key);
            if (value instanceof JSONObject) {
                JSONObject nestedObj = (JSONObject) value;
                // An empty nested object is kept as a "" leaf so that its key still exists and can
                // be detected by checkChildPathExists.
                if (nestedObj.isEmpty()) {
                    flatMap.put(fullKey, "");
                } else {
                    Map<String, Object> nestedFlatMap = flattenJson(nestedObj, fullKey);
                    flatMap.putAll(nestedFlatMap);
                }
            } else if (value instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) value;
                // The array key itself is stored as "" besides its elements, so an empty array
                // still leaves a key. Example: {"t":[5]} gives t="" and t[0]=5, while {"t":[]}
                // gives only t="".
                flatMap.put(fullKey, "");
                for (int i = 0; i < jsonArray.size(); i++) {
                    String listKey = fullKey + "[" + i + "]";
                    Object listValue = jsonArray.get(i);
                    if (listValue instanceof JSONObject) {
                        Map<String, Object> nestedFlatMap = flattenJson((JSONObject) listValue, listKey);
                        flatMap.putAll(nestedFlatMap);
                    } else {
                        // Non-object elements, including nested arrays and nulls, are stored
                        // unflattened; nulls are turned into "" only later by normalization.
                        flatMap.put(listKey, listValue);
                    }
                }
            } else {
                flatMap.put(fullKey, value);
            }
        }
        return flatMap;
    }

    /**
     * Pairs each requested target database with its single result and builds one combined
     * description. Any null input or size mismatch returns early with hasDiff true and no
     * dialectDiffMap set.
     */
    public static SummaryDiffResultBO summarizeDiffResultsToBO(List<String> targetDialects, 
                                                               List<SingleDiffResultBO> singleDiffResults) {
        SummaryDiffResultBO summary = new SummaryDiffResultBO();
        
        if (targetDialects == null || singleDiffResults == null) {
            String nullDesc = "";
            if (targetDialects == null && singleDiffResults == null) {
                nullDesc = "目标库列表和单库差异结果列表均为空";
            } else if (targetDialects == null) {
                nullDesc = "目标库列表为空，单库差异结果列表数量：" + singleDiffResults.size();
            } else {
                nullDesc = "单库差异结果列表为空，目标库列表数量：" + targetDialects.size();
            }
            summary.setHasDiff(true);
            summary.setDiffDesc("比对结果数据异常：" + nullDesc);
            return summary;
        }

        if (targetDialects.size() != singleDiffResults.size()) {
            summary.setHasDiff(true);
            
            StringBuilder reasonBuilder = new StringBuilder();
            // The size check has already failed here, so an empty list on one side means the other
            // side is non-empty.
            if (CollectionUtils.isEmpty(targetDialects)) {
                reasonBuilder.append("目标库列表为空");
            } else if (CollectionUtils.isEmpty(singleDiffResults)) {
                reasonBuilder.append("单库差异结果列表为空");
            } else {
                // Valid results are non-null and have a non-blank dialect; this count is only
                // reported in the text and does not decide anything.
                long validResultCount = singleDiffResults.stream()
                        .filter(Objects::nonNull)
                        .filter(r -> StringUtils.isNotBlank(r.getTargetDialect()))
                        .count();
                reasonBuilder.append(String.format("有效差异结果数（%d）与目标库数（%d）不匹配；差异结果明细：", 
                        validResultCount, targetDialects.size()));
                
                for (SingleDiffResultBO singleDiffResult : singleDiffResults) {
                    if (singleDiffResult == null) {
                        reasonBuilder.append("[空差异结果]；");
                        continue;
                    }
                    String desc = StringUtils.defaultIfBlank(singleDiffResult.getDiffDesc(), "[无差异描述]");
                    String dialect = StringUtils.defaultIfBlank(singleDiffResult.getTargetDialect(), "[未知库]");
                    reasonBuilder.append(String.format("[%s]%s；", dialect, desc));
                }
            }
            
            String diffDesc = String.format(
                    "比对结果数据不匹配：目标库列表数量（%d）与单库差异结果列表数量（%d）不一致，原因：%s",
                    targetDialects.size(), singleDiffResults.size(), reasonBuilder.toString());
            summary.setDiffDesc(diffDesc);
            return summary;
        }

        Map<String, SingleDiffResultBO> dialectDiffMap = new HashMap<>();
        boolean globalHasDiff = false;
        StringBuilder summaryDesc = new StringBuilder();

        // Results are indexed by trimmed, lower-cased dialect, so " MySQL" and "mysql" match; for
        // duplicates the first result wins, and results with a null dialect are skipped.
        for (SingleDiffResultBO result : singleDiffResults) {
            if (result != null && result.getTargetDialect() != null) {
                String dialectKey = result.getTargetDialect().trim().toLowerCase();
                if (!dialectDiffMap.containsKey(dialectKey)) {
                    dialectDiffMap.put(dialectKey, result);
                }
            }
        }

        // LinkedHashMap keeps the order of targetDialects, and keys are the dialect strings
        // exactly as requested, not the normalized form.
        Map<String, SingleDiffResultBO> finalDialectDiffMap = new LinkedHashMap<>();
        for (String dialect : targetDialects) {
            if (dialect == null) {
                continue;
            }
            String dialectKey = dialect.trim().toLowerCase();
            SingleDiffResultBO singleResult = dialectDiffMap.get(dialectKey);
            // A requested database without a matching result gets a placeholder marked as a
            // difference, which makes the summary report a difference too.
            if (singleResult == null) {
                singleResult = new SingleDiffResultBO();
                singleResult.setHasDiff(true);
                singleResult.setDiffDesc("未获取到该库的比对结果");
                singleResult.setTargetDialect(dialect);
            }
            finalDialectDiffMap.put(dialect, singleResult);

            if (singleResult.getHasDiff()) {
                globalHasDiff = true;
                // Entries are separated by blank lines; the final trim removes the trailing
                // separator.
                summaryDesc.append("目标库 ").append(dialect).append("：")
                        .append(singleResult.getDiffDesc()).append("\n\n");
            }
        }

        summary.setHasDiff(globalHasDiff);
        summary.setDiffDesc(globalHasDiff ? summaryDesc.toString().trim() : "所有库比对无差异");
        summary.setDialectDiffMap(finalDialectDiffMap);

        return summary;
    }
    
    /**
     * The cheap flag check comes first, so the interface map is consulted only when the tenant has
     * a global interface rule.
     */
    private static boolean matchGlobalInterfaceRuleOptimized(TenantRuleCache ruleCache, String requestUri) {
        if (StringUtils.isBlank(requestUri) || !ruleCache.isHasGlobalInterfaceRule()) {
            return false;
        }
        
        String uriPath = extractUriPath(requestUri);
        
        return ruleCache.getInterfaceRules().containsKey(uriPath);
    }
    
    /**
     * Strips a leading method token: "GET /api/order" gives "/api/order". A space at index 0 is
     * not treated as a separator, so the value is only trimmed. Blank input, including null, is
     * returned unchanged.
     */
    private static String extractUriPath(String requestUri) {
        if (StringUtils.isBlank(requestUri)) {
            return requestUri;
        }
        
        int spaceIndex = requestUri.indexOf(' ');
        if (spaceIndex > 0) {
            return requestUri.substring(spaceIndex + 1).trim();
        }
        
        return requestUri.trim();
    }
    
    /**
     * Exact match on the last dot segment only, unlike the suffix matching of shouldIgnoreKey.
     * Unlike shouldIgnoreKey, it has no null check on ruleCache, so the cache must not be null.
     */
    private static boolean isKeyNeedIgnoreOptimized(String flatKey, TenantRuleCache ruleCache, String requestUri) {
        if (StringUtils.isBlank(flatKey)) {
            return false;
        }
        
        String lastSegment = getLastSegmentOfFlatKey(flatKey);
        String uriPath = extractUriPath(requestUri);
        
        Set<String> interfaceObjectObjects = ruleCache.getInterfaceObjectRules().get(uriPath);
        if (interfaceObjectObjects != null && interfaceObjectObjects.contains(lastSegment)) {
            return true;
        }
        
        return ruleCache.getObjectRules().containsKey(lastSegment);
    }
    
    /**
     * Array indices stay in the segment: "a.items[0]" gives "items[0]".
     */
    private static String getLastSegmentOfFlatKey(String flatKey) {
        if (StringUtils.isBlank(flatKey)) {
            return "";
        }
        String[] segments = flatKey.split("\\.");
        return segments[segments.length - 1];
    }
}
