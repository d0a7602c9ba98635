/*
 * Declares the menu operations exposed as cloud functions. loadMenu and loadMenuByCode take plain
 * arguments and return a Menu directly, while the create, delete, update and parent lookup calls
 * take a TaBaseParameter wrapper and answer through a ResultModel.
 */
package com.wellebex.lightdb.tabase.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.model.Menu;

import java.util.List;

public interface InternalMenuService {

    /**
     * 根据 menuId 加载菜单
     *
     * @param menuId
     * @return
     */
    @CloudFunction
    Menu loadMenu(Long menuId);

    /**
     * 根据 menuCode 和 dataSourceType 加载菜单
     *
     * @param menuCode
     * @param dataSourceType
     * @return
     */
    @CloudFunction
    Menu loadMenuByCode(String menuCode, String dataSourceType);

    /**
     * 配置项-页面编排
     * 新增页面编排菜单
     *
     * @param param 要添加的菜单信息
     */
    @CloudFunction(desc = "新增页面编排菜单")
    void addPageDesignerMenus(TaBaseParameter<List<MenuDto>> param);

    /**
     * Takes a single MenuDto and reports the outcome as a Boolean. addPageDesignerMenus, by
     * contrast, takes a list and returns nothing.
     */
    @CloudFunction(desc = "创建菜单")
    ResultModel<Boolean> addMenu(TaBaseParameter<MenuDto> param);

    @CloudFunction(desc = "删除菜单")
    ResultModel<Boolean> deleteMenu(TaBaseParameter<Menu> param);

    @CloudFunction(desc = "修改菜单")
    ResultModel<Boolean> updateMenu(TaBaseParameter<MenuDto> param);

    /**
     * The query is carried in a full Menu object rather than in code and type strings as in
     * loadMenuByCode.
     */
    @CloudFunction(desc = "查询菜单")
    ResultModel<Menu> loadMenuByCodeWithParent(TaBaseParameter<Menu> param);

}
