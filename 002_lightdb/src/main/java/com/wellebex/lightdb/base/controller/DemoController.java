/*
 * Spring MVC controller that renders two FreeMarker views under /newta, each guarded by the Shiro
 * permission default:view; neither view reads any request input.
 */
package com.wellebex.lightdb.base.controller;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

@Deprecated
@Controller
public class DemoController {

    @RequestMapping("/newta/hello")
    @RequiresPermissions(value = {"default:view"})
    public String index(ModelMap model) {
        // The hello view gets exactly one model attribute, name, which is a fixed string.
        model.addAttribute("name", "yy");
        return "/newta/hello.ftl";
    }

    @RequestMapping("/newta/service")
    @RequiresPermissions(value = {"default:view"})
    public String serviceList(ModelMap model) {
        return "/newta/service.ftl";
    }
}
