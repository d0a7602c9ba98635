/*
 * JDBC helpers that move rows between databases, result sets, Java maps, arrays, objects and CSV
 * files, and derive JDBC type codes from column metadata or from Java values. execSqlFromList
 * joins most of them into one path: it types the columns from the map values, builds a CREATE
 * TABLE from those types, batch-inserts the maps into an in-memory H2 table, and runs the given
 * query against it. The CSV writers and csv2Table use the same quoting, done by csvField, so a
 * value written by one is read back whole by the other. The only shared state is the logger. The
 * parameter binders add batches that the caller executes, while csv2Table executes its own
 * batches.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.OptMap;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.cdc.meta.TableSyncInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaJdbcUtil {

    /**
     * Shared by every method here for error and debug output.
     */
    private static Logger logger = LoggerFactory.getLogger(TaJdbcUtil.class);

    /**
     * Describes how one column's values are generated, for generateData's columnRuleMap keyed by
     * column name; its fields are private and no accessors are shown.
     */
    public static class ColumnRule {

        /*
         * 列名
         */
        private String columnName;

        /*
         * 简单规则枚举
         */
        private TaJdbcUtil.SimpleRule simpleRule;

        /*
         * 规则定义为数组，sql可能需要一个或者多个规则来生成这个列的值，例如sysdate - n，要么通过字符串拼接，要么通过两个方法配合实现，都通过数组来定义
         */
        private List<String> ruleExtraInfo;
    }

    /**
     * Kinds of generation rule that a ColumnRule can name; extra parameters for a rule go in
     * ruleExtraInfo.
     */
    public static enum SimpleRule {
        UUID,
        STRING_WITH_PREFIX,
        INT,
        UINT,
        MONEY,
        INTEREST,
        DATE,
        TIME,
        DATETIME,
        TABLE_SEQ,
        STATIC_METHOD
    }

    /**
     * 根据数据库驱动获取对应的JDBC Connection连接
     * <p>
     * 默认url格式ip:port/dbName
     * </p>
     *
     * @param driver
     * @param url
     * @param username
     * @param password
     * @return
     */
    public static Connection getConnection(String driver,String url,String username,String password){
        // Stays null and is returned as null when the driver name matches no branch or when
        // opening fails, so callers must check for null.
        Connection connection = null;
        try {
            // 兼容mariadb数据库
            try {
                // When the named driver class is missing and the name contains "mysql"
                // (case-sensitive here, unlike the checks below), the MariaDB driver is loaded in
                // its place so a jdbc:mysql URL can still find a driver.
                Class.forName(driver);
            } catch (ClassNotFoundException e){
                if(driver.contains("mysql")) {
                    try {
                        Class.forName("org.mariadb.jdbc.Driver");
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            if(driver.toLowerCase().contains("oracle"))
                connection = DriverManager.getConnection("jdbc:oracle:thin:@" + url , username, password);
            else if(driver.toLowerCase().contains("mysql"))
                connection = DriverManager.getConnection("jdbc:mysql://" + url , username, password);
            else if(driver.toLowerCase().contains("h2"))
                // 内存版h2，关闭日志功能
                {
                    // The H2 branch ignores url, username and password and always opens the same
                    // named in-memory database with logging and undo log turned off;
                    // execSqlFromList gives each of its tables a random name because of this.
                    String jdbcUrl = "jdbc:h2:mem:core;PAGE_SIZE=4096;LOCK_TIMEOUT=30000;LOG=0;UNDO_LOG=0";
                    connection = DriverManager.getConnection(jdbcUrl, "sa", "");
                }
        }catch(SQLRecoverableException e){
            // A recoverable SQL error is logged only for Oracle; for other drivers it is dropped
            // and null is returned.
            if(driver.toLowerCase().contains("oracle"))
                logger.error("大概率是URL和配置的数据库类型ta.dbType不匹配，请检查！", e);
        }catch(Exception e){
            e.printStackTrace();
        }

        return connection;
    }

    /**
     * Closes the result set, then the statement, then the connection, in that order; a failure on
     * one is printed and does not stop the next close, and any argument may be null.
     */
    public static void release(Connection con, Statement statement, ResultSet rs) {
        if(null!=rs){
            try{
                rs.close();
            }catch(SQLException e){
                e.printStackTrace();
            }finally{
                // Only the local parameter is cleared; the caller's reference is unchanged.
                rs=null;
            }
        }
        if(null!=statement){
            try{
                statement.close();
            }catch(SQLException e){
                e.printStackTrace();
            }finally{
                statement=null;
            }
        }
        if(null!=con){
            try{
                con.close();
            }catch(SQLException e){
                e.printStackTrace();
            }finally{
                con=null;
            }
        }
    }

    /**
     * Returns null for a null result set; on any error the error is logged and the OptMap is
     * returned as far as it was built.
     */
    public static OptMap resultSet2OptMap(ResultSet resultSet){
        OptMap optMap = null;
        if(resultSet != null){
            try {
                ResultSetMetaData rsMetaData = resultSet.getMetaData();
                int columnCount = rsMetaData.getColumnCount();
                optMap = new OptMap(columnCount);
                // Every column is declared with the class that jdbcType2Class returns, which is
                // String.class for every type code.
                for(int i = 1; i <= columnCount; i++)
                    optMap.addField(rsMetaData.getColumnName(i),jdbcType2Class(rsMetaData.getColumnType(i)));
                while (resultSet.next())
                {
                    Object[] row = new Object[columnCount];
                    for(int index = 1; index <= columnCount; index++){
                        // Values are stored as getObject returns them, so the row array holds the
                        // driver's own Java types, in column order.
                        row[index -1] = resultSet.getObject(index);
                    }
                    optMap.addRow(row);
                }
            }catch (Exception e ){
                logger.error(e.getMessage(), e);
            }
        }
        return optMap;
    }

    /**
     * Appends one HashMap per remaining row to the caller's list and consumes the result set; a
     * SQLException becomes an unchecked TaException with no message.
     */
    public static void resultSet2HashMapList(ResultSet resultSet, List<Map<String, Object>> list, boolean underscoreToCamel){
        try {
            //获取结果集的元数据
            ResultSetMetaData metaData = resultSet.getMetaData();
            //获取结果集的列数
            int columnCount = metaData.getColumnCount();

            while (resultSet.next()) {

                Map<String ,Object> row = new HashMap<>();
                //遍历结果集的每一列
                resultSet2LinkedHashMap(resultSet, row, columnCount, metaData, underscoreToCamel);

                list.add(row);
            }
        } catch(SQLException e) {
            throw new TaException();
        }

    }

    /**
     * Column names pass through TaStringUtil.camelCaseName before being used as keys, and a later
     * column whose name maps to the same key overwrites the earlier value.
     */
    public static void resultSet2LinkedHashMap(ResultSet resultSet, Map<String ,Object>row, int columnCount, ResultSetMetaData metaData,boolean underscoreToCamel) throws SQLException {
        //遍历所有列，并将列名和对应的值组装成一个Map对象
        for (int i = 1; i <= columnCount; i++) {
            String columnName = TaStringUtil.camelCaseName(metaData.getColumnName(i)); //还原column名字为驼峰名
            if(underscoreToCamel)
                columnName = TaStringUtil.camelCaseName(metaData.getColumnName(i)); //还原column名字为驼峰名
            row.put(columnName, resultSet.getObject(i));
        }
    }

    /**
     * The three arrays are read by the same index, so fieldNames and fieldTypes must be at least
     * as long as strs; type 1 gives Integer, 2 gives Double, 3 gives BigDecimal and any other code
     * keeps the string, e.g. "42" with type 1 becomes Integer 42, and a string that does not parse
     * throws NumberFormatException.
     */
    public static Map<String ,Object> csv2Map(String[] strs, String[] fieldNames,  int[] fieldTypes){
        Map<String ,Object> record = new HashMap<>();
        //根据字段类型将字符串转换成对应的类型：1整数，2浮点数，3定点数，其他为字符串
        for (int i = 0; i < strs.length; i++) {
            switch (fieldTypes[i]) {
                case 1:
                    record.put(fieldNames[i],Integer.valueOf(strs[i]));
                    break;
                case 2:
                    record.put(fieldNames[i],Double.valueOf(strs[i]));
                    break;
                case 3:
                    record.put(fieldNames[i],new BigDecimal(strs[i]));
                    break;
                default:
                    record.put(fieldNames[i], strs[i]);
            }
        }

        return record;
    }


    public static void table2Csv(String dsName,String tableName, String fileName, boolean includeHead,boolean underscoreToCamel){

    }

    public static void generateData(String dsName,String tableNameOrInsertSql, Map<String, ColumnRule> columnRuleMap, long rowCount){

    }

    public static void csv2Table(String dsName,String tableName, String fileName, boolean includeHead,boolean underscoreToCamel){

    }

    public static void resultSet2Csv(ResultSet resultSet,String fileName,boolean includeHead,boolean underscoreToCamel){

        try {
            logger.debug("开始到导出文件" + fileName + "...");
            //获取结果集的元数据
            ResultSetMetaData metaData = resultSet.getMetaData();
            // 获取列数
            int columnCount = metaData.getColumnCount();

            // The file is written in GBK, whatever the platform's default charset is.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),"GBK"));
            if(includeHead){
                for (int i = 1; i <= columnCount; i++) {
                    // Header names go through camelCaseName, like the keys in
                    // resultSet2LinkedHashMap.
                    String columnName = TaStringUtil.camelCaseName(metaData.getColumnName(i)); //还原column名字
                    if(underscoreToCamel)
                        columnName = TaStringUtil.camelCaseName(metaData.getColumnName(i)); //还原column名字
                    out.write(columnName);
                    if(i != columnCount)
                        out.write(",");
                }
                out.write(TaEnvUtil.getLineSeperator());
            }

            while (resultSet.next()) {
                // Each value is followed by a comma and the last comma is cut off below, so a row
                // of 1 and "a" becomes "1,a".
                String line = "";
                for (int i = 1; i <= columnCount; i++) {
                    // 获取列的类型
                    int type = metaData.getColumnType(i);
                    // 根据类型拼接成csv文件中的一行
                    switch (type) {
                        case Types.CHAR:
                        case Types.VARCHAR:
                            // A value holding a comma, quote or line break is quoted; SQL NULL
                            // strings and dates come out as the text "null".
                            line = line + csvField(resultSet.getString(i)) + ",";
                            break;
                        case Types.DECIMAL:
                        case Types.NUMERIC:
                            line = line + resultSet.getBigDecimal(i) + ",";
                            break;
                        case Types.INTEGER:
                            // getInt and getLong return 0 for SQL NULL, so null INTEGER and BIGINT
                            // values are written as 0 rather than "null".
                            line = line + resultSet.getInt(i) + ",";
                            break;
                        case Types.BIGINT:
                            line = line + resultSet.getLong(i) + ",";
                            break;
                        case Types.TIMESTAMP:
                            line = line + resultSet.getTimestamp(i) + ",";
                            break;
                        case Types.DATE:
                            line = line + resultSet.getDate(i) + ",";
                            break;
                        case Types.TIME:
                            line = line + resultSet.getTime(i) + ",";
                            break;
                        default:
                            // A column of any type other than the seven listed stops the export
                            // with an unchecked exception, which the catch below does not turn
                            // into a TaException.
                            throw new UnsupportedOperationException("不支持的列类型：" + metaData.getColumnType(i));
                    }
                }
                line = line.substring(0, line.length() - 1) + TaEnvUtil.getLineSeperator();
                out.write(line);
            }

            out.flush();
            out.close();

            logger.debug("导出文件" + fileName + "成功！");

        }catch (SQLException |IOException e){
            logger.error("",e);
            // SQL and I/O failures are logged and rethrown as TaException with code SP-1095.
            throw new TaException("SP-1095", "导出文件" + fileName + "出错！");
        }


    }

    /**
     * Fills row[i-1] from column i for columns 1..columnCount, so row must have at least
     * columnCount slots; the Java type of each slot follows the column's JDBC type, not getObject.
     */
    public static void resultSet2ObjectArray(ResultSet resultSet,Object[] row,int columnCount,ResultSetMetaData rsMeta) throws SQLException {

        for(int i = 1; i <= columnCount;i++){
            int type = rsMeta.getColumnType(i);
            switch (type) {
                case Types.CHAR:
                case Types.VARCHAR:
                    row[i - 1]= resultSet.getString(i);
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    row[i - 1] = resultSet.getBigDecimal(i);
                    break;
                case Types.INTEGER:
                    // getInt gives 0 for SQL NULL, so a null INTEGER becomes Integer 0 here, while
                    // null strings, decimals and dates stay null.
                    row[i - 1] = resultSet.getInt(i);
                    break;
                case Types.BIGINT:
                    row[i - 1] = resultSet.getLong(i);
                    break;
                case Types.TIMESTAMP:
                    row[i - 1] = resultSet.getTimestamp(i);
                    break;
                case Types.DATE:
                    row[i - 1] = resultSet.getDate(i);
                    break;
                case Types.TIME:
                    row[i - 1] = resultSet.getTime(i);
                    break;
                default:
                    throw new UnsupportedOperationException("不支持的列类型：" + rsMeta.getColumnType(i));

            }
        }
    }

    /**
     * Adds a new array per remaining row; columnCount and rsMeta must describe this result set,
     * and a SQL failure is logged and rethrown as TaException SP-1097.
     */
    public static void resultSet2ObjectArrayList(ResultSet resultSet, List<Object[]> list,int columnCount,ResultSetMetaData rsMeta){
        try {
            while (resultSet.next()) {

                Object[] row  = new Object[columnCount];
                //遍历结果集的每一列
                resultSet2ObjectArray(resultSet, row,columnCount, rsMeta);

                list.add(row);
            }
        } catch(SQLException e) {
            logger.error("",e);
            throw new TaException("SP-1097","加载数据到对象数组列表失败");
        }
    }

    /**
     * Types each listed column from the class of its current value: Integer and Short give
     * INTEGER, Long gives BIGINT, BigDecimal and Double give NUMERIC, String gives VARCHAR, and
     * java.sql Date, Time and Timestamp give their own codes.
     */
    public static Map<String,Integer> map2JdbcType(Map<String,Object> linkedHashMap, List<String> cols){
        Map<String,Integer> jdbcTypeList = new HashMap<>();
        for(String col:cols){
            Object value = linkedHashMap.get(col);
            // Columns that are missing or null get no entry, so the result can hold fewer keys
            // than cols.
            if(value == null){
                continue;
            }
            Class clz = value.getClass();
            if(clz == Integer.class || clz == Short.class)
                jdbcTypeList.put(col,Types.INTEGER);
            else if(clz == Long.class)
                jdbcTypeList.put(col,Types.BIGINT);
            else if(clz == BigDecimal.class || clz == Double.class)
                jdbcTypeList.put(col,Types.NUMERIC);
            else if(clz == char.class)
                jdbcTypeList.put(col,Types.CHAR);
            else if(clz == String.class)
                jdbcTypeList.put(col,Types.VARCHAR);
            else if(clz == java.sql.Date.class)
                jdbcTypeList.put(col,Types.DATE);
            else if(clz == Time.class)
                jdbcTypeList.put(col,Types.TIME);
            else if(clz == Timestamp.class)
                jdbcTypeList.put(col,Types.TIMESTAMP);

        }
        return jdbcTypeList;
    }

    public static List<Integer> mapValue2JdbcType(Map<String,Object> linkedHashMap, List<String> cols){
        // The list holds the types in the HashMap's iteration order, which need not match the
        // order of cols.
        return new ArrayList<>(map2JdbcType(linkedHashMap, cols).values());
    }

    /**
     * The first row must exist, since its size is read; with an empty list get(0) throws.
     */
    public static Map<String,Integer> mapValue2JdbcType(List<Map<String,Object>> linkedHashMap, List<String> cols){

        Map<String,Integer> jdbcTypeList = new HashMap<>();

        // Types are gathered row by row until as many keys are typed as the first row has, so a
        // column null in early rows is typed from the first later row where it has a value; e.g.
        // rows {a:1,b:null} then {a:2,b:"x"} stop after the second row with a=INTEGER, b=VARCHAR.
        int size = linkedHashMap.get(0).size();
        for(Map<String,Object> map:linkedHashMap){
            // Later rows overwrite earlier types for the same key through putAll.
            jdbcTypeList.putAll(map2JdbcType(map, new ArrayList<>(map.keySet())));
            if(jdbcTypeList.size() == size)
                break;
        }

        Map<String,Integer> result = new HashMap<>();
        for(String col: cols){
            if(jdbcTypeList.get(col) == null){
                // A column that is null in every row read, or absent, defaults to INTEGER, which
                // parameterFromHashMapList binds as 0 when the value is null.
                result.put(col, Types.INTEGER);
            }else{
                result.put(col, jdbcTypeList.get(col));
            }
        }

        return result;
    }

    /**
     * Same row-by-row gathering as above, but over every key of the rows and with no default, so a
     * column null in all rows is left out; the list must not be empty.
     */
    public static Map<String,Integer> map2JdbcType(List<Map<String,Object>> linkedHashMap){

        Map<String,Integer> jdbcTypeList = new HashMap<>();

        int size = linkedHashMap.get(0).size();
        for(Map<String,Object> map:linkedHashMap){
            jdbcTypeList.putAll(map2JdbcType(map, new ArrayList<>(map.keySet())));
            if(jdbcTypeList.size() == size)
                return jdbcTypeList;
        }

        return jdbcTypeList;
    }

    public static List<Integer> mapValue2JdbcType(Map<String,Object> linkedHashMap){
        // Types every key of the single map; the list follows the HashMap's iteration order.
        return new ArrayList<>(map2JdbcType(linkedHashMap, new ArrayList<>(linkedHashMap.keySet())).values());
    }

    /**
     * Unlike map2JdbcType this maps Double to VARCHAR, since only BigDecimal is matched for
     * NUMERIC, and any unmatched class falls back to VARCHAR instead of being left out.
     */
    public static Integer class2JdbcType(Class clz){
        if(clz == Integer.class || clz == Short.class)
            return Types.INTEGER;
        else if(clz == Long.class)
            return Types.BIGINT;
        else if(clz == BigDecimal.class)
            return Types.NUMERIC;
        else if(clz == char.class)
            return Types.CHAR;
        else if(clz == String.class)
            return Types.VARCHAR;
        else if(clz == java.sql.Date.class)
            return Types.DATE;
        else if(clz == Time.class)
            return Types.TIME;
        else if(clz == Timestamp.class)
            return Types.TIMESTAMP;
        return Types.VARCHAR;
    }

    public static Class jdbcType2Class(int jdbcType){
        // Returns String.class whatever code is passed, so resultSet2OptMap declares every field
        // as String.
        return String.class;
    }

    /**
     * @param <T>
     * @description JDBC的resultset中存储的结果集封装成对象列表工具，大写下划线的column字段自动转为驼峰字段名的java属性
     * @return: java.util.List<T>
     **/
    public static <T> List<T> resultSet2PojoList(ResultSet resultSet,  Class<T> t ) throws SQLException {

        List<T> list = new ArrayList<>();

        // Matching is by declared field only, so fields inherited from a superclass are not
        // filled.
        t.getDeclaredFields();

        ResultSetMetaData rsMeta = resultSet.getMetaData();

        Map<Integer,Field> validCol = new LinkedHashMap<>();

        // Each column name is turned into a field name with camelCaseName; a column with no such
        // field throws NoSuchFieldException, which is printed and the column skipped, so validCol
        // keys are the matched column numbers in order.
        for(int i = 1; i <= rsMeta.getColumnCount();i++) {
            try {
                Field field = t.getDeclaredField(TaStringUtil.camelCaseName(rsMeta.getColumnName(i)));
                if(field != null)
                    validCol.put(i,field);
            }catch (NoSuchFieldException e){
                e.printStackTrace();
            }
        }

        while(resultSet.next()){
            try {
                // The class needs an accessible no-argument constructor; if instantiation fails
                // the exception is printed and that row is dropped, while the loop goes on with
                // the next row.
                T o = t.newInstance();
                // i is the result set column that the field was matched to.
                for(Map.Entry<Integer,Field> col:validCol.entrySet()){
                    int i = col.getKey();

                    Class colType = col.getValue().getType();

                    // The getter is chosen by the field's declared type; for int or long fields
                    // getInt and getLong give 0 for SQL NULL.
                    if(colType == int.class || colType == Integer.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getInt(i));
                    }else if(colType == long.class || colType == Long.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getLong(i));
                    }
                    else if(colType == BigDecimal.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getBigDecimal(i));
                    }
                    else if(colType == String.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getString(i));
                    }
                    else if(colType == Date.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getDate(i));
                    }
                    else if(colType == Time.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getTime(i));
                    }
                    else if(colType == Timestamp.class){
                        TaExpressionEval.setProperty(t,o,resultSet.getTimestamp(i));
                    }else {
                        //为其他class兜底
                        TaExpressionEval.setProperty(t,o,resultSet.getString(i));
                    }
                }
                list.add(o);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static void parameterFromLinkedHashMap(LinkedHashMap<String,Object> data,PreparedStatement preparedStatement){

    }

    /**
     * @Title: parameterFromHashMapList
     * @description 加载hash表数据到preparaedStatement
     * @param datas
     * @param jdbcTypes 外部传入每个字段定义
     * @param stmt 已经预编译的SQL的preparedStatement
     * @return: void
     **/
    public static void parameterFromHashMapList(List<Map<String,Object>> datas, Map<String,Integer> jdbcTypes, PreparedStatement stmt) throws SQLException {

        for(Map<String,Object> data:datas) {
            // The order of jdbcTypes sets the parameter numbers: the first entry binds parameter
            // 1, and so on, so the prepared SQL's placeholders must follow the same iteration
            // order as the map.
            Iterator<Map.Entry<String, Integer>> keys = jdbcTypes.entrySet().iterator();
            int i = 1;
            while (keys.hasNext()) {
                Map.Entry<String, Integer> entry = keys.next();
                switch (entry.getValue()) {
                    case Types.INTEGER:
                        if(data.get(entry.getKey()) == null) {
                            // A null INTEGER value is bound as 0, not as SQL NULL; for BIGINT a
                            // null value is bound as SQL NULL.
                            stmt.setInt(i, 0);
                        }else {
                            // map2JdbcType types Short values as INTEGER too.
                            stmt.setInt(i, ((Number) data.get(entry.getKey())).intValue());
                        }
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // Double, BigDecimal and Integer are accepted for decimal columns; an
                        // Integer is converted through its string form, e.g. 7 becomes BigDecimal
                        // 7, and null is bound as zero rather than SQL NULL.
                        if(data.get(entry.getKey()) instanceof Double) {
                            stmt.setDouble(i, (Double) data.get(entry.getKey()));
                        }else if(data.get(entry.getKey()) instanceof BigDecimal){
                            stmt.setBigDecimal(i, (BigDecimal)data.get(entry.getKey()));
                        }else if(data.get(entry.getKey()) instanceof Integer) {
                            stmt.setBigDecimal(i, new BigDecimal(String.valueOf(data.get(entry.getKey()))));
                        }else if(data.get(entry.getKey()) == null) {
                            stmt.setBigDecimal(i, BigDecimal.ZERO);
                        }
                        else {
                            // Any other class, such as Long, in a decimal column is rejected.
                            throw new UnsupportedOperationException("不支持的列类型：" + data.get(entry.getKey()));
                        }
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                        // A null value is bound through setString as null; a non-String value
                        // throws ClassCastException, and so do mismatched values in the date and
                        // time cases below.
                        stmt.setString(i, (String) data.get(entry.getKey()));
                        break;
                    case Types.DATE:
                        stmt.setDate(i, (java.sql.Date) data.get(entry.getKey()));
                        break;
                    case Types.TIME:
                        stmt.setTime(i, (java.sql.Time) data.get(entry.getKey()));
                        break;
                    case Types.TIMESTAMP:
                        stmt.setTimestamp(i, (java.sql.Timestamp) data.get(entry.getKey()));
                        break;
                    case Types.BIGINT:
                        if(data.get(entry.getKey()) == null) {
                            stmt.setNull(i, Types.BIGINT);
                        }else {
                            // A non-null BIGINT value must be a Long; an Integer here fails the
                            // cast.
                            stmt.setLong(i, (Long) data.get(entry.getKey()));
                        }
                        break;
                    default:
                        throw new UnsupportedOperationException("不支持的列类型：" + data.get(entry.getKey()));
                }
                i++;
            }
            // One batch entry per map; executing the batch is left to the caller.
            stmt.addBatch();
        }

    }

    public static Map<String ,Object> execSqlFromList(List<Map<String,Object>> datas, String sql, boolean undercoreToCamel){
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            // No rows means no table and a null return.
            if(datas == null || datas.size() == 0)
                return null;

            // The driver name "h2" selects the in-memory database and the other arguments are
            // ignored; auto-commit is turned off so the inserts are committed together below.
            connection = getConnection("h2","","","");
            connection.setAutoCommit(false);

            // Columns come from the SELECT list, and their types from the data; a column that has
            // no value in any row defaults to INTEGER.
            List<String> cols = SqlParser.getSelectColumnFromSql(sql);

            Map<String,Integer> jdbcTypes = mapValue2JdbcType(datas,cols);

            // 创建一个statement对象
            statement = connection.createStatement();

            // A random name, "t" plus the first eight characters of getUUId with dashes removed,
            // keeps calls that share the in-memory database from using the same table.
            String tableName = "t" + TaStringUtil.getUUId().replace("-","").substring(0,8);

            //创建表
            statement.execute("create table " + tableName + "(" + jdbcTypeMap2SqliteColDef(jdbcTypes) + ")");

            // The column and placeholder counts both come from jdbcTypes, and the INSERT names no
            // columns, so values line up only because the CREATE TABLE and the parameter binding
            // iterate the same map in the same order; with three columns rightPad("",4,"?,") plus
            // "?" gives "?,?,?".
            PreparedStatement ps = connection.prepareStatement("insert into "+tableName+" values(" + StringUtils.rightPad("",2*(jdbcTypes.size() - 1),"?,") + "?)");

            parameterFromHashMapList(datas,jdbcTypes,ps);

            ps.executeBatch();

            connection.commit();

            statement = connection.createStatement();

            // 执行Select语句
            resultSet = statement.executeQuery(sql.replace(" dual", " " + tableName));

            // Keys are matched ignoring case, so callers can read a column whatever case the
            // database returns.
            Map<String, Object> map = new CaseInsensitiveMap();
            if (resultSet.next() ) {//只处理单行数据
                // Only the first result row is copied; if the query returns no rows the map is
                // empty rather than null.
                resultSet2LinkedHashMap(resultSet, map, resultSet.getMetaData().getColumnCount(), resultSet.getMetaData(), undercoreToCamel);
            }
            return map;
        } catch (SQLException e) {
            logger.error("",e);
            // SQL errors are logged and rethrown as TaException SP-1009; the finally block still
            // closes the resources.
            throw new TaException("SP-1009", "SQL执行出错！");
        } finally {
            // Closing the connection also closes the earlier statements on it.
            release(connection, statement, resultSet);
        }
    }



    public  static void parameterFromObjectArray(Object[] record,PreparedStatement preparedStatement){

    }

    /**
     * columnDef.get(i-1) gives the type used to bind parameter i from column i, so the list must
     * have at least columnCount entries in column order; it is executed by the caller.
     */
    public static void parameterFromResultSet(ResultSet resultSet,ResultSetMetaData rsMeta, PreparedStatement stmt, int columnCount, List<Integer> columnDef) throws SQLException {

            for (int i = 1; i <= columnCount; i++) {
                switch (columnDef.get(i-1)) {
                    case Types.INTEGER:
                        // getInt and getLong return 0 for SQL NULL, so null INTEGER and BIGINT
                        // source values are bound as 0, while decimals keep SQL NULL.
                        stmt.setInt(i, resultSet.getInt(i));
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        Object v = resultSet.getObject(i);
                        if(v == null){
                            stmt.setNull(i,Types.DECIMAL);
                        }else if(v instanceof BigDecimal || rsMeta.getScale(i) != 0 && rsMeta.getScale(i) != -127) {
                            stmt.setBigDecimal(i, (BigDecimal)v);
                        }else  {
                            stmt.setLong(i, resultSet.getLong(i));
                        }
                        break;
                    case Types.CHAR:
                    case Types.VARCHAR:
                        stmt.setString(i, resultSet.getString(i));
                        break;
                    case Types.DATE:
                        stmt.setDate(i, resultSet.getDate(i));
                        break;
                    case Types.TIME:
                        stmt.setTime(i, resultSet.getTime(i));
                        break;
                    case Types.TIMESTAMP:
                        stmt.setTimestamp(i, resultSet.getTimestamp(i));
                        break;
                    case Types.BIGINT:
                        stmt.setLong(i, resultSet.getLong(i));
                        break;
                    default:
                        throw new UnsupportedOperationException("不支持的列类型：" + rsMeta.getColumnType(i));
                }
            }
    }

    /**
     * @return java.lang.String
     * @description 获取ResultSet结果集的元数据，返回对应sqlite数据库创建表格需要的字段定义部分
     * @Param [rsMeta]
     **/
    public static String resultSetMetadata2SqliteColDef(ResultSetMetaData rsMeta) throws SQLException {

        List<String> colDefs = new ArrayList<>();

        // Builds "NAME type" for each column in order, e.g. a NUMERIC column AMT with precision 10
        // and scale 2 becomes "AMT decimal(10,2)" and a VARCHAR of display size 20 becomes "NAME
        // varchar(20)".
        for(int i = 1;i <= rsMeta.getColumnCount();i++){
            String colDef = rsMeta.getColumnName(i);
            switch (rsMeta.getColumnType(i)){
                
                case Types.CHAR:
                    colDef += " char(" + rsMeta.getColumnDisplaySize(i)+")";
                    break;
                case Types.VARCHAR:
                    colDef += " varchar(" + rsMeta.getColumnDisplaySize(i)+")";
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    // Precision 0 with scale 0 or -127 gives a bare "decimal" with no precision or
                    // scale.
                    if(rsMeta.getPrecision(i) == 0 && (rsMeta.getScale(i) == -127 || rsMeta.getScale(i) == 0))
                        colDef += " decimal";
                    else
                        colDef += " decimal(" + rsMeta.getPrecision(i) + "," + rsMeta.getScale(i) + ")";
                    break;
                case Types.DATE:
                // DATE and TIMESTAMP both become "date", and INTEGER and BIGINT both become
                // "integer", so the generated table does not keep those distinctions.
                case Types.TIMESTAMP:
                    colDef += " date";
                    break;
                case Types.TIME:
                    colDef += " time";
                    break;
                case Types.INTEGER:
                case Types.BIGINT:
                    colDef += " integer";
                    break;
                default:
                    throw new UnsupportedOperationException("不支持的列类型：" + rsMeta.getColumnType(i));
            }
            colDefs.add(colDef);
        }

        return String.join(",", colDefs);
    }

    /**
     * Sizes are fixed here because only type codes are known; e.g. {NAME: VARCHAR, AGE: INTEGER}
     * gives "NAME varchar(256),AGE integer", in the map's iteration order, which execSqlFromList
     * relies on to match its insert.
     */
    public static String jdbcTypeMap2SqliteColDef(Map<String,Integer> jdbcTypes) throws SQLException {

        List<String> colDefs = new ArrayList<>();

        Iterator<Map.Entry<String, Integer>> keys = jdbcTypes.entrySet().iterator();
        int i = 1;
        while (keys.hasNext()) {
            Map.Entry<String, Integer> entry = keys.next();
            String colDef = entry.getKey();

            switch (entry.getValue()){

                case Types.CHAR:
                    colDef += " char(256)";
                    break;
                case Types.VARCHAR:
                    colDef += " varchar(256)";
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    colDef += " decimal";
                    break;
                case Types.DATE:
                case Types.TIMESTAMP:
                    colDef += " date";
                    break;
                case Types.TIME:
                    colDef += " time";
                    break;
                case Types.INTEGER:
                case Types.BIGINT:
                    colDef += " integer";
                    break;
                default:
                    // A type code not listed, such as the ones map2JdbcType never produces, stops
                    // table creation with an unchecked exception.
                    throw new UnsupportedOperationException("不支持的列类型：" + entry.getValue());
            }
            colDefs.add(colDef);
        }

        return String.join(",", colDefs);

    }

    /**
     *
     * @param fileName csv文件名
     * @param tableName 需要加载的表名
     * @param stmt 已经预编译的preparedStatement
     * @param jdbcTypes 预设的字段类型
     * @param filter
     */
    public static void csv2Table(String fileName, String tableName, PreparedStatement stmt, int[] jdbcTypes, Map<String,Object> filter) throws SQLException {


        int j = 0;

        try {
            FileReader fr=new FileReader(fileName);
            BufferedReader bf=new BufferedReader(fr);

            String str;
            String next;



            // Every line, including the first, is bound as a data row, so the file must not carry
            // a header line.
            while((str=bf.readLine())!=null){

                // A quoted value may hold line breaks, so lines are joined while a quote is open.
                while (StringUtils.countMatches(str, '"') % 2 != 0 && (next = bf.readLine()) != null)
                    str = str + "\n" + next;

                // 按行读取字符串，引号内的逗号不分隔字段
                String [] fields=str.indexOf('"') < 0 ? str.split(",") : str.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);



                //根据jdbcType的类型设置预编译语句的参数
                for(int i = 1;i <= jdbcTypes.length;i++)
                    switch (jdbcTypes[i-1]){
                        case Types.INTEGER:
                            stmt.setInt(i,Integer.valueOf(fields[i-1]));
                            break;
                        case Types.DECIMAL:
                        case Types.NUMERIC:
                            // A decimal field with no dot is bound as a long, e.g. "12" as 12L,
                            // and one with a dot as BigDecimal, e.g. "12.50".
                            if(fields[i-1].indexOf('.') < 0)
                                stmt.setLong(i, Long.valueOf(fields[i-1]));
                            else {
                                if(fields[i - 1] == null){
                                    stmt.setNull(i,Types.DECIMAL);
                                }else {
                                    stmt.setBigDecimal(i, new BigDecimal(fields[i - 1]));
                                }
                            }
                            break;
                        case Types.CHAR:
                        case Types.VARCHAR:
                            // A quoted field loses its outer quotes and has doubled quotes undone,
                            // reversing csvField, so "a""b" is bound as a"b.
                            stmt.setString(i,fields[i-1].startsWith("\"") ? fields[i-1].substring(1, fields[i-1].length() - 1).replace("\"\"", "\"") : fields[i-1]);
                            break;
                        case Types.DATE:
                            // Dates must be in yyyyMMdd form, e.g. 20240131; other forms depend on
                            // how TaDateUtils.strToDate fails.
                            stmt.setDate(i,new java.sql.Date(TaDateUtils.strToDate(fields[i-1],"yyyyMMdd").getTime()));
                            break;
                        case Types.TIMESTAMP:
                            stmt.setTimestamp(i,TaDateUtils.strToTimestamp(fields[i-1]));
                            break;
                        case Types.BIGINT:
                            stmt.setLong(i,Long.valueOf(fields[i-1]));
                            break;
                        default:
                            throw new UnsupportedOperationException("不支持的列类型："+jdbcTypes[i-1]);
                    }


                stmt.addBatch();
                j++;

                //累积数量凑满1万就执行一次
                if(j == 10000) {

                    stmt.executeBatch();

                    j = 0;
                }
            }

            stmt.executeBatch();

        } catch (IOException e) {
            logger.error("加载CSV数据失败",e);
            // Only I/O errors become TaException SP-1097; SQL and parse errors reach the caller
            // unchanged.
            throw new TaException("SP-1097","加载CSV数据失败");
        }

    }

    /**
     * Every element of the list must be an Object[]; the file is written in FileWriter's default
     * charset with "\n" line ends, unlike the GBK and platform separator used by resultSet2Csv.
     */
    public static void objectArrayList2Csv(String fileName, List changedColWithPkColList) throws IOException {

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileName))) {

            //写入同步记录
            for (Object tmpRecord : changedColWithPkColList) {
                String line = "";
                Object[] record = (Object[])tmpRecord;
                for (int i = 0; i < record.length; i++) {
                   // Elements are joined with commas, quoted as in resultSet2Csv, and null elements
                   // become the text "null".
                   line += csvField(record[i]) + ",";
                }
                // Drops the trailing comma; e.g. {1, "a,b", null} is written as 1,"a,b",null.
                writer.write(line.substring(0,line.length()-1) +"\n");
            }

        }catch (IOException e){
            throw e;
        }
    }

    /**
     * Column i+1 of the result set is read into record[i] with the type TableSyncInfo gives for
     * updateCols[i], so the result set's columns must be in updateCols order and record must be at
     * least as long.
     */
    public static void returnResultSet2ObjectArray(ResultSet rs, Object[] record, String[] updateCols, TableSyncInfo tableSyncInfo) throws SQLException {

        for (int i = 0; i < updateCols.length; i++) {
            int type = tableSyncInfo.getColType(updateCols[i]);
            // 根据jdbcType的类型将resultset转换成对应的类型
            switch (type) {
                case Types.INTEGER:
                    // getInt and getLong give 0 for SQL NULL, so null INTEGER and BIGINT values
                    // become 0.
                    record[i] = rs.getInt(i+1);
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    record[i] = rs.getBigDecimal(i+1);
                    break;

                case Types.CHAR:
                case Types.VARCHAR:
                    record[i] = rs.getString(i+1);
                    break;
                case Types.DATE:
                    record[i] = rs.getDate(i+1);
                    break;
                case Types.TIME:
                    record[i] = rs.getTime(i+1);
                    break;
                case Types.TIMESTAMP:
                    record[i] = rs.getTimestamp(i+1);
                    break;
                case Types.BIGINT:
                    record[i] = rs.getLong(i+1);
                    break;
                default:
                    throw new UnsupportedOperationException("不支持的列类型：" + type);
            }
        }
    }

    /**
     * A value holding a comma, quote or line break is put in quotes with its quotes doubled, so that
     * csv2Table reads it back whole.
     */
    private static String csvField(Object value) {
        // String.valueOf turns null into "null", which needs no quoting, so null is written as the
        // bare text null.
        String text = String.valueOf(value);
        // Only text holding a comma, quote, carriage return or line feed is quoted; e.g. a"b,c
        // becomes "a""b,c", while plain abc is left as is.
        return StringUtils.containsAny(text, ",\"\r\n") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }

    /**
     * Prints each column name to standard output on its own line; any error while reading the
     * metadata is ignored.
     */
    public static void printCols(ResultSetMetaData metaData){
        try {
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                System.out.println(metaData.getColumnName(i));
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns the column type codes in column order, with index i-1 holding column i, the same
     * form csv2Table takes for its jdbcTypes; a metadata failure becomes TaException SP-1097.
     */
    public static int[] resultSetMetadata2JdbcType(ResultSetMetaData rsMeta) {

        try {
            int[] jdbcTypes = new int[rsMeta.getColumnCount()];

            for (int i = 1; i <= rsMeta.getColumnCount(); i++) {

                jdbcTypes[i - 1] = rsMeta.getColumnType(i);
            }

            return jdbcTypes;
        }catch (SQLException e){
            throw new TaException("SP-1097","获取列类型失败!");
        }
    }

}
