/*
 * Gathers the outcome of a rule import. Accepted rules go into one of two lists, chosen by the
 * overload of addValidRule that matches the argument type, and per-row errors go into a third
 * list. Tenant names are collected in a set so that repeats collapse. Two formatters turn the
 * errors into text. One groups them by row and stops after ten rows. The other lists every error
 * on its own line.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 规则导入结果封装类
 *
 */
public class ImportResultDTO {

    private List<MultiCompareInterfaceRule> validRules = new ArrayList<>();

    private List<CompareRuleVo> validCompareRules = new ArrayList<>();

    private List<ImportError> errors = new ArrayList<>();

    /**
     * A HashSet, so adding the same tenant twice keeps one entry and iteration order is not fixed.
     */
    private Set<String> tenantNamesToRefresh = new HashSet<>();

    /**
     * A boxed Byte array rather than byte[]. The toString method prints it element by element with
     * Arrays.toString.
     */
    private Byte[] errorReport;

    /**
     * Caps the number of rows shown by getFormattedErrors, not the number of errors.
     */
    private static final int MAX_ERROR_DISPLAY = 10;

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public void addValidRule(MultiCompareInterfaceRule rule) {
        validRules.add(rule);
    }

    public void addValidRule(CompareRuleVo rule){
        validCompareRules.add(rule);
    }

    public void addError(ImportError error) {
        errors.add(error);
    }

    public void addTenantNameToRefresh(String tenantName) {
        tenantNamesToRefresh.add(tenantName);
    }

    public List<MultiCompareInterfaceRule> getValidRules() {
        return validRules;
    }

    public List<CompareRuleVo> getValidCompareRules() {
        return validCompareRules;
    }

    public List<ImportError> getErrors() {
        return errors;
    }

    public void setErrors(List<ImportError> errors) {
        this.errors = errors;
    }

    public Set<String> getTenantNamesToRefresh() {
        return tenantNamesToRefresh;
    }

    public Byte[] getErrorReport() {
        return errorReport;
    }

    public void setErrorReport(Byte[] errorReport) {
        this.errorReport = errorReport;
    }

    /**
     * Groups errors by row number in the order each row first appears, which the LinkedHashMap
     * preserves. It then writes one line per row, such as "第3行 name：empty;type：bad". A null row
     * number makes groupingBy throw a NullPointerException.
     */
    public String getFormattedErrors() {
        if (errors.isEmpty()) {
            return "";
        }
        Map<Integer, List<ImportError>> errorsByRow = errors.stream()
                .collect(Collectors.groupingBy(ImportError::getRowNumber,
                        LinkedHashMap::new, Collectors.toList()));

        StringBuilder formattedMessage = new StringBuilder();
        int displayedRowCount = 0;
        int displayedErrorCount = 0;
        for (Map.Entry<Integer, List<ImportError>> entry : errorsByRow.entrySet()) {
            // Stops after ten rows. With twelve rows of one error each, ten lines are written and
            // the notice below is added.
            if (displayedRowCount >= MAX_ERROR_DISPLAY) {
                break;
            }
            Integer rowNumber = entry.getKey();
            List<ImportError> rowErrors = entry.getValue();

            if (rowErrors == null || rowErrors.isEmpty()) {
                continue;
            }
            formattedMessage.append(String.format("第%d行 ", rowNumber));

            for (int i = 0; i < rowErrors.size(); i++) {
                ImportError error = rowErrors.get(i);
                formattedMessage.append(String.format("%s：%s",
                        error.getField(),
                        error.getErrorMessage()));
                // Puts a semicolon between errors of the same row, but none after the last one.
                if (i < rowErrors.size() - 1) {
                    formattedMessage.append(";");
                }
                displayedErrorCount++;
            }
            formattedMessage.append(System.lineSeparator());
            displayedRowCount++;
        }

        // Counts errors rather than rows, so any error in a skipped row triggers the notice.
        if (displayedErrorCount < errors.size()) {
            formattedMessage.append("最多展示前10行错误信息,还有其他错误");
        }

        return formattedMessage.toString();
    }

    /**
     * Lists every error with no grouping or row limit, one "[field] message" entry per line, using
     * the platform line separator from %n.
     */
    public String getFormattedErrorForAddOrUpdate() {
        if (errors.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (ImportError error : errors) {
            result.append(String.format("[%s] %s%n", error.getField(), error.getErrorMessage()));
        }
        return result.toString();
    }

    @Override
    public String toString() {
        // The tenant set is left out of this text.
        return "ImportResultDTO{" +
                "validRules=" + validRules +
                ", validCompareRules=" + validCompareRules +
                ", errors=" + errors +
                ", errorReport=" + Arrays.toString(errorReport) +
                '}';
    }
}
