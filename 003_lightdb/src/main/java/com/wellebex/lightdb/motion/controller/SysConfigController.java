/*
 * Exposes one endpoint that returns a page of system configuration entries and is registered only
 * when etl.global.runModel is "1". The JSON body carries the query, and SysConfigService builds
 * the PageInfo that is returned inside a Result.
 */
package com.wellebex.lightdb.motion.controller;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.service.SysConfigService;
import com.wellebex.lightdb.motion.vo.request.SysConfigQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.SysConfigRespVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统配置控制类
 *
 */
@RestController
@RequestMapping(value = "/sysconfig")
@Api(tags = "系统配置")
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class SysConfigController {

    @Autowired
    private SysConfigService sysConfigService;

    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    @ApiOperation("查询系统配置信息列表")
    public Result<PageInfo<SysConfigRespVo>> getDatabaseInfoById(@RequestBody SysConfigQueryReqVo sysConfigQueryReqVo) {
        PageInfo<SysConfigRespVo> pageInfo = sysConfigService.getList(sysConfigQueryReqVo);
        return Result.success(pageInfo);
    }

}
