/*
 * Spring MVC controller for tenant administration; every handler is guarded by a Shiro permission
 * check, and the void handlers leave the view name to be derived from the request path. Because of
 * @SessionAttributes, whatever is stored under "tenant" is kept in the HTTP session. editView can
 * place a blank or loaded tenant there, and changeView reads the session-held tenant back. Reading
 * and writing go through TenantService, and validation failures stop editAction before any save.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.service.TenantService;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.tabase.base.web.validation.ValidatedTenant;

import java.util.List;

import javax.validation.Valid;

import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes("tenant")
public class TATenantWidget {

    @Autowired
    private TenantService tenantService;

    @RequestMapping("/system/tenant/list")
    @RequiresPermissions(value = {"tenant:view"})
    public void listView(Page page, Model model) {
        // The incoming Page carries the binding from request parameters; the page returned by
        // findTenants replaces it and is what the view receives.
        page = tenantService.findTenants(page);
        model.addAttribute("page", page);
    }

    @RequestMapping("/system/tenant/editView")
    @RequiresPermissions(value = {"tenant:add", "tenant:edit"}, logical = Logical.OR)
    public void editView(@RequestParam(value = "_tenantId", required = false) Long tenantId, Model model) {
        // Without _tenantId the form is for adding, so it starts from an empty Tenant; with an id
        // the stored tenant is loaded instead.
        Tenant tasysTenant = new Tenant();
        if (tenantId != null) {
            tasysTenant = tenantService.loadTenant(tenantId);
        }
        // Storing under "tenant" also puts the object in the session, because that name is listed
        // in @SessionAttributes.
        model.addAttribute("tenant", tasysTenant);
    }

    @RequestMapping("/system/tenant/edit")
    @RequiresPermissions(value = {"tenant:add", "tenant:edit"}, logical = Logical.OR)
    public void editAction(@Valid ValidatedTenant tenant, BindingResult bindingResult) {
        // On binding or validation errors nothing is saved, and the errors in bindingResult go
        // back to the view.
        if (bindingResult.hasErrors()) {
            return;
        }
        // A null id means the tenant is new, so it is created; otherwise the existing record is
        // modified.
        if (tenant.getId() == null) {
            tenantService.createTenant(tenant);
        } else {
            tenantService.modifyTenant(tenant);
        }
    }

    /**
     * Deletion is bound to POST only.
     */
    @RequestMapping(value = "/system/tenant/delete", method = RequestMethod.POST)
    @RequiresPermissions(value = {"tenant:delete"})
    public void deleteAction(@RequestParam("_tenantId") Long tenantId) {
        tenantService.deleteTenant(tenantId);
    }

    @RequestMapping("/system/tenant/change")
    @RequiresPermissions(value = {"tenant:view"})
    public void changeView(@ModelAttribute("tenant") Tenant tenant, Model model) {
        List<Tenant> tenants = tenantService.findAllTenants();
        model.addAttribute("tenants", tenants);
        model.addAttribute("currentTenant", tenant);
    }

    @RequestMapping("/system/tenant/changeTenant")
    @ResponseBody
    @RequiresPermissions(value = {"tenant:edit"})
    public Object changeTenant(@RequestParam("tenantCode") String tenantCode, Model model) {
        // An unknown tenant code falls back to an empty Tenant, so the JSON response body is never
        // null.
        Tenant tenant = tenantService.loadTenant(tenantCode);
        if (tenant == null) {
            tenant = new Tenant();
        }
        // The tenant is stored under the name from Attributes and also returned, serialized as the
        // response body.
        model.addAttribute(Attributes.Name.TENANT.getName(), tenant);
        return tenant;
    }
}
