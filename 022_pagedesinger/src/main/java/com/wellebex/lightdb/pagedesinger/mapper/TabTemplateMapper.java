package com.wellebex.lightdb.pagedesinger.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.pagedesinger.model.TabTemplateExample;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TabTemplateMapper extends BaseMapper<TabTemplate, TabTemplateExample, Long> {
    /**
     * 插入用户tab树
     *
     * @param tabTemplate 模板
     * @return 影响行数
     */
    int addShowTab(TabTemplate tabTemplate);

    /**
     * 根据名字或功能编码查询树模板
     *
     * @param nameOrTabCode 名字或功能编码
     * @return 模板列表
     */
    List<TabTemplate> queryPageTabTemplatesByNameOrTabCode(String nameOrTabCode);


    /**
     * 查询系统菜单中的模板
     *
     * @return 模板列表
     */
    List<Map<String, Object>> queryTemplatesInSysMenu();


    /*
    * 查询所有多页签可用的树模板
     */
    List<TabTemplate> queryMultiTemplates();

    /**
     * 根据模板编码和名字查询模板
     * @param taCodes 模板编码
     * @param name 名字
     * @return 模板列表
     */
    List<TabTemplate> queryTabByTabCodesAndName(@Param("taCodes") List<String> taCodes,
                                    @Param("search") String name);

    /**
     * 查询顶层树模板
     *
     * @param params 查询参数
     * @return 模板列表
     */
    List<Map<String, String>> queryTopLevelTabs(Map<String, String> params);

    /*
   * 查询在多页签里面可以选择的树模板
    */
    List<Map<String, String>> queryTabsInMultiTab(Map<String, String> params);

    /*
     * 查询在单页签模板可选的树模板
     */
    List<Map<String, String>> queryTabsInOpenViewCode(Map<String, String> params);

    /**
     * 查询在导入可以选择的树模板
     * @param params 查询参数
     * @return 模板列表
     */
    List<Map<String, String>> queryImportTabs(Map<String, String> params);

}
