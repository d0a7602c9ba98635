/*
 * Renders the login page and serves its captcha image. loginView reads system parameters (tenant
 * list, mode, logo and title images, system name) and turns the Shiro failure code left in the
 * session into a message. It copies a remembered tenant, username and isPlat into the model and
 * removes those session keys, so each value is shown only once. It also publishes the encryption
 * salt and the SM public key parts, and stores a fresh taToken in both the session and the model.
 * logoutView logs the subject out and then renders the login page through loginView; "tenant" is
 * held as a session attribute across these handlers.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.AppConfigService;
import com.wellebex.lightdb.tabase.base.service.SysParameterService;
import com.wellebex.lightdb.tabase.base.service.TenantService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.utils.TaCaptchaUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;
import com.wellebex.lightdb.utils.UniqueIdGen;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 登录、登出页面及验证码
 */
@Controller
@SessionAttributes("tenant")
public class TALoginWidget extends BusinessController {
	
	private static Logger logger = LoggerFactory.getLogger(TALoginWidget.class);

	@Autowired
	private TenantService tenantService;

	@Autowired
    SysParameterService sysParameterService;
	
	@Autowired
	UserService userService;

	@Autowired
	AppConfigService appConfigService;

	/**
	 * This default applies when encrypt.salt is not configured; the value is sent to the login
	 * page as encryptKey.
	 */
	@Value("${encrypt.salt:12345678}")
	private String encryptSalt;

	/**
	 * Empty by default; when it is blank, loginView uses the configured external login type as the
	 * displayed name instead.
	 */
	@Value("${hsta.externalLoginName:}")
	private String externalLoginName;

	@RequestMapping(value="/login")
	public String loginView(@ModelAttribute("tenant") Tenant tenant, Model model, HttpServletRequest request) throws Exception {

		// 租户列表
		List<Tenant> tenants = tenantService.findAllTenants();
		
		// 获取系统参数登录模式
        String systemModel = ParamUtils.getParamValue("*", "systemModel", "0");
		
		// Each ParamUtils lookup here uses the "*" scope, with the third argument as the default.
		String tenantCode = ParamUtils.getParamValue("*", "tenantCode", "*");

		model.addAttribute("tenants", tenants);	
		model.addAttribute("systemModel", systemModel);
		model.addAttribute("tenantCode", tenantCode);
		
		// 获取登录logo url
		String loginLogoUrl = "/static/taui/hsui/images/login-logo.png";
		loginLogoUrl = ParamUtils.getParamValue("*", "loginLogoUrl", loginLogoUrl);
		model.addAttribute("loginLogoUrl", loginLogoUrl);
		
		// 获取标题字符url
		String loginTitleUrl = "/static/taui/hsui/images/login_title.png";
		loginTitleUrl = ParamUtils.getParamValue("*", "loginTitleUrl", loginTitleUrl);
		model.addAttribute("loginTitleUrl", loginTitleUrl);

		// 获取浏览器下载url, 空表示不显示
		String browserDownloadUrl = "";
		browserDownloadUrl = ParamUtils.getParamValue("*", "browserDownloadUrl", browserDownloadUrl);
		// A value that is only whitespace is passed to the page as an empty string.
		model.addAttribute("browserDownloadUrl", StringUtils.isBlank(browserDownloadUrl) ? "" : browserDownloadUrl);
		
		// The tenant and username from the failed attempt are read before the failure message is
		// built, because handleLoginFailure needs them to look up the user.
		String login_tenant = (String)request.getSession().getAttribute("login_tenant");
		String login_username = (String)request.getSession().getAttribute("login_username");

		String loginFailure = (String)request.getSession().getAttribute("shiroLoginFailure");
		
		// Each known failure code maps to a fixed message. An unknown code adds no message, but
		// the code is still removed from the session, so it is not shown again on the next load.
		if (loginFailure != null) {
    			if ("jCaptcha.error".equals(loginFailure)) {
    				model.addAttribute("loginFailure", "验证码错误");
    			}
    			else if ("tenantUsername.error".equals(loginFailure)) {
    				model.addAttribute("loginFailure", "租户、用户名或密码错误");
    			}
    			else if ("usernamePassword.error".equals(loginFailure)) {
                    handleLoginFailure(login_tenant, login_username, model);
                }
				else if ("userLock.error".equals(loginFailure)) {
					model.addAttribute("loginFailure", "用户冻结，请联系管理员!");
				}
				else if ("userDisable.error".equals(loginFailure)) {
					model.addAttribute("loginFailure", "用户已注销，请联系管理员!");
				}
				else if ("restoreLock.error".equals(loginFailure)) {
					model.addAttribute("loginFailure", "系统数据库恢复中，请稍后再登!");
				}
				else if ("userApi.error".equals(loginFailure)) {
					model.addAttribute("loginFailure", "该接口用户无登录权限！");
				}
				else if ("token.error".equals(loginFailure)) {
					model.addAttribute("loginFailure", "token错误，请刷新页面再登录！");
				}
				else if ("other.error".equals(loginFailure)) {
					model.addAttribute("loginFailure", "登录异常，请联系管理员！");
				}
                request.getSession().removeAttribute("shiroLoginFailure");   
		}

		String isPlat = (String)request.getSession().getAttribute("isPlat");
		// isPlat defaults to "0" and, like the other one-shot keys, is cleared from the session
		// after it is copied.
		isPlat = null==isPlat?"0":isPlat;
		
		model.addAttribute("isPlat", isPlat);
		if(request.getSession().getAttribute("isPlat") != null){
			request.getSession().removeAttribute("isPlat");
		}
		
		if (login_tenant != null) {
            model.addAttribute("login_tenant", login_tenant);
            request.getSession().removeAttribute("login_tenant"); 
		}
		
		if (login_username != null) {
            model.addAttribute("login_username", login_username);
            request.getSession().removeAttribute("login_username"); 
        }

		model.addAttribute("encryptKey", encryptSalt);
		// 国密公钥
		EncryDto encryDto = TaSMEncryptUtil.getPubKey();
		model.addAttribute("encryptKeyX", encryDto.getPubX());
		model.addAttribute("encryptKeyY", encryDto.getPubY());

		model.addAttribute("encryptAlgorithm", BaseConfig.getConfig("encrypt.algorithm", "SM"));
		
		// 验证码开关
		model.addAttribute("captchaUsable", appConfigService.getCaptchaUsable());

		// 系统名称
		String title = "";
		title = ParamUtils.getParamValue("*", "systemName", title);
		model.addAttribute("title", title);

		// 是否记住密码
		String rememberPasswd = "";
		rememberPasswd = ParamUtils.getParamValue("*", "rememberPasswd", rememberPasswd);
		model.addAttribute("rememberPasswd", rememberPasswd);

		// 是否使用三方统一身份认证登录
		model.addAttribute("authCenterFlag", "1");
		model.addAttribute("externalLoginType", getExternalLoginType());
		model.addAttribute("externalLoginName", StringUtils.isNotBlank(externalLoginName) ? externalLoginName : getExternalLoginType());

		// A new token is generated on every render and replaces any earlier one, so the session
		// always holds the token from the latest rendered page.
		String taToken = UniqueIdGen.getUniqueId();
		if(request.getSession().getAttribute("taToken") !=null){
		    request.getSession().removeAttribute("taToken"); 
		}
		request.getSession().setAttribute("taToken", taToken);
		model.addAttribute("taToken", taToken);
		
		return "/system/login";
	}

	/**
	 * Returns null when hsta.externalLoginType is not configured.
	 */
	private String getExternalLoginType() {
		return BaseConfig.getConfig("hsta.externalLoginType", null);
	}

	@RequestMapping(value="/logout")
	public String logoutView(@ModelAttribute("tenant") Tenant tenant, Model model, HttpServletRequest request) throws Exception {
		// ends the Shiro subject and its session; the authentication listener drops hsta:uid:<session id>
		SecurityUtils.getSubject().logout();
		// Only closeFlag=1 sets the flag; any other or missing value leaves it false. The login
		// page is then built by loginView, so its session clean-up and new taToken also happen on
		// logout.
		boolean logoutWithCloseFlag = false;
		if (StringUtils.equals("1",request.getParameter("closeFlag"))) {
			logoutWithCloseFlag = true;
		}
		model.addAttribute("logoutWithCloseFlag", logoutWithCloseFlag);
		return loginView(tenant, model, request);
	}
	
	@RequestMapping(value = "/captchaImage")
	@ResponseBody
	public void captchaImage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// getRandcode writes to the response before the no-cache headers are set, so those headers
		// take effect only if the response is not yet committed.
		TaCaptchaUtil captchaUtil = new TaCaptchaUtil();
		captchaUtil.getRandcode(request, response);

		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		response.setContentType("image/jpeg");
	}

    /**
     * 处理用户名或密码错误的登录失败
     * 
     * @param tenantCode
     * @param userName
     * @param model
     */
	private void handleLoginFailure(String tenantCode, String userName, Model model) {
	    String passFrozenCountDefault = "5";
	    
        passFrozenCountDefault = ParamUtils.getParamValue("*", "pass_frozen_count", passFrozenCountDefault);
        // A configured pass_frozen_count that is not numeric makes parseInt throw
        // NumberFormatException.
        int passFrozenCount= Integer.parseInt(passFrozenCountDefault);
        
        // The loaded tenant is dereferenced directly for the user lookup, so an unknown tenant
        // code raises NullPointerException here.
        Tenant tenantLogin = tenantService.loadTenant(tenantCode);
        
        User user = userService.loadUser(tenantLogin.getTenantCode(), userName);
        
        // Both checks set the same message: a missing user triggers the first, and otherwise the
        // second adds it, so the page shows no difference between an unknown user and a wrong
        // password.
        if (user == null || user.getId() == null || user.getId() <= 0) {
        	model.addAttribute("loginFailure", "用户名或密码错误");
        }

        if (!model.containsAttribute("loginFailure")) {
            model.addAttribute("loginFailure", "用户名或密码错误");
        }
        
    }

}
