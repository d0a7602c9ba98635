package com.wellebex.lightdb.dts.ltdts_mysql.parse;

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
}
