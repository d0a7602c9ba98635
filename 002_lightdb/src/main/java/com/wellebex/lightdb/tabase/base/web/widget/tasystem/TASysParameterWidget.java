/*
 * Serves the system-parameter pages: the list page's dictionaries, flat and grouped parameter
 * lookups, editing, and a single-value read with a fallback default. Lookups are limited to the
 * tenant code from threadLocal and go through SysParameterService.findSysParameter, whose rows are
 * maps; loadData regroups those rows into a two-level tree by category and subCategory for
 * display. An edit is verified first, stored only if verification does not return code -1, and
 * then followed by a parameter reload through ParamUtils.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.metadata.cons.ParamUtils;
import com.wellebex.lightdb.tabase.base.model.SysParameter;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.SysParameterService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant", "user"})
public class TASysParameterWidget extends BusinessController {

    @Autowired
    private SysParameterService sysParameterService;

    @Autowired
    private DictionaryService dictionaryService;

    private static Log log = LogFactory.getLog(TASysParameterWidget.class);

    // Collects the dictName of every parameter that names one, skipping null or whitespace-only
    // names, and loads all those dictionaries in one call so the page can show coded values; the
    // result goes into the model both as maps and as JSON.
    @RequestMapping(value = "/tasystem/sysParameter/list")
    @RequiresPermissions("sysParameter:view")
    public void listView(Model model) {
        Map<String, Object> sysParam = new HashMap<>();
        sysParam.put("tenantCode", threadLocal.get().getTenantCode());
        //加载数据字典
        List<String> dictCodes = new ArrayList<>();
        List<Map> sysParameters = sysParameterService.findSysParameter(sysParam);
        for (Map item : sysParameters) {
            if (item.get("dictName") == null || StringUtils.isEmpty(((String) item.get("dictName")).trim())) {
                continue;
            }
            dictCodes.add((String) item.get("dictName"));
        }
        TaBaseParameter<List<String>> dictParam = new TaBaseParameter();
        dictParam.setData(dictCodes);
        ResultModel<Map<String, Map<String, DictEntry>>> resultModel = dictionaryService.findDictEntryByDictCodes(dictParam);
        Map<String, Map<String, DictEntry>> dictContainer = resultModel.getData();
        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
    }

    // Returns the service's rows unchanged for one required taCode within the current tenant.
    @RequestMapping(value = "/tasystem/sysParameter/loadDataByTaCode")
    @ResponseBody
    @RequiresPermissions("sysParameter:view")
    public List<Map> loadDataByTaCode(@RequestParam(required = true, name = "taCode") String taCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", threadLocal.get().getTenantCode());
        param.put("taCode", taCode);
        return sysParameterService.findSysParameter(param);
    }

    // Builds one entry per category, in the order categories first appear. Each entry has
    // firstTitle plus either params, when none of its rows has a subCategory, or subTitle, a list
    // of {title, params}. For example rows A (category X, subCategory S), B (category X, none) and
    // C (neither) give [{firstTitle: X, subTitle: [{title: S, params: [A]}, {title: 其他, params:
    // [B]}]}, {firstTitle: 其他, params: [C]}].
    @RequestMapping(value = "/tasystem/sysParameter/loadData")
    @ResponseBody
    @RequiresPermissions("sysParameter:view")
    public List<Map<String, Object>> loadData(@RequestParam(required = false, name = "taCode") String taCode) {
        List<Map<String, Object>> ret = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", threadLocal.get().getTenantCode());
        // 如果taCode为空则处理为所有参数
        if (org.apache.commons.lang3.StringUtils.isBlank(taCode)) {
            taCode = "*";
        }
        param.put("taCode", taCode);
        List<Map> categoryParameters = sysParameterService.findSysParameter(param);

        // LinkedHashMap keeps categories in first-seen order, so the output follows the service's
        // row order.
        Map<String, List<Map<String, Object>>> showClassMap = new LinkedHashMap<>();
        List<Map<String, Object>> emptyList = new ArrayList<>();
        // 一级处理 category 分类
        for (Map cate : categoryParameters) {
            if (cate.get("category") == null || org.apache.commons.lang3.StringUtils.isBlank((String) cate.get("category"))) {
                emptyList.add(cate);
            } else {
                if (showClassMap.get((String) cate.get("category")) == null) {
                    showClassMap.put((String) cate.get("category"), new ArrayList<>());
                }
                List<Map<String, Object>> child = showClassMap.get((String) cate.get("category"));
                child.add(cate);
            }
        }

        // Rows without a category go into a 其他 group placed after the named ones; if a real
        // category is already called 其他, they join it instead.
        if (emptyList.size() > 0) {
            if (showClassMap.get("其他") == null) {
                showClassMap.put("其他", new ArrayList<>());
            }
            List<Map<String, Object>> child = showClassMap.get("其他");
            child.addAll(emptyList);
        }

        showClassMap.forEach((key, subCateList) -> {
            // 二级处理 subCategory 分类
            Map<String, List<Map<String, Object>>> subCateMap = new LinkedHashMap<>();
            List<Map<String, Object>> emptySubList = new ArrayList<>();
            for (Map subCate : subCateList) {
                if (subCate.get("subCategory") == null
                        || org.apache.commons.lang3.StringUtils.isBlank((String) subCate.get("subCategory"))) {
                    emptySubList.add(subCate);
                } else {
                    if (subCateMap.get((String) subCate.get("subCategory")) == null) {
                        subCateMap.put((String) subCate.get("subCategory"), new ArrayList<>());
                    }
                    List<Map<String, Object>> child = subCateMap.get((String) subCate.get("subCategory"));
                    child.add(subCate);
                }
            }
            // Rows without a subCategory form a 其他 subgroup only when a sibling has a subCategory;
            // otherwise emptySubList holds all the category's rows and they become params
            // directly.
            if (!subCateMap.isEmpty() && emptySubList.size() > 0) {
                if (subCateMap.get("其他") == null) {
                    subCateMap.put("其他", new ArrayList<>());
                }
                List<Map<String, Object>> child = subCateMap.get("其他");
                child.addAll(emptySubList);
            }

            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("firstTitle", key);
            if (subCateMap.isEmpty()) {
                objectMap.put("params", emptySubList);
            } else {
                List<Map> subList = new ArrayList<>();
                subCateMap.forEach((title, paramList) -> {
                    Map<String, Object> subMap = new HashMap<>();
                    subMap.put("title", title);
                    subMap.put("params", paramList);
                    subList.add(subMap);
                });
                objectMap.put("subTitle", subList);
            }

            ret.add(objectMap);
        });
        return ret;
    }

    // The whole request body becomes the parameter. A verification code of -1 returns that result
    // and nothing is modified; otherwise the reload below runs after the modify call whatever code
    // it returns.
    @RequestMapping(value = "/tasystem/sysParameter/edit")
    @RequiresPermissions("sysParameter:edit")
    @ResponseBody
    public ResultModel editAction(@RequestBody Map data) {
        TaBaseParameter<Map> param = new TaBaseParameter(data);
        ResultModel verifyResult = sysParameterService.verifySysParameter(param);
        if (org.apache.commons.lang3.StringUtils.equals("-1", verifyResult.getCode())) {
            return verifyResult;
        }
        ResultModel resultModel = sysParameterService.modifySysParameter(param);
        // 重新加载参数值
        ParamUtils.initParamValue();
        return resultModel;
    }

    // Keeps only request parameters with exactly one value, taking that value; names with no value
    // or several values are dropped.
    private Map newParam(Map<String, String[]> parameterMap) {
        Map param = new HashMap();
        for (String paramName : parameterMap.keySet()) {
            String[] paramValues = parameterMap.get(paramName);
            if (paramValues == null || paramValues.length != 1) {
                continue;
            }
            param.put(paramName, paramValues[0]);
        }
        return param;
    }
    // Looks up one parameter by tenant code and paramItem and answers {data: value}. When the row
    // exists but its value is null, data is defaultValue as sent, which may itself be null.
    @RequestMapping(value = "/tasystem/sysParameter/getSysParameter")
    @ResponseBody
    @RequiresPermissions("default:view")
    public Map getSysParameter(@RequestBody Map parameter){
        Map result = new HashMap();
        String defaultValue = (String) parameter.get("defaultValue");
        String paramItem = (String) parameter.get("paramItem");
        SysParameter sysParameter= SysParameter.exampleOf(threadLocal.get().getTenantCode(),paramItem);
        SysParameter resultParameter=sysParameterService.loadSysParameter(sysParameter);
        // defaultValue is returned when no parameter row exists or its value is null; with no
        // defaultValue a missing row gives an empty string.
        String value = defaultValue == null ? "" : defaultValue;
        if(resultParameter != null){
            value = resultParameter.getParamValue() == null ? defaultValue : resultParameter.getParamValue();
        }
        result.put("data",value);
        return result;
    }
}
