/*
 * Loads routing rules from the hsta.microservice.routes property at startup and answers, through
 * static methods, whether a service should be routed and to which version. afterPropertiesSet
 * splits the property into entries of the form taCode:fqn:group:version. Each entry is stored in
 * two static maps, one keyed by taCode-fqn and one keyed by fqn. contains and needRoute read the
 * first map and needDirectRoute reads the second, so these queries see entries only after this
 * bean has been initialized.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.base.model.RouteInfo;
import com.wellebex.lightdb.metadata.cons.GlobalCons;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 请求转发管理器
 */
@Order(-9999)
@Component
public class RouteManager implements InitializingBean, GlobalCons {
	private static final Logger log = LoggerFactory.getLogger(RouteManager.class);

	// 同组路由
	private final static Map<String, RouteInfo> routeInfos = new LinkedHashMap<String, RouteInfo>();
	// 跨组路由
	private final static Map<String, RouteInfo> crossGroupRoutes = new HashMap<>();

	@Value("${hsta.microservice.routes:}")
	private String microserviceRoutes;

	/**
	 * Returns true on an exact key match, or else when the argument starts with any stored
	 * taCode-fqn key. With key "T1-svc.A", both "T1-svc.A" and "T1-svc.Ab" match.
	 */
	public static boolean contains(String taCodeService) {
		boolean containRoute = routeInfos.containsKey(taCodeService);
		if (containRoute) {
			return containRoute;
		} else {
			Iterator<Map.Entry<String, RouteInfo>> iterator = routeInfos.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, RouteInfo> routeInfoEntry = iterator.next();
				if (taCodeService.startsWith(routeInfoEntry.getKey())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Any single parsed entry turns routing on.
	 */
	public static boolean needRoute() {
		return !routeInfos.isEmpty();
	}

	/**
	 * 针对全组交易进行直接路由
	 * 
	 * @param targetFqn 目标服务全名
	 * @return 路由版本，无需路由时为null
	 */
	public static String needDirectRoute(String targetFqn) {
		if (crossGroupRoutes.isEmpty() && BusinessMinService.directRoute() == null) {
			return null;
		}
		// A route from BusinessMinService.directRoute() takes precedence over the configured
		// cross-group table.
		if (BusinessMinService.directRoute() != null) {
			return BusinessMinService.directRoute().getVersion();
		}

		for (Map.Entry<String, RouteInfo> entry : crossGroupRoutes.entrySet()) {
			// Matches on the fqn key plus a dot, so key "a.b" covers "a.b.Service" but not
			// "a.bc.Service".
			if (targetFqn.startsWith(entry.getKey() + ".")) {
				return entry.getValue().getVersion();
			}
		}

		return null;
	}

	@Override
	public void afterPropertiesSet() throws Exception {

		if (StringUtils.isNotBlank(microserviceRoutes)) {
			// Commas, semicolons and spaces all separate entries; adjacent separators are treated
			// as one, so no empty entries are produced.
			String[] microserviceRouteArr = StringUtils.split(microserviceRoutes, ",; ");
			for (String route : microserviceRouteArr) {
				parseRouteInfo(route);
			}
		}
	}

	/**
	 * 格式：taCode:fqn:group:version
	 * 
	 * @param routeInfoStr
	 */
	private void parseRouteInfo(String routeInfoStr) {
		// splitPreserveAllTokens keeps empty fields. "T1::g:v" yields four parts with an empty fqn
		// and passes the count check, while "T1:f:g" has three parts and stops the process.
		String[] routeInfoArr = StringUtils.splitPreserveAllTokens(routeInfoStr, ":");
		if (routeInfoArr.length != 4) {
			log.error("路由配置[" + routeInfoStr + "]格式不正确，请检查后再启动[系统自动退出]！"
					+ "如不需要灰度路由，则删除或清空route.properties文件或hsta.microservice.routes配置即可！");
			// Exits the JVM instead of throwing, so startup stops at the first malformed entry.
			System.exit(-1);
		}

		RouteInfo routeInfo = new RouteInfo();
		routeInfo.setTaCode(routeInfoArr[0]);
		routeInfo.setFqn(routeInfoArr[1]);
		routeInfo.setGroup(routeInfoArr[2]);
		routeInfo.setVersion(routeInfoArr[3]);
		// putIfAbsent keeps the first entry for a key. A later duplicate taCode-fqn is ignored,
		// and in the second map so is a later entry with the same fqn but another taCode.
		routeInfos.putIfAbsent(routeInfo.getTaCode() + "-" + routeInfo.getFqn(), routeInfo);
		crossGroupRoutes.putIfAbsent(routeInfo.getFqn(), routeInfo);
	}



}
