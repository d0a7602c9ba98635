/*
 * Spring MVC controller for tenant-scoped user administration: it renders the list, add, edit and
 * password pages, saves users with their roles and API function grants, changes account status,
 * deletes users, copies permissions, manages the caller's own portal URL list, exports menu
 * permissions to a spreadsheet and handles lock-screen login. Most handlers read the current
 * SessionBean from the inherited threadLocal and scope their queries by its tenant code, and the
 * handlers that modify another user's record pass it through CrossTenantChecker first. Two
 * session-held tokens tie pages to actions: editUserToken is issued by the add, edit and password
 * pages and checked by the two save handlers, while userToken is issued by each loadUserData call
 * and checked by the status, delete and copy-permission handlers, so those pages must be loaded
 * first. Passwords arrive encrypted, are decrypted on the server and then hashed by TaEncryptUtil
 * or Shiro's PasswordService, depending on encryptAlgorithm.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionAuthDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionTreeDTO;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuth;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.SysRoleMenu;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserMenu;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.AppConfigService;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.ExtParameterService;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.ParamApiFunctionService;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.SysParameterService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridRequest;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridResponse;
import com.wellebex.lightdb.tabase.base.web.dto.ModifyPassword;
import com.wellebex.lightdb.tabase.base.web.security.checker.CrossTenantChecker;
import com.wellebex.lightdb.tabase.base.web.validation.ValidatedUser;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaEncryptUtil;
import com.wellebex.lightdb.utils.TaMd5Utils;
import com.wellebex.lightdb.utils.TaPasswordValidUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;
import com.wellebex.lightdb.utils.TaValidUtil;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.credential.PasswordService;
import org.apache.shiro.authz.annotation.Logical;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 用户管理功能控制器类， 提供用户查询功能，新增用户，编辑用户，删除用户，以及给用户分配角色
 */
@Controller
@SessionAttributes({"tenant", "user", "token"})
public class TAUserWidget extends BusinessController {

    private static Logger logger = LoggerFactory.getLogger(TAUserWidget.class);
    // Expiry used when the lock-screen handlers rewrite the cached SessionBean; they use it only
    // when it is greater than zero, so the default 0 makes them fall back to
    // GlobalCons.SESSION_TIMEOUT.
    @Value("${session.timeout:0}")
    private Long sessionTimeout;

    @Autowired
    private UserService userService;
    @Autowired
    private MenuService menuService;
    @Autowired
    private ExtParameterService extParameterService;
    // Shiro hashing service, used instead of TaEncryptUtil.encryptSign whenever encryptAlgorithm
    // is anything other than "SM"; the user save, password change and lock-login paths all branch
    // the same way, so stored and compared hashes come from the same routine.
    @Autowired
    private PasswordService passwordService;
    @Autowired
    RoleService roleService;
    @Autowired
    SysParameterService sysParameterService;
    @Autowired
    ResourceService resourceService;
    @Autowired
    private ParamApiFunctionService paramApiFunctionService;
    @Autowired
    private AppConfigService appConfigService;
    // Chooses the server-side hashing branch; only the exact string "SM" selects
    // TaEncryptUtil.encryptSign. The page builders send BaseConfig's encrypt.algorithm value to
    // the browser instead, so the two readings of the setting are taken separately.
    @Value("${encrypt.algorithm:SM}")
    private String encryptAlgorithm;
    // Sent to the add and password pages as the encryptKey entry of passMap.
    @Value("${encrypt.salt:12345678}")
    private String encryptSalt;
    @Value("${ta.t2adapter.address:}")
    private String t2AdapterAddress;


    @Autowired
    private DictionaryService dictionaryService;

    // Name the system account must keep; editAction rejects renaming that account away from this
    // value, and the status and delete handlers quote it in their refusal messages.
    private static final String system = "system";

    /**
     * 进入用户列表界面
     *
     * @param tenant
     * @param token
     * @param model
     */
    @RequestMapping("/tasystem/user/list")
    @RequiresPermissions("default:view")
    public void listView(@ModelAttribute("tenant") Tenant tenant,
                         @ModelAttribute("token") String token, Model model) {
        //增加数据字典，实现用户查询时，可以填写查询条件
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();
        // The list page gets two dictionaries keyed by code: user_code, built from the tenant's
        // operation users through fixDictEntry, and USER_DEPARTMENT, built from the tenant's
        // dictionary items.
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", threadLocal.get().getTenantCode());
        List<Map> operationUser = userService.selectOperationUser(map);
        dictContainer.put("user_code", fixDictEntry(operationUser));
        Map<String, DictEntry> userDepartment = new HashMap<>();
        List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "USER_DEPARTMENT");
        // Items whose code is "#" are skipped here and in every other department loop of this
        // class, so that entry never appears as a selectable department or in the code-to-caption
        // map used by loadData.
        for (DictItem item : optList) {
            if ("#".equals(item.getDictItem())) {
                continue;
            }
            DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
            userDepartment.put(item.getDictItem(), entry);
        }
        dictContainer.put("USER_DEPARTMENT", userDepartment);
        // The same container is exposed twice: as an object for server-side templates and as JSON
        // text for page scripts.
        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));

        // 是否显示用户所属部门
        model.addAttribute("isShowUserDepartment", ParamUtils.getParamValue(threadLocal.get().getTenantCode(), "isShowUserDepartment", "0"));

        // This token is only placed in the model and is not stored in the session; the list's
        // actions are checked against userToken, which loadData issues.
        String requestToken = UUID.randomUUID().toString();
        model.addAttribute("requestToken", requestToken);
    }

    // Turns rows carrying dictItem and dictCaption keys into a code-keyed DictEntry map; a later
    // row with the same dictItem replaces an earlier one, and a row without dictItem produces a
    // null key, which HashMap accepts.
    private Map<String, DictEntry> fixDictEntry(List<Map> data) {
        Map<String, DictEntry> ret = new HashMap<>();
        data.forEach(item -> {
            String key = (String) item.get("dictItem");
            DictEntry dictEntry = new DictEntry(key, (String) item.get("dictCaption"));
            ret.put(key, dictEntry);
        });
        return ret;
    }

    /**
     * 新增用户
     *
     * @param tenant
     * @param token
     * @param model
     * @param request
     */
    @RequestMapping("/tasystem/user/add")
    @RequiresPermissions("user:add")
    public void addView(@ModelAttribute("tenant") Tenant tenant,
                        @ModelAttribute("token") String token, Model model, HttpServletRequest request) {

        // Builds a blank User bound to the session tenant, plus the tenant's roles and its
        // resource rows requested with a null user argument.
        SessionBean sessionBean = threadLocal.get();
        User targetUser = new User();
        targetUser.setTenantCode(sessionBean.getTenantCode());
        List<Role> roles = roleService.selectRoleByTenantId(sessionBean.getTenantCode());
        List<Map<String, Object>> resourceList = resourceService.findResourceByTenantIdAndUser(
                sessionBean.getTenantCode(), null);
        List menuList = new ArrayList();
        // menuList takes the menu1 value of each resource row in order, so it is always as long as
        // resourceList, with a null entry for any row lacking menu1.
        for (Map data : resourceList) {
            menuList.add(data.get("menu1"));
        }
        String requestToken = UUID.randomUUID().toString();
        model.addAttribute("requestToken", requestToken);
        // The token goes to both the model and the session; editAction later compares the body's
        // requestToken with this session value. Opening another add, edit or password page in the
        // same session replaces it, so only the most recently opened form can be saved.
        request.getSession().setAttribute("editUserToken", requestToken);
        model.addAttribute("menuList", menuList);
        model.addAttribute("adduser", targetUser);
        model.addAttribute("roles", roles);
        model.addAttribute("resourceList", resourceList);
        //密码相关
        String passMinLenghtParam = ParamUtils.getParamValue("*", "pass_min_length", "0");
        // Password policy values come from the "*" parameter scope rather than the tenant's; each
        // is parsed as an integer, and the "0" defaults make minimum length, minimum percent and
        // the reset limit flag zero when a parameter is not set.
        Integer passMinLenght = passMinLenghtParam == null ? 0 : Integer.parseInt(passMinLenghtParam);
        String needCharType = ParamUtils.getParamValue("*", "pass_char_type", "");
        String minPercentParam = ParamUtils.getParamValue("*", "pass_percent", "0");
        Integer minPercent = Integer.parseInt(minPercentParam);
        String limitFlagParam = ParamUtils.getParamValue("*", "reset_pass_limit_flag", "0");
        Integer limitFlag = Integer.parseInt(limitFlagParam);

        //增加数据字典，实现用户添加时，可以选择用户部门
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();
        Map<String, DictEntry> userDepartment = new HashMap<>();
        List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "USER_DEPARTMENT");
        for (DictItem item : optList) {
            if ("#".equals(item.getDictItem())) {
                continue;
            }
            DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption(), item.getReferenceDict());
            userDepartment.put(item.getDictItem(), entry);
        }
        dictContainer.put("USER_DEPARTMENT", userDepartment);
        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
        //密码校验相关
        Map map = new HashMap();
        // passMap hands the page its policy figures, the token, the salt, the X and Y coordinates
        // of the public key from TaSMEncryptUtil and the algorithm name for client-side use; the
        // submitted password is decrypted later in dealParams.
        map.put("passMinLenght", passMinLenght);
        map.put("needCharType", needCharType);
        map.put("minPercent", minPercent);
        map.put("limitFlag", limitFlag);
        map.put("requestToken", requestToken);
        map.put("encryptKey", encryptSalt);
        EncryDto encryDto = TaSMEncryptUtil.getPubKey();
        map.put("encryptKeyX", encryDto.getPubX());
        map.put("encryptKeyY", encryDto.getPubY());
        map.put("encryptAlgorithm", BaseConfig.getConfig("encrypt.algorithm", "SM"));
        model.addAttribute("passMap", map);
    }

    /**
     * 显示可编辑的用户页
     *
     * @param userId
     * @param tenant
     * @param user
     * @param token
     * @param model
     * @param request
     */
    @RequestMapping("/tasystem/user/editView")
    @RequiresPermissions("user:edit")
    public void editView(@RequestParam(required = false, name = "userId") Long userId,
                         @ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user,
                         @ModelAttribute("token") String token, Model model, HttpServletRequest request) {

        // With no userId a fresh User is used and the tenant check is skipped; only a loaded
        // existing user is compared with the session user.
        User targetUser = new User();
        if (userId != null) {
            targetUser = userService.loadUser(userId);
            //检查编辑者和被编辑者是否都属于同一租户，防止越权
            CrossTenantChecker.check(user, targetUser);
        }
        SessionBean sessionBean = threadLocal.get();
        List<Role> roles = roleService.selectRoleByTenantId(sessionBean.getTenantCode());
        List<Map<String, Object>> resourceList = resourceService.findResourceByTenantIdAndUser(
                sessionBean.getTenantCode(), userId);
        // Maps each role id the user already holds to its UserRole so the page can look up held
        // roles by id; a null userId is passed straight through to the service.
        Map<Long, UserRole> selectRoleIdMap = new HashMap<Long, UserRole>();
        List<UserRole> selectRoleList = userService.findUserRolesByTenantIdAndUserId(
                sessionBean.getTenantCode(), userId);
        if (selectRoleList != null && selectRoleList.size() > 0) {
            for (UserRole userRole : selectRoleList) {
                selectRoleIdMap.put(userRole.getRoleId(), userRole);
            }
        }
        // The tenant code is overwritten with the session tenant after loading, so the form always
        // shows the session tenant.
        targetUser.setTenantCode(sessionBean.getTenantCode());
        List menuList = new ArrayList();
        for (Map data : resourceList) {
            menuList.add(data.get("menu1"));
        }

        //增加数据字典，实现用户编辑时，可以选择用户部门
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();
        Map<String, DictEntry> userDepartment = new HashMap<>();
        List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "USER_DEPARTMENT");
        for (DictItem item : optList) {
            if ("#".equals(item.getDictItem())) {
                continue;
            }
            DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption(), item.getReferenceDict());
            userDepartment.put(item.getDictItem(), entry);
        }
        dictContainer.put("USER_DEPARTMENT", userDepartment);
        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));

        model.addAttribute("menuList", menuList);
        model.addAttribute("edituser", targetUser);
        model.addAttribute("roles", roles);
        model.addAttribute("selectRoleIdMap", selectRoleIdMap);
        model.addAttribute("resourceList", resourceList);
        String requestToken = UUID.randomUUID().toString();
        model.addAttribute("requestToken", requestToken);
        // Same token handling as addView: the session value is what the save handler compares
        // against.
        request.getSession().setAttribute("editUserToken", requestToken);
    }

    /**
     * 用户tab切换或者增加用户选择角色 加载菜单及权限信息
     */
    @RequestMapping("/tasystem/user/loadMenuResource")
    @RequiresPermissions(value = {"user:add", "user:edit"}, logical = Logical.OR)
    @ResponseBody
    public Map<String, Object> loadMenuResource(@RequestParam(required = false, name = "userId") Long userId,
                                                @ModelAttribute("user") User user,
                                                @ModelAttribute("token") String token, Model model) {

        // Returns, for the given user or for none when userId is null, the rows from
        // findResourceSysTaCodeByTenantIdAndUser together with a taCodes list taken from each row.
        User targetUser = new User();
        if (userId != null) {
            targetUser = userService.loadUser(userId);
            //检查编辑者和被编辑者是否都属于同一租户，防止越权
            CrossTenantChecker.check(user, targetUser);
        }
        SessionBean sessionBean = threadLocal.get();
        roleService.selectRoleByTenantId(sessionBean.getTenantCode());
        List<Map<String, Object>> resourceList = resourceService.findResourceSysTaCodeByTenantIdAndUser(
                sessionBean.getTenantCode(), userId);

        Map<Long, UserRole> selectRoleIdMap = new HashMap<Long, UserRole>();
        List<UserRole> selectRoleList = userService.findUserRolesByTenantIdAndUserId(
                sessionBean.getTenantCode(), userId);
        if (selectRoleList != null && selectRoleList.size() > 0) {
            for (UserRole userRole : selectRoleList) {
                selectRoleIdMap.put(userRole.getRoleId(), userRole);
            }
        }
        targetUser.setTenantCode(sessionBean.getTenantCode());
        // taCodes lines up index by index with resourceList, since exactly one entry, possibly
        // null, is added per row.
        List sysTaCodeList = new ArrayList();
        for (Map data : resourceList) {
            sysTaCodeList.add(data.get("taCode"));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("taCodes", sysTaCodeList);
        result.put("resourceList", resourceList);
        return result;
    }

    /**
     * 准备选择角色及授权资源
     *
     * @param userId
     * @param user
     * @param token
     * @param model
     * @return
     */
    @RequestMapping("/tasystem/user/loadMenuResourceOld")
    @RequiresPermissions("user:edit")
    @ResponseBody
    public Map<String, Object> loadMenuResourceOld(@RequestParam(required = false, name = "userId") Long userId,
                                                   @ModelAttribute("user") User user,
                                                   @ModelAttribute("token") String token, Model model) {

        // Same response shape as loadMenuResource, but the rows come from
        // findResourceByTenantIdAndUser and only user:edit may call it.
        User targetUser = new User();

        if (userId != null) {
            targetUser = userService.loadUser(userId);
            //检查编辑者和被编辑者是否都属于同一租户，防止越权
            CrossTenantChecker.check(user, targetUser);
        }
        SessionBean sessionBean = threadLocal.get();
        roleService.selectRoleByTenantId(sessionBean.getTenantCode());
        List<Map<String, Object>> resourceList = resourceService.findResourceByTenantIdAndUser(
                sessionBean.getTenantCode(), userId);

        Map<Long, UserRole> selectRoleIdMap = new HashMap<Long, UserRole>();
        List<UserRole> selectRoleList = userService.findUserRolesByTenantIdAndUserId(
                sessionBean.getTenantCode(), userId);
        if (selectRoleList != null && selectRoleList.size() > 0) {
            for (UserRole userRole : selectRoleList) {
                selectRoleIdMap.put(userRole.getRoleId(), userRole);
            }
        }
        targetUser.setTenantCode(sessionBean.getTenantCode());
        List sysTaCodeList = new ArrayList();
        for (Map data : resourceList) {
            sysTaCodeList.add(data.get("taCode"));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("taCodes", sysTaCodeList);
        result.put("resourceList", resourceList);
        return result;
    }

    /**
     * 获取用户权限树。用于显示展开的权限树全部选择
     */
    @RequestMapping("/tasystem/user/resources")
    @RequiresPermissions("user:view")
    @ResponseBody
    public ResultModel<List<Map<String, Object>>> editAction(@RequestParam(required = false, name = "userId") Long userId) {
        // Returns every resource row the service links to the user inside the session tenant; the
        // tenant comes from the session, not the request.
        SessionBean sessionBean = threadLocal.get();
        List<Map<String, Object>> resourceList = resourceService.findUserResourceAllByTenantCodeAndUser(
                sessionBean.getTenantCode(), userId);
        return new ResultModel<>(resourceList);
    }

    /**
     * 给用户分配角色/提供授权/保存用户信息
     *
     * @param parameter
     * @param user
     * @param tenant
     * @param token
     * @return
     */
    @RequestMapping("/tasystem/user/edit")
    @RequiresPermissions(value = {"user:add", "user:edit"}, logical = Logical.OR)
    @ResponseBody
    public Map editAction(@RequestBody Map parameter, @ModelAttribute("user") User user,
                          @ModelAttribute("tenant") Tenant tenant,
                          @ModelAttribute("token") String token,
                          @ModelAttribute ValidatedUser validatedUser,
                          HttpServletRequest request) throws Exception {
        // The department from the body is applied only when the tenant's isShowUserDepartment
        // parameter is exactly "1"; otherwise validatedUser keeps whatever department request
        // binding gave it.
        if (StringUtils.equals("1", ParamUtils.getParamValue(threadLocal.get().getTenantCode(), "isShowUserDepartment", "0"))) {
            validatedUser.setUserDepartment((String) parameter.get("userDepartment"));
        }

        SessionBean sessionBean = threadLocal.get();

        Map returnMap = new HashMap<>();

        try {
            // action stays empty for an empty body and is otherwise String.valueOf of the action
            // field, so a missing field becomes the text "null"; it is handed unchanged to
            // saveUserRoleList.
            String action = "";
            if (parameter != null && !parameter.isEmpty()) {
                action = String.valueOf(parameter.get("action"));

                // 增加address参数的长度校验，不能超过120个字符
                String address = parameter.get("address").toString();
                // An address longer than 120 characters stops the save before any lookup or write;
                // the logged copy has CR and LF removed so the value stays on one log line.
                if (address.length() > 120) {
                    returnMap.put("error_info", "地址长度不能超过120个字符");
                    returnMap.put("success", false);
                    logger.error("参数address: {} 长度超过120个字符", address.replaceAll("[\r\n]", ""));
                    return returnMap;
                }
            }

            List<Long> roleidList = new ArrayList<Long>();
            List<Long> resourceIds = new ArrayList<Long>();
            // dealParams fills validatedUser from the body and appends parsed ids to roleidList
            // and resourceIds; it must run before the checks below because they inspect what it
            // produced.
            dealParams(parameter, validatedUser, roleidList, resourceIds, encryptSalt);
            // The submitted resource ids are resolved to Resource rows so each one can be
            // tenant-checked against the session user.
            List<Resource> resources = resourceService.findResourcesByResourceIdList(resourceIds);

            //检查编辑者和被编辑的资源的租户是不是一致，防止越权
            CrossTenantChecker.check(user, validatedUser);
            // For an update the stored record is checked as well, because validatedUser carries
            // the tenant code from the body while the stored row shows the tenant the user belongs
            // to.
            if (validatedUser.getId() != null) {
                //检查已存在的被编辑用户所属租户，防止越权
                CrossTenantChecker.check(user, userService.loadUser(validatedUser.getId()));
            }
            //为每个资源分别检查，防止越权
            CrossTenantChecker.checkResourceList(user, resources);
            // All tenant checks run before the token comparison, and the session token is removed
            // only after the whole save succeeds, so an early error return or exception leaves it
            // in place and the same page can submit again.
            String requestToken = (String) request.getSession().getAttribute("editUserToken");

            String requestTokenParam = parameter.get("requestToken") != null ? parameter.get("requestToken").toString() : "";
            TaValidUtil.isTokenValid(requestTokenParam, requestToken);


            // Only a non-blank decrypted password is hashed; when none is sent, userPassword stays
            // unset on validatedUser, so no new hash is carried into the copy.
            if (org.springframework.util.StringUtils.hasText(validatedUser.getPlainPassword())) {
                String encryptedPassword = "";
                if ("SM".equals(encryptAlgorithm)) {
                    encryptedPassword = TaEncryptUtil.encryptSign(validatedUser.getPlainPassword());
                } else {
                    encryptedPassword = passwordService.encryptPassword(validatedUser.getPlainPassword());
                }
                validatedUser.setUserPassword(encryptedPassword);
            }
            //根据是否有用户id，判断是新增用户还是修改用户
            if (validatedUser.getId() == null) {//新增用户
                //检查用户编号是否已经存在
                User checkUser = userService.loadUser(sessionBean.getTenantCode(), validatedUser.getUserName());
                // A new user's name must not exist in the session tenant; the lookup uses the
                // session tenant, not the tenantCode taken from the body.
                if (checkUser != null && checkUser.getId() != null) {
                    returnMap.put("error_info", "用户编号已存在");
                    returnMap.put("success", false);
                    return returnMap;
                }
                // A non-null external user name must not already be bound to any user, and this
                // lookup takes no tenant argument; an empty string from the body is non-null and
                // is checked too.
                if (validatedUser.getExternalUsername() != null) {
                    User existUser = userService.findUserByExternalUsername(validatedUser.getExternalUsername());
                    if (existUser != null) {
                        returnMap.put("error_info", "该外部用户名已被绑定");
                        returnMap.put("success", false);
                        return returnMap;
                    }
                }
                // New accounts start with firstLoginFlag "1", the current time as password change
                // time, character-type and percent figures computed from the plaintext, and status
                // 1; the status handlers treat 2 as frozen and 3 as deregistered.
                validatedUser.setFirstLoginFlag("1");
                validatedUser.setPassModifytime(new Date());
                validatedUser.setPassChartype(TaPasswordValidUtil.getCheckHaveCharType(validatedUser.getPlainPassword()));
                validatedUser.setPassPercent(TaPasswordValidUtil.getCalculatePassPercent(validatedUser.getPlainPassword()));
                validatedUser.setUserStatus(1);//正常状态
                // BeanCopier copies same-named properties from the ValidatedUser into a plain User
                // without a converter, because the service methods take a TaBaseParameter of User.
                BeanCopier taskCopier = BeanCopier.create(ValidatedUser.class, User.class, false);
                User paramUser = new User();
                taskCopier.copy(validatedUser, paramUser, null);
                TaBaseParameter<User> param = new TaBaseParameter<User>(paramUser);
                // createUser returns the new id, which the user-menu rows need and which setId
                // below stores so the role and API grant steps after this branch can use it.
                Long userId = userService.createUser(param);
                //用户菜单数据完善-获取角色菜单
                List<SysRoleMenu> sysRoleMenuList = menuService.listRoleMenu(roleidList);
                // Each role menu of the selected roles becomes a UserMenu row for the new user
                // keeping the role's menu order; this loop does not deduplicate by menu id.
                List<UserMenu> userMenuList = new ArrayList<>();
                sysRoleMenuList.forEach(sysRoleMenu -> {
                    UserMenu userMenu = new UserMenu();
                    userMenu.setUserId(userId);
                    userMenu.setMenuId(sysRoleMenu.getMenuId());
                    userMenu.setTenantCode(sessionBean.getTenantCode());
                    userMenu.setMenuOrder(sysRoleMenu.getMenuOrder());
                    userMenuList.add(userMenu);
                });
                menuService.batchInsert(userMenuList);
                validatedUser.setId(userId);
            } else {//修改用户
                //系统用户的编号和角色不允许修改
                if (validatedUser.getId().longValue() == userService.loadSystemId() && //系统用户
                        (!Objects.equals(validatedUser.getUserName(), system) || roleidList.size() > 1 || roleidList.get(0).longValue() != roleService.loadSystemId())) {
                    // Reached only for the system account when its name is no longer "system" or
                    // its roles are not exactly the system role. Example: roles [systemRoleId, 5]
                    // fail the size test, so the message is replaced by the role-specific one
                    // below; a renamed account holding only the system role keeps the name
                    // message.
                    returnMap.put("error_info", "系统用户编号:" + system + " 不能被修改");
                    if (roleidList.size() > 1 || roleidList.get(0).longValue() != roleService.loadSystemId()) {
                        returnMap.put("error_info", "系统用户编号:" + system + " 角色不能被修改");
                    }
                    returnMap.put("success", false);
                    return returnMap;
                }
                //校验用户编号是否已经存在
                User checkUser = userService.loadUser(sessionBean.getTenantCode(), validatedUser.getUserName());
                // Another user of the tenant may not hold the name; finding the edited user itself
                // is allowed, which is why the ids are compared.
                if (checkUser != null && checkUser.getId() != null && !validatedUser.getId().equals(checkUser.getId())) {
                    returnMap.put("error_info", "用户编号已存在");
                    returnMap.put("success", false);
                    return returnMap;
                }
                if (validatedUser.getExternalUsername() != null) {
                    User existUser = userService.findUserByExternalUsername(validatedUser.getExternalUsername());
                    // Same rule for the external name: it may be bound only to the user being
                    // edited.
                    if (existUser != null && !existUser.getId().equals(validatedUser.getId())) {
                        returnMap.put("error_info", "该外部用户名已被绑定");
                        returnMap.put("success", false);
                        return returnMap;
                    }
                }
                BeanCopier taskCopier = BeanCopier.create(ValidatedUser.class, User.class, false);
                User paramUser = new User();
                taskCopier.copy(validatedUser, paramUser, null);
                TaBaseParameter<User> param = new TaBaseParameter<User>(paramUser);
                // The update goes through the same ValidatedUser-to-User copy as creation.
                userService.modifyUser(param);
            }
            // validatedUser now has an id in both branches, so it is copied once more to read the
            // user's stored roles for comparison.
            BeanCopier taskCopier = BeanCopier.create(ValidatedUser.class, User.class, false);
            User paramUser = new User();
            taskCopier.copy(validatedUser, paramUser, null);
            List<UserRole> roleList = userService.findUserRolesByTenantIdAndUserId(threadLocal.get().getTenantCode(), paramUser.getId());
            List<Long> userRoles = Lists.newArrayList();
            for (UserRole role : roleList) {
                userRoles.add(role.getRoleId());
            }
            //判断角色是否发生变化
            if (!(roleidList.containsAll(userRoles) && userRoles.containsAll(roleidList))) {
                // The two-way containsAll compares the lists as sets: submitted [1,2] against
                // stored [2,1] counts as unchanged and skips the write, and [1,1] against [1] also
                // counts as equal. Only when they differ are the target roles loaded,
                // tenant-checked and saved.
                List<Role> targetRoleList = roleService.loadRoleList(roleidList);
                //给用户分配角色检验，防止越权
                CrossTenantChecker.checkList(user, targetRoleList);
                userService.saveUserRoleList(sessionBean.getTenantCode(), validatedUser.getId(), roleidList, action);
            }

            // apiListIds is a comma-separated string; blank pieces are skipped, so "3,,7" yields
            // [3, 7]. The grant update runs whenever the save reaches this point, even with an
            // empty list, and always names the saved user's id.
            List<Long> authIds = new ArrayList<>();
            if (parameter != null && parameter.get("apiListIds") != null) {
                String apiListIds = (String) parameter.get("apiListIds");
                if (StringUtils.isNotBlank(apiListIds)) {
                    String[] ids = apiListIds.split(",");
                    for (String tmp : ids) {
                        if(StringUtils.isNotBlank(tmp)){
                            authIds.add(Long.valueOf(tmp));
                        }
                    }
                }
            }

            TaBaseParameter<ApiFunctionAuthDTO> apiParam = new TaBaseParameter<>();
            ApiFunctionAuthDTO authDto = new ApiFunctionAuthDTO();
            authDto.setAuthIds(authIds);
            authDto.setUserId(validatedUser.getId());
            apiParam.setData(authDto);
            paramApiFunctionService.updateFunctionAuth(apiParam);
        } catch (Exception e) {
            // The exception is printed and rethrown, so the session token stays and the cache
            // namespace is not cleared.
            e.printStackTrace();
            throw e;
        }
        request.getSession().removeAttribute("editUserToken");
        // Clears the hsta:pagedesigner: cache namespace after each successful save.
        redisUtil.deleteByNamespace("hsta:pagedesigner:");
        returnMap.put("success", true);
        return returnMap;
    }

    /**
     * 用户修改密码
     *
     * @param userId
     * @param tenant
     * @param token
     * @param model
     */
    @RequestMapping("/tasystem/user/passwordeditView")
    @RequiresPermissions("user:passwordedit")
    public void editViewPassword(@RequestParam(required = false, name = "userId") Long userId,
                                 @ModelAttribute("tenant") Tenant tenant,
                                 @ModelAttribute("token") String token, Model model, HttpServletRequest request) {

        // An existing user is checked through checkSessionTenant, which compares only against the
        // session tenant code, unlike editView, which checks against the session user model
        // attribute.
        User targetUser = new User();
        if (userId != null) {
            targetUser = userService.loadUser(userId);
            //检查被编辑用户是否属于当前租户，防止越权
            checkSessionTenant(targetUser);
        }
        SessionBean sessionBean = threadLocal.get();
        targetUser.setTenantCode(sessionBean.getTenantCode());
        model.addAttribute("pUser", targetUser);
        //密码相关
        String passMinLenghtParam = ParamUtils.getParamValue("*", "pass_min_length", "0");
        Integer passMinLenght = Integer.parseInt(passMinLenghtParam);
        String needCharType = ParamUtils.getParamValue("*", "pass_char_type", "");
        String minPercentParam = ParamUtils.getParamValue("*", "pass_percent", "0");
        Integer minPercent = Integer.parseInt(minPercentParam);
        String limitFlagParam = ParamUtils.getParamValue("*", "reset_pass_limit_flag", "0");
        Integer limitFlag = Integer.parseInt(limitFlagParam);
        // The password page also uses editUserToken, so opening it replaces a token issued by an
        // add or edit page in the same session and the other way round.
        String requestToken = UUID.randomUUID().toString();
        request.getSession().setAttribute("editUserToken", requestToken);
        Map map = new HashMap();
        map.put("passMinLenght", passMinLenght);
        map.put("needCharType", needCharType);
        map.put("minPercent", minPercent);
        map.put("limitFlag", limitFlag);
        map.put("requestToken", requestToken);
        map.put("encryptKey", encryptSalt);
        EncryDto encryDto = TaSMEncryptUtil.getPubKey();
        map.put("encryptKeyX", encryDto.getPubX());
        map.put("encryptKeyY", encryDto.getPubY());
        map.put("encryptAlgorithm", BaseConfig.getConfig("encrypt.algorithm", "SM"));
        model.addAttribute("passMap", map);
    }

    /**
     * 保存用户修改的新密码
     *
     * @param parameter
     * @param modifyPassword
     * @return
     */
    @RequestMapping("/tasystem/user/passwordedit")
    @RequiresPermissions("user:passwordedit")
    @ResponseBody
    public Object editAction(@ModelAttribute("tenant") Tenant tenant,
                             @RequestBody Map parameter, @ModelAttribute ModifyPassword modifyPassword, HttpServletRequest request) {
        // dealPasswordParams decrypts into modifyPassword before the token check and swallows its
        // own errors, so a bad uId or ciphertext leaves modifyPassword's fields unset rather than
        // failing here.
        SessionBean sessionBean = threadLocal.get();
        dealPasswordParams(parameter, modifyPassword, encryptSalt);
        Map result = new HashMap();
        //保存用户
        String requestToken = (String) request.getSession().getAttribute("editUserToken");
        String requestTokenParam = parameter.get("requestToken") != null ? parameter.get("requestToken").toString() : "";
        // The token is compared inline: a mismatch or a missing session token returns a message
        // asking to log in again and changes nothing. requestTokenParam is never null, since a
        // missing field becomes an empty string.
        if (requestTokenParam != null && requestTokenParam.equals(requestToken)) {
            User user = userService.loadUser(modifyPassword.getId());
            //检查被修改密码的用户是否属于当前租户，防止越权
            checkSessionTenant(user);
            String newEncryptedPassword = "";
            // Hashed the same way as in the user save, so the history lookup below compares like
            // with like.
            if ("SM".equals(encryptAlgorithm)) {
                newEncryptedPassword = TaEncryptUtil.encryptSign(modifyPassword.getNewPassword());
            } else {
                newEncryptedPassword = passwordService.encryptPassword(modifyPassword.getNewPassword());
            }
            String limitFlagParam = ParamUtils.getParamValue("*", "reset_pass_limit_flag", "0");
            Integer limitFlag = Integer.parseInt(limitFlagParam);
            // The history check runs only when reset_pass_limit_flag is 1 and pass_diff_count is
            // positive. Example: with pass_diff_count 3 the service receives the tenant, the user
            // id, the limit 3 and the new hash, and any count above zero rejects the change with a
            // message naming 3.
            if (limitFlag != null && limitFlag == 1) {
                String passDiffCountParam = ParamUtils.getParamValue("*", "pass_diff_count", "0");
                Integer passDiffCount = Integer.parseInt(passDiffCountParam);
                if (passDiffCount > 0) {
                    Map map = new HashMap();
                    map.put("tenandId", sessionBean.getTenantCode());
                    map.put("userId", user.getId());
                    map.put("passLimit", passDiffCount);
                    map.put("password", newEncryptedPassword);
                    Long hisCount = userService.findPasswordHisByUserCount(map);
                    if (hisCount != null && hisCount > 0) {
                        result.put("success", false);
                        result.put("message", "修改失败，新密码不能与前" + passDiffCount + "次相同!");
                        return result;
                    }
                }
            }
            // A password set here marks the account for first-login handling again, and the API
            // password becomes the MD5 computed in dealPasswordParams.
            user.setUserPassword(newEncryptedPassword);
            user.setFirstLoginFlag("1");

            user.setPassModifytime(new Date());
            user.setPassChartype(TaPasswordValidUtil.getCheckHaveCharType(modifyPassword.getNewPassword()));
            user.setPassPercent(TaPasswordValidUtil.getCalculatePassPercent(modifyPassword.getNewPassword()));
            // 添加接口账号
            user.setApiPassword(modifyPassword.getApiPassword());

            TaBaseParameter<User> param = new TaBaseParameter<User>(user);
            userService.modifyUser(param);
            result.put("success", true);
            result.put("message", "修改完成！");
            // The token is removed only on success; the history rejection above keeps it so the
            // page can submit again.
            request.getSession().removeAttribute("editUserToken");
        } else {
            result.put("success", false);
            result.put("message", "验证失败，请重新登录！");
        }
        return result;
    }


    /**
     * 更改用户状态
     *
     * @param userId
     * @param request
     * @return
     */
    @RequestMapping("/tasystem/user/editUsersStatu")
    @RequiresPermissions("user:editUsersStatus")
    @ResponseBody
    public ResultModel editUserStatus(@RequestParam(required = false, name = "userId") Long userId,
                                      @RequestParam(required = false, name = "requestToken") String requestToken,
                                      @RequestParam(required = false, name = "actionType") String actionType,
                                      @ModelAttribute("user") User userSession,
                                      HttpServletRequest request) {

        // Uses userToken issued by loadData, not editUserToken, so the user list must have been
        // loaded in this session first.
        String userToken = (String) request.getSession().getAttribute("userToken");
        TaValidUtil.isTokenValid(requestToken, userToken);

        //用户不能更改自己的状态
        if (userId.equals(userSession.getId())) {
            logger.info("用户不能更改自己的状态");
            throw new SecurityException("当前用户与登录用户一致，不能操作！");
        }

        // The self check and system-account check run before the target is loaded, and both throw
        // instead of returning a ResultModel.
        if (userId.longValue() == userService.loadSystemId()) {
            throw new SecurityException("系统用户:" + system + " 不可操作！");
        }
        ResultModel resultModel = new ResultModel();
        User user = userService.loadUser(userId);
        //检查被操作用户是否属于同一租户，防止越权
        CrossTenantChecker.check(userSession, user);
        // Transitions: lockUser sets 2 unless the status is 2 or 3; unlockUser sets 1 unless it is
        // 1 or 3; stopUser sets 3 unless it is 3 or 2. A deregistered user cannot be changed here,
        // a frozen one must be unlocked before deregistration, and a null status lets every action
        // proceed. Refusals set code "-1"; an unknown actionType returns an empty ResultModel and
        // changes nothing.
        if ("lockUser".equals(actionType)) {
            if (user.getUserStatus() != null && "2".equals(String.valueOf(user.getUserStatus()))) {
                resultModel.setCode("-1");
                // The failure template takes the current state name first and the attempted action
                // name second.
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_FAIL), "冻结", "冻结"));
            } else if (user.getUserStatus() != null && "3".equals(String.valueOf(user.getUserStatus()))) {
                resultModel.setCode("-1");
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_FAIL), "注销", "冻结"));
            } else {
                user.setUserStatus(Integer.parseInt("2"));
                TaBaseParameter<User> param = new TaBaseParameter<User>(user);
                userService.modifyUser(param);
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_OK), "冻结"));
            }
        } else if ("unlockUser".equals(actionType)) {
            if (user.getUserStatus() != null && "1".equals(String.valueOf(user.getUserStatus()))) {
                resultModel.setCode("-1");
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_FAIL), "正常", "解冻"));
            } else if (user.getUserStatus() != null && "3".equals(String.valueOf(user.getUserStatus()))) {
                resultModel.setCode("-1");
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_FAIL), "注销", "解冻"));
            } else {
                user.setUserStatus(Integer.parseInt("1"));
                TaBaseParameter<User> param = new TaBaseParameter<User>(user);
                userService.modifyUser(param);
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_OK), "解冻"));
            }
        } else if ("stopUser".equals(actionType)) {
            if (user.getUserStatus() != null && "3".equals(String.valueOf(user.getUserStatus()))) {
                resultModel.setCode("-1");
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_FAIL), "注销", "注销"));
            } else if (user.getUserStatus() != null && "2".equals(String.valueOf(user.getUserStatus()))) {
                resultModel.setCode("-1");
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_FAIL), "冻结", "注销"));
            } else {
                user.setUserStatus(Integer.parseInt("3"));
                TaBaseParameter<User> param = new TaBaseParameter<User>(user);
                userService.modifyUser(param);
                resultModel.setMsg(String.format(getErrorMsg(ERR_USER_OPERATION_OK), "注销"));
            }
        }
        return resultModel;
    }

    /**
     * 关联门户页面
     *
     * @param parameter
     * @param userSession
     * @return
     */
    @RequestMapping("/tasystem/user/addUsersPortal")
    @ResponseBody
    @RequiresPermissions("user:edit")
    public ResultModel<Boolean> addUserPortal(@RequestBody TaBaseParameter<String> parameter,
                                              @ModelAttribute("user") User userSession) {
        // Works only on the caller's own record. The stored value is a JSON array string; anything
        // not starting with "[" is treated as no list, and the url is appended even when it is
        // already present.
        String url = parameter.getData();
        if (StringUtils.isBlank(url)) {
            return new ResultModel<>("-1", "入参错误");
        }
        User user = userService.loadUser(userSession.getId());
        // updateUser carries only the id and the new portal value, so the modify call receives
        // just those fields.
        User updateUser = new User();
        updateUser.setId(userSession.getId());
        List<String> userPortalUrlList = null;
        if (user.getUserPortalUrl() != null && user.getUserPortalUrl().startsWith("[")) {
            userPortalUrlList = JSONArray.parseArray(user.getUserPortalUrl(), String.class);
        } else {
            userPortalUrlList = new ArrayList<>();
        }
        userPortalUrlList.add(url);
        updateUser.setUserPortalUrl(JSON.toJSONString(userPortalUrlList));
        return userService.modifyUser(updateUser);
    }

    /**
     * 编辑用户首页
     * @param parameter
     * @param userSession
     * @return
     */
    @RequestMapping("/tasystem/user/editUsersPortal")
    @ResponseBody
    @RequiresPermissions("user:edit")
    public ResultModel<Boolean> editUserPortal(@RequestBody TaBaseParameter<Map<String, String>> parameter,
                                               @ModelAttribute("user") User userSession) {
        // Every stored entry equal to the trimmed urlBefore, or to its HTML-unescaped form, is
        // replaced by the trimmed urlAfter, so duplicates all change. Unlike add, a stored value
        // that is not a JSON array is reported as an error rather than started fresh.
        Map<String, String> map = parameter.getData();
        String urlBefore = map.get("urlBefore");
        String urlAfter = map.get("urlAfter");
        if (StringUtils.isBlank(urlBefore) || StringUtils.isBlank(urlAfter)) {
            return new ResultModel<>("-1", "入参错误");
        }
        User user = userService.loadUser(userSession.getId());
        User updateUser = new User();
        updateUser.setId(userSession.getId());
        List<String> userPortalUrlList = null;
        if (user.getUserPortalUrl() != null && user.getUserPortalUrl().startsWith("[")) {
            userPortalUrlList = JSONArray.parseArray(user.getUserPortalUrl(), String.class);
        } else {
            return new ResultModel<>("-1", "用户首页设置不正确");
        }
        List<String> userPortalUrlListAfter = new ArrayList<>();
        for (String str : userPortalUrlList) {
            if (str.equals(urlBefore.trim()) || str.equals(StringEscapeUtils.unescapeHtml4(urlBefore.trim()))) {
                userPortalUrlListAfter.add(urlAfter.trim());
            } else {
                userPortalUrlListAfter.add(str);
            }
        }
        updateUser.setUserPortalUrl(JSON.toJSONString(userPortalUrlListAfter));
        userService.modifyUser(updateUser);
        return new ResultModel<>(true);
    }

    /**
     * 获取用户登录后默认首页
     * @param userSession
     * @return
     */
    @RequestMapping("/tasystem/user/loadUsersPortal")
    @ResponseBody
    @RequiresPermissions("user:edit")
    public ResultModel<List<String>> loadUsersPortal(@ModelAttribute("user") User userSession) {
        // Returns an empty list both when nothing is stored and when the stored value does not
        // start with "[".
        User user = userService.loadUser(userSession.getId());
        List<String> userPortalUrlList = null;
        if (user.getUserPortalUrl() != null && user.getUserPortalUrl().startsWith("[")) {
            userPortalUrlList = JSONArray.parseArray(user.getUserPortalUrl(), String.class);
        }
        if (userPortalUrlList == null) {
            userPortalUrlList = new ArrayList<>();
        }
        return new ResultModel<>(userPortalUrlList);
    }

    /**
     * 删除用户首页
     * @param parameter
     * @param userSession
     * @return
     */
    @RequestMapping("/tasystem/user/deleteUsersPortal")
    @ResponseBody
    @RequiresPermissions("user:edit")
    public ResultModel<Boolean> deleteUserPortal(@RequestBody TaBaseParameter<List<String>> parameter,
                                                 @ModelAttribute("user") User userSession) {
        // Submitted urls are HTML-unescaped and gathered into a set, and every stored entry found
        // in it is dropped, so all copies of a url go. Example: input ["a&amp;b"] removes every
        // stored "a&b".
        List<String> urlList = parameter.getData();
        if (CollectionUtils.isEmpty(urlList)) {
            return new ResultModel<>("-1", "入参错误");
        }
        List<String> deleteList = new ArrayList<>();
        //转码后添加上
        for (String str : urlList) {
            deleteList.add(StringEscapeUtils.unescapeHtml4(str));
        }
        //去重后
        Set<String> staffsSet = new HashSet<String>(deleteList);
        User user = userService.loadUser(userSession.getId());
        if (user.getUserPortalUrl() != null && user.getUserPortalUrl().startsWith("[")) {
            User updateUser = new User();
            updateUser.setId(userSession.getId());
            List<String> userPortalUrlList = JSONArray.parseArray(user.getUserPortalUrl(), String.class);
            List<String> userPortalUrlListAfter = new ArrayList<>();
            for (String str : userPortalUrlList) {
                if (!staffsSet.contains(str)) {
                    userPortalUrlListAfter.add(str);
                }
            }
            updateUser.setUserPortalUrl(JSON.toJSONString(userPortalUrlListAfter));
            userService.modifyUser(updateUser);
            return new ResultModel<>(true);
        } else {
            return new ResultModel<>("-1", "用户首页设置不正确");
        }
    }

    /**
     * 处理用户编辑保存参数
     *
     * @param parameter
     * @param validatedUser
     * @param roleList
     * @param resourceIds
     */
    private void dealParams(Map parameter, ValidatedUser validatedUser,
                            List<Long> roleList, List<Long> resourceIds, String encryptKey) throws Exception {
        // A null body leaves all outputs untouched. id and tenantCode are copied only when
        // non-empty; the other text fields are copied whenever present, so an empty string
        // overwrites them with empty text.
        if (parameter == null) {
            return;
        }
        if (parameter.get("id") != null && !"".equals(parameter.get("id"))) {
            validatedUser.setId(Long.parseLong(String.valueOf(parameter.get("id"))));
        }
        if (parameter.get("tenantCode") != null && !"".equals(parameter.get("tenantCode"))) {
            validatedUser.setTenantCode(String.valueOf(parameter.get("tenantCode")));
        }
        if (parameter.get("userName") != null) {
            validatedUser.setUserName(String.valueOf(parameter.get("userName")));
        }
        if (parameter.get("realName") != null) {
            validatedUser.setRealName(String.valueOf(parameter.get("realName")));
        }
        if (parameter.get("externalUsername") != null) {
            validatedUser.setExternalUsername(String.valueOf(parameter.get("externalUsername")));
        }
        if (parameter.get("email") != null) {
            validatedUser.setEmail(String.valueOf(parameter.get("email")));
        }
        if (parameter.get("mobile") != null) {
            validatedUser.setMobile(String.valueOf(parameter.get("mobile")));
        }
        if (parameter.get("phone") != null) {
            validatedUser.setPhone(String.valueOf(parameter.get("phone")));
        }
        if (parameter.get("address") != null) {
            validatedUser.setAddress(String.valueOf(parameter.get("address")));
        }

        // The ciphertext is decrypted and written back into the parameter map, then used as
        // plainPassword and, through MD5, as apiPassword; the empty-string test below therefore
        // sees the decrypted value and clears apiPassword when decryption yields an empty string.
        if (parameter.get("plainPassword") != null) {
            String newPasswordSecret = String.valueOf(parameter.get("plainPassword"));
            //解密
            String newPasswordPlainData = TaEncryptUtil.decryptSm2(newPasswordSecret);
            parameter.put("plainPassword", newPasswordPlainData);
            validatedUser.setPlainPassword(String.valueOf(parameter.get("plainPassword")));
            validatedUser.setApiPassword(TaMd5Utils.getMD5(String.valueOf(parameter.get("plainPassword"))));
        }
        if ("".equals(parameter.get("plainPassword"))) {
            validatedUser.setApiPassword(null);
        }
        if (parameter.get("apiFlag") != null) {
            validatedUser.setApiFlag(parameter.get("apiFlag") == null ? 0 : Integer.valueOf(String.valueOf(parameter.get("apiFlag"))));
        }
        // An explicit api_password takes precedence over the MD5 value because it is applied last.
        if (parameter.get("api_password") != null) {
            validatedUser.setApiPassword(String.valueOf(parameter.get("api_password")));
        }
        // roleid is a comma-separated list of numbers; "1,2" appends 1 and then 2 to the caller's
        // list.
        if (parameter.get("roleid") != null && !"".equals(parameter.get("roleid"))) {
            String[] roleids = String.valueOf(parameter.get("roleid")).split(",");
            for (String roleid : roleids) {
                roleList.add(Long.parseLong(roleid));
            }
        }
        // resourceids is parsed the same way into resourceIds.
        if (parameter.get("resourceids") != null && !"".equals(parameter.get("resourceids"))) {
            String[] resourceids = String.valueOf(parameter.get("resourceids")).split(",");
            for (String resourceid : resourceids) {
                resourceIds.add(Long.parseLong(resourceid));
            }
        }
    }

    /**
     * 删除用户
     *
     * @param userId
     * @param requestToken
     * @param tenant
     * @param user
     * @param request
     */
    @RequestMapping("/tasystem/user/delete")
    @RequiresPermissions("user:delete")
    @ResponseBody
    public void deleteAction(@RequestParam(required = false, name = "userId") Long userId,
                             @RequestParam(required = false, name = "requestToken") String requestToken,
                             @ModelAttribute("tenant") Tenant tenant, @ModelAttribute("user") User user,
                             HttpServletRequest request) {
        // Order: tenant check and checkEqualUser on the loaded user, then the userToken from
        // loadData, then the system-account guard; removal receives the user id and the session
        // tenant code.
        String userToken = (String) request.getSession().getAttribute("userToken");
        SessionBean sessionBean = threadLocal.get();
        User targetUser = userService.loadUser(userId);
        //检查用户是否属于同一租户，防止越权删除其他租户的用户
        CrossTenantChecker.check(user, targetUser);
        CrossTenantChecker.checkEqualUser(user, targetUser);
        TaValidUtil.isTokenValid(requestToken, userToken);

        if (userId.longValue() == userService.loadSystemId()) {
            throw new SecurityException("系统用户:" + system + " 不能被删除！");
        }
        TaBaseParameter<Long> paramA = new TaBaseParameter<Long>(userId);
        TaBaseParameter<String> paramB = new TaBaseParameter<String>(sessionBean.getTenantCode());
        userService.removeUser(paramA, paramB);
    }

    /**
     * 复制权限
     *
     * @param parameters
     * @param tenant
     * @param user
     * @return
     */
    @RequestMapping("/tasystem/user/copyright")
    @RequiresPermissions("user:edit")
    @ResponseBody
    public Object copyRightAction(@RequestBody Map<String, Object> parameters,
                                  @ModelAttribute("tenant") Tenant tenant,
                                  @ModelAttribute("user") User user, HttpServletRequest request) {
        // The target is found by user code within the session tenant, the sources by id with
        // Long.valueOf, and each source is tenant-checked before any copy; the method returns
        // null, so the response has no body.
        SessionBean sessionBean = threadLocal.get();
        String userToken = (String) request.getSession().getAttribute("userToken");
        TaValidUtil.isTokenValid(parameters.get("requestToken").toString(), userToken);
        User targetUser = userService.loadUser(sessionBean.getTenantCode(),
                parameters.get("targetUserCode").toString());
        //检查targetUser是否属于同一租户，防止越权
        CrossTenantChecker.check(user, targetUser);

        List<User> srcUsers = new ArrayList<>();
        List<String> srcUserIds = (List<String>) parameters.get("srcUserIds");
        Iterator<String> userIdItr = srcUserIds.iterator();
        while (userIdItr.hasNext()) {
            User srcUser = userService.loadUser(Long.valueOf(userIdItr.next()));
            //检查srcUser是否属于同一租户，防止越权
            CrossTenantChecker.check(user, srcUser);
            srcUsers.add(srcUser);
        }
        TaBaseParameter<List<User>> paramA = new TaBaseParameter<List<User>>(srcUsers);
        TaBaseParameter<User> paramB = new TaBaseParameter<>(targetUser);
        userService.assignCopyRight(paramA, paramB);
        return null;
    }

    @RequestMapping("/tasystem/user/getUserList")
    @RequiresPermissions("user:view")
    @ResponseBody
    public ResultModel getUserList() {
        // Returns the service's list with code "0" and message "SUCCESS"; no tenant or paging
        // argument is passed.
        List<Map<String, String>> userLists = userService.getUserLists();
        return new ResultModel<>("0", "SUCCESS", userLists);

    }

    /**
     * 用户列表分页展示功能
     *
     * @param dataGridRequest
     * @return
     */
    @RequestMapping("/tasystem/user/loadUserData")
    @RequiresPermissions("user:view")
    @ResponseBody
    public DataGridResponse loadData(@RequestBody DataGridRequest dataGridRequest,
                                     @ModelAttribute("tenant") Tenant tenant,
                                     @RequestParam(required = false, name = "searchKeyword") String searchKeyword,
                                     HttpServletRequest request) {

        // An empty keyword becomes null, so the service receives either a real keyword or null.
        Page<User> page = newPage(dataGridRequest);
        if ("".equals(searchKeyword)) {
            searchKeyword = null;
        }
        SessionBean sessionBean = threadLocal.get();
        page = userService.findUsersByTenantIdAndKeyword(page, sessionBean.getTenantCode(), searchKeyword);
        DataGridResponse dataGridResponse = new DataGridResponse();
        dataGridResponse.setTotal(page.getTotalCount());
        List list = new ArrayList();
        List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "USER_DEPARTMENT");
        // Maps dictionary code to caption; each listed user whose department matches a key gets
        // the caption instead. Example: a user with department "D1" and a dictionary item D1 shows
        // that item's caption, while a code with no item stays as it is.
        Map map = new HashMap<>();
        for (DictItem item : optList) {
            if ("#".equals(item.getDictItem())) {
                continue;
            }
            map.put(item.getDictItem(), item.getDictCaption());
        }
        // The captions are set only on these result objects for the response; nothing here writes
        // them back.
        if (CollectionUtils.isNotEmpty(page.getResults())) {
            for (User user : page.getResults()) {
                Iterator<Map.Entry<String, String>> entries = map.entrySet()
                        .iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (StringUtils.isNotBlank(user.getUserDepartment()) && StringUtils.equals(user.getUserDepartment(), key)) {
                        user.setUserDepartment(value);
                    }
                }
                list.add(user);
            }
        }
        dataGridResponse.setRows(list);
        // Each load issues a fresh userToken and returns it in parameters, so the status, delete
        // and copy-permission calls must carry the token from the latest list load in this
        // session.
        String requestToken = UUID.randomUUID().toString();
        request.getSession().setAttribute("userToken", requestToken);
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("requestToken", requestToken);
        dataGridResponse.setParameters(parameter);
        return dataGridResponse;
    }

    /**
     * 根据表格请求的每页行数和页码创建分页对象
     *
     * @param dataGridRequest
     * @return
     */
    private Page newPage(DataGridRequest dataGridRequest) {
        // The page is sized from the grid's rows value and then given the grid's page number.
        final int pageSize = dataGridRequest.getRows();
        final int pageNo = dataGridRequest.getPage();
        Page page = new Page(pageSize);
        return page.setPageNo(pageNo);
    }

    private void checkSessionTenant(User targetUser) {
        // Wraps the session tenant code in an otherwise empty User so CrossTenantChecker compares
        // the target with the session tenant alone, for handlers that do not bind the session
        // user.
        User sessionUser = new User();
        sessionUser.setTenantCode(threadLocal.get().getTenantCode());
        CrossTenantChecker.check(sessionUser, targetUser);
    }

    // uId is copied only when non-empty; a non-empty newPassword is decrypted and stored both as
    // the new password and, through MD5, as the API password. Any exception is printed and
    // swallowed, leaving the remaining fields unset.
    private void dealPasswordParams(Map parameter, ModifyPassword modifyPassword, String encryptKey) {
        try {
            if (parameter != null) {
                if (parameter.get("uId") != null && !"".equals(parameter.get("uId"))) {
                    modifyPassword.setId(Long.parseLong(String.valueOf(parameter.get("uId"))));
                }

                if (parameter.get("newPassword") != null && !"".equals(parameter.get("newPassword"))) {
                    String newPasswordSecret = String.valueOf(parameter.get("newPassword"));
                    //解密
                    String newPasswordPlainData = TaEncryptUtil.decryptSm2(newPasswordSecret);
                    modifyPassword.setNewPassword(newPasswordPlainData);
                    modifyPassword.setApiPassword(TaMd5Utils.getMD5(newPasswordPlainData));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁屏登录
     *
     * @param user
     * @param tenant
     * @param parameter
     * @param request
     * @return
     */
    @RequestMapping("/tasystem/user/lockLogin")
    @ResponseBody
    @RequiresPermissions("default:view")
    public Object lockLoginAction(@ModelAttribute("user") User user, @ModelAttribute("tenant") Tenant tenant,
                                  @RequestBody Map parameter, HttpServletRequest request) {
        // The submitted password is decrypted and hashed the same way as on save before being
        // checked against the stored account.
        SessionBean sessionBean = threadLocal.get();
        Map result = new HashMap(16);
        try {
            if (parameter != null) {
                String username = String.valueOf(parameter.get("username"));
                String plainPasswordSecret = String.valueOf(parameter.get("plainPassword"));
                //解密
                String plainPassword = TaEncryptUtil.decryptSm2(plainPasswordSecret);
                String encryptedPassword = "";
                if ("SM".equals(encryptAlgorithm)) {
                    encryptedPassword = TaEncryptUtil.encryptSign(plainPassword);
                } else {
                    encryptedPassword = passwordService.encryptPassword(plainPassword);
                }
                User lockLoginUser = userService.validAuthUser(sessionBean.getTenantCode(), username, encryptedPassword);
                // validAuthUser receives the session tenant, the submitted user name and the hash;
                // the result must also be the session's own user, so valid credentials for another
                // account of the tenant still fail.
                if (lockLoginUser == null || !Objects.equals(lockLoginUser.getId(), sessionBean.getId())) {
                    result.put("success", false);
                    result.put("tipMessage", "锁屏验证失败，密码错误！");
                    return result;
                }
                // Only status 1 passes; then the lock flag is cleared on the SessionBean and the
                // whole bean is serialized back to the cache under its session id, with
                // sessionTimeout when positive and GlobalCons.SESSION_TIMEOUT otherwise.
                if (lockLoginUser.getUserStatus() != 1) {
                    result.put("success", false);
                    result.put("tipMessage", "锁屏验证失败，用户已被注销或冻结！");
                    return result;
                }
                //设置session为未锁屏状态
                sessionBean.setLockScreenFlag(false);
                //更新缓存
                redisUtil.set("hsta:uid:", sessionBean.getSessionId(), JSON.toJSONString(sessionBean), sessionTimeout > 0 ? sessionTimeout : GlobalCons.SESSION_TIMEOUT);
                result.put("success", true);
                result.put("tipMessage", "锁屏验证成功！");
            } else {
                result.put("success", false);
                result.put("tipMessage", "锁屏验证失败，参数不正确！");
            }
        } catch (Exception e) {
            // Any failure, decryption errors included, returns success false with a generic
            // message; the exception is only printed.
            result.put("success", false);
            result.put("tipMessage", "锁屏验证失败，程序出现异常！");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 锁屏
     *
     * @param request
     */
    @RequestMapping("/tasystem/user/lockScreen")
    @ResponseBody
    @RequiresPermissions("default:view")
    public void lockScreenAction(HttpServletRequest request) {
        // Sets the lock flag and rewrites the cached session bean under its session id with the
        // same expiry rule as lockLoginAction, which clears the flag again.
        SessionBean sessionBean = threadLocal.get();
        sessionBean.setLockScreenFlag(true);
        //更新缓存
        redisUtil.set("hsta:uid:", sessionBean.getSessionId(),
                JSON.toJSONString(sessionBean), sessionTimeout > 0 ? sessionTimeout : GlobalCons.SESSION_TIMEOUT);
    }


    /**
     * 获取用户锁屏状态
     *
     * @param request
     * @return
     */
    @RequestMapping("/tasystem/user/getIsLockScreenFlag")
    @ResponseBody
    @RequiresPermissions("default:view")
    public Map getIsLockScreenFlag(HttpServletRequest request) {
        // Reports the lock flag of the SessionBean bound to the current thread under the key data.
        Map result = new HashMap(16);
        SessionBean sessionBean = threadLocal.get();
        result.put("data", sessionBean.isLockScreenFlag());
        return result;
    }

    // errorMap is declared before the static block, and static initializers run in source order,
    // so the map exists when the block fills it.
    private static final Map<String, String> errorMap = new HashMap<String, String>();
    // Keys into errorMap; the success template takes the action name.
    public static final String ERR_USER_OPERATION_OK = "606000";//操作成功
    public static final String ERR_USER_OPERATION_FAIL = "606001";//该用户已经处于%s状态，无能再%s

    static {
        errorMap.put(ERR_USER_OPERATION_OK, "%s成功！");
        errorMap.put(ERR_USER_OPERATION_FAIL, "该用户已经处于%s状态，无能再%s！");
    }

    // Returns the format template for a registered code or null for any other; callers pass the
    // result to String.format.
    public static String getErrorMsg(String errorNo) {
        return errorMap.get(errorNo);
    }

    /**
     * 导出菜单权限
     *
     * @param response
     * @param taBaseQuery
     * @return
     * @throws Exception
     */
    @RequestMapping("/tasystem/user/exportUserData")
    @RequiresPermissions("user:view")
    @ResponseBody
    public ResultModel<Boolean> exportUserData(HttpServletResponse response, @RequestBody TaBaseQuery<Map> taBaseQuery) throws Exception {
        //导出类型[0:当前用户，其他:全部用户]
        int exportType = (int) taBaseQuery.getData().get("exportType");
        SessionBean sessionBean = threadLocal.get();
        StringBuilder fileName = new StringBuilder();
        List<User> targetUserList;
        // exportType 0 exports only the session user and names the file after that user's real
        // name; any other value exports every user of the tenant. The (int) cast requires the
        // value to arrive as an integer.
        if (exportType == 0) {
            User user = userService.loadUser(sessionBean.getId());
            targetUserList = new ArrayList<>();
            targetUserList.add(user);
            fileName.append(sessionBean.getRealName());
        } else {
            targetUserList = userService.findUsersByTenantId(sessionBean.getTenantCode());
            fileName.append("全部用户");
        }
        fileName.append("_菜单权限导出");
        List<Map<String, Object>> result = resourceService.findUserResourceList(sessionBean.getTenantCode(), targetUserList);
        List<XLSXCovertCSVReader.ExportFormat> formats = new ArrayList<>();
        List<Map<String, String>> columns = (List<Map<String, String>>) taBaseQuery.getData().get("columns");
        // Each requested column becomes an ExportFormat taking key from the column's key and label
        // from its title, in request order.
        for (Map<String, String> column : columns) {
            XLSXCovertCSVReader.ExportFormat format = new XLSXCovertCSVReader.ExportFormat();
            format.key = column.get("key");
            format.label = column.get("title");
            formats.add(format);
        }

        try {
            // The response is reset before headers are set; the file name gets the requested
            // fileType extension, xlsx by default, and is URL-encoded as UTF-8.
            response.reset();
            String fileType = StringUtils.isEmpty(taBaseQuery.getFileType()) ? "xlsx" : taBaseQuery.getFileType();
            response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName.toString() + "." + fileType, "UTF-8"));
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            OutputStream os = new BufferedOutputStream(response.getOutputStream());
            TaExcelUtils.exportExcel(os, fileName.toString(), result, formats, false, fileType);
            os.flush();
            os.close();
        } catch (Exception e) {
            // On failure the error goes back as a ResultModel with code SP-1095; on success null
            // is returned because the file has already been written to the response stream.
            return new ResultModel<>("SP-1095", e.getMessage());
        }

        if (logger.isDebugEnabled()) {
            logger.debug("文件下载完毕");
        }
        return null;

    }

    /**
     * 加载用户权限api列表
     * @param request
     * @param taBaseQuery
     * @return
     */
    @RequestMapping("/tasystem/user/loadApiList")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<ApiFunctionTreeDTO> loadApiList(HttpServletRequest request, @RequestBody(required = false) TaBaseQuery<ApiFunctionAuth> taBaseQuery) {
        // A missing body becomes an empty query, so apiFunctionTree never receives null.
        if(taBaseQuery == null){
            taBaseQuery = new TaBaseQuery<>();
        }
        return paramApiFunctionService.apiFunctionTree(taBaseQuery);
    }
}
