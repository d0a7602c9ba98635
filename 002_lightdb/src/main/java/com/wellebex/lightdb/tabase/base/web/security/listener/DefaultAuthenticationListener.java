/*
 * Reacts to Shiro login success, login failure and logout for the web session. On success it sets
 * the session timeout and loads the user by tenant and username, storing it in the session. It
 * then resets the failure count and login time, writes a login `SystemLog`, and stores role ids, a
 * random token and an empty auth-token map. The client IP comes from the thread-local
 * `SessionBean`, else from the Redis "hsta:uid:" entry for the requested session id, else from the
 * request's remote address. Failure and logout clear the same session attributes and delete that
 * Redis entry. Logout also writes a `SystemLog` and, through `logActivities`, menu log rows for
 * the logout URL.
 */
package com.wellebex.lightdb.tabase.base.web.security.listener;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.model.Id;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.cons.LogEnum;
import com.wellebex.lightdb.tabase.base.dto.LemMenuAction;
import com.wellebex.lightdb.tabase.base.dto.LemUserLogMenu;
import com.wellebex.lightdb.tabase.base.mapper.MenuActionMapper;
import com.wellebex.lightdb.tabase.base.mapper.UserLogMenuMapper;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.tabase.base.web.interceptor.LockInterceptor;
import com.wellebex.lightdb.tabase.service.InternalSystemLogService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationListener;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.web.subject.WebSubject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.Assert;

/**
 * ta-base身份验证默认监听器
 */
public class DefaultAuthenticationListener implements AuthenticationListener, GlobalCons {
    private static final Log log = LogFactory.getLog(DefaultAuthenticationListener.class);
    @Autowired
    private UserService userService;
    @Autowired
    private InternalSystemLogService systemLogService;
    private static final String LOGOUT_URL = "/em/logout.html";
    private static final String URL_EXPLAIN = "url_explain";
    /**
     * Key of the log-type group that `logActivities` reads from the menu-action map.
     */
    private static final Integer SIX = 6;
    @Value("${app.group}")
    private String appGroup;
    @Value("${app.version}")
    private String appVersion;
    /**
     * Seconds. Values of 0 or 1 fall back to `DEFAULT_SESSION_TIME_OUT`.
     */
    @Value("${session.timeout:0}")
    private Long sessionTimeout;
    /**
     * 1000 × 24 × 3600 = 86,400,000 ms, one day.
     */
    private static final long DEFAULT_SESSION_TIME_OUT = 1000 * 24 * 3600L;
    /**
     * Used only as the initial capacity of the menu-action map.
     */
    private final static Integer MAX_SIZE = 10;
    @Autowired
    private UserLogMenuMapper lemUserLogMenuMapper;
    @Autowired
    private MenuActionMapper lemMenuActionMapper;
    @Autowired
    private RedisUtil redisUtil;

    public void onSuccess(AuthenticationToken token, AuthenticationInfo info) {
        if (log.isInfoEnabled()) {
            log.info("用户" + token.getPrincipal() + "登录成功!");
        }

        WebSubject webSubject = (WebSubject) SecurityUtils.getSubject();

        // Shiro session timeouts are in milliseconds. For example, session.timeout=1800 gives
        // 1,800,000 ms, while 0 or 1 gives one day.
        webSubject.getSession().setTimeout(sessionTimeout > 1 ? sessionTimeout * 1000 : DEFAULT_SESSION_TIME_OUT);

        webSubject.getSession().getId();
        HttpServletResponse servletResponse = (HttpServletResponse) webSubject.getServletResponse();

        Tenant sessionTenant = (Tenant) Attributes.retrieveSessionAttribute(webSubject.getSession(), Attributes.Name.TENANT);

        UsernamePasswordToken usernamePasswordToken = ((UsernamePasswordToken) token);

        Map<String, Object> map = new HashMap<String, Object>();

        // Tenant "*" is used when the session has no tenant or the tenant has no code. The role
        // query below applies the same rule.
        map.put("tenantCode", sessionTenant == null || sessionTenant.getTenantCode() == null ? "*" : sessionTenant.getTenantCode());

        map.put("username", ((UsernamePasswordToken) token).getUsername());

        User user = userService.loadUserMap(map);

        // Throws `IllegalArgumentException` when the lookup finds no user, which stops the rest of
        // the success handling.
        Assert.notNull(user, String.format("User not found for username %s", usernamePasswordToken.getUsername()));

        Attributes.exposeSessionAttribute(webSubject.getSession(), Attributes.Name.USER, user);

        // Carries only the user's id plus the fields this login resets: failure count 0 and last
        // login time now.
        User updateUser = new User();
        updateUser.setLoginFailureCount(0);
        updateUser.setId(user.getId());
        updateUser.setLastLoginDateTime(new Date());

        userService.modifyUser(updateUser);


        String requestIp = "";
        // First IP source: the `SessionBean` held by the `BusinessMinService` thread-local, if
        // present.
        SessionBean sessionBean = BusinessMinService.threadLocal.get() == null ? null : BusinessMinService.threadLocal.get().getSessionBean();
        if (sessionBean == null) {
            HttpServletRequest request = (HttpServletRequest) ((WebSubject) SecurityUtils.getSubject()).getServletRequest();
            // Fallback: the Redis session JSON keyed by the session id the client sent.
            Object sessionObj = redisUtil.get("hsta:uid:", request.getRequestedSessionId());
            if (sessionObj != null) {
                String session = sessionObj.toString();
                sessionBean = JsonUtils.json2Object(session, SessionBean.class);
            }
        }
        // A blank IP in the bean counts as missing, so the request's remote address is used
        // instead.
        if (sessionBean != null && StringUtils.isNotBlank(sessionBean.getIp())) {
            requestIp = sessionBean.getIp();
        } else {
            requestIp = webSubject.getServletRequest().getRemoteAddr();
        }
        //记录系统日志
        SystemLog sl = new SystemLog();
        sl.setUserId(user == null ? null : user.getId());
        // The log records tenant "*" even when the session has a tenant.
        sl.setTenantCode("*");
        sl.setFirstMenu("登录");
        sl.setOperationType(LogEnum.OptType.LOGIN.value());
        sl.setOperationName(LogEnum.OptType.getName(sl.getOperationType()));
        sl.setPageName("登录");
        sl.setMethodType(LogEnum.RequestMethod.POST.value());
        sl.setIp(requestIp);
        sl.setOperationDatetime(new Date());
        sl.setRequestStartTime(new Date());
        sl.setRequestEndTime(new Date());
        // Runs before `createSystemLog`, so the thread's `SessionBean` already carries
        // `taIndependent=true` when the log is written.
        if (BusinessMinService.threadLocal.get() != null && BusinessMinService.threadLocal.get().getSessionBean() != null) {
            BusinessMinService.threadLocal.get().getSessionBean().setTaIndependent(true);
        }


        systemLogService.createSystemLog(new TaBaseParameter<SystemLog>(sl));

        Map<String, Object> userRoleParam = new HashMap<String, Object>();

        userRoleParam.put("tenantCode", sessionTenant == null || sessionTenant.getTenantCode() == null ? "*" : sessionTenant.getTenantCode());
        userRoleParam.put("userId", Id.get(user));
        List<UserRole> userRolesList = userService.findUserRolesByTenantIdAndUserIdMap(userRoleParam);
        // With roles 3 and 7 the array is [3, 7]. With no roles it has a single 0, so the session
        // value is never empty.
        Long[] rolesId = new Long[1];
        if (userRolesList != null && userRolesList.size() > 0) {
            rolesId = new Long[userRolesList.size()];
            for (int i = 0; i < userRolesList.size(); i++) {
                rolesId[i] = userRolesList.get(i).getRoleId();
            }
        } else {
            rolesId[0] = (long) 0;
        }
        Attributes.exposeSessionAttribute(webSubject.getSession(), Attributes.Name.ROLESID, rolesId);
        // Each successful login gets a new random UUID token, replacing any earlier one.
        Attributes.exposeSessionAttribute(webSubject.getSession(), Attributes.Name.TOKEN, UUID.randomUUID().toString());
        Attributes.exposeSessionAttribute(webSubject.getSession(), Attributes.Name.AUTH_TOKEN, new HashMap());
    }

    public void onFailure(AuthenticationToken token, AuthenticationException ae) {
        if (log.isInfoEnabled()) {
            log.info("用户" + token.getPrincipal() + "登录失败！" + (ae == null ? "" : ae.getMessage()));
        }

        WebSubject webSubject = (WebSubject) SecurityUtils.getSubject();
        // Stores the exception in the session, keyed by the fully qualified name of
        // `AuthenticationException`, before the login attributes are cleared.
        webSubject.getSession().setAttribute(AuthenticationException.class.getName(), ae);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.TENANT);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.USER);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.LOGINFO);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.ROLESID);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.TOKEN);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.AUTH_TOKEN);
        // Removes the Redis session entry keyed by this Shiro session's id under the "hsta:uid:"
        // prefix.
        redisUtil.del("hsta:uid:", new String[]{String.valueOf(webSubject.getSession().getId())});
        if (log.isInfoEnabled()) {
            log.info("将" + String.valueOf(webSubject.getSession().getId()) + "从会话属性删除,并删除redis!");
        }


    }

    public void onLogout(PrincipalCollection principals) {
        if (log.isInfoEnabled()) {
            log.info("User " + principals.getPrimaryPrincipal() + " logout success!");
        }
        WebSubject webSubject = (WebSubject) SecurityUtils.getSubject();
        User user = null;
        // When `OPT_LOCK_FLG` is 2, no logout log or menu rows are written, but the session
        // attributes and the Redis entry below are still cleared.
        if (LockInterceptor.OPT_LOCK_FLG != 2) {
            Tenant sessionTenant = (Tenant) Attributes.retrieveSessionAttribute(webSubject.getSession(), Attributes.Name.TENANT);
            // May be null if the session never stored a user; the log then has a null user id.
            user = (User) Attributes.retrieveSessionAttribute(webSubject.getSession(), Attributes.Name.USER);
            String requestIp = "";
            // The IP lookup order matches `onSuccess`: thread-local bean, then Redis, then the
            // remote address.
            SessionBean sessionBean = BusinessMinService.threadLocal.get() == null ? null : BusinessMinService.threadLocal.get().getSessionBean();
            if (sessionBean == null) {
                HttpServletRequest request = (HttpServletRequest) ((WebSubject) SecurityUtils.getSubject()).getServletRequest();
                Object sessionObj = redisUtil.get("hsta:uid:", request.getRequestedSessionId());
                if (sessionObj != null) {
                    String session = sessionObj.toString();
                    sessionBean = JsonUtils.json2Object(session, SessionBean.class);
                }
            }
            if (sessionBean != null && StringUtils.isNotBlank(sessionBean.getIp())) {
                requestIp = sessionBean.getIp();
            } else {
                requestIp = webSubject.getServletRequest().getRemoteAddr();
            }
            //记录系统日志
            SystemLog sl = new SystemLog();
            sl.setUserId(user == null ? null : user.getId());
            sl.setTenantCode("*");
            sl.setFirstMenu("退出");
            sl.setOperationType(LogEnum.OptType.LOGOUT.value());
            sl.setOperationName(LogEnum.OptType.getName(sl.getOperationType()));
            sl.setPageName("退出");
            sl.setMethodType(LogEnum.RequestMethod.GET.value());
            sl.setIp(requestIp);
            sl.setOperationDatetime(new Date());
            sl.setRequestStartTime(new Date());
            sl.setRequestEndTime(new Date());
            systemLogService.createSystemLog(new TaBaseParameter<SystemLog>(sl));

            // `logActivities` needs the bean's IP and username, so it is skipped when no bean was
            // found.
            if (sessionBean != null) {
                logActivities(sessionBean);
            }


        }


        // This cleanup runs on every logout, whether or not the logs above were written.
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.TENANT);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.USER);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.LOGINFO);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.ROLESID);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.TOKEN);
        Attributes.clearSessionAttribute(webSubject.getSession(), Attributes.Name.AUTH_TOKEN);
        redisUtil.del("hsta:uid:", new String[]{String.valueOf(webSubject.getSession().getId())});
        if (log.isInfoEnabled()) {
            log.info("将" + String.valueOf(webSubject.getSession().getId()) + "从会话属性删除,并删除redis!");
        }

    }


    /**
     * 记录登出日志
     *
     * @param sessionBean
     */
    private void logActivities(SessionBean sessionBean) {
        // Maps log type to the menu actions of that type. It stays empty if the cached JSON fails
        // to parse, and the method then returns at the null check below.
        Map<Integer, List<LemMenuAction>> menuActionMap = new HashMap(MAX_SIZE);
        // Cache hit: the JSON is parsed with Jackson, which turns the JSON's string keys back into
        // `Integer` keys through the `TypeReference`.
        if (redisUtil.hasKey("menu:name:url", URL_EXPLAIN)) {
            Object object = redisUtil.get("menu:name:url", URL_EXPLAIN);
            String jsonString = object.toString();
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                menuActionMap = objectMapper.readValue(jsonString, new TypeReference<Map<Integer, List<LemMenuAction>>>() {
                });
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        } else {
            // The datasource is switched to "default" before the mapper query runs.
            DBContextHolder.setTargetDataSource("default");
            List<LemMenuAction> lemMenuActions = lemMenuActionMapper.getMenuAction();
            // Groups actions by log type. For example, types 6, 6 and 2 give {6: [a, b], 2: [c]}.
            for (LemMenuAction menuAction : lemMenuActions) {
                int logType = menuAction.getLogType();
                if (menuActionMap.containsKey(logType)) {
                    menuActionMap.get(logType).add(menuAction);
                } else {
                    List<LemMenuAction> menuActionList = new ArrayList<>();
                    menuActionList.add(menuAction);
                    menuActionMap.put(logType, menuActionList);
                }
            }
            // Caches the grouped map as JSON so later logouts read Redis instead of the database.
            redisUtil.set("menu:name:url", URL_EXPLAIN, JsonUtils.toJson(menuActionMap));
        }
        // Only type-6 actions are considered. If there is no such group, nothing is inserted.
        List<LemMenuAction> logoutLogList = menuActionMap.get(SIX);
        if (logoutLogList == null) {
            return;
        }
        for (LemMenuAction lemMenuAction : logoutLogList) {
            // Only actions whose URL equals `LOGOUT_URL` produce a row, one row per matching
            // action.
            if (!LOGOUT_URL.equals(lemMenuAction.getUrl())) {
                continue;
            }
            // The datasource is set to "default" again before each insert.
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
