/*
 * Request body naming a source database (oracle or mysql, in any case), a non-empty list of target
 * databases, and check items that each pair a SQL string with an expected result. The check items
 * are the only stored form. The checkSql and expectedResult accessors read and write them as two
 * parallel lists matched by index, so a body may send either checkItems or the two flat lists.
 * waitFor and timeoutMs are carried without any checks here.
 */
package com.wellebex.lightdb.ukagent.dto;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

public class DataSyncRequest {
    private String scriptName;

    /**
     * The pattern is anchored and case-insensitive, so "Oracle" and "MYSQL" pass, while "mysql8"
     * or a blank value fails with the messages given.
     */
    @NotBlank(message = "源数据库类型sourceDb不能为空")
    @Pattern(regexp = "^(oracle|mysql)$", flags = Pattern.Flag.CASE_INSENSITIVE,
            message = "sourceDb仅支持oracle、mysql")
    private String sourceDb;

    /**
     * NotEmpty rejects both null and an empty list, but it does not look inside, so a list holding
     * blank names still passes.
     */
    @NotEmpty(message = "目标数据库列表targetDbs不能为空")
    private List<String> targetDbs;

    /**
     * Starts as an empty list so the flat-list setters can merge into it; setCheckItems may still
     * replace it with null, which the four flat-list accessors handle.
     */
    private List<CheckItem> checkItems = new ArrayList<>();

    private Integer waitFor;
    private Long timeoutMs;           // 超时时间（毫秒）

    /**
     * Builds a fresh list from the items' SQL and skips items whose SQL is null; getExpectedResult
     * keeps nulls, so the two lists line up by index only when every item has SQL.
     */
    public List<String> getCheckSql() {
        List<String> checkSqlList = new ArrayList<>();
        if (checkItems != null && !checkItems.isEmpty()) {
            for (CheckItem item : checkItems) {
                if (item.getCheckSql() != null) {
                    checkSqlList.add(item.getCheckSql());
                }
            }
        }
        return checkSqlList;
    }

    /**
     * Writes checkSql[i] into item i, adding new items when the list is shorter, and leaves other
     * fields and extra items alone. Example: with one item holding expected result 5,
     * setCheckSql(["a","b"]) gives items (a, 5) and (b, null), so the pairing comes out the same
     * whichever setter runs first. A null or empty argument changes nothing and clears no items.
     */
    public void setCheckSql(List<String> checkSql) {
        if (checkItems == null) {
            checkItems = new ArrayList<>();
        }
        
        if (checkSql != null && !checkSql.isEmpty()) {
            for (int i = 0; i < checkSql.size(); i++) {
                CheckItem item;
                if (i < checkItems.size()) {
                    item = checkItems.get(i);
                } else {
                    item = new CheckItem();
                    checkItems.add(item);
                }
                item.setCheckSql(checkSql.get(i));
            }
        }
    }

    /**
     * Returns one entry per item in item order, nulls included, as a fresh list.
     */
    public List<Object> getExpectedResult() {
        List<Object> expectedResultList = new ArrayList<>();
        if (checkItems != null && !checkItems.isEmpty()) {
            for (CheckItem item : checkItems) {
                expectedResultList.add(item.getExpectedResult());
            }
        }
        return expectedResultList;
    }

    /**
     * Mirrors setCheckSql by index: expectedResult[i] lands in item i, creating items as needed
     * and keeping any SQL already there.
     */
    public void setExpectedResult(List<Object> expectedResult) {
        if (checkItems == null) {
            checkItems = new ArrayList<>();
        }
        
        if (expectedResult != null && !expectedResult.isEmpty()) {
            for (int i = 0; i < expectedResult.size(); i++) {
                CheckItem item;
                if (i < checkItems.size()) {
                    item = checkItems.get(i);
                } else {
                    item = new CheckItem();
                    checkItems.add(item);
                }
                item.setExpectedResult(expectedResult.get(i));
            }
        }
    }

    public List<CheckItem> getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(List<CheckItem> checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * One check: a SQL string and the value it is expected to yield, typed Object so the value is
     * not limited to one type.
     */
    public static class CheckItem {
        private String checkSql;
        private Object expectedResult;

        public String getCheckSql() {
            return checkSql;
        }

        public void setCheckSql(String checkSql) {
            this.checkSql = checkSql;
        }

        public Object getExpectedResult() {
            return expectedResult;
        }

        public void setExpectedResult(Object expectedResult) {
            this.expectedResult = expectedResult;
        }
    }

    /**
     * 获取 scriptName
     *
     * @return scriptName
     */
    public String getScriptName() {
        return scriptName;
    }

    /**
     * 设置 scriptName
     *
     * @param scriptName 要设置的 scriptName
     */
    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    /**
     * 获取 sourceDb
     *
     * @return sourceDb
     */
    public String getSourceDb() {
        return sourceDb;
    }

    /**
     * 设置 sourceDb
     *
     * @param sourceDb 要设置的 sourceDb
     */
    public void setSourceDb(String sourceDb) {
        this.sourceDb = sourceDb;
    }

    /**
     * 获取 targetDbs
     *
     * @return targetDbs
     */
    public List<String> getTargetDbs() {
        return targetDbs;
    }

    /**
     * 设置 targetDbs
     *
     * @param targetDbs 要设置的 targetDbs
     */
    public void setTargetDbs(List<String> targetDbs) {
        this.targetDbs = targetDbs;
    }

    /**
     * 获取 waitFor
     *
     * @return waitFor
     */
    public Integer getWaitFor() {
        return waitFor;
    }

    /**
     * 设置 waitFor
     *
     * @param waitFor 要设置的 waitFor
     */
    public void setWaitFor(Integer waitFor) {
        this.waitFor = waitFor;
    }

    /**
     * 获取 timeoutMs
     *
     * @return timeoutMs
     */
    public Long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * 设置 timeoutMs
     *
     * @param timeoutMs 要设置的 timeoutMs
     */
    public void setTimeoutMs(Long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }


}
