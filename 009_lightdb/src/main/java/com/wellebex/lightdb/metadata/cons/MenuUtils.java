/*
 * Holds every menu definition in a static map keyed by menu code, so any code can read menus
 * through static methods. After Spring injects the bean's fields, afterPropertiesSet runs init.
 * init stores the bean in self, asks LoadUtilDataService for the menus of tenant "*" and for the
 * URL prefix options in dictionary C26007, and then fills the map. refreshData reruns init through
 * self, so it works only after the bean exists. updateMenu writes straight into the same map.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.query.LoadUtilDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.util.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class MenuUtils implements InitializingBean {

	static Logger logger = LoggerFactory.getLogger(MenuUtils.class);
	@Value("${app.web.home:localhost}")
	private String appWebHome;
	@Value("${app.web.domain:}")
	private String appWebDomain;
	@Value("${app.name:localhost}")
	private String appName;

	private static MenuUtils self;

	@Autowired
	private LoadUtilDataService loadUtilDataService;
	/**
	 * Set to true only by a load that returns a non-null menu list; a failed load leaves it
	 * unchanged.
	 */
	public static volatile boolean initialized = false;

	final static ConcurrentHashMap<String, MenuDto> menus = new ConcurrentHashMap<String, MenuDto>();
	
	/**
	 * Filled by init from the dictionary item values and read only by checkmenuUrl; each init call
	 * appends to it.
	 */
	public static List<String> urlPrefixs = new ArrayList<String>();
	
	public static MenuDto getMenu(String menuCode) {
		if (menuCode == null) {
			return null;
		}
		MenuDto menuDto = menus.get(menuCode);
		return menuDto;
	}

	public static String getMenuName(String menuCode) {
		if (menuCode == null) {
			return null;
		}
		MenuDto menuDto = menus.get(menuCode);
		if (menuDto == null) {
			return null;
		}
		return menuDto.getMenuName();
	}

	/**
	 * Keeps the set's iteration order and adds null for any code not cached, so the list is as
	 * long as the set; a null set gives an empty list.
	 */
	public static List<MenuDto> getMenuList(Set<String> menuCodes) {
		List<MenuDto> result = new ArrayList<MenuDto>();
		if (menuCodes == null) {
			return result;
		}
		for (String code : menuCodes) {
			result.add(getMenu(code));
		}
		return result;
	}

	/**
	 * Copies every cached menu into a new list in the map's iteration order.
	 */
	public static List<MenuDto> getMenuList(String tenantCode) {
		List<MenuDto> list = new ArrayList<MenuDto>();
		for (Map.Entry<String, MenuDto> entry : menus.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		init(true);
	}

	private void init(boolean init) {
		if (self == null) {
			self = this;
		}
		ResultModel<List<MenuDto>> tmpDict = null;
		// Both remote loads share this try block, so if either one throws, the error is logged and
		// the menu map is left as it was.
		try {
			TaBaseParameter<String> taBaseParameter = new TaBaseParameter<String>("*");
			tmpDict = loadUtilDataService.getMenuData(taBaseParameter);
			ResultModel<List<Map<String, Object>>> urlPrefixList = loadUtilDataService
					.getSingleDictData(new TaBaseParameter<String>("C26007"));
			if (!CollectionUtils.isEmpty(urlPrefixList.getData())) {
				for (Map<String, Object> dictItem : urlPrefixList.getData()) {
					urlPrefixs.add((String) dictItem.get("dictItem"));
				}
			}
		} catch (Exception e) {
			logger.error("菜单信息加载异常!{}", e.getMessage());
			return;
		}
		// A reply that reports failure is logged with its message and nothing is cached.
		if (!tmpDict.getResult()) {
			logger.error("菜单信息加载异常!" + tmpDict.getMsg());
			return;
		}
		if (tmpDict.getData() != null) {
			for (MenuDto dto : tmpDict.getData()) {
				// The prefix check only logs a warning, so it runs only when debug logging is on
				// and never changes what is stored.
				if(logger.isDebugEnabled()) {
					checkmenuUrl(dto);
				}
				// A reload overwrites entries with the same code, and menus missing from the new
				// data stay in the map.
				menus.put(dto.getMenuCode(), dto);
			}
			initialized = true;
		} else {
			logger.warn("租户*的菜单信息为空!");
		}
	}

	private static void checkmenuUrl(MenuDto menuDto) {
		if (StringUtils.isBlank(menuDto.getMenuUrl())) {
			return;
		}
		if (StringUtils.isNotEmpty(menuDto.getUrlPrefix())) {
			if(!urlPrefixs.contains(menuDto.getUrlPrefix())) {
				logger.warn("菜单url_prefix配置须规范,值须为数据字典C26007配置的选项,菜单代码={},菜单名称={},菜单url_prefix={}", menuDto.getMenuCode(),menuDto.getMenuName(),menuDto.getUrlPrefix());

			}
		}
	}

	public static void updateMenu(List<MenuDto> dictEntries) {
		for (MenuDto dto : dictEntries) {
			menus.put(dto.getMenuCode(), dto);
		}
	}

	public static void refreshData() {
		self.init(false);
	}

}
