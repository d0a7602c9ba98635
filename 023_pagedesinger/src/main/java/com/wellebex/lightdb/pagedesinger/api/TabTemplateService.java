package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.biz.sql.dto.SqlDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearchDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageQueryDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabTemplateDTO;
import com.wellebex.lightdb.pagedesinger.model.Component;

import java.util.List;
import java.util.Map;

/**
 * ALD 模板查询
 */
public interface TabTemplateService {

    /**
     * 模板查询
     * @param actionParameter
     * @return
     */
    @CloudFunction(desc = "模板查询")
    ResultModel<TabTemplateDTO> queryTabTemplates(@CloudFunctionParam("taBaseParameter") TaBaseParameter<TabRequestDTO> actionParameter);


    /**
     * 根据菜单查询权限
     * @param actionParameter
     * @return
     */
    @CloudFunction(desc = "根据菜单查询权限")
    ResultModel<List<String>> getResourceCodeByMenuCode(@CloudFunctionParam("taBaseParameter") TaBaseParameter<TabRequestDTO> actionParameter);
    /**
     * 用户搜索组件管理设置
     * 设置用户使用的搜索组件
     *
     * @param searchComponentParamers
     * @return
     */
    @CloudFunction(desc = "用户常用搜索组件设置")
    ResultModel setUserSearchComponents(@CloudFunctionParam("searchComponentParamers") TaBaseParameter<ComponentUserSearchDTO> searchComponentParamers);

    /**
     * 用户搜索条件设置
     *
     * @param setUserSearchQueryConditions
     * @return
     */
    @CloudFunction(desc = "用户常用搜索条件设置")
    ResultModel<Long> setUserSearchQueryConditions(@CloudFunctionParam("setUserSearchQueryConditions") TaBaseParameter<PageQueryDTO> setUserSearchQueryConditions);

    /**
     * 常用搜索通用条件设置
     *
     * @param conditionParamers
     * @return
     */
    @CloudFunction(desc = "通用常用条件设置")
    ResultModel<Long> setGeneralQueryConditions(TaBaseParameter<PageQueryDTO> conditionParamers);

    /**
     * 常用搜索通用条件删除
     *
     * @param deleteGeneralQueryConditionParamers
     * @return
     */
    @CloudFunction(desc = "通用常用条件删除")
    ResultModel<Integer> deleteGeneralQueryConditions(TaBaseParameter<PageQueryDTO> deleteGeneralQueryConditionParamers);

    /**
     * 通用常用查询条件获取
     *
     * @param getGeneralQueryConditionParamers
     * @return
     */
    @CloudFunction(desc = "通用常用条件查询")
    ResultModel<List<PageQuery>> queryGeneralQueryConditions(TaBaseQuery<PageQueryDTO> getGeneralQueryConditionParamers);

    /**
     * 删除搜索条件
     *
     * @param deleteGeneralQueryConditionParamers
     * @return
     */
    @CloudFunction(desc = "删除常用搜索条件")
    ResultModel deleteQueryCondition(@CloudFunctionParam("deleteQueryCondition") TaBaseParameter<PageQueryDTO> deleteGeneralQueryConditionParamers);

    /**
     * 保存页面
     *
     * @param e
     * @return
     */
    @CloudFunction(desc = "保存页面")
    ResultModel savePage(TaBaseParameter<PageDTO> e);


    /**
     * 分页查询模板
     * @param tabQuery
     * @return
     */
    @CloudFunction(desc = "分页查询模板")
    ResultModel<List<TabDTO>> queryPageTabTemplates(TaBaseQuery<TabDTO> tabQuery);

    /**
     * 查询组件
     * @param taBaseQuery
     * @return
     */
    @CloudFunction(desc = "组件查询")
    ResultModel<List<Component>> queryComponents(TaBaseQuery<ComponentDTO> taBaseQuery);


    /**
     * 数据源查询
     * @return
     */
    @CloudFunction(desc = "数据源查询")
    ResultModel<List<String>> queryDataSources();

    /**
     * 新增Tsql与服务
     * @param taBaseParameter
     * @return
     */
    @CloudFunction(desc = "新增Tsql与服务")
    ResultModel<Integer> insertSqlAndService(TaBaseParameter<SqlDTO> taBaseParameter);

    /**
     * 按name或tabcode查询page
     * @param name
     * @return
     */
    @CloudFunction("按name或tabcode查询模板")
    ResultModel<List<Map<String,String>>> queryPageTabTemplatesByNameOrTabCode(TaBaseQuery<Map<String,String>> name);

    /**
     * 设置列宽
     * @param componentUserWidthTaBaseParameter
     * @return
     */
    @CloudFunction("设置列宽")
    ResultModel setComponentWidth(TaBaseParameter<ComponentUserWidthDTO> componentUserWidthTaBaseParameter);
    /**
     * 查询Tsql
     * @param table
     * @return
     */
    @CloudFunction(desc = "查询Tsql")
    ResultModel<List<SqlDTO>> queryTsql(TaBaseParameter<SqlDTO> table);
    /**
     * 设置是否显示汇总区域
     * @param tabCode
     * @return
     */
    @CloudFunction("设置是否显示汇总区域")
    ResultModel setSumHidden(TaBaseParameter<Boolean> tabCode);

    /**
     * 设置自定义分页行数
     *
     * @param pageSize
     * @return
     */
    @CloudFunction("设置自定义分页行数")
    ResultModel setCustomPageSize(TaBaseParameter<Integer> pageSize);
}
