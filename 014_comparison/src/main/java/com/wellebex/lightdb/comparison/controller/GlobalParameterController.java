/*
 * REST endpoints under /global/parameter/config cover global parameter settings: a description
 * dictionary, add, update, delete and a paged query. Each write method validates the request
 * wrapper against its own group, unwraps the LemGlobalParameterConfig with getData, and returns
 * the service's ResultModel unchanged. Every endpoint, including the writes, requires the same
 * Shiro permission, default:view.
 */
package com.wellebex.lightdb.comparison.controller;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.comparison.enums.GlobalParameterConfigEnum;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.comparison.service.GlobalParameterService;
import com.wellebex.lightdb.comparison.strategy.DeleteGroup;
import com.wellebex.lightdb.comparison.strategy.InsertGroup;
import com.wellebex.lightdb.comparison.strategy.UpdateGroup;

import java.util.List;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/global/parameter/config")
public class GlobalParameterController {

    @Autowired
    private GlobalParameterService globalParameterService;

    /**
     * 描述字典
     *
     * @return 描述字典
     */
    @RequestMapping(value = "/dictionary/list", method = RequestMethod.POST)
    @RequiresPermissions("default:view")
    public ResultModel dictionaryList() {
        // The list comes from GlobalParameterConfigEnum.getListMap, with no service call.
        return ResultModelFactory.create(GlobalParameterConfigEnum.getListMap());
    }

    /**
     * 新增全局参数配置
     *
     * @param taBaseParameter 新增全局参数数据
     * @return 接口返回对象
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @RequiresPermissions("default:view")
    public ResultModel add(@RequestBody @Validated(value = InsertGroup.class) TaBaseParameter<LemGlobalParameterConfig> taBaseParameter) {
        // InsertGroup selects which constraints are checked. A violation rejects the request
        // before the service is called, so only data passing those checks reaches
        // insertGlobalParameter.
        return globalParameterService.insertGlobalParameter(taBaseParameter.getData());
    }

    /**
     * 编辑全局参数配置
     *
     * @param taBaseParameter 编辑全局参数数据
     * @return 接口返回对象
     */
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @RequiresPermissions("default:view")
    public ResultModel update(@RequestBody @Validated(value = UpdateGroup.class) TaBaseParameter<LemGlobalParameterConfig> taBaseParameter) {
        // Only constraints tagged with UpdateGroup are checked, so the rules can differ from those
        // used for insert.
        return globalParameterService.updateGlobalParameter(taBaseParameter.getData());
    }

    /**
     * 删除全局参数
     *
     * @param taBaseParameter 删除全局参数数据
     * @return 接口返回对象
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @RequiresPermissions("default:view")
    public ResultModel delete(@RequestBody @Validated(value = DeleteGroup.class) TaBaseParameter<LemGlobalParameterConfig> taBaseParameter) {
        // Only constraints tagged with DeleteGroup are checked before the data reaches
        // deleteGlobalParameter.
        return globalParameterService.deleteGlobalParameter(taBaseParameter.getData());
    }

    /**
     * 查询全局参数
     *
     * @param taBaseQuery 查询参数
     * @return 分页结果
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    @RequiresPermissions("default:view")
    public ResultModel<List<LemGlobalParameterConfig>> list(@RequestBody TaBaseQuery<LemGlobalParameterConfig> taBaseQuery) {
        // Unlike the write methods, the query body is not validated, and the whole wrapper goes to
        // the service rather than its data.
        return globalParameterService.queryGlobalParameterPage(taBaseQuery);
    }
}
