package com.wellebex.lightdb.dts.ltdts_mysql.parse;

import com.alibaba.druid.pool.DruidPooledConnection;

import java.sql.SQLException;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.springframework.beans.factory.InitializingBean;

/**
 * 解析类型父类(DDL/DCL/DML...)
 */
public abstract class AbstractFormatParse implements InitializingBean {

    /**
     * Subclasses receive one raw Kafka record each and register themselves by type key in
     * afterPropertiesSet.
     */
    public abstract void parse(ConsumerRecord<String, String> consumerRecord);

    /**
     * Whether the target has closed a kept connection, for example on a restart; such a
     * connection is given back to the pool, which discards it.
     */
    protected boolean isClosed(DruidPooledConnection conn) {
        try {
            if (!conn.getConnection().isClosed()) {
                return false;
            }
            conn.close();
        } catch (SQLException e) {
            // It is replaced all the same.
        }
        return true;
    }
}
