/*
 * Decides whether an approval step applies to an action, and checks an approver's credentials.
 * Both check methods first read the tenant's verifyEnable parameter. They then load the menu and
 * use hsta_verifyControlLevel to choose the rule: level "1" checks by button against VerifyEnable
 * rows, and any other level checks by menu, using the menu's flag and the users tied to it.
 * checkHasVerify looks up the approver by name and refuses the current session user. It
 * re-encrypts the supplied password to compare it with the stored one, requires a ":verify"
 * resource code and records the approver on the log row. Each method turns a caught exception into
 * result false and code "-1".
 */
package com.wellebex.lightdb.tabase.verify.service;

import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.encrypt.dto.DecryptDto;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.encrypt.service.EncryptService;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.pagedesinger.api.VerifyService;
import com.wellebex.lightdb.pagedesinger.dto.VerifyDto;
import com.wellebex.lightdb.pagedesinger.mapper.ButtonMapper;
import com.wellebex.lightdb.pagedesinger.model.Button;
import com.wellebex.lightdb.pagedesinger.model.ButtonExample;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.SystemLogDao;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.mapper.VerifyEnableMapper;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.VerifyEnable;
import com.wellebex.lightdb.tabase.base.model.VerifyEnableExample;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VerifyServiceImpl implements VerifyService {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    ResourceDao resourceDao;

    @Autowired
    EncryptService encryptService;

    @Autowired
    UserDao userDao;

    @Autowired
    MenuDao menuDao;

    @Autowired
    ButtonMapper buttonMapper;

    @Autowired
    VerifyEnableMapper verifyEnableMapper;
    @Autowired
    private SystemLogDao systemLogDao;

    /**
     * 校验是否开启审核
     */
    public ResultModel<Boolean> checkVerifyIsOpen(TaBaseParameter<Long> parameter) {
        // Answers with code "0" and result true in both cases: data true when approval applies, or
        // data false with a message when it does not. Only a caught exception gives result false
        // and code "-1".
        ResultModel<Boolean> result = new ResultModel<>();
        try {
            //首先判断审核开关, 然后根据是根据菜单还是根据按钮， 判断审核的开关， 如果是根据菜单，还要判断是否存在对应审核的用户
            String verifyEnable = ParamUtils.getParamValue(parameter.getTenantCode(), "verifyEnable", "0");
            // A tenant whose verifyEnable is "0" needs no approval; "0" is also the default when
            // the parameter is unset, and this answer comes before any database access.
            if ("0".equals(verifyEnable)) {
                result.setMsg("未开启授权");
                result.setResult(true);
                result.setData(false);
                result.setCode("0");
                return result;
            }
            Long menuId = parameter.getData();
            // The data source is switched only after the parameter check, so the menu, button and
            // VerifyEnable queries all run on "default".
            DBContextHolder.setTargetDataSource("default");
            // The menu is not null-checked; an unknown menu id throws once getMenuCode or
            // getVerifyEnable is called on it, and the catch reports that as code "-1".
            Menu menu = menuDao.select(menuId);
            String verifyLevel = ParamUtils.getParamValue(parameter.getTenantCode(), "hsta_verifyControlLevel", "0");
            // Level "1" decides per button; any other value, including the default "0", goes to
            // the per-menu branch.
            if (StringUtils.equals("1", verifyLevel)) {//按按钮控制审核
                String resourceCode = null;
                // Without both a tab code and a button business code, resourceCode stays null and
                // the method falls through to data false.
                if (StringUtils.isNotBlank(parameter.getTabCode()) && StringUtils.isNotBlank(parameter.getButtonBizCode())) {
                    ButtonExample example = new ButtonExample();
                    example.createCriteria().andTabCodeEqualTo(parameter.getTabCode()).andButtonBizCodeEqualTo(parameter.getButtonBizCode());

                    List<Button> buttons = buttonMapper.selectByExample(example);
                    if(CollectionUtils.isEmpty(buttons)){
                        result.setMsg("未开启授权");
                        result.setResult(true);
                        result.setData(false);
                        result.setCode("0");
                        return result;
                    }
                    // When several buttons share a tab code and business code, only the first one
                    // is used.
                    Button button =buttons.get(0);


                    resourceCode = button.getResourceCode();
                }

                if (StringUtils.isNotBlank(resourceCode)) {
                    VerifyEnableExample verifyExample = new VerifyEnableExample();
                    // Approval applies only when a VerifyEnable row matches this menu code and the
                    // button's resource code with flag "1".
                    verifyExample.createCriteria().andMenuCodeEqualTo(menu.getMenuCode())
                        .andResourceCodeEqualTo(resourceCode).andVerifyEnableEqualTo("1");
                    List<VerifyEnable> verifyEnables = verifyEnableMapper.selectByExample(verifyExample);
                    if (CollectionUtils.isNotEmpty(verifyEnables)) {
                        result.setResult(true);
                        result.setData(true);
                        result.setCode("0");
                        return result;
                    }
                }

                result.setMsg("未开启授权");
                result.setResult(true);
                result.setData(false);
                result.setCode("0");
                return result;

            } else {//按菜单控制审核
                // Null user ids are removed so that only real users count in the size check below;
                // this needs a mutable list from the DAO.
                List<Long> userList = this.resourceDao.selectUserByMenuID(menuId);
                userList.removeAll(Collections.singleton(null));
                // A menu flag of "0" turns approval off; a null or any other flag passes this
                // test.
                if (!"0".equals(verifyEnable) && !StringUtils.equals("0", menu.getVerifyEnable())) {
                    // Worked cases: a flag of "1" always gives true. With a null or other flag the
                    // answer depends on the users, so [null, 7] becomes [7] and gives true, while
                    // [null] becomes [] and gives false.
                    if (userList.size() > 0 || StringUtils.equals("1", menu.getVerifyEnable())) {
                        result.setResult(true);
                        result.setData(true);
                        result.setCode("0");
                    } else {
                        result.setMsg("未开启授权");
                        result.setResult(true);
                        result.setData(false);
                        result.setCode("0");
                    }
                } else {
                    result.setMsg("未开启授权");
                    result.setResult(true);
                    result.setData(false);
                    result.setCode("0");
                }
            }
        } catch (Exception e) {
            logger.error("校验是否开启审核出现异常", e);
            result.setResult(false);
            result.setMsg(e.getMessage());
            result.setCode("-1");
            return result;
        }

        return result;
    }

    /**
     * Follows checkVerifyIsOpen, but takes the menu id from the VerifyDto. Its button branch
     * matches VerifyEnable rows directly by menu code, tab code and button business code, without
     * looking up the button's resource code.
     */
    public ResultModel<Boolean> checkVerifyIsOpenNew(TaBaseParameter<VerifyDto> parameter) {
        ResultModel<Boolean> result = new ResultModel<>();
        try {
            //首先判断审核开关, 然后根据是根据菜单还是根据按钮， 判断审核的开关， 如果是根据菜单，还要判断是否存在对应审核的用户
            String verifyEnable = ParamUtils.getParamValue(parameter.getTenantCode(), "verifyEnable", "0");
            if ("0".equals(verifyEnable)) {
                result.setMsg("未开启授权");
                result.setResult(true);
                result.setData(false);
                result.setCode("0");
                return result;
            }
            VerifyDto data = parameter.getData();
            Long menuId = data.getMenuId();
            DBContextHolder.setTargetDataSource("default");
            Menu menu = menuDao.select(menuId);
            String verifyLevel = ParamUtils.getParamValue(parameter.getTenantCode(), "hsta_verifyControlLevel", "0");
            if (StringUtils.equals("1", verifyLevel)) {//按按钮控制审核
                // A missing menu, or a blank menu code, tab code or button code, answers data
                // false here instead of throwing.
                if (menu != null && StringUtils.isNotBlank(menu.getMenuCode()) && StringUtils.isNotBlank(parameter.getTabCode()) &&
                        StringUtils.isNotBlank(parameter.getButtonBizCode())) {
                    VerifyEnableExample verifyExample = new VerifyEnableExample();
                    verifyExample.createCriteria().andMenuCodeEqualTo(menu.getMenuCode()).andTabCodeEqualTo(parameter.getTabCode()).andButtonBizCodeEqualTo(parameter.getButtonBizCode())
                            .andVerifyEnableEqualTo("1");
                    List<VerifyEnable> verifyEnables = verifyEnableMapper.selectByExample(verifyExample);
                    if (CollectionUtils.isNotEmpty(verifyEnables)) {
                        result.setResult(true);
                        result.setData(true);
                        result.setCode("0");
                        return result;
                    }
                }

                result.setMsg("未开启授权");
                result.setResult(true);
                result.setData(false);
                result.setCode("0");
                return result;

            } else {//按菜单控制审核
                // The per-menu branch matches checkVerifyIsOpen, including the exception when
                // menuId has no menu.
                List<Long> userList = this.resourceDao.selectUserByMenuID(menuId);
                userList.removeAll(Collections.singleton(null));
                if (!"0".equals(verifyEnable) && !StringUtils.equals("0", menu.getVerifyEnable())) {
                    if (userList.size() > 0 || StringUtils.equals("1", menu.getVerifyEnable())) {
                        result.setResult(true);
                        result.setData(true);
                        result.setCode("0");
                    } else {
                        result.setMsg("未开启授权");
                        result.setResult(true);
                        result.setData(false);
                        result.setCode("0");
                    }
                } else {
                    result.setMsg("未开启授权");
                    result.setResult(true);
                    result.setData(false);
                    result.setCode("0");
                }
            }
        } catch (Exception e) {
            logger.error("校验是否开启审核出现异常", e);
            result.setResult(false);
            result.setMsg(e.getMessage());
            result.setCode("-1");
            return result;
        }

        return result;
    }


    public ResultModel<Boolean> checkHasVerify(TaBaseParameter<VerifyDto> parameter) {
        // Each failure sets result false and code "-1" with a message; success sets data true and
        // code "0".
        ResultModel<Boolean> result = new ResultModel<>();
        try {
            DBContextHolder.setTargetDataSource("default");
            User user = new User();
            user.setUserName(parameter.getData().getUserName());
            user.setTenantCode(parameter.getTenantCode());
            // Matches on user name and tenant code; when several users match, only the first is
            // checked.
            List<User> users = userDao.selectByExample(user);
            if (users.size() <= 0) {
                result.setResult(false);
                result.setMsg("账号不存在");
                result.setCode("-1");
                return result;
            }
            // Reads the submitter from the thread-local session. If that thread holds no session,
            // the NullPointerException becomes code "-1"; the approver's id must differ from the
            // submitter's.
            if (users.get(0).getId().equals(BusinessMinService.threadLocal.get().getSessionBean().getId())) {
                result.setResult(false);
                result.setMsg("提交人不能与授权人是同一人");
                result.setCode("-1");
                return result;
            }
            // The incoming password is decrypted and then encrypted again, so that it is compared
            // with the stored password in the same encrypted form.
            DecryptDto decryptDto = new DecryptDto();
            decryptDto.setOriginValue(parameter.getData().getPassword());
            ResultModel<String> decrypt = encryptService.decrypt(new TaBaseParameter<DecryptDto>(decryptDto));
            EncryDto encryDto = new EncryDto();
            encryDto.setOriginValue(decrypt.getData());
            ResultModel<String> encrypt = encryptService.encrypt(new TaBaseParameter<EncryDto>(encryDto));
            if (!users.get(0).getUserPassword().equals(encrypt.getData())) {
                result.setResult(false);
                result.setMsg("密码错误");
                result.setCode("-1");
                return result;
            }
            // Resource codes are loaded for the approver, not the submitter; the menu comes from
            // the parameter's menuId3 rather than from the VerifyDto.
            List<String> resourceCodeList = resourceDao.selectResourceCodeList(users.get(0).getId());
            Menu menu = this.menuDao.select(Long.valueOf(parameter.getMenuId3()));
            // When the menu has a blank resource code, only "<menuCode>:verify" grants approval.
            if (!resourceCodeList.contains(menu.getMenuCode() + ":verify") && StringUtils.isBlank(menu.getResourceCode())) {
                result.setResult(false);
                result.setMsg("该用户没有审核权限");
                result.setCode("-1");
                return result;
            }
            // Worked example: a menu with code "m1" and resource code "orders:edit" passes if the
            // list holds "orders:verify" (the part before the first colon plus ":verify") or
            // "m1:verify".
            if (StringUtils.isNotBlank(menu.getResourceCode()) && !resourceCodeList.contains(menu.getResourceCode().split(":")[0] + ":verify") && !resourceCodeList.contains(menu.getMenuCode() + ":verify")) {
                result.setResult(false);
                result.setMsg("该用户没有审核权限");
                result.setCode("-1");
                return result;
            }
            // Success is set before the log update; if that update throws, the catch sets result
            // false and code "-1" while data stays true.
            result.setResult(true);
            result.setCode("0");
            result.setData(true);
            // When a log id is given, the log row with that id gets the approver's user id.
            if(parameter.getLogId()!=null){//更新日志表
                SystemLog systemLog = new SystemLog();
                systemLog.setAuthUserId(users.get(0).getId());
                systemLog.setId(parameter.getLogId());
                this.systemLogDao.update(systemLog);
            }
            return result;
        } catch (Exception e) {
            logger.error("校验用户是否有审核权限出现异常", e);
            result.setResult(false);
            result.setMsg(e.getMessage());
            result.setCode("-1");
            return result;
        }
    }
}
