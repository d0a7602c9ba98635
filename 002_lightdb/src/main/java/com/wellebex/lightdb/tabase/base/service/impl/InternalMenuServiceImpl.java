/*
 * Manages menu rows and their permission resources through MenuDao and ResourceDao, and each
 * method points DBContextHolder at the "default" data source before it touches a DAO. Menus are
 * looked up either by id or by code under tenant "*"; the code lookup returns null when nothing
 * matches and throws when more than one row matches. Resources are keyed as the menu code, a colon
 * and each code from the DTO's set, so they follow the menu's code. addMenu, updateMenu and
 * deleteMenu report their outcome in a ResultModel: "0" on success, or "-1" with a message on
 * empty input and on any caught exception.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.service.ResourceService;
import com.wellebex.lightdb.tabase.service.InternalMenuService;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 菜单相关服务
 */
@Component
public class InternalMenuServiceImpl implements InternalMenuService {

    @Autowired
    private MenuDao menuDao;
    @Autowired
    private ResourceDao resourceDao;
    @Autowired
    private ResourceService resourceService;



    /**
     * 加载菜单
     */
    @Override
    public Menu loadMenu(Long menuId) {
        // The data source is chosen before the DAO call, because the DAO reads its target from
        // DBContextHolder.
        DBContextHolder.setTargetDataSource("default");
        return this.menuDao.select(menuId);
    }

    /**
     * 通过租户号和菜单编号加载菜单
     * @param tenantCode 租户
     * @param code 菜单编号
     */
    @Override
    public Menu loadMenuByCode(String tenantCode, String code) {
        DBContextHolder.setTargetDataSource("default");
        Menu menu = Menu.exampleOf(tenantCode, code);
        List<Menu> results = menuDao.selectByExample(menu);
        // More than one match is treated as an error rather than picking the first row; no match
        // returns null, so callers must handle null.
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        } else {
            return results.size() == 1 ? results.get(0) : null;
        }
    }

    /**
     * 用于动态菜单
     */
    public void addPageDesignerMenus(TaBaseParameter<List<MenuDto>> param){
        DBContextHolder.setTargetDataSource("default");
        List<MenuDto> data = param.getData();
        for (MenuDto dto : data){
            //移除动态菜单 通过移除的菜单找到 子功能
            if(dto.getRemoveMenuId() != null && dto.getRemoveMenuId() > 0L){
                // The removed menu's code is used to find its resources, and each one is deleted
                // before the menu row itself.
                Menu removeMenu = this.menuDao.select(dto.getRemoveMenuId());
                Resource resource = new Resource();
                resource.setResourceCode(removeMenu.getMenuCode());
                List<Resource> resourcesList = resourceDao.selectByMenuCode(resource);
                for(Resource res : resourcesList){
                    resourceDao.deleteByResourceCode(res);
                }
                this.menuDao.delete(removeMenu.getId());

            }
            // 如果3级菜单已存在，检查并设置url
            if (dto.getMenuId3() != null && dto.getMenuId3() > 0L) {
                Menu menu = this.menuDao.select(dto.getMenuId3());
                // The URL becomes "/queryTabs.ftl?menuCode=<code>" and the row is updated, unless
                // the menu code already contains "/queryTabs.ftl", in which case nothing is
                // written.
                if (!menu.getMenuCode().contains("/queryTabs.ftl")){
                    menu.setUrl("/queryTabs.ftl?menuCode="+menu.getMenuCode());
                    this.menuDao.update(menu);
                }
            } else if (StringUtils.isNotBlank(dto.getMenuCode())) {
                Menu menuParam = new Menu();
                menuParam.setTenantCode("*");
                menuParam.setMenuCode(dto.getMenuCode());
                List<Menu> existMenus = this.menuDao.selectByExample(menuParam);
                if (CollectionUtils.isEmpty(existMenus)) {
                    Menu menu = new Menu();
                    menu.setTenantCode("*");
                    menu.setMenuName(dto.getMenuName());
                    // The new menu hangs under the level-2 menu id from the DTO and always gets
                    // order 1.
                    menu.setParentId(dto.getMenuId2());
                    menu.setMenuCode(dto.getMenuCode());
                    menu.setUrl("/queryTabs.ftl?menuCode="+menu.getMenuCode());
                    menu.setOrderNum(Long.valueOf(1L));
                    if (StringUtils.isNotBlank(dto.getUrlPrefix())) {
                        menu.setUrlPrefix(dto.getUrlPrefix());
                    }
                    this.menuDao.insert(menu);
                    //添加子功能
                    if(CollectionUtils.isNotEmpty(dto.getResourceCodeSet())){
                        for (String code : dto.getResourceCodeSet()) {
                            Resource resource = new Resource();
                            // Each code in the set becomes one resource, e.g. menu code "orders"
                            // with codes {"view","edit"} gives "orders:view" and "orders:edit".
                            resource.setResourceCode(dto.getMenuCode()+":"+code);
                            resource.setResourceName("权限" + code);
                            resourceDao.insert(resource);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a tenant "*" menu from the DTO, inserts it, then inserts one resource per code in its
     * resource set.
     */
    public ResultModel<Boolean> addMenu(TaBaseParameter<MenuDto> params) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<>();
        if(params == null || params.getData() == null){
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        MenuDto dto = params.getData();
        Menu menu = new Menu();
        menu.setTenantCode("*");
        menu.setMenuName(dto.getMenuName());
        //接口传的父节点id
        if(dto.getMenuId2() != null){
            menu.setParentId(dto.getMenuId2());
        }else if(StringUtils.isNotBlank(dto.getParentCode())){
            //入参为父节点的编码 通过编码获取parentid
            Menu parent = loadMenu("*", dto.getParentCode());
            // An unknown parent code leaves the parent unset instead of failing the call; an
            // explicit level-2 id takes precedence over the parent code.
            if(parent != null){
                menu.setParentId(parent.getId());
            }
        }
        menu.setMenuCode(dto.getMenuCode());
        menu.setUrl(dto.getMenuUrl());
        // The order number defaults to 1 and otherwise is narrowed through intValue() before being
        // stored as a Long.
        menu.setOrderNum(dto.getOrderNum() != null ? Long.valueOf(dto.getOrderNum().intValue()) : Long.valueOf(1L));
        if (StringUtils.isNotBlank(dto.getUrlPrefix())) {
            menu.setUrlPrefix(dto.getUrlPrefix());
        }
        if (StringUtils.isNotBlank(dto.getQueryString())) {
            menu.setQueryString(dto.getQueryString());
        }
        Set<String> resourceCodeSet = dto.getResourceCodeSet();
        // Only when the set contains "view" does the menu get a resource code, which is the menu
        // code with ":view" appended, e.g. "orders" gives "orders:view".
        if (CollectionUtils.isNotEmpty(resourceCodeSet) &&
                resourceCodeSet.contains("view")) {
            menu.setResourceCode(String.format(dto.getMenuCode()+ "%s", ":view"));
        }
        //增加菜单
        try{
            // The menu is inserted before its resources; an exception from either step ends in a
            // "-1" result rather than being rethrown.
            createMenu(menu);
            //添加子功能
            if(CollectionUtils.isNotEmpty(dto.getResourceCodeSet())){
                for (String code : dto.getResourceCodeSet()) {
                    Resource resource = new Resource();
                    resource.setTenantCode("*");
                    resource.setResourceCode(dto.getMenuCode()+":"+code);
                    resource.setResourceName("权限" + code);
                    resourceDao.insert(resource);
                }
            }
        }catch (Exception e){
            result.setCode("-1");
            result.setMsg("创建菜单异常");
            return result;
        }
        // The data field is left unset here, so callers see only the code and message.
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * Deletes a menu, found by id or by code, together with the resources tied to its code.
     */
    public ResultModel<Boolean> deleteMenu(TaBaseParameter<Menu> params) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<>();
        if(params == null || params.getData() == null){
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        Menu data = params.getData();
        //id或编码必传其一
        if(data.getId() == null && StringUtils.isBlank(data.getMenuCode())){
            result.setCode("-1");
            result.setMsg("参数异常");
            return result;
        }
        try{
            Menu menu;
            // When both are given, the id wins and the code is ignored.
            if(data.getId() != null){
                menu = this.menuDao.select(data.getId());
            }else{
                 menu = loadMenu("*", data.getMenuCode());
            }
            if(menu == null){
                result.setCode("-1");
                result.setMsg("菜单不存在");
                return result;
            }

            Resource resource = new Resource();
            resource.setResourceCode(menu.getMenuCode());
            resource.setTenantCode("*");
            // Resources are found through the menu's code under tenant "*" and removed one by one
            // before the menu row.
            List<Resource> resourcesList = resourceDao.selectByMenuCode(resource);
            for(Resource res : resourcesList){
                resourceDao.deleteByResourceCode(res);
            }
            //删除菜单
            this.menuDao.delete(menu.getId());
        }catch (Exception e){
            result.setCode("-1");
            result.setMsg("删除菜单异常");
            return result;
        }
        //返回成功
        result.setData(true);
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * Rewrites an existing menu and replaces its resources with the ones named in the DTO.
     */
    public ResultModel<Boolean> updateMenu(TaBaseParameter<MenuDto> params) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Boolean> result = new ResultModel<>();
        if(params == null || params.getData() == null){
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        MenuDto dto = params.getData();
        //id或编码必传其一
        if(dto.getId() == null && StringUtils.isBlank(dto.getMenuCode())){
            result.setCode("-1");
            result.setMsg("参数异常");
            return result;
        }
        try{
            Menu menu;
            //菜单存在才能更新
            if(dto.getId() != null){
                menu = this.menuDao.select(dto.getId());
            }else{
                menu = loadMenu("*", dto.getMenuCode());
            }
            if(menu == null){
                result.setCode("-1");
                result.setMsg("菜单不存在");
                return result;
            }

            // All existing resources are deleted first, so the result replaces the set rather than
            // merging into it; an empty or null set leaves the menu with no resources.
            Resource resource = new Resource();
            resource.setResourceCode(menu.getMenuCode());
            resource.setTenantCode("*");
            List<Resource> resourcesList = resourceDao.selectByMenuCode(resource);
            for(Resource res : resourcesList){
                resourceDao.deleteByResourceCode(res);
            }
            // A blank code in the DTO keeps the current code, and the new resources are keyed on
            // whichever code results.
            String newMenuCode = StringUtils.isNotBlank(dto.getMenuCode()) ? dto.getMenuCode() : menu.getMenuCode();

            //上传了菜单编码，新增编码下的子权限
            //不传编码默认为原编码
            if(CollectionUtils.isNotEmpty(dto.getResourceCodeSet())){
                for (String code : dto.getResourceCodeSet()) {
                    Resource res = new Resource();
                    res.setTenantCode("*");
                    res.setResourceCode(newMenuCode+":"+code);
                    res.setResourceName("权限" + code);
                    resourceDao.insert(res);
                }
            }
            menu.setTenantCode("*");
            // The name and URL are always overwritten, even with null, while order, prefix and
            // query string change only when supplied.
            menu.setMenuName(dto.getMenuName());
            //接口传的父节点id
            if(dto.getMenuId2() != null){
                menu.setParentId(dto.getMenuId2());
            }else if(StringUtils.isNotBlank(dto.getParentCode())){
                //入参为父节点的编码 通过编码获取parentid
                Menu parent = loadMenu("*", dto.getParentCode());
                if(parent != null){
                    menu.setParentId(parent.getId());
                }
            }
            menu.setMenuCode(newMenuCode);
            menu.setUrl(dto.getMenuUrl());
            if(dto.getOrderNum() != null){
                menu.setOrderNum(Long.valueOf(dto.getOrderNum().intValue()));
            }
            if (StringUtils.isNotBlank(dto.getUrlPrefix())) {
                menu.setUrlPrefix(dto.getUrlPrefix());
            }
            if (StringUtils.isNotBlank(dto.getQueryString())) {
                menu.setQueryString(dto.getQueryString());
            }
            Set<String> resourceCodeSet = dto.getResourceCodeSet();
            if (CollectionUtils.isNotEmpty(resourceCodeSet) &&
                    resourceCodeSet.contains("view")) {
                // Without "view" in the set, the menu keeps its previous resource code.
                menu.setResourceCode(newMenuCode + ":view");
            }
            //更新信息
            this.menuDao.update(menu);
        }catch (Exception e){
            result.setCode("-1");
            result.setMsg("更新菜单异常");
            return result;
        }
        result.setData(true);
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * 查询菜单信息，并填充其父节点及父节点的父节点
     */
    public ResultModel<Menu> loadMenuByCodeWithParent(TaBaseParameter<Menu> params) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Menu> result = new ResultModel<>();
        if(params == null || params.getData() == null){
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        String menuCode = params.getData().getMenuCode();
        Menu menu;
        try{
            // The menu is found by code under tenant "*", then its parent and the parent's parent
            // are attached, giving at most two levels.
            menu = loadMenu("*", menuCode);
            if (menu != null) {
                fillMenuParent(menu, menu.getParentId());
                if (menu.getParent() != null) {
                    fillMenuParent(menu.getParent(), menu.getParent().getParentId());
                }
            }
        }catch (Exception e){
            result.setCode("-1");
            result.setMsg("查询菜单异常");
            return result;
        }
        // A code with no menu still returns "0", with null data.
        result.setData(menu);
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }


    /**
     * 菜单的父类填充
     */
    private void fillMenuParent(Menu menu, Long menuId) {
        // A null id or a missing row leaves the menu's parent as it was.
        if (menuId != null) {
            Menu parent = this.menuDao.select(menuId);
            if (parent != null) {
                menu.setParent(parent);
            }
        }
    }

    /**
     * 加载菜单
     */
    private Menu loadMenu(String tenantCode, String code) {
        // Works the same as loadMenuByCode: zero matches give null and several matches throw.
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
     * 创建菜单
     */
    private void createMenu(Menu menu) {
        // Inserts the menu row; addMenu calls it before it adds the menu's resources.
        DBContextHolder.setTargetDataSource("default");
        this.menuDao.insert(menu);
    }
}
