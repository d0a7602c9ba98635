/*
 * Shiro realm that logs users in and builds their permission sets. Shiro calls
 * doGetAuthenticationInfo with a username/password token, which then goes through these steps: it
 * gets the services it needs, decrypts the password and loads the user for the session tenant. It
 * then checks account status, builds a SessionBean kept in Redis and in BusinessMinService's
 * thread-local, runs any pending menu auto-authorization, caches the user's permission codes, sets
 * the login cookie and writes a login log. Shiro then passes the returned info to
 * assertCredentialsMatch, which compares the decrypted password with the stored one and may
 * re-store it as SM3. doGetAuthorizationInfo rebuilds permissions from the session user and writes
 * them to Redis and the session.
 */
package com.wellebex.lightdb.tabase.base.web.security.realm;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.LemMenuAction;
import com.wellebex.lightdb.tabase.base.dto.LemUserLogMenu;
import com.wellebex.lightdb.tabase.base.mapper.MenuActionMapper;
import com.wellebex.lightdb.tabase.base.mapper.UserLogMenuMapper;
import com.wellebex.lightdb.tabase.base.model.ResourceExtend;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.RoleResource;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserResource;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.AutoAuthMenuService;
import com.wellebex.lightdb.tabase.base.service.ResourceExtendService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.TenantService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.tabase.base.web.dto.ADLoginDTO;
import com.wellebex.lightdb.tabase.base.web.exception.UserApiLoginException;
import com.wellebex.lightdb.tabase.base.web.interceptor.LockInterceptor;
import com.wellebex.lightdb.tabase.base.web.security.externalLoginStrategy.ExternalLoginService;
import com.wellebex.lightdb.tabase.base.web.security.filter.UserFilter;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaEncryptUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ConcurrentAccessException;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.PasswordService;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;

import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.web.subject.WebSubject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.Assert;

/**
 * Service fields are autowired but also filled lazily on first use, from the Spring context if a
 * bean exists or else as an RPC proxy built with appVersion and appGroup.
 */
public class DefaultAuthorizingRealm extends AuthorizingRealm implements GlobalCons {
	Logger logger = LoggerFactory.getLogger(DefaultAuthorizingRealm.class);

	/**
	 * Realm name placed in every SimpleAuthenticationInfo this realm returns.
	 */
	private static final String REALM_NAME = "default";

	@Autowired
	private UserService userService;
	/**
	 * Not autowired; only set in doGetAuthenticationInfo, and only when externalLoginType is
	 * "usap".
	 */
	private ExternalLoginService externalLoginService;
	@Autowired
	private RoleService roleService;
	@Autowired
	private TenantService tenantService;
	/**
	 * Hash key under the "menu:name:url" Redis prefix that caches menu actions grouped by log
	 * type.
	 */
	private final static String URL_EXPLAIN = "url_explain";
	/**
	 * Menu action URL that marks a login event in logActivities.
	 */
	private final static String LOGIN_HTML = "/em/login.html";
	/**
	 * Log type whose menu actions are checked for the login URL.
	 */
	private final static Integer SIX = 6;
	/**
	 * Only the initial capacity of the menu action map.
	 */
	private final static Integer MAX_SIZE = 10;

	@Value("${app.web.domain}")
	private String domain;
	/**
	 * A value of 0 or less makes the SessionBean's Redis entry use GlobalCons.SESSION_TIMEOUT
	 * instead.
	 */
	@Value("${session.timeout:0}")
	private Long sessionTimeout;
	/**
	 * "SM" turns on the encryptSign password check and the optional SM3 migration in
	 * assertCredentialsMatch.
	 */
	@Value("${encrypt.algorithm:SM}")
	private String encryptAlgorithm;
	@Value("${encrypt.salt:12345678}")
	private String encryptSalt;

	/**
	 * Fixed to "tomcat", so the session id change and the HttpOnly cookie flag below are both
	 * active.
	 */
	private String webContainerType = "tomcat";

	/**
	 * When true, login keeps the existing servlet session id.
	 */
	@Value("${hsta.autoTestFlag:false}")
	private boolean autoTestFlag;
	/**
	 * When true, a password that fails the SM sign check can still pass the parent matcher and is
	 * then re-stored as SM3.
	 */
	@Value("${hsta.autoPwdChangeEnable:false}")
	private boolean autoPwdChangeEnable;
	
	@Autowired
	ResourceExtendService resourceExtendService;

	@Autowired
	private RedisUtil redisUtil;
	/**
	 * Not autowired; taken from the Spring context on the first call of either doGet method and
	 * used to build service proxies.
	 */
	IRpcProxyFactory rpcProxyFactory;

	/**
	 * 分组名
	 */
	@Value("${app.group}")
	private String appGroup;


	/**
	 * 服务地址
	 */
	@Value("${ta.t2adapter.address:}")
	private String t2AdapterAddress;

	@Value("${app.version}")
	private String appVersion;

	@Value("${hsta.externalLoginType:}")
	private String externalLoginType;

	@Autowired
	private UserLogMenuMapper lemUserLogMenuMapper;
	@Autowired
	private MenuActionMapper lemMenuActionMapper;
	@Autowired
	private AutoAuthMenuService autoAuthMenuService;

	@Autowired
	private PasswordService passwordService;
	
	/**
	 * 登录认证：校验用户状态，初始化会话信息、权限缓存及登录cookie
	 */
	@SuppressFBWarnings("HARD_CODE_PASSWORD")
	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
		// Any other token type fails this cast with ClassCastException.
		UsernamePasswordToken usernamePasswordToken = (UsernamePasswordToken) token;
//		外部认证
		User TAUser = null;
		if (rpcProxyFactory == null) {
			rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);
		}
		if (userService == null) {
			if (SpringContextHolder.getBean(UserService.class) != null) {
				userService = SpringContextHolder.getBean(UserService.class);
			} else {
				userService = rpcProxyFactory.proxyInvoke(UserService.class, appVersion, appGroup);
			}
		}
		// External login is chosen by the session attribute loginType being "1"; the token
		// username is then an external name that must map to a local user.
		if (isExternalLoginType()) {
			TAUser = userService.findUserByExternalUsername(usernamePasswordToken.getUsername());
			if (TAUser == null) {
				throw new AuthenticationException("未找到与该外部用户名关联的TA用户");
			}
			// With no other assignment of externalLoginService in this class, an external type
			// other than "usap" ends in the exception below.
			if (externalLoginType.equalsIgnoreCase("usap") && externalLoginService == null) {
				externalLoginService = (ExternalLoginService) SpringContextHolder.getBean("usapExternalLoginService");
			}
			if (externalLoginService == null) {
				throw new AuthenticationException("请查看hsta.externalLoginType属性是否配置正确");
			}
		}
		// Requests to the tblogin URI also resolve the user through the external username mapping,
		// but need no external login service.
		if (isP13Login()) {
			TAUser = userService.findUserByExternalUsername(usernamePasswordToken.getUsername());
			if (TAUser == null) {
				throw new AuthenticationException("未找到与该外部用户名关联的TA用户");
			}
		}

		// Throws IllegalArgumentException for a null or blank username.
		Assert.hasText(usernamePasswordToken.getUsername(), "Username can not be null!");
		String secretData = String.valueOf(usernamePasswordToken.getPassword());
		String plainData = null;
		// Only a placeholder; replaced by the Shiro session id once the account passes the status
		// checks.
		String sessionId = UUID.randomUUID().toString();
		String password = "";

		ADLoginDTO adLoginDTO = new ADLoginDTO();
		// 解密前端传入的密码
		try {
			// When the globalCheck flag is set the token already holds the plain password;
			// otherwise the token holds SM2 ciphertext from the front end.
			if (UserFilter.globalCheck.get()) {
				plainData = secretData;
			} else {
				plainData = TaEncryptUtil.decryptSm2(secretData);
			}

			// The plain password is written back into the token, so assertCredentialsMatch later
			// compares plaintext, not ciphertext.
			char[] plainDataArray = plainData.toCharArray();
			// 回写usernamePasswordToken
			usernamePasswordToken.setPassword(plainDataArray);
		} catch (Exception e) {
			// Any failure here, including a null decryption result hitting toCharArray, becomes
			// TaException SP-1107.
			logger.error("解密失败", e);
			throw new TaException("SP-1107", "解密失败");
		}
		// LockInterceptor.OPT_LOCK_FLG equal to 2 rejects every login, after decryption and before
		// any user lookup.
		if (LockInterceptor.OPT_LOCK_FLG == 2) {
			throw new ConcurrentAccessException();
		}
		// A missing tenant or tenant code falls back to the "*" tenant code here and in every
		// later tenant lookup.
		Tenant tenant = (Tenant) Attributes.retrieveSessionAttribute(SecurityUtils.getSubject().getSession(),
				Attributes.Name.TENANT);
		if (roleService == null) {
			if (SpringContextHolder.getBean(RoleService.class) != null) {
				roleService = SpringContextHolder.getBean(RoleService.class);
			} else {
				roleService = rpcProxyFactory.proxyInvoke(RoleService.class, appVersion, appGroup);
			}
		}

		User user = null;
		Map<String, Object> map = new HashMap<>();
		map.put("tenantCode", (tenant == null || tenant.getTenantCode() == null) ? "*" : tenant.getTenantCode());
		// External and tblogin logins look up the mapped local username; the rest use the token
		// username.
		map.put("username", TAUser != null ? TAUser.getUserName() : ((UsernamePasswordToken) token).getUsername());
		user = userService.loadUserMap(map);
		// Without the hsta.adLoginFalg setting, an unknown user fails here; with it, the user may
		// be created below instead.
		if (!Boolean.valueOf(BaseConfig.getConfig("hsta.adLoginFalg", "false")) && user == null) {
			throw new UnknownAccountException();
		}
		// Role codes come from the DTO's groups; unknown codes are only logged, and the ids found
		// replace the user's roles.
		if (Boolean.valueOf(BaseConfig.getConfig("hsta.adLoginFalg", "false"))) {
			User adUser = new User();
			List<String> roleGroups = adLoginDTO.getGroups();
			for (String roleGroup : roleGroups) {
				TaBaseParameter param = new TaBaseParameter(roleGroup);
				Role role = roleService.loadRoleByRoleCode(param);
				if (role == null) {
					logger.warn("角色" + roleGroup + "不存在");
				}
			}
			TaBaseParameter roleParam = new TaBaseParameter(roleGroups);
			// A new user is created active (status 1) with apiFlag 0 and a blank placeholder
			// password, then reloaded by its id.
			if (user == null) {
				adUser.setUserName(usernamePasswordToken.getUsername());
				adUser.setRealName(adLoginDTO.getFullname());
				adUser.setEmail(adLoginDTO.getEmail());
				adUser.setTenantCode((tenant == null || tenant.getTenantCode() == null) ? "*" : tenant.getTenantCode());
				adUser.setUserPassword(" ");
				adUser.setUserStatus(1);
				adUser.setApiFlag(0);
				TaBaseParameter taBaseParameter = new TaBaseParameter(adUser);
				Long userId = userService.createUser(taBaseParameter);
				user = userService.loadUser(userId);
				List<Long> roleIdlist = roleService.loadRoleIdByRoleCode(roleParam);
				userService.saveUserRoleList(user.getTenantCode(), user.getId(), roleIdlist, "add");
			} else {

				// An existing user gets profile and last-login updates, then all role links are
				// removed before the group roles are added back.
				adUser.setId(user.getId());
				adUser.setRealName(adLoginDTO.getFullname());

				adUser.setEmail(adLoginDTO.getEmail());
				adUser.setTenantCode((tenant == null || tenant.getTenantCode() == null) ? "*" : tenant.getTenantCode());
				adUser.setLastLoginDateTime(new Date());
				adUser.setApiFlag(0);
				TaBaseParameter taBaseParameter = new TaBaseParameter(adUser);
				userService.modifyUser(taBaseParameter);
				userService.removeUserRole(user.getId());
				List<Long> roleIdlist = roleService.loadRoleIdByRoleCode(roleParam);
				userService.saveUserRoleList(user.getTenantCode(), user.getId(), roleIdlist, "add");
			}
		}
		// Stored password hash, returned as the credentials that assertCredentialsMatch compares.
		password = userService.findPwdByUserId(user.getId());
		// Status 3 means disabled; only status 1 goes on, and any other value, null included, ends
		// in LockedAccountException.
		if (user.getUserStatus() != null && user.getUserStatus() == 3) {
			throw new DisabledAccountException();
		}
		if (user.getUserStatus() != null && user.getUserStatus() == 1) {
			Integer apiFlag = user.getApiFlag();
			// Users with apiFlag 1 may log in only when the tenant's ta_api_login parameter is
			// "1", which is also its default.
			if (Integer.valueOf(1).equals(apiFlag)) {
				String taApiLogin = ParamUtils
						.getParamValue((tenant != null && tenant.getTenantCode() != null) ? tenant.getTenantCode() : "*",
								"ta_api_login", "1");
				if (!"1".equals(taApiLogin)) {
					throw new UserApiLoginException();
				}
			}

			//session属性赋值
			LinkedHashMap<Object, Object> attributes = new LinkedHashMap<Object, Object>();
			Session session = SecurityUtils.getSubject().getSession();
			for (Object key : attributes.keySet()) {
				session.setAttribute(key, attributes.get(key));
			}
			//session id 防固定攻击
			HttpServletRequest request = (HttpServletRequest)((WebSubject) SecurityUtils.getSubject()).getServletRequest();
			// The servlet session id is changed before the Shiro session id is read, so the id
			// stored in Redis and in the cookie is read after the change.
			if(webContainerType.equals("tomcat") && !autoTestFlag) {
				request.changeSessionId();
			}
			sessionId = session.getId().toString();
			SessionBean sessionBean = new SessionBean();
			sessionBean.setId(user.getId());
			sessionBean.setUsername(user.getUserName());
			sessionBean.setRealName(user.getRealName());
			sessionBean.setEmail(user.getEmail());
			sessionBean.setMobile(user.getMobile());
			sessionBean.setSessionId(sessionId);
			sessionBean.setThemeSkin(user.getThemeSkin());

			List<UserRole> userRoles = null;
			Map<String, Object> userRoleParam = new HashMap<>();
			// function to query userRole
			userRoleParam.put("tenantCode",
					(tenant == null || tenant.getTenantCode() == null) ? "*" : tenant.getTenantCode());
			userRoleParam.put("userId", user.getId());
			userRoles = userService.findUserRolesByTenantIdAndUserIdMap(userRoleParam);
			// The session holds the user's role ids for the resolved tenant.
			sessionBean.setRoles(userRoles.stream().map(UserRole::getRoleId).collect(Collectors.toList()));

			if (tenantService == null) {
				if (SpringContextHolder.getBean(TenantService.class) != null) {
					tenantService = SpringContextHolder.getBean(TenantService.class);
				} else {
					tenantService = rpcProxyFactory.proxyInvoke(TenantService.class, appVersion, appGroup);
				}
			}
			// Tenant id comes from the user's own tenant code, not from the session tenant.
			sessionBean.setTenantId(tenantService.loadTenant(user.getTenantCode()).getId());
			sessionBean.setTenantCode(user.getTenantCode());
			
			Map<String, Object> taParam=new HashMap<>();
			taParam.put("tenantCode", user.getTenantCode());
			taParam.put("roleIds", sessionBean.getRoles());
			// TA codes are narrowed to those that are keys of the longTaCode dictionary, e.g.
			// codes A, B, C with keys B and D give [B]; with no match the full list stays.
			List<String> taCodes = userService.selectTAByRoleList(taParam);
			List<DictEntry> taDicts = DictUtils.getDictList("longTaCode");
			if (CollectionUtils.isNotEmpty(taDicts)) {
			    List<String> taCodeTemp = new ArrayList<>();
			    for (DictEntry dictEntry:taDicts) {
			        if(StringUtils.isNotBlank(dictEntry.getKey())){
			           for (String myTaCode:taCodes){
			               if(dictEntry.getKey().equals(myTaCode)){
			                   taCodeTemp.add(myTaCode);
                           }
                       }
                    }
                }
			    if (CollectionUtils.isNotEmpty(taCodeTemp)) {
			        taCodes = new ArrayList<>();
			        taCodes.addAll(taCodeTemp);
                }
            }

			String ip = TaStringUtil.getIpAddress(request);
			sessionBean.setIp(ip);
	        // SessionBean JSON goes to Redis under "hsta:uid:" with the session id as key.
	        redisUtil.set("hsta:uid:", sessionBean.getSessionId(), JSON.toJSONString(sessionBean), (sessionTimeout.longValue() > 0) ? sessionTimeout.longValue() : GlobalCons.SESSION_TIMEOUT.longValue());
			// The later credential check reads the user id from this thread-local to re-store the
			// password, so it must be set before this method returns.
			if (BusinessMinService.threadLocal.get() == null) {
				BaseParameter baseParameter = new BaseParameter();
				baseParameter.setSessionBean(sessionBean);
				BusinessMinService.threadLocal.set(baseParameter);
			} else {
				BusinessMinService.threadLocal.get().setSessionBean(sessionBean);
			}

			if (autoAuthMenuService == null) {
				if (SpringContextHolder.getBean(AutoAuthMenuService.class) != null) {
					autoAuthMenuService = SpringContextHolder.getBean(AutoAuthMenuService.class);
				} else {
					autoAuthMenuService = rpcProxyFactory.proxyInvoke(AutoAuthMenuService.class,
							appVersion, appGroup);
				}
			}

			// Pending auto-auth menu codes; the lock is taken on the first code only and released
			// in the finally block.
			ResultModel<List<String>> listResultModel = autoAuthMenuService.selectAutoAuthMenu();
			String menuCode = null;
			if (listResultModel.getData().size() > 0) {
				menuCode = listResultModel.getData().get(0);
				redisUtil.tryGetDistributedLock("hsta:datasync:", menuCode, null, 600000);
			}
			try {
				if (listResultModel.getData().size() > 0) {
					// Each menu code in the user map is granted to every listed user, under that
					// user's tenant.
					ResultModel<Map<String, List<Long>>> mapResultModel = autoAuthMenuService.selectAutoAuthUsers();
					for (Map.Entry<String, List<Long>> entry : mapResultModel.getData().entrySet()) {

						for (Long userId : entry.getValue()) {

							User tmpUser = userService.loadUser(userId);
							autoAuthMenuService.insertUserResource(entry.getKey(), userId, tmpUser.getTenantCode());
						}

					}
				}

				if (listResultModel.getData().size() > 0) {
					// Each menu code in the role map is granted to every listed role, under that
					// role's tenant.
					ResultModel<Map<String, List<Long>>> mapResultModel = autoAuthMenuService.selectAutoAuthRoles();
					for (Map.Entry<String, List<Long>> entry : mapResultModel.getData().entrySet()) {
						for (Long roleId : entry.getValue()) {
							Role role = roleService.loadRole(roleId);
							autoAuthMenuService.insertRoleResource(entry.getKey(), roleId, role.getTenantCode());
						}

					}
				}

				// 授权后更新自动授权数据
				if (listResultModel.getData().size() > 0) {
					// Only menu codes present in the role map are marked as handled.
					ResultModel<Map<String, List<Long>>> mapResultModel = autoAuthMenuService.selectAutoAuthRoles();
					for (Map.Entry<String, List<Long>> entry : mapResultModel.getData().entrySet()) {
						autoAuthMenuService.updateAutoAuthByMenuCode(entry.getKey());
					}
				}
			} finally {
				if (StringUtils.isNotBlank(menuCode)) {
					redisUtil.releaseDistributedLock("hsta:datasync:", menuCode, null);
				}
			}

			// Permission codes for the login cache: the user's resource codes, their extended
			// resource codes, and always "default:view".
			List<String> authList = userService.selectResourceCodeByUserId(user.getId());
			if (resourceExtendService == null) {
				if (SpringContextHolder.getBean(RoleService.class) != null) {
					resourceExtendService = SpringContextHolder
							.getBean(ResourceExtendService.class);
				} else {
					resourceExtendService = rpcProxyFactory.proxyInvoke(ResourceExtendService.class,
							appVersion, appGroup);
				}
			}
			if(authList != null  && authList.size() >0) { // 避免传入空列表导致查询语句为空
				Map parameter = new HashMap<>(16);
				parameter.put("parameters", authList);
				parameter.put("userId", user.getId());
				List<ResourceExtend> resourceExtends = resourceExtendService.selectResourceExtendsByCode(parameter);
				if (resourceExtends.isEmpty() == false) {
					for (ResourceExtend resourceExtend : resourceExtends) {
						authList.add(resourceExtend.getResourceCode());
					}
				}
			}


			if(authList==null){
				authList=new ArrayList<>();
				authList.add("default:view");
			}else{
				authList.add("default:view");
			}

	        // Stored with no expiry argument, under the same key that doGetAuthorizationInfo
	        // rewrites.
	        redisUtil.set("hsta:user:auth:", user.getId().toString(), JSON.toJSONString(authList));

			// 设置cookie
			Cookie cookie = new Cookie("TOKEN_" + BaseConfig.getConfig("app.name").toLowerCase(), sessionBean.getSessionId());
			cookie.setPath("/");

			String domainValue = domain;
			// if deploy on dev, then adjust cookie domain inorder to keep sesion
			if ("dev".equals(BaseConfig.getConfig("hsta.serverMode", "prod"))) {
				String referer = request.getHeader("referer");
				String refererUrl = null;
				if (referer != null && referer.startsWith("http://localhost")) {
					domainValue = "localhost";
				}

			}
			cookie.setDomain(domainValue);
			if("tomcat".equals(webContainerType)) {
				cookie.setHttpOnly(true);
			}
			// A failure to add the cookie is only printed, and login still succeeds.
			try {
				((HttpServletResponse) ((WebSubject) SecurityUtils.getSubject()).getServletResponse()
				).addCookie(cookie);
			}catch (Exception e){
				e.printStackTrace();
			}
			
			logActivities(sessionBean);
			// The principal is the username and the credentials are the stored password, not the
			// token's plaintext.
			return new SimpleAuthenticationInfo(user.getUserName(), password,
					REALM_NAME);
		} else {
			throw new LockedAccountException();
		}
	}

	/**
	 * Gets the menu actions grouped by log type, from the Redis cache or else from the database,
	 * caching them afterwards. It then writes one user log row for each type-6 action whose URL is
	 * the login page.
	 */
	private void logActivities(SessionBean sessionBean) {
		Map<Integer, List<LemMenuAction>> menuActionMap = new HashMap<>(MAX_SIZE);

		if (redisUtil.hasKey("menu:name:url", URL_EXPLAIN)) {
			Object object = redisUtil.get("menu:name:url", URL_EXPLAIN);
			String jsonString = object.toString();
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// If the cached JSON fails to parse, the map stays empty and no login row is
				// written.
				menuActionMap = objectMapper.readValue(jsonString, new TypeReference<Map<Integer, List<LemMenuAction>>>() {});
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}

		} else {
			// The data source is switched to "default" before each mapper call.
			DBContextHolder.setTargetDataSource("default");
			List<LemMenuAction> lemMenuActions = lemMenuActionMapper.getMenuAction();
			for (LemMenuAction menuAction : lemMenuActions) {
				// Actions are grouped by log type, e.g. types 6, 2, 6 give two lists, one with two
				// entries.
				int logType = menuAction.getLogType();
				if (menuActionMap.containsKey(logType)) {
					menuActionMap.get(logType).add(menuAction);
				} else {
					List<LemMenuAction> menuActionList = new ArrayList<>();
					menuActionList.add(menuAction);
					menuActionMap.put(logType, menuActionList);
				}
			}
			redisUtil.set("menu:name:url", URL_EXPLAIN, JsonUtils.toJson(menuActionMap));
		}

		// With no type-6 actions, the empty default list means nothing is logged.
		for (LemMenuAction lemMenuAction : menuActionMap.getOrDefault(SIX, new ArrayList<>())) {
			if (LOGIN_HTML.equals(lemMenuAction.getUrl())) {
				DBContextHolder.setTargetDataSource("default");
				LemUserLogMenu lemUserLogMenu = new LemUserLogMenu();
				lemUserLogMenu.setUserIp(sessionBean.getIp());
				lemUserLogMenu.setLogTime(new Date());
				lemUserLogMenu.setLemMenuActionId(lemMenuAction.getId());
				lemUserLogMenu.setMenuName(lemMenuAction.getMenuName());
				lemUserLogMenu.setMenuCode(lemMenuAction.getMenuCode());
				lemUserLogMenu.setUserName(sessionBean.getUsername());
				lemUserLogMenu.setUrlExplain(lemMenuAction.getUrlExplain());
				lemUserLogMenuMapper.insertUserLogMenu(lemUserLogMenu);
			}
		}
	}


	/**
	 * 此方法调用hasRole,hasPermission的时候才会进行回调. 权限信息.(授权)
	 * 1、如果用户正常退出，缓存自动清空； 2、如果用户非正常退出，缓存自动清空；
	 * 3、如果我们修改了用户的权限，而用户不退出系统，修改的权限无法立即生效。（需要手动编程进行实现；放在service进行调用）
	 * 在权限修改后调用realm中的方法，realm已经由spring管理，所以从spring中获取realm实例，调用clearCached方法；
	 * 调用时传入参数
	 */
	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {

		// Same lazy service resolution as at login.
		if (rpcProxyFactory == null) {
			rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);
		}
		if (userService == null) {
			if (SpringContextHolder.getBean(UserService.class) != null) {
				userService = SpringContextHolder.getBean(UserService.class);
			} else {
				userService = rpcProxyFactory.proxyInvoke(UserService.class, appVersion, appGroup);
			}
		}
		SimpleAuthorizationInfo authorizationInfo = new SimpleAuthorizationInfo();
		WebSubject webSubject = (WebSubject) SecurityUtils.getSubject();
		// User is read from the session attribute, not from the principals.
		User user = (User) Attributes.retrieveSessionAttribute(webSubject.getSession(), Attributes.Name.USER);

		List<UserRole> userRoles = null;
		// function to query userRole
		if (user != null) {
			// Role-resource and user-resource codes are added only if the user has at least one
			// role in its tenant.
			userRoles = userService.findUserRolesByTenantIdAndUserId(user.getTenantCode(), user.getId());

			if (!userRoles.isEmpty()) {
				List<RoleResource> roleResources = roleService.findRoleResourceByRoles(UserRole.toRoles(userRoles));
				List<UserResource> userResources = userService.findUserResources(user);
				authorizationInfo.addStringPermissions(RoleResource.listToMap(roleResources).keySet());
				authorizationInfo.addStringPermissions(UserResource.listToMap(userResources).keySet());
			}
		}
		// Every subject, even with no session user, gets "default:view".
		authorizationInfo.addStringPermission("default:view");
		if (user == null) {
			// Without a session user, nothing is written to Redis or the session.
			return authorizationInfo;
		}
			// This is the live permission set of authorizationInfo, so the codes added below also
			// appear in the returned info.
			Set<String> authList = authorizationInfo.getStringPermissions();
			List<String> userAuthList = userService.selectResourceCodeByUserId(user.getId());
			if(CollectionUtils.isNotEmpty(userAuthList)){
				for(String str:userAuthList){
					if(authList.contains(str)==false){
						authList.add(str);
					}
				}
			}

			if (resourceExtendService == null) {
				if (SpringContextHolder.getBean(RoleService.class) != null) {
					resourceExtendService = SpringContextHolder
							.getBean(ResourceExtendService.class);
				} else {
					resourceExtendService = rpcProxyFactory.proxyInvoke(ResourceExtendService.class,
							appVersion, appGroup);
				}
			}
			if(authList != null && authList.size() > 0) {
				Map parameter = new HashMap<>(16);
				parameter.put("parameters", authList);
				parameter.put("userId", user.getId());
				// Extended resource codes for the collected permissions are added as well.
				List<ResourceExtend> resourceExtends = resourceExtendService.selectResourceExtendsByCode(parameter);
				if (resourceExtends.isEmpty() == false) {
					for (ResourceExtend resourceExtend : resourceExtends) {
						authList.add(resourceExtend.getResourceCode());
					}
				}
			}

		// Replaces the login-time Redis entry for this user with the rebuilt set.
		redisUtil.set("hsta:user:auth:", user.getId().toString(), JSON.toJSONString(authList));

		// The same set is also exposed in the session as the PERMISSION attribute.
		Attributes.exposeSessionAttribute(webSubject.getSession(), Attributes.Name.PERMISSION, authList);

		return authorizationInfo;
	}

	@Override
	protected Object getAuthorizationCacheKey(PrincipalCollection principals) {
		// Keeps the parent's key, so Shiro's authorization cache is keyed by the principal
		// collection.
		return super.getAuthorizationCacheKey(principals);
	}

	/**
	 * The password checks run in this order: session restore skips the check, then external and
	 * tblogin logins may match in plaintext, then the SM sign check, and last the parent matcher.
	 * A password that passes only the parent matcher is re-hashed with SM3 when migration is on.
	 */
	@Override
	protected void assertCredentialsMatch(AuthenticationToken authToken, AuthenticationInfo info)
			throws AuthenticationException {
		UsernamePasswordToken token = (UsernamePasswordToken) authToken;
		// UserFilter's session restore (globalCheck) logs in from the Redis session, without the password
		if (UserFilter.globalCheck.get()) {
			return;
		}
		// 外部认证登录时，密码与凭证一致则直接通过
		if (isExternalLoginType() || isP13Login()) {
			// For these logins a plain match against the stored value passes; otherwise the checks
			// below still run.
			if(String.valueOf(token.getPassword()).equals((String) info.getCredentials())) {
				return;
			}
		}
		if ("SM".equals(encryptAlgorithm)) {
			// Signs the decrypted plaintext and compares it with the stored hash; without
			// migration enabled, a mismatch fails right away.
			if(TaEncryptUtil.encryptSign(String.valueOf(token.getPassword())).equals((String) info.getCredentials())) {
				return;
			}
			if(!autoPwdChangeEnable) {
				throw new IncorrectCredentialsException("usernamePassword.error");
			}
		}

		// Uses the configured CredentialsMatcher, which throws IncorrectCredentialsException on
		// mismatch.
		super.assertCredentialsMatch(authToken, info);

		// Reached only after the parent matcher accepted a password the SM check rejected; the
		// user id comes from the SessionBean set during doGetAuthenticationInfo.
		if (autoPwdChangeEnable && "SM".equals(encryptAlgorithm)&& BusinessMinService.threadLocal.get() != null
                && BusinessMinService.threadLocal.get().getSessionBean() != null
                && BusinessMinService.threadLocal.get().getSessionBean().getId() != null) {
            User user = new User();
            user.setId(BusinessMinService.threadLocal.get().getSessionBean().getId());
            String newPwd = TaSMEncryptUtil.encryptSM3(String.valueOf(token.getPassword()));
            user.setUserPassword(newPwd);
            userService.modifyUser(user);
            if (logger.isInfoEnabled()) {
                logger.info("用户密码转存SM3：" + user.getId());
            }
        }
	}

	private boolean isExternalLoginType() {
		// A missing loginType attribute counts as "0", so it is not an external login.
		Session session = SecurityUtils.getSubject().getSession();
		String loginType = session.getAttribute("loginType") == null ? "0"
				: session.getAttribute("loginType").toString();
		return loginType.equals("1");
	}

	private boolean isP13Login() {
		HttpServletRequest request = (HttpServletRequest) ((WebSubject) SecurityUtils
				.getSubject()).getServletRequest();
		// getRequestURI includes any context path, so the whole URI must equal this path, ignoring
		// case.
		return request.getRequestURI().equalsIgnoreCase("/tabase/server/tblogin");
	}
}
