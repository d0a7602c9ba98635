/*
 * Exposes two JSON endpoints under /authVerify, each guarded by the Shiro permission default:view,
 * that bind the request body to TaBaseParameter<AuthVerifyDto> and hand it unchanged to
 * InternalAuthVerifyService, returning that service's ResultModel<Boolean> as the response.
 */
package com.wellebex.lightdb.pagedesigner.controller;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.AuthVerifyDto;
import com.wellebex.lightdb.tabase.service.InternalAuthVerifyService;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AuthVerifyController extends BusinessController {
	/**
	 * Field-injected by Spring, and both handlers call it directly.
	 */
	@Autowired
	private InternalAuthVerifyService internalAuthVerifyService;
	
	/**
	 * 审批时权限发起人校验
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/authVerify/checkAuthVerify")
	@ResponseBody
	@RequiresPermissions("default:view")
	public ResultModel<Boolean> checkAuthVerify(@RequestBody TaBaseParameter<AuthVerifyDto> param) throws Exception {
		// Exceptions from the service propagate out of the handler, as the throws clause allows,
		// instead of being wrapped into a ResultModel here.
		return this.internalAuthVerifyService.checkAuthVerify(param);
	}
	
	/**
	 * 查询当前用户待审批数据
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/authVerify/authVerifyStatus")
	@ResponseBody
	@RequiresPermissions("default:view")
	public ResultModel<Boolean> authVerifyStatus(@RequestBody TaBaseParameter<AuthVerifyDto> param) throws Exception {
		// The boolean result is returned exactly as the service builds it, with nothing added or
		// filtered.
		return this.internalAuthVerifyService.authVerifyStatus(param);
	}
}
