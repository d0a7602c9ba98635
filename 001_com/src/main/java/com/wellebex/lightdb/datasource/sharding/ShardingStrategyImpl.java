/*
 * Turns a sharding value into a decimal number by mapping each of its last eight characters to a
 * single digit and joining the digits in order. ShardingUtil takes this number modulo the count of
 * shard datasources to choose one.
 */
package com.wellebex.lightdb.datasource.sharding;

import com.wellebex.lightdb.base.TaException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分库策略接口实现类
 */
public class ShardingStrategyImpl implements ShardingStrategy {

    public static final String WELLEBEX_VERSION="@system EXAMPLESOFT登记过户系统软件@version 5.0.0.1 @lastModiDate 20200908 @describe ";
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Eight digits give at most 99999999, which fits in an int, so the loop below cannot overflow.
     */
    private static final int HASH_VALUE_LEN = 8;// 默认根据分库字段hash值最多只计算后8位，避免计算结果溢出

    @Override
    public int hash(String shardingValue) {
        int len = StringUtils.length(shardingValue);
        if (len == 0) {
            logger.error("计算分库hash，参数不能为空！");
            // A null value also has length 0 here, so null and "" both end in this exception.
            throw new TaException("SP-1045","计算分库hash，参数不能为空！");
        }
        String hashValue;
        if (len <= HASH_VALUE_LEN) {
            hashValue = shardingValue;
        } else {
            // Only the tail is kept, e.g. "1234567890" becomes "34567890".
            hashValue = shardingValue.substring(shardingValue.length() - HASH_VALUE_LEN);
        }
        int hash = 0;
        // 将hashValue的每一个字符取一位数字，依次拼成十进制数
        len = hashValue.length();
        for (int i = 0; i < len; i++) {
            int curChar = hashValue.charAt(i);
            int charNum = 0;
            // Digits map to themselves, and letters map to their alphabet offset mod 10, so 'A'
            // and 'K' both give 0. Any other character gives 0. Example: "AB12" gives 0, 1, 1, 2,
            // which builds 112.
            if (Character.isDigit(curChar)) {
                charNum = curChar - '0';
            } else if (Character.isUpperCase(curChar)) {
                charNum = (curChar - 'A') % 10;
            } else if (Character.isLowerCase(curChar)) {
                charNum = (curChar - 'a') % 10;
            }
            hash = hash * 10 + charNum;
        }
        return Math.abs(hash);
    }
}
