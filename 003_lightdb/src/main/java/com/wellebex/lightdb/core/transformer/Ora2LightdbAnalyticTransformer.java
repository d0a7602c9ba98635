/*
 * Adds a distribution clause to table DDL already converted by Ora2LightdbOracleTransformer,
 * choosing it from the unique indexes the Oracle source fetcher reports for that table. A table
 * with several unique indexes is marked replicated, and one with a single index is distributed by
 * that index's columns. A table with no entry keeps its DDL unchanged.
 */
package com.wellebex.lightdb.core.transformer;

import com.google.common.base.Joiner;
import com.wellebex.lightdb.core.source.oracle.OracleSourceFetcher;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ora2LightdbAnalyticTransformer extends Ora2LightdbOracleTransformer {

    static final Logger log = LoggerFactory.getLogger(Ora2LightdbAnalyticTransformer.class);
    OracleSourceFetcher oracleSourceFetcher;

    public Ora2LightdbAnalyticTransformer(LightdbTargetJdbcMeta lightdbTargetJdbcMeta, OracleSourceFetcher oracleSourceFetcher) {

        super(lightdbTargetJdbcMeta);
        this.oracleSourceFetcher = oracleSourceFetcher;
    }

    @Override
    public String transformTableDdl(String ddl) throws Exception {

        String sql = super.transformTableDdl(ddl);
        //获取源库主键或唯一键的列
        Map<String, Map<String, List<String>>> uniqueColumns = oracleSourceFetcher.uniqueIndexesOfTable();
        //获取表名，不带Schema
        String tableName = sql.split("\\s+")[2];
        // The name is the third whitespace token, so the DDL must start with exactly "CREATE TABLE
        // name"; "CREATE TABLE s.t1 (" yields "t1" once the schema is cut off.
        int index = tableName.lastIndexOf('.');
        if (index != -1) {
            tableName = tableName.substring(index + 1);
        }

        // The lookup uses the lower-cased name.
        tableName = tableName.toLowerCase();
        Map<String, List<String>> indexMap = uniqueColumns.get(tableName);

        if (indexMap != null) {
            StringBuilder sb = new StringBuilder(sql);
            String partition = "";
            if (indexMap.size() > 1) {
                //多个唯一索引，创建为复制表
                partition = " DISTRIBUTED REPLICATED ";

            } else {
                // Duplicate column names collapse while keeping their order; an empty index map
                // lands here and get(0) throws IndexOutOfBoundsException.
                LinkedHashSet<String> columns = new LinkedHashSet<>(new ArrayList<>(indexMap.values()).get(0));

                String join = Joiner.on(',').join(columns);
                partition = String.format(" DISTRIBUTED BY (%s) ", join);
            }
            // The clause goes before the first case-sensitive "PARTITION BY", and otherwise at the
            // very end.
            int partitionBy = sb.indexOf("PARTITION BY");
            if (partitionBy != -1) {
                sb.insert(partitionBy, partition);
            } else {
                sb.append(partition);
            }

            sql = sb.toString();
        }

        return sql;
    }


}
