package com.wellebex.lightdb.mq.api;

import java.util.Set;

/**
 * Contract for pushing text content to one user or a set of users, with a needSave flag passed on
 * each call.
 */
public interface RedisPushService {
	void pushByUserIds(String content, Set<Long> userIds, boolean needSave);
	void pushByUserId(String content, Long userId, boolean needSave);
}
