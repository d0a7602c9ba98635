/*
 * Consumes change-event records from Kafka topics that match the configured pattern. The key's
 * schema name decides whether each record is a schema change (DDL) or a row change (DML). Records
 * for blacklisted tables are dropped; the rest go to the parser that FormatParseHandleFactory
 * returns for that category. Acknowledgment is manual: a record is acknowledged after it is parsed
 * or skipped, or when its key parses to null, while an exception leaves it unacknowledged.
 */
package com.wellebex.lightdb.dts.ltdts_mysql;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.lightdb.dts.ltdts_mysql.consts.SysParamConst;
import com.wellebex.lightdb.dts.ltdts_mysql.init.InitializeSystemParam;
import com.wellebex.lightdb.dts.ltdts_mysql.parse.AbstractFormatParse;
import com.wellebex.lightdb.dts.ltdts_mysql.parse.FormatParseHandleFactory;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.kafka.support.Acknowledgment;
import org.springframework.stereotype.Service;

@Service
public class KafkaConsumer {

    private final Logger logger = LoggerFactory.getLogger(KafkaConsumer.class);

    private AbstractFormatParse formatParse;

    @KafkaListener(topicPattern = "${kafka_ltdts_mysql_topic_pattern}", groupId = "ltdts_mysql")
    public void consumeMessage(ConsumerRecord<String, String> consumerRecord, Acknowledgment ack) {
        try {
            // The key alone decides the category. A key that parses to a JSON array fails the cast
            // and ends in the catch block.
            JSONObject keyObj = (JSONObject) JSON.parse(consumerRecord.key(), new Feature[0]);
            if (keyObj != null) {
                JSONObject keySchema = keyObj.getJSONObject("schema");
                String keySchemaName = keySchema.getString("name");
                // 1.直接判断DDL还是DML消息
                // 2.区分出DDL消息后需要知道DDL落下的表名
                String category = "";
                String tableName = "";
                if (SysParamConst.SCHEMA_CHANGE.equals(keySchemaName)) {
                    category = SysParamConst.CATEGORY_DDL;
                    // For DDL the key schema name is the fixed schema-change marker, so the table
                    // comes from the value's payload.source.table. If that is absent the name is
                    // null, and the blacklist check below passes it through.
                    tableName = getTableNameFromDDL(consumerRecord);
                } else {
                    category = SysParamConst.CATEGORY_DML;
                    tableName = getTableNameFromDML(keySchemaName);
                }
                // Blacklisted tables are dropped without parsing, but still acknowledged. The
                // blacklist holds lower-cased names.
                if (tableName != null && CollectionUtil.contains(InitializeSystemParam.BLACK_LIST_TABLE_SET, tableName.toLowerCase())) {
                    ack.acknowledge();
                    return;
                }

                // 解析数据
                formatParse = FormatParseHandleFactory.getHandle(category);
                formatParse.parse(consumerRecord);

                // gc
                formatParse = null;
            } else {
                logger.warn("JSON格式不对，请检查是否是测试消息 -> {}", consumerRecord);
            }
            // Reached both after parsing and after a key that parses to null, so such records are
            // committed and not seen again.
            ack.acknowledge();
        } catch (Exception e) {
            logger.error("消费报错", e);
            // Not acknowledged: the container's error handler redelivers the record and, once its
            // retries are spent, logs it and commits past it.
            throw e;
        }
    }

    private String getTableNameFromDDL(ConsumerRecord<String, String> consumerRecord) {
        JSONObject valueObj = (JSONObject) JSON.parse(consumerRecord.value(), new Feature[0]);
        JSONObject payload = valueObj.getJSONObject("payload");
        JSONObject source = payload.getJSONObject("source");
        return source.getString("table");
    }

    /**
     * DML key schema names are dot-separated with the table third, e.g. "acm.acm.orders.Key" gives
     * "orders". A name with fewer than three segments throws ArrayIndexOutOfBoundsException, which
     * consumeMessage rethrows.
     */
    private String getTableNameFromDML(String keySchemaName) {
        String[] split = keySchemaName.split("\\.");
        return split[2];
    }
}
