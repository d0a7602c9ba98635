/*
 * Page-routing controller. Each handler maps one front-end page path and has an empty body, and
 * because it returns void Spring derives the view name from the request path. Tenant, user and
 * token are declared session attributes, and every handler takes the tenant from the session.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.Tenant;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant", "user", "token"})
public class FrontRequestController {

    // Tenant, Page and Model are accepted but unused in the body. Page, as a non-simple argument,
    // is bound from request parameters.
    @RequestMapping("/tasystem/emPage/unisqlAgent/compareRules")
    public void compareRules(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }


    @RequestMapping("/tasystem/emPage/unisqlAgent/compareSqlType")
    public void compareSqlType(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/fullDatabaseSync")
    public void fullDatabaseSync(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/interfaceCompareReport")
    public void interfaceCompareReport(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/systemInfo/systemVersion")
    public void systemVersion(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/systemInfo/deleteReport")
    public void deleteReport(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/interfaceCompareRule")
    public void interfaceCompareRule(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }


}
