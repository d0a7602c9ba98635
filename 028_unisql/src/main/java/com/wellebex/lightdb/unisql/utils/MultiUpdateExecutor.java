/*
 * Executes SQL that carries split hints by cutting it into temp-table creation, a main statement
 * and temp-table removal. needSplitAndExecute detects the hints. doSplitAndExecute parses the
 * numbers in every hint, uses them to slice the text that follows each hint into pieces, and
 * gathers the pieces and their bind-variable orders into a SplitInfo. Creation and removal run on
 * the sub connection and the main statement runs on the main connection. Removal is attempted
 * after the main statement even when that statement fails. The main statement is left open in the
 * returned ExecuteResult for the caller to read and close.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.golang.PreparedParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class MultiUpdateExecutor {


    public static final String UNISQL_SPLIT_INFO = "unisql_split_info";

    public static final String UNISQL_SPLIT_TMP_TABLE_INFO = "unisql_split_tmp_table_info";

    /**
     * Group 1 is the hint name and group 2 the text inside its parentheses; the lazy group stops
     * at the first closing parenthesis followed by optional spaces and the comment end.
     */
    private static final String REGEX_PATTERN = "\\/\\*\\+\\s*(unisql_split_info|unisql_split_tmp_table_info)\\s*\\((.*?)\\)\\s*\\*\\/";

    private static final Pattern PATTERN = Pattern.compile(REGEX_PATTERN);

    /**
     * Positions of the four pieces inside a temp-table hint: nums[2*i] is a piece's length and
     * nums[2*i+1] its bind-variable count.
     */
    private static final int CREATE_TABLE_SQL_INDEX = 0;

    private static final int INSERT_SQL_INDEX = 1;

    private static final int UPDATE_SQL_INDEX = 2;

    public static final int DROP_TABLE_SQL_INDEX = 3;

    public boolean needSplitAndExecute(String sql) {
        return PATTERN.matcher(sql).find();
    }

    public ExecuteResult doSplitAndExecute(String sql, Connection main, Connection sub, boolean isPrepared, List<PreparedParameter> rawPreparedParameters
            , List<Integer> bindVariableOrders) throws SQLException {
        // Splitting and matching use the same regex, so the k-th hint found by parseSql describes
        // sqlParts[k + 1], the text right after that hint.
        String[] sqlParts = sql.split(REGEX_PATTERN);

        List<ParseResult> parseResults = parseSql(sql);

        SplitInfo splitInfo = splitSqlInfo(sqlParts, parseResults, bindVariableOrders);
        // Pieces are concatenated with no separator, so any delimiter between several statements
        // has to come from the pieces themselves.
        String createTempTable = String.join("", splitInfo.createTempTableSqls);
        String mainSql = String.join("", splitInfo.mainSqls);
        String dropTempTable = String.join("", splitInfo.dropTempTableSqls);

        //执行SQL
        ExecuteResult executeResult = new ExecuteResult();
        if (!isPrepared) {
            //创建临时表
            executeSql(sub, createTempTable);
            try {
                // On success this statement stays open and goes to the caller; it is closed here
                // only when execute throws.
                executeResult.statement = main.createStatement();
                try {
                    executeResult.execute = executeResult.statement.execute(mainSql);
                } catch (SQLException | RuntimeException e) {
                    executeResult.statement.close();
                    throw e;
                }
            } finally {
                //删除临时表
                executeSql(sub, dropTempTable);
            }

        } else {
            //创建临时表
            List<PreparedParameter> parameters = calcBindVars(rawPreparedParameters, splitInfo.createTableBindVars);
            executePreparedSql(sub, createTempTable, parameters);

            //执行主语句
            try {
                PreparedStatement mainPs = main.prepareStatement(mainSql);
                try {
                    parameters = calcBindVars(rawPreparedParameters, splitInfo.mainBindVars);
                    for (int i = 0; i < parameters.size(); i++) {
                        mainPs.setObject(i + 1, parameters.get(i).getX());
                    }
                    executeResult.execute = mainPs.execute();
                } catch (SQLException | RuntimeException e) {
                    mainPs.close();
                    throw e;
                }
                executeResult.statement = mainPs;
            } finally {
                //删除临时表
                executePreparedSql(sub, dropTempTable, new ArrayList<>());
            }

        }
        return executeResult;
    }

    private void executeSql(Connection sub, String sql) throws SQLException {
        Statement statement = sub.createStatement();
        try {
            statement.execute(sql);
        } finally {
            statement.close();
        }
    }

    private void executePreparedSql(Connection sub, String sql, List<PreparedParameter> finalParameters) throws SQLException {
        PreparedStatement ps = sub.prepareStatement(sql);
        try {
            // A null or empty list binds nothing, and the SQL is executed as it stands.
            if (CollectionUtils.isNotEmpty(finalParameters)) {
                for (int i = 0; i < finalParameters.size(); i++) {
                    ps.setObject(i + 1, finalParameters.get(i).getX());
                }
            }
            ps.execute();
        } finally {
            ps.close();
        }
    }

    /**
     * Maps 1-based orders to raw parameters: orders [3, 1] give raw elements 2 and 0, in that
     * order. A null or empty order list yields an empty list, and an order outside the raw list
     * throws IndexOutOfBoundsException.
     */
    private List<PreparedParameter> calcBindVars(List<PreparedParameter> rawPreparedParameters, List<Integer> bindVars) {

        List<PreparedParameter> finalParameters = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(bindVars)) {
            for (int order : bindVars) {
                finalParameters.add(rawPreparedParameters.get(order - 1));
            }
        }
        return finalParameters;
    }

    public static class ExecuteResult {
        private Statement statement;

        //中间结果是否为ResultSet
        private boolean execute;

        public Statement getStatement() {
            return statement;
        }

        public boolean isExecute() {
            return execute;
        }
    }

    private List<ParseResult> parseSql(String transformedPreparedSql) {
        Matcher matcher = PATTERN.matcher(transformedPreparedSql);
        List<ParseResult> resultList = new ArrayList<>();

        while (matcher.find()) {
            String key = matcher.group(1);
            String numRawContent = matcher.group(2);
            List<Integer> numList = cleanAndGetIntList(numRawContent);
            resultList.add(new ParseResult(key, numList));
        }
        return resultList;
    }

    private SplitInfo splitSqlInfo(String[] sqlParts, List<ParseResult> resultList, List<Integer> bindVarList) {
        //跳过第一个字符串
        int index = 1;
        // Running offset into bindVarList. Each piece takes the next bindVarCount entries, so
        // hints must give their counts in the same order as the bind variables appear.
        int currBindVarCount = 0;
        SplitInfo splitInfo = new SplitInfo();
        for (ParseResult result : resultList) {
            if (UNISQL_SPLIT_INFO.equals(result.getKey())) {
                //000,000
                String sqlPart = sqlParts[index++];
                List<Integer> nums = result.getNums();
                // Only the first nums[0] characters of the segment form the main piece, and
                // nums[1] is its bind count; for example, [12, 2] takes 12 characters and the next
                // two bind orders.
                String sql = sqlPart.substring(0, nums.get(0));
                splitInfo.addMainSql(sql);
                Integer bindVarCount = nums.get(1);
                splitInfo.addMainBindVars(bindVarList.subList(currBindVarCount, currBindVarCount + bindVarCount));
                currBindVarCount += bindVarCount;
            } else if (UNISQL_SPLIT_TMP_TABLE_INFO.equals(result.getKey())) {
                //000,000,000,000,000,000,000,000
                int currIndex = 0;
                String sqlPart = sqlParts[index++];
                List<Integer> nums = result.getNums();
                for (int i = 0; i <= DROP_TABLE_SQL_INDEX; i++) {
                    Integer sqlLength = nums.get(i * 2);
                    // Pieces sit back to back in the segment: nums [20,1,30,2,25,0,15,0] gives
                    // creation at 0-20 with one bind order, insert at 20-50 with two, update at
                    // 50-75 and drop at 75-90.
                    String sql = sqlPart.substring(currIndex, currIndex + sqlLength);
                    Integer bindVarCount = 0;
                    if (i == CREATE_TABLE_SQL_INDEX) {
                        splitInfo.addCreateTempTableSql(sql);
                        bindVarCount = nums.get(i * 2 + 1);
                        splitInfo.addCreateTempTableBindVars(bindVarList.subList(currBindVarCount, currBindVarCount + bindVarCount));
                    } else if (i == INSERT_SQL_INDEX || i == UPDATE_SQL_INDEX) {
                        splitInfo.addMainSql(sql);
                        bindVarCount = nums.get(i * 2 + 1);
                        splitInfo.addMainBindVars(bindVarList.subList(currBindVarCount, currBindVarCount + bindVarCount));
                    } else if (i == DROP_TABLE_SQL_INDEX) {
                        splitInfo.addDropTempTableSql(sql);
                    }
                    currBindVarCount += bindVarCount;
                    currIndex += sqlLength;
                }
            }
        }
        return splitInfo;
    }

    private static List<Integer> cleanAndGetIntList(String numRawContent) {
        List<Integer> numList = new ArrayList<>();
        // Square brackets are stripped and the rest is split on commas, so "[12, 3]" yields [12,
        // 3]; empty content or any non-numeric entry throws NumberFormatException.
        String[] numStrArray = numRawContent.replaceAll("\\[|\\]", "").split(",");
        for (String numStr : numStrArray) {
            String trimNum = numStr.trim();
            numList.add(Integer.parseInt(trimNum));
        }
        return numList;
    }

    /**
     * Accumulates pieces across all hints in hint order; doSplitAndExecute reads its
     * package-private lists directly.
     */
    public static class SplitInfo {
        List<String> createTempTableSqls;

        List<String> mainSqls;

        List<String> dropTempTableSqls;

        List<Integer> createTableBindVars;

        List<Integer> mainBindVars;

        public SplitInfo() {
            createTempTableSqls = new ArrayList<>();
            mainSqls = new ArrayList<>();
            dropTempTableSqls = new ArrayList<>();

            createTableBindVars = new ArrayList<>();
            mainBindVars = new ArrayList<>();
        }

        public void addMainSql(String sql) {
            mainSqls.add(sql);
        }

        public void addCreateTempTableVars(List<Integer> subList) {
            createTableBindVars.addAll(subList);
        }

        public void addCreateTempTableSql(String sql) {
            createTempTableSqls.add(sql);
        }

        public void addCreateTempTableBindVars(List<Integer> subList) {
            createTableBindVars.addAll(subList);
        }

        public void addMainBindVars(List<Integer> subList) {
            mainBindVars.addAll(subList);
        }

        public void addDropTempTableSql(String sql) {
            dropTempTableSqls.add(sql);
        }
    }

    public static class ParseResult {
        private String key;
        private List<Integer> nums;

        public ParseResult(String key, List<Integer> nums) {
            this.key = key;
            this.nums = nums;
        }

        public String getKey() {
            return key;
        }

        public List<Integer> getNums() {
            return nums;
        }

        @Override
        public String toString() {
            return "解析结果：{" +
                    "关键字='" + key + '\'' +
                    ", 整数列表=" + nums +
                    '}';
        }
    }
}
