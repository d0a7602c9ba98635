/*
 * Serves the password pages and endpoints: changing one's own password, editing one's security
 * questions, and the forgotten-password flow of captcha check, question lookup, answer check and
 * reset. The view methods give the page the SM2 public key point and the algorithm setting so the
 * browser can encrypt password fields. The change and reset paths decrypt those fields, hash the
 * plain text with TaEncryptUtil.encryptSign when encrypt.algorithm is "SM" or with the Shiro
 * PasswordService otherwise, and apply the same pass_diff_count rules before writing a User that
 * carries only the changed columns.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.GroupQuestionDTO;
import com.wellebex.lightdb.tabase.base.dto.UserAnswerDTO;
import com.wellebex.lightdb.tabase.base.dto.UserQuestionDTO;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserLoginDTO;
import com.wellebex.lightdb.tabase.base.model.UserQuestion;
import com.wellebex.lightdb.tabase.base.service.CaptchaService;
import com.wellebex.lightdb.tabase.base.service.SecretQuestionService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.dto.ModifyPassword;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaEncryptUtil;
import com.wellebex.lightdb.utils.TaMd5Utils;
import com.wellebex.lightdb.utils.TaPasswordValidUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.credential.PasswordService;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant", "user", "token"})
public class TAPasswordWidget {

    private Logger logger = LoggerFactory.getLogger(TAPasswordWidget.class);

    @Autowired
    private UserService userService;

    @Autowired
    private PasswordService passwordService;

    @Autowired
    private SecretQuestionService secretQuestionService;
    /**
     * 图形验证码
     */
    @Autowired
    private CaptchaService captchaService;  
	
    // Chooses the hashing path in editAction and resetPassword; only the exact text "SM" picks
    // encryptSign, and any other value uses passwordService. The pages read the same key through
    // BaseConfig instead of this field.
    @Value("${encrypt.algorithm:SM}")
    private String encryptAlgorithm;
    
    // Sent to both pages as encryptKey and passed into dealPasswordParams.
    @Value("${encrypt.salt:12345678}")
    private String encryptSalt;

    @RequestMapping("/system/password/editView")
    @RequiresPermissions("default:view")
    public void editView(@ModelAttribute("tenant") Tenant tenant, @ModelAttribute("token") String token, Model model) {

        // Each setting falls back to the default given here; the minimum length and percent are
        // parsed with Integer.parseInt, which throws NumberFormatException on any non-numeric
        // value.
        String passMinLenghtParam = ParamUtils.getParamValue("*", "pass_min_length", "0");
        Integer passMinLenght = passMinLenghtParam == null ? 0 : Integer.parseInt(passMinLenghtParam);
        String passCharTypeParam = ParamUtils.getParamValue("*", "pass_char_type", "");
        String passPercentParam = ParamUtils.getParamValue("*", "pass_percent", "0");
        Integer passPercent = Integer.parseInt(passPercentParam);
        Map map = new HashMap();
        map.put("passMinLenght", passMinLenght);
        map.put("needCharType", passCharTypeParam);
        map.put("minPercent", passPercent);
        map.put("requestToken", token);//防止重复提交
        
        map.put("encryptKey", encryptSalt);
        
        /***** 国密算法  获取公钥信息  ******/
        EncryDto pubKey = TaSMEncryptUtil.getPubKey();
        // X and Y are the coordinates of the SM2 public key; the page encrypts the old and new
        // passwords with it, and dealPasswordParams reverses that with decryptSm2.
        map.put("encryptKeyX", pubKey.getPubX());
        map.put("encryptKeyY", pubKey.getPubY());
        map.put("encryptAlgorithm", BaseConfig.getConfig("encrypt.algorithm", "SM"));

        // The method returns void, so Spring derives the view name from the request path and the
        // page reads the rules and keys from passMap.
        model.addAttribute("passMap", map);

    }

    // Checks the old password against the stored hash, enforces the reuse rules, then writes the
    // new hash and mirrors the changed flags onto the session user. Each failure returns a map
    // with success false and a message, and nothing is written.
    @RequestMapping("/system/password/edit")
    @ResponseBody
    @RequiresPermissions("default:view")
    public Object editAction(@RequestBody Map p, @ModelAttribute ModifyPassword modifyPassword, @ModelAttribute("tenant") Tenant tenant, @ModelAttribute("token") String token, @ModelAttribute("user") User user) {
        Map map = new HashMap();
        //处理密码参数
        dealPasswordParams(p, modifyPassword, encryptSalt);

        String oldPassword = "";
        String newPassword = "";
        // encryptSign gives the same hash for the same input, so the SM path can compare hashes
        // with equals. The other path checks the old password by passing its plain text to
        // passwordsMatch.
        if ("SM".equals(encryptAlgorithm)) {
            //直接使用国密加密算法
            oldPassword = TaEncryptUtil.encryptSign(modifyPassword.getOldPassword());
            newPassword = TaEncryptUtil.encryptSign(modifyPassword.getNewPassword());
        } else {
            oldPassword = passwordService.encryptPassword(modifyPassword.getOldPassword());
            newPassword = passwordService.encryptPassword(modifyPassword.getNewPassword());
        }

        // The user id comes from the session user, so only the logged-in account is checked and
        // changed.
        String oldPasswordDb = userService.findPwdByUserId(user.getId());

        boolean oldPasswordMatch = "SM".equals(encryptAlgorithm) ? oldPasswordDb.equals(oldPassword)
                : passwordService.passwordsMatch(modifyPassword.getOldPassword(), oldPasswordDb);
        if (!oldPasswordMatch) {
            map.put("success", false);
            map.put("message", "修改失败，旧密码输入错误！");
            return map;
        }
        // pass_diff_count controls reuse: 0 turns both checks off, 1 only forbids the current
        // password, and a value above 1 also counts matching history rows. Example: with 3, the
        // new hash is compared with the stored one, then findPasswordHisByUserCount is called with
        // passLimit 3, and any count above zero rejects the change.
        String passDiffCountParam = ParamUtils.getParamValue("*", "pass_diff_count", "0");
        Integer passDiffCount = Integer.parseInt(passDiffCountParam);
        // Compares the new hash with the stored one even when the old-password check used
        // passwordsMatch.
        if (oldPasswordDb.equals(newPassword) && passDiffCount > 0) {
            map.put("success", false);
            map.put("message", "修改失败，新密码不能和原密码相同！");
            return map;
        }
        if (passDiffCount > 1) {
            Map searchMap = new HashMap();
            searchMap.put("tenantCode", user.getTenantCode());
            searchMap.put("userId", user.getId());
            searchMap.put("passLimit", passDiffCount);
            searchMap.put("userPassword", newPassword);
            Long countHis = userService.findPasswordHisByUserCount(searchMap);
            if (countHis != null && countHis > 0) {
                map.put("success", false);
                map.put("message", "修改失败，新密码不能与前" + passDiffCount + "次相同!");
                return map;
            }
        }

        // A fresh User holds only the columns to update; id and tenant code select the row.
        final User userModify = new User();
        userModify.setId(user.getId());
        userModify.setTenantCode(user.getTenantCode());
        userModify.setUserPassword(newPassword);
        userModify.setPassModifytime(new Date());
        //首次登陆标记：0:否  1:是
        userModify.setFirstLoginFlag("0");
        // The character-type and strength values are computed from the plain new password, which
        // is available only in this request.
        userModify.setPassChartype(TaPasswordValidUtil.getCheckHaveCharType(modifyPassword.getNewPassword()));
        userModify.setPassPercent(TaPasswordValidUtil.getCalculatePassPercent(modifyPassword.getNewPassword()));
        // apiPassword was set by dealPasswordParams to the MD5 of the plain new password, so it
        // stays unset when no new password arrived in the body.
        userModify.setApiPassword(modifyPassword.getApiPassword());

        TaBaseParameter<User> param = new TaBaseParameter(userModify);
        userService.modifyUserPassword(param);
        // The session user gets the new modify time, first-login flag, char type and percent so
        // later requests see them without reloading; the password hash is not copied onto it.
        user.setPassModifytime(userModify.getPassModifytime());
        user.setFirstLoginFlag(userModify.getFirstLoginFlag());
        user.setPassChartype(userModify.getPassChartype());
        user.setPassPercent(userModify.getPassPercent());
        map.put("success", true);
        map.put("message", "修改完成！");
        return map;
    }

    // Returns the current user's saved questions, with showAnswer set, and the list of available
    // questions. A service result coded "-1" leaves its entry null in the map instead of failing
    // the request.
    @RequestMapping("/system/password/question")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<Map<String, Object>> question(@ModelAttribute("user") User user, Model model) {

        TaBaseParameter<UserAnswerDTO> questionParam = new TaBaseParameter();
        UserAnswerDTO data = new UserAnswerDTO();
        data.setUserId(user.getId());
        data.setShowAnswer(true);
        questionParam.setData(data);
        //查询用户密码问题
        ResultModel<UserQuestionDTO> userQuestionResultModel = secretQuestionService.selectUserQuestions(questionParam);
        UserQuestionDTO userQuestion = null;
        if (!StringUtils.equals("-1", userQuestionResultModel.getCode())) {
            userQuestion = userQuestionResultModel.getData();
        }
        GroupQuestionDTO questionDTO = null;
        // 查询密码问题
        ResultModel<GroupQuestionDTO> groupQuestionsResult = secretQuestionService.selectGroupQuestions(new TaBaseParameter<>());
        if (!StringUtils.equals("-1", groupQuestionsResult.getCode())) {
            questionDTO = groupQuestionsResult.getData();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userQuestion", userQuestion);
        map.put("groupQuestion", questionDTO);
        return new ResultModel<>(map);
    }

    // Every submitted question gets the session user's id, whatever userId the body held. A null
    // or empty list is passed to saveUserQuestion unchanged, and its result is returned as is.
    @ResponseBody
    @RequestMapping("/system/password/save_question")
    @RequiresPermissions("default:view")
    public ResultModel question(@ModelAttribute("user") User user, @RequestBody List<UserQuestion> data, Model model) {
        TaBaseParameter<List<UserQuestion>> param = new TaBaseParameter();
        if (CollectionUtils.isNotEmpty(data)) {
            for (UserQuestion userQuestion : data) {
                userQuestion.setUserId(user.getId());
            }
        }
        param.setData(data);
        return secretQuestionService.saveUserQuestion(param);
    }

    // Each field is handled only when the key is present and its value is not an empty string. The
    // old password is handled first; if its decryption throws, the new password and apiPassword
    // are not set either, because both share one try block. Exceptions are printed and swallowed,
    // so the caller carries on with whatever values modifyPassword already had.
    private void dealPasswordParams(Map p, ModifyPassword modifyPassword, String encryptKey) {
        String oldPasswordSecret;
        String newPasswordSecret;
        String oldPasswordPlainData;
        String newPasswordPlainData;
        try {
            if (p != null) {
                if ((p.get("oldPassword") != null) && (!"".equals(p.get("oldPassword")))) {
                    oldPasswordSecret = String.valueOf(p.get("oldPassword"));
                    oldPasswordPlainData = TaEncryptUtil.decryptSm2(oldPasswordSecret);
                    modifyPassword.setOldPassword(oldPasswordPlainData);
                }
                if ((p.get("newPassword") != null) && (!"".equals(p.get("newPassword")))) {
                    newPasswordSecret = String.valueOf(p.get("newPassword"));
                    newPasswordPlainData = TaEncryptUtil.decryptSm2(newPasswordSecret);
                    modifyPassword.setNewPassword(newPasswordPlainData);
                    //将新密码的MD5值赋给apiPassword参数
                    modifyPassword.setApiPassword(TaMd5Utils.getMD5(newPasswordPlainData));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 忘记密码页面<br/>
     *
     * @param tenant 租户
     * @param model  model
     */
    @RequestMapping("/comm/password/forget")
    public String forgetPassword(@ModelAttribute("tenant") Tenant tenant, Model model) {
        // systemModel defaults to "0" when no such parameter is configured.
        String systemModelCode = ParamUtils.getParamValue("*", "systemModel", "0");
        model.addAttribute("systemModel", systemModelCode);
        model.addAttribute("encryptKey", encryptSalt);
        
        /***** 国密算法  获取公钥信息  ******/
        EncryDto pubKey = TaSMEncryptUtil.getPubKey();
        // The same SM2 key point as editView, so the reset form can encrypt the new password for
        // resetPassword.
        model.addAttribute("encryptKeyX", pubKey.getPubX());
        model.addAttribute("encryptKeyY", pubKey.getPubY());
        model.addAttribute("encryptAlgorithm", BaseConfig.getConfig("encrypt.algorithm", "SM"));

        String loginLogoUrl = "/static/taui/hsui/images/login-logo.png";
        // The built-in image path is passed as the default and is used only when the loginLogoUrl
        // parameter is absent.
        loginLogoUrl = ParamUtils.getParamValue("*", "loginLogoUrl", loginLogoUrl);
        model.addAttribute("loginLogoUrl", loginLogoUrl);

        String loginTitleUrl = "/static/taui/hsui/images/login_title.png";
        loginTitleUrl = ParamUtils.getParamValue("*", "loginTitleUrl", loginTitleUrl);
        model.addAttribute("loginTitleUrl", loginTitleUrl);

        // Returns the template path directly, unlike editView, which relies on the request path.
        return "/system/forget.ftl";
    }




    /**
     * 检查用户输入用户名或账户和验证码是否正确<br/>
     *
     * @param userName   用户名
     * @param tenantCode 账户
     * @param captcha    验证码
     * @param request
     * @param modelMap   modelMap
     */
    @RequestMapping(value = "/comm/password/check_user_name")
    @ResponseBody
    public ResultModel checkUserName(@RequestParam("userName") String userName, @RequestParam("captcha") String captcha, HttpServletRequest request, @RequestParam("tenantCode") String tenantCode, ModelMap modelMap) {
        // A blank user name or tenant code gets the same message as an unknown user; only the log
        // tells the cases apart.
        if(StringUtils.isBlank(userName) || StringUtils.isBlank(tenantCode)){
            logger.error("用户名或租户号为空");
            return new ResultModel("-1", "账号或者密码错误");
        }
        if (captcha == null) {
            return new ResultModel("-1", "验证码错误");
        }
        // Uppercasing before hashing means the letter case the user typed does not affect the
        // comparison.
        captcha = captcha.toUpperCase();
        String captchaCode = TaEncryptUtil.encryptSign(captcha);
        RedisUtil redisUtil = (RedisUtil) SpringContextHolder.getBean("redisUtil");
        // The expected captcha hash is stored in Redis under this key prefix with the session id
        // as its field.
        String captchaCodeRedis = (String)redisUtil.get("hsta:login:captcha:code", request.getSession().getId());
        // The stored value is deleted before it is compared, so each captcha can be checked only
        // once, and a wrong entry needs a new captcha.
        redisUtil.del("hsta:login:captcha:code", request.getSession().getId());
        // captchaCode is never null here, so a missing or expired stored value also fails the
        // check.
        if (!captchaCode.equals(captchaCodeRedis)) {
            logger.error("验证码错误");
            return new ResultModel("-1", "验证码错误");
        }

        User user = userService.loadUser(tenantCode, userName);
        // A user id of null, zero or less counts as not found.
        if (user == null || user.getId() == null || user.getId() <=0) {
            logger.error("用户名或租户号错误");
            return new ResultModel("-1", "账号或者密码错误");
        }

        // Because "user" is a session attribute of this class, the found user stays in the session
        // after this request; tenantCode is not listed there and stays only in this request's
        // model.
        modelMap.addAttribute("user", user);
        modelMap.addAttribute("tenantCode", user.getTenantCode());

        return new ResultModel();
    }

    /**
     * 获取用户的密保问题 <br/>
     *
     * @param userName
     * @param tenantCode
     * @return
     */
    @RequestMapping(value = "/comm/password/get_user_question")
    @ResponseBody
    public ResultModel<UserQuestionDTO> getUserQuestion(@RequestParam("userName") String userName, @RequestParam("tenantCode") String tenantCode) {
        // Looks up the user by tenant and name, then returns the service's question result
        // unchanged, including any "-1" code. Unlike question(), showAnswer is not set on the
        // lookup.
        ResultModel<UserQuestionDTO> resultModel = new ResultModel<>();
        if(StringUtils.isBlank(userName) || StringUtils.isBlank(tenantCode)){
            resultModel.setCode("-1");
            logger.error("用户名或租户号为空");
            resultModel.setMsg("账号或者密码错误");
            return resultModel;
        }
        User user = userService.loadUser(tenantCode, userName);

        if (user == null || user.getId() == null || user.getId() <=0) {
            resultModel.setCode("-1");
            logger.error("查询用户错误");
            resultModel.setMsg("账号或者密码错误");
            return resultModel;
        }

        TaBaseParameter<UserAnswerDTO> questionParam = new TaBaseParameter();
        UserAnswerDTO data = new UserAnswerDTO();
        data.setUserId(user.getId());
        questionParam.setData(data);
        //查询用户密码问题
        resultModel = secretQuestionService.selectUserQuestions(questionParam);

        return resultModel;
    }

    /**
     * 检查用户输入的密保问题是否正确 <br/>
     *
     * @param userName
     * @param tenantCode
     * @param firstAnswer
     * @param secondAnswer
     * @param thirdAnswer
     * @return
     */
    @RequestMapping(value = "/comm/password/check_user_question")
    @ResponseBody
    public ResultModel<Map> checkUserQuestion(@RequestParam("userName") String userName, @RequestParam("tenantCode") String tenantCode,
                                              @RequestParam("firstAnswer") String firstAnswer, @RequestParam("secondAnswer") String secondAnswer,
                                              @RequestParam("thirdAnswer") String thirdAnswer) {

        ResultModel<Map> resultModel = new ResultModel<>();
        // All five inputs are required; any blank one ends the request before the database is
        // touched.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(tenantCode) || StringUtils.isBlank(firstAnswer) || StringUtils.isBlank(secondAnswer) || StringUtils.isBlank(thirdAnswer)) {
            resultModel.setCode("-1");
            logger.error("参数为空");
            resultModel.setMsg("账号或者密码错误");
            return resultModel;
        }
        User user = userService.loadUser(tenantCode, userName);

        if (user == null || user.getId() == null || user.getId() <=0) {
            resultModel.setCode("-1");
            // The logger fills {} markers, not {0}, so this line is logged without the user value.
            logger.error("查询用户错误,user={0}",user);
            resultModel.setMsg("查询用户错误");
            return resultModel;
        }

        TaBaseParameter<UserAnswerDTO> questionParam = new TaBaseParameter();
        UserAnswerDTO data = new UserAnswerDTO();
        data.setUserId(user.getId());
        questionParam.setData(data);

        //查询用户密码问题
        ResultModel<UserQuestionDTO> uqResult = secretQuestionService.selectUserQuestions(questionParam);
        if (StringUtils.equals("-1", uqResult.getCode())) {
            resultModel.setCode("-1");
            resultModel.setMsg(uqResult.getMsg());
            return resultModel;
        }
        UserQuestionDTO userQuestionDTO = uqResult.getData();
        // Verification needs exactly three stored questions; a missing DTO or any missing slot
        // returns "-1".
        if (userQuestionDTO == null || userQuestionDTO.getFirstQuestion() == null ||
                userQuestionDTO.getSecondQuestion() == null || userQuestionDTO.getThirdQuestion() == null) {
            resultModel.setCode("-1");
            resultModel.setMsg("用户密保问题必须为3个");
            return resultModel;
        }

        // The typed answers are written onto the question objects loaded for this user, so
        // verifyUserQuestion receives the user's own questions paired with the new answers.
        userQuestionDTO.getFirstQuestion().setAnswer(firstAnswer);
        userQuestionDTO.getSecondQuestion().setAnswer(secondAnswer);
        userQuestionDTO.getThirdQuestion().setAnswer(thirdAnswer);

        TaBaseParameter<UserQuestionDTO> verifyParam = new TaBaseParameter();
        verifyParam.setData(userQuestionDTO);
        // 验证密保问题答案
        ResultModel verifyResult = secretQuestionService.verifyUserQuestion(verifyParam);
        if (StringUtils.equals("-1", verifyResult.getCode())) {
            return new ResultModel<Map>("-1", verifyResult.getMsg());
        }
        // On success the mobile number and email are returned for the next step; nothing is
        // changed here.
        Map userMap = new HashMap();
        userMap.put("mobile", user.getMobile());
        userMap.put("email", user.getEmail());
        return new ResultModel<Map>(userMap);
    }

    /**
     * 重置用户密码<br/>
     *
     * @param userLoginDTO
     * @return
     */
    @RequestMapping(value = "/comm/password/reset")
    @ResponseBody
    public ResultModel resetPassword(@RequestBody UserLoginDTO userLoginDTO) {
        TaBaseParameter<UserLoginDTO> param = new TaBaseParameter();
        param.setData(userLoginDTO);
        ResultModel verifyResult = captchaService.verifyCaptcha(param);
        if (StringUtils.equals(verifyResult.getCode(), "0")) {
            // 验证码正确则修改密码
            String newPassword = userLoginDTO.getUserPassword();
            try {
                // The new password arrives SM2-encrypted; a decryption failure returns "-1" with a
                // format message and changes nothing.
                newPassword = TaEncryptUtil.decryptSm2(newPassword);
            }catch (Exception e){
                logger.error(e.getMessage(), e);
                return new ResultModel("-1", "密码格式错误");
            }
            // 查询用户
            User user = userService.loadUser(userLoginDTO.getTenantCode(), userLoginDTO.getUserName());
            boolean encryptMethodFlag = "SM".equals(encryptAlgorithm);
            // Uses the same hashing choice as editAction, so a stored hash and a new one are
            // produced the same way under one setting.
            String newEncryptedPassword = encryptMethodFlag ? TaEncryptUtil.encryptSign(newPassword) : passwordService.encryptPassword(newPassword);
            String passDiffCountParam = ParamUtils.getParamValue("*", "pass_diff_count", "0");
            Integer passDiffCount = Integer.parseInt(passDiffCountParam);

            // Same reuse rules as editAction: 0 skips both checks, 1 forbids the current hash, and
            // a value above 1 also queries the history count.
            if (StringUtils.equals(newEncryptedPassword, user.getUserPassword()) && passDiffCount > 0) {
                return new ResultModel("-1", "修改失败，新密码不能和原密码相同！");
            }
            if (passDiffCount > 1) {
                Map<String, Object> searchMap = new HashMap<>();
                searchMap.put("tenantCode", user.getTenantCode());
                searchMap.put("userId", user.getId());
                searchMap.put("passLimit", passDiffCount);
                searchMap.put("userPassword", newEncryptedPassword);
                Long countHis = userService.findPasswordHisByUserCount(searchMap);
                if (countHis != null && countHis > 0) {
                    return new ResultModel("-1", "修改失败，新密码不能与前" + passDiffCount + "次相同!");
                }
            }

            // 修改密码
            User userModify = new User();
            userModify.setId(user.getId());
            userModify.setTenantCode(user.getTenantCode());
            userModify.setUserPassword(newEncryptedPassword);
            userModify.setPassModifytime(new Date());
            //首次登陆标记：0:否  1:是
            userModify.setFirstLoginFlag("0");
            userModify.setPassChartype(TaPasswordValidUtil.getCheckHaveCharType(newPassword));
            userModify.setPassPercent(TaPasswordValidUtil.getCalculatePassPercent(newPassword));
            // apiPassword keeps the user's existing value here, whereas editAction sets it from
            // the MD5 of the new password.
            userModify.setApiPassword(user.getApiPassword());
            // Here the User itself is passed to modifyUserPassword, while editAction wraps it in a
            // TaBaseParameter.
            userService.modifyUserPassword(userModify);
            return new ResultModel("0", "密码重置成功");
        }
        return verifyResult;
    }

}
