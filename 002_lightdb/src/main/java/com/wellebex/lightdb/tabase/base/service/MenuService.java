/*
 * Declares menu operations for a tenant: creating, modifying and removing menus and tree menus;
 * loading a menu by code, TA code or id, with or without children; building menu trees filtered by
 * user and an authorization list; per-user menus and their order; role menus; hidden components
 * and the user's home menu. Some methods take TaBaseParameter or TaBaseQuery and return
 * ResultModel, while others take and return model objects directly, and setMenuDao and
 * setUserMenuDao let the DAOs be supplied through the interface.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.dto.RecentMenuDTO;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.UserMenuDao;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.SysRoleMenu;
import com.wellebex.lightdb.tabase.base.model.UserMenu;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Menus: tree building, tenant and role menus, home setting.
 */
public interface MenuService {

    void createMenu(Menu menu);

    void createTreeMenu(Menu menu);

    void createUserMenu(UserMenu userMenu);

    void deleteUserMenu(UserMenu userMenu);

    List<Menu> loadUserMenu(UserMenu userMenu);

    Page<Menu> findRootMenuByTenantId(Page<Menu> page, String tenantCode);

    /**
     * loadMenu is overloaded on tenant code with menu code here and on a menu id further down.
     */
    Menu loadMenu(String tenantCode, String code);

    Menu loadTaMenu(String tenantCode, String code, String taCode);

    Menu loadMenu2(String tenantCode, String code);

    Menu loadTreeMenu(String tenantCode, String code);

    Menu loadTreeMenu(Long menuId);

    Menu loadMenuWithChildren(Long menuId);

    Menu loadMenuWithChildren(String tenantCode, String code);

    List<Menu> loadTreeGridMenu(Menu menu);

    List<Menu> findMenuByTenantId(String tenantCode);

    ResultModel<List<Menu>> findMenuByTaCode(TaBaseQuery<Menu> param);

    List<Menu> findMenuTreeByTenantCode(String tenantCode);

    List<MenuDto> findMenuAllByTenantCode(String tenantCode);

    /**
     * Overload of the one-argument tree lookup that also takes a root menu code, a user id and a
     * list of authorization strings.
     */
    List<Menu> findMenuTreeByTenantCode(String tenantCode, String rootMenuCode, Long userId, List<String> authList);

    ResultModel<List<DictEntry>> findTaCodes(TaBaseQuery<Null> param);

    ResultModel<List<Menu>> findMenuTreeByTaCode(TaBaseQuery<Menu> param);

    /**
     * One of two userMenuAdd overloads: this one takes a tenant code, user id and menu list, the
     * other two menu lists.
     */
    void userMenuAdd(String tenantCode, Long userId, List<Menu> menuList);

    void fixMenuUser(List<Menu> menuList, List<Menu> userMenuList);

    /**
     * Returns nothing, so anything it gathers goes into the menuIdSet passed in; the caller
     * creates and owns that set.
     */
    void getAllChildrenMenuId(Menu menu, Set<Long> menuIdSet);

    void userMenuAdd(List<Menu> menuList, List<Menu> userMenuList);

    /**
     * Returns a Set, so a resource code shared by several menus appears once.
     */
    Set<String> getResourceCodeSet(List<Menu> menuList);

    void removeAuthWithOut(List<Menu> menuList, List<String> authList);

    void fox();

    void reviseMenuList(List<Menu> menuList);

    List<Menu> findRootMenuByTenantId(String tenantCode);

    ResultModel<List<DictEntry>> findFirstMenuByTenantId(TaBaseParameter<Map> taBaseParameter);

    void modifyMenu(Menu menu);

    void modifyMenuDetail(TaBaseParameter<Menu> param);

    void removeMenu(Long menuId);

    void removeTreeMenu(Menu menu);

    Map findMenuPathByShowConfigFix(String tenantCode, String menuCode);

    List<RecentMenuDTO> selectRecentMenu(SystemLog systemLog, String taCode);

    void editUserMenuOrderAction(Map parameter);

    void setMenuDao(MenuDao menuDao);

    void setUserMenuDao(UserMenuDao userMenuDao);

    /**
     * Overload of loadMenu taking a menu id instead of tenant and menu code.
     */
    Menu loadMenu(Long menuId);

    List<Menu> selectMenuLevel(Menu menu);

    ResultModel<List<Menu>> selectMenuChildren(String tenantCode,Menu menu);

    ResultModel<List<Menu>> selectFirstMenu(String tenantCode);

    ResultModel<Boolean> assignMenuHideComponent(TaBaseParameter<Map> parameter);

    ResultModel<List<Map>> loadMenuHideComponent(TaBaseParameter<Map> parameter);

    ResultModel<Map> selectMenuIdByMenuCode(TaBaseParameter<Map> parameter);

    void updateMenuVerifyEnableBymenuCode(Menu menu);

    ResultModel<Map> loadUserDivHomeMenu(TaBaseParameter<Long> parameter);

    ResultModel<Map> updateUserDivHomeMenu(TaBaseParameter<Map> parameter);

    Integer countClusterInstance();

    void bathSaveRoleMenu(Role role, List<Integer> resources);

    void deleteRoleMenu(SysRoleMenu sysRoleMenu);

    /**
     * Takes several role ids in one call; UserRole.toRoleIds builds such a list from user-role
     * links.
     */
    List<SysRoleMenu> listRoleMenu(List<Long> roleIds);

    /**
     * Takes all UserMenu rows for the batch in one list.
     */
    void batchInsert(List<UserMenu> userMenuList);
}
