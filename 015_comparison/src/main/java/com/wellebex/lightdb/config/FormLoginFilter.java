/*
 * Runs ahead of Shiro's own form login. executeLogin records what the user typed, then either
 * stops early on a wrong captcha or unknown tenant, or hands over to the parent class, which
 * authenticates and calls onLoginFailure when the realm throws. The session is the only shared
 * state: the tenant set here is what the realm reads, and every failure path writes one key there
 * instead of answering the request itself. Every path returns true, so the request goes on down
 * the chain.
 */
package com.wellebex.lightdb.config;

import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.service.AppConfigService;
import com.wellebex.lightdb.tabase.base.service.TenantService;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.tabase.base.web.exception.UserApiLoginException;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaEncryptUtil;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ConcurrentAccessException;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The form login on POST /login (parameters tenantCode, username, password and, when captchas are
 * on, captcha). Before Shiro logs in it checks the captcha against the digest TaCaptchaUtil stored in
 * Redis and puts the tenant into the session for the realm. On failure it leaves in the session
 * what TALoginWidget shows on the login page: shiroLoginFailure (jCaptcha.error,
 * tenantUsername.error, usernamePassword.error, userLock.error, userDisable.error,
 * restoreLock.error, userApi.error, other.error), login_tenant and login_username.
 */
public class FormLoginFilter extends FormAuthenticationFilter {

    public static final String TENANT_CODE_PARAM = "tenantCode";

    public static final String CAPTCHA_PARAM = "captcha";

    private static final String LOGIN_FAILURE = "shiroLoginFailure";

    @Autowired
    private TenantService tenantService;

    @Autowired
    private AppConfigService appConfigService;

    @Autowired
    private RedisUtil redisUtil;

    @Override
    protected boolean executeLogin(ServletRequest request, ServletResponse response) throws Exception {
        HttpSession session = ((HttpServletRequest) request).getSession();
        // A blank or missing tenant code falls back to "*", so the tenant lookup below always gets
        // a code; an empty field looks up tenant "*".
        String tenantCode = StringUtils.defaultIfBlank(request.getParameter(TENANT_CODE_PARAM), "*");
        // Stored before any check, so the login page can refill the fields after every kind of
        // failure.
        session.setAttribute("login_tenant", tenantCode);
        session.setAttribute("login_username", getUsername(request));

        if (Boolean.parseBoolean(appConfigService.getCaptchaUsable())) {
            Object captcha = redisUtil.get("hsta:login:captcha:code", session.getId());
            // The input is upper-cased before hashing, so the captcha compare ignores case; a
            // missing parameter stays null and fails below.
            String typed = StringUtils.upperCase(request.getParameter(CAPTCHA_PARAM));
            // Fails when Redis holds no digest under this session id, when nothing was typed, or
            // when the digests differ.
            if (captcha == null || typed == null || !captcha.equals(TaEncryptUtil.encryptSign(typed))) {
                session.setAttribute(LOGIN_FAILURE, "jCaptcha.error");
                // Returning true here skips authentication, and the chain goes on with only the
                // failure key set.
                return true;
            }
        }
        Tenant tenant = tenantService.loadTenant(tenantCode);
        if (tenant == null) {
            session.setAttribute(LOGIN_FAILURE, "tenantUsername.error");
            return true;
        }
        // This must come before super.executeLogin, because the realm finds the tenant in the
        // session.
        Attributes.exposeSessionAttribute(session, Attributes.Name.TENANT, tenant);
        return super.executeLogin(request, response);
    }

    @Override
    protected boolean onLoginFailure(AuthenticationToken token, AuthenticationException e, ServletRequest request, ServletResponse response) {
        String failure;
        // An unknown user and a wrong password give the same message, so the page does not reveal
        // which one failed.
        if (e instanceof UnknownAccountException || e instanceof IncorrectCredentialsException) {
            failure = "usernamePassword.error";
        } else if (e instanceof LockedAccountException) {
            failure = "userLock.error";
        } else if (e instanceof DisabledAccountException) {
            failure = "userDisable.error";
        } else if (e instanceof ConcurrentAccessException) {
            failure = "restoreLock.error";
        } else if (e instanceof UserApiLoginException) {
            failure = "userApi.error";
        } else {
            failure = "other.error";
        }
        ((HttpServletRequest) request).getSession().setAttribute(LOGIN_FAILURE, failure);
        // Returning true lets the request continue to the login handler rather than ending it
        // here.
        return true;
    }
}
