package com.wellebex.lightdb.config;

import com.wellebex.lightdb.tabase.base.web.security.filter.UserFilter;
import com.wellebex.lightdb.tabase.base.web.security.listener.DefaultAuthenticationListener;
import com.wellebex.lightdb.tabase.base.web.security.realm.DefaultAuthorizingRealm;
import com.wellebex.lightdb.utils.TaEncryptUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.shiro.authc.credential.PasswordMatcher;
import org.apache.shiro.authc.credential.PasswordService;
import org.apache.shiro.authc.pam.ModularRealmAuthenticator;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * Shiro for the web program: the console's realm and authentication listener behind the security
 * managers securityManager (form login) and clientSecurityManager (the automatic login of
 * SecurityInteceptor), the form login on /login, the console's UserFilter on every other path,
 * and @RequiresPermissions on beans.
 */
@Configuration
public class ShiroConfig {

    /**
     * Passwords are stored as the digest TaEncryptUtil.encryptSign makes (SM3, or MD5 when
     * encrypt.algorithm is not SM), so the same password always gives the same text.
     */
    @Bean
    public PasswordService passwordService() {
        return new PasswordService() {
            @Override
            public String encryptPassword(Object plaintextPassword) {
                // A char[] is turned into text; anything else goes through String.valueOf, so a
                // null password is hashed as "null".
                return TaEncryptUtil.encryptSign(plaintext(plaintextPassword));
            }

            @Override
            public boolean passwordsMatch(Object submittedPlaintext, String encrypted) {
                // Compares the digests as plain text, so a stored value made any other way never
                // matches.
                return encryptPassword(submittedPlaintext).equals(encrypted);
            }

            private String plaintext(Object password) {
                return password instanceof char[] ? new String((char[]) password) : String.valueOf(password);
            }
        };
    }

    @Bean
    public DefaultAuthorizingRealm defaultAuthorizingRealm(PasswordService passwordService) {
        DefaultAuthorizingRealm realm = new DefaultAuthorizingRealm();
        // PasswordMatcher hands both sides to the service above, so the stored credential must be
        // the encryptSign digest.
        PasswordMatcher credentialsMatcher = new PasswordMatcher();
        credentialsMatcher.setPasswordService(passwordService);
        realm.setCredentialsMatcher(credentialsMatcher);
        return realm;
    }

    @Bean
    public DefaultAuthenticationListener defaultAuthenticationListener() {
        return new DefaultAuthenticationListener();
    }

    @Bean
    public DefaultWebSecurityManager securityManager(DefaultAuthorizingRealm realm, DefaultAuthenticationListener listener) {
        return webSecurityManager(realm, listener);
    }

    /**
     * Both managers share one realm and one listener, so both logins check the same accounts and
     * fire the same listener.
     */
    @Bean
    public DefaultWebSecurityManager clientSecurityManager(DefaultAuthorizingRealm realm, DefaultAuthenticationListener listener) {
        return webSecurityManager(realm, listener);
    }

    private static DefaultWebSecurityManager webSecurityManager(DefaultAuthorizingRealm realm, DefaultAuthenticationListener listener) {
        ModularRealmAuthenticator authenticator = new ModularRealmAuthenticator();
        authenticator.setAuthenticationListeners(Collections.singletonList(listener));
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
        // The authenticator must be set before the realm, because setRealm hands the realm on to
        // the current ModularRealmAuthenticator.
        securityManager.setAuthenticator(authenticator);
        securityManager.setRealm(realm);
        return securityManager;
    }

    @Bean
    public FormLoginFilter formLoginFilter() {
        return new FormLoginFilter();
    }

    @Bean
    public UserFilter userFilter() {
        return new UserFilter();
    }

    /**
     * The two Shiro filters run only inside the Shiro filter chain, not as servlet filters of their own.
     */
    @Bean
    public FilterRegistrationBean<FormLoginFilter> formLoginFilterRegistration(FormLoginFilter formLoginFilter) {
        FilterRegistrationBean<FormLoginFilter> registration = new FilterRegistrationBean<>(formLoginFilter);
        registration.setEnabled(false);
        return registration;
    }

    @Bean
    public FilterRegistrationBean<UserFilter> userFilterRegistration(UserFilter userFilter) {
        FilterRegistrationBean<UserFilter> registration = new FilterRegistrationBean<>(userFilter);
        registration.setEnabled(false);
        return registration;
    }

    /**
     * The Shiro filter on every path. It is built here rather than declared as a
     * ShiroFilterFactoryBean, which is a bean post-processor and would bring the realm and the
     * console's mappers up before the base has registered its data sources.
     */
    @Bean
    public FilterRegistrationBean<Filter> shiroFilter(DefaultWebSecurityManager securityManager, FormLoginFilter formLoginFilter, UserFilter userFilter) throws Exception {
        ShiroFilterFactoryBean shiroFilter = new ShiroFilterFactoryBean();
        shiroFilter.setSecurityManager(securityManager);
        // Requests the user filter turns away are redirected here.
        shiroFilter.setLoginUrl("/login");
        Map<String, Filter> filters = new LinkedHashMap<>();
        filters.put("authc", formLoginFilter);
        filters.put("user", userFilter);
        shiroFilter.setFilters(filters);
        Map<String, String> chain = new LinkedHashMap<>();
        chain.put("/static/**", "anon");
        chain.put("/captchaImage", "anon");
        chain.put("/logout", "anon");
        // On /login, a POST attempts the login through FormLoginFilter; other requests go on to
        // the login page.
        chain.put("/login", "authc");
        // Every other path needs a logged-in or remembered user; anyone else is sent to /login.
        chain.put("/**", "user");
        shiroFilter.setFilterChainDefinitionMap(chain);
        // getObject builds the filter from the settings above, so all of them must be set before
        // this call.
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>((Filter) shiroFilter.getObject());
        registration.addUrlPatterns("/*");
        return registration;
    }

    @Bean
    public static LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        // Static, so Shiro's init and destroy callbacks apply without creating this configuration
        // class early.
        return new LifecycleBeanPostProcessor();
    }

    /**
     * Checks @RequiresPermissions and the other Shiro annotations; the program's
     * @EnableAspectJAutoProxy applies this advisor (the security manager is looked up when first used,
     * since advisors are made while the post-processors are set up).
     */
    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(@Lazy DefaultWebSecurityManager securityManager) {
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }
}
