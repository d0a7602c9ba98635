/*
 * Redis pub/sub listener that refreshes or updates cached metadata. Each message body is decoded
 * as a string, cut to start at its first brace and parsed as JSON into a case-insensitive map.
 * Known keys are then handled in a fixed order: Dict, Param, Role, User, Menu, ShowTab,
 * ShowComponent, ShowButton and ShowService. Order in the JSON does not matter, and one message
 * may hit several keys. For each key found, a separate refresh key triggers a full reload of that
 * cache; otherwise the key's payload is applied as a list of updates. redisTemplate must be set,
 * by autowiring or the setter, before the first message, since onMessage uses its string
 * serializer.
 */
package com.wellebex.lightdb.mq.listener;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.dto.RoleDto;
import com.wellebex.lightdb.base.dto.ShowTabDto;
import com.wellebex.lightdb.base.dto.UserDto;
import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.base.query.RefreshCacheDataService;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.MenuUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.metadata.cons.RoleUtils;
import com.wellebex.lightdb.metadata.cons.ShowTabUtils;
import com.wellebex.lightdb.metadata.cons.UserUtils;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 已经废弃
 *
 */
@Deprecated
public class RedisMsgPubSubMetadataListener implements MessageListener {

	private Logger logger = LoggerFactory.getLogger(RedisMsgPubSubMetadataListener.class);

	/**
	 * Only the string serializer of this template is used, to decode the message body and channel.
	 */
	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	public RedisMsgPubSubMetadataListener() {

	}

	public RedisTemplate<String, Object> getRedisTemplate() {
		return redisTemplate;
	}

	public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public void onMessage(final Message message, final byte[] pattern) {
		RedisSerializer<String> serializer = redisTemplate.getStringSerializer();
		String msg = serializer.deserialize(message.getBody());
		// Any prefix before the JSON is dropped, so "x:{"Dict":[]}" becomes "{"Dict":[]}". A body
		// without a brace makes indexOf return -1, and substring then throws.
		msg = msg.substring(msg.indexOf('{'));
		logger.debug("Message receive-->pattern:{}，message: {},{}", new String(pattern),msg,redisTemplate.getStringSerializer().deserialize(message.getChannel()));
		// Keys match regardless of case, so "dict" or "REFRESH" work like "Dict" and "refresh".
		Map<String,Object> map = JsonUtils.json2GenericObject(msg,new TypeReference<CaseInsensitiveMap<String,Object>>(){});
		// Stays true only if none of the known keys appears.
		boolean noKey = true;
		if(map.containsKey("Dict")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：字典");
			// Only the presence of refresh is tested, not its value: {"Dict":[],"refresh":false}
			// still reloads the whole dictionary.
			if(map.containsKey("refresh")) {
				DictUtils.refreshData();
			} else {
				// The loosely typed value is serialized back to JSON and parsed again to get a
				// typed list of entries.
				List<Map<String, Object>> dictEntries = JsonUtils.json2GenericObject(JsonUtils.toJson(map.get("Dict")), new TypeReference<List<Map<String, Object>>>() {});
				DictUtils.updateDict(dictEntries);
			}
		}
		if(map.containsKey("Param")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：系统参数");
			if(map.containsKey("refresh")) {
				// A Param reload failure is logged and later keys are still processed. Exceptions
				// from the other reloads and updates are not caught here; they leave onMessage and
				// skip the keys after them.
				try {
					ParamUtils.refreshData();
				} catch(Exception e) {
					logger.error("系统参数刷新异常",e);
				}
			} else {
				List<SysParameter> param = JsonUtils.json2GenericObject(JsonUtils.toJson(map.get("Param")), new TypeReference<List<SysParameter>>() {});
				ParamUtils.updateParam(param);
			}
		}
		if(map.containsKey("Role")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：角色");
			if(map.containsKey("refresh")) {
				RoleUtils.refreshData();
			} else {
				List<RoleDto> param = JsonUtils.json2GenericObject(JsonUtils.toJson(map.get("Role")), new TypeReference<List<RoleDto>>() {});
				RoleUtils.updateRole(param);
			}
		}
		if(map.containsKey("User")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：用户");
			if(map.containsKey("refresh")) {
				UserUtils.refreshData();
			} else {
				List<UserDto> param = JsonUtils.json2GenericObject(JsonUtils.toJson(map.get("User")), new TypeReference<List<UserDto>>() {});
				UserUtils.updateUser(param);
			}
		}
		if(map.containsKey("Menu")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：菜单");
			if(map.containsKey("refresh")) {
				MenuUtils.refreshData();
			} else {
				List<MenuDto> param = JsonUtils.json2GenericObject(JsonUtils.toJson(map.get("Menu")), new TypeReference<List<MenuDto>>() {});
				MenuUtils.updateMenu(param);
			}
		}
		if(map.containsKey("ShowTab")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：页面编排tab");
			if(map.containsKey("refresh")) {
				ShowTabUtils.refreshData();
			} else {
				List<ShowTabDto> param = JsonUtils.json2GenericObject(JsonUtils.toJson(map.get("ShowTab")), new TypeReference<List<ShowTabDto>>() {});
				ShowTabUtils.updateShowTab(param);
			}
		}

		// ShowComponent acts only when refresh is present; without it only the log line is
		// written.
		if(map.containsKey("ShowComponent")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：页面编排component");
			if(map.containsKey("refresh")) {
				try {
					// The RefreshCacheDataService type is looked up first. The object actually
					// called is the bean named resultDictTransFilter, cast to that type.
					if(SpringContextHolder.getBean(RefreshCacheDataService.class) != null) {
						RefreshCacheDataService refreshCacheDataService = (RefreshCacheDataService) SpringContextHolder.getBean("resultDictTransFilter");
						if(refreshCacheDataService != null) {
							refreshCacheDataService.refreshData();
						}
					}
				} catch(Exception e) {
					logger.error("页面编排组件加载异常!{}",e.getMessage());
					// Returning here skips ShowButton, ShowService and the unsupported-message
					// check.
					return;
				}
			}
		}
		if(map.containsKey("ShowButton")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：页面编排button");
			// ShowButton is counted as a known key but takes no action in either branch.
			if(map.containsKey("refresh")) {

			} else {

			}
		}
		if(map.containsKey("ShowService")) {
			noKey = false;
			if(logger.isInfoEnabled())
				logger.info("监听内容：页面编排service");
			// ShowService, like ShowButton, is only logged and marked as known.
			if(map.containsKey("refresh")) {

			} else {

			}
		}
		if(noKey) {
			// The raw Message is logged, not the decoded JSON.
			logger.error("不支持的元数据消息[{}]!", message.toString());
		}

	}
}
