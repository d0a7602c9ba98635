/*
 * Serves the page designer's web endpoints. It renders template pages for a tab or menu, and its
 * JSON endpoints save and query per-user search settings, component widths, page templates, SQL
 * definitions and print settings, mostly by passing requests to injected services. queryTabs
 * checks the resource permission and tries a Redis model cache keyed by an SM3 digest of the
 * request. On a miss it builds, filters and caches the model. A second Redis index maps a tab code
 * to that digest, and reflashTabCache uses it to evict cached pages after user settings change.
 */
package com.wellebex.lightdb.pagedesigner.controller;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.api.MetadataService;
import com.wellebex.lightdb.base.dto.MenuDto;
import com.wellebex.lightdb.biz.sql.api.SqlService;
import com.wellebex.lightdb.biz.sql.dto.SqlDTO;
import com.wellebex.lightdb.biz.sql.model.Sql;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.metadata.cons.MenuUtils;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.pagedesinger.api.ButtonService;
import com.wellebex.lightdb.pagedesinger.api.ComponentService;
import com.wellebex.lightdb.pagedesinger.api.PageDesignerService;
import com.wellebex.lightdb.pagedesinger.api.PrintInfoService;
import com.wellebex.lightdb.pagedesinger.api.ShowFunctionService;
import com.wellebex.lightdb.pagedesinger.api.TabService;
import com.wellebex.lightdb.pagedesinger.api.TabTemplateService;
import com.wellebex.lightdb.pagedesinger.api.UserQueryConditionService;
import com.wellebex.lightdb.pagedesinger.api.UserSearchComponentService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.ComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearch;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserSearchDTO;
import com.wellebex.lightdb.pagedesinger.dto.ComponentUserWidthDTO;
import com.wellebex.lightdb.pagedesinger.dto.ExcelTemplateExportDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageDTO;
import com.wellebex.lightdb.pagedesinger.dto.PageQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageQueryDTO;
import com.wellebex.lightdb.pagedesinger.dto.SQLParserDTO;
import com.wellebex.lightdb.pagedesinger.dto.TaButtonDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabTemplateDTO;
import com.wellebex.lightdb.pagedesinger.model.Button;
import com.wellebex.lightdb.pagedesinger.model.Component;
import com.wellebex.lightdb.pagedesinger.model.PrintInfo;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.view.UrlBasedViewResolver;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

@Controller
public class TabController extends BusinessController {

    private static final Logger logger = LoggerFactory.getLogger(TabController.class);

    /**
     * When true, handleTaInfo clears the template's single-TA flag. The TA code component then
     * stays visible even on single-TA templates. It is false when the property is absent.
     */
    @Value("${hsta.enableMultTa:false}")
    private boolean enableMultTa;

    @Autowired
    TabTemplateService tabTemplateService;
    @Autowired
    TabService tabService;
    @Autowired
    ComponentService componentService;
    @Autowired
    private MetadataService metadataService;
    @Autowired
    private ShowFunctionService showFunctionService;

    @Autowired
    UserQueryConditionService userQueryConditionService;
    @Autowired
    UserSearchComponentService userSearchComponentService;


    @Autowired
    @Lazy
    SqlService SqlService;

    @Autowired
    PrintInfoService printInfoService;


    /**
     * Kept as the raw property string and copied into the page model unchanged. A page served from
     * the Redis cache carries the value that was in force when that page was cached.
     */
    @Value("${hsta.enableRollPaging:false}")
    private String enableRollPaging;

    @Autowired
    private PageDesignerService pageDesignerService;

    /**
     * Used to find the "detail" buttons that link a list tab to its detail tab, both when evicting
     * cached detail pages and when hiding detail components.
     */
    @Autowired
    ButtonService buttonService;

    /**
     * Supplies the FreeMarker Configuration from which sqlDownload loads its SQL templates under
     * ta-template/.
     */
    @Autowired
    private FreeMarkerConfigurer freeMarkerConfigurer;

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/delQueryCondition", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel delQueryCondition(@RequestBody TaBaseParameter<PageQueryDTO> baseParameter) {
        ResultModel resultModel = new ResultModel();
        if (logger.isDebugEnabled()) {
            logger.debug("删除常用搜索请求参数:{}", baseParameter);
        }
        resultModel = tabTemplateService.deleteQueryCondition(baseParameter);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }


    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/setQueryCondition", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Long> setQueryCondition(@RequestBody TaBaseParameter<PageQueryDTO> baseParameter) {
        ResultModel<Long> resultModel = new ResultModel<Long>();
        if (logger.isDebugEnabled()) {
            logger.debug("设置用户常用查询条件请求参数:{}", baseParameter);
        }
        // Attaches the current user's session bean before delegating, so the service call receives
        // the user the condition is saved for.
        baseParameter.setSessionBean(threadLocal.get());
        resultModel = tabTemplateService.setUserSearchQueryConditions(baseParameter);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/queryUserQueryCondition", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<PageQueryDTO>> queryUserQueryCondition(@RequestBody TaBaseParameter<PageQueryDTO> baseParameter) {
        ResultModel<List<PageQueryDTO>> resultModel = new ResultModel<List<PageQueryDTO>>();
        if (logger.isDebugEnabled()) {
            logger.debug("查询用户常用查询条件请求参数:{}", baseParameter);
        }
        // Copies the tab code from the request data to the parameter's top level, which is where
        // the query service is given it. The data object must be present, or this line throws a
        // NullPointerException.
        baseParameter.setTabCode(baseParameter.getData().getTabCode());
        List<PageQuery> list = userQueryConditionService.queryQueryConditions(baseParameter);
        List<PageQueryDTO> PageQueryDTOS = new ArrayList<PageQueryDTO>();
        if (list != null) {
            for (PageQuery pageQuery : list) {
                PageQueryDTO pageQueryDTO = new PageQueryDTO();
                pageQueryDTO.setId(pageQuery.getId());
                String FormatData = pageQuery.getFormData();
                // Form data is stored as a JSON string. Parsing it here lets the client receive a
                // nested JSON object instead of an escaped string.
                pageQueryDTO.setFormData(JSONObject.parseObject(FormatData));
                pageQueryDTO.setServiceCode(pageQuery.getServiceCode());
                pageQueryDTO.setTabCode(pageQuery.getTabCode());
                pageQueryDTO.setQueryName(pageQuery.getQueryName());
                pageQueryDTO.setQueryDesc(pageQuery.getQueryDesc());
                PageQueryDTOS.add(pageQueryDTO);
            }
        }
        resultModel.setData(PageQueryDTOS);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;

    }


    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/queryUserSearchComponents", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<ComponentUserSearch>> queryUserSearchComponents(@RequestBody TaBaseParameter<ComponentUserSearchDTO> baseParameter) {
        ResultModel<List<ComponentUserSearch>> resultModel = new ResultModel<List<ComponentUserSearch>>();
        logger.debug("上传组件请求参数:{}", baseParameter);
        List<Long> componentIds = baseParameter.getData().getComponentIds();
        // Both a null list and an empty list raise TaException SP-1079, so the service is never
        // asked for an unbounded result.
        if (componentIds == null || componentIds.size() == 0) {
            throw new TaException("SP-1079", "常用搜索组件列表为空");
        }
        List<ComponentUserSearch> CQcomponentDTOS = userSearchComponentService.queryUserSearchComponents(baseParameter);
        resultModel.setData(CQcomponentDTOS);
        logger.debug("请求结果;{}", resultModel);
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/setSearchComponents", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel setUserSearchComponents(@RequestBody TaBaseParameter<ComponentUserSearchDTO> baseParameter) {
        ResultModel resultModel = new ResultModel();
        logger.debug("上传组件请求参数:{}", baseParameter);
        List<Long> componentIds = baseParameter.getData().getComponentIds();
        if (componentIds == null || componentIds.size() == 0) {
            throw new TaException("SP-1079", "常用搜索组件列表为空");
        }
        baseParameter.setSessionBean(threadLocal.get());
        resultModel = tabTemplateService.setUserSearchComponents(baseParameter);
        logger.debug("请求结果;{}", resultModel);
        // Eviction happens after the save, so the next queryTabs call rebuilds the page from the
        // new settings instead of serving the stale cached model.
        reflashTabCache(baseParameter.getTabCode());
        reflashDetailTabCache(baseParameter.getTabCode());
        if (baseParameter.getData() != null && StringUtils.isNotBlank(baseParameter.getData().getOtherTabCode())){
            reflashTabCache(baseParameter.getData().getOtherTabCode());
        }
        return resultModel;
    }

    /**
     * Evicts the cached detail pages linked to a list tab. A detail page's component visibility
     * follows the list page only while the parameter detailComponetFllowListEnable is not "0".
     * This lookup reads the parameter for tenant "*", with "0" as the default.
     */
    private void reflashDetailTabCache(String tabCode){
        if (StringUtils.isEmpty(tabCode)) {
            return;
        }
        // 获取是否开启详情页组件跟随列表页的配置
        String isFlag = ParamUtils.getParamValue("*", "detailComponetFllowListEnable", "0");
        if (StringUtils.equals("0", isFlag)){
            return;
        }
        List<Button> detailButtonList = buttonService.queryButtonsByTabCode(tabCode);
        // Each button on the list tab whose biz code is "detail" opens the tab named by
        // openViewCode. That tab's cached model is evicted. Other buttons are ignored.
        for (Button button : detailButtonList) {
            if (StringUtils.equals(button.getButtonBizCode(), "detail")){
                reflashTabCache(button.getOpenViewCode());
            }
        }
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/setComponentWidth", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel setComponentWidth(@RequestBody TaBaseParameter<ComponentUserWidthDTO> baseParameter) {
        ResultModel resultModel = new ResultModel();
        logger.debug("上传组件请求参数:{}", baseParameter);
        ComponentUserWidthDTO componentUserWidthDTO = baseParameter.getData();
        if (componentUserWidthDTO == null || StringUtils.isBlank(componentUserWidthDTO.getComponentCode()) || StringUtils.isBlank(componentUserWidthDTO.getTagGroup())) {
            logger.warn("上传组件请求参数:{}", baseParameter);
            return resultModel;
        }
        baseParameter.setSessionBean(threadLocal.get());
        resultModel = tabTemplateService.setComponentWidth(baseParameter);
        logger.debug("请求结果;{}", resultModel);
        // Evicts the cache for the tab code carried inside the DTO, not the one at the parameter's
        // top level, so the DTO must name the tab for the cached page to refresh.
        reflashTabCache(componentUserWidthDTO.getTabCode());
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/setGeneralQueryConditions", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel setGeneralQueryConditions(@RequestBody TaBaseParameter<PageQueryDTO> baseParameter) {
        ResultModel resultModel = new ResultModel();
        if (logger.isDebugEnabled()) {
            logger.debug("设置通用查询条件请求参数:{}", baseParameter);
        }
        PageQueryDTO dto = baseParameter.getData();
        JSONObject formData = dto.getFormData();
        // formData must be present. A missing seniorSql unescapes to null and is written back as
        // null.
        String seniorSql = StringEscapeUtils.unescapeHtml4((String) formData.get("seniorSql"));
        formData.put("seniorSql", seniorSql);
        if (formData.get("queryList") != null) {
            // fastjson returns a JSONArray of JSONObject entries, which implement List and Map.
            // The in-place put therefore changes formData itself before it is sent to the service.
            // A value that is not a String fails the cast with ClassCastException.
            List<Map> queryList = (List<Map>) formData.get("queryList");
            for (Map map : queryList) {
                if (map.get("value") != null) {
                    String seniorVal = StringEscapeUtils.unescapeHtml4((String) map.get("value"));
                    map.put("value", seniorVal);
                }
            }
        }
        resultModel = tabTemplateService.setGeneralQueryConditions(baseParameter);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/deleteGeneralQueryConditions", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel deleteGeneralQueryConditions(@RequestBody TaBaseParameter<PageQueryDTO> baseParameter) {
        ResultModel resultModel = new ResultModel();
        if (logger.isDebugEnabled()) {
            logger.debug("设置通用查询条件请求参数:{}", baseParameter);
        }
        resultModel = tabTemplateService.deleteGeneralQueryConditions(baseParameter);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/**/queryGeneralQueryConditions", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<PageQuery>> queryGeneralQueryConditions(@RequestBody TaBaseQuery<PageQueryDTO> taBaseQuery) {
        if (logger.isDebugEnabled()) {
            logger.debug("通用查询条件请求参数:{}", taBaseQuery);
        }
        ResultModel<List<PageQuery>> resultModel = tabTemplateService.queryGeneralQueryConditions(taBaseQuery);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    @RequestMapping("/**/queryTabs")
    @RequiresPermissions("default:view")
    public String queryTabs(@RequestParam(value = "menuCode", required = false) String menuCode,
                            @RequestParam(value = "tabCode", required = false) String tabCode,
                            @RequestParam(value = "templateCode", required = false) String templateCode,
                            @RequestParam(value = "isRecheck", required = false) Boolean recheckFlag,
                            @RequestParam(value = "isApi", required = false) Boolean apiFlag,
                            @RequestParam(value = "routeType", required = false) String routeType,
                            @RequestParam(value = "showListTabCode", required = false) String showListTabCode,
                            ModelMap model) throws Exception {
        logger.info("获取页面模板服务,menuCode==>{},tabCode==>{}", menuCode, tabCode);
        // Runs before the cache lookup, so a cached page is never returned to a user who has since
        // lost the resource right.
        if (!checkPermission(tabCode, menuCode)) {
            throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
        }
        //查询redis看看是否有页面模板的缓存
        String longTaCode = threadLocal.get().getLongTaCode();
        // The key joins user, login TA and every request flag with "&". Absent values appear as
        // "null". For example, user u1 with TA T1 requesting only menuCode m gives
        // "u1&T1&m&null&null&null&null&null&".
        String pageKey = threadLocal.get().getUsername() + "&" + longTaCode + "&" + menuCode + "&" + tabCode + "&" + templateCode + "&" + recheckFlag + "&" + apiFlag + "&" + routeType + "&";
        //先对原文做SM3摘要，防止特殊字符导致cache key设置不成功
        String cacheCode = TaSMEncryptUtil.encryptSM3(pageKey);
        // The model cache is partitioned by a per-user prefix, with the SM3 digest as the entry
        // key.
        Object obj = redisUtil.get("hsta:pagedesigner:model:" + threadLocal.get().getUsername() + ":", cacheCode);
        // A stored string "null" is treated like a missing entry, so the page is rebuilt.
        if (obj != null && !"null".equals(obj)) {
            LinkedHashMap cacheModel = JsonUtils.json2Object((String) obj, LinkedHashMap.class);
            // An entry without targetTemplate cannot name a view, so it is ignored and the page is
            // rebuilt.
            if (cacheModel != null && cacheModel.get("targetTemplate") != null) {
                model.addAttribute("viewModel", cacheModel.get("viewModel"));
                model.addAttribute("dictJson", cacheModel.get("dictJson"));
                model.addAttribute("viewModelJson", cacheModel.get("viewModelJson"));
                model.addAttribute("TaInfoJson", cacheModel.get("TaInfoJson"));
                // The user attribute always comes from the live session, not from the cache,
                // because the cached copy may be stale.
                model.addAttribute("user", threadLocal.get());
                model.addAttribute("enableRollPaging", cacheModel.get("enableRollPaging"));
                // When the cached model has no resourceCodes, the empty JSON array "[]" is
                // supplied so the page always receives a list.
                model.addAttribute("resourceCodes", cacheModel.get("resourceCodes") != null ? cacheModel.get("resourceCodes") : "[]");
                return (String) cacheModel.get("targetTemplate");
            }
        }

        String targetTemplate = null;
        TabRequestDTO requestParameters = new TabRequestDTO();
        requestParameters.setTabCode(tabCode);
        requestParameters.setMenuCode(menuCode);
        TaBaseParameter<TabRequestDTO> baseParameter = new TaBaseParameter<TabRequestDTO>();
        baseParameter.setData(requestParameters);
        baseParameter.setRecheckFlag(recheckFlag);
        baseParameter.setApiFlag(apiFlag);
        baseParameter.setSessionBean(threadLocal.get());
        // The template is loaded with the recheck and API flags and the session attached. The two
        // interceptors then edit the returned data in place before the result code is checked.
        ResultModel<TabTemplateDTO> result = tabTemplateService.queryTabTemplates(baseParameter);
        interceptor(result);
        interceptorDetailComponent(tabCode,result);
        // Code "0" means success. Any other code is logged and raised as TaException SP-1079 with
        // the service's business message.
        if (!result.getCode().equals("0")) {
            logger.error("获取页面参数服务请求失败：{}", result.getBizMsg());
            throw new TaException("SP-1079", result.getBizMsg());
        }
        TabTemplateDTO tabTemplateDTO = result.getData();
        Map<String, List<DictEntry>> dictMapTaCode = new HashMap<>();
        String taCodeSelect = null;
        // Builds the TA dropdown. If the session is not TA-independent and has a login TA, only
        // that TA is listed and selected. Otherwise every session TA is listed and the first is
        // selected. For example, codes [A, B] in independent mode list A and B and select A. A TA
        // whose dictionary name is blank is shown by its code.
        if (CollectionUtils.isNotEmpty(threadLocal.get().getTaCodes()) && threadLocal.get().getTaCodes().size() > 0) {
            List<String> taCodes = threadLocal.get().getTaCodes();
            List<DictEntry> taCodeList = new ArrayList<>();
            // 格式化ta名称，非独立TA模式且有登录TA时，默认选中登录TA
            if (!threadLocal.get().isTaIndependent() && StringUtils.isNotBlank(threadLocal.get().getLongTaCode())) {
                taCodeSelect = threadLocal.get().getLongTaCode();
                String taName = DictUtils.getDictEntryName("longTaCode", taCodeSelect);
                taCodeList.add(new DictEntry(taCodeSelect, StringUtils.isBlank(taName) ? taCodeSelect : taName));
            } else {
                taCodeSelect = taCodes.get(0);
                for (String taCode : taCodes) {
                    String taName = DictUtils.getDictEntryName("longTaCode", taCode);
                    taCodeList.add(new DictEntry(taCode, StringUtils.isBlank(taName) ? taCode : taName));
                }
            }
            //处理独立ta模式
            handleTaInfo(tabTemplateDTO, taCodeSelect, showListTabCode);
            dictMapTaCode.put("longTaCode", taCodeList);
        } else {
            // With no TA codes in the session, handleTaInfo is skipped, so no TA component is
            // added and the longTaCode dictionary is an empty list.
            dictMapTaCode.put("longTaCode", new ArrayList<>());
        }
        // Component dictionaries are loaded for the selected TA, which is null when the session
        // has no TA codes. The TA list is merged afterwards, so it replaces any component
        // dictionary also named longTaCode.
        Map<String, List<DictEntry>> dictMap = getDicts(taCodeSelect, tabTemplateDTO.getComponents());
        dictMap.putAll(dictMapTaCode);
        List<DictEntry> autoRefreshList = DictUtils.getDictList("AUTO_REFRESH_INTERVAL");
        dictMap.put("autoRefresh", autoRefreshList);
        model.addAttribute("viewModel", tabTemplateDTO);
        model.addAttribute("dictJson", JsonUtils.toJson(dictMap));
        // Serialized after all in-place changes, so the JSON matches viewModel, including any
        // inserted TA component and any hidden detail fields.
        String json = JsonUtils.toJson(tabTemplateDTO);
        model.addAttribute("viewModelJson", json);

        // Lists every TA in the longTaCode dictionary, not only the ones in the session. A missing
        // dictionary yields "[]".
        List<TAInfo> taInfoList = new ArrayList<>();
        List<DictEntry> taList = DictUtils.getDictList("longTaCode");
        if (CollectionUtils.isNotEmpty(taList)) {
            for (DictEntry item : taList) {
                TAInfo taInfo = new TAInfo();
                taInfo.setTaCode(item.getKey());
                taInfo.setTaName(item.getName());
                taInfoList.add(taInfo);
            }
        }
        model.addAttribute("TaInfoJson", JsonUtils.toJson(taInfoList));
        model.addAttribute("user", threadLocal.get());
        // Only the menu's resource codes that appear in the user's granted list reach the page.
        List<String> resourceCodes = cleanNoResourceCode(tabTemplateService.getResourceCodeByMenuCode(baseParameter).getData());
        model.addAttribute("resourceCodes", JsonUtils.toJson(resourceCodes));
        model.addAttribute("enableRollPaging", enableRollPaging);
        String tempTabCode = "notifytemplateedit";
        // For the tab notifytemplateedit, any requested templateCode is discarded, so the
        // template's own view is always used.
        if (tempTabCode.equals(tabCode)) {
            templateCode = "";
        }
        // A requested template wins only when it is non-empty and is not a redirect: or forward:
        // name. Otherwise the view named by the template itself is used.
        if (StringUtils.isEmpty(templateCode) || !isTemplateViewName(templateCode)) {
            targetTemplate = tabTemplateDTO.getTemplateCode();
        } else {
            targetTemplate = templateCode;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("模板查询请求结果：{}", json);
        }
        // After interceptor has removed unauthorized tabs, an empty tab list means the user may
        // see nothing, so it is raised as a permission error and nothing is cached.
        if (CollectionUtils.isEmpty(tabTemplateDTO.getTabs())) {
            throw new TaException("SP-1034", "无操作权限，请联系管理员授权");
        }
        // Indexes the digest under the first tab's code for this user and TA.
        // reflashTabCache(tabCode) can then find this cached model and delete it.
        redisUtil.set("hsta:pagedesigner:tab:" + threadLocal.get().getUsername() + ":" + longTaCode + ":", tabTemplateDTO.getTabs().get(0).getTabCode(), cacheCode);
        model.addAttribute("targetTemplate", targetTemplate);
        // The whole ModelMap is cached, including targetTemplate, which was added just before so a
        // cache hit can return the view name directly.
        redisUtil.set("hsta:pagedesigner:model:" + threadLocal.get().getUsername() + ":", cacheCode, JsonUtils.toJson(model));
        return targetTemplate;
    }

    /**
     * Trims the name and rejects Spring's redirect: and forward: prefixes. For example, "
     * redirect:/home" returns false and "/ta-template/list" returns true.
     */
    private static boolean isTemplateViewName(String viewName) {
        String name = viewName.trim();
        return !name.startsWith(UrlBasedViewResolver.REDIRECT_URL_PREFIX)
                && !name.startsWith(UrlBasedViewResolver.FORWARD_URL_PREFIX);
    }

    /**
     * Hides fields on a detail page that the current user has hidden on the list page that opens
     * it. It works only when the follow-list parameter, read for the user's tenant or "*" if none,
     * is not "0". Hiding changes only the visible flag in this response, not the stored template.
     */
    private void interceptorDetailComponent(String tabCode, ResultModel<TabTemplateDTO> result){
        if (StringUtils.isEmpty(tabCode)){
            return;
        }
        SessionBean sessionBean = threadLocal.get();
        //当前租户
        String tenCode = StringUtils.isEmpty(sessionBean.getTenantCode()) ? "*" : sessionBean.getTenantCode();
        // 获取是否开启详情页组件跟随列表页的配置
        String isFlag = ParamUtils.getParamValue(tenCode, "detailComponetFllowListEnable", "0");
        if (StringUtils.equals("0", isFlag)){
            return;
        }
        List<Button> detailButtonList = buttonService.queryButtonsByOpenViewCode(tabCode);
        // Only a tab opened by exactly one button is handled. Zero or several opener buttons leave
        // the page unchanged.
        if (detailButtonList != null && detailButtonList.size() == 1) {
            Button detailButton = detailButtonList.get(0);
            String tabGroup = detailButton.getButtonBizCode();
            if ("detail".equals(tabGroup)) {
                List<String> listPageHideComponents = new ArrayList<>();
                // 详情页在列表页配置了跟随列表页的组件
                String listTabCode = detailButton.getTabCode();
                // The map holds the list page's components the user shows, keyed by each
                // component's calcLogicPK(). A null or empty map means nothing is hidden.
                Map<String, Integer> listTabCodeDisplay = componentService.queryUserSearchComponentsWidth(2, sessionBean.getId(), listTabCode, tenCode);
                // 当前列表页所有可见的组件
                if (listTabCodeDisplay != null && !listTabCodeDisplay.isEmpty()) {
                    // Each "out" component of the list tab that is absent from the user's map is
                    // recorded by field code as hidden.
                    List<Component> listComponets = componentService.queryComponentsByTabCode(listTabCode, "out");
                    for (Component component : listComponets) {
                        if(!listTabCodeDisplay.containsKey(component.calcLogicPK())){
                            listPageHideComponents.add(component.getFieldCode());
                        }
                    }
                }
                // 需要设置在详情页隐藏的组件
                if (CollectionUtils.isNotEmpty(listPageHideComponents)){
                    List<Map<String, Object>> components=result.getData().getComponents();
                    for (Map<String, Object> map : components) {
                        List<ComponentDTO> componentDTOList = (List<ComponentDTO>)map.get("componentData");
                        // Matching is by field code across every component group of the detail
                        // page, so every detail component sharing a hidden field code is hidden.
                        for (ComponentDTO componentDTO : componentDTOList) {
                            // 只隐藏展示，不修改模板
                            if (listPageHideComponents.contains(componentDTO.getFieldCode())) {
                                componentDTO.setVisibleFlag(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Evicts one tab's cached page for the current user and login TA. It follows the tab index to
     * the model digest and then deletes both the model entry and the index entry. A blank code, or
     * a tab with no index entry, deletes nothing.
     */
    private void reflashTabCache(String tabCode) {
        if (StringUtils.isBlank(tabCode)){
            return;
        }
        Object obj = redisUtil.get("hsta:pagedesigner:tab:" + threadLocal.get().getUsername() + ":" + threadLocal.get().getLongTaCode() + ":", tabCode);
        if (obj != null) {
            redisUtil.del("hsta:pagedesigner:model:" + threadLocal.get().getUsername() + ":", (String) obj);
            redisUtil.del("hsta:pagedesigner:tab:" + threadLocal.get().getUsername() + ":" + threadLocal.get().getLongTaCode() + ":", tabCode);
        }
    }

    /**
     * Collects dictionary entries for every component translated by dictionary that names a
     * dictionary, keyed by dictionary name. Components sharing a name overwrite the same key. A
     * dictionary that returns null for the TA is left out.
     */
    private Map<String, List<DictEntry>> getDicts(String taCode, List<Map<String, Object>> componentGroups) {
        Map<String, List<DictEntry>> dicts = new HashMap<>();
        for (Map<String, Object> mapGroup : componentGroups) {
            List<ComponentDTO> components = (List<ComponentDTO>) mapGroup.get("componentData");
            for (ComponentDTO componentDTO : components) {
                if (ViewerSystemEnums.TransType.dictionary.getTypeCode().equals(componentDTO.getTransType()) && !StringUtils.isEmpty(componentDTO.getDictName())) {
                    Map<String, DictEntry> entryMap = DictUtils.getDict(taCode, componentDTO.getDictName());
                    if (entryMap != null) {
                        dicts.put(componentDTO.getDictName(), new ArrayList<>(entryMap.values()));
                    }
                } else if (ViewerSystemEnums.TransType.transService.getTypeCode().equals(componentDTO.getTransType()) && !StringUtils.isEmpty(componentDTO.getDictName())) {
                    //todo 获取服务的显示类字典值

                }
            }
        }
        return dicts;
    }

    // 拦截,获取当前用户权限，清除前端页面所有没有权限的资源项
    private void interceptor(ResultModel<TabTemplateDTO> result) {
        // The user's granted resource codes are stored in Redis as a JSON string array under the
        // user's id.
        List<String> authList = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:", threadLocal.get().getId().toString()).toString(), String.class);
        if (logger.isDebugEnabled()) {
            logger.debug("权限列表:{}", authList);
        }
        // 1. 取模板信息
        TabTemplateDTO modelData = result.getData();
        if (modelData == null) {
            logger.error("模板信息查询为空");
            return;
        }
        // 2. 清理按钮
        Map<String, List<TaButtonDTO>> buttons = modelData.getButtons();
        List<TabDTO> tabs = modelData.getTabs();
        //获取去除没有权限的按钮集合
        Map<String, List<TaButtonDTO>> resourceButtons = cleanNoResourceButton(authList, buttons);
        modelData.setButtons(resourceButtons);

        // 3. 清理关联模板
        //获取去除没有权限的关联模板资源点集合
        List<TabDTO> resourceTabs = cleanNoResourceTab(authList, tabs);
        modelData.setTabs(resourceTabs);
        result.setData(modelData);
    }

    //获取去除没有权限的资源项集合
    private List<String> cleanNoResourceCode(List<String> resourceCodeList) {
        if (resourceCodeList.isEmpty()) {
            return resourceCodeList;
        }
        //获取权限集合
        List<String> authList = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:", threadLocal.get().getId().toString()).toString(), String.class);
        List<String> resourceCodes = new ArrayList<>();
        for (String resourceCode : resourceCodeList) {
            if (authList.contains(resourceCode)) {
                resourceCodes.add(resourceCode);
            }
        }
        return resourceCodes;
    }

    //获取去除没有权限的按钮集合
    private Map<String, List<TaButtonDTO>> cleanNoResourceButton(List<String> authList, Map<String, List<TaButtonDTO>> buttons) {
        // Every tag key survives even when all its buttons are removed. For example, {top:
        // [x(r1)]} with no grant for r1 gives {top: []}.
        Map<String, List<TaButtonDTO>> resourceButton = new HashMap<>();
        for (Map.Entry<String, List<TaButtonDTO>> objectEntry : buttons.entrySet()) {
            String tagName = objectEntry.getKey();
            List<TaButtonDTO> buttonList = objectEntry.getValue();
            List<TaButtonDTO> resourceButtons = new ArrayList<>();
            for (TaButtonDTO button : buttonList) {
                String resourceCode = button.getResourceCode();
                if (StringUtils.isEmpty(resourceCode) || authList.contains(resourceCode)) {
                    resourceButtons.add(button);
                }
            }
            resourceButton.put(tagName, resourceButtons);
        }
        return resourceButton;
    }

    //获取去除没有权限的关联模板资源点集合
    private List<TabDTO> cleanNoResourceTab(List<String> authList, List<TabDTO> tabs) {
        // Returns a new list in the original order. The input list is not modified.
        List<TabDTO> resourceTabs = new ArrayList<>();
        for (TabDTO template : tabs) {
            String resourceCode = template.getResourceCode();
            if (StringUtils.isEmpty(resourceCode) || authList.contains(resourceCode)) {
                resourceTabs.add(template);
            }
        }
        return resourceTabs;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/savePage", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel savePage(@RequestBody TaBaseParameter<PageDTO> page) throws Exception {
        ResultModel resultModel = new ResultModel();
        if (logger.isDebugEnabled()) {
            logger.debug("保存页面参数:{}", page);
        }
        if (page.getData() == null) {
            throw new Exception("入参data为空");
        }
        resultModel = tabTemplateService.savePage(page);
        logger.debug("请求结果;{}", resultModel);
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/queryTabTemplatesByTabCode", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<TabDTO>> queryTabTemplatesByTabCode(@RequestBody TaBaseQuery<TabDTO> param) {

        ResultModel<List<TabDTO>> resultModel = new ResultModel<List<TabDTO>>();
        resultModel = tabTemplateService.queryPageTabTemplates(param);
        logger.debug("请求结果;{}", resultModel);
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/queryTabTemplates", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<Map<String, String>>> queryTabTemplates(@RequestBody TaBaseQuery<Map<String, String>> param) {
        ResultModel<List<Map<String, String>>> resultModel = new ResultModel<List<Map<String, String>>>();
        resultModel = tabTemplateService.queryPageTabTemplatesByNameOrTabCode(param);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/queryTabInfo", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<TabTemplateDTO> queryTabInfo(@RequestBody TaBaseParameter<TabRequestDTO> baseParameter) {
        ResultModel<TabTemplateDTO> resultModel = new ResultModel<TabTemplateDTO>();
        resultModel = tabTemplateService.queryTabTemplates(baseParameter);

        TabRequestDTO tabRequestDTO = baseParameter.getData();
        handleTaInfo(resultModel.getData(), tabRequestDTO.getLongTaCode(), null);
        return resultModel;
    }


    /**
     * 查询组件列表
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/queryComponents", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<ComponentDTO>> queryComponents(@RequestBody TaBaseQuery<ComponentDTO> param) {
        // Converts component entities to DTOs. Each "1"/other string flag becomes a boolean, and
        // the matching flag field is given the same value. For example, isVisible "1" sets both
        // visible and visibleFlag to true.
        ResultModel<List<Component>> result = tabTemplateService.queryComponents(param);
        List<ComponentDTO> list = new ArrayList<ComponentDTO>();
        for (Component comp : result.getData()) {
            ComponentDTO dto = new ComponentDTO();
            dto.setId(comp.getId());
            dto.setComponentCode(comp.getComponentCode());
            dto.setFieldName(comp.getFieldName());
            dto.setComponentStatus(comp.getComponentStatus());
            dto.setViewFormat(comp.getViewFormat());
            dto.setParameters(comp.getParameters());
            dto.setWidth(comp.getWidth());
            dto.setTransType(comp.getTransType());
            dto.setDictName(comp.getDictName());
            dto.setServiceCode(comp.getServiceCode());
            dto.setTabCode(comp.getTabCode());
            dto.setTagGroup(comp.getTagGroup());
            dto.setTagOrder(comp.getTagOrder());
            dto.setFieldCode(comp.getFieldCode());
            dto.setTagName(comp.getTagName());
            dto.setEditable("1".equals(comp.getIsEditable()));
            dto.setEditableFlag(dto.isEditable());
            dto.setOrderable("1".equals(comp.getIsOrderable()));
            dto.setOrderableFlag(dto.isOrderable());
            dto.setVisible("1".equals(comp.getIsVisible()));
            dto.setVisibleFlag(dto.isVisible());
            dto.setSearchable("1".equals(comp.getIsSearchable()));
            dto.setSearchableFlag(dto.isSearchable());
            dto.setDefaultValue(comp.getDefaultValue());
            dto.setCheckRules(comp.getCheckRules());
            dto.setTenantCode(comp.getTenantCode());
            dto.setIsDuplicateKey(comp.getIsDuplicateKey());
            dto.setParentTagGroup(comp.getParentTagGroup());
            dto.setParentTagName(comp.getParentTagName());
            dto.setRenderFunction(comp.getRenderFunction());
            dto.setFieldHelpDesc(comp.getFieldHelpDesc());
            dto.setFieldCodeList(comp.getFieldCodeList());
            dto.setTaCodeList(comp.getFieldCodeList());
            dto.setDataType(comp.getDataType());
            dto.setDataLength(comp.getDataLength());
            dto.setDataPrecision(comp.getDataPrecision());
            list.add(dto);
        }
        return new ResultModel<List<ComponentDTO>>(list);
    }

    /**
     * 查询所有已注册的服务
     */
    @RequestMapping("/queryAllServiceCodes")
    @ResponseBody
    @RequiresPermissions("default:view")
    public ResultModel<List<String>> queryAllServiceCodes(@RequestBody TaBaseParameter<ShowService> param) throws Exception {
        ShowService showService = param.getData();
        if (showService == null) {
            showService = new ShowService();
        }
        showService.setTenantCode(threadLocal.get().getTenantCode());
        ResultModel<List<String>> showFunctionResultModel = showFunctionService.selectAllServiceCode(showService);
        List<String> result = new ArrayList<String>();
        if (showFunctionResultModel.getData() != null) {
            result.addAll(showFunctionResultModel.getData());
        }
        return new ResultModel<List<String>>(result);

    }

    /**
     * 删除页面模板
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/deleteTab", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Integer> deleteTab(@RequestBody TaBaseParameter<TabDTO> param) {
        // A missing or blank tab code returns code "-1" without calling the service.
        if (param.getData() == null || StringUtils.isBlank(param.getData().getTabCode())) {
            return new ResultModel<Integer>("-1", "tabCode不正确!");
        }
        return tabService.deleteTab(param);
    }

    /**
     * 资源点鉴权
     */
    private boolean checkPermission(String tabCode, String menuCode) {
        if (StringUtils.isBlank(tabCode) && StringUtils.isBlank(menuCode)) {
            return true;
        }
        String resourceCode = null;
        if (StringUtils.isNotBlank(tabCode)) {
            List<TabTemplate> tabList = tabService.queryTabByTabCode(threadLocal.get().getTenantCode(), tabCode);
            // An unknown tab code is allowed immediately, without checking the requested menuCode.
            if (CollectionUtils.isEmpty(tabList)) {
                return true;
            }
            TabTemplate tabTemplate = tabList.get(0);
            resourceCode = tabTemplate.getResourceCode();
            if (StringUtils.isBlank(resourceCode) && StringUtils.isNotBlank(tabTemplate.getMenuCode())) {
                MenuDto menuDto = MenuUtils.getMenu(tabTemplate.getMenuCode());
                if (menuDto != null) {
                    resourceCode = menuDto.getResourceCode();
                }
            }
        }
        if (StringUtils.isBlank(resourceCode) && StringUtils.isNotBlank(menuCode)) {
            MenuDto menuDto = MenuUtils.getMenu(menuCode);
            if (menuDto != null) {
                resourceCode = menuDto.getResourceCode();
            }
        }
        if (StringUtils.isBlank(resourceCode)) {
            return true;
        }
        List<String> authList = JsonUtils.json2ListAppointed(redisUtil.get("hsta:user:auth:", threadLocal.get().getId().toString()).toString(), String.class);
        if (!CollectionUtils.isEmpty(authList)) {
            for (String authCode : authList) {
                if (resourceCode.equals(authCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理独立TA的场景
     */
    private void handleTaInfo(TabTemplateDTO templateDTO, String defaultValue, String showListTabCode) {
        // Templates marked TA-independent keep their components unchanged.
        if (templateDTO.isTaIndependent()) {
            return;
        }
        //该页面模板是否可以编辑
        String templateCode = templateDTO.getTemplateCode();
        // Normalized with a leading slash so it matches the "/ta-template/..." constants. For
        // example, "ta-template/list" becomes "/ta-template/list".
        if (!templateCode.startsWith("/")) {
            templateCode = "/" + templateCode;
        }
        // Any template path containing "edit" makes the TA field read-only by default. For
        // example, "/ta-template/edit" gives false.
        boolean isEditable = !templateCode.contains("edit");
        boolean singleTa = templateDTO.isSingleTa();
        if (enableMultTa && singleTa) {
            singleTa = false;
        }
        if (ViewConstant.PAGE_TEMPLATES_MULT_TA.contains(templateCode)) {
            if (!CollectionUtils.isEmpty(templateDTO.getTabs())) {
                String attribute = templateDTO.getTabs().get(0).getAttribute();
                if (StringUtils.isNotBlank(attribute)) {
                    try {
                        // An isTaEditable key in the first tab's attribute JSON overrides that
                        // default. A parse failure is printed and the default is kept.
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(attribute);
                        if (jsonObject.containsKey("isTaEditable"))
                            isEditable = jsonObject.getBoolean("isTaEditable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            List<Map<String, Object>> components = templateDTO.getComponents();
            if (!CollectionUtils.isEmpty(components)) {
                // Only the first component group is searched for a TA field. When none exists, a
                // synthetic longTaCode component is inserted first, copying tab and tag details
                // from the group's first component. That is why a non-empty group is required.
                List<ComponentDTO> componentData = (List<ComponentDTO>) components.get(0).get("componentData");
                if (!CollectionUtils.isEmpty(componentData)) {
                    int taIndex = findTaComponent(componentData);
                    if (taIndex < 0) {
                        componentData.add(0, createComponent(componentData.get(0), singleTa, defaultValue, isEditable));
                        // 修改页面模板配置的系统ta展示字段
                        templateDTO.setShowTaCodeKey("longTaCode");
                    } else {
                        fixTaComponent(componentData.get(taIndex), singleTa, defaultValue, isEditable);
                        // 修改页面模板配置的系统ta展示字段
                        templateDTO.setShowTaCodeKey(componentData.get(taIndex).getFieldCode());
                    }
                }
                // Templates ending in "list" get the same handling in their second group, but a TA
                // component inserted there is never editable.
                if (templateCode.endsWith("list") && components.size() > 1) {
                    List<ComponentDTO> outComponentData = (List<ComponentDTO>) components.get(1).get("componentData");
                    if (!CollectionUtils.isEmpty(outComponentData)) {
                        int taIndex = findTaComponent(outComponentData);
                        if (taIndex < 0) {
                            outComponentData.add(0, createComponent(outComponentData.get(0), singleTa, defaultValue, false));
                        } else {
                            fixTaComponent(outComponentData.get(taIndex), singleTa, defaultValue, isEditable);
                        }
                    }
                }
            }
            // 如果启动带列表页排序的参数配置，对详情页排序做调整
            if ("1".equals(ParamUtils.getParamValue("*", "hsta_detailOrderSameList", "0"))) {
                if (("/ta-template/detail".equals(templateCode)) && org.apache.commons.lang3.StringUtils.isNotBlank(showListTabCode) && components.size() > 0) {
                    if (threadLocal.get() != null) {
                        List<String> userComponentList = userSearchComponentService.queryUserSearchComponentIds(2, threadLocal.get().getId(), showListTabCode, "*");
                        if (CollectionUtils.isNotEmpty(userComponentList)) {
                            Map<String, Integer> maps = new HashMap<String, Integer>();
                            for (int i = 0; i < userComponentList.size(); i++) {
                                maps.put(userComponentList.get(i), i);
                            }

                            // Matched components take their list position. Other components with a
                            // non-negative order are numbered from size + 2. For example, two list
                            // entries give positions 0 and 1, and unmatched fields get 4, 5 and so
                            // on. A negative order, such as the inserted TA component's -1000, is
                            // kept so it sorts first.
                            int orderBegin = userComponentList.size() + 1;
                            List<ComponentDTO> componentData = (List<ComponentDTO>) components.get(0).get("componentData");
                            if (!CollectionUtils.isEmpty(componentData)) {
                                for (ComponentDTO componentDTO : componentData) {
                                    // Lookup keys have the form
                                    // "*-listTabCode-tagGroup-fieldCode", so a match needs both
                                    // the same tag group and the same field code.
                                    if (maps.get("*" + "-" + showListTabCode + "-" + componentDTO.getTagGroup() + "-" + componentDTO.getFieldCode()) != null) {
                                        componentDTO.setDisplayOrder(maps.get("*" + "-" + showListTabCode + "-" + componentDTO.getTagGroup() + "-" + componentDTO.getFieldCode()));
                                    } else {
                                        if (componentDTO.getDisplayOrder() >= 0) {
                                            componentDTO.setDisplayOrder(++orderBegin);
                                        }
                                    }
                                }
                                // Sorts ascending by the displayOrder bean property, reordering
                                // the list held inside the template in place.
                                Collections.sort(componentData, new BeanComparator("displayOrder"));
                            }
                        }
                    }
                }
            }
        } else if ("/ta-template/copy".equals(templateCode)) {
            List<Map<String, Object>> components = templateDTO.getComponents();
            if (!CollectionUtils.isEmpty(components)) {
                List<ComponentDTO> componentData = (List<ComponentDTO>) components.get(0).get("componentData");
                ComponentDTO taCodeComponent = createComponent(componentData.get(0), singleTa, defaultValue, isEditable);
                List<ComponentDTO> componentDataList = new ArrayList<>();
                taCodeComponent.setTagGroup("taCodeGroup");
                taCodeComponent.setTagName("taCodeGroup");
                componentDataList.add(taCodeComponent);
                Map<String, Object> map = new HashMap<>();
                map.put("tagTitle", "taCodeGroup");
                map.put("componentData", componentDataList);
                components.add(0, map);
                templateDTO.setShowTaCodeKey(taCodeComponent.getFieldCode());
            }
        }
    }

    //查询ta_code组件下标
    private int findTaComponent(List<ComponentDTO> componentData) {
        for (int i = 0; i < componentData.size(); i++) {
            ComponentDTO componentDTO = componentData.get(i);
            if (StringUtils.equalsIgnoreCase(componentDTO.getFieldCode(), "c_tacode") || StringUtils.equalsIgnoreCase(componentDTO.getFieldCode(), "tacode")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reshapes an existing TA field into the TA selector. It is hidden for single-TA use, shown
     * read-only as TextView in the out group and as NoBlockSelect elsewhere, with the given
     * default and the longTaCode dictionary.
     */
    private void fixTaComponent(ComponentDTO componentDTO, boolean isSingleTa, String defaultValue, boolean isEditable) {
        componentDTO.setVisible(!isSingleTa);
        componentDTO.setVisibleFlag(!isSingleTa);
        componentDTO.setEditable(isEditable);
        componentDTO.setEditableFlag(isEditable);
        componentDTO.setComponentCode(StringUtils.equals(componentDTO.getTagGroup(), "out") ? "TextView" : "NoBlockSelect");
        componentDTO.setDefaultValue(defaultValue);
        componentDTO.setDictName("longTaCode");
    }

    /**
     * Builds a synthetic TA field with id, display order and tag order all -1000, so it sorts
     * before real components. Orderable and searchable are true, but their flags are false.
     * Parameters are {"isString":true} and the translation type is "0". Tab, tag, tenant and
     * parent tag are copied from the source component.
     */
    private ComponentDTO createComponent(ComponentDTO source, boolean isSingleTa, String defaultValue, boolean isEditable) {
        ComponentDTO result = new ComponentDTO();
        result.setDisplayOrder(-1000);
        result.setEditable(isEditable);
        result.setOrderable(true);
        result.setSearchable(true);
        result.setVisible(!isSingleTa);
        result.setEditableFlag(isEditable);
        result.setOrderableFlag(false);
        result.setSearchableFlag(false);
        result.setVisibleFlag(!isSingleTa);
        result.setId(-1000L);
        result.setComponentCode(StringUtils.equals(source.getTagGroup(), "out") ? "TextView" : "NoBlockSelect");
        result.setFieldName("TA代码");
        result.setComponentStatus("1");
        result.setViewFormat(null);
        JSONObject paraJson = new JSONObject();
        paraJson.put("isString", true);
        result.setParameters(paraJson.toJSONString());
        result.setWidth(null);
        result.setTransType("0");
        result.setDictName("longTaCode");
        result.setServiceCode(null);
        result.setTabCode(source.getTabCode());
        result.setTagGroup(source.getTagGroup());
        result.setTagOrder(new BigDecimal(-1000));
        result.setFieldCode("longTaCode");
        result.setTagName(source.getTagName());
        result.setDefaultValue(defaultValue);
        result.setCheckRules(null);
        result.setTenantCode(source.getTenantCode());
        result.setIsDuplicateKey(null);
        result.setParentTagGroup(source.getParentTagGroup());
        result.setParentTagName(source.getParentTagName());
        result.setRenderFunction(null);
        result.setFieldHelpDesc(null);
        return result;
    }

    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/getComponentsByParseSql", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Map<String, List<Component>>> getComponentsByParseSql(@RequestBody TaBaseQuery<SQLParserDTO> param) {
        SQLParserDTO parserDTO = param.getData();
        if (parserDTO == null) {
            parserDTO = new SQLParserDTO();
        }
        if (StringUtils.isEmpty(parserDTO.getSql())) {
            return new ResultModel<>("-1", "SQL不能为空");
        }
        parserDTO.setSql(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(parserDTO.getSql().trim()));
        ResultModel<Map<String, List<Component>>> resultModel = new ResultModel<>();
        try {
            resultModel = componentService.getFieldsBySQL(parserDTO);
        } catch (TaException e) {
            logger.error("请求服务调用失败", e);
            resultModel.setCode("-1");
            resultModel.setMsg("请求服务调用失败，原因：" + e.getMessage());
        }
        return resultModel;
    }

    /**
     * 导出页面模板的SQL脚本文件
     *
     * @param response
     * @param baseParameter
     */
    @RequestMapping(value = "/sqlDownload", method = RequestMethod.POST)
    @RequiresPermissions("default:view")
    public ResultModel<Boolean> sqlDownload(HttpServletResponse response, @RequestBody TaBaseParameter<ExcelTemplateExportDTO> baseParameter) throws Exception {
        ExcelTemplateExportDTO exportDTO = baseParameter.getData();
        // dbType defaults to oracle. Any value other than "oracle" selects the MySQL query type
        // and sqlFileMysql.ftl.
        if (StringUtils.isEmpty(exportDTO.getDbType()))
            exportDTO.setDbType("oracle");
        String fileName = exportDTO.getFileName();
        List<TabTemplateDTO> tabList = new ArrayList<>();
        if (StringUtils.isNotEmpty(exportDTO.getTabCode())) {
            String[] tabArr = exportDTO.getTabCode().split(",");
            for (String code : tabArr) {
                TabRequestDTO requestDTO = new TabRequestDTO();
                requestDTO.setTabCode(code);
                requestDTO.setQueryType(StringUtils.equals(exportDTO.getDbType(), "oracle") ? "export.oracle" : "export.mysql");
                ResultModel<TabTemplateDTO> model = tabTemplateService.queryTabTemplates(new TaBaseParameter<TabRequestDTO>(requestDTO));
                if (model != null && model.getData() != null) {
                    tabList.add(model.getData());
                }
            }
            if (CollectionUtils.isEmpty(tabList)) {
                return new ResultModel("-1", "模板不存在");
            }
            if (StringUtils.isEmpty(fileName)) {
                List<String> tabNameList = new ArrayList<>();
                tabList.forEach(tabTemplateDTO -> {
                    if (!StringUtils.isEmpty(tabTemplateDTO.getShowtabName())) {
                        tabNameList.add(tabTemplateDTO.getShowtabName());
                    }
                });
                fileName = StringUtils.join(tabNameList, "_");
            }
            Configuration configuration = freeMarkerConfigurer.getConfiguration();
            String templatePath = StringUtils.equals(exportDTO.getDbType(), "oracle") ? "sqlFile.ftl" : "sqlFileMysql.ftl";
            Template template = configuration.getTemplate("ta-template/" + templatePath);
            response.setContentType("text/plain");
            // The file name is URL-encoded as UTF-8 and ".sql" is appended. URLEncoder turns
            // spaces into "+".
            response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".sql");

            Map<String, List<TabTemplateDTO>> model = new HashMap<>();
            model.put("data", tabList);
            // The writer uses the platform default charset. Closing it flushes the buffered script
            // into the response.
            Writer out = new BufferedWriter(new OutputStreamWriter(response.getOutputStream()));
            template.process(model, out);
            out.close();
            logger.debug("文件下载完毕");
            return null;
        }
        // An empty tabCode returns this error without writing anything to the response.
        return new ResultModel("-1", "tabCode不能为空!");
    }

    /**
     * 查询所有的数据源
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/getAllDataSource", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<String>> getAllDataSource() {
        ResultModel<List<String>> resultModel = new ResultModel<List<String>>();
        resultModel = tabTemplateService.queryDataSources();
        logger.debug("请求结果;{}", resultModel);
        return resultModel;
    }

    /**
     * 新增tsql
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/addTsql", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Integer> addTsql(@RequestBody TaBaseParameter<SqlDTO> param) {
        ResultModel<Integer> resultModel = new ResultModel<Integer>();
        if (param == null || param.getData() == null || org.apache.commons.lang3.StringUtils.isBlank(param.getData().getSqlCode()) || org.apache.commons.lang3.StringUtils.isBlank(param.getData().getDataSource()) || org.apache.commons.lang3.StringUtils.isBlank(param.getData().getSqlContent())) {
            resultModel.setCode("-1");
            resultModel.setMsg("入参不正确");
            logger.warn("入参不正确;{}", param);
            return resultModel;
        }
        resultModel = tabTemplateService.insertSqlAndService(param);
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    /**
     * 编辑tsql
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/editTsql", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Integer> editTsql(@RequestBody TaBaseParameter<SqlDTO> param) {
        ResultModel<Integer> resultModel = new ResultModel<Integer>();
        if (param == null || param.getData() == null || org.apache.commons.lang3.StringUtils.isBlank(param.getData().getSqlCode()) || org.apache.commons.lang3.StringUtils.isBlank(param.getData().getSqlContent())) {
            resultModel.setCode("-1");
            resultModel.setMsg("入参不正确");
            logger.warn("入参不正确;{}", param);
            return resultModel;
        }
        resultModel = SqlService.updateSql(param);

        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    /**
     * 校验tsql编码是否已存在
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/hasTsqlCode", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Boolean> hasTsqlCode(@RequestBody TaBaseParameter<SqlDTO> param) {
        ResultModel<Boolean> resultModel = new ResultModel<Boolean>();
        if (param == null || param.getData() == null || org.apache.commons.lang3.StringUtils.isBlank(param.getData().getSqlCode())) {
            resultModel.setCode("-1");
            resultModel.setMsg("入参不正确");
            logger.warn("入参不正确;{}", param);
            return resultModel;
        }
        ResultModel<List<Sql>> resultModelList = SqlService.selectSql(param);
        if (CollectionUtils.isEmpty(resultModelList.getData())) {
            resultModel.setData(false);
        } else {
            resultModel.setData(true);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("请求结果;{}", resultModel);
        }
        return resultModel;
    }

    /**
     * tsql查询
     *
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/queryTsqlCode", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<List<SqlDTO>> queryTsqlCode(@RequestBody TaBaseParameter<SqlDTO> param) {
        return tabTemplateService.queryTsql(param);
    }

    @RequestMapping("/ta-template/free-query")
    @RequiresPermissions("default:view")
    public String templateFreeQuery(ModelMap model) {
        Map<String, List<DictEntry>> dictMap = new HashMap<>();//保存通信的字典集合
        Map<String, DictEntry> conditionMap = DictUtils.getDict("SQL_CONDITIONAL_OPERATOR");
        Map<String, DictEntry> logicalMap = DictUtils.getDict("SQL_LOGICAL_OPERATOR");
        dictMap.put("SQL_CONDITIONAL_OPERATOR", conditionMap != null ? new ArrayList<>(conditionMap.values()) : new ArrayList<>());
        dictMap.put("SQL_LOGICAL_OPERATOR", logicalMap != null ? new ArrayList<>(logicalMap.values()) : new ArrayList<>());
        model.addAttribute("dictJson", JsonUtils.toJson(dictMap));
        return "/ta-template/free-query";
    }


    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/savePrintInfo", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Long> savePrintInfo(@RequestBody TaBaseParameter<PrintInfo> params) {
        return printInfoService.savePrintInfo(params);
    }


    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/queryPrintInfo", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<PrintInfo> queryPrintInfo(@RequestBody TaBaseQuery<PrintInfo> params) {
        return printInfoService.queryPrintInfo(params);
    }

    /**
     * 登录系统字段校验
     *
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/validateSysField", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Boolean> validateSysField(@RequestBody TaBaseParameter<String> params) {
        ResultModel<Boolean> result = new ResultModel<>();
        if (params == null) {
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        if (StringUtils.isEmpty(params.getData())) {
            result.setData(true);
        }
        result.setData(TaFieldNameUtils.getFieldList().contains(params.getData()));
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * 服务校验
     *
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/validateService", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel<Boolean> validateService(@RequestBody TaBaseParameter<String> params) {
        ResultModel<Boolean> result = new ResultModel<>();
        if (params == null) {
            result.setCode("-1");
            result.setMsg("参数为空");
            return result;
        }
        String serviceCode = params.getData();
        if (StringUtils.isEmpty(serviceCode) || serviceCode.contains(",")) {
            result.setData(true);
        } else {
            ShowService showService = showFunctionService.queryServiceByCode(serviceCode);
            result.setData(showService != null);
        }
        result.setCode("0");
        result.setMsg("操作成功");
        return result;
    }

    /**
     * 设置表格不显示合计行
     *
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/setSumHidden", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel setSumHidden(@RequestBody TaBaseParameter<Boolean> params) {
        return tabTemplateService.setSumHidden(params);
    }


    /**
     * 设置表格自定义页大小
     *
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(method = RequestMethod.POST, value = "/setCustomPageSize", produces = "application/json;charset=UTF-8")
    @RequiresPermissions("default:view")
    public ResultModel setCustomPageSize(@RequestBody TaBaseParameter<Integer> params) {
        params.setSessionBean(threadLocal.get());
        return tabTemplateService.setCustomPageSize(params);
    }

    @RequestMapping("/ta-template/detail-print")
    @RequiresPermissions("default:view")
    public String templateDetailPrint(ModelMap model) {
        return "/ta-template/detail-print";
    }

    @RequestMapping("/ta-template/list-print")
    @RequiresPermissions("default:view")
    public String templateListPrint(ModelMap model) {
        return "/ta-template/list-print";
    }

}
