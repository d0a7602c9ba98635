/*
 * Contract for sending a message body to a topic with tags, reporting success as a boolean.
 */
package com.wellebex.lightdb.mq.api;

public interface MqProducer {
	boolean send(String topic,String tags, String body);
}
