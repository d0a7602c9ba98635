/*
 * Registry of message topic names and their descriptions, seeded with the metadata and Websocket
 * topics; registerNamespace adds a topic and rejects any name already present.
 */
package com.wellebex.lightdb.metadata.cons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息主题定义
 */
public final class TopicCons {

	/**
	 * 同步主题特征
	 */
	public static final String REPLY_TOPIC_SUFFIX = "-Resp";

	/**
	 * 元数据主题，包括字典、参数、标准字段
	 */
	public static final String METADATA = "hs_ta_channel_Metadata";

	/**
	 * Websocket消息主题
	 */
	public static final String WS_TOPIC = "hsta_channel";

	public static final Map<String, String> topicNames = new ConcurrentHashMap<>();

	static {
		topicNames.put(METADATA, "元数据主题，包括字典、参数、标准字段");
		topicNames.put(WS_TOPIC, "Websocket消息主题");
	}

	/**
	 * 注册主题，主题名已被使用时抛出异常
	 */
	public static final void registerNamespace(String topicName, String desc) {
		// putIfAbsent makes the check and insert atomic; e.g. registering hs_ta_channel_Metadata
		// again throws, naming its existing description.
		String exists = topicNames.putIfAbsent(topicName, desc);
		if (exists != null) {
			throw new RuntimeException("mq主题名" + topicName + "已被用于[" + exists + "],请选择其它主题名!");
		}
	}

	public static void checkNsDuplicate() {
	}
}
