/*
 * Spring MVC controller for the portal workbench and its menus. It fills the main frame page model
 * with tenant parameters, password rules, home-page URLs and websocket addresses, serves menu
 * trees as JSON, and stores tenant and user menu choices through MenuService. Tenant and user come
 * from session attributes, while several handlers read the current tenant code and user id from
 * the inherited threadLocal session bean instead. Menu URL prefixes that are not absolute http
 * URLs are looked up as keys in the C26007 dictionary and, when found, replaced by the entry's
 * caption, a step repeated in several methods. Home-page URLs flow from getPortalUrlForIndex
 * through fillIndexUrl and then an /em prefix rule before they reach the page.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.Id;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.encrypt.dto.EncryDto;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.dto.MenuIndexDTO;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.dto.RecentMenuDTO;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.model.UserMenu;
import com.wellebex.lightdb.tabase.base.service.AppConfigService;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.base.service.SecretQuestionService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.dto.ZNode;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

@Controller
@SessionAttributes({"tenant", "user", "menuPath"})
public class TAPortalWidget extends BusinessController {

    // Used only by setMenuFullUrl, to report third-level menus configured with absolute http URLs.
    private static Logger logger = LoggerFactory.getLogger(TAPortalWidget.class);
    /**
     * 不配置，则使用默认首页
     */
    @Value("${portal.url:}")
    private String portalUrl;

    // When false, workbenchTab clears the longTaCode list whenever the user matches more than one
    // entry, so the page gets one entry or none; when true the full matching list is passed
    // through.
    @Value("${multiple.ta:false}")
    private boolean multipleSelfTaSplit;

    /**
     * 程序版本 默认空值
     */
    @Value("${app.version:}")
    private String appVersion;

    @Autowired
    private MenuService menuService;
    @Autowired
    private DictionaryService dictionaryService;
    @Autowired
    private AppConfigService appConfigService;
    // Menu code of the root menu that loadMenuData loads for the tenant.
    public static final String MAIN_MENU = "mainMenu";
    public static final String MENU_PATH = "menuPath";

    // Base URL of the web front end; when empty, workbenchTab derives it from the request's
    // context path before building both websocket URLs.
    @Value("${app.web.home:}")
    private String appWebHome;

    // Used only to build wsUrl2, together with appName and the host taken from the web home URL.
    @Value("${server.port:}")
    private String appServerPort;

    @Value("${app.name:}")
    private String appName;

    /**
     * 是否使用用户权限配置菜单
     */
    @Value("${ta.enableAuthMenu:}")
    private String enableAuthMenu;

    @Autowired
    private ResourceService resourceService;

    @Autowired
    private UserService userService;

    // Exposed to the page twice, as the encryptKey model attribute and inside passMap.
    @Value("${encrypt.salt:12345678}")
    private String encryptSalt;

    @Autowired
    private SecretQuestionService secretQuestionService;

    // Read only by configInfo, for the set of application names.
    @Autowired
    private RedisUtil redisUtil;

    // Builds the model for the main workbench frame; the method returns void, so the view is
    // resolved from the request path. The user is reloaded through userService.loadUser by the
    // session user's id, and that reloaded object, not the session copy, drives every check below
    // and becomes the user model attribute.
    @RequiresPermissions("default:view")
    @RequestMapping("/workbench-tab")
    public void workbenchTab(Model model, @ModelAttribute("user") User userSession,
                             @ModelAttribute("tenant") Tenant tenant,
                             @RequestParam(required = false, name = "menuId1") Integer menuId1,
                             @ModelAttribute("token") String token, HttpServletRequest request) {
        User user = userService.loadUser(userSession.getId());

        String titlePage = "主框架";
        String title = "";
        // Parameters below are looked up by this tenant code, with * used when the session tenant
        // is missing or has an empty code.
        String tenantCode = (tenant != null && !StringUtils.isEmpty(tenant.getTenantCode())) ? tenant.getTenantCode() : "*";
        // The fixed title is passed as the default: if that default comes back, pageTitle and
        // title both take it; if a blank value comes back, pageTitle keeps the fixed title while
        // title stays empty.
        String systemName = ParamUtils.getParamValue(tenantCode, "systemName", titlePage);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(systemName)) {
            titlePage = systemName;
            title = systemName;
        }
        String indexLogoUrl = "/static/taui/hsui/images/logo.png";
        indexLogoUrl = ParamUtils.getParamValue(tenantCode, "indexLogoUrl", indexLogoUrl);
        model.addAttribute("indexLogoUrl", indexLogoUrl);

        model.addAttribute("pageTitle", titlePage);
        model.addAttribute("title", title);
        model.addAttribute("user", user);
        model.addAttribute("encryptKey", encryptSalt);
        String isShowLiquidation = "0";
        isShowLiquidation = ParamUtils.getParamValue(tenantCode, "hsta_isShowLiquidation", isShowLiquidation);
        // Only the exact value 1 turns the liquidation display on; the page always receives the
        // string true or false.
        if ("1".equals(isShowLiquidation)) {
            model.addAttribute("isShowLiquidation", "true");
        } else {
            model.addAttribute("isShowLiquidation", "false");
        }
        String isShowHeadTaskSwitch = "1";
        isShowHeadTaskSwitch = ParamUtils.getParamValue(tenantCode, "showHeadTaskSwitch", isShowHeadTaskSwitch);
        model.addAttribute("isShowHeadTaskSwitch", isShowHeadTaskSwitch);

        model.addAttribute("showProcessNodeFlag", ParamUtils.getParamValue(tenantCode, "showProcessNodeFlag", "0"));

        // A missing menuId1 request parameter reaches the page as 0.
        model.addAttribute("menuId1", menuId1 == null ? 0 : menuId1);
        Map map = userService.getCheckNeedChangePass(user, tenant);
        model.addAttribute("needChangePass", map);
        model.addAttribute("authCenterFlag", "0");

        // These two warning switches are read with the reloaded user's own tenant code, not the
        // session-derived tenantCode used above.
        String emailModifyWarn = ParamUtils.getParamValue(user.getTenantCode(), "email_modify_warn", "1");
        String questionModifyWarn = ParamUtils.getParamValue(user.getTenantCode(), "question_modify_warn", "1");
        // Email and security-question prompts apply only when the first-login flag is exactly 1;
        // otherwise both attributes share one map with result 0 and an empty msg.
        if (user.getFirstLoginFlag() != null && org.apache.commons.lang3.StringUtils.equals("1", user.getFirstLoginFlag())) {
            Map emailMap = new HashMap();
            // Result 1 (prompt to set an email) is reached only when email_modify_warn is exactly
            // 1 and the user has no email; a null or any other switch value, or an existing email,
            // yields result 0.
            if (emailModifyWarn == null || org.apache.commons.lang3.StringUtils.equals("1", emailModifyWarn) == false
                    ||
                    (org.apache.commons.lang3.StringUtils.equals("1", emailModifyWarn) == true && user.getEmail() != null)) {
                emailMap.put("result", 0);
                emailMap.put("msg", "");
                model.addAttribute("needChangeEmail", emailMap);
            } else {
                emailMap.put("result", 1);
                emailMap.put("msg", "请设置邮箱!");
                model.addAttribute("needChangeEmail", emailMap);
            }

            Map questionMap = new HashMap();
            // When question_modify_warn is exactly 1 the decision is handed to
            // userService.checkBindQuestion, and its returned map is what the page sees.
            if (questionModifyWarn == null || org.apache.commons.lang3.StringUtils.equals("1", questionModifyWarn) == false) {
                questionMap.put("result", 0);
                questionMap.put("msg", "");
                model.addAttribute("needChangeQuestion", questionMap);
            } else {
                questionMap = userService.checkBindQuestion(user, tenant);
                model.addAttribute("needChangeQuestion", questionMap);
            }
        } else {
            // Reassigning the local variable does not touch the needChangePass map already placed
            // in the model, which keeps its own reference.
            map = new HashMap();
            map.put("result", 0);
            map.put("msg", "");
            model.addAttribute("needChangeEmail", map);
            model.addAttribute("needChangeQuestion", map);
        }

        String openSort = ParamUtils.getParamValue(user.getTenantCode(), "openSort", "0");

        map = new HashMap();
        // The result codes here are inverted compared with a yes or no flag: 0 means custom home
        // sorting is enabled, 1 carries the message that it is not.
        if (StringUtils.hasText(openSort) && org.apache.commons.lang3.StringUtils.equals("1", openSort)) {
            map.put("result", 0);
            map.put("msg", "");
            model.addAttribute("openSort", map);
        } else {
            map.put("result", 1);
            map.put("msg", "没有开通自定义首页排序功能");
            model.addAttribute("openSort", map);
        }

        //获取首页地址
        String userPortalUrl = getPortalUrlForIndex(user, "*");
        userPortalUrl = userPortalUrl.trim();
        if (!userPortalUrl.startsWith("http")) {
        }
        // fillIndexUrl adds menuflag=1, for example /home becomes /home?menuflag=1.
        userPortalUrl = fillIndexUrl(userPortalUrl);
        model.addAttribute("portalUrl", userPortalUrl);

        List<String> userPortalUrlTemps = new ArrayList<>();
        // A userPortalUrl value starting with [ is parsed as a JSON array of URLs, each passed
        // through fillIndexUrl; an empty array, a null value or any value not starting with [
        // falls back to the single computed home URL.
        if (user.getUserPortalUrl() != null && user.getUserPortalUrl().startsWith("[")) {
            List<String> urlList = JSONArray.parseArray(user.getUserPortalUrl(), String.class);
            if (CollectionUtils.isEmpty(urlList)) {
                userPortalUrlTemps.add(userPortalUrl);
            } else {
                for (String url : urlList) {
                    userPortalUrlTemps.add(fillIndexUrl(url));
                }
            }
        } else {
            userPortalUrlTemps.add(userPortalUrl);
        }
        List<String> userPortalUrlList = new ArrayList<>();
        // Absolute http URLs pass unchanged; relative ones not already under /tabase or /em get an
        // /em prefix, so /home?menuflag=1 becomes /em/home?menuflag=1 while /tabase/x stays as it
        // is.
        for (String userUrl : userPortalUrlTemps) {
            if (userUrl.startsWith("http")) {
                userPortalUrlList.add(userUrl);
            } else {
                if (userUrl.startsWith("/tabase") || userUrl.startsWith("/em")) {
                    userPortalUrlList.add(userUrl);
                } else {
                    userPortalUrlList.add("/em" + userUrl);
                }
            }
        }

        List<String> userPortalUrlListDev = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(userPortalUrlListDev)) {
            model.addAttribute("userPortalUrl", JsonUtils.toJson(userPortalUrlListDev));
        } else {
            // The page receives the URL list serialized as a JSON array string.
            model.addAttribute("userPortalUrl", JsonUtils.toJson(userPortalUrlList));
        }

        String passMinLenght = "0";
        passMinLenght = ParamUtils.getParamValue(tenantCode, "pass_min_length", passMinLenght);
        String needCharType = "";
        needCharType = ParamUtils.getParamValue(tenantCode, "pass_char_type", needCharType);
        String minPercent = "0";
        minPercent = ParamUtils.getParamValue(tenantCode, "pass_percent", minPercent);
        Map passMap = new HashMap();
        // Integer.parseInt throws NumberFormatException when pass_min_length or pass_percent holds
        // a non-numeric value, which aborts the whole page render.
        passMap.put("passMinLenght", Integer.parseInt(passMinLenght));
        passMap.put("needCharType", needCharType);
        passMap.put("minPercent", Integer.parseInt(minPercent));
        passMap.put("requestToken", token);
        passMap.put("encryptKey", encryptSalt);
        // The public key's X and Y coordinates from TaSMEncryptUtil.getPubKey go to the page
        // together with the algorithm name, which defaults to SM when encrypt.algorithm is not
        // configured.
        EncryDto encryDto = TaSMEncryptUtil.getPubKey();
        passMap.put("encryptKeyX", encryDto.getPubX());
        passMap.put("encryptKeyY", encryDto.getPubY());
        passMap.put("encryptAlgorithm", BaseConfig.getConfig("encrypt.algorithm", "SM"));
        model.addAttribute("passMap", passMap);

        // 根据配置修改前端链接，未配置时取本次请求的地址
        String webHome = StringUtils.hasText(appWebHome) ? appWebHome : ServletUriComponentsBuilder.fromContextPath(request).toUriString();
        String wsUrl = webHome.substring(webHome.indexOf(":"));

        if (webHome.startsWith("https")) {
            wsUrl = "wss" + wsUrl + "/websocket/task" + user.getId();
        } else {
            wsUrl = "ws" + wsUrl + "/websocket/task" + user.getId();
        }
        model.addAttribute("wsUrl", wsUrl);

        // 兼容逻辑，取appWebHome中的ip地址和appServerPort、appName、用户ID进行ws://链接组装
        String web = webHome.substring(webHome.indexOf("//") + 2);
        web = web.split("[:/]")[0];
        String wsUrl2 = "ws://" + web + ":" + appServerPort + "/" + appName + "/websocket/task" + user.getId();
        if (webHome.startsWith("https")) {
            wsUrl2 = "wss://" + web + ":" + appServerPort + "/" + appName + "/websocket/task" + user.getId();
        }

        model.addAttribute("wsUrl2", wsUrl2);

        List<DictEntry> taCodeList = new ArrayList<>();
        // TA codes come from the thread-local session bean; only longTaCode dictionary entries
        // whose key equals one of them are kept, in dictionary order, and the break adds each
        // entry at most once even if a code repeats.
        List<String> roleTaCodes = threadLocal.get().getTaCodes();
        if (DictUtils.getDictList("longTaCode") != null) {
            for (DictEntry dictEntry : DictUtils.getDictList("longTaCode")) {
                for (String roleTaCode : roleTaCodes) {
                    if (org.apache.commons.lang3.StringUtils.equals(dictEntry.getKey(), roleTaCode)) {
                        taCodeList.add(dictEntry);
                        break;
                    }
                }
            }
        }

        // For example, two matching entries with multiple.ta false leave the page an empty list,
        // while a single match is kept.
        if (multipleSelfTaSplit == false && taCodeList.size() > 1) {
            taCodeList.clear();
        }
        model.addAttribute("longTaCode", taCodeList);

        model.addAttribute("externalLoginType", getExternalLoginType());

        model.addAttribute("seeHomeFlag", "0");
    }

    // Passes null as the default, so the attribute is whatever hsta.externalLoginType yields with
    // no fallback text.
    private String getExternalLoginType() {
        return BaseConfig.getConfig("hsta.externalLoginType", null);
    }

    // Picks the home URL in three steps: the tenant's mainIndex menu for the given TA code, then
    // the portal.url property, then a task-list URL built from the taskList menu's ids.
    private String getPortalUrlForIndex(User user, String taCode) {
        Menu indexMenu = menuService.loadTaMenu(threadLocal.get().getTenantCode(), "mainIndex", taCode);
        if (indexMenu != null) {
            // 判断路径是否是字典配置，替换成真正的URL
            if (StringUtils.hasText(indexMenu.getUrlPrefix()) && !indexMenu.getUrlPrefix().startsWith("http")) {
                // Only relative prefixes are translated, and the loaded menu object itself is
                // changed; a key with no dictionary entry leaves the prefix as configured.
                Map<String, String> dictMap = getDictMap(threadLocal.get().getTenantCode(), "C26007");
                if (dictMap.get(indexMenu.getUrlPrefix()) != null) {
                    indexMenu.setUrlPrefix(dictMap.get(indexMenu.getUrlPrefix()));
                }
            }
        }

        if (indexMenu != null && indexMenu.getUrlWithQueryString() != null) {
            String mainIndex = indexMenu.getUrlWithQueryString();
            return mainIndex;
        }

        // An empty portal.url falls through to the taskList lookup below.
        if (portalUrl == null || "".equals(portalUrl)) {

        } else {
            return portalUrl;
        }

        // 默认跳转到任务列表
        Map map = new HashMap();
        map.put("menuCode", "taskList");
        map.put("taCode", taCode);
        // The taskList menu's ids at three levels are copied into the query string, e.g.
        // MENUID1=1, MENUID2=5 and MENUID3=9 give
        // /task/pageList.html?menuCode=taskList&menuId1=1&menuId2=5&menuId3=9; with no result only
        // menuflag=1 is added.
        ResultModel<Map> resultModel = menuService.selectMenuIdByMenuCode(new TaBaseParameter(map));
        Map<String, Object> result = resultModel.getData();

        if (result == null) {
            return "/task/pageList.html?menuCode=taskList&menuflag=1";
        } else {
            String defaultMainIndex = "/task/pageList.html?menuCode=taskList&menuId1=" + result.get("MENUID1")
                    + "&menuId2=" + result.get("MENUID2") + "&menuId3=" + result.get("MENUID3");
            return defaultMainIndex;
        }
    }

    // Turns a tenant's dictionary items into an item-to-caption map; a later item with the same
    // key overwrites an earlier one, and a null or empty list gives an empty map, so callers can
    // call get without null checks.
    private Map<String, String> getDictMap(String tenantId, String dictCode) {
        List<DictItem> dictList = dictionaryService.findDictItemsByTenantId(tenantId, dictCode);
        Map<String, String> dictMap = new HashMap<String, String>();
        if (dictList != null && dictList.size() > 0) {
            for (DictItem obj : dictList) {
                dictMap.put(obj.getDictItem(), obj.getDictCaption());
            }
        }
        return dictMap;
    }

    // Gives each first-level child a comma-joined list of its own children's non-null resource
    // codes, e.g. children with A and B give A,B, the same comma format hasResourceCode splits; a
    // child whose children carry no codes gets *.
    private void setMenu1ResourceCode(Menu menu) {
        if (menu == null) {
            return;
        }
        for (Menu childMenu1 : menu.getChildren()) {
            List<String> resourceCodes = new ArrayList<String>();
            for (Menu childMenu2 : childMenu1.getChildren()) {
                if (childMenu2.getResourceCode() != null) {
                    resourceCodes.add(childMenu2.getResourceCode());
                }
            }
            String resourceCode = StringUtils.collectionToCommaDelimitedString(resourceCodes);
            if (StringUtils.isEmpty(resourceCode)) {
                childMenu1.setResourceCode("*");
            } else {
                childMenu1.setResourceCode(resourceCode);
            }
        }

    }

    // Translates relative URL prefixes through the menu tenant's C26007 dictionary across the
    // root, its children down to the third level and each first-level child's user menus; prefixes
    // already starting with http are left as they are, and at the third level they are also logged
    // as errors.
    private void setMenuFullUrl(Menu menu) {
        if (menu == null) {
            return;
        }
        List<DictItem> dictList = dictionaryService.findDictItemsByTenantId(menu.getTenantCode(), "C26007");
        Map<String, String> dictMap = new HashMap<String, String>();
        if (dictList != null && dictList.size() > 0) {
            for (DictItem obj : dictList) {
                dictMap.put(obj.getDictItem(), obj.getDictCaption());
            }
        }

        for (Menu childMenu1 : menu.getChildren()) {
            for (Menu childMenu2 : childMenu1.getChildren()) {
                for (Menu childMenu3 : childMenu2.getChildren()) {
                    if (childMenu3.getUrlPrefix() == null || childMenu3.getUrlPrefix().startsWith("http")) {
                        if (childMenu3.getUrlPrefix() != null && childMenu3.getUrlPrefix().startsWith("http")){
                            logger.error("菜单中不能直接配置http绝对路径，请使用字典统一配置。菜单代码={},菜单名称={},菜单URL={}",
                                    childMenu3.getMenuCode(),childMenu3.getMenuName(),childMenu3.getUrlPrefix());
                        }

                        continue;
                    }
                    if (dictMap.get(childMenu3.getUrlPrefix()) != null)
                        childMenu3.setUrlPrefix(dictMap.get(childMenu3.getUrlPrefix()));
                }
                if (childMenu2.getUrlPrefix() == null || childMenu2.getUrlPrefix().startsWith("http")) {
                    continue;
                }
                if (dictMap.get(childMenu2.getUrlPrefix()) != null)
                    childMenu2.setUrlPrefix(dictMap.get(childMenu2.getUrlPrefix()));
            }


            for (Menu userMenu : childMenu1.getUserMenus()) {
                if (userMenu.getUrlPrefix() == null || userMenu.getUrlPrefix().startsWith("http")) {
                    continue;
                }
                if (dictMap.get(userMenu.getUrlPrefix()) != null)
                    userMenu.setUrlPrefix(dictMap.get(userMenu.getUrlPrefix()));
            }

            if (childMenu1.getUrlPrefix() == null || childMenu1.getUrlPrefix().startsWith("http")) {
                continue;
            }
            if (dictMap.get(childMenu1.getUrlPrefix()) != null)
                childMenu1.setUrlPrefix(dictMap.get(childMenu1.getUrlPrefix()));

        }

        if (menu != null && menu.getUrlPrefix() != null && !menu.getUrlPrefix().startsWith("http")) {
            if (dictMap.get(menu.getUrlPrefix()) != null)
                menu.setUrlPrefix(dictMap.get(menu.getUrlPrefix()));
        }
    }

    // Returns the value of the first cookie named TOKEN, or null when the request carries no
    // cookies or none with that name.
    private String getSessionCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null || cookies.length == 0) {
            return null;
        }
        for (int i = 0; i < cookies.length; i++) {
            if ("TOKEN".equals(cookies[i].getName())) {
                return cookies[i].getValue();
            }
        }
        return null;
    }


    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/loadData")
    @ResponseBody
    public List<Menu> loadMenuData(
            @ModelAttribute("tenant") Tenant tenant,
            Model model,
            Page page) {
        // Assert.notNull throws IllegalArgumentException with this message when the tenant has no
        // mainMenu root.
        Menu mainMenu = menuService.loadTreeMenu(tenant.getTenantCode(), MAIN_MENU);
        Assert.notNull(mainMenu, "主菜单不存在!");
        List<Menu> menus = new ArrayList<Menu>();
        // Tree-grid rows are built only when the session tenant has no id; otherwise the empty
        // list is returned.
        if (tenant.getId() == null) {
            menus = menuService.loadTreeGridMenu(mainMenu);
        }
        return menus;
    }


    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/loadTreeMenu")
    @ResponseBody
    public Object loadTreeMenu(
            @ModelAttribute("tenant") Tenant tenant,
            @ModelAttribute("user") User user,
            @RequestParam(name = "menuId") Long menuId) {
        // Builds a checkable tree of the menus under menuId: tenant menus are indexed by referId
        // so a menu counts as assigned when a tenant menu refers to it, and menus whose resource
        // codes find no key in the map from Resource.listToMap are dropped along with their whole
        // subtree.
        Menu menu = menuService.loadTreeMenu(menuId);
        List<Menu> tenantMenus = menuService.findMenuByTenantId(tenant.getTenantCode());
        List<Resource> resources = resourceService.findResourcesByTenantId(tenant.getTenantCode());

        return buildZTree(Arrays.asList(menu), toReferMenuMap(tenantMenus), Resource.listToMap(resources));
    }

    /**
     * 查看ta树菜单
     *
     * @param taCode
     * @return
     */
    @RequestMapping("/tasystem/menu/loadTaTreeMenu")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<MenuIndexDTO> loadTaTreeMenu(@RequestParam(required = false, name = "taCode", defaultValue = "*") String taCode,
                                                    @RequestParam(required = false, name = "sysType", defaultValue = "*") String sysType,
                                                    HttpServletRequest request) {

        // Query for the session tenant filtered by taCode and sysType, both * when the request
        // omits them.
        Menu menu = new Menu();
        menu.setTenantCode(threadLocal.get().getTenantCode());
        menu.setTaCode(taCode);
        menu.setSysType(sysType);
        // When countClusterInstance reports zero or fewer instances the query also filters on
        // referId 1; a null count leaves referId unset.
        Integer count = menuService.countClusterInstance();
        if (count != null && count <= 0) {
            menu.setReferId(Long.parseLong("1"));
        }
        TaBaseQuery query = new TaBaseQuery(menu);
        ResultModel<List<Menu>> resultModel = menuService.findMenuTreeByTaCode(query);
        /**
         * 开发模式下，要区分菜单的链接
         */
        if ("dev".equals(BaseConfig.getConfig("hsta.serverMode", "prod"))) {
            String referer = request.getHeader("referer");
            String refererUrl = null;
            if (referer != null && referer.startsWith("http://localhost")) {
                // 获取协议+port部分
                int end = referer.indexOf("/", 10);
                refererUrl = referer.substring(0, end);
            }
            if (refererUrl != null) {
                List<Menu> menuList = resultModel.getData();
                // Absolute menu URLs are then rewritten onto that origin; menus are changed in
                // place inside the result model.
                this.handelDevMenuUrl(menuList, refererUrl);
            }
        }


            // The home URL list is built with the same steps as in workbenchTab, but the mainIndex
            // lookup uses this request's TA code.
            User user = userService.loadUser(threadLocal.get().getId());

            String userPortalUrl = getPortalUrlForIndex(user, taCode);
            userPortalUrl = userPortalUrl.trim();
            if (!userPortalUrl.startsWith("http")) {
            }
            userPortalUrl = fillIndexUrl(userPortalUrl);
            List<String> userPortalUrlTemps = new ArrayList<>();
            if (user.getUserPortalUrl() != null && user.getUserPortalUrl().startsWith("[")) {
                List<String> urlList = JSONArray.parseArray(user.getUserPortalUrl(), String.class);
                if (CollectionUtils.isEmpty(urlList)) {
                    userPortalUrlTemps.add(userPortalUrl);
                } else {
                    for (String url : urlList) {
                        userPortalUrlTemps.add(fillIndexUrl(url));
                    }
                }
            } else {
                userPortalUrlTemps.add(userPortalUrl);
            }
            List<String> userPortalUrlList = new ArrayList<>();
            for (String userUrl : userPortalUrlTemps) {
                if (userUrl.startsWith("http")) {
                    userPortalUrlList.add(userUrl);
                } else {
                    if (userUrl.startsWith("/tabase") || userUrl.startsWith("/em")) {
                        userPortalUrlList.add(userUrl);
                    } else {
                        userPortalUrlList.add("/em" + userUrl);
                    }
                }
            }

            List<String> userPortalUrlListDev = new ArrayList<>();
            MenuIndexDTO menuIndexDTO = new MenuIndexDTO();
            if (CollectionUtils.isNotEmpty(userPortalUrlListDev)) {
                menuIndexDTO.setPortalUrlList(userPortalUrlListDev);
            } else {
                menuIndexDTO.setPortalUrlList(userPortalUrlList);
            }
            //首页Url添加ta参数
            if (taCode != null && !taCode.contains("*")) {
                List<String> taUrlList = new ArrayList<>();
                for (String userUrl : menuIndexDTO.getPortalUrlList()) {
                    if (StringUtils.hasText(userUrl)) {
                        if (userUrl.contains("newTaCode")) {
                            taUrlList.add(userUrl);
                        } else {
                            if (userUrl.indexOf("?") > 0) {
                                userUrl += "&newTaCode=" + taCode;
                            } else {
                                userUrl += "?newTaCode=" + taCode;
                            }
                            taUrlList.add(userUrl);
                        }
                    }
                }
                menuIndexDTO.setPortalUrlList(taUrlList);
            }
            menuIndexDTO.setMenuList(resultModel.getData());
            // The DTO carries both the menu tree and the home URL list back in one response.
            return new ResultModel(menuIndexDTO);

    }

    // Walks the menu list depth-first, rewriting showUrl and urlPrefix of each menu and then
    // recursing into both its children and its user menus; a null or empty list ends the
    // recursion.
    public void handelDevMenuUrl(List<Menu> menuList, String refererUrl) {
        if (CollectionUtils.isNotEmpty(menuList)) {
            for (Menu menu : menuList) {
                menu.setShowUrl(this.replaceUrl(menu.getShowUrl(), refererUrl));
                menu.setUrlPrefix(this.replaceUrl(menu.getUrlPrefix(), refererUrl));
                // 如果有子菜单，递归处理子菜单
                this.handelDevMenuUrl(menu.getChildren(), refererUrl);
                this.handelDevMenuUrl(menu.getUserMenus(), refererUrl);
            }
        }
    }

    private String replaceUrl(String sourceUrl, String refererUrl) {
        if (org.apache.commons.lang3.StringUtils.isBlank(sourceUrl) || !sourceUrl.startsWith("http")) {
            return sourceUrl;
        }
        int sub = sourceUrl.indexOf("/", 10);
        return refererUrl + sourceUrl.substring(sub);
    }

    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/getRecentMenu")
    @ResponseBody
    public List<RecentMenuDTO> getRecentMenu(@ModelAttribute("user") User user,
                                             @RequestParam(required = false, value = "newTaCode") String taCode) {

        // Recent menus are looked up for the session user within the current tenant, narrowed by
        // newTaCode when given.
        SystemLog systemlog = new SystemLog();
        systemlog.setTenantCode(threadLocal.get().getTenantCode());
        systemlog.setUserId(Id.get(user));
        List<RecentMenuDTO> menuList = menuService.selectRecentMenu(systemlog, taCode);
        List<DictItem> dictList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "C26007");
        Map<String, String> dictMap = new HashMap<String, String>();
        if (dictList != null && dictList.size() > 0) {
            for (DictItem obj : dictList) {
                dictMap.put(obj.getDictItem(), obj.getDictCaption());
            }
        }

        // Same translation rule as the menu loaders: prefixes that are null or start with http are
        // skipped, others are replaced only when the dictionary has them.
        for (RecentMenuDTO recentMenuDTO : menuList) {
            if (recentMenuDTO.getUrlPrefix() == null || recentMenuDTO.getUrlPrefix().startsWith("http")) {
                continue;
            }
            if (dictMap.get(recentMenuDTO.getUrlPrefix()) != null) {
                recentMenuDTO.setUrlPrefix(dictMap.get(recentMenuDTO.getUrlPrefix()));
            }
        }
        return menuList;
    }

    // Indexes tenant menus by referId; when two tenant menus share a referId the later one in the
    // list wins.
    private Map<Long, Menu> toReferMenuMap(List<Menu> menuList) {
        Map<Long, Menu> menuMap = new HashMap<Long, Menu>();
        for (Menu menu : menuList) {
            menuMap.put(menu.getReferId(), menu);
        }
        return menuMap;
    }

    // Mirrors the menu tree into ZNode objects: referId holds the source menu id, id holds the
    // tenant menu id when a tenant menu refers to it, and checked marks that case. Children take
    // the parent node's id as parentId, so children of an unassigned node get whatever id that
    // node left unset.
    private List<ZNode> buildZTree(List<Menu> menus, Map<Long, Menu> menuMap, Map<String, Resource> resourceMap) {
        List<ZNode> zNodes = new ArrayList<ZNode>();
        for (Menu menu : menus) {
            if (!hasResourceCode(resourceMap, menu.getResourceCode())) {
                continue;
            }
            ZNode zNode = new ZNode();
            if (menuMap.containsKey(menu.getId())) {
                zNode.setId(menuMap.get(menu.getId()).getId());
            }

            zNode.setName(menu.getMenuName());
            zNode.setChecked(menuMap.containsKey(menu.getId()));
            zNode.setReferId(menu.getId());
            List<ZNode> children = buildZTree(menu.getChildren(), menuMap, resourceMap);
            for (ZNode childZNode : children) {
                childZNode.setParentId(zNode.getId());
            }
            zNode.setChildren(children);
            zNodes.add(zNode);
        }
        return zNodes;
    }

    // A null code always passes; otherwise the comma-separated codes are checked and any single
    // match passes, e.g. A,B passes when only B is a tenant resource.
    private boolean hasResourceCode(Map<String, Resource> resourceMap, String resourceCode) {
        if (resourceCode == null) {
            return true;
        }
        boolean flag = false;
        String[] resourceCodes = StringUtils.commaDelimitedListToStringArray(resourceCode);
        for (String str : resourceCodes) {
            if (resourceMap.containsKey(str)) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/assign")
    public void assignAction(@RequestParam("zNodes") String strZNodes, @ModelAttribute("tenant") Tenant tenant) {
        // The request parameter is a JSON array of ZNode objects, applied recursively for the
        // session tenant.
        List<ZNode> zNodes = JSONArray.parseArray(strZNodes, ZNode.class);
        assignMenus(tenant, zNodes);
    }

    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/addUserMenu")
    @ResponseBody
    public void addUserMenu(@RequestParam("menuId3") Long menuId3, @ModelAttribute("user") User user) {
        // Creates a user-menu link between the session user and menuId3 in the current tenant;
        // deleteUserMenu builds the same three fields to remove it.
        UserMenu userMenu = new UserMenu();
        userMenu.setTenantCode(threadLocal.get().getTenantCode());
        userMenu.setUserId(user.getId());
        userMenu.setMenuId(menuId3);
        menuService.createUserMenu(userMenu);
    }

    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/deleteUserMenu")
    @ResponseBody
    public void deleteUserMenu(@RequestParam("menuId3") Long menuId3, @ModelAttribute("user") User user) {
        UserMenu userMenu = new UserMenu();
        userMenu.setTenantCode(threadLocal.get().getTenantCode());
        userMenu.setUserId(user.getId());
        userMenu.setMenuId(menuId3);

        menuService.deleteUserMenu(userMenu);
    }

    // Processes nodes depth-first: a checked node copies code, name, url, order, resource code and
    // query string from its source menu, then is created when it has no id or modified when it has
    // one. The recursion into children runs before an unchecked node with an id is removed, so its
    // descendants are handled while it still exists.
    private void assignMenus(Tenant tenant, List<ZNode> zNodes) {
        for (ZNode zNode : zNodes) {
            if (zNode.getChecked()) {
                Menu referMenu = menuService.loadMenu(zNode.getReferId());
                Menu tenantMenu = new Menu();
                tenantMenu.setId(zNode.getId());
                tenantMenu.setTenantCode(tenant.getTenantCode());
                tenantMenu.setParentId(zNode.getParentId());
                tenantMenu.setReferId(zNode.getReferId());
                tenantMenu.setMenuCode(referMenu.getMenuCode());
                tenantMenu.setMenuName(referMenu.getMenuName());
                tenantMenu.setUrl(referMenu.getUrl());
                tenantMenu.setOrderNum(referMenu.getOrderNum());
                tenantMenu.setResourceCode(referMenu.getResourceCode());
                tenantMenu.setQueryString(referMenu.getQueryString());
                if (zNode.getId() == null) {
                    menuService.createMenu(tenantMenu);
                    // The new id is found by reloading through tenant and menu code, so the code
                    // is expected to identify one menu in the tenant; that id becomes the
                    // children's parentId before they are processed.
                    Menu currMenu = menuService.loadMenu(tenant.getTenantCode(), referMenu.getMenuCode());
                    for (ZNode node : zNode.getChildren()) {
                        node.setParentId(currMenu.getId());
                    }
                } else {
                    menuService.modifyMenu(tenantMenu);
                }
            }
            assignMenus(tenant, zNode.getChildren());

            if (!zNode.getChecked() && zNode.getId() != null) {
                menuService.removeMenu(zNode.getId());
            }
        }
    }

    @RequiresPermissions("default:view")
    @RequestMapping("/system/menu/editMenuOrder")
    @ResponseBody
    public void editUserMenuOrderAction(@RequestBody Map parameter) {
        // The JSON request body is passed on as a raw map to menuService.editUserMenuOrderAction.
        menuService.editUserMenuOrderAction(parameter);
    }

    @RequiresPermissions("default:view")
    @RequestMapping("/workbench/portal")
    public void listView(@ModelAttribute("tenant") Tenant tenant, Model model) {
        // Same mainIndex and dictionary steps as getPortalUrlForIndex but without a TA code, and
        // the dictionary is read with the menu's own tenant code; when neither the menu nor
        // portal.url gives a URL, the page gets /portal/version instead of the task list.
        Menu indexMenu = menuService.loadTreeMenu(tenant.getTenantCode(), "mainIndex");
        if (indexMenu != null) {
            if (StringUtils.hasText(indexMenu.getUrlPrefix()) && !indexMenu.getUrlPrefix().startsWith("http")) {
                List<DictItem> dictList = dictionaryService.findDictItemsByTenantId(indexMenu.getTenantCode(), "C26007");
                Map<String, String> dictMap = new HashMap<String, String>();
                if (dictList != null && dictList.size() > 0) {
                    for (DictItem obj : dictList) {
                        dictMap.put(obj.getDictItem(), obj.getDictCaption());
                    }
                }
                if (dictMap.get(indexMenu.getUrlPrefix()) != null) {
                    indexMenu.setUrlPrefix(dictMap.get(indexMenu.getUrlPrefix()));
                }
            }

        }

        if (indexMenu != null && indexMenu.getUrlWithQueryString() != null) {
            String mainIndex = indexMenu.getUrlWithQueryString();
            model.addAttribute("portalUrl", mainIndex);
        } else if (portalUrl != null && !"".equals(portalUrl)) {
            model.addAttribute("portalUrl", portalUrl);
        } else {
            model.addAttribute("portalUrl", "/portal/version");
        }
    }

    /**
     * 首页排序
     *
     * @param tenant
     * @param model
     */
    @RequiresPermissions("default:view")
    @RequestMapping("/tasystem/homeSetting/list")
    public void homeSetting(@ModelAttribute("tenant") Tenant tenant, Model model) {
    }

    /**
     * 配置列表页面
     *
     * @param tenant
     * @param model
     */
    @RequiresPermissions("default:view")
    @RequestMapping("/tasystem/configInfo/list")
    public void configInfo(@ModelAttribute("tenant") Tenant tenant, Model model) {
        // Both flags are read for the * tenant and default to 0.
        String pkgNameEnable = ParamUtils.getParamValue("*", "pkgNameEnable","0");
        model.addAttribute("pkgNameEnable",pkgNameEnable);
        String versionEnable = ParamUtils.getParamValue("*", "versionEnable","0");
        model.addAttribute("versionEnable",versionEnable);
        // Application names come from redisUtil.sGet with hsta:app: and appNames and reach the
        // page as a JSON array string.
        Set<Object> appName = redisUtil.sGet("hsta:app:", "appNames");
        model.addAttribute("appNameList",JSONArray.toJSONString(appName));
        // The version is read through BaseConfig at request time rather than from the appVersion
        // field.
        model.addAttribute("appVersion" , BaseConfig.getConfig("app.version"));
    }


    @RequiresPermissions("default:view")
    @RequestMapping("/tasystem/test/post-test")
    public void postTest(@ModelAttribute("tenant") Tenant tenant, Model model) {
    }

    // Appends menuflag=1 with & when the URL already has a ? and with ? otherwise, so /home
    // becomes /home?menuflag=1 and /home?a=1 becomes /home?a=1&menuflag=1; null or blank input is
    // returned unchanged.
    private String fillIndexUrl(String url) {
        if (!StringUtils.hasText(url)) {
            return url;
        }
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "menuflag=1";
        return url;
    }

    @RequestMapping("/portal/reflashPageDesigner")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<Boolean> reflashPageDesigner() {
        // The session bean is read on the request thread and handed to the new thread inside the
        // parameter object; the handler returns false right away without waiting, and an exception
        // thrown by the refresh never reaches the caller.
        SessionBean sessionBean = threadLocal.get();
        TaBaseParameter<Null> taBaseParameter = new TaBaseParameter<Null>();
        taBaseParameter.setSessionBean(sessionBean);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                appConfigService.reflashPageDesigner(taBaseParameter);
            }
        });
        thread.start();
        return new ResultModel<>(false);
    }

    @RequestMapping(value = "/server/tblogin", method = RequestMethod.GET)
    public void tblogin(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The target is a server-root path starting with /em, so it does not depend on the request
        // or on this application's context path.
        response.sendRedirect("/em/workbench-tab.html");
    }

}
