/*
 * Forwards each Redis message body as text to the websocket session given through setSession.
 * While no session is set, messages are dropped. Sends are synchronized on the session so two
 * messages never go through its basic remote endpoint at once. Send failures are logged, not
 * rethrown.
 */
package com.wellebex.lightdb.mq.listener;

import javax.websocket.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.stereotype.Component;

/**
 * 已经废弃
 *
 */
@Deprecated
@Component
public class RedisWebsocketSubscribeListener implements MessageListener {

	private Logger logger = LoggerFactory
			.getLogger(RedisWebsocketSubscribeListener.class);

	private Session session;

	public void onMessage(Message message, byte[] bytes) {
		if (null != session) {
			try {
				synchronized (session) {
					// The body bytes are decoded with the platform default charset.
					session.getBasicRemote().sendText(new String(message.getBody()));
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

}
