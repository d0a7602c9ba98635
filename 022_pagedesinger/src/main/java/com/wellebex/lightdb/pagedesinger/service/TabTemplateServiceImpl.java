/*
 * Serves and stores page-designer page definitions. Reads build a TabTemplateDTO from stored tab
 * templates, found by menu code or by tab code, and add the shown tab's buttons, its component
 * groups, the caller's saved query conditions, dictionary entries and per-user display options.
 * savePage checks the requested tab codes first, then builds template, service, button, component
 * and menu entities and hands them to batch-save services in a fixed order. Per-user layout
 * settings are rows in the user search component store, told apart by profileCustomType: 3 for
 * widths, 4 for sum-hidden and 5 for page size. Other methods handle general (shared) query
 * conditions, a component picker backed by field metadata, SQL-plus-service registration and a
 * flattened search of page trees.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Joiner;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.base.dto.ResourceDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.biz.sql.api.SqlService;
import com.wellebex.lightdb.biz.sql.dto.SqlDTO;
import com.wellebex.lightdb.biz.sql.model.Sql;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.pagedesinger.api.ButtonService;
import com.wellebex.lightdb.pagedesinger.api.ComponentService;
import com.wellebex.lightdb.pagedesinger.api.ServiceParameterService;
import com.wellebex.lightdb.pagedesinger.api.ShowFunctionService;
import com.wellebex.lightdb.pagedesinger.api.TabService;
import com.wellebex.lightdb.pagedesinger.api.TabTemplateService;
import com.wellebex.lightdb.pagedesinger.api.UserQueryConditionService;
import com.wellebex.lightdb.pagedesinger.api.UserSearchComponentService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.ComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearchDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageQueryDTO;
import com.wellebex.lightdb.pagedesinger.dto.TaButtonDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabSaveDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabTemplateDTO;
import com.wellebex.lightdb.pagedesinger.mapper.ComponentUserSearchMapper;
import com.wellebex.lightdb.pagedesinger.mapper.ShowServiceMapper;
import com.wellebex.lightdb.pagedesinger.mapper.TabTemplateMapper;
import com.wellebex.lightdb.pagedesinger.model.Button;
import com.wellebex.lightdb.pagedesinger.model.Component;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExt;
import com.wellebex.lightdb.tabase.service.InternalMenuService;
import com.wellebex.lightdb.tabase.service.InternalResourceService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cglib.beans.BeanCopier;

/**
 * Spring bean behind TabTemplateService. It extends BusinessService, which supplies the inherited
 * threadLocal that getUserQueryConditions and getDicts read the current session from.
 */
@org.springframework.stereotype.Component
public class TabTemplateServiceImpl extends BusinessService implements TabTemplateService
{
	private static final Logger logger = LoggerFactory.getLogger(TabTemplateServiceImpl.class);

	/**
	 * Defaults to false. The singleTa flag sent to the page is true only when this is false and
	 * BusinessMinService.isSingleTa() also returns true.
	 */
	@Value("${hsta.enableMultTa:false}")
	private boolean enableMultTa;

	@Autowired
	TabService tabService;
	@Autowired
	ButtonService buttonService;
	@Autowired
	ComponentService componentService;
    @Autowired
    ShowFunctionService showFunctionService;
	@Autowired
	UserSearchComponentService userSearchCompontsService;
	@Autowired
	UserQueryConditionService userQueryConditionService;
	@Autowired
	ShowServiceMapper showServiceMapper;
	@Autowired
	TabTemplateMapper templateMapper;
	/**
	 * Optional injection: with no SqlService bean the field stays null, and insertSqlAndService
	 * and queryTsql call it directly, so they rely on a bean being configured.
	 */
	@Autowired(required = false)
	SqlService sqlService;
    @Autowired
	InternalResourceService internalResourceService;
    @Autowired
	InternalMenuService internalMenuService;
    @Autowired
	ServiceParameterService parameterService;

    /**
     * Read directly by handleUserOptions to fetch the per-user sum-hidden (type 4) and page-size
     * (type 5) rows.
     */
    @Autowired
	ComponentUserSearchMapper componentUserSearchMapper;

    /**
	 * 根据菜单编码查询静态页面数据
     */
    @Override
	public ResultModel<TabTemplateDTO> queryTabTemplates(TaBaseParameter<TabRequestDTO> taBaseParameter)
	{
		// Loads every template linked to a menu. One tab is chosen as the shown tab: the requested
		// tabCode if it is among them, otherwise the first. Buttons, components and saved
		// conditions come from that tab only, while every tab gets its own user options.
		logger.info("页面参数服务请求参数:{}", taBaseParameter);
		// Routes this thread's queries to the "default" data source before any template lookup.
		DBContextHolder.setTargetDataSource("default");
		TabRequestDTO tabRequestDTO = taBaseParameter.getData();
		String menuCode = tabRequestDTO.getMenuCode();
		String tabCode = tabRequestDTO.getTabCode();
		String queryType = tabRequestDTO.getQueryType();
		TabTemplateDTO model = new TabTemplateDTO();
		ResultModel<TabTemplateDTO> resultModel = new ResultModel<>();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		Long userId = sessionBean.getId();
    	// A session with no tenant code is treated as the "*" tenant, the same rule the other
    	// methods here use.
    	String tenCode = StringUtils.isEmpty(sessionBean.getTenantCode()) ? "*" : sessionBean.getTenantCode();

		// Without a menu code the request is served by tab code alone. queryType, which turns on
		// the export data, is only honoured on that path.
		if (StringUtils.isEmpty(menuCode)) {
			return querySingleTab(tabCode, tenCode, userId,taBaseParameter.getRecheckFlag(),taBaseParameter.getApiFlag(),queryType);
		}

		//1、查关联的 页面（静态页面）
    	List<TabTemplate> tabs = tabService.queryTabByMenuCode(menuCode);
    	// A menu with no linked templates is an error (SP-1079) rather than an empty page.
    	if (tabs.isEmpty()) {
    		throw new TaException("SP-1079", "菜单"+menuCode+"没有配置页面模板！");
		}

		// These defaults hold unless a later template matches the requested tabCode. templateCode
		// is always taken from the first template, even when another tab is shown.
		String showTabCode = tabs.get(0).getTabCode();
		String showTabName = tabs.get(0).getName();
		String templateCode = tabs.get(0).getTemplateCode();
		List<TabDTO> tabDTOs = new ArrayList<>();

		//2.转换页面并处理用户定制选项
		int i = 0;
		for (TabTemplate tabTemplate: tabs) {
			TabDTO vTemplate = new TabDTO();
			// Copies same-named properties from the entity to the DTO with no converter, so
			// properties whose types differ are not copied.
			BeanCopier copier = BeanCopier.create(TabTemplate.class, TabDTO.class, false);
			copier.copy(tabTemplate, vTemplate, null);
			// A plain substring test on the raw attribute text, not a JSON parse, so the word
			// appearing anywhere in the attribute sets the flag.
			if (vTemplate.getAttribute() != null && vTemplate.getAttribute().contains("taIndependent")) {
				vTemplate.setTaIndependent(true);
			}
			// Only the first template decides the page-level flag. For example, with tabs [A
			// without the flag, B with it], model.taIndependent is false while B's DTO is true.
			if(i == 0){
				model.setTaIndependent(vTemplate.isTaIndependent());
			}
            tabDTOs.add(vTemplate);

            String currentTabCode = tabTemplate.getTabCode();
            // If tabCode is null or matches nothing, equals is false for every tab and the first
            // tab's code and name stay. If several tabs match, the last one wins.
            if(currentTabCode.equals(tabCode)) {
				showTabCode = currentTabCode;
				showTabName = tabTemplate.getName();
            }

			// Options are looked up with each tab's own code, so every tab in the list carries its
			// own sumHidden and customPageSize.
			handleUserOptions(userId, currentTabCode, tenCode, vTemplate);
			i++;
		}

        // The normal button query always runs. When apiFlag is true its result is thrown away and
        // replaced by the API button groups for the same tab.
        Map<String, List<TaButtonDTO>> buttonGroups = queryButtonsByTabCode(showTabCode,taBaseParameter.getRecheckFlag());
		if(taBaseParameter.getApiFlag() != null && taBaseParameter.getApiFlag()){
			buttonGroups = queryApiButtonsByTabCode(showTabCode,true);
		}

		//3.查页面关联组件
		List<Map<String, Object>> componentGroups = queryComponentsByTabCode(showTabCode, tenCode, userId);

		//4.查询预编译的搜索条件（根据用户的条件）
		List<PageQueryDTO> pageQueryDTOs = getUserQueryConditions(userId, showTabCode, tenCode);

		//5.填充页面组装信息，返回结果集
		model.setQueryConditions(pageQueryDTOs);
		model.setButtons(buttonGroups);
		model.setComponents(componentGroups);
		model.setMenuCode(menuCode);
		model.setTabs(tabDTOs);
		model.setShowtabName(showTabName);
		model.setTemplateCode(templateCode);
        model.setSingleTa(!enableMultTa && BusinessMinService.isSingleTa());

        // Must run after the component groups are loaded, because dictionaries are collected from
        // those components' dictName values.
        Map<String, List<DictEntry>> dictMap = getDicts(componentGroups);
        model.setDictJson(dictMap);
		resultModel.setData(model);
		return resultModel;
	}

	@Override
	public ResultModel<List<String>> getResourceCodeByMenuCode(TaBaseParameter<TabRequestDTO> taBaseParameter) {
		DBContextHolder.setTargetDataSource("default");
		TabRequestDTO tabRequestDTO = taBaseParameter.getData();
		String menuCode = tabRequestDTO.getMenuCode();
		String tabCode = tabRequestDTO.getTabCode();

		List<String> resourceCodes = new ArrayList<>();

		List<TabTemplate> tabs = null;

		// A menu code, when present, takes priority and tabCode is ignored.
		if (StringUtils.isEmpty(menuCode)) {
			tabs = tabService.queryTabByTabCode(tabCode);
		} else {
			tabs = tabService.queryTabByMenuCode(menuCode);
		}
		if (tabs!=null) {
			for (TabTemplate tab : tabs) {
				String attribute = tab.getAttribute();
				if (!StringUtils.isEmpty(attribute)) {
					// The attribute string is parsed as a JSON object. Only tabs with a non-empty
					// attribute are looked at.
					Map<String, Object> jsonMap = JsonUtils.json2Object(attribute, Map.class);
					// String.valueOf makes a numeric 1 and a string "1" match alike, while a
					// missing key becomes "null" and is skipped.
					if (jsonMap!=null && StringUtils.equals(String.valueOf(jsonMap.get("resourceReturnFlag")), "1")) {
						// Looks resources up by the tab's own menu code through the private
						// overload, not by the request's menu code.
						resourceCodes.addAll(getResourceCodeByMenuCode(tab.getMenuCode()));
					}
				}
			}
		}

		return new ResultModel<>(resourceCodes);
	}

	/**
	 * 调整搜索区域的各组件的位置（包含新增组件的位置）
	 *
	 * @param taBaseParameter
	 * @return
	 */
    public ResultModel setUserSearchComponents(TaBaseParameter<ComponentUserSearchDTO> taBaseParameter) {
    	ResultModel resultModel = new ResultModel();
		ComponentUserSearchDTO componentUserSearchDTO = taBaseParameter.getData();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		Long userId = sessionBean.getId();
		String tenantCode = sessionBean.getTenantCode();
		String inTenCode = StringUtils.isEmpty(tenantCode) ? "*" : tenantCode;
		// The tab code comes from the parameter wrapper, not from the DTO.
		String tabCode = taBaseParameter.getTabCode();
        //1、判断页面编码是否存在
		List<TabTemplate> tabTemplates = tabService.queryTabByTabCode(tabCode);
        if (tabTemplates.isEmpty()) {
            throw new TaException("SP-1056", "模板" + tabCode + "不存在");
        }
		//2、删除该用户对应的搜索条件
		userSearchCompontsService.deleteUserSearchComponent(componentUserSearchDTO.getProfileCustomType(), userId, tabCode, inTenCode);
		//3、重新存放搜索条件配置
		List<Long> componentIds = componentUserSearchDTO.getComponentIds();
		if(componentIds.size() > 0){
			userSearchCompontsService.insertUserSearchComponents(componentUserSearchDTO.getProfileCustomType(), userId, tabCode, inTenCode, componentIds, componentUserSearchDTO.getComponentWidthMap());
		}
		return resultModel;
	}

	@Override
	public ResultModel setComponentWidth(TaBaseParameter<ComponentUserWidthDTO> taBaseParameter) {
		ResultModel resultModel = new ResultModel();
		String tabCode = taBaseParameter.getTabCode();
		//1、判断页面编码是否存在
		List<TabTemplate> tabTemplates = tabService.queryTabByTabCode(tabCode);
		if (tabTemplates.isEmpty()) {
			throw new TaException("SP-1056", "模板" + tabCode + "不存在");
		}

        ComponentUserWidthDTO componentUserWidthDTO = taBaseParameter.getData();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		Long userId = sessionBean.getId();
		String tenantCode = sessionBean.getTenantCode();
		String inTenCode = StringUtils.isEmpty(tenantCode) ? "*" : tenantCode;

		// These setters change the same object that taBaseParameter.getData() returns, so the call
		// below sees the filled-in tenant, tab, user and type.
		componentUserWidthDTO.setTenantCode(inTenCode);
		componentUserWidthDTO.setTabCode(tabCode);
		componentUserWidthDTO.setUserId(userId);
		// Type 3 marks width entries. setSumHidden uses 4 and setCustomPageSize uses 5 in the same
		// store.
		componentUserWidthDTO.setProfileCustomType(3);

		userSearchCompontsService.insertUserSearchComponentWidth(taBaseParameter.getData());
		return resultModel;
	}

	/**
     * 根据界面编号、模块上定义的查询Service、查询条件及用户信息，存放查询条件到db
	 *
     * @param taBaseParameter
	 * @return
	 */
	public ResultModel<Long> setUserSearchQueryConditions(TaBaseParameter<PageQueryDTO> taBaseParameter) {
		ResultModel<Long> resultModel = new ResultModel<>();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		if (sessionBean == null) {
			throw new TaException("SP-401", "请先登录");
		}
		Long userId = sessionBean.getId();
		// Computed like the other methods, with "*" for an empty tenant code, and stored on the
		// record below.
		String tenCode = StringUtils.isEmpty(sessionBean.getTenantCode()) ? "*" : sessionBean.getTenantCode();

		PageQueryDTO pageQueryDTO = taBaseParameter.getData();
		String tabCode = taBaseParameter.getTabCode();

		if (StringUtils.isEmpty(tabCode)) {
			logger.error("页面模板编码【tabCode】 为空 ");
			throw new TaException("SP-1033", "页面模板编码tabCode不能为空");
		}
		JSONObject formData = pageQueryDTO.getFormData();
		if (formData == null) {
			logger.error("查询请求条件不能为空");
			throw new TaException("SP-1033", "查询请求条件不能不能为空");
		}

		String queryName = pageQueryDTO.getQueryName();
		if (StringUtils.isEmpty(queryName)) {
			logger.error("搜索条件名称为空");
			throw new TaException("SP-1033", "搜索条件名称不能为空");
		}
		PageQuery pageQuery = new PageQuery();
		pageQuery.setTabCode(tabCode);
		// formData is stored as a JSON string. getUserQueryConditions parses it back into a
		// JSONObject.
		pageQuery.setFormData(JSONObject.toJSONString(formData));
		pageQuery.setUserId(userId);
		pageQuery.setTenantCode(tenCode);
		pageQuery.setQueryName(queryName);

		pageQuery.setServiceCode(pageQueryDTO.getServiceCode());
		pageQuery.setQueryDesc(pageQueryDTO.getQueryDesc());

		//特定页面编码下特定用户名不进行重复存放
		userQueryConditionService.delUserQuery(userId, queryName, tabCode);
		resultModel = userQueryConditionService.addQueryCondition(pageQuery);
		return resultModel;
	}

	/**
	 * 根据界面编号、模块上定义的查询Service及查询条件，新增或修改公共查询条件
	 *
	 * @param taBaseParameter
	 * @return
	 */
	@Override
	public ResultModel<Long> setGeneralQueryConditions(TaBaseParameter<PageQueryDTO> taBaseParameter) {
		ResultModel<Long> resultModel = new ResultModel<>();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		if (sessionBean == null) {
			throw new TaException("SP-1056", "请先登录");
		}
		String tenCode = StringUtils.isEmpty(sessionBean.getTenantCode()) ? "*" : sessionBean.getTenantCode();

		PageQueryDTO pageQueryDTO = taBaseParameter.getData();
		String tabCode = taBaseParameter.getTabCode();

		if (StringUtils.isEmpty(tabCode)) {
			logger.error("页面模板编码【tabCode】 为空 ");
			throw new TaException("SP-1056", "页面模板编码tabCode为空");
		}
		JSONObject formData = pageQueryDTO.getFormData();
		if (formData == null) {
			logger.error("查询请求条件不能为空");
			throw new TaException("SP-1056", "查询请求条件不能为空");
		}

		String queryName = pageQueryDTO.getQueryName();
		if (StringUtils.isEmpty(queryName)) {
			logger.error("搜索条件名称为空");
			throw new TaException("SP-1056", "搜索条件名称为空");
		}

		PageQuery pageQuery = new PageQuery();
		pageQuery.setTabCode(tabCode);
		pageQuery.setFormData(JSONObject.toJSONString(formData));
		// The shared user id is what separates general conditions from per-user ones saved by
		// setUserSearchQueryConditions.
		pageQuery.setUserId(ViewConstant.PAGE_QUERY_GENERAL_USER_ID);
		pageQuery.setTenantCode(tenCode);
		pageQuery.setQueryName(queryName);

		pageQuery.setServiceCode(pageQueryDTO.getServiceCode());
		pageQuery.setQueryDesc(pageQueryDTO.getQueryDesc());
		// Create path. It looks for a general condition with the same tab code and name using the
		// caller's session. A match returns SP-1050 with result false instead of throwing, and
		// nothing is written.
		if(pageQueryDTO.getId() == null) {
			TaBaseQuery<PageQueryDTO> taBaseQuery = new TaBaseQuery<>();
			PageQueryDTO queryDto = new PageQueryDTO();
			queryDto.setTabCode(tabCode);
			queryDto.setQueryName(queryName);
			taBaseQuery.setData(queryDto);
			taBaseQuery.setSessionBean(taBaseParameter.getSessionBean());
			List<PageQuery> list = userQueryConditionService.queryGeneralQueryConditions(taBaseQuery);
			if (CollectionUtils.isNotEmpty(list)) {
				resultModel.setCode("SP-1050");
				resultModel.setResult(false);
				resultModel.setMsg("查询条件名称已经存在");
				return resultModel;
			}
			resultModel = userQueryConditionService.addQueryCondition(pageQuery);
		}else{
			// Update path. The record is modified by id without a name check, and the returned
			// data is the id that was passed in.
			pageQuery.setId(pageQueryDTO.getId());
			userQueryConditionService.modifyQueryCondition(pageQuery);
			resultModel.setData(pageQuery.getId());
		}
		return resultModel;
	}

	/**
	 * 根据id删除公共查询条件
	 *
	 * @param taBaseParameter
	 * @return
	 */
	@Override
	public ResultModel<Integer> deleteGeneralQueryConditions(TaBaseParameter<PageQueryDTO> taBaseParameter) {
		ResultModel<Integer> resultModel = new ResultModel<>();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		if (sessionBean == null) {
			throw new TaException("SP-1056", "请先登录");
		}
		String tenCode = StringUtils.isEmpty(sessionBean.getTenantCode()) ? "*" : sessionBean.getTenantCode();

		PageQueryDTO pageQueryDTO = taBaseParameter.getData();
		String tabCode = taBaseParameter.getTabCode();

		if (StringUtils.isEmpty(tabCode)) {
			logger.error("页面模板编码【tabCode】 为空 ");
			throw new TaException("SP-1056", "页面模板编码tabCode为空");
		}

		Long id = pageQueryDTO.getId();
		if (id == null) {
			logger.error("删除主键不能为空");
			throw new TaException("SP-1056", "删除主键不能为空");
		}

		PageQuery pageQuery = new PageQuery();
		pageQuery.setId(id);
		return userQueryConditionService.deleteQueryConditionByPrimaryKey(pageQuery);
	}

	/**
	 * 查询公共查询条件
	 * @param taBaseQuery
	 * @return
	 */
	@Override
	public ResultModel<List<PageQuery>> queryGeneralQueryConditions(TaBaseQuery<PageQueryDTO> taBaseQuery) {
		ResultModel<List<PageQuery>> resultModel = new ResultModel<>();

		SessionBean sessionBean = taBaseQuery.getSessionBean();
		if (sessionBean == null) {
			throw new TaException("SP-1056", "请先登录");
		}
		String tenCode = StringUtils.isEmpty(sessionBean.getTenantCode()) ? "*" : sessionBean.getTenantCode();

		PageQueryDTO pageQueryDTO = taBaseQuery.getData();
		String tabCode = taBaseQuery.getTabCode();

		if (StringUtils.isEmpty(tabCode)) {
			logger.error("页面模板编码【tabCode】 为空 ");
			throw new TaException("SP-1056", "页面模板编码tabCode为空");
		}
		List<PageQuery> result = userQueryConditionService.queryGeneralQueryConditions(taBaseQuery);
		resultModel.setData(result);

		resultModel.setCount(result == null ? 0:Long.valueOf(result.size()));
		return resultModel;
	}


	/**
     * 根据查询条件id、用户编号及页面编码删除页面查询条件
	 *
	 * @param taBaseParameter
	 * @return
	 */
	public ResultModel<Integer> deleteQueryCondition (TaBaseParameter<PageQueryDTO> taBaseParameter) {
		ResultModel<Integer> resultModel = new ResultModel<>();

		SessionBean sessionBean = taBaseParameter.getSessionBean();
		Long userId = sessionBean.getId();
		String tabCode = taBaseParameter.getTabCode();
		PageQueryDTO pageQueryDTO = taBaseParameter.getData();
		Long id = pageQueryDTO.getId();
		resultModel = userQueryConditionService.delQueryCondition(userId, id, tabCode);
		return resultModel;
	}

	/**
     * 保存页面主要数据
	 * 1.校验模板编码
	 * 2.保存模板、服务、按钮、组件及新增菜单
     */
	@Override
	public ResultModel<Boolean> savePage(TaBaseParameter<PageDTO> page) {

		ResultModel<Boolean> resultModel = new ResultModel<>();

		List<TabTemplate> tabTemplateList = new ArrayList<>();
		List<Button> buttonList = new ArrayList<>();
		List<Component> componentList = new ArrayList<>();
		List<ShowService> showServiceList = new ArrayList<>();
		List<Long> deleteButtonIdList = new ArrayList<>();
		List<Long> deleteComponentIdList = new ArrayList<>();
		List<MenuDto> menuAddList = new ArrayList<>();


		PageDTO pageDTO = page.getData();
		List<TabSaveDTO> tabs = pageDTO.getTabs();

		List<String> addTabCodes = new ArrayList<>();
		List<String> editTabCodes = new ArrayList<>();
		// 1.校验模板编码
		for (TabSaveDTO tabSaveDTO : tabs) {
			if(StringUtils.equals("add", tabSaveDTO.getOptType())){
				addTabCodes.add(tabSaveDTO.getTabCode());
			} else if(StringUtils.equals("edit", tabSaveDTO.getOptType())){
				editTabCodes.add(tabSaveDTO.getTabCode());
			}
			// Every tab DTO gets the session's tenant code, overriding whatever the client sent.
			tabSaveDTO.setTenantCode(page.getSessionBean().getTenantCode());
		}

		// Any add code already stored for the tenant fails the whole save. For example, adding
		// [A,B] when A exists gives SP-1059 with "tabCode已经存在,A".
		if(CollectionUtils.isNotEmpty(addTabCodes)){
			List<TabTemplate> addTabs = tabService.queryTabByTabCodes(page.getSessionBean().getTenantCode(), addTabCodes);
			if(CollectionUtils.isNotEmpty(addTabs)){
				List<String> existTabCodes = new ArrayList<String>();
				for(TabTemplate tab : addTabs){
					existTabCodes.add(tab.getTabCode());
				}
				String s = Joiner.on(",").join(existTabCodes);
				resultModel.setCode("SP-1059");
				resultModel.setMsg("tabCode已经存在,"+s);
				resultModel.setData(false);
				return resultModel;
			}
		}

		// Each edit code must be found. For example, editing [A,B] when only A is stored gives
		// SP-1079 with "tabCode不存在,B".
		if(CollectionUtils.isNotEmpty(editTabCodes)){
			List<TabTemplate> editTabs = tabService.queryTabByTabCodes(page.getSessionBean().getTenantCode(), editTabCodes);
			List<String> noTabCodes = new ArrayList<>();
			for(String editTabCode : editTabCodes){
				boolean hasTabCode = false;
				for(TabTemplate editTab : editTabs){
					if(editTabCode.equals(editTab.getTabCode())){
						hasTabCode = true;
						break;
					}
				}
				if(!hasTabCode){
					noTabCodes.add(editTabCode);
				}
			}
			if(CollectionUtils.isNotEmpty(noTabCodes)){
				String s = Joiner.on(",").join(noTabCodes);
				resultModel.setCode("SP-1079");
				resultModel.setMsg("tabCode不存在,"+s);
				resultModel.setData(false);
				return resultModel;
			}
		}

		for (TabSaveDTO tabSaveDTO : tabs) {

			// 保存模板
			TabTemplate tabTemplate = fillShowTab(tabSaveDTO, page.getSessionBean().getTenantCode());
			tabTemplateList.add(tabTemplate);

			// 保存按钮
			List<TaButtonDTO> taButtons = tabSaveDTO.getTaButtons();
			List<String> buttonBizCodeList = new ArrayList<>();
			for (TaButtonDTO taButtonDTO : taButtons) {
				Button button = fillShowButton(taButtonDTO, page.getSessionBean().getTenantCode());

				// fillShowService returns null for a code without a dot, and the button then keeps
				// the raw code. Otherwise the button points at the derived serviceCode and the new
				// service row is queued for saving. The service name is the tab name joined to the
				// button name.
				ShowService showServiceRequest = fillShowService(taButtonDTO.getRequestServiceCode(), page.getSessionBean().getTenantCode(), tabSaveDTO.getName()+ taButtonDTO.getName());
				if(showServiceRequest == null){
					button.setRequestServiceCode(taButtonDTO.getRequestServiceCode());
				}else{
					button.setRequestServiceCode(showServiceRequest.getServiceCode());
					showServiceList.add(showServiceRequest);
				}
				ShowService showServiceVerify = fillShowService(taButtonDTO.getVerifyServiceCode(), page.getSessionBean().getTenantCode(), tabSaveDTO.getName()+ taButtonDTO.getName()+"校验");
				if(showServiceVerify == null){
					button.setVerifyServiceCode(taButtonDTO.getVerifyServiceCode());
				}else{
					button.setVerifyServiceCode(showServiceVerify.getServiceCode());
					showServiceList.add(showServiceVerify);
				}
				buttonList.add(button);
				// The same business-code fallback as fillShowButton. These are the codes kept, and
				// selectOtherButtons is asked for this tab's other buttons.
				buttonBizCodeList.add(StringUtils.isBlank(button.getButtonBizCode()) ? button.getButtonCode() : button.getButtonBizCode());
			}

			Button otherButton = new Button();
			otherButton.setTenantCode(page.getSessionBean().getTenantCode());
			otherButton.setTabCode(tabSaveDTO.getTabCode());
			otherButton.setButtonBizCodeList(buttonBizCodeList);
			// The ids returned for this tab are collected into the delete list that goes to
			// addShowButtonList with the new buttons.
			List<Long> deleteButtonIds = buttonService.selectOtherButtons(otherButton);
			if(CollectionUtils.isNotEmpty(deleteButtonIds)){
				deleteButtonIdList.addAll(deleteButtonIds);
			}

			// 保存组件
			List<String> inFieldCodes = new ArrayList<>();
			List<ComponentDTO> inComponents = tabSaveDTO.getInComponents();
			// The stale-component lookup runs only when the tab sends input components, so an
			// absent or empty list leaves the stored "in" components as they are.
			if(CollectionUtils.isNotEmpty(inComponents)) {
				for(ComponentDTO componentDTO : inComponents){
					Component component = fillShowComponent(componentDTO, page.getSessionBean().getTenantCode());
					componentList.add(component);
					inFieldCodes.add(component.getFieldCode());
				}

				Component deleteInComponent = new Component();
				deleteInComponent.setTenantCode(page.getSessionBean().getTenantCode());
				deleteInComponent.setTabCode(tabSaveDTO.getTabCode());
				deleteInComponent.setFieldCodeList(inFieldCodes);
				deleteInComponent.setTagGroup("in");
				List<Long> deleteInComponentIds = componentService.selectOtherComponents(deleteInComponent);
				if(CollectionUtils.isNotEmpty(deleteInComponentIds)){
					deleteComponentIdList.addAll(deleteInComponentIds);
				}
			}
			List<String> outFieldCodes = new ArrayList<>();
			List<ComponentDTO> outComponents = tabSaveDTO.getOutComponents();
			if(CollectionUtils.isNotEmpty(outComponents)) {
				for(ComponentDTO componentDTO : outComponents){
					// A longTaCode output field is neither saved nor added to the keep list.
					if(!"longTaCode".equalsIgnoreCase(componentDTO.getFieldCode())) {
						Component component = fillShowComponent(componentDTO, page.getSessionBean().getTenantCode());
						componentList.add(component);
						outFieldCodes.add(component.getFieldCode());
					}
				}

				Component deleteOutComponent = new Component();
				deleteOutComponent.setTenantCode(page.getSessionBean().getTenantCode());
				deleteOutComponent.setTabCode(tabSaveDTO.getTabCode());
				deleteOutComponent.setFieldCodeList(outFieldCodes);
				deleteOutComponent.setTagGroup("out");
				List<Long> deleteOutComponentIds = componentService.selectOtherComponents(deleteOutComponent);
				if(CollectionUtils.isNotEmpty(deleteOutComponentIds)){
					deleteComponentIdList.addAll(deleteOutComponentIds);
				}
			}

			// A menu is created only for newly added tabs that carry one. Edited tabs never add
			// menus.
			if(tabSaveDTO.getTabMenu() != null && StringUtils.equals("add", tabSaveDTO.getOptType())) {
				menuAddList.add(tabSaveDTO.getTabMenu());
			}
		}

		//调用批量保存方法
		if(CollectionUtils.isNotEmpty(tabTemplateList)){
			tabService.addShowTabList(tabTemplateList);
		}
		if(CollectionUtils.isNotEmpty(showServiceList))
        {
            showFunctionService.addShowServiceList(showServiceList);
        }

		if(CollectionUtils.isNotEmpty(buttonList) || CollectionUtils.isNotEmpty(deleteButtonIdList)){
			buttonService.addShowButtonList(buttonList, deleteButtonIdList);
		}

		// The delete ids go in only alongside components to save, so when componentList is empty
		// the collected component deletions are not applied.
		if(CollectionUtils.isNotEmpty(componentList)){
			componentService.addShowComponentList(componentList, deleteComponentIdList);
		}

		if(CollectionUtils.isNotEmpty(menuAddList)){
			TaBaseParameter<List<MenuDto>> menuParam = new TaBaseParameter<>();
			menuParam.setData(menuAddList);
			internalMenuService.addPageDesignerMenus(menuParam);

		}
		return new ResultModel<>(true);
	}


	/**
	 * Maps a tab save DTO to the template entity. Text fields sent HTML-escaped are unescaped
	 * first. The menu code and the urlPrefix are resolved between the tab and its attached menu.
	 */
	private static TabTemplate fillShowTab(TabSaveDTO tabSaveDTO, String tenantCode) {
		TabTemplate tabTemplate = new TabTemplate();
		tabTemplate.setTenantCode(tenantCode);
		tabTemplate.setTabCode(tabSaveDTO.getTabCode());
		tabTemplate.setName(tabSaveDTO.getName());
		tabTemplate.setVersion(tabSaveDTO.getVersion());
		tabTemplate.setTemplateCode(tabSaveDTO.getTemplateCode());
		// Turns entity-escaped text back into raw characters, for example &quot; back to a double
		// quote, before it is stored.
		tabTemplate.setAttribute(StringEscapeUtils.unescapeHtml4(tabSaveDTO.getAttribute()));
		tabTemplate.setTemplateOrder(tabSaveDTO.getTemplateOrder());
		tabTemplate.setTemplateType(tabSaveDTO.getTemplateType());
		// The attached menu's code wins. Otherwise the tab's own menu code is used, and a blank
		// one is stored as a single space.
		if (tabSaveDTO.getTabMenu() != null && StringUtils.isNotBlank(tabSaveDTO.getTabMenu().getMenuCode())) {
			tabTemplate.setMenuCode(tabSaveDTO.getTabMenu().getMenuCode());
		} else {
			tabTemplate.setMenuCode( StringUtils.isBlank(tabSaveDTO.getMenuCode())?" ":tabSaveDTO.getMenuCode());
		}
		// When the attached menu has no urlPrefix but the tab does, the prefix is copied onto the
		// input menu, which savePage later sends to the menu service, and is also written into the
		// attribute JSON.
		if(tabSaveDTO.getTabMenu() != null && StringUtils.isBlank(tabSaveDTO.getTabMenu().getUrlPrefix())
				&& StringUtils.isNotBlank(tabSaveDTO.getUrlPrefix())){
			tabSaveDTO.getTabMenu().setUrlPrefix(tabSaveDTO.getUrlPrefix());

			Map<String, Object> attributeMap = null;
			// Only attribute text starting with "{" is parsed. Any other text is replaced by a new
			// map, so for example attribute "abc" with prefix "/p" becomes {"urlPrefix":"/p"}.
			if(StringUtils.isNotBlank(tabTemplate.getAttribute()) && tabTemplate.getAttribute().startsWith("{")){
				attributeMap = JsonUtils.json2GenericObject(tabTemplate.getAttribute(),
						new TypeReference<HashMap<String,Object>>(){});

				attributeMap.put("urlPrefix", tabSaveDTO.getUrlPrefix());
			}
			if(attributeMap == null){
				attributeMap = new HashMap<>();
			}
			attributeMap.put("urlPrefix", tabSaveDTO.getUrlPrefix());
			tabTemplate.setAttribute(JsonUtils.toJson(attributeMap));
		}
		tabTemplate.setTabRenderFunction(tabSaveDTO.getTabRenderFunction());
		tabTemplate.setResourceCode(tabSaveDTO.getResourceCode());
		return tabTemplate;
	}

	/**
	 * Maps a button DTO to the entity, unescaping the attribute.
	 */
	private static Button fillShowButton(TaButtonDTO taButtonDTO, String tenantCode) {
		Button button = new Button();
		button.setTenantCode(tenantCode);
		button.setTabCode(taButtonDTO.getTabCode());
		button.setComponentCode(taButtonDTO.getComponentCode());
		button.setButtonCode(taButtonDTO.getButtonCode());
		button.setName(taButtonDTO.getName());
		button.setTagGroup(taButtonDTO.getTagGroup());
		button.setTagOrder(taButtonDTO.getTagOrder());
		button.setOpenViewCode(taButtonDTO.getOpenViewCode());
		button.setVerifyFunction(taButtonDTO.getVerifyFunction());
		button.setAttribute(StringEscapeUtils.unescapeHtml4(taButtonDTO.getAttribute()));
		button.setResourceCode(taButtonDTO.getResourceCode());
		button.setCallbackFunction(taButtonDTO.getCallbackFunction());
		// A blank business code falls back to the button code, the same rule savePage uses to
		// build its keep list.
		button.setButtonBizCode(StringUtils.isBlank(taButtonDTO.getButtonBizCode())?taButtonDTO.getButtonCode():taButtonDTO.getButtonBizCode());

		return button;
	}

	/**
	 * Maps a component DTO to the entity. viewFormat, checkRules and parameters are
	 * HTML-unescaped, and the four boolean flags are stored as "1" or "0".
	 */
	private static Component fillShowComponent(ComponentDTO componentDTO, String tenantCode) {
		Component component = new Component();
		component.setTenantCode(tenantCode);
		component.setTabCode(componentDTO.getTabCode());
		component.setFieldCode(componentDTO.getFieldCode());
		component.setFieldName(componentDTO.getFieldName());
		component.setComponentCode(componentDTO.getComponentCode());
		component.setTagGroup(componentDTO.getTagGroup());
		component.setViewFormat(StringEscapeUtils.unescapeHtml4(componentDTO.getViewFormat()));
		component.setTagOrder(componentDTO.getTagOrder());
		component.setWidth(componentDTO.getWidth());
		component.setDictName(componentDTO.getDictName());
		component.setDefaultValue(componentDTO.getDefaultValue());
		component.setCheckRules(StringEscapeUtils.unescapeHtml4(componentDTO.getCheckRules()));
		component.setComponentStatus(componentDTO.getComponentStatus());
		component.setParameters(StringEscapeUtils.unescapeHtml4(componentDTO.getParameters()));
		component.setTransType(componentDTO.getTransType());
		component.setServiceCode(componentDTO.getServiceCode());
		component.setTagName(componentDTO.getTagName());
		component.setIsDuplicateKey(componentDTO.getIsDuplicateKey());
		component.setParentTagGroup(componentDTO.getParentTagGroup());
		component.setParentTagName(componentDTO.getParentTagName());
		component.setRenderFunction(componentDTO.getRenderFunction());
		component.setFieldHelpDesc(componentDTO.getFieldHelpDesc());
		component.setIsEditable(componentDTO.isEditable()?"1":"0");
		component.setIsOrderable(componentDTO.isOrderable()?"1":"0");
		component.setIsSearchable(componentDTO.isSearchable()?"1":"0");
		component.setIsVisible(componentDTO.isVisible()?"1":"0");
		return component;
	}

    /**
     * Builds a service row from a dotted bean.method string. The code is the last bean segment and
     * the method joined by "_". For example, "com.a.UserMapper.list" gives method "list", bean
     * "UserMapper", code "UserMapper_list", type "0". "svc.run" gives bean "svc", because
     * lastIndexOf returns -1 and the substring starts at 0.
     */
    private static ShowService fillShowService(String serviceStr, String tenantCode, String name) {
        if(StringUtils.isBlank(serviceStr) || !serviceStr.contains(".")){
            return null;
        }

        String methodName = serviceStr.substring(serviceStr.lastIndexOf(".")+1,serviceStr.length());

        String beanInfo = serviceStr.substring(0, serviceStr.lastIndexOf("."));
        String beanName = serviceStr.substring(beanInfo.lastIndexOf(".")+1, beanInfo.length());

        String serviceCode = beanName+"_"+methodName;

        ShowService showService = new ShowService();
        showService.setTenantCode(tenantCode);
        showService.setServiceCode(serviceCode);
        showService.setServiceName(name);
        showService.setExecuteMethod(serviceStr);
        showService.setServiceVersion("1.0");
        // Matches "Mapper" anywhere in the string, including package names. A match sets type "0"
        // and anything else type "1".
        if(serviceStr.contains("Mapper")){
            showService.setServiceType("0");
        }else{
            showService.setServiceType("1");
        }
        return showService;

    }
	/**
	 * Builds the page for one tab code. Every stored row for that code becomes a tab. For
	 * export.oracle and export.mysql it also gathers the services, service parameters, menus and
	 * resources the page refers to, so the page can be exported with what it depends on.
	 */
	private ResultModel<TabTemplateDTO> querySingleTab(String tabCode, String tenCode, Long userId, Boolean recheckFlag,Boolean apiFlag,String queryType) {
		if (StringUtils.isEmpty(tabCode)) {
			throw new TaException("SP-1056", "页面模板编号不能为空");
		}
		List<TabTemplate> tabs = tabService.queryTabByTabCode(tabCode);
		TabTemplateDTO model = new TabTemplateDTO();
		ResultModel<TabTemplateDTO> resultModel = new ResultModel<>();
		if (tabs.isEmpty()) {
			throw new TaException("SP-1056", "页面模板"+tabCode+"不存在");
		}
		List<TabDTO> tabDTOS = new ArrayList<>();
		for (TabTemplate tabTemplate: tabs) {
			// Converts through a fastjson round trip instead of BeanCopier, so properties are
			// matched by their JSON names.
			TabDTO vTemplate = JSONObject.parseObject(JSONObject.toJSONString(tabTemplate), TabDTO.class);
			// Unlike the menu path, any row with the flag sets the page-level flag, not just the
			// first.
			if (vTemplate.getAttribute() != null && vTemplate.getAttribute().contains("taIndependent")) {
				vTemplate.setTaIndependent(true);
				model.setTaIndependent(true);
			}
			// Every row is looked up with the requested tabCode rather than the row's own code.
			handleUserOptions(userId, tabCode, tenCode, vTemplate);
			tabDTOS.add(vTemplate);
		}

		Map<String, List<TaButtonDTO>> buttonGroups = queryButtonsByTabCode(tabCode,recheckFlag);
		if(apiFlag != null && apiFlag){
			buttonGroups = queryApiButtonsByTabCode(tabCode,true);
		}

		List<Map<String, Object>> componentGroups = queryComponentsByTabCode(tabCode, tenCode, userId);
		List<PageQueryDTO> pageQueryDTOS = getUserQueryConditions(userId, tabCode, tenCode);


		if(StringUtils.equals(queryType, "export.oracle") || StringUtils.equals(queryType, "export.mysql")){
			List<String> tabServiceList = new ArrayList<>();
			List<String> tabResourceList = new ArrayList<>();
			for(List<TaButtonDTO> buttonDTOList :  buttonGroups.values()){
				for(TaButtonDTO buttonDTO : buttonDTOList){
					// For MySQL export, double quotes in attributes are rewritten as &quot;. This
					// changes the same DTOs returned in the model, so the exported buttons carry
					// the escaped text.
					if(StringUtils.equals(queryType, "export.mysql") && StringUtils.isNotBlank(buttonDTO.getAttribute())){
						buttonDTO.setAttribute(buttonDTO.getAttribute().replaceAll("\"", "&quot;"));
					}
					String requestServiceCode = buttonDTO.getRequestServiceCode();
					// Request and verify service codes are collected once each, keeping first-seen
					// order.
					if(StringUtils.isNotBlank(requestServiceCode) && !tabServiceList.contains(requestServiceCode)){
						tabServiceList.add(buttonDTO.getRequestServiceCode());
					}
					String verifyServiceCode = buttonDTO.getVerifyServiceCode();
					if(StringUtils.isNotBlank(verifyServiceCode) && !tabServiceList.contains(verifyServiceCode)){
						tabServiceList.add(verifyServiceCode);
					}

					fillResourceCode(buttonDTO.getResourceCode(), tabResourceList);
				}
			}
			for(Map<String, Object> componentMap : componentGroups){
				// Each component group map holds its components under "componentData", the same
				// key getDicts reads.
				List<ComponentDTO> componentData = (List)componentMap.get("componentData");
				if(componentData != null){
					for(ComponentDTO componentDTO : componentData){
						if(StringUtils.equals(queryType, "export.mysql")){
							if(StringUtils.isNotBlank(componentDTO.getCheckRules())){
								componentDTO.setCheckRules(componentDTO.getCheckRules().replaceAll("\"", "&quot;"));
							}
							if(StringUtils.isNotBlank(componentDTO.getViewFormat())){
								componentDTO.setViewFormat(componentDTO.getViewFormat().replaceAll("\"", "&quot;"));
							}
							if(StringUtils.isNotBlank(componentDTO.getParameters())){
								componentDTO.setParameters(componentDTO.getParameters().replaceAll("\"", "&quot;"));
							}
							if(StringUtils.isNotBlank(componentDTO.getDictName())){
								componentDTO.setDictName(componentDTO.getDictName().replaceAll("\"", "&quot;"));
							}
							// Only the MySQL export trims transType and isDuplicateKey.
							if(StringUtils.isNotEmpty(componentDTO.getTransType())){
								componentDTO.setTransType(componentDTO.getTransType().trim());
							}
							if(StringUtils.isNotEmpty(componentDTO.getIsDuplicateKey())){
								componentDTO.setIsDuplicateKey(componentDTO.getIsDuplicateKey().trim());
							}
						}
						// A transType of "1" names a service in dictName, so that service is
						// exported as well.
						if(StringUtils.equals("1", componentDTO.getTransType()) && StringUtils.isNotEmpty(componentDTO.getDictName())){
							if(!tabServiceList.contains(componentDTO.getDictName())){
								tabServiceList.add(componentDTO.getDictName());
							}
						}
					}
				}
			}
			if(CollectionUtils.isNotEmpty(tabServiceList)){
				// Loads the full service chain and the parameters for every collected code. Both
				// are skipped when no code was found.
				model.setServices(showServiceMapper.selectAllChainServiceByCode(tabServiceList));
				model.setServiceParameters(parameterService.queryByServiceCode(tabServiceList));
			}

			List<Menu> menuList = new ArrayList<>();
			if(CollectionUtils.isNotEmpty(tabDTOS)){
				for(TabDTO dto : tabDTOS){
					if(StringUtils.equals(queryType, "export.mysql") && StringUtils.isNotBlank(dto.getAttribute())){
						dto.setAttribute(dto.getAttribute().replaceAll("\"", "&quot;"));
					}
					fillResourceCode(dto.getResourceCode(), tabResourceList);
					if(StringUtils.isNotBlank(dto.getMenuCode())){
						// Each tab's menu is loaded by tenant and code. Its parent, if any, is
						// attached, and its resource codes are added to the resource list.
						Menu menu = internalMenuService.loadMenuByCode(dto.getTenantCode(), dto.getMenuCode());
						if(menu != null){
							fillResourceCode(menu.getResourceCode(), tabResourceList);
							if(menu.getParentId() != null){
								menu.setParent(internalMenuService.loadMenu(menu.getParentId()));
							}
							menuList.add(menu);
						}
					}
				}
			}
			model.setMenus(menuList);

			if(CollectionUtils.isNotEmpty(tabResourceList)) {
				model.setResources(internalResourceService.selectAllResourceByCode(tabResourceList));
			}
		}

		model.setQueryConditions(pageQueryDTOS);
		model.setButtons(buttonGroups);
		model.setComponents(componentGroups);
		model.setTabs(tabDTOS);
		// Name and template code come from the first stored row.
		model.setShowtabName(tabs.get(0).getName());
		model.setTemplateCode(tabs.get(0).getTemplateCode());
		model.setSingleTa(!this.enableMultTa && BusinessMinService.isSingleTa());

        Map<String, List<DictEntry>> dictMap = getDicts(componentGroups);
        model.setDictJson(dictMap);

		resultModel.setData(model);
		return resultModel;
	}

	/**
	 * Delegates to the button service for the tab's normal view button groups.
	 */
	private Map<String, List<TaButtonDTO>> queryButtonsByTabCode(String tabCode, Boolean recheckFlag) {
        Map<String, List<TaButtonDTO>> buttonGroups = buttonService.queryViewButtonsByTabCode(tabCode,recheckFlag);
        return buttonGroups;
	}

	/**
	 * Delegates to the button service for the tab's API button groups.
	 */
	private Map<String, List<TaButtonDTO>> queryApiButtonsByTabCode(String tabCode, Boolean apiFlag) {
		Map<String, List<TaButtonDTO>> buttonGroups = buttonService.queryViewApiButtonsByTabCode(tabCode,apiFlag);
		return buttonGroups;
	}

	/**
	 * Returns the component groups as maps, each with a "componentData" list, as read by the
	 * export branch and getDicts.
	 */
	private List<Map<String, Object>> queryComponentsByTabCode(String tabCode, String tenantCode, Long userId) {
        List<Map<String, Object>> components = componentService.queryComponents(userId, tenantCode, tabCode);

		return components;
	}
    /**
     * Lists the resource codes linked to a menu. A null result or null data gives an empty list.
     */
    private List<String> getResourceCodeByMenuCode(String menuCode){
        List<String> resourceCodeList = new ArrayList<>();
        TaBaseParameter<String> param = new TaBaseParameter<>(menuCode);
        ResultModel<List<ResourceDto>> resourceResult = internalResourceService.selectResourceByMenuCode(param);
        if(null!=resourceResult && resourceResult.getData() != null){
            List<ResourceDto> resourceDtoList = resourceResult.getData();
            for(ResourceDto resourceDto : resourceDtoList){
                resourceCodeList.add(resourceDto.getResourceCode());
            }
        }
        return resourceCodeList;
    }

	/**
	 * 获取查询条件
	 *
	 * @param userId
	 * @param tabCode
	 * @param tenCode
	 * @return
	 */
	private List<PageQueryDTO> getUserQueryConditions(Long userId, String tabCode, String tenCode) {

		TaBaseParameter<PageQueryDTO> baseParameter = new TaBaseParameter<>();
		baseParameter.setSessionBean(threadLocal.get().getSessionBean());
		baseParameter.setTabCode(tabCode);
		List<PageQuery> pageQueries = userQueryConditionService.queryQueryConditions(baseParameter);
		List<PageQueryDTO> pageQueryDTOS = new ArrayList<>();
		if (pageQueries!=null) {
			for (PageQuery pageQuery : pageQueries) {
				PageQueryDTO pageQueryDTO = new PageQueryDTO();
				pageQueryDTO.setId(pageQuery.getId());
				String formatData = pageQuery.getFormData();
				pageQueryDTO.setFormData(JSONObject.parseObject(formatData));
				pageQueryDTO.setServiceCode(pageQuery.getServiceCode());
				pageQueryDTO.setTabCode(pageQuery.getTabCode());
				pageQueryDTO.setQueryName(pageQuery.getQueryName());

				pageQueryDTO.setQueryDesc(pageQuery.getQueryDesc());

				pageQueryDTOS.add(pageQueryDTO);
			}
		}
		return pageQueryDTOS;
	}

    @Override
    public ResultModel<List<TabDTO>> queryPageTabTemplates(TaBaseQuery<TabDTO> requestParameters) {
        ResultModel<List<TabTemplate>> result = tabService.queryTabTemplates(requestParameters);
        List<TabDTO> data = new ArrayList<>();
        for (TabTemplate tab : result.getData()) {
            TabDTO dto = new TabDTO();
            dto.setTabCode(tab.getTabCode());
            dto.setName(tab.getName());
            dto.setMenuCode(tab.getMenuCode());
            dto.setTemplateCode(tab.getTemplateCode());
            data.add(dto);
        }
        ResultModel<List<TabDTO>> resultModel = new ResultModel<>(data);
        resultModel.setCount(result.getCount());
        return resultModel;
    }

    @Override
    public ResultModel<List<Component>> queryComponents(TaBaseQuery<ComponentDTO> param) {
        ComponentDTO data = param.getData();
        if (data == null)
        {
            data = new ComponentDTO();
        }
        if (StringUtils.isBlank(data.getType()))
        {
            data.setType("field");
        }
        List<Component> result = new ArrayList<>();
        Component componentParam = new Component();
        componentParam.setTagGroup(data.getTagGroup());
        if ("field".equals(data.getType()))
        {
            componentParam.setFieldCode(data.getKeyword());
        }
        else if ("tabCode".equals(data.getType()))
        {
            componentParam.setTabCode(data.getKeyword());
            if(StringUtils.isNotBlank(data.getLongTaCode())) {
                // A comma-separated ta code string becomes a list filter, for example "T1,T2"
                // gives [T1,T2], with no trimming.
                List<String> taCodeList = Arrays.asList(data.getLongTaCode().split(","));
                componentParam.setTaCodeList(taCodeList);
            }
        }
        TaBaseQuery taBaseQuery = new TaBaseQuery<>();
        taBaseQuery.setData(componentParam);
        taBaseQuery.setResultCamelCaseFlag(true);
        // Other types, such as "list" and "table", never read stored components, so the result
        // starts empty for them.
        if ("field".equals(data.getType()) || "tabCode".equals(data.getType()))
        {
            ResultModel<List<Component>> componentRresultModel = componentService.queryComponents(taBaseQuery);
            if (componentRresultModel != null && componentRresultModel.getData() != null)
            {
                result.addAll(componentRresultModel.getData());
            }
        }
        if ("field".equals(data.getType()))
        {
            Component component = null;
            List<SysFieldDefinition> fields = TaFieldNameUtils.getFieldByLike(data.getKeyword());
            if (!CollectionUtils.isEmpty(fields))
            {
                // The merge function keeps the first stored component when two share a field code,
                // so duplicate codes do not make toMap throw.
                Map<String, Component> maps = result.stream().collect(Collectors.toMap(Component::getFieldCode, Function.identity(), (first, second) -> first));
                for (SysFieldDefinition sysField : fields)
                {
                    if (maps.get(sysField.getFieldName()) == null)
                    {
                        component = new Component();
                        component.setFieldCode(sysField.getFieldName());
                        component.setFieldName(sysField.getFieldDescribe());
                        if (StringUtils.isNotBlank(sysField.getDictCode()))
                        {
                            // Metadata fields with a dictionary code become dictionary components
                            // with transType "0".
                            component.setTransType("0");
                            component.setDictName(sysField.getDictCode());
                        }
                        result.add(component);
                    }
                }
            }
        }
        else if ("list".equals(data.getType()))
        {
            Component component = null;
            // The result is still empty here for "list", so every metadata field returned for the
            // given codes is added.
            List<SysFieldDefinition> fields = TaFieldNameUtils.getFieldByIn(data.getFieldCodeList(), false);
            if (!CollectionUtils.isEmpty(fields))
            {
                Map<String, Component> maps = result.stream()
                        .collect(Collectors.toMap(Component::getFieldCode, Function.identity()));
                for (SysFieldDefinition sysField : fields)
                {
                    if (maps.get(sysField.getFieldName()) == null)
                    {
                        component = new Component();
                        component.setFieldCode(sysField.getFieldName());
                        component.setFieldName(sysField.getFieldDescribe());
                        if (StringUtils.isNotBlank(sysField.getDictCode()))
                        {
                            component.setTransType("0");
                            component.setDictName(sysField.getDictCode());
                        }
                        result.add(component);
                    }
                }
            }
        }
        else if ("table".equals(data.getType()))
        {
            Component component = null;
            List<SysFieldDefinitionExt> fields = TaFieldNameUtils.getFieldByTable(data.getKeyword());
            if (!CollectionUtils.isEmpty(fields))
            {
                // The set tracks codes already added, so each column name appears once in
                // insertion order.
                Set<String> fieldCodeSet = new LinkedHashSet<>();
                for (SysFieldDefinition sysField : fields) {
                    if (!fieldCodeSet.contains(sysField.getFieldName())) {
                        component = new Component();
                        component.setFieldCode(sysField.getFieldName());
                        component.setFieldName(sysField.getFieldDescribe());
                        if (StringUtils.isNotBlank(sysField.getDictCode()))
                        {
                            component.setTransType("0");
                            component.setDictName(sysField.getDictCode());
                        }
                        result.add(component);
                        fieldCodeSet.add(sysField.getFieldName());
                    }
                }

                // A second pass adds each column's camelCaseName form when it is not already
                // present, so the picker can offer both spellings of a column.
                for (SysFieldDefinition sysField : fields)
                {
                    String camelCase = TaStringUtil.camelCaseName(sysField.getFieldName());
                    if (!fieldCodeSet.contains(camelCase))
                    {
                        component = new Component();
                        component.setFieldCode(camelCase);
                        component.setFieldName(sysField.getFieldDescribe());
                        if (StringUtils.isNotBlank(sysField.getDictCode()))
                        {
                            component.setTransType("0");
                            component.setDictName(sysField.getDictCode());
                        }
                        result.add(component);
                        fieldCodeSet.add(camelCase);
                    }
                }
            }
        }
        ResultModel resultModel = new ResultModel();
        resultModel.setData(result);
        // count is the list size.
        if(result != null){
            resultModel.setCount(Long.valueOf(result.size()));
        }
        return resultModel;
    }

    /**
     * Names of every data source registered with DBContextHolder.
     */
    public ResultModel<List<String>> queryDataSources() {
        return new ResultModel<>(DBContextHolder.getAllDataSourceName());
    }

    @Override
    public ResultModel<Integer> insertSqlAndService(TaBaseParameter<SqlDTO> param) {
        ResultModel<Integer> resultModel = new ResultModel<>();
        SqlDTO dto = param.getData();
        ResultModel<List<Sql>> sqlResultModel = sqlService.selectSql(param);

        if (CollectionUtils.isNotEmpty(sqlResultModel.getData()))
        {
            resultModel.setMsg("sql代码已经存在");
            resultModel.setCode("-1");
            resultModel.setResult(false);
            return resultModel;
        }
        ShowService showService = showFunctionService.queryServiceByCode(dto.getSqlCode());
        if(showService != null){
            resultModel.setMsg("service代码已经存在");
            resultModel.setCode("-1");
            resultModel.setResult(false);
            return resultModel;
        }
        resultModel = sqlService.insertSql(param);

        showService = new ShowService();
        // Without a session the service is stored under the "*" tenant.
        showService.setTenantCode(param.getSessionBean() == null ? "*" : param.getSessionBean().getTenantCode());
        showService.setServiceCode(dto.getSqlCode());
        showService.setServiceName(dto.getSqlCode());
        showService.setSqlDatasource(dto.getDataSource());
        showService.setExecuteMethod("com.wellebex.lightdb.base.mapper.AdhocMapper."+dto.getSqlCode());
        showService.setServiceVersion("1.0");
        showService.setServiceType("0");
        List<ShowService> showServiceList = new ArrayList<>();
        showServiceList.add(showService);
        if(CollectionUtils.isNotEmpty(showServiceList))
        {
            showFunctionService.addShowServiceList(showServiceList);
        }

        return resultModel;
    }

    @Override
    public ResultModel<List<SqlDTO>> queryTsql(TaBaseParameter<SqlDTO> param) {
        ResultModel<List<SqlDTO>> result = new ResultModel<>();
        if (param == null || param.getData() == null || StringUtils.isBlank(param.getData().getSqlCode()))
        {
            result.setCode("-1");
            result.setMsg("入参不正确");
            return result;
        }
        SqlDTO dto = param.getData();
        ResultModel<List<Sql>> listResultModel = sqlService.selectSql(param);
        if (CollectionUtils.isEmpty(listResultModel.getData()))
        {
            result.setData(null);
            result.setCode("0");
            result.setMsg("操作成功");
            return result;
        }
        ShowService showService = showFunctionService.queryServiceByCode(dto.getSqlCode());
        if(showService == null){
            result.setData(null);
            result.setCode("0");
            result.setMsg("操作成功");
            return result;
        }
        List<SqlDTO> list = new ArrayList<SqlDTO>();
        for (Sql sql : listResultModel.getData())
        {
            SqlDTO sqlDTO = new SqlDTO();
            sqlDTO.setSqlCode(sql.getSqlCode());
            sqlDTO.setSqlContent(sql.getSqlContent());
            // The data source comes from the service row, not the SQL row, so every returned item
            // shares it.
            sqlDTO.setDataSource(showService.getSqlDatasource());
            sqlDTO.setUseType(sql.getUseType());

            list.add(sqlDTO);
        }
        result.setData(list);
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * 根据模板名称或者模板编码搜索页面
     *
     * @param requestParameters
     * @return
     */
    @Override
    public ResultModel<List<Map<String, String>>> queryPageTabTemplatesByNameOrTabCode(TaBaseQuery<Map<String, String>> requestParameters) {
        DBContextHolder.setTargetDataSource("default");
        List<Map<String, String>> finalTabs = new ArrayList<>();

            List<Map<String, String>> topTabs = templateMapper.queryTopLevelTabs(requestParameters.getData());
            finalTabs.addAll(topTabs);
            for (Map<String, String> topTab : topTabs) {

                // Only this template code adds the extra child-tab level between a top tab and its
                // open views.
                if (topTab.get("templateCode").equals("/ta-template/multi-tab")) {
                    List<Map<String, String>> multiTabsChildren = templateMapper.queryTabsInMultiTab(topTab);
                    finalTabs.addAll(multiTabsChildren);
                    for (Map<String, String> simpleTab : multiTabsChildren) {
                        // The parent link is added before the map is passed to the mapper, so the
                        // child query receives it too.
                        simpleTab.put("_parentId", topTab.get("id"));
                        List<Map<String, String>> openViewsInTab = templateMapper.queryTabsInOpenViewCode(simpleTab);
                        finalTabs.addAll(openViewsInTab);
                        for (Map<String, String> openViewInTab : openViewsInTab) {
                            openViewInTab.put("_parentId", simpleTab.get("id"));
                            List<Map<String, String>> lvl2OpenViewsInTab = templateMapper.queryTabsInOpenViewCode(openViewInTab);
                            finalTabs.addAll(lvl2OpenViewsInTab);
                            for (Map<String, String> finestTab : lvl2OpenViewsInTab) {
                                finestTab.put("_parentId", openViewInTab.get("id"));
                            }
                        }
                    }
                } else {
                    List<Map<String, String>> openViewsInTab = templateMapper.queryTabsInOpenViewCode(topTab);
                    finalTabs.addAll(openViewsInTab);
                    for (Map<String, String> openViewInTab : openViewsInTab) {
                        openViewInTab.put("_parentId", topTab.get("id"));
                        List<Map<String, String>> lvl2OpenViewsInTab = templateMapper.queryTabsInOpenViewCode(openViewInTab);
                        finalTabs.addAll(lvl2OpenViewsInTab);
                        for (Map<String, String> finestTab : lvl2OpenViewsInTab) {
                            finestTab.put("_parentId", openViewInTab.get("id"));
                        }
                    }
                }
            }
        return new ResultModel<>(finalTabs);
    }

    /**
     * Collects tab codes from the tab's buttons' comma-separated openViewCode, skipping
     * "openOutPage" buttons. It then loads the matching templates filtered by search text and
     * appends each one as a map, linked to parentId only when the parent is visible.
     */
    private void fillChildTab(String searchText, Object parentId, String tabCode, List<Map<String, Object>> result, boolean isParentVisible) {
        if (StringUtils.isBlank(tabCode)) {
            return;
        }
        List<String> tabCodes = new ArrayList<>();
        List<Button> buttons = buttonService.queryButtonsByTabCode(tabCode);
        buttons.forEach(button -> {
            String buttonCode = button.getButtonCode();
            String openViewCode = button.getOpenViewCode();
            if (StringUtils.isNotBlank(openViewCode) && !StringUtils.equals(buttonCode, "openOutPage")) {
                tabCodes.addAll(Arrays.asList(openViewCode.split(",")));
            }
        });

        if (CollectionUtils.isNotEmpty(tabCodes)) {
            List<TabTemplate> tabTemplates = tabService.queryTabByTabCodesAndName(tabCodes, searchText);
            tabTemplates.forEach(tabTemplate -> {
                Map map = JSONObject.parseObject(JSONObject.toJSONString(tabTemplate));
                if (isParentVisible) {
                    map.put("_parentId", parentId);
                }
                result.add(map);
            });
        }
    }

    /**
     * Splits a comma-separated code string and appends codes not yet in the list, keeping order.
     * For example, "R1,R2" into [R2] gives [R2,R1]. Codes are not trimmed.
     */
    private void fillResourceCode(String resourceCode, List<String> list){
        if(StringUtils.isNotBlank(resourceCode)){
            String[] resourceArr = resourceCode.split(",");
            for(String code : resourceArr){
                if(!list.contains(code)){
                    list.add(code);
                }
            }
        }
    }

    /**
     * Builds dictName to entries for every dictionary-type component. Entries are read with the
     * session's longTaCode, or null without a session. Components sharing a dictName produce one
     * key.
     */
    private Map<String, List<DictEntry>> getDicts(List<Map<String, Object>> componentGroups)
    {
        String taCode = threadLocal.get() != null && threadLocal.get().getSessionBean() != null ? threadLocal.get().getSessionBean().getLongTaCode() : null;
        Map<String, List<DictEntry>> dicts = new HashMap<>();
        for (Map<String, Object> map : componentGroups)
        {
            List<ComponentDTO> components = (List<ComponentDTO>)map.get("componentData");
            for(ComponentDTO componentDTO:components){
                if (ViewerSystemEnums.TransType.dictionary.getTypeCode().equals(componentDTO.getTransType())
                        && !StringUtils.isEmpty(componentDTO.getDictName()))
                {
                    Map<String, DictEntry> entryMap = DictUtils.getDict(taCode, componentDTO.getDictName());
                    if (entryMap != null)
                    {
                        // The entries are copied into a list in the map's value order.
                        dicts.put(componentDTO.getDictName(), new ArrayList<>(entryMap.values()));
                    }
                }
            }
        }
        return dicts;
    }

	/**
	 * Stores whether the sum row is hidden as a type 4 row with componentId 0, component code " "
	 * and tag group "out". Missing input returns SP-1056 without throwing, while an unknown tab
	 * throws SP-1079.
	 */
	public ResultModel setSumHidden(TaBaseParameter<Boolean> params) {
		ResultModel result = new ResultModel();
		if (params == null || params.getData() == null) {
			result.setCode("SP-1056");
			result.setMsg("参数为空");
		}else {
			String tabCode = params.getTabCode();
			List<TabTemplate> tabTemplates = tabService.queryTabByTabCode(tabCode);
			if (tabTemplates.isEmpty()) {
				throw new TaException("SP-1079", "模板" + tabCode + "不存在");
			}
			ComponentUserWidthDTO componentUserWidthDTO = new ComponentUserWidthDTO();
			String tenantCode = params.getSessionBean().getTenantCode();
			String inTenCode = StringUtils.isEmpty(tenantCode) ? "*" : tenantCode;
			componentUserWidthDTO.setUserId(params.getSessionBean().getId());
			componentUserWidthDTO.setTenantCode(inTenCode);
			componentUserWidthDTO.setComponentId(0L);
			componentUserWidthDTO.setTabCode(tabCode);
			componentUserWidthDTO.setComponentCode(" ");
			componentUserWidthDTO.setTagGroup("out");
			componentUserWidthDTO.setProfileCustomType(4);
			// The stored width is one of the two GlobalCons constants. handleUserOptions reads the
			// value back and treats 1 as hidden.
			componentUserWidthDTO.setComponentWidth(params.getData()?GlobalCons.TAB_SUM_HIDDEN_TRUE:GlobalCons.TAB_SUM_HIDDEN_false);
			userSearchCompontsService.insertUserSearchComponentWidth(componentUserWidthDTO);
		}
		return result;
	}

    @Override
    public ResultModel setCustomPageSize(TaBaseParameter<Integer> params) {
        ResultModel result = new ResultModel();
        if (params == null || params.getData() == null) {
            result.setCode("SP-1056");
            result.setMsg("参数为空");
        }else {
            String tabCode = params.getTabCode();
            List<TabTemplate> tabTemplates = tabService.queryTabByTabCode(tabCode);
            if (tabTemplates.isEmpty()) {
                throw new TaException("SP-1079", "模板" + tabCode + "不存在");
            }
            ComponentUserWidthDTO componentUserWidthDTO = new ComponentUserWidthDTO();
            String tenantCode = params.getSessionBean().getTenantCode();
            String inTenCode = StringUtils.isEmpty(tenantCode) ? "*" : tenantCode;
            componentUserWidthDTO.setUserId(params.getSessionBean().getId());
            componentUserWidthDTO.setTenantCode(inTenCode);
            componentUserWidthDTO.setComponentId(0L);
            componentUserWidthDTO.setTabCode(tabCode);
            componentUserWidthDTO.setComponentCode(" ");
            componentUserWidthDTO.setTagGroup("out");
            componentUserWidthDTO.setProfileCustomType(5);
            componentUserWidthDTO.setComponentWidth(params.getData());
            userSearchCompontsService.insertUserSearchComponentWidth(componentUserWidthDTO);
        }
        return result;
    }

	/**
	 * 根据用户以及tabcode，租户编码和页面信息 定制化页面展示
	 * @param userId
	 * @param tabCode
	 * @param tenCode
	 * @param dto
	 */
	private void handleUserOptions(Long userId, String tabCode, String tenCode, TabDTO dto) {
		List<ComponentUserWidthDTO> sumSettings = componentUserSearchMapper.queryUserSearchComponentsWidth(4,
				userId, tabCode, tenCode);
		if (CollectionUtils.isNotEmpty(sumSettings)) {
			// sumHidden is true only when the stored width equals 1.
			dto.setSumHidden(sumSettings.get(0).getComponentWidth().intValue() == 1L);
		}

        List<ComponentUserWidthDTO> pageSettings = componentUserSearchMapper.queryUserSearchComponentsWidth(5,
                userId, tabCode, tenCode);
        if (CollectionUtils.isNotEmpty(pageSettings)) {
            dto.setCustomPageSize(pageSettings.get(0).getComponentWidth());
        }
	}
}
