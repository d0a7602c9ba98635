/*
 * Servlet filter that, once per request, works out the current tenant and stores it as both a
 * request attribute and a session attribute before passing the request on. A tenant already held
 * in the session is reused. Otherwise the tenant is loaded through TenantService by the "tenant"
 * request parameter, or an empty Tenant is created when that parameter is absent. The service is
 * injected, or on the first request it is looked up from the Spring context, falling back to an
 * RPC proxy.
 */
package com.wellebex.lightdb.tabase.base.web.filter;

import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.model.Id;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.service.TenantService;
import com.wellebex.lightdb.tabase.base.web.Attributes;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.filter.OncePerRequestFilter;

public class TenantFilter extends OncePerRequestFilter {

    @Autowired
    private TenantService tenantService;

    @Override
    protected void initFilterBean() throws ServletException {

    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

        //动态分配服务实例
        if (this.tenantService == null) {
            IRpcProxyFactory rpcProxyFactory = SpringContextHolder.getBean(IRpcProxyFactory.class);
            if (SpringContextHolder.getBean(TenantService.class) != null) {
                this.tenantService = SpringContextHolder.getBean(TenantService.class);
            } else {
                // The proxy is selected by the app.version and app.group configuration values.
                this.tenantService = rpcProxyFactory.proxyInvoke(TenantService.class,BaseConfig.getConfig("app.version"), BaseConfig.getConfig("app.group"));
            }
        }

        Tenant tenant = Attributes.retrieveSessionAttribute(request, Attributes.Name.TENANT);
        if(Id.get(tenant) == null) {
            String tenantCode = request.getParameter("tenant");
            if (tenantCode != null) {
                tenant = this.tenantService.loadTenant(tenantCode);
            } else {
                tenant = new Tenant();
            }
        }
        // Both attributes are set on every request, so downstream code can read the tenant from
        // either scope.
        Attributes.exposeRequestAttribute(request, Attributes.Name.TENANT, tenant);
        Attributes.exposeSessionAttribute(request, Attributes.Name.TENANT, tenant);


        filterChain.doFilter(request, response);

    }
}
