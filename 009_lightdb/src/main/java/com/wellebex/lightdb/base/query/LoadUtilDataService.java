/*
 * Remote-callable loading contract for cached reference data that helper utilities consume:
 * dictionaries, users, menus, system parameters, roles, page tab layouts and a TaDataDto. Most
 * calls take a string-typed parameter and return a list in a result model. Dictionary and
 * parameter rows come back as untyped maps, while users, menus, roles and tabs come back as DTOs.
 * Refresh calls report their outcome as a Boolean, and the single-item calls narrow the dictionary
 * and parameter queries.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.dto.RoleDto;
import com.wellebex.lightdb.base.dto.ShowTabDto;
import com.wellebex.lightdb.base.dto.TaDataDto;
import com.wellebex.lightdb.base.dto.UserDto;
import com.wellebex.lightdb.base.model.SysParameter;

import java.util.List;
import java.util.Map;

public interface LoadUtilDataService {

    @CloudFunction(desc = "获取数据字典，DictUtils调用")
    public ResultModel<List<Map<String, Object>>> getDictData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取用户数据，UserUtils调用")
    public ResultModel<List<UserDto>> getUserData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取菜单数据，MenuUtils调用")
    public ResultModel<List<MenuDto>> getMenuData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取系统参数，ParamUtils调用")
    public ResultModel<List<Map<String, Object>>> getParamData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取角色数据，RoleUtils调用")
    public ResultModel<List<RoleDto>> getRoleData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取页面编排tab数据，ShowTabUtils调用")
    public ResultModel<List<ShowTabDto>> getShowTabData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取页面编排tab数据，ShowTabUtils调用")
    public ResultModel<Boolean> refreshData(TaBaseParameter<String> parameter);

    /**
     * Unlike the other calls, the parameter carries a string array, holding the conditions that
     * select which caches to refresh.
     */
    @CloudFunction(desc = "按条件刷新缓存")
    public ResultModel<Boolean> refreshOptionalData(TaBaseParameter<String[]> parameter);

    @CloudFunction(desc = "获取ta信息")
    public ResultModel<TaDataDto> getTaData(TaBaseParameter<String> parameter);

    @CloudFunction(desc = "获取单个数据字典，DictUtils调用")
    public ResultModel<List<Map<String, Object>>> getSingleDictData(TaBaseParameter<String> parameter);

    /**
     * Takes a SysParameter rather than a string, so the lookup criteria travel in the same type
     * that is returned.
     */
    @CloudFunction(desc = "获取单个系统参数，ParamUtils调用")
    public ResultModel<SysParameter> getSingleParamData(TaBaseParameter<SysParameter> parameter);

    /**
     * The parameter wraps the Null type, so the request carries no payload beyond its envelope.
     */
    @CloudFunction(desc = "清理服务器临时文件")
    public ResultModel<SysParameter> clearTemporaryFile(TaBaseParameter<Null> nullTaBaseParameter);

    /**
     * The result model is raw, so no payload type is declared for callers.
     */
    @CloudFunction(desc = "更新C26007的字典值，由MenuUtils调用")
    public ResultModel updateDIctCaptionByDictItemIsAop(TaBaseParameter<String> parameter);
}
