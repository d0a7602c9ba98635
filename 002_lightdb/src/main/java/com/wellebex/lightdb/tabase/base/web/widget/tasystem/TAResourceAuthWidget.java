/*
 * Manages which permission codes of a tenant may be authorized, and runs a second-person check in
 * which a user confirms a protected action by entering credentials. authDetail gives the page the
 * encrypt.salt value, the two public-key parts from TaSMEncryptUtil and the algorithm name, so the
 * page can send the password encrypted. validAuth decrypts that password and transforms it with SM
 * or Shiro's PasswordService, according to encrypt.algorithm. It then looks up the named user and
 * collects that user's role, direct and extended permission codes, looking for "<prefix>:auth".
 * validAuth2 checks only the current user's own password. Each successful check calls
 * setAuthToken, which stores a random UUID in a session map keyed by showConfigPrefix and returns
 * the same value to the client as "authTokenReq".
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.tabase.base.model.ResourceAuth;
import com.wellebex.lightdb.tabase.base.model.ResourceExtend;
import com.wellebex.lightdb.tabase.base.model.RoleResource;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserResource;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.ResourceAuthService;
import com.wellebex.lightdb.tabase.base.service.ResourceExtendService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.Attributes;
import com.wellebex.lightdb.utils.TaDESUtils;
import com.wellebex.lightdb.utils.TaEncryptUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.authc.credential.PasswordService;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 权限控制的类
 *
 */
@Controller
@SessionAttributes({"tenant","user"})
public class TAResourceAuthWidget extends BusinessController {

    @Autowired
    private ResourceAuthService resourceAuthService;

    @Autowired
    private PasswordService passwordService;
    @Autowired
    UserService userService;

    @Autowired
    private RoleService roleService;

    @Autowired
    ResourceExtendService resourceExtendService;

    /**
     * 加密算法
     */
    @Value("${encrypt.algorithm:SM}")
    private String encryptAlgorithm;

    // Sent to the page as "encryptKey". validAuth reads encrypt.salt through BaseConfig rather
    // than through this field.
    @Value("${encrypt.salt:12345678}")
    private String encryptSalt;

    // Renders the page only; its data comes from loadResourceAuthData.
    @RequestMapping("/tasystem/resourceAuth/list")
    @RequiresPermissions("resourceAuth:view")
    public void listView(@ModelAttribute("tenant") Tenant tenant, Model model) {

    }

    @RequestMapping("/tasystem/resourceAuth/loadResourceAuthData")
    @RequiresPermissions("resourceAuth:view")
    @ResponseBody
    public Object loadResourceAuthData() {
        //获取资源集合
        List<ResourceAuth> groupList = resourceAuthService.findGroupResourceAuthList(threadLocal.get().getTenantCode());

        // The tenant code comes from the thread-bound SessionBean, not from the "tenant" session
        // attribute.
        return dealJSONObject(groupList, threadLocal.get().getTenantCode());
    }

    /**
     * 处理返回的json数据格式
     */
    private Object dealJSONObject(List<ResourceAuth> groupList, String tenantCode) {
        // Builds [{category, datas:[{id, code, name, category, authable}]}], with one entry per
        // group. Each group costs one more findResourceAuthByGroup call, so three groups mean four
        // service queries in all. A null or empty group list yields [].
        JSONArray resultArray = new JSONArray();
        if (groupList != null && groupList.size() > 0) {

            for (ResourceAuth group : groupList) {

                JSONObject resultObject = new JSONObject();
                String category = group.getAuthCategory();
                String code = group.getAuthCode();
                code.substring(0, code.lastIndexOf('-') + 1);

                resultObject.put("category", category);

                // Items are fetched by the group's category, so each entry's "datas" holds that
                // category's permission codes.
                List<ResourceAuth> authList = resourceAuthService.findResourceAuthByGroup(tenantCode, null, category);
                JSONArray dataArray = new JSONArray();
                if (authList != null && authList.size() > 0) {
                    for (ResourceAuth auth : authList) {
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("id", auth.getId());
                        dataObject.put("code", auth.getAuthCode());
                        dataObject.put("name", auth.getAuthName());
                        dataObject.put("category", auth.getAuthCategory());
                        dataObject.put("authable", auth.getIsAuthable());
                        dataArray.add(dataObject);
                    }
                }
                resultObject.put("datas", dataArray);
                resultArray.add(resultObject);

            }
        }

        return resultArray;
    }

    @RequestMapping("/tasystem/resourceAuth/updateResourceAuth")
    @RequiresPermissions("resourceAuth:edit")
    @ResponseBody
    public void updateResourceAuth(@ModelAttribute("tenant") Tenant tenant,
            @RequestBody Map parameter) {
        if (parameter != null) {
            // The session tenant's code is written over any "tenantCode" the client sent, and the
            // whole map is then passed to the service.
            parameter.put("tenantCode", (tenant == null ? null : tenant.getTenantCode()));
            resourceAuthService.updateResourceAuth(parameter);
            
        }
    }

    @RequestMapping("/tasystem/resourceAuth/authDetail")
    @RequiresPermissions("resourceAuth:view")
    public String authDetail(@ModelAttribute("tenant") Tenant tenant,
            @ModelAttribute("user") User user,
            @RequestParam(required = false, name = "showConfigPrefix") String showConfigPrefix,
            @RequestParam(required = false, name = "groupShowConfigPrefix") String groupShowConfigPrefix,
            @RequestParam(required = false, name = "authMode") String authMode,
            @RequestParam(required = false, name = "iframeId") String iframeId,
            Model model) {

        model.addAttribute("showConfigPrefix", showConfigPrefix);
        model.addAttribute("groupShowConfigPrefix", groupShowConfigPrefix);

        //解决明文传参的加密问题 密钥
        model.addAttribute("encryptKey", encryptSalt);

        // A public key is fetched on each request, and its X and Y parts are exposed so the page
        // can encrypt with SM2.
        EncryDto encryDto = TaSMEncryptUtil.getPubKey();
        model.addAttribute("encryptKeyX",encryDto.getPubX());
        model.addAttribute("encryptKeyY",encryDto.getPubY());
        // The algorithm shown to the page comes from BaseConfig with default "SM", not from the
        // encryptAlgorithm field. The two can differ only if their sources differ.
        model.addAttribute("encryptAlgorithm",BaseConfig.getConfig("encrypt.algorithm","SM"));
        //密钥end
        model.addAttribute("iframeId", iframeId);

        // authMode "ownAuthorization" selects the authDetail2 view; any other value, including
        // none, selects authDetail.
        return "tasystem/resourceAuth/" + ("ownAuthorization".equals(authMode) ? "authDetail2" : "authDetail");
    }

    @RequestMapping("/tasystem/resourceAuth/validAuth")
    @ResponseBody
    @RequiresPermissions("resourceAuth:edit")
    public Object validAuth(@ModelAttribute("tenant") Tenant tenant,
            @ModelAttribute("user") User user,
            @RequestParam(required = false, name = "showConfigPrefix") String showConfigPrefix,
            @RequestParam(required = false, name = "groupShowConfigPrefix") String groupShowConfigPrefix,
            @RequestBody Map parameter,
            HttpServletRequest request) {

        // When the body is null, nothing is added and the reply is an empty map.
        Map result = new HashMap();
        try {
            if (parameter != null) {
                // String.valueOf turns a missing username into the text "null".
                String username = String.valueOf(parameter.get("username"));
                //密码解密
                String plainPasswordSecret = String.valueOf(parameter.get("plainPassword"));
                String plainPassword = null;
                // The ciphertext format picks the decryption: a value ending in "=" goes to DES
                // with encrypt.salt, and anything else goes to SM2. So "abc=" goes to DES and
                // "04ab" to SM2.
                if (plainPasswordSecret.endsWith("=")){
                    plainPassword = TaDESUtils.decryption(plainPasswordSecret, BaseConfig.getConfig("encrypt.salt", "12345678"));
                } else {
                    plainPassword = TaEncryptUtil.decryptSm2(plainPasswordSecret);
                }

                // The authorizer must be a different person from the logged-in user.
                if (user.getUserName().equals(username)) {
                    result.put("success", false);
                    result.put("tipMessage", "验证失败，授权用户不能是当前用户！");
                } else {
                    String encryptedPassword = "";
                    // The password is transformed by the configured algorithm before validAuthUser
                    // compares it, so this branch must match the form the user lookup expects.
                    if ("SM".equals(encryptAlgorithm)){
                        //使用国密加密
                        encryptedPassword = TaEncryptUtil.encryptSign(plainPassword);
                    } else {
                        encryptedPassword = passwordService.encryptPassword(plainPassword);
                    }

                    User authUser = userService.validAuthUser(tenant.getTenantCode(), username, encryptedPassword);
                    if (authUser == null) {
                        result.put("success", false);
                        result.put("tipMessage", "验证失败，授权用户的用户名或密码错误！");
                    } else if (authUser.getUserStatus() != 1) {
                        result.put("success", false);
                        result.put("tipMessage", "验证失败，授权用户已被注销或冻结！");
                    } else {
                        //验证授权用户是否拥有配置权限
                        SimpleAuthorizationInfo authValidInfo = new SimpleAuthorizationInfo();

                        List<UserRole> userRoles = userService.findUserRolesByTenantIdAndUserId(tenant.getTenantCode(), authUser.getId());
                        // Permissions are gathered only when the authorizer has at least one role,
                        // so a user with no roles gets none here, direct user resources included.
                        if (!userRoles.isEmpty()) {
                            List<RoleResource> roleResources = roleService.findRoleResourceByRoles(UserRole.toRoles(userRoles));
                            List<UserResource> userResources = userService.findUserResources(authUser);
                            authValidInfo.addStringPermissions(RoleResource.listToMap(roleResources).keySet());
                            authValidInfo.addStringPermissions(UserResource.listToMap(userResources).keySet());
                        }
                        boolean flag = false;
                        Set<String> permissions = authValidInfo.getStringPermissions();
                        if (permissions != null && permissions.size() > 0) {
                            Map param = new HashMap(16);
                            param.put("parameters", permissions);
                            // Resource codes linked to the held permissions are added to the same
                            // set, so a permission reached through an extension also counts.
                            List<ResourceExtend>  resourceExtends = resourceExtendService.selectResourceExtendsByCode(param);
                            if (!resourceExtends.isEmpty()) {
                                for (ResourceExtend resourceExtend : resourceExtends) {
                                    permissions.add(resourceExtend.getResourceCode());
                                }
                            }
                        }

                        if (permissions != null) {
                            for (String permission : permissions) {
                                // For example, groupShowConfigPrefix "sysUser" needs
                                // "sysUser:auth". A missing prefix is compared as "null:auth".
                                if (permission.equals(groupShowConfigPrefix + ":auth") || permission.equals(showConfigPrefix + ":auth")) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            result.put("success", true);
                            result.put("authUserId", authUser.getId());
                            // 添加授权令牌：通过不同的showConfigPrefix来区分
                            String authToken = setAuthToken(request, showConfigPrefix);
                            result.put("authTokenReq", authToken);
                        } else {
                            result.put("success", false);
                            result.put("tipMessage", "验证失败，授权用户不能对当前页面进行授权！");
                        }
                    }
                }
            }
        } catch (Exception e) {
            result.put("success", false);
            result.put("tipMessage", "验证失败，程序出现异常！");
            e.printStackTrace();
        }
        return result;
    }


    @RequestMapping("/tasystem/resourceAuth/validAuth2")
    @ResponseBody
    @RequiresPermissions("resourceAuth:edit")
    public Object validAuth2(@ModelAttribute("tenant") Tenant tenant,
            @ModelAttribute("user") User user,
            @RequestParam(required = false, name = "showConfigPrefix") String showConfigPrefix,
            @RequestBody Map parameter,
            HttpServletRequest request) {

        Map result = new HashMap();
        try {
            if (parameter != null) {
                // The user checked is always the session user, so this handler confirms the
                // caller's own password; no status or permission check follows.
                String username = user.getUserName();
                //密码解密
                String plainPasswordSecret = String.valueOf(parameter.get("plainPassword"));
                // Unlike validAuth, only SM2 decryption is used here.
                String plainPassword = TaEncryptUtil.decryptSm2(plainPasswordSecret);

                String encryptedPassword = "";
                if ("SM".equals(encryptAlgorithm)){
                    //使用国密加密
                    encryptedPassword = TaEncryptUtil.encryptSign(plainPassword);
                } else {
                    encryptedPassword = passwordService.encryptPassword(plainPassword);
                }


                User authUser = userService.validAuthUser(tenant.getTenantCode(), username, encryptedPassword);
                if (authUser == null) {
                    result.put("success", false);
                    result.put("tipMessage", "验证失败，授权用户的密码错误！");
                } else {
                    result.put("success", true);
                    result.put("authUserId", authUser.getId());
                    // 添加授权令牌：通过不同的showConfigPrefix来区分
                    String authToken = setAuthToken(request, showConfigPrefix);
                    result.put("authTokenReq", authToken);
                }
            }
        } catch (Exception e) {
            result.put("success", false);
            result.put("tipMessage", "验证失败，程序出现异常！");
            e.printStackTrace();
        }
        return result;
    }

    @RequestMapping("/tasystem/resourceAuth/validateAuthData")
    @ResponseBody
    @RequiresPermissions("resourceAuth:edit")
    public Boolean validateAuthData(@RequestBody Map parameter, @ModelAttribute("tenant") Tenant tenant) {

        Boolean flag = false;
        if (parameter != null) {
            String code = (String) parameter.get("c_code");
            // Rejects null, the text "null" and "", which is how an empty field may arrive from
            // the page.
            if (code != null && !"null".equals(code) && !"".equals(code)) {
                //获取是否允许授权标志
                List<ResourceAuth> result = resourceAuthService.validateAuthService(tenant.getTenantCode(), code);
                if (!result.isEmpty()) {
                    // Only the first row counts; the answer is true only when its isAuthable is
                    // exactly "1".
                    ResourceAuth auth = result.get(0);
                    String returnValue = auth.getIsAuthable();
                    if ("1".equals(returnValue)) {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    private String setAuthToken(HttpServletRequest request, String showConfigPrefix) {
        String authToken = UUID.randomUUID().toString();

        // The existing map is reused, so tokens for other prefixes survive. A repeat call for the
        // same prefix replaces that prefix's token.
        Map map = (Map) Attributes.retrieveSessionAttribute(request, Attributes.Name.AUTH_TOKEN);
        if (null == map) map = new HashMap<>();
        map.put(showConfigPrefix, authToken);

        // The map is stored back in the session so a new map created above also ends up there.
        Attributes.exposeSessionAttribute(request, Attributes.Name.AUTH_TOKEN, map);

        return authToken;
    }
}
