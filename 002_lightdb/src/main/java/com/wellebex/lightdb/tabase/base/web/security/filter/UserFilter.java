/*
 * Decides for each request whether a Shiro subject may proceed, and tries to recover a login from
 * a shared Redis session when it has none. For paths that need authorization, it first asks the
 * parent Shiro filter. If that denies access, it reads a session-id cookie, loads a JSON
 * `SessionBean` from Redis under "hsta:uid:", and logs the subject in by that bean's username.
 * Once access is allowed, it makes sure the session holds a `User`, loading one from `UserService`
 * if needed. When access is denied, AJAX requests get a 401 JSON reply and other requests are
 * redirected to the login page.
 */
package com.wellebex.lightdb.tabase.base.web.security.filter;

import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.interceptor.SecurityInteceptor;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaHttpClientUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.subject.WebSubject;
import org.apache.shiro.web.util.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.Assert;

public class UserFilter extends org.apache.shiro.web.filter.authc.UserFilter implements GlobalCons {
    private final static Logger log = LoggerFactory.getLogger(UserFilter.class);
    private static Logger logger = LoggerFactory.getLogger(UserFilter.class);
    /**
     * Per-thread flag, public and static so other code can read it, starting as false. It is set
     * to true only for the length of a Redis-session login in `loginIfNecessary`.
     */
    public static ThreadLocal<Boolean> globalCheck = new ThreadLocal() {
        protected Object initialValue() {
            return false;
        }
    };
    @Autowired
    private UserService userService;
    @Autowired
    private ResourceService resourceService;
    @Autowired
    private RedisUtil redisUtil;
    @Value("${xiaoyaoji.flag:false}")
    boolean xiaoyaojiFlag;
    @Autowired
    SecurityInteceptor securityInteceptor;
    /**
     * Not injected: it is fetched from the Spring context on every `isAccessAllowed` call, and
     * used only when `userService` is null.
     */
    IRpcProxyFactory rpcProxyFactory;

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("校验用户是否已登录，如果未登录但是token有效，则会自动登录(tabase web单点登录)");
        }
        // Clears any value left on a pooled thread by an earlier request before this request's
        // checks run.
        globalCheck.set(false);
        rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);
        // Overwrites the injected interceptor with the context bean. `onAccessDenied` then uses
        // whatever this field holds.
        securityInteceptor = SpringContextHolder.getBean(SecurityInteceptor.class);
        String path = WebUtils.getPathWithinApplication((HttpServletRequest) request);
        String taut = "taut";
        // Checks apply only when the path needs authorization and either `xiaoyaoji.flag` is false
        // or the path lacks "taut". For example, with the flag true, "/api/taut/x" skips every
        // check and returns true.
        if (securityInteceptor.needAuthorization(path) && (!xiaoyaojiFlag || !path.contains(taut))) {
            WebSubject webSubject = (WebSubject) getSubject(request, response);
            boolean isAllowed = super.isAccessAllowed(request, response, mappedValue);
            if (!isAllowed) {
                // The cookie name comes from the app.name config value. With no cookie, access
                // stays denied and no Redis lookup happens.
                String sessionId = SecurityInteceptor.getSessionCookie((HttpServletRequest) request, BaseConfig.getConfig("app.name"));
                if (sessionId != null) {
                    redisUtil = SpringContextHolder.getBean("redisUtil");
                    // Reads the stored session JSON keyed by the cookie value, passing
                    // `GlobalCons.SESSION_TIMEOUT`. A null result leaves access denied.
                    Object sessionObj = redisUtil.getAndResetExpire("hsta:uid:", sessionId, GlobalCons.SESSION_TIMEOUT);
                    if (sessionObj != null) {
                        String session = sessionObj.toString();
                        SessionBean sessionBean = JsonUtils.json2Object(session, SessionBean.class);
                        // Set to true just before the login. The finally block in
                        // `loginIfNecessary` resets it whether the login succeeds or throws.
                        globalCheck.set(true);
                        isAllowed = loginIfNecessary(request, response, mappedValue, sessionBean.getUsername());
                    }
                }
            }
            // Read after any login above, so a subject that has just logged in still has no `USER`
            // attribute and falls into the branch below.
            Object sessionUser = Attributes.retrieveSessionAttribute(webSubject.getSession(), Attributes.Name.USER);
            Tenant sessionTenant = (Tenant) Attributes.retrieveSessionAttribute(webSubject.getSession(), Attributes.Name.TENANT);
            // Loads the `User` only when access is allowed and the session has none yet, so later
            // requests in the same session skip the lookup.
            if (isAllowed && sessionUser == null) {
//            tabase cloud单点登录方式
                String username = webSubject.getPrincipal().toString();//对于loginIfNecessary方法登陆的用户，userService必须保证存在
                if (userService == null) {
                    userService = rpcProxyFactory.proxyInvoke(UserService.class, BaseConfig.getConfig("app.version"), BaseConfig.getConfig("app.group"));
                }
                // Uses tenant code "*" when the session has no tenant. `Assert.notNull` below
                // throws `IllegalArgumentException` if no user is found.
                User user = userService.loadUser(sessionTenant == null ? "*" : sessionTenant.getTenantCode(), username);
                Assert.notNull(user, String.format("User not found for username %s", username));
                Attributes.exposeSessionAttribute(webSubject.getSession(), Attributes.Name.USER, user);
            }
            return isAllowed;
        } else {
            return true;
        }
    }

    /**
     * Logs the subject in with a `UsernamePasswordToken` carrying the given username and the fixed
     * password {'1'}, then repeats the parent check. Any `AuthenticationException` yields false.
     */
    private boolean loginIfNecessary(ServletRequest request, ServletResponse response, Object mappedValue, String username) {
        try {
            Subject subject = this.getSubject(request, response);
            AuthenticationToken token = new UsernamePasswordToken();
            ((UsernamePasswordToken) token).setUsername(username);
            ((UsernamePasswordToken) token).setPassword(new char[]{'1'});
            // An already authenticated subject keeps its identity; the login runs only when there
            // is none.
            if (!subject.isAuthenticated()) {
                subject.login(token);
            }
            // Rechecked after the login so the result reflects the newly bound principal.
            boolean isAllowed = super.isAccessAllowed(request, response, mappedValue);
            return isAllowed;
        } catch (AuthenticationException e) {
            return false;
        } finally {
            // only this login skips the password; later logins on the thread (the form login) check it
            globalCheck.set(false);
        }
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("用户未登录");
        }
        String path = WebUtils.getPathWithinApplication((HttpServletRequest) request);
        String taut = "taut";
        // Uses the same path rule as `isAccessAllowed`. Paths it does not cover return true and
        // the filter chain continues.
        if (securityInteceptor.needAuthorization(path) && (!xiaoyaojiFlag || !path.contains(taut))) {
            HttpServletRequest req = (HttpServletRequest) request;
            //判断是否为ajax请求
            if (TaHttpClientUtil.isAjaxRequest(req)) {
                HttpServletResponse resp = (HttpServletResponse) response;
                resp.setCharacterEncoding("utf-8");
                resp.setContentType("application/json");
                // The AJAX reply is status 401 with UTF-8 JSON `{"message": ...}` and no redirect.
                resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                Map<String, String> map = new HashMap<String, String>();
                map.put("message", "未授权");
                response.getOutputStream().write(JsonUtils.toJson(map).getBytes("utf-8"));
                return false;
            } else {
                redirectToLogin(request, response);
                // `remove()` makes the next `get()` on this thread return the initial value,
                // false.
                globalCheck.remove();
                return false;
            }
        } else {
            return true;
        }
    }

    @SuppressFBWarnings(value = "UNVALIDATED_REDIRECT")
    @Override
    protected void redirectToLogin(ServletRequest request, ServletResponse response) throws IOException {
        // The login URL is appended to app.web.home with no separator. For example, "/portal" plus
        // "/login.html" gives "/portal/login.html".
        String loginUrl = getLoginUrl();
        String appWebHomeUrl = BaseConfig.getConfig("app.web.home");
        String redirectURL = String.format("%s%s", appWebHomeUrl, loginUrl);
        WebUtils.issueRedirect(request, response, redirectURL);
    }
}
