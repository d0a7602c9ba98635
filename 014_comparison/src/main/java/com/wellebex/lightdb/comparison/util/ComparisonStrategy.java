/*
 * Lazily created singleton that maps a source and target database type to the Spring bean
 * implementing AbstractComparison for that pair. getAbstractComparison joins the two type names
 * with a hyphen and switches on the result. It looks the bean up through SpringContextHolder on
 * every call, so the Spring context must be ready first. Unsupported pairs are logged at info
 * level and rejected with IllegalArgumentException.
 */
package com.wellebex.lightdb.comparison.util;

import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.comparison.compare.AbstractComparison;
import com.wellebex.lightdb.comparison.compare.mysql.MysqlToGaussdbFiveHundredOracleComparison;
import com.wellebex.lightdb.comparison.compare.mysql.MysqlToGaussdbOracleComparison;
import com.wellebex.lightdb.comparison.compare.mysql.MysqlToGoldenMysqlComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToDmComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToGaussdbFiveHundredOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToLightdbOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToObOracleComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToPostgresqlComparison;
import com.wellebex.lightdb.comparison.compare.oracle.OracleToTdsqlPgOracleComparison;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 数据库比对策略工厂
 */
public class ComparisonStrategy {

    private static final Logger log = LoggerFactory.getLogger(ComparisonStrategy.class);

    /**
     * volatile is needed for double-checked locking, so another thread cannot see a reference to a
     * partly constructed instance.
     */
    private static volatile ComparisonStrategy ins = null;

    private ComparisonStrategy() {
    }

    public static ComparisonStrategy getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (ins == null) {
            synchronized (ComparisonStrategy.class) {
                if (ins == null) {
                    ins = new ComparisonStrategy();
                }
            }
        }
        return ins;
    }

    public AbstractComparison getAbstractComparison(String sourceDbType, String targetDbType) {
        // Keys are exact, case-sensitive strings. A null type becomes the text "null" through
        // concatenation and ends in the default branch.
        switch (sourceDbType + "-" + targetDbType) {
            case "oracle-ocean_base_oracle":
                return SpringContextHolder.getBean(OracleToObOracleComparison.class);
            case "oracle-lightdb_oracle":
                return SpringContextHolder.getBean(OracleToLightdbOracleComparison.class);
            // Falls through, so both target names return the same bean class.
            case "oracle-gaussdb_oracle":
            case "oracle-gaussdb500_oracle":
                return SpringContextHolder.getBean(OracleToGaussdbFiveHundredOracleComparison.class);
            case "oracle-dm":
                return SpringContextHolder.getBean(OracleToDmComparison.class);
            case "oracle-postgresql":
                return SpringContextHolder.getBean(OracleToPostgresqlComparison.class);
            case "mysql-miterel_mysql":
                return SpringContextHolder.getBean(MysqlToGoldenMysqlComparison.class);
            case "mysql-gaussdb_oracle":
                return SpringContextHolder.getBean(MysqlToGaussdbOracleComparison.class);
            case "mysql-gaussdb500_oracle":
                return SpringContextHolder.getBean(MysqlToGaussdbFiveHundredOracleComparison.class);
            case "oracle-tdsql_pg_oracle":
                return SpringContextHolder.getBean(OracleToTdsqlPgOracleComparison.class);
            default:
                // The guard avoids building the message when info logging is off. The exception
                // below is thrown either way.
                if (log.isInfoEnabled()) {
                    String msg = String.format("AbstractComparison no found sourceDbType:%s,targetDbType:%s", sourceDbType, targetDbType);
                    log.info(msg);
                }
                throw new IllegalArgumentException("Unsupported database convert " + " sourceDbType:" + sourceDbType + ",to targetDbType:" + targetDbType);
        }
    }
}
