/*
 * Keeps an in-memory cache of roles keyed by role id, filled from LoadUtilDataService when Spring
 * finishes configuring the bean and read through static lookups. The first instance is stored
 * statically so refreshData can reload through it, while updateRole merges supplied roles into the
 * same map; entries are only added or replaced, never removed.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.RoleDto;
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

public class RoleUtils implements InitializingBean {
	static Logger logger = LoggerFactory .getLogger(RoleUtils.class);

	@Value("${app.web.home:localhost}")
	private String appWebHome;

	@Value("${app.name:localhost}")
	private String appName;

	private static RoleUtils self;

	public static volatile boolean initialized = false;

	@Autowired
	private LoadUtilDataService loadUtilDataService;

	/*
	 * 数据结构： <roleId,RoleDto>
	 */
	static final ConcurrentHashMap<Long, RoleDto> roles = new ConcurrentHashMap<Long, RoleDto>();

	/**
	 * The null guard is needed because ConcurrentHashMap.get throws on a null key.
	 */
	public static RoleDto getRole(Long roleId) {
		if (roleId == null)
			return null;
		return roles.get(roleId);
	}

	/**
	 * Result has one slot per id, null where the id is not cached, e.g. ids {1, 99} with only role
	 * 1 loaded give [role1, null].
	 */
	public static List<RoleDto> getRoleList(Set<Long> roleIds){
		List<RoleDto> result=new ArrayList<RoleDto>();
		if(roleIds==null)
			return result;
		for(Long rid:roleIds){
			result.add(getRole(rid));
		}
		return result;
	}

	public static List<RoleDto> getRoleList(String tenantCode) {
		List<RoleDto> list = new ArrayList<RoleDto>();
		for (Map.Entry<Long, RoleDto> entry : roles.entrySet()) {
			list.add(entry.getValue());
		}

		return list;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		this.init(true);
	}

	private void init(boolean init) {
		if (self == null)
			self = this;

		TaBaseParameter<String> taBaseParameter = new TaBaseParameter<String>(
				"*");
		ResultModel<List<RoleDto>> roleData = null;
		// On an exception or unsuccessful result the method returns early, keeping the previous
		// cache contents and initialized value.
		try {
			roleData = loadUtilDataService.getRoleData(taBaseParameter);
		} catch (Exception e) {
			logger.error("角色信息加载异常!{}", e.getMessage()); // 如果加载出错,不阻踞服务器启动
			return;
		}
		if (!roleData.getResult()) {
			logger.error("角色信息加载异常!" + roleData.getMsg());
			return;
		}
		if (roleData.getData() != null) {
			for (RoleDto dto : roleData.getData()) {
				// Each role needs a non-null id, since ConcurrentHashMap rejects null keys; a
				// repeated id keeps the later DTO.
				roles.put(dto.getId(), dto);
			}
			// Set only when a list, possibly empty, came back; nothing here ever resets it.
			initialized = true;
		} else {
			logger.warn("租户*的角色信息为空!");
		}

	}

	public static void updateRole(List<RoleDto> dictEntries) {
		for (RoleDto dto : dictEntries) {
			roles.put(dto.getId(), dto);
		}
	}

	public static void refreshData() {
		self.init(false);
	}
}
