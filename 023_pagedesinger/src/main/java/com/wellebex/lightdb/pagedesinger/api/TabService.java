/*
 * Declares TabTemplate lookups by menu id, tab code, several tab codes, or codes plus a name,
 * along with a paged query, a delete, a bulk add and a listing of importable tabs. The paged,
 * delete and import methods take TabDTO inside TaBaseQuery or TaBaseParameter and return
 * ResultModel. The rest use bare parameters and return plain lists or an int.
 */
package com.wellebex.lightdb.pagedesinger.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;

import java.util.List;
import java.util.Map;

public interface TabService {

    @CloudFunction
    List<TabTemplate> queryTabByMenuCode(String menuId);

    @CloudFunction
    List<TabTemplate> queryTabByTabCode(String tabCode);

    /**
     * This overload takes componentIds as one String, whereas the matching ComponentService
     * overload takes a List of strings.
     */
    @CloudFunction
    List<TabTemplate> queryTabByTabCode(String tabCode,String componentIds);

    @CloudFunction
    int addShowTabList(List<TabTemplate> tt);

    @CloudFunction
    List<TabTemplate> queryTabByTabCodes(String tabCode, List<String> tabCodes);

    /**
     * 分页查询
     * @return
     */
    @CloudFunction
    ResultModel<List<TabTemplate>> queryTabTemplates(TaBaseQuery<TabDTO> tabQuery);

    /**
     *删除Tab
     */
    @CloudFunction
    ResultModel<Integer> deleteTab(TaBaseParameter<TabDTO> tabTemplate);

    @CloudFunction
    List<TabTemplate> queryTabByTabCodesAndName(List<String> codes, String name);

    /**
     * 查询模块
     * @param tab
     * @return
     */
    @CloudFunction
    ResultModel<List<Map<String,String>>> queryImportTabs(TaBaseParameter<TabDTO> tab);
}
