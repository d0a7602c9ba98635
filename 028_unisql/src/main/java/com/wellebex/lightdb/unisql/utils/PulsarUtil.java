package com.wellebex.lightdb.unisql.utils;

import java.util.function.Consumer;

/**
 * Pulsar 消费入口（比对服务按此类名反射调用），由 MessageUtil 完成
 */
public final class PulsarUtil {
    private PulsarUtil() {
    }

    public static void beginConsumer(Consumer<String> messageConsumer) {
        MessageUtil.beginConsumer(messageConsumer);
    }
}
