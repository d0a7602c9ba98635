package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.log.annotation.UpdateLog;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.tabase.base.model.DivMenu;
import com.wellebex.lightdb.tabase.base.model.UserMenu;

import java.util.List;
import java.util.Map;

/**
 * 菜单mapper类
 *
 */
public interface MenuDao {
	
	/**
	 * 查询菜单
	 * @param id 菜单对象ID
	 * @return Menu 菜单对象
	 */
	Menu select(Long id);
	
	/**
	 * 查询第三级菜单
	 * @return List<Menu>第三级菜单集合
	 */
    List<Menu> selectThirdMenu();
	
	/**
	 * 查询所有菜单
	 * @return List<Menu> 
	 */
    List<Menu> selectAllMenu();

    /**
     * 查询菜单等级
     *
     * @param menu 菜单对象
     * @return List<Menu> 菜单集合
     */
    List<Menu> selectMenuLevel(Menu menu);
	
	/**
	 * 新增菜单
	 * @param menu 菜单对象
	 */
    void insert(Menu menu);

    /**
     * 更新菜单
     *
     * @param menu 菜单对象
     * @return int 更新行数
     */
    @UpdateLog(value = "selectByExample")
    int update(Menu menu);

    void delete(Long id);


    /**
     * 根据Menu对象查询菜单
     *
     * @param menu Menu对象
     * @return List<Menu> 菜单集合
     */
    List<Menu> selectByExample(Menu menu);

    /**
     * The tenant and parent keys in the map have to match the names used by the SQL.
     */
    List<Menu> selectByTenantId(Map<String, Object> params);

    List<Menu> selectByTenantIdAndParentId(Map<String, Object> params);

    /**
     * 根据租户和菜单Code查询菜单
     *
     * @return Menu 菜单对象
     */
    Menu selectByTenantIdAndCode(Map<String, Object> params);

    /**
     * 查询子代菜单
     *
     * @param ids 父级菜单ID数组
     * @return List<Menu> 菜单集合
     */
    List<Menu> selectChildren(Long... ids);

    /**
     * 根据租户Id查询菜单
     *
     * @param params
     * @return List<Menu> 菜单集合
     */
    List<Menu> selectPageByTenantId(Map<String, Object> params);

    /**
     * 根据用户自定义菜单查询菜单
     *
     * @param userMenu 用户自定义菜单
     * @return List<Menu> 菜单集合
     */
    List<Menu> selectMenuByUserMenu(UserMenu userMenu);

    List<Menu> selectRecentMenu(SystemLog systemLog);

    List<Menu> selectByExample2(Menu menu);

    void editUserMenuOrderAction(Map params);

    /**
     * Takes a list of role ids as strings and returns menu codes.
     */
    List<String> selectAutoAuthMenu(List<String> roleIds);

    /**
     * selectAutoAuthUser, selectAutoAuthRole and selectResourceByMenu all look up by a menu code
     * string.
     */
    List<Long> selectAutoAuthUser(String menuCode);

    List<Long> selectResourceByMenu(String menuCode);

    /**
     * Returns the affected row count as an Integer.
     */
    Integer updateAutoAuthByMenuCode(String menuCode);

    List<Long> selectAutoAuthRole(String menuCode);


    List<String> selectAutoAuthMenuByFirstMenu(String menuCode);

    void assignMenuHideComponent(Menu menu);

    /**
     * Returns a raw Map, so the caller has to know the column keys.
     */
    Map selectMenuIdByMenuCode(Map map);

    void updateMenuVerifyEnableBymenuCode(Menu menu);

    List<DivMenu> selectUserHomeOrderByDefault();

    DivMenu selectUserHomeById(Long id);

    /**
     * The ids here are Integer, unlike the Long ids used elsewhere in this interface.
     */
    List<Menu> selectMenuByMenuIds(List<Integer> menuIdList);
}
