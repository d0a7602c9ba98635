/*
 * Decides whether a menu action needs a second person's approval, and checks an approver's
 * credentials for it. authVerifyStatus returns data true only when the global verifyEnable
 * parameter is not "0", the menu exists with verifyEnable "1", and at least one non-null user
 * holds the menu's resource code; each failed check returns data false with result true and code
 * "0". checkAuthVerify finds the approver by user name in tenant "*", rejects the current session
 * user, compares the password in encrypted form, and then requires the approver to hold the same
 * resource code. Both methods point DBContextHolder at the "default" data source before querying,
 * and turn any exception into result false with code "-1".
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.AuthVerifyDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.encrypt.dto.DecryptDto;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.encrypt.service.EncryptService;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.pagedesinger.api.VerifyService;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogDao;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.service.InternalAuthVerifyService;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 内部授权service
 */
@Component
public class InternalAuthVerifyServiceImpl implements InternalAuthVerifyService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    
    @Autowired
    VerifyService verifyService;
    
    @Autowired
    EncryptService encryptService;
    
    @Autowired
    UserDao userDao;
    
    @Autowired
    MenuDao menuDao;
    
    @Autowired
    ResourceDao resourceDao;
   
    @Autowired
    private SystemLogDao systemLogDao;
    
    @Override
    public ResultModel<Boolean> authVerifyStatus(TaBaseParameter<AuthVerifyDto> param) throws Exception {
    	ResultModel<Boolean> result = new ResultModel<Boolean>();
    	try {
    		// 授权全局控制，如已禁用授权设置，则直接返回false
    		String verifyEnable = ParamUtils.getParamValue("*", "verifyEnable", "0");
    		if("0".equals(verifyEnable)) {
    			result.setMsg("未开启授权");
				result.setResult(true);
				result.setData(false);
				result.setCode("0");
    			logger.warn("授权获取错误，系统参数未开启授权！");
    			return result;
    		}
    		// 菜单级校验，如已禁用授权设置，则直接返回false
    		AuthVerifyDto data = param.getData();
    		// Selects the data source that the menu and resource queries below run against.
    		DBContextHolder.setTargetDataSource("default");
    		Menu menu = new Menu();
			menu.setMenuCode(data.getMenuCode());
			List<Menu> menuList = menuDao.selectByExample(menu);
			if(CollectionUtils.isEmpty(menuList)) {
				result.setMsg("菜单不存在");
				result.setResult(true);
				result.setData(false);
				result.setCode("0");
				logger.warn("授权获取错误，菜单{}不存在！",data.getMenuCode());
				return result;
			}
			// Only the first matching menu is consulted if several rows share the menu code.
			Menu verifyMenu = menuList.get(0);
			if(!StringUtils.equals("1", verifyMenu.getVerifyEnable())) {
				result.setMsg("未开启授权");
				result.setResult(true);
				result.setData(false);
				result.setCode("0");
				logger.warn("授权获取错误，菜单{}未开启授权！",data.getMenuCode());
				return result;
			}
			// 菜单下是否存在授权用户
			String resourceCode = data.getMenuCode() + ":verify";
			if (StringUtils.isNotBlank(data.getResourceCode())) {
				resourceCode = data.getResourceCode();
			}
			List<Long> userList = resourceDao.selectUserByResourceCode(resourceCode);
			// 去除空值
			userList.removeAll(Collections.singleton(null));
			if (CollectionUtils.isEmpty(userList)) {
				result.setMsg("未开启授权");
				result.setResult(true);
				result.setData(false);
				result.setCode("0");
				logger.warn("授权获取错误，菜单{}没有分配授权用户！",data.getMenuCode());
				return result;
			}
		} catch (Exception e) {
			logger.error("校验是否开启审核出现异常", e);
			result.setResult(false);
			result.setMsg(e.getMessage());
			result.setCode("-1");
			return result;
		}
        // Reached only when the global switch, the menu switch and the user assignment checks have
        // all passed.
        result.setResult(true);
        result.setData(true);
        result.setCode("0");
		return result;
    }

    @Override
    public ResultModel<Boolean> checkAuthVerify(TaBaseParameter<AuthVerifyDto> param) throws Exception {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        try {
        	DBContextHolder.setTargetDataSource("default");
			User user = new User();
			user.setUserName(param.getData().getUserName());
			user.setTenantCode("*");
			List<User> users = userDao.selectByExample(user);
			// An unknown user name stops here, which keeps the users.get(0) calls below on a
			// non-empty list.
			if (users.size() <= 0) {
				result.setResult(false);
				result.setMsg("账号不存在");
				result.setCode("-1");
				return result;
			}
			// The approver's id is compared with the session user's id from
			// BusinessMinService.threadLocal, so a submitter cannot approve their own action.
			if (users.get(0).getId().equals(BusinessMinService.threadLocal.get().getSessionBean().getId())) {
				result.setResult(false);
				result.setMsg("提交人不能与授权人是同一人");
				result.setCode("-1");
				return result;
			}
        	// 密码解密，确认是否一致
        	DecryptDto decryptDto = new DecryptDto();
        	decryptDto.setOriginValue(param.getData().getPassword());
        	// The submitted password is decrypted and the plain value re-encrypted; the match
        	// succeeds only if encrypt yields exactly the form stored in userPassword.
        	ResultModel<String> decrypt = encryptService.decrypt(new TaBaseParameter<DecryptDto>(decryptDto));
    		EncryDto encryDto = new EncryDto();
    		encryDto.setOriginValue(decrypt.getData());
    		// 加密后再和存储中密码进行对比
    		ResultModel<String> encrypt= encryptService.encrypt(new TaBaseParameter<EncryDto>(encryDto));
    		if (users.get(0).getUserPassword().equals(encrypt.getData())) {
    			// Loads every resource code granted to the approver.
    			List<String> resourceCodeList = resourceDao.selectResourceCodeList(users.get(0).getId());
    			// Uses the same derivation as authVerifyStatus, so both methods check the same
    			// code, e.g. "M01:verify".
    			String resourceCode = StringUtils.isBlank(param.getData().getResourceCode()) ? param.getData().getMenuCode() + ":verify" : param.getData().getResourceCode();
    			if (resourceCodeList.contains(resourceCode)) {
    				result.setResult(true);
    				result.setCode("0");
    				result.setData(true);
    				// 设置log授权用户
    				if (param.getLogId() != null) {
    				    // Records the approver on an existing log row identified by the request's
    				    // logId; no log is touched when logId is null.
    				    SystemLog systemLog = new SystemLog();
    				    systemLog.setAuthUserId(users.get(0).getId());
    				    systemLog.setId(param.getLogId());
    				    systemLogDao.update(systemLog); 
    				}
    				return result;
    			} else {
    				result.setResult(false);
    				result.setMsg("该用户没有审核权限");
    				result.setCode("-1");
    				return result;
    			}
    		} else {
    			result.setResult(false);
				result.setMsg("密码错误");
				result.setCode("-1");
				return result;
    		}
		} catch (Exception e) {
			// Any exception, from a query, the session lookup or encryption, becomes result false
			// with code "-1" and the exception message.
			logger.error("校验用户是否有审核权限出现异常", e);
			result.setResult(false);
			result.setMsg(e.getMessage());
			result.setCode("-1");
			return result;
		}
    }
}
