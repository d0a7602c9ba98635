/*
 * Declares Component lookups by tab code, id, label or type. It also declares a paged query, a
 * bulk add, SQL-driven field extraction, tab-code mappings and per-user search widths. Two names
 * are overloaded: queryComponentsByTabCode takes either an identification string or a list of
 * component ids, and queryComponents takes either filter values or a TaBaseQuery for paging. The
 * SQL method and the two tab-code mapping methods carry no CloudFunction annotation, unlike the
 * rest.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.pagedesinger.dto.SQLParserDTO;
import com.wellebex.lightdb.pagedesinger.model.Component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface ComponentService {

    /**
     * Both overloads differ only in the second parameter type, so passing a bare null there is
     * ambiguous at compile time without a cast.
     */
    @CloudFunction
    List<Component> queryComponentsByTabCode(String tabCode,String identification);

    @CloudFunction
    List<Component> queryComponentsByTabCode(String tabCode, List<String> componentIds);

    /**
     * Returns untyped rows as String-to-Object maps rather than Component objects, and componentId
     * is a boxed Long.
     */
    @CloudFunction
    List<Map<String,Object>> queryComponents(Long componentId, String label, String componentType);

    /**
     * Returns an int and takes a Long id list named idl alongside the components.
     */
    @CloudFunction
    int addShowComponentList(List<Component> components,List<Long> idl);

    /**
     * 分页查询
     * @param common
     * @return
     */
    @CloudFunction
    ResultModel<List<Component>> queryComponents(TaBaseQuery<Component> common);

    @CloudFunction
    List<Long> selectOtherComponents(Component t);

    /**
     * 根据输入的sql获取对应组件列表
     * @param sql
     * @return
     */
    ResultModel<Map<String,List<Component>>> getFieldsBySQL(SQLParserDTO sql);

    /**
     * 根据表ID返回组件信息，key是组件的code，value是组件的title
     * @param tabCode
     * @return
     */
    ResultModel<LinkedHashMap<String, String>> queryComponentsAnd2Key2TitleByTabCode(String tabCode);

    /**
     * 根据表ID返回组件信息，对应组件导出时所需要的格式
     * @param tabCode
     * @return
     */
    ResultModel<List<XLSXCovertCSVReader.ExportFormat>> queryComponentsAnd2ExportFormatByTabCode(String tabCode);

    /**
     * 获取用户搜索组件的宽度
     *
     * @param type
     * @param userId
     * @param tabCode
     * @param viewCode
     * @return
     */
    @CloudFunction()
    public Map<String, Integer> queryUserSearchComponentsWidth(Integer type, Long userId, String tabCode, String viewCode);
}
