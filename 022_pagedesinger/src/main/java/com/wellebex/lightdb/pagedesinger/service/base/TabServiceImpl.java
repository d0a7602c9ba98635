/*
 * Queries, inserts, pages and deletes tab template rows, and each method first selects the
 * "default" data source. Most lookups build a TabTemplateExample criteria and call
 * selectByExample. queryTabTemplates starts PageHelper paging just before its query and reports
 * the total match count with the page of rows. deleteTab removes a tab's components and buttons
 * before the tab row itself, matching all three by tenant code and tab code.
 */
package com.wellebex.lightdb.pagedesinger.service.base;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.TabService;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.mapper.ButtonMapper;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentMapper;
import com.wellebex.lightdb.pagedesinger.mapper.TabTemplateMapper;
import com.wellebex.lightdb.pagedesinger.model.ButtonExample;
import com.wellebex.lightdb.pagedesinger.model.ComponentExample;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.pagedesinger.model.TabTemplateExample;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TabServiceImpl implements TabService {

    @Autowired
    TabTemplateMapper templateMapper;
    @Autowired
    ComponentMapper componentMapper;
    @Autowired
    ButtonMapper buttonMapper;

    @Override
    public List<TabTemplate> queryTabByMenuCode(String menuCode) {
        DBContextHolder.setTargetDataSource("default");
        TabTemplateExample example = new TabTemplateExample();
        // Tabs under a menu come back sorted by TEMPLATE_ORDER ascending.
        example.setOrderByClause("TEMPLATE_ORDER ASC");
        example.createCriteria().andMenuCodeEqualTo(menuCode);
        return templateMapper.selectByExample(example);
    }

    @Override
    public List<TabTemplate> queryTabByTabCode(String tabCode) {
        DBContextHolder.setTargetDataSource("default");
        TabTemplateExample example = new TabTemplateExample();
        example.createCriteria().andTabCodeEqualTo(tabCode);
        return templateMapper.selectByExample(example);
    }

    /**
     * This overload narrows the same lookup to one tenant code.
     */
    public List<TabTemplate> queryTabByTabCode(String tenantCode, String tabCode) {
        DBContextHolder.setTargetDataSource("default");
        TabTemplateExample example = new TabTemplateExample();
        example.createCriteria().andTabCodeEqualTo(tabCode).andTenantCodeEqualTo(tenantCode);
        return templateMapper.selectByExample(example);
    }

    @Override
    public int addShowTabList(List<TabTemplate> tabTemplateList) {
        DBContextHolder.setTargetDataSource("default");
        int ret = 0;
        for (TabTemplate tabTemplate : tabTemplateList) {
            // Each insert count is added, so the result is the total across the list.
            ret += templateMapper.addShowTab(tabTemplate);

        }
        return ret;
    }

    @Override
    public List<TabTemplate> queryTabByTabCodes(String tenantCode, List<String> tabCodes) {
        DBContextHolder.setTargetDataSource("default");
        TabTemplateExample example = new TabTemplateExample();
        // Rows must match the tenant and any one of the given tab codes.
        example.createCriteria().andTenantCodeEqualTo(tenantCode).andTabCodeIn(tabCodes);
        return templateMapper.selectByExample(example);
    }

    @Override
    public List<TabTemplate> queryTabByTabCodesAndName(List<String> tabCodes, String name) {
        DBContextHolder.setTargetDataSource("default");
        return templateMapper.queryTabByTabCodesAndName(tabCodes, name);
    }

    public ResultModel<List<Map<String, String>>> queryImportTabs(TaBaseParameter<TabDTO> param) {
        DBContextHolder.setTargetDataSource("default");
        // When the request carries no data, an empty map is passed to the mapper. When it does
        // carry data, both keys are put even if their values are null.
        Map<String, String> searchMap = new HashMap<>();
        if (param.getData() != null) {
            searchMap.put("name", param.getData().getName());
            searchMap.put("tabCode", param.getData().getTabCode());
        }
        List<Map<String, String>> importTabs = templateMapper.queryImportTabs(searchMap);
        return new ResultModel<List<Map<String, String>>>(importTabs);
    }

    @Override
    public ResultModel<List<TabTemplate>> queryTabTemplates(TaBaseQuery<TabDTO> requestParameters) {
        DBContextHolder.setTargetDataSource("default");
        TabTemplateExample example = new TabTemplateExample();
        // The count-only path calls startPage(1, -1, true) and ignores the request's page number
        // and size. PageHelper applies these settings to the next MyBatis query on the thread, so
        // no other query may run between this point and selectByExample.
        if (requestParameters.isOnlyCount() != null && requestParameters.isOnlyCount() == true) {
            PageHelper.startPage(1, -1, true);
        } else {
            // A null page number or page size throws a NullPointerException when unboxed.
            PageHelper.startPage(requestParameters.getPageNum().intValue(), requestParameters.getPageSize().intValue());
        }
        TabTemplateExample.Criteria criteria = example.createCriteria();
        // The session bean must be present here; deleteTab, by contrast, falls back when it is
        // missing.
        criteria.andTenantCodeEqualTo(requestParameters.getSessionBean().getTenantCode());
        // Each filter is added only when the request data exists and the field is not blank, so an
        // empty request lists every tab of the tenant.
        if (requestParameters.getData() != null && StringUtils.isNotBlank(requestParameters.getData().getMenuCode())) {
            criteria.andMenuCodeEqualTo(requestParameters.getData().getMenuCode());
        }
        if (requestParameters.getData() != null && StringUtils.isNotBlank(requestParameters.getData().getTabCode())) {
            criteria.andTabCodeEqualTo(requestParameters.getData().getTabCode());
        }
        if (requestParameters.getData() != null && StringUtils.isNotBlank(requestParameters.getData().getName())) {
            // The name is wrapped for a substring match; for example, "user" becomes "%user%". Any
            // % or _ inside the name also act as wildcards.
            criteria.andNameLike("%" + requestParameters.getData().getName() + "%");
        }
        List<TabTemplate> results = templateMapper.selectByExample(example);
        // PageInfo reads the total from the paged list that PageHelper returned, so getTotal is
        // the number of all matching rows, not the size of this page.
        PageInfo<TabTemplate> pageInfo = new PageInfo<TabTemplate>(results);
        ResultModel<List<TabTemplate>> resultModel = new ResultModel<List<TabTemplate>>(results);
        resultModel.setCount(pageInfo.getTotal());
        return resultModel;
    }

    public ResultModel<Integer> deleteTab(TaBaseParameter<TabDTO> param) {
        DBContextHolder.setTargetDataSource("default");
        // When there is no session bean, the tenant code "*" is used as a literal value in the
        // three delete criteria.
        String tenantCode="*";
        if (param.getSessionBean() != null) {
            tenantCode=param.getSessionBean().getTenantCode();
        }
        // The request data must not be null, or this line throws before anything is deleted.
        String tabCode=param.getData().getTabCode();
        ComponentExample componentExample=new ComponentExample();
        componentExample.createCriteria().andTenantCodeEqualTo(tenantCode).andTabCodeEqualTo(tabCode);
        // Child components and buttons are deleted before the tab row, and their delete counts are
        // discarded.
        componentMapper.deleteByExample(componentExample);

        ButtonExample buttonExample=new ButtonExample();
        buttonExample.createCriteria().andTenantCodeEqualTo(tenantCode).andTabCodeEqualTo(tabCode);
        buttonMapper.deleteByExample(buttonExample);

        TabTemplateExample tabExample = new TabTemplateExample();
        tabExample.createCriteria().andTenantCodeEqualTo(tenantCode).andTabCodeEqualTo(tabCode);
        // Only the number of tab template rows deleted is returned.
        int ret=templateMapper.deleteByExample(tabExample);
        return new ResultModel(ret);
    }
}
