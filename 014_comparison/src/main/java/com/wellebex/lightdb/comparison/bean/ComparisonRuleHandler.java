/*
 * Spring-managed singleton that exposes a two-level map, from String keys to String keys to lists
 * of ComparisonRule, and defines the ComparisonRule type itself. The constructor creates the map
 * empty, and the getter hands it out by reference. Its content therefore comes from code that
 * writes into the returned map or, since the field is package-private, into the field directly.
 * ComparisonRule is a plain record of seven Strings whose JSON field order is fixed by fastjson2
 * ordinals.
 */
package com.wellebex.lightdb.comparison.bean;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class ComparisonRuleHandler implements InitializingBean{
    /**
     * Backed by HashMap, which is not synchronized, so concurrent writers need outside locking.
     */
    Map<String,Map<String,List<ComparisonRule>>> comparisonRuleMap;

    public ComparisonRuleHandler(){
        comparisonRuleMap = new HashMap<String,Map<String,List<ComparisonRule>>>();

    }

    public Map<String, Map<String, List<ComparisonRule>>> getComparisonRuleMap() {
        return comparisonRuleMap;
    }

    /**
     * Spring calls this once after injection; the body is empty, so all setup happens in the
     * constructor.
     */
    @Override
    public void afterPropertiesSet() throws Exception {

    }


    /**
     * The ordinals make fastjson2 write fields in declaration order, from originalDbType at 1 to
     * destColumnValue at 7.
     */
    public static class ComparisonRule{
       @JSONField(ordinal = 1)
       private String originalDbType;
       @JSONField(ordinal = 2)
       private String destDbType;
       @JSONField(ordinal = 3)
       private String tableName;
       @JSONField(ordinal = 4)
       private String columnName;
       @JSONField(ordinal = 5)
       private String differenceType;
       @JSONField(ordinal = 6)
       private String originalColumnValue;
       @JSONField(ordinal = 7)
       private String destColumnValue;

       /**
        * The no-arg constructor leaves all seven fields null, so JSON parsing or setters can fill
        * them one by one.
        */
       public ComparisonRule(){

       }

        /**
         * Parameter order matches the ordinal order, so the values line up with the serialized
         * field sequence.
         */
        public ComparisonRule(String originalDbType, String destDbType, String tableName, String columnName,
                              String differenceType, String originalColumnValue, String destColumnValue) {
            this.originalDbType = originalDbType;
            this.destDbType = destDbType;
            this.tableName = tableName;
            this.columnName = columnName;
            this.differenceType = differenceType;
            this.originalColumnValue = originalColumnValue;
            this.destColumnValue = destColumnValue;
        }

        public String getOriginalDbType() {
            return originalDbType;
        }

        public void setOriginalDbType(String originalDbType) {
            this.originalDbType = originalDbType;
        }

        public String getDestDbType() {
            return destDbType;
        }

        public void setDestDbType(String destDbType) {
            this.destDbType = destDbType;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getDifferenceType() {
            return differenceType;
        }

        public void setDifferenceType(String differenceType) {
            this.differenceType = differenceType;
        }

        public String getOriginalColumnValue() {
            return originalColumnValue;
        }

        public void setOriginalColumnValue(String originalColumnValue) {
            this.originalColumnValue = originalColumnValue;
        }

        public String getDestColumnValue() {
            return destColumnValue;
        }

        public void setDestColumnValue(String destColumnValue) {
            this.destColumnValue = destColumnValue;
        }
    }
}
