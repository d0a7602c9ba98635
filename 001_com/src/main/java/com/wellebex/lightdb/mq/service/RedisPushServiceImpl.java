/*
 * Publishes per-user count changes through the inherited redisUtil: for each positive user id it
 * builds a UserCountDTO carrying +1 or -1 and sends its JSON on a channel named from the business
 * code and user id. The set method filters ids and hands each one to the single-user method.
 */
package com.wellebex.lightdb.mq.service;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.mq.api.RedisPushService;
import com.wellebex.lightdb.tabase.meta.dto.UserCountDTO;

import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class RedisPushServiceImpl extends BusinessService implements RedisPushService {
	
	public void pushByUserIds(String businCode, Set<Long> userIds,boolean isAdd) {
		if(StringUtils.isNotBlank(businCode) && !CollectionUtils.isEmpty(userIds)){
			for (Long userId : userIds) {
				// Null and non-positive ids are skipped here, and pushByUserId checks them again.
				if(userId!=null && userId>0){
					pushByUserId(businCode, userId, isAdd);
				}
			}
		}
	}

	public void pushByUserId(String businCode, Long userId,boolean isAdd) {
		if(StringUtils.isNotBlank(businCode) && userId!=null && userId>0){			
			UserCountDTO userCountDto = new UserCountDTO();
			userCountDto.setBusinCode(businCode);
			userCountDto.setUserId(userId);
			if(isAdd){
				userCountDto.setCount(1);
			}else{
				userCountDto.setCount(-1);
			}			
			// The business code and id are joined with no separator, so businCode A1 and userId 42
			// give channel hsta_channelA142.
			redisUtil.convertAndSend("hsta_channel".concat(businCode).concat(String.valueOf(userId)),
					JSON.toJSONString(userCountDto),
					new String[]{"websocket"});
		}
	}

}
