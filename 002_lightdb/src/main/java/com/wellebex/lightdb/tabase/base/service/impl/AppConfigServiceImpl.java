/*
 * Builds each user's page-designer view models and caches them in Redis, so later page loads can
 * read them instead of rebuilding them. The parameter-taking reflashPageDesigner looks up the
 * user's menus on the "default" data source and hands one job per menu to the shared IO executor.
 * Each job hashes a page key, stops if Redis already holds a model, and otherwise queries the tab
 * template service. It then removes buttons and tabs the user lacks authority for, inserts or
 * adjusts the TA selector, gathers dictionaries, and stores the serialized model. Multi-tab
 * templates schedule further jobs for their sub tabs. The session bean reaches interceptor through
 * the threadLocal BaseParameter, which each job sets before doing any other work.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.pagedesinger.api.TabTemplateService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.ComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.TaButtonDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabTemplateDTO;
import com.wellebex.lightdb.tabase.base.dto.UserMenuDTO;
import com.wellebex.lightdb.tabase.base.mapper.ResourceDao;
import com.wellebex.lightdb.tabase.base.mapper.UserDao;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.AppConfigService;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AppConfigServiceImpl extends BusinessService implements AppConfigService{

	private static final Logger logger = LoggerFactory.getLogger(AppConfigServiceImpl.class);

	/**
	 * Defaults to "2000" when the property is absent.
	 */
	@Value("${subSystemNo:2000}")
	private String subSystemNo;

    /**
     * Kept as a string (default "true") and handed back unchanged by getCaptchaUsable.
     */
    @Value("${captcha.usable:true}")
    private String captchaUsable;
	/**
	 * Kept as a string and copied unchanged into every cached model under "enableRollPaging".
	 */
	@Value("${hsta.enableRollPaging:false}")
	private String enableRollPaging;

	/**
	 * When true, handleTaInfo treats single-TA templates as multi-TA, so the TA control stays
	 * visible.
	 */
	@Value("${hsta.enableMultTa:false}")
	private boolean enableMultTa;

    @Autowired
    private UserDao userDao;

    @Autowired
    private ResourceDao resourceDao ;

    @Autowired
	protected  RedisUtil redisUtil ;

	@Autowired
	private TabTemplateService tabTemplateService;


	/**
	 * Has no default, so the ta.dbType property must be defined for the placeholder to resolve.
	 */
	@Value("${ta.dbType}")
	private String dbType;

	public String getSubSystemNo() {
		return subSystemNo;
	}

    @Override
    public String getCaptchaUsable() {
        return captchaUsable;
    }

    public String getDBType(){
		return dbType;
	}
	
	/**
	 * Returns true as soon as the jobs are queued; the caches are filled later on executor
	 * threads, so true does not mean they are ready.
	 */
	@Override
	public ResultModel<Boolean> reflashPageDesigner(TaBaseParameter<Null> param) {
		SessionBean sessionBean = param.getSessionBean();
		work(sessionBean);
		return new ResultModel<Boolean>(true);
	}
    /**
     * Switches the data source to "default" before the menu query so userDao reads from it. It
     * then queues one page build per menu, with tabCode null; a taCode of "*" becomes null.
     */
    private void work(SessionBean sessionBean){
	    DBContextHolder.setTargetDataSource("default");
		User user = new User();
        user.setId(sessionBean.getId());
		List<UserMenuDTO> userMenuDTOS = userDao.selectAllUserMenu(user);
		for (UserMenuDTO dto : userMenuDTOS){
			// The lambda runs on an executor thread, so the threadLocal state set inside
			// reflashPageDesigner belongs to that worker thread, not to the caller.
			BusinessMinService.ioIntensiveExecutor.execute(() -> {
				reflashPageDesigner("*".equals(dto.getTaCode())?null:dto.getTaCode(),
						sessionBean.getId(),sessionBean.getUsername(),dto.getMenuCode(),null,sessionBean);;
			});
		}
	}

	/**
	 * Builds and caches one page model. Any failure, including a service error code, is logged and
	 * swallowed, so callers never see an exception. closeSession(true) runs on every exit path,
	 * the early cache-hit return included.
	 */
	@SuppressWarnings("checkstyle:MethodLength")
    public void reflashPageDesigner(String taCode, Long userId, String userName, String menuCode, String tabCode, SessionBean sessionBean) {

	    // Executor threads are reused, so the BaseParameter is created only once per thread, but
	    // the session bean is replaced on every call. interceptor reads the user id from it.
	    if(threadLocal.get() == null){
			threadLocal.set(new BaseParameter());
		}
		threadLocal.get().setSessionBean(sessionBean);

		// Null arguments become the text "null". For example, user "u1", taCode null, menu "M1"
		// and tab null give "u1&null&M1&null&null&null&null&null&".
		String pageKey = userName + "&" + taCode + "&" + menuCode + "&" + tabCode +
				"&" + "null" + "&" + "null" + "&" + "null" + "&" + "null"+ "&";
		try{
			if (logger.isDebugEnabled()) {
				logger.debug("页面缓存加载 ta={} 菜单={} 页面={} ",taCode,menuCode,tabCode);
			}

			// The SM3 digest of the key is used as the hash field under the per-user key
			// "hsta:pagedesigner:model:<user>:".
			String cacheCode = TaSMEncryptUtil.encryptSM3(pageKey);

			LinkedHashMap<String ,Object> model = new LinkedHashMap<String ,Object>();
			Object obj = redisUtil.get("hsta:pagedesigner:model:"+userName+":",cacheCode);
			// A stored literal "null" counts as a miss, so such an entry is rebuilt.
			if (obj!=null && !"null".equals(obj)) {
				if (logger.isDebugEnabled()) {
					logger.debug("页面缓存已经存在 ta={} 菜单={} 页面={} ",taCode,menuCode,tabCode);
				}
				return;// 页面编排缓存已经存在
			}

			List<String> taCodes = new ArrayList<>();
			String targetTemplate =null;

			TabRequestDTO requestParameters = new TabRequestDTO();
			requestParameters.setTabCode(tabCode);
			requestParameters.setMenuCode(menuCode);

			TaBaseParameter<TabRequestDTO> baseParameter = new TaBaseParameter<>();
			baseParameter.setData(requestParameters);

			// Both flags are left null for this internal query.
			baseParameter.setRecheckFlag(null);// 是否核对标志
			baseParameter.setApiFlag(null);// API调用 0是
			baseParameter.setSessionBean(sessionBean);// 会话参数
			ResultModel<TabTemplateDTO> result = tabTemplateService.queryTabTemplates(baseParameter);
			// Filtering runs before the result code is checked. If the result carries no data,
			// interceptor logs an error and returns without filtering.
			interceptor(result,userId);

			// The TaException thrown here is caught by this method's own catch block, so nothing
			// is cached and only a log line remains.
			if (!result.getCode().equals("0")) {
				logger.error("获取页面参数服务请求失败：{}",result.getBizMsg());
				throw new TaException("SP-1079",result.getBizMsg());
			}

			TabTemplateDTO tabTemplateDTO = result.getData();

            Map<String,List<DictEntry>> dictMapTaCode = new HashMap<>();
			String taCodeSelect = null;

			taCodes=sessionBean.getTaCodes();


			// A TA list is built only from the session's TA codes. A session that is not
			// TA-independent and has a long TA code gets just that one entry. Otherwise every code
			// is listed and the first becomes the default. A label falls back to the code when the
			// dictionary has no name for it.
			if (CollectionUtils.isNotEmpty(taCodes) && taCodes.size()>0){
				List<DictEntry> taCodeList = new ArrayList<>();

				// 是否独立TA
				if (!sessionBean.isTaIndependent() && StringUtils.isNotBlank(sessionBean.getLongTaCode())) {
					// 登录即确定了TA，直接取用户的TA即可
					taCodeSelect = sessionBean.getLongTaCode();
					// The display name is looked up in the "longTaCode" dictionary.
					String taName = DictUtils.getDictEntryName("longTaCode", taCodeSelect);

                    taCodeList.add(new DictEntry(taCodeSelect,
                            org.apache.commons.lang3.StringUtils.isBlank(taName) ? taCodeSelect : taName));
                } else {
					// TA未确定，取登录用户taCodes的第一个作为默认TA
					taCodeSelect = taCodes.get(0);
					for (String taCodeTmp : taCodes) {
						String taName = DictUtils.getDictEntryName("longTaCode", taCodeTmp);

                        taCodeList.add(new DictEntry(taCodeTmp,
                                org.apache.commons.lang3.StringUtils.isBlank(taName) ? taCodeTmp : taName));
                    }
				}
				// 处理TA单选，多选逻辑
				handleTaInfo(tabTemplateDTO,taCodeSelect);

				dictMapTaCode.put("longTaCode",taCodeList);
			} else {
				// An empty list still gives the front end a "longTaCode" key.
				dictMapTaCode.put("longTaCode",new ArrayList<>());
			}

			// 获取字典数据
			Map<String,List<DictEntry>> dictMap = getDicts(taCodeSelect,tabTemplateDTO.getComponents());
			// putAll runs last, so the session-based "longTaCode" list replaces any "longTaCode"
			// dictionary found among the components.
			dictMap.putAll(dictMapTaCode);
			// 获取自动刷新字典数据
			List<DictEntry> autoRefreshList = DictUtils.getDictList("AUTO_REFRESH_INTERVAL");
			dictMap.put("autoRefresh", autoRefreshList);
            // The model holds the template both as an object and as JSON, with the dictionaries as
            // JSON.
            model.put("viewModel",tabTemplateDTO);
            model.put("dictJson",JsonUtils.toJson(dictMap));
            String json = JsonUtils.toJson(tabTemplateDTO);
			model.put("viewModelJson",json);
			List<TAInfo> TaInfoList = new ArrayList<>();
			// TaInfoJson lists every entry of the "longTaCode" dictionary, not only the TAs in the
			// user's session.
			List<DictEntry> taList = DictUtils.getDictList("longTaCode");
			if (CollectionUtils.isNotEmpty(taList)) {
				for (DictEntry item : taList) {
					TAInfo taInfo = new TAInfo();
					taInfo.setTaCode(item.getKey());
					taInfo.setTaName(item.getName());
					TaInfoList.add(taInfo);
				}
			}
			model.put("TaInfoJson",JsonUtils.toJson(TaInfoList));
			model.put("user", sessionBean);
			model.put("enableRollPaging", enableRollPaging);

			String tempTabCode = "notifytemplateedit";

			targetTemplate = tabTemplateDTO.getTemplateCode();
			if (logger.isDebugEnabled()) {
				logger.debug("模板查询请求结果：{}",json);
			}

			// 多页签模板，异步加载各子页面缓存
			if(org.apache.commons.lang3.StringUtils.isNotBlank(targetTemplate)
					&& "/ta-template/multi-tab".equals(targetTemplate)){
				List<TabDTO> tabList = tabTemplateDTO.getTabs();
				if (CollectionUtils.isNotEmpty(tabList)){
					for (TabDTO tabDTO:tabList){
						if(org.apache.commons.lang3.StringUtils.isNotBlank(tabDTO.getTabCode())){
							BusinessMinService.ioIntensiveExecutor.execute(() -> {
								reflashPageDesigner("*".equals(taCode)?null:taCode,
										sessionBean.getId(),sessionBean.getUsername(),null,tabDTO.getTabCode(),sessionBean);
							});
						}
					}
				}
			}

			// 将首页缓存
			redisUtil.set("hsta:pagedesigner:tab:"+userName+":"+taCode+":", tabTemplateDTO.getTabs().get(0).getTabCode(), cacheCode);
			// The whole model, including the template object, is serialized to JSON before it is
			// stored under the SM3 field.
			model.put("targetTemplate", targetTemplate);
			redisUtil.set("hsta:pagedesigner:model:"+userName+":",cacheCode,JsonUtils.toJson(model));
		} catch (Exception e) {
			// Only the message is logged, not the stack trace; the page then simply stays
			// uncached.
			logger.error("页面编排加载缓存失败,key={},错误={}", pageKey, e.getMessage());
			// 缓存加载失败, 不阻断正常业务流程
		}finally {
            this.closeSession(true);
        }
	}

	// 处理TA单选，多选一（default），并修改TA搜索框component，在编排返回时调用
	private void handleTaInfo(TabTemplateDTO templateDTO, String defaultValue) {
		// Templates marked TA-independent keep their components unchanged.
		if (templateDTO.isTaIndependent())
			return;
		// 1.默认的taEditable=true，如果templatecode包含edit，taEditable=false
		// 2.如果单ta，就taVisible=false
		//   如果多ta，就taVisible=true
		String templateCode = templateDTO.getTemplateCode();
		// Adds a leading slash, so "ta-template/edit" becomes "/ta-template/edit". That code
		// contains "edit", so the TA control is not editable.
		if (!templateCode.startsWith("/"))
			templateCode = "/" + templateCode;
		boolean isEditable = !templateCode.contains("edit");
		boolean singleTa = templateDTO.isSingleTa();

		// 多表共享场景下，无论TA单选还是多选，均添加TA控件。
		if (enableMultTa && singleTa){
			singleTa = false;
		}
		// 多个TA的页面模板
		if (ViewConstant.PAGE_TEMPLATES_MULT_TA.contains(templateCode)) {
			// The first tab's attribute JSON may override editability through "isTaEditable". A
			// parse failure is printed and the computed value is kept.
			if (!org.apache.shiro.util.CollectionUtils.isEmpty(templateDTO.getTabs())) {//过滤tab为空的情形
				String attribute = templateDTO.getTabs().get(0).getAttribute();
				if (StringUtils.isNotBlank(attribute)) {
					try {
						JSONObject jsonObject = (JSONObject) JSONObject.parse(attribute);
						if (jsonObject.containsKey("isTaEditable")) {
							isEditable = jsonObject.getBoolean("isTaEditable");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			List<Map<String, Object>> components = templateDTO.getComponents();
			if (!org.apache.shiro.util.CollectionUtils.isEmpty(components)) {
				// The first component group holds the input components. A new TA control takes its
				// tab, group and tenant from that group's first component.
				List<ComponentDTO> componentData = (List<ComponentDTO>) components.get(0).get("componentData");
				if (!org.apache.shiro.util.CollectionUtils.isEmpty(componentData)) {
					int taIndex = findTaComponent(componentData);
					// 添加TA代码控件到输入组件
					if (taIndex < 0) {
						// "longTaCode" is the field code that createComponent assigns.
						componentData.add(0, createComponent(componentData.get(0), singleTa, defaultValue, isEditable));
						templateDTO.setShowTaCodeKey("longTaCode");
					} else {
						// 处理TA代码控件
						fixTaComponent(componentData.get(taIndex), singleTa, defaultValue, isEditable);
						templateDTO.setShowTaCodeKey(componentData.get(taIndex).getFieldCode());
					}
				}
				// 列表页面，处理输出组件
				if (templateCode.endsWith("list") && components.size()>1) {
					List<ComponentDTO> outComponentData = (List<ComponentDTO>) components.get(1).get("componentData");
					if (!org.apache.shiro.util.CollectionUtils.isEmpty(outComponentData)) {
						int taIndex = findTaComponent(outComponentData);
						if (taIndex < 0) {
							outComponentData.add(0, createComponent(outComponentData.get(0), singleTa,defaultValue, false));
						} else {
							fixTaComponent(outComponentData.get(taIndex), singleTa, defaultValue, isEditable);
						}
					}
				}
			}
		} else if ("/ta-template/copy".equals(templateCode)) {//TA复制页面，在最前面加入单独的TA组件分组
			List<Map<String, Object>> components = templateDTO.getComponents();
			if (!org.apache.shiro.util.CollectionUtils.isEmpty(components)) {
				List<ComponentDTO> componentData = (List<ComponentDTO>) components.get(0).get("componentData");
				ComponentDTO taCodeComponent = createComponent(componentData.get(0), singleTa, defaultValue, isEditable);
				List<ComponentDTO> componentDataList = new ArrayList<>();//把TA组件加入到新的组件分组中
				taCodeComponent.setTagGroup("taCodeGroup");
				taCodeComponent.setTagName("taCodeGroup");
				componentDataList.add(taCodeComponent);
				Map<String,Object> map = new HashMap<>();
				map.put("tagTitle", "taCodeGroup");
				map.put("componentData", componentDataList);
				components.add(0, map);
				templateDTO.setShowTaCodeKey(taCodeComponent.getFieldCode());
			}
		}
	}

	// 查找TA代码控件
	private int findTaComponent(List<ComponentDTO> componentData) {
		// Matches "c_tacode" or "tacode" regardless of case and returns the first match, or -1 if
		// there is none.
		for (int i = 0; i < componentData.size(); i++) {
			ComponentDTO componentDTO = componentData.get(i);
			if (StringUtils.equalsIgnoreCase(componentDTO.getFieldCode(), "c_tacode")
					|| StringUtils.equalsIgnoreCase(componentDTO.getFieldCode(), "tacode")) {
				return i;
			}
		}
		return -1;
	}

	// 调整TA代码的可编辑、可见等属性
	private void fixTaComponent(ComponentDTO componentDTO, boolean isSingleTa, String defaultValue, boolean isEditable) {
		// The control is shown only for multi-TA pages. It becomes read-only text in the "out"
		// group and a multi-select everywhere else. Its dictionary and default are set to match
		// the session's TA list.
		componentDTO.setVisible(!isSingleTa);// 单ta时，不可见，多ta时显示
		componentDTO.setVisibleFlag(!isSingleTa);
		componentDTO.setEditable(isEditable);// 是否允许编辑
		componentDTO.setEditableFlag(isEditable);
		// TextView 表示灰色的文本控件
		// NoBlockSelect 表示可选多个的下拉控件
		componentDTO.setComponentCode("out".equals(componentDTO.getTagGroup()) ? "TextView" : "NoBlockSelect");
		componentDTO.setDefaultValue(defaultValue);
		componentDTO.setDictName("longTaCode");// 设置字典项
	}

	// 创建TA下拉框
	private ComponentDTO createComponent(ComponentDTO source, boolean isSingleTa, String defaultValue, boolean isEditable) {

		// The -1000 order, id and tag order sort the control ahead of the designed components.
		// transType "0" means getDicts skips it; the "longTaCode" list is supplied separately by
		// reflashPageDesigner.
		ComponentDTO result = new ComponentDTO();
		result.setDisplayOrder(-1000);// 设置顺序
		result.setEditable(isEditable);// 是否允许编辑
		result.setOrderable(true);// 是否允许排序
		result.setSearchable(true);// 是否允许查询
		result.setVisible(!isSingleTa);// 是否可见
		result.setEditableFlag(isEditable);// 是否允许编辑
		result.setOrderableFlag(false);// 是否允许排序
		result.setSearchableFlag(false);// 是否允许查询
		result.setVisibleFlag(!isSingleTa);// 是否可见
		result.setId(-1000L);// 编排ID
		result.setComponentCode("out".equals(source.getTagGroup()) ? "TextView" : "NoBlockSelect");// 控件编码
		result.setFieldName("TA代码");// 字段名称
		result.setComponentStatus("1");// 状态：1有效| 0失效
		result.setViewFormat(null);// 前端格式 Date, DateTime, Function
		JSONObject paraJson = new JSONObject();
		paraJson.put("isString", true);
		result.setParameters(paraJson.toJSONString());
		result.setWidth(null);// 默认宽度
		result.setTransType("0");// 转化类型，空或0-无转换，1-数据字典，2-交易服务，3-公式计算(内部使用)
		result.setDictName("longTaCode");// 字典项编码，逗号分割,如：chan,zdy
		result.setServiceCode(null);// 转换服务
		result.setTabCode(source.getTabCode());// 页面编码
		result.setTagGroup(source.getTagGroup());
		result.setTagOrder(new BigDecimal(-1000));// 标签组顺序
		result.setFieldCode("longTaCode");// 字段编码
		result.setTagName(source.getTagName());// 绑定字段选中tag值
		result.setDefaultValue(defaultValue);// 默认值
		result.setCheckRules(null);// 校验规则
		result.setTenantCode(source.getTenantCode());// 租户编码
		result.setIsDuplicateKey(null);// 是否主键
		result.setParentTagGroup(source.getParentTagGroup());
		result.setParentTagName(source.getParentTagName());
		result.setRenderFunction(null);
		result.setFieldHelpDesc(null);

		return result;
	}

	/**
	 * Loads each dictionary named by a component whose transType is dictionary, filtered by
	 * taCode. The map is keyed by dictionary name, so a repeated name is loaded again and its
	 * entry replaced. A null lookup adds nothing. Transaction-service components are matched but
	 * nothing is loaded for them.
	 */
	private Map<String,List<DictEntry>> getDicts(String taCode,List<Map<String ,Object>> componentGroups){
		Map<String,List<DictEntry>> dicts = new HashMap<>();

		for (Map<String ,Object> mapGroup:componentGroups){
			List<ComponentDTO> components = (List<ComponentDTO>)mapGroup.get("componentData");
			for (ComponentDTO componentDTO : components) {
				if (ViewerSystemEnums.TransType.dictionary.getTypeCode().equals(componentDTO.getTransType()) &&
						!StringUtils.isEmpty(componentDTO.getDictName())) {
					Map<String, DictEntry> entryMap = DictUtils.getDict(taCode,componentDTO.getDictName());
					if (entryMap != null) {
						dicts.put(componentDTO.getDictName(), new ArrayList<>(entryMap.values()));
					}
				} else if (ViewerSystemEnums.TransType.transService.getTypeCode().equals(componentDTO.getTransType())
						&& !StringUtils.isEmpty(componentDTO.getDictName())) {
					//TODO 交易服务等类型加载到缓存中
				}
			}
		}

		return dicts;
	}

	/**
	 * 模板模板拦截器, 对无权限的按钮和tab进行处理
	 */
	private void  interceptor(ResultModel<TabTemplateDTO> result,Long userId){
        // 从缓存中获取登录人所有权限，过滤掉无权限的按钮和tab
        List<String> authList = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:",threadLocal.get().getSessionBean().getId().toString()).toString(), String.class);
        // The authority codes are parsed from the JSON stored in the "hsta:user:auth:" hash under
        // the session user's id. The id comes from the threadLocal session, not from the userId
        // argument.
        if (logger.isDebugEnabled()) {
            logger.debug("权限列表:{}",authList);
        }
        TabTemplateDTO modelData = result.getData();
        // With no data there is nothing to filter; the caller's code check decides what happens
        // next.
        if (modelData == null) {
            logger.error("模板信息查询为空");
            return;
        }
        Map<String, List<TaButtonDTO>> buttons = modelData.getButtons();
        List<TabDTO> tabs = modelData.getTabs();
        Map<String, List<TaButtonDTO>> resourceButtons = cleanNoResourceButton(authList, buttons);
        modelData.setButtons(resourceButtons);
        List<TabDTO> resourceTabs = cleanNoResourceTab(authList, tabs);
        modelData.setTabs(resourceTabs);
        result.setData(modelData);
    }

    /**
     * Keeps a button when it has no resource code or its code is in authList. Every tag keeps its
     * key, even when all its buttons are removed. For example, codes [empty, "R1", "R2"] with auth
     * ["R1"] keep the first two.
     */
    private Map<String, List<TaButtonDTO>> cleanNoResourceButton(List<String> authList, Map<String, List<TaButtonDTO>> buttons) {
        // 将按钮数组中，resourceCode在auths集合中的按钮保留下来，其它的按钮移除
        Map<String, List<TaButtonDTO>>  resourceButton = new HashMap<>();
        for ( Map.Entry<String, List<TaButtonDTO>> objectEntry : buttons.entrySet() ) {
            String tagName = objectEntry.getKey();
            List<TaButtonDTO> buttonList = objectEntry.getValue();
            List<TaButtonDTO> resourceButtons = new ArrayList<>();
            for (TaButtonDTO button: buttonList) {
                String resourceCode = button.getResourceCode();

                if(StringUtils.isEmpty(resourceCode) || authList.contains(resourceCode)){
                    resourceButtons.add(button);
                }
            }
            resourceButton.put(tagName,resourceButtons);
        }

        return resourceButton;
    }

    /**
     * Keeps the tabs in order, including those with no resource code. Later steps read
     * getTabs().get(0) from this filtered list.
     */
    private List<TabDTO> cleanNoResourceTab(List<String> authList,List<TabDTO> tabs) {
        List<TabDTO> resourceTabs = new ArrayList<>();
        for ( TabDTO template : tabs ) {
            String resourceCode = template.getResourceCode();

            if(StringUtils.isEmpty(resourceCode) || authList.contains(resourceCode)){
                resourceTabs.add(template);
            }
        }
        return resourceTabs;
    }


}
