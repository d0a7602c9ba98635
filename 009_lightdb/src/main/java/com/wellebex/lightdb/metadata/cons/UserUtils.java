/*
 * Caches users in memory keyed by user id, loaded from LoadUtilDataService when Spring finishes
 * configuring the bean. The first instance is kept statically so refreshData can reload through
 * it, and updateUser merges supplied users into the same map; entries are added or replaced, never
 * removed.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.UserDto;
import com.wellebex.lightdb.base.query.LoadUtilDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * 登录用户对象缓存
 */
public  class UserUtils implements InitializingBean {

	static Logger logger = LoggerFactory.getLogger(UserUtils.class);

	@Value("${app.web.home:localhost}")
	private String appWebHome;

	@Value("${app.name:localhost}")
	private String appName;
	
	private static UserUtils self;

	@Autowired
	private LoadUtilDataService loadUtilDataService;

	/*
	 * 数据结构： <userId,UserDto>
	 */
	static final ConcurrentHashMap<Long, UserDto> users = new ConcurrentHashMap<Long, UserDto>();

	public static volatile boolean initialized = false;
		
	/**
	 * The null check avoids ConcurrentHashMap's exception on a null key.
	 */
	public static UserDto getUser(Long userId) {
		if (userId == null)
			return null;
		return users.get(userId);
	}
	
	/**
	 * Keeps one slot per requested id, null for ids not cached; the order follows the set's own
	 * iteration order.
	 */
	public static List<UserDto> getUserList(Set<Long> userIds){
		List<UserDto> result=new ArrayList<UserDto>();
		if(userIds==null)
			return result;
		for(Long uid:userIds){
			result.add(getUser(uid));
		}
		return result;
	}
	
	/**
	 * Returns a new list holding every cached user, so callers may modify it without touching the
	 * cache.
	 */
	public static List<UserDto> getUserList(String tenantCode) {
		List<UserDto> list = new ArrayList<UserDto>();

		for (Map.Entry<Long, UserDto> entry : users.entrySet()) {
			list.add(entry.getValue());
		}

		return list;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		this.init(true);
	}
	
	private void init(boolean init) {
        if(self == null)
        	self = this;
        
        TaBaseParameter<String> taBaseParameter = new TaBaseParameter<String>("*");
		ResultModel<List<UserDto>> userData=null;
        try {
        	userData=loadUtilDataService.getUserData(taBaseParameter);
		} catch (Exception e) {
			logger.error("用户信息加载异常!{}", e.getMessage()); //如果加载出错,不阻踞服务器启动
			return;
		}
        // A failed result, like an exception above, leaves the cache and initialized flag
        // unchanged.
        if(!userData.getResult()){
        	logger.error("用户信息加载异常!"+userData.getMsg());
        	return;
        }
        if (userData.getData() != null) {
			for(UserDto dto:userData.getData()){
				// User ids must be non-null because ConcurrentHashMap rejects null keys.
				users.put(dto.getId(), dto);
			}
			UserUtils.initialized = true;
		}else{
			logger.warn("租户*的用户信息为空!");
		}

	}

	/**
	 * Duplicate ids in the list resolve to the last one; the list itself must not be null.
	 */
	public static void updateUser(List<UserDto> dictEntries) {
		for(UserDto dto:dictEntries){
			users.put(dto.getId(), dto);
		}
	}
	
	public static void refreshData() {
		self.init(false);
	}
}
