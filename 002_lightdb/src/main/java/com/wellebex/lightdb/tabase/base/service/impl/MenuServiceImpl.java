/*
 * Reads and writes menu records, builds flat menu rows into trees, filters them by the current
 * user's roles and permissions, and links pinned user menus, role menus, hidden components and
 * custom home layouts. Nearly every public method first points DBContextHolder at the "default"
 * data source, so this thread-bound routing is set before the DAO call that follows. Trees are
 * built in two ways: loadTree issues one child query per level, while reviseMenuList and
 * reviseMenuListWidthMain regroup a flat list in memory by parentId. The session user comes from
 * the inherited threadLocal session bean, and the permission list comes from Redis under
 * "hsta:user:auth:". Methods that read either one need a request context with a logged-in session.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.config.TACustomProperties;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentMapper;
import com.wellebex.lightdb.pagedesinger.mapper.TabTemplateMapper;
import com.wellebex.lightdb.pagedesinger.model.ComponentExample;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.pagedesinger.model.TabTemplateExample;
import com.wellebex.lightdb.tabase.base.dto.DivHomeMenuDto;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.dto.RecentMenuDTO;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.RoleResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.SysRoleMenuMapper;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.mapper.UserMenuDao;
import com.wellebex.lightdb.tabase.base.model.DivMenu;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.RoleResource;
import com.wellebex.lightdb.tabase.base.model.SysRoleMenu;
import com.wellebex.lightdb.tabase.base.model.UserMenu;
import com.wellebex.lightdb.tabase.base.model.UserRole;
import com.wellebex.lightdb.tabase.base.service.MenuService;
import com.wellebex.lightdb.tabase.base.service.RoleService;
import com.wellebex.lightdb.tabase.base.service.SystemLogService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.service.InternalMenuService;
import com.wellebex.lightdb.utils.HttpContextUtils;
import com.wellebex.lightdb.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Spring bean that all menu operations go through; state is limited to injected DAOs and services,
 * so per-call data lives in locals and in the Menu objects passed around.
 */
@Component
public class MenuServiceImpl extends BusinessService implements MenuService {
    /**
     * Main DAO for menu rows, and also for pinned user menus, recent menus, home layout entries
     * and menu path ids; it can be replaced through setMenuDao.
     */
    @Autowired
    private MenuDao menuDao;

    @Autowired
    private UserMenuDao userMenuDao;

    /**
     * Used for single-menu lookups by id or by tenant and code in loadMenu, loadMenuWithChildren
     * and selectMenuChildren.
     */
    @Autowired
    private InternalMenuService internalMenuService;

    /**
     * Its menu URL map is merged over the C26007 dictionary in findMenuByTaCode, so a configured
     * prefix wins over a dictionary entry with the same key.
     */
    @Autowired
    private TACustomProperties TACustomProperties;

    /**
     * 页面分离模板数据库操作类。
     */
    @Autowired
    private TabTemplateMapper tabTemplateMapper;

    /**
     * 组件数据库操作类。
     */
    @Autowired
    private ComponentMapper componentMapper;

    /**
     * 角色权限数据库操作类。
     */
    @Autowired
    private RoleResourceDao roleResourceDao;

    /**
     * 角色服务类。
     */
    @Autowired
    private RoleService roleService;

    /**
     * Holds each user's custom home layout JSON, read by loadUserDivHomeMenu and written by
     * updateUserDivHomeMenu.
     */
    @Autowired
    private UserDao userDao;

    /**
     * Role-to-menu link table, replaced as a whole per role in bathSaveRoleMenu.
     */
    @Autowired
    private SysRoleMenuMapper sysRoleMenuMapper;

    /**
     * Supplies the session user's roles, which scope the menu queries in findMenuByTenantId and
     * findMenuByTaCode.
     */
    @Autowired
    private UserService userService;

    @Autowired
    private SystemLogService systemLogService;

    @Override
    public void createMenu(Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.insert(menu);
    }

    /**
     * Inserts the menu and then each descendant depth-first. Each insert must fill in the
     * generated id, because that id becomes the parentId of every child before the child itself is
     * inserted.
     */
    public void createTreeMenu(Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.insert(menu);
        // Stops with IllegalArgumentException when the insert left the id empty; otherwise the
        // children would be saved without a parent link.
        Assert.notNull(menu.getId());
        // getChildren must return a non-null list here, even for leaves, or the recursion fails.
        for (Menu child : menu.getChildren()) {
            child.setParentId(menu.getId());
            createTreeMenu(child);
        }
    }

    /**
     * Insert-if-absent: loadUserMenu is run with the same UserMenu as its filter, and the row is
     * written only when that lookup returns no menu. A duplicate call therefore inserts nothing.
     */
    @Override
    public void createUserMenu(UserMenu userMenu) {
        DBContextHolder.setTargetDataSource("default");
        if (loadUserMenu(userMenu).size() < 1) {
            userMenuDao.insert(userMenu);
        }
    }

    @Override
    public void deleteUserMenu(UserMenu userMenu) {
        DBContextHolder.setTargetDataSource("default");
        userMenuDao.delete(userMenu);
    }

    /**
     * Returns the menus linked by the user-menu filter; createUserMenu uses the result size as an
     * existence check.
     */
    public List<Menu> loadUserMenu(UserMenu userMenu) {
        DBContextHolder.setTargetDataSource("default");
        return menuDao.selectMenuByUserMenu(userMenu);
    }

    /**
     * Pages through the tenant's menus with menuCode fixed to mainMenu. The page number, size and
     * count flag come from the caller's Page, which is filled in and returned.
     */
    @Override
    public Page<Menu> findRootMenuByTenantId(Page<Menu> page, String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("tenantCode", tenantCode);
        parameter.put("menuCode", "mainMenu");
        return getPageData(page, parameter);
    }

    /**
     * Builds an example menu from tenant and code. Zero rows give null, one row is returned, and
     * more than one row throws IllegalArgumentException instead of picking one.
     */
    @Override
    public Menu loadMenu(String tenantCode, String code) {
        DBContextHolder.setTargetDataSource("default");
        Menu menu = Menu.exampleOf(tenantCode, code);
        List<Menu> results = menuDao.selectByExample(menu);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        } else {
            return results.size() == 1 ? results.get(0) : null;
        }
    }

    /**
     * Same zero/one/many rule as loadMenu, with taCode added to the example so a code is matched
     * within one taCode.
     */
    @Override
    public Menu loadTaMenu(String tenantCode, String code, String taCode){
        DBContextHolder.setTargetDataSource("default");
        Menu menu = Menu.exampleOf(tenantCode, code);
        menu.setTaCode(taCode);
        List<Menu> results = menuDao.selectByExample(menu);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        } else {
            return results.size() == 1 ? results.get(0) : null;
        }
    }

    /**
     * Same zero/one/many contract as loadMenu, but the query goes through selectByExample2.
     */
    public Menu loadMenu2(String tenantCode, String code) {
        DBContextHolder.setTargetDataSource("default");
        Menu menu = Menu.exampleOf(tenantCode, code);
        List<Menu> results = menuDao.selectByExample2(menu);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        } else {
            return results.size() == 1 ? results.get(0) : null;
        }
    }

    /**
     * Finds the root row by tenant and menuCode, then reloads it by id so the menu is returned
     * with its whole subtree. Returns null when no row matches.
     */
    @Override
    public Menu loadTreeMenu(String tenantCode, String code) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("tenantCode", tenantCode);
        parameter.put("menuCode", code);
        Menu menu = menuDao.selectByTenantIdAndCode(parameter);
        if (menu == null) {
            return null;
        } else {
            return loadTreeMenu(menu.getId());
        }
    }

    /**
     * Loads one menu and fills in its descendants level by level through loadTree. The map starts
     * with the root so that first-level children can find their parent. Returns null when the id
     * has no row.
     */
    @Override
    public Menu loadTreeMenu(Long menuId) {
        DBContextHolder.setTargetDataSource("default");
        Menu menu = menuDao.select(menuId);
        if (menu != null) {
            Map<Long, Menu> menuMap = new LinkedHashMap<Long, Menu>();
            menuMap.put(menu.getId(), menu);
            List<Menu> parents = Arrays.asList(menu);
            loadTree(menuMap, parents);
        }
        return menu;
    }

    /**
     * Attaches only the direct children; grandchildren are not loaded, unlike loadTreeMenu.
     * Children are appended to whatever list the loaded menu already holds.
     */
    public Menu loadMenuWithChildren(Long menuId) {
        // 设置数据源为默认
        DBContextHolder.setTargetDataSource("default");
        Menu menu = internalMenuService.loadMenu(menuId);
        if (menu != null) {
            List<Menu> children = menuDao.selectChildren(menu.getId());
            menu.getChildren().addAll(children);
        }
        return menu;
    }

    /**
     * Single level, as in the id version. Here the code goes into the parameter map under the key
     * 'code', and a missing root gives null.
     */
    public Menu loadMenuWithChildren(String tenantCode, String code) {
        // 设置数据源为默认
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap<String, Object>(16);
        parameter.put("tenantCode", tenantCode);
        parameter.put("code", code);
        Menu menu = menuDao.selectByTenantIdAndCode(parameter);
        if (menu != null) {
            List<Menu> children = menuDao.selectChildren(menu.getId());
            menu.getChildren().addAll(children);
        }
        return menu;
    }

    /**
     * Loads the subtree under the given menu and flattens it in pre-order through buildGrid, so
     * each parent comes before its descendants. Example: A with children B (which has C) and D
     * gives A, B, C, D. The menu must carry an id, and its children list is filled in place.
     */
    @Override
    public List<Menu> loadTreeGridMenu(Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        Map<Long, Menu> menuMap = new LinkedHashMap<Long, Menu>();
        menuMap.put(menu.getId(), menu);
        List<Menu> parents = Arrays.asList(menu);
        loadTree(menuMap, parents);
        return buildGrid(parents);
    }

    /**
     * Returns the tenant's flat menu rows limited to the roles of the session user. The user id is
     * read from the thread-local session bean, so a request context is required.
     */
    @Override
    public List<Menu> findMenuByTenantId(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("tenantCode", tenantCode);
        List<UserRole> selectRoleList = userService.findUserRolesByTenantIdAndUserId(tenantCode,
                threadLocal.get().getSessionBean().getId());
        parameter.put("roleIds", selectRoleList);
        return menuDao.selectByTenantId(parameter);
    }

    /**
     * Loads the flat menus that the session user's roles allow for one or more taCodes and fills
     * each row's showUrl. Prefix keys are resolved through the C26007 dictionary merged with the
     * configured menu URLs. The result never contains mainMenu, and in deploy mode 0 it also
     * leaves out keepalivedLog and lemRepmgr.
     */
    public ResultModel<List<Menu>> findMenuByTaCode(TaBaseQuery<Menu> param) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("tenantCode", param.getData().getTenantCode());

        //判断传的TaCode是多个，还是单个。
        if(param.getData().getTaCode().contains(",")){
            String[] taCodeList = param.getData().getTaCode().split(",");
            parameter.put("taCodeList", taCodeList);
        }else {
            parameter.put("taCode", param.getData().getTaCode());
        }
        parameter.put("referId",param.getData().getReferId());
        // Builds a lookup from prefix key to prefix value using the dictionary entry keys and
        // names; a null or empty dictionary leaves the map empty.
        List<DictEntry> dictList = DictUtils.getDictList("C26007");
        Map<String, String> dictMap = new HashMap();
        if (dictList != null && dictList.size() > 0) {
            for (DictEntry obj : dictList) {
                dictMap.put(obj.getKey(), obj.getName());
            }
        }
        // putAll runs after the dictionary is loaded, so configured entries overwrite dictionary
        // entries that share a key.
        if (TACustomProperties.getMenuUrl() != null)
            dictMap.putAll(TACustomProperties.getMenuUrl());
        //读取部署模式
        String clusterMode = HttpContextUtils.requestParam("deployMode", "0");
        // The user's roles are passed as roleIds, so the query returns only menus reachable
        // through those roles.
        List<UserRole> selectRoleList = userService.findUserRolesByTenantIdAndUserId(param.getData().getTenantCode(),
                threadLocal.get().getSessionBean().getId());
        parameter.put("roleIds", selectRoleList);
        List<Menu> list = menuDao.selectByTenantId(parameter);
        for (Iterator<Menu> it = list.iterator(); it.hasNext(); ) {
            Menu item = it.next();
            //部署模式为0时，去除keepalivedLog和lemRepmgr两个菜单
            if ("0".equals(clusterMode)) {
                String[] excludeMenus = StringUtils.split("keepalivedLog,lemRepmgr", ",");
                if (ArrayUtils.isNotEmpty(excludeMenus)) {
                    List<String> excludeMenuCodeList = Arrays.asList(excludeMenus);
                    if (CollectionUtils.isNotEmpty(excludeMenuCodeList) && excludeMenuCodeList.contains(item.getMenuCode())) {
                        it.remove();
                    }
                }
            }
            // mainMenu is the root row, and it is taken out before any URL work.
            if (StringUtils.equals("mainMenu", item.getMenuCode())) {
                it.remove();
                continue;
            }
            // Rows whose URL is blank or '#' are kept, but their showUrl stays unset.
            if (StringUtils.isBlank(item.getUrl()) || StringUtils.equals(item.getUrl(), "#")) {
                continue;
            }
            // showUrl is built as prefix + url + optional ?queryString + newTaCode marker.
            // Example: prefix key P mapped to B, url '/x', queryString 'a=1' and taCode 'T' give
            // 'B/x?a=1&newTaCode=T'.
            String showUrl = "";
            if (StringUtils.isNotBlank(item.getUrlPrefix())) {
                // An absolute prefix is logged as an error but still used as it is, and urlPrefix
                // on the item stays unchanged.
                if (item.getUrlPrefix().startsWith("http")) {
                    logger.error("菜单中不能直接配置http绝对路径，请使用字典统一配置。菜单代码={},菜单名称={},菜单URL={},菜单id={}", item.getMenuCode(), item.getMenuName(), item.getUrlPrefix(), item.getId());
                    showUrl += item.getUrlPrefix();
                } else {
                    // A relative prefix that is missing from the map adds nothing, so showUrl
                    // starts with the bare url. When the prefix is found, the item's urlPrefix is
                    // replaced by the resolved value.
                    if (dictMap.get(item.getUrlPrefix()) != null) {
                        showUrl += dictMap.get(item.getUrlPrefix());
                        item.setUrlPrefix(dictMap.get(item.getUrlPrefix()));
                    }
                }
            }
            showUrl += item.getUrl();
            if (StringUtils.isNotBlank(item.getQueryString())) {
                showUrl += "?" + item.getQueryString();
            }
            // A blank taCode or '*' adds no marker. Otherwise newTaCode is joined with '&' when a
            // '?' is already present and with '?' when it is not.
            if (StringUtils.isNotBlank(item.getTaCode()) && !StringUtils.equals(item.getTaCode(), "*")) {
                if (showUrl.contains("?")) {
                    showUrl += "&newTaCode=" + item.getTaCode();
                } else {
                    showUrl += "?newTaCode=" + item.getTaCode();
                }
            }
            if (StringUtils.isNotBlank(showUrl)) {
                item.setShowUrl(showUrl);
            }
        }
        return new ResultModel<List<Menu>>(list);
    }

    /**
     * Turns the role-filtered flat list into a forest in place: rows whose parent is in the list
     * move under that parent, and the rest stay at the top level.
     */
    public List<Menu> findMenuTreeByTenantCode(String tenantCode) {
        List<Menu> menuList = findMenuByTenantId(tenantCode);
        reviseMenuList(menuList);
        return menuList;
    }

    @Override
    public List<MenuDto> findMenuAllByTenantCode(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        List<Menu> menuList = findMenuTreeByTenantCode(tenantCode);
        List<MenuDto> dtoList = new ArrayList<>();
        fixMenu(menuList, dtoList, new ArrayList<>(), -1);
        return dtoList;
    }

    // 将菜单树展开为带层级和上级菜单id的列表
    private void fixMenu(List<Menu> menuList, List<MenuDto> dtoList, List<Long> menuIds, int parentLevel) {
        // menuIds holds the ancestor ids, top first. Index 0 (the top-level menu) is not copied,
        // and indexes 1 to 3 fill menuId1 to menuId3. Example: for path R > A > B > C, menuIds at
        // C is [R, A, B], so menuId1 = A, menuId2 = B and the level is 3.
        for (Menu menu : menuList) {
            MenuDto dto = new MenuDto();
            dto.setId(menu.getId());
            dto.setMenuCode(menu.getMenuCode());
            dto.setMenuName(menu.getMenuName());
            dto.setResourceCode(menu.getResourceCode());
            dto.setMenuUrl(menu.getUrlWithQueryStringRelative());
            dto.setMenuId(menu.getId());
            dto.setMenuLevel(parentLevel + 1);
            dto.setUrlPrefix(menu.getUrlPrefix());
            if (menuIds.size() > 1) {
                dto.setMenuId1(menuIds.get(1));
            }
            if (menuIds.size() > 2) {
                dto.setMenuId2(menuIds.get(2));
            }
            if (menuIds.size() > 3) {
                dto.setMenuId3(menuIds.get(3));
            }
            dtoList.add(dto);
            // The path is copied for each child call, so siblings do not see each other's ids, and
            // deeper levels only extend their own copy.
            List<Long> nextIds = new ArrayList<>();
            for (Long mid : menuIds) {
                nextIds.add(mid);
            }
            nextIds.add(menu.getId());
            fixMenu(menu.getChildren(), dtoList, nextIds, parentLevel + 1);
        }
    }

    /**
     * Builds the permitted menu forest below a root code. A null or empty authList returns an
     * empty list without any query. Top-level entries are kept only when their menuCode ends with
     * rootMenuCode; then resource codes are rolled up, branches with no granted code are pruned,
     * and pinned user menus are attached.
     */
    public List<Menu> findMenuTreeByTenantCode(String tenantCode, String rootMenuCode, Long userId,
            List<String> authList) {
        DBContextHolder.setTargetDataSource("default");
        if (authList != null && authList.size() != 0) {
            List<Menu> menuList = findMenuByTenantId(tenantCode);
            reviseMenuList(menuList);
            for (Iterator<Menu> it = menuList.iterator(); it.hasNext();) {
                Menu menu = it.next();
                // The match uses endsWith rather than equality, so every top-level code that ends
                // with the root code's text is kept.
                if (!menu.getMenuCode().endsWith(rootMenuCode)) {
                    it.remove();
                }
            }
            // The returned set is ignored. The call is made because it fills each menu's
            // resourceCodeSet, which removeAuthWithOut reads next; with the order swapped, every
            // menu would be removed.
            getResourceCodeSet(menuList);
            removeAuthWithOut(menuList, authList);
            userMenuAdd(tenantCode, userId, menuList);
            return menuList;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the longTaCode dictionary entries for which the session user sees at least one menu.
     * Each entry runs the full findMenuTreeByTaCode with tenant '*', which includes a database
     * query and a Redis read per entry.
     */
    public ResultModel<List<DictEntry>> findTaCodes(TaBaseQuery<Null> param) {
        List<DictEntry> taCodeList = new ArrayList<>();
        List<DictEntry> taList = DictUtils.getDictList("longTaCode");
        if (CollectionUtils.isNotEmpty(taList)) {
            for (DictEntry dictEntry : taList) {
                Menu menu = new Menu();
                menu.setTenantCode("*");
                menu.setTaCode(dictEntry.getKey());
                TaBaseQuery<Menu> query = new TaBaseQuery<Menu>(menu);
                ResultModel<List<Menu>> menuResult = findMenuTreeByTaCode(query);
                if (CollectionUtils.isNotEmpty(menuResult.getData())) {
                    taCodeList.add(dictEntry);
                }
            }
        }
        return new ResultModel<List<DictEntry>>(taCodeList);
    }

    @Override
    public ResultModel<List<Menu>> findMenuTreeByTaCode(TaBaseQuery<Menu> param) {
        // Loads the flat menus with URLs, drops those whose single resource code is not granted,
        // regroups them into a tree that keeps only branches at least two levels deep, and
        // attaches the user's pinned menus.
        DBContextHolder.setTargetDataSource("default");
        // 查询所有菜单
        ResultModel<List<Menu>> menuResultModel = findMenuByTaCode(param);
        List<Menu> menuList = menuResultModel.getData();

        List<String> authList = null;
        //获取用户权限列表
        //读取当前用户的权限
        Object obj = redisUtil.get("hsta:user:auth:", threadLocal.get().getSessionBean().getId().toString());
        if (obj == null || "null".equals(obj)) {
            logger.warn("用户{}无权限信息", threadLocal.get().getSessionBean().getId());
        } else {
            authList = JsonUtils.json2ListAppointed(obj.toString(), String.class);
            if (CollectionUtils.isNotEmpty(authList)) {
            }
        }
        //判断权限
        Set<String> authSet = authList == null ? new HashSet<>() : new HashSet<>(authList);
        for (Iterator<Menu> it = menuList.iterator(); it.hasNext();){
            Menu menu = it.next();
            // Menus with a blank resourceCode, or one that contains a comma, pass unchecked. For
            // taCode '*' the plain code must be granted; otherwise the grant must be
            // 'code:taCode', so resource R under taCode T needs 'R:T'.
            if (!StringUtils.isBlank(menu.getResourceCode()) && !menu.getResourceCode().contains(",")) {
                if (StringUtils.equals(menu.getTaCode(), "*")) {
                    if (!authSet.contains(menu.getResourceCode())) {
                        it.remove();
                    }
                } else {
                    if (!authSet.contains(menu.getResourceCode() + ":" + menu.getTaCode())) {
                        it.remove();
                    }
                }
            }
        }

        // 修补多级关系
        reviseMenuListWidthMain(menuList);
        // User and tenant come from the session bean, not from param, so the pinned menus are
        // always the current user's own.
        Long userId = threadLocal.get().getSessionBean().getId();
        String tenantCode = threadLocal.get().getSessionBean().getTenantCode();
        userMenuAddNoMainMenu(tenantCode, userId, menuList); // 加入自定义菜单
        return new ResultModel<List<Menu>>(menuList);
    }

    /**
     * Loads the user's pinned menus and computes their showUrl with the same rules as
     * findMenuByTaCode, except that it uses only the dictionary (no configured menu URLs) and
     * applies no deploy-mode filter. It then distributes the pins over the top-level entries of
     * menuList.
     */
    private void userMenuAddNoMainMenu(String tenantCode, Long userId, List<Menu> menuList) {
        // 根据用户查询菜单
        UserMenu userMenu = new UserMenu();
        userMenu.setTenantCode(tenantCode);
        userMenu.setUserId(userId);
        List<Menu> userMenuList = menuDao.selectMenuByUserMenu(userMenu);
        List<DictEntry> dictList = DictUtils.getDictList("C26007");
        Map<String, String> dictMap = new HashMap();
        if (dictList != null && dictList.size() > 0) {
            for (DictEntry obj : dictList) {
                dictMap.put(obj.getKey(), obj.getName());
            }
        }
        for (Iterator<Menu> it = userMenuList.iterator(); it.hasNext();){
            Menu item = it.next();
            if (StringUtils.equals("mainMenu", item.getMenuCode())) {
                it.remove();
                continue;
            }
            if (StringUtils.isBlank(item.getUrl()) || StringUtils.equals(item.getUrl(), "#")) {
                continue;
            }
            String showUrl = "";
            if (StringUtils.isNotBlank(item.getUrlPrefix())) {
                if (item.getUrlPrefix().startsWith("http")) {
                    logger.error("菜单中不能直接配置http绝对路径，请使用字典统一配置。菜单代码={},菜单名称={},菜单URL={},菜单id={}", item.getMenuCode(), item.getMenuName(), item.getUrlPrefix(), item.getId());
                    showUrl += item.getUrlPrefix();
                } else {
                    if (dictMap.get(item.getUrlPrefix()) != null) {
                        showUrl += dictMap.get(item.getUrlPrefix());
                        item.setUrlPrefix(dictMap.get(item.getUrlPrefix()));
                    }
                }
            }
            showUrl += item.getUrl();
            if (StringUtils.isNotBlank(item.getQueryString())) {
                showUrl += "?" + item.getQueryString();
            }
            if (StringUtils.isNotBlank(item.getTaCode()) && !StringUtils.equals(item.getTaCode(), "*")) {
                if (showUrl.contains("?")) {
                    showUrl += "&newTaCode=" + item.getTaCode();
                }else{
                    showUrl += "?newTaCode=" + item.getTaCode();
                }
            }
            if (StringUtils.isNotBlank(showUrl)) {
                item.setShowUrl(showUrl);
            }
        }
        fixMenuUser(menuList, userMenuList);
    }

    public void userMenuAdd(String tenantCode, Long userId, List<Menu> menuList) {
        // 根据用户查询菜单
        UserMenu userMenu = new UserMenu();
        userMenu.setTenantCode(tenantCode);
        userMenu.setUserId(userId);
        List<Menu> userMenuList = menuDao.selectMenuByUserMenu(userMenu);
        for (Menu menu : menuList) {
            fixMenuUser(menu.getChildren(), userMenuList);
        }
    }

    /**
     * For each menu, collects the ids of its subtree and moves every pinned menu whose id is in
     * that set from userMenuList into the menu's userMenus. Because matches are removed, each pin
     * lands under the first matching menu in list order, and the loop stops once the list is
     * empty. Menus with no match keep their userMenus as they were.
     */
    public void fixMenuUser(List<Menu> menuList, List<Menu> userMenuList) {
        for (Menu menu : menuList) {
            if (userMenuList.size() == 0) {
                break;
            }
            // 获取所有子菜单Id
            Set<Long> menuIdSet = new HashSet<>();
            getAllChildrenMenuId(menu, menuIdSet);
            List<Menu> dingList = new ArrayList<>();
            for (Iterator<Menu> it = userMenuList.iterator(); it.hasNext();){
                Menu item = it.next();
                if (menuIdSet.contains(item.getId())) {
                    dingList.add(item);
                    it.remove();
                }
            }
            if (dingList.size() > 0) {
                menu.setUserMenus(dingList);
            }
        }
    }

    /**
     * Adds the menu's own id and all descendant ids depth-first; a null or empty children list
     * ends the branch.
     */
    public void getAllChildrenMenuId(Menu menu, Set<Long> menuIdSet) {
        menuIdSet.add(menu.getId());
        if (menu.getChildren() == null || menu.getChildren().size() <= 0) {
            return;
        }
        for (Menu child : menu.getChildren()) {
            getAllChildrenMenuId(child, menuIdSet);
        }
    }

    public void userMenuAdd(List<Menu> menuList, List<Menu> userMenuList) {

    }

    /**
     * Computes bottom-up which resource codes a subtree needs. When the children's union is
     * non-empty, it becomes the menu's set and the menu's own resourceCode is ignored; otherwise
     * the menu's own comma-separated codes are used. Example: children with codes 'a,b' and 'c'
     * give their parent {a, b, c}.
     */
    public Set<String> getResourceCodeSet(List<Menu> menuList) {
        Set<String> ret = new HashSet<>();
        for (Menu menu : menuList) {
            Set<String> s = getResourceCodeSet(menu.getChildren());
            if (s != null && !s.isEmpty()) {
                // 有子，则赋给子集的集合
                menu.setResourceCodeSet(s);
                ret.addAll(s);
            } else {
                // 叶子有几个`,`
                if (StringUtils.isNotEmpty(menu.getResourceCode())) {
                    // Codes are split on commas without trimming, so 'a, b' yields 'a' and ' b'. A
                    // menu with an empty code keeps its previous set and adds nothing to the
                    // union.
                    String[] ss = menu.getResourceCode().split(",");
                    Set<String> a = new HashSet<String>(Arrays.asList(ss));
                    menu.setResourceCodeSet(a);
                    ret.addAll(menu.getResourceCodeSet());
                }
            }
        }
        return ret;
    }

    /**
     * 去除没有用户的权限
     */
    public void removeAuthWithOut(List<Menu> menuList, List<String> authList) {
        // A menu stays when any granted code is in its resourceCodeSet, and then its children are
        // checked the same way. A menu whose set is null is removed, which is why
        // getResourceCodeSet must run first.
        for (Iterator<Menu> it = menuList.iterator(); it.hasNext();){
            Menu item = it.next();
            boolean hasAuth = false;
            for (String auth : authList) {
                if (item.getResourceCodeSet() != null && item.getResourceCodeSet().contains(auth)) {
                    hasAuth = true;
                    break;
                }
            }
            if (hasAuth) {
                // 有权限往下继续
                removeAuthWithOut(item.getChildren(), authList);
            } else {
                // 没有权限直接去除
                it.remove();
            }
        }
    }

    public void fox() {
        Set<String> a = new HashSet<>();
        Set<String> b = new HashSet<>();
        Collection intersection = CollectionUtils.intersection(a, b);
        intersection.isEmpty();// 交集为不为空
        a.contains(b);

    }

    /**
     * Regroups a flat list into a forest in place. Each row whose parentId belongs to another row
     * in the list is appended to that parent's children and removed from the list. Rows with a
     * null or absent parent stay at the top level. Row order does not matter because all rows are
     * indexed before any move.
     */
    public void reviseMenuList(List<Menu> menuList) {
        Map<Long, Menu> map = new HashMap<>();
        for (Menu menu : menuList) {
            map.put(menu.getId(), menu);
        }
        for (Iterator<Menu> it = menuList.iterator(); it.hasNext();){
            Menu item = it.next();
            if ((item.getParentId() == null || map.get(item.getParentId()) == null)) {
                continue;
            }
            map.get(item.getParentId()).getChildren().add(item);
            it.remove();
        }
    }

    /**
     * Like reviseMenuList, except that mainMenu rows are never used as parents and never moved.
     * After regrouping, top-level menus without children are removed, then every second-level
     * child without children of its own, then top-level menus left empty. Example: top A with leaf
     * B and C (which has D) keeps A > C > D, and a top-level leaf E is dropped.
     */
    private void reviseMenuListWidthMain(List<Menu> menuList) {
        Map<Long, Menu> map = new HashMap<>();
        for (Menu menu : menuList) {
            if (StringUtils.equals("mainMenu", menu.getMenuCode())) { // 过滤主菜单
                continue;
            }
            map.put(menu.getId(), menu);
        }
        for (Iterator<Menu> it = menuList.iterator(); it.hasNext();){
            Menu item = it.next();
            if (StringUtils.equals("mainMenu", item.getMenuCode())) {
                continue;
            }
            if ((item.getParentId() == null || map.get(item.getParentId()) == null)) {
                continue;
            }
            map.get(item.getParentId()).getChildren().add(item);
            it.remove();
        }

        for (Iterator<Menu> it = menuList.iterator(); it.hasNext();) {
            Menu menu = it.next();
            if (CollectionUtils.isEmpty(menu.getChildren())) {
                it.remove();
                continue;
            }
            for (Iterator<Menu> childIt = menu.getChildren().iterator(); childIt.hasNext();) {
                Menu child = childIt.next();
                if (CollectionUtils.isEmpty(child.getChildren())) {
                    childIt.remove();
                }
            }
            if (CollectionUtils.isEmpty(menu.getChildren())) {
                it.remove();
            }
        }
        List<Menu> aa = menuList;
    }

    /**
     * Puts parentId into the parameters explicitly as null, so the mapper receives the key with a
     * null value together with the tenant code.
     */
    public List<Menu> findRootMenuByTenantId(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("tenantCode", tenantCode);
        parameter.put("parentId", null);
        return menuDao.selectByTenantIdAndParentId(parameter);
    }

    /**
     * Sends only taCode to the query, defaulting to '*' when it is absent. Each menu becomes a
     * DictEntry with its id as the key and its menu name as the name, in query order.
     */
    public ResultModel<List<DictEntry>> findFirstMenuByTenantId(TaBaseParameter<Map> taBaseParameter) {
        Map<String, Object> parameter = new HashMap(16);
        parameter.put("taCode", taBaseParameter.getData().get("taCode") == null ? "*" : taBaseParameter.getData().get("taCode"));
        List<Menu> menus = menuDao.selectByTenantIdAndParentId(parameter);
        List<DictEntry> resList = Lists.newArrayList();
        for (Menu menu : menus) {
            DictEntry dictEntry = new DictEntry();
            dictEntry.setKey(String.valueOf(menu.getId()));
            dictEntry.setName(menu.getMenuName());
            resList.add(dictEntry);
        }
        return new ResultModel<List<DictEntry>>(resList);
    }

    /**
     * Pre-order flattening. Each children list is copied before the recursion, so the menus' own
     * lists are only read.
     */
    private List<Menu> buildGrid(List<Menu> menus) {
        List<Menu> grid = new ArrayList<Menu>();
        for (Menu menu : menus) {
            grid.add(menu);
            grid.addAll(buildGrid(new ArrayList<Menu>(menu.getChildren())));
        }
        return grid;
    }

    /**
     * Breadth-first loading: one selectChildren call per level, passing the ids of the whole
     * previous level, so a tree of depth d costs d+1 queries. Each child is linked to its parent
     * through menuMap and then registered there, so the next level can find it. The recursion ends
     * when a level returns no rows.
     */
    private void loadTree(Map<Long, Menu> menuMap, List<Menu> parents) {
        List<Long> parentIds = new ArrayList<Long>();
        for (Menu parent : parents) {
            parentIds.add(parent.getId());
        }
        List<Menu> children = menuDao.selectChildren(parentIds.toArray(new Long[parentIds.size()]));
        for (Menu menu : children) {
            // Assumes selectChildren returns only rows whose parentId is one of the requested ids;
            // that is what keeps this lookup non-null.
            Menu parent = menuMap.get(menu.getParentId());
            menu.setParent(parent);
            parent.getChildren().add(menu);
            menuMap.put(menu.getId(), menu);
        }
        if (!children.isEmpty()) {
            loadTree(menuMap, children);
        }
    }

    @Override
    public void modifyMenu(Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.update(menu);
    }

    /**
     * Before updating, adds the menu's resource code to the current user's cached permission list
     * in Redis when it is missing. findMenuTreeByTaCode reads that list, so this user no longer
     * sees the menu filtered out. When the parsed list is null, Redis is left as it is.
     */
    @Override
    public void modifyMenuDetail(TaBaseParameter<Menu> param) {
        DBContextHolder.setTargetDataSource("default");
        Menu menu = param.getData();
        if(StringUtils.isNotBlank(param.getData().getResourceCode())){
            Object obj = redisUtil.get("hsta:user:auth:", threadLocal.get().getSessionBean().getId().toString());
            String subSTr = (String) obj;
            List<String> strList= (List) JSON.parseArray(subSTr);
            if(strList != null && !strList.contains(param.getData().getResourceCode())){
                strList.add(param.getData().getResourceCode());
                subSTr = JSON.toJSONString(strList);
                redisUtil.set("hsta:user:auth:", threadLocal.get().getSessionBean().getId().toString(), subSTr);
            }
        }
        menuDao.update(menu);
    }

    /**
     * Deletes by id only. To delete a loaded subtree row by row, use removeTreeMenu.
     */
    @Override
    public void removeMenu(Long menuId) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.delete(menuId);
    }

    /**
     * Deletes a subtree that is already in memory, bottom-up: each child is deleted and detached
     * before its parent, so the parent row goes last. Only menus present in the passed children
     * lists are deleted, so load the tree first, for example with loadTreeMenu.
     */
    public void removeTreeMenu(Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        removeMenu(menu);
    }

    private void removeMenu(Menu menu) {
        Iterator<Menu> iter = menu.getChildren().iterator();
        while (iter.hasNext()) {
            removeMenu(iter.next());
            iter.remove();
        }
        if (menu.getChildren().isEmpty()) {
            menuDao.delete(menu.getId());
        }
    }

    /**
     * Returns the menu's id as menuId3, its parent's id as menuId2 and its grandparent's id as
     * menuId1, which describes a three-level path. The menu must exist and must have a parent row.
     */
    public Map findMenuPathByShowConfigFix(String tenantCode, String menuCode) {
        DBContextHolder.setTargetDataSource("default");
        Menu menu = Menu.exampleOf(tenantCode, menuCode);
        List<Menu> results = menuDao.selectByExample(menu);
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        } else {
            menu = results.size() == 1 ? results.get(0) : null;
        }
        Menu parentMenu = menuDao.select(menu.getParentId());
        Map map = new HashMap(16);
        map.put("menuId1", parentMenu.getParentId());
        map.put("menuId2", menu.getParentId());
        map.put("menuId3", menu.getId());
        return map;
    }

    @Override
    public List<RecentMenuDTO> selectRecentMenu(SystemLog systemLog, String taCode) {
        DBContextHolder.setTargetDataSource("default");
        SystemLog systemLog1 = new SystemLog();
        systemLog1.setUserId(systemLog.getUserId());
        List<Menu> menus1 = menuDao.selectRecentMenu(systemLog1);
        List<RecentMenuDTO> menus = Lists.newArrayList();

        for (Object o :menus1) {
            // Each element is handled as a column map; thirdMenuCode must be present, or toString
            // fails.
            Map<String, Object> tempMap = (Map<String, Object>)o;
            String menuCode = tempMap.get("thirdMenuCode").toString();
            Menu query = new Menu();
            // A blank taCode becomes '*' on the first row, and that value is kept for the
            // remaining rows.
            if (StringUtils.isBlank(taCode)) {
                taCode = "*";
            }
            query.setMenuCode(menuCode);
            query.setTaCode(taCode);
            List<Menu> menusList = menuDao.selectByExample(query);
            if (CollectionUtils.isNotEmpty(menusList)) {
                Map map = new HashMap();
                List<RecentMenuDTO> menuDtoList = new ArrayList<>();
                for (Menu menu : menusList) {
                    map.put("taCode", menu.getTaCode());
                    map.put("menuCode", menu.getMenuCode());
                    //获取menuId1,；menuId2;MenuId3
                    Map resultMap = menuDao.selectMenuIdByMenuCode(map);
                    RecentMenuDTO menuDto1 = new RecentMenuDTO();

                    //先copy公共字段
                    BeanUtils.copyProperties(menu, menuDto1);

                    // An empty path lookup still yields a DTO, with menuId1 set to 0 and the other
                    // path ids left unset.
                    if (MapUtils.isEmpty(resultMap)) {
                        menuDto1.setMenuId1(0L);
                        menuDtoList.add(menuDto1);
                        continue;
                    }
                    // The path ids arrive as BigDecimal under the upper-case keys MENUID1 to
                    // MENUID3 and are converted with longValue, which drops any fraction.
                    if (resultMap.get("MENUID1")!= null) {
                        menuDto1.setMenuId1(((BigDecimal) resultMap.get("MENUID1")).longValue());
                    }

                    if (resultMap.get("MENUID2")!= null) {
                        menuDto1.setMenuId2(((BigDecimal) resultMap.get("MENUID2")).longValue());
                    }

                    if (resultMap.get("MENUID3")!= null) {
                        menuDto1.setMenuId3(((BigDecimal) resultMap.get("MENUID3")).longValue());
                    }

                    menuDtoList.add(menuDto1);
                }
                menus.addAll(menuDtoList);
            }
        }
        return menus;
    }

    @Override
    public void editUserMenuOrderAction(Map parameter) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.editUserMenuOrderAction(parameter);
    }

    /**
     * Lets the DAO be replaced outside Spring injection; setUserMenuDao below does the same for
     * the user-menu DAO.
     */
    public void setMenuDao(MenuDao menuDao) {
        this.menuDao = menuDao;
    }

    public void setUserMenuDao(UserMenuDao userMenuDao) {
        this.userMenuDao = userMenuDao;
    }

    /**
     * PageHelper.startPage binds paging to the next query on this thread, so selectPageByTenantId
     * must be the very next mapper call. PageInfo then reads the total from the returned page
     * list.
     */
    private Page<Menu> getPageData(Page<Menu> page, Map<String, Object> parameter) {
        PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
        List<Menu> results = menuDao.selectPageByTenantId(parameter);
        PageInfo<Menu> pageInfo = new PageInfo<Menu>(results);
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);
        return page;
    }

    @Override
    public Menu loadMenu(Long menuId){
        DBContextHolder.setTargetDataSource("default");
        return internalMenuService.loadMenu(menuId);
    }

    @Override
    public List<Menu> selectMenuLevel(Menu menu){
        DBContextHolder.setTargetDataSource("default");
        return menuDao.selectMenuLevel(menu);
    }

    /**
     * Finds the parent by id when one is given, otherwise by menu code, and returns its direct
     * children; the id takes priority over the code. A null menu, or one with neither field, gives
     * code -1. An unknown parent gives code 0 with an empty list.
     */
    @Override
    public ResultModel<List<Menu>> selectMenuChildren(String tenantCode,Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<Menu>> result = new ResultModel<>();
        Menu parent = null;
        if(menu != null && (menu.getId() != null || menu.getMenuCode() != null)){
            if(menu.getId() != null){
                parent = internalMenuService.loadMenu(menu.getId());
            }else if(menu.getMenuCode() != null){
                parent = internalMenuService.loadMenuByCode(tenantCode, menu.getMenuCode());
            }
        }else {
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }

        List<Menu> menus = new ArrayList<>();
        if(parent != null) {
            menus = menuDao.selectChildren(parent.getId());
        }
        result.setData(menus);
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * First-level menus are the direct children of the tenant's mainMenu row. When that row is
     * missing, the result is an empty list with code 0.
     */
    @Override
    public ResultModel<List<Menu>> selectFirstMenu(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<Menu>> result = new ResultModel<>();
        Menu parent = internalMenuService.loadMenuByCode(tenantCode,"mainMenu");
        List<Menu> menus = new ArrayList<>();
        if(parent != null) {
            menus = menuDao.selectChildren(parent.getId());
        }
        result.setData(menus);
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    @Override
    public ResultModel<Boolean> assignMenuHideComponent(TaBaseParameter<Map> parameter) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> resultModel = new ResultModel<>();
        Menu menu = new Menu();
        List<String> comList = new ArrayList<>();
        Map data = parameter.getData();
        String taCode = null;
        String menuCode = null;
        if (data != null && data.get("taCode") != null && data.get("menuCode") != null && data.get("comList") != null) {
            taCode = (String) data.get("taCode");
            comList = (List<String>) data.get("comList");
            menuCode = (String) data.get("menuCode");
            if (comList.size() > 20) {
                resultModel.setResult(false);
                resultModel.setData(false);
                resultModel.setCode("-1");
                resultModel.setMsg("最大数量不能超过20个");
                return resultModel;
            }
        } else {
            resultModel.setResult(false);
            resultModel.setData(false);
            resultModel.setCode("-1");
            resultModel.setMsg("参数错误");
            return resultModel;
        }
        // Example: comList [a, b] is stored as 'a,b'. An empty comList is stored as an empty
        // string.
        String component = String.join(",", comList);
        menu.setHideComponent(component);
        menu.setTaCode(taCode);
        menu.setMenuCode(menuCode);
        //保存菜单隐藏字段并同步角色权限
        menuDao.assignMenuHideComponent(menu);
        //根据菜单code查询资源id
        Long resourceId = roleResourceDao.selectResourceIdByMenuCode(menu);
        RoleResource roleResource = new RoleResource();
        roleResource.setResourceId(resourceId);
        roleResource.setTaCode(taCode);
        List<RoleResource> roleResourceList = roleResourceDao.selectRoleResourceByRoleResource(roleResource);
        for (RoleResource resource : roleResourceList) {
            // Roles without a hidden list are skipped. Example: a role hiding 'a,c' while the menu
            // now hides [a, b] loses c and is saved with [a]. A role is only written when
            // something was removed.
            if (resource.getHideComponent() != null) {
                String roleHideComponent = resource.getHideComponent() == null ? "" : resource.getHideComponent();
                List<String> roleComList = Arrays.asList(roleHideComponent.split(","));
                List<String> roleComList1 = new ArrayList<>();
                roleComList.forEach(e -> roleComList1.add(e));
                boolean editFlag = false;
                for (Iterator<String> iterator = roleComList1.iterator(); iterator.hasNext(); ) {
                    String str = iterator.next();
                    if (!comList.contains(str)) {
                        editFlag = true;
                        iterator.remove();
                    }
                }
                if (editFlag) {
                    // The caller's data map is reused as the role request, so comList, roleId and
                    // resourceId are overwritten for each role; the local comList used for
                    // comparison stays the menu's list.
                    parameter.getData().put("roleId", resource.getRoleId());
                    parameter.getData().put("comList", roleComList1);
                    parameter.getData().put("resourceId", resourceId);
                    roleService.assignRoleHideComponent(parameter);
                }
            }
        }
        return resultModel;
    }

    @Override
    public ResultModel<List<Map>> loadMenuHideComponent(TaBaseParameter<Map> parameter) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<List<Map>> resultModel = new ResultModel<>();
        Menu menu = new Menu();
        Map data = parameter.getData();
        String taCode = null;
        String menuCode = null;
        if (data != null && data.get("taCode") != null && data.get("menuCode") != null) {
            taCode = (String) data.get("taCode");
            menuCode = (String) data.get("menuCode");
            menu.setTaCode(taCode);
            menu.setMenuCode(menuCode);
            menu.setTenantCode(parameter.getSessionBean().getTenantCode());
            List<Menu> results = menuDao.selectByExample(menu);
            Menu foundMenu = new Menu();
            if (results.size() > 1) {
                throw new IllegalArgumentException("Result is more than one!");
            } else {
                foundMenu = results.size() == 1 ? results.get(0) : new Menu();
                String hideComponent = foundMenu.getHideComponent() == null ? "" : foundMenu.getHideComponent();
                // An empty hideComponent splits into a single empty string, so components with
                // non-empty field codes all come out unchecked.
                List<String> comList = Arrays.asList(hideComponent.split(","));

                TabTemplateExample tabTemplateExample = new TabTemplateExample();
                tabTemplateExample.createCriteria().andMenuCodeEqualTo(menuCode).andTenantCodeEqualTo(parameter.getSessionBean().getTenantCode());
                List<TabTemplate> tab = tabTemplateMapper.selectByExample(tabTemplateExample);
                String tabCode = null;
                if (CollectionUtils.isNotEmpty(tab)) {
                    // Only the first template found for the menu and tenant is used.
                    tabCode = tab.get(0).getTabCode();
                    ComponentExample example = new ComponentExample();
                    example.createCriteria().andTabCodeEqualTo(tabCode).andTenantCodeEqualTo(parameter.getSessionBean().getTenantCode()).andTagGroupEqualTo("out");
                    List<com.wellebex.lightdb.pagedesinger.model.Component> component = componentMapper.selectByExample(example);
                    List<Map> result = new ArrayList<>();
                    Map comMap = null;
                    for (com.wellebex.lightdb.pagedesinger.model.Component c : component) {
                        comMap = new HashMap<>();
                        comMap.put("fieldCode", c.getFieldCode());
                        comMap.put("fieldName", c.getFieldName());
                        if (comList.contains(c.getFieldCode())) {
                            comMap.put("checked", "1");
                        } else {
                            comMap.put("checked", "0");
                        }
                        result.add(comMap);
                    }
                    resultModel.setData(result);
                    return resultModel;
                } else {
                    resultModel.setCode("-1");
                    resultModel.setMsg("该菜单暂不支持配置字段！");
                    return resultModel;
                }
            }
        } else {
            resultModel.setCode("-1");
            resultModel.setMsg("参数错误");
            return resultModel;
        }
    }

    @Override
    public ResultModel<Map> selectMenuIdByMenuCode(TaBaseParameter<Map> parameter) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Map> resultModel = new ResultModel<>();
        if(parameter != null && parameter.getData() != null) {
            Map para = parameter.getData();
            Map map = new HashMap();
            String taCode = (para.get("taCode") == null? "*": para.get("taCode").toString());
            map.put("taCode",taCode);
            map.put("menuCode",para.get("menuCode"));
            Map resultMap = menuDao.selectMenuIdByMenuCode(map);
            resultModel.setData(resultMap);
        }else{
            resultModel.setMsg("参数为空");
            resultModel.setCode("-1");
        }
        return resultModel;
    }

    @Override
    public void updateMenuVerifyEnableBymenuCode(Menu menu) {
        DBContextHolder.setTargetDataSource("default");
        menuDao.updateMenuVerifyEnableBymenuCode(menu);
    }

    @Override
    public ResultModel<Map> loadUserDivHomeMenu(TaBaseParameter<Long> parameter) {
        DBContextHolder.setTargetDataSource("default");
        String homenMenu = userDao.selectDivHomenMenuByUserId(parameter.getData());
        List<DivMenu> rightDivMenuList = new ArrayList<>();
        List<DivMenu> leftDivMenuList = new ArrayList<>();
        Map map = new HashMap();
        if(StringUtils.isBlank(homenMenu)){
            List<DivMenu> divMenus= menuDao.selectUserHomeOrderByDefault();
            // When there are no default entries, the map stays empty instead of holding two empty
            // lists.
            if(CollectionUtils.isNotEmpty(divMenus)){
                for(DivMenu divMenu:divMenus){
                    if(StringUtils.equals("homeMenuLeft",divMenu.getHomeModeClass())){
                        leftDivMenuList.add(divMenu);
                        continue;
                    }
                    rightDivMenuList.add(divMenu);
                }
                map.put("right",rightDivMenuList);
                map.put("left",leftDivMenuList);
            }
            ResultModel<Map> result = new ResultModel<>();
            result.setData(map);
            result.setCode("0");
            result.setMsg("操作成功");
            return result;
        }
        ResultModel<Map> result = new ResultModel<>();
        try {
            Map divHomeMenuIdMap =  JsonUtils.json2Object(homenMenu, HashMap.class);

            // The arrays are cast to Integer lists, and each value is widened to long before
            // selectUserHomeById.
            List<Integer> leftDivHomeMenIds = (List<Integer>)divHomeMenuIdMap.get("left");
            List<Integer> rightDivHomeMenuIds  = (List<Integer>)divHomeMenuIdMap.get("right");
            if(CollectionUtils.isNotEmpty(rightDivHomeMenuIds)){
                for(int i=0;i<rightDivHomeMenuIds.size();i++){
                    Long id = (long)rightDivHomeMenuIds.get(i).intValue();
                    DivMenu divMenu = menuDao.selectUserHomeById(id);
                    rightDivMenuList.add(divMenu);
                }
            }
            if(CollectionUtils.isNotEmpty(leftDivHomeMenIds)){
                for(int i=0;i<leftDivHomeMenIds.size();i++){
                    Long id = (long) leftDivHomeMenIds.get(i).intValue();
                    DivMenu divMenu = menuDao.selectUserHomeById(id);
                    leftDivMenuList.add(divMenu);
                }
            }
            map.put("right",rightDivMenuList);
            map.put("left",leftDivMenuList);
            result.setData(map);
            result.setCode("0");
            result.setMsg("操作成功");
            return result;
        } catch (TaException e) {
            e.printStackTrace();
            result.setCode("-1");
            result.setMsg("数据解析异常");
            return result;
        }
    }

    @Override
    public ResultModel<Map> updateUserDivHomeMenu(TaBaseParameter<Map> parameter) {
        Long userId = (Long) parameter.getData().get("userId");
        if(userId == null){
            throw new TaException("修改自定义首页参数异常");
        }
        List<DivHomeMenuDto> leftDivHomeMenuDtoList = (List<DivHomeMenuDto>) parameter.getData().get("left");
        List<DivHomeMenuDto> rightDivHomeMenuDtoList = (List<DivHomeMenuDto>) parameter.getData().get("right");
        Map map = new HashMap();
        ResultModel<Map> result = new ResultModel<>();
        map.put("left",leftDivHomeMenuDtoList);
        map.put("right",rightDivHomeMenuDtoList);
        System.out.println(JsonUtils.toJson(map));
        DBContextHolder.setTargetDataSource("default");
        userDao.updateDivHomenMenuByUserId(userId,JsonUtils.toJson(map));
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    @Override
    public Integer countClusterInstance() {
        DBContextHolder.setTargetDataSource("default");
        return userMenuDao.countClusterInstance();
    }

    @Override
    public void bathSaveRoleMenu(Role role, List<Integer> resources) {
        if(CollectionUtils.isEmpty(resources)){
            return ;
        }
        DBContextHolder.setTargetDataSource("default");
        List<Menu> menuList = menuDao.selectMenuByMenuIds(resources);
        List<SysRoleMenu> sysRoleMenuList = new ArrayList<>();
        menuList.forEach((menu) -> {
            SysRoleMenu sysRoleMenu = new SysRoleMenu();
            sysRoleMenu.setMenuId(menu.getId());
            sysRoleMenu.setRoleId(role.getId());
            sysRoleMenu.setMenuOrder(menu.getOrderNum());
            sysRoleMenu.setTenantCode(role.getTenantCode());
            sysRoleMenu.setTaCode(role.getTenantCode());
            sysRoleMenuList.add(sysRoleMenu);
        });
        if(sysRoleMenuList.size() > 0 ){
            SysRoleMenu sysRoleMenu = new SysRoleMenu();
            sysRoleMenu.setRoleId(role.getId());
            // Runs before batchCreate so the role ends up with exactly the new set; the argument
            // carries only roleId.
            deleteRoleMenu(sysRoleMenu);
            sysRoleMenuMapper.batchCreate(sysRoleMenuList);
        }
    }

    @Override
    public void deleteRoleMenu(SysRoleMenu sysRoleMenu) {
        DBContextHolder.setTargetDataSource("default");
        sysRoleMenuMapper.deleteByRoleId(sysRoleMenu);
    }

    @Override
    public List<SysRoleMenu> listRoleMenu(List<Long> roleIds) {
        DBContextHolder.setTargetDataSource("default");
        return sysRoleMenuMapper.listRoleMenu(roleIds);
    }

    @Override
    public void batchInsert(List<UserMenu> userMenuList) {
        if(CollectionUtils.isEmpty(userMenuList)){
            return ;
        }
        DBContextHolder.setTargetDataSource("default");
        userMenuDao.batchInsert(userMenuList);
    }
}
