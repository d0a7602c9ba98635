/*
 * Two "role:view" page handlers for library-level and table-level listings. They add nothing to
 * the model, so Spring renders the view derived from each URL.
 */
package com.wellebex.lightdb.tabase.base.web.em;

import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.Tenant;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant", "user"})
public class TALibraryMonitoringWidget {

    // Bound from the property multiple.ta, defaulting to false when the property is absent.
    @Value("${multiple.ta:false}")
    private boolean multipleSelfTaSplit;
    @RequestMapping("/tasystem/emPage/libraryMonitoring/libraryLeveList")
    @RequiresPermissions("role:view")
    public void libraryListView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/libraryMonitoring/tableLeveList")
    @RequiresPermissions("role:view")
    public void tableLeveListView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
}
