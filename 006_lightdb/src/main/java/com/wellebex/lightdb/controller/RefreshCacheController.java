/*
 * REST endpoint /refreshCache, guarded by the Shiro permission default:view, that asks
 * RefreshCacheDataUtilService to reload its cached data and replies "success".
 */
package com.wellebex.lightdb.controller;

import com.wellebex.lightdb.base.query.RefreshCacheDataUtilService;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RefreshCacheController {

    @Autowired
    RefreshCacheDataUtilService refreshCacheDataUtilService;

    /**
     * 刷新缓存数据
     */
    @RequestMapping("/refreshCache")
    @RequiresPermissions("default:view")
    @ResponseBody
    public String updateLogbackLevelj() {
        // "success" is returned only after refreshData returns; an exception from it propagates
        // instead.
        refreshCacheDataUtilService.refreshData();
        return "success";
    }
}
