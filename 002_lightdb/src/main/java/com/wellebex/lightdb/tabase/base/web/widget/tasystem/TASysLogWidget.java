/*
 * Serves the log-audit pages and JSON endpoints: today's operations for the current user, the list
 * page's lookup tables, paged log queries, summary statistics, per-entry detail, archiving of
 * older entries and a spreadsheet export. Every query is limited to the tenant code read from
 * threadLocal, which each handler puts into the parameter map before calling SystemLogService.
 * Loose request filters are normalised before querying: a single selected string becomes a
 * one-element array, while blank selections and string-typed time, menu or field filters become
 * null. The export reuses the same normalisation and paged query, then flattens each row into a
 * map for TaExcelUtils.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.Id;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.file.TaExcelUtils;
import com.wellebex.lightdb.file.XLSXCovertCSVReader;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.service.SystemLogService;
import com.wellebex.lightdb.tabase.base.service.UserService;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridRequest;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogDetailDto;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogStatDto;
import com.wellebex.lightdb.utils.JsonUtils;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * 日志审计
 */

@Controller
@SessionAttributes({"tenant", "user"})
public class TASysLogWidget extends BusinessController {

    @Autowired
    private SystemLogService systemLogService;

    @Autowired
    private UserService userService;

    @Autowired
    private DictionaryService dictionaryService;

    // Queries today's operations for the current user, keyed by what Id.get returns for it plus
    // the tenant code. Each result row is copied into a new map holding only optname and timeago,
    // so no other columns of the query reach the client. An empty result gives an empty list.
    @RequestMapping(value = "/system/sysLog/getTodayOpts")
    @ResponseBody
    @RequiresPermissions("default:view")
    public List<Map> getTodayOpts(@ModelAttribute("user") User user) {
        Map<String, Object> todayUser = new HashMap<>();
        todayUser.put("userId", Id.get(user));
        todayUser.put("tenantCode", threadLocal.get().getTenantCode());
        List<Map> todayhead = systemLogService.selectTodayOpts(todayUser);
        List<Map> todayopts = new ArrayList<>();
        for (int i = 0; i < todayhead.size(); i++) {
            Map<String, Object> todayopt = new HashMap<String, Object>();
            todayopt.put("optname", todayhead.get(i).get("optname"));
            todayopt.put("timeago", todayhead.get(i).get("timeago"));
            todayopts.add(todayopt);
        }
        return todayopts;
    }

    // Fills the list page's model with four lookup tables under "dict", keyed filedname, menuCode,
    // C20333 and logUser_code, and the same tables as a JSON string under "dictJson" for client
    // script. Returning void lets Spring MVC choose the view from the request path.
    @RequestMapping(value = "/tasystem/sysLog/list")
    @RequiresPermissions("sysLog:view")
    public void listView(@ModelAttribute("user") User user, Model model) {
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", threadLocal.get().getTenantCode());
        List<Map> filedNames = systemLogService.selectSysLogFieldName(map);
        dictContainer.put("filedname", fixDictEntry(filedNames));
        //加载日志菜单
        List<Map> systemLogMenu = (List) systemLogService.selectSystemLogMenu(map).getData();
        dictContainer.put("menuCode", fixDictEntry(systemLogMenu));
        Map<String, DictEntry> taCodeDic = new HashMap<>();
        List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(),"C20333");
        for(DictItem item : optList){
            // An item whose code is "#" is left out; entries built here also carry referenceDict,
            // unlike those from fixDictEntry.
            if("#".equals(item.getDictItem())) continue;
            DictEntry entry = new DictEntry(item.getDictItem(),item.getDictCaption(),item.getReferenceDict());
            taCodeDic.put(item.getDictItem(), entry);
        }
        dictContainer.put("C20333", taCodeDic);
        //加载日志用户
        List<Map> operationUser = userService.selectOperationUser(map);
        dictContainer.put("logUser_code", fixDictEntry(operationUser));
        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
    }

    // Turns query rows into a lookup keyed by each row's dictItem, with dictCaption as caption. If
    // two rows share a dictItem the later replaces the earlier, and a row without dictItem is
    // stored under a null key.
    private Map<String, DictEntry> fixDictEntry(final List<Map> data) {
        Map<String, DictEntry> ret = new HashMap<>();
        data.forEach(item -> {
            String key = (String) item.get("dictItem");
            DictEntry dictEntry = new DictEntry(key, (String) item.get("dictCaption"));
            ret.put(key, dictEntry);
        });
        return ret;
    }


    // Normalises the raw filter map in place, adds the tenant code and runs a paged query with the
    // caller's page number and size. It differs from handleSysLogQueryParams in two rules: a
    // string filedName becomes null, and an empty list-valued operationType becomes null.
    @RequestMapping(value = "/tasystem/sysLog/loadSysLogListData")
    @RequiresPermissions("sysLog:view")
    @ResponseBody
    public ResultModel<List<SystemLog>> loadSysLogListData(@RequestBody TaBaseQuery<Map> taBaseQuery, @RequestParam(required = false, name = "queryTempId") Long queryTempId) {
        Map map = taBaseQuery.getData();
        // String-typed filedName, optTime and menu values are discarded, so only non-string forms
        // of these filters reach the service.
        if (map.get("filedName") instanceof String) {
            map.put("filedName", null);
        }
        //设置查询的时间
        if (map.get("optTime") instanceof String) {
            map.put("optTime", null);
        }
        //设置查询的日志类型
        if (map.get("operationType") instanceof String) {
            if (map.get("operationType") != null) {
                String str = (String) map.get("operationType");
                if ("".equals(str)) {
                    map.put("operationType", null);
                } else {
                    // One selected value is wrapped in a one-element array, e.g. "A" becomes
                    // ["A"], so the service gets an array whether one or several values were sent;
                    // an empty string means no filter. optuser and authuser below follow the same
                    // rule.
                    String[] strs = {str};
                    map.put("operationType", strs);
                }
            }
        }
        if (map.get("operationType") instanceof List) {
            if (map.get("operationType") != null) {
                List list = (List) map.get("operationType");
                if (CollectionUtils.isEmpty(list)) {
                    map.put("operationType", null);
                } else {
                    map.put("operationType", list);
                }
            }
        }

        //设置查询的操作人员
        if (map.get("optuser") instanceof String) {
            if (map.get("optuser") != null) {
                String str = (String) map.get("optuser");
                if ("".equals(str)) {
                    map.put("optuser", null);
                } else {
                    String[] strs = {str};
                    map.put("optuser", strs);
                }
            }
        }
        //设置查询的授权人员
        if (map.get("authuser") instanceof String) {
            if (map.get("authuser") != null) {
                String str = (String) map.get("authuser");
                if ("".equals(str)) {
                    map.put("authuser", null);
                } else {
                    String[] strs = {str};
                    map.put("authuser", strs);
                }
            }
        }
        //设置菜单
        if (map.get("menu") instanceof String) {
            map.put("menu", null);
        }
        // The tenant code is written last, overwriting any tenantCode the client sent, so the
        // query stays within the current tenant.
        map.put("tenantCode", threadLocal.get().getTenantCode());
        TaBaseQuery<Map> param = new TaBaseQuery(map);
        param.setPageNum(taBaseQuery.getPageNum());
        param.setPageSize(taBaseQuery.getPageSize());
        return systemLogService.findQueryPageByMap(param);
    }

    // Same filter handling as the list query but without its filedName and list rules, and it asks
    // the service for the statistics page instead of individual log rows.
    @RequestMapping(value = "/tasystem/sysLog/loadSysLogStat")
    @RequiresPermissions("sysLog:view")
    @ResponseBody
    public ResultModel<List<SystemLogStatDto>> loadSysLogListData(@RequestBody TaBaseQuery<Map> taBaseQuery) {
        TaBaseQuery<Map> param = handleSysLogQueryParams(taBaseQuery);
        return systemLogService.findStatQueryPageByMap(param);
    }

    /**
     * 参数处理
     */
    private TaBaseQuery<Map> handleSysLogQueryParams(TaBaseQuery<Map> taBaseQuery) {
        // Mutates the request's own map and wraps it in a new TaBaseQuery carrying the original
        // page number and size; list-valued filters pass through unchanged, including empty lists.
        Map map = taBaseQuery.getData();
        //设置查询的时间
        if (map.get("optTime") instanceof String) {
            map.put("optTime", null);
        }
        //设置查询的日志类型
        if (map.get("operationType") instanceof String) {
            if (map.get("operationType") != null) {
                String str = (String) map.get("operationType");
                if ("".equals(str)) {
                    map.put("operationType", null);
                } else {
                    String[] strs = {str};
                    map.put("operationType", strs);
                }
            }
        }
        //设置查询的操作人员
        if (map.get("optuser") instanceof String) {
            if (map.get("optuser") != null) {
                String str = (String) map.get("optuser");
                if ("".equals(str)) {
                    map.put("optuser", null);
                } else {
                    String[] strs = {str};
                    map.put("optuser", strs);
                }
            }
        }
        //设置查询的授权人员
        if (map.get("authuser") instanceof String) {
            if (map.get("authuser") != null) {
                String str = (String) map.get("authuser");
                if ("".equals(str)) {
                    map.put("authuser", null);
                } else {
                    String[] strs = {str};
                    map.put("authuser", strs);
                }
            }
        }
        //设置菜单
        if (map.get("menu") instanceof String) {
            map.put("menu", null);
        }
        map.put("tenantCode", threadLocal.get().getTenantCode());
        TaBaseQuery<Map> param = new TaBaseQuery(map);
        param.setPageNum(taBaseQuery.getPageNum());
        param.setPageSize(taBaseQuery.getPageSize());
        return param;
    }

    // Builds a Page sized by the grid's rows value and positioned at its page value; newPage below
    // does the same.
    private Page newPageSystemLog(DataGridRequest dataGridRequest) {
        int pageSize = dataGridRequest.getRows();
        int pageNo = dataGridRequest.getPage();
        Page page = new Page(pageSize);
        return page.setPageNo(pageNo);
    }

    // Passes createSystemLogHis a map holding at most timeEnd; other request fields are ignored,
    // and with no timeEnd the map is empty. If the service returns normally the reply is {success:
    // true}; an exception from it is not caught here.
    @RequestMapping(value = "/tasystem/sysLog/assign")
    @RequiresPermissions("sysLog:assign")
    @ResponseBody
    public Object assignAction(@RequestBody Map param, @ModelAttribute("user") User user) {
        Map map = new HashMap<>();
        String timeEnd = (String) param.get("timeEnd");

        if (timeEnd != null) {

            // The end-of-day time is appended so a day-only bound covers that whole day up to its
            // last second.
            map.put("timeEnd", timeEnd + " 23:59:59");
        }
        systemLogService.createSystemLogHis(map);
        Map result = new HashMap<>();
        result.put("success", true);
        return result;
    }


    // No body: Spring MVC renders the detail view chosen from the request path, with the session
    // user in the model.
    @RequestMapping(value = "/tasystem/sysLog/detail")
    @RequiresPermissions("sysLog:view")
    public void detailView(@RequestParam Map param, @ModelAttribute("user") User user, Model model, Page page) {
    }

    @RequestMapping(value = "/tasystem/sysLog/loadData")
    @RequiresPermissions("sysLog:view")
    @ResponseBody
    public ResultModel<List<SystemLogDetailDto>> loadData(@RequestParam(required = false, name = "systemLogID") String systemLogID) {
        // systemLogID must parse as a decimal long; a missing or non-numeric value makes
        // Long.valueOf throw NumberFormatException before the service is called.
        TaBaseQuery<Long> param = new TaBaseQuery(Long.valueOf(systemLogID));
        return systemLogService.findSystemLogDetail(param);
    }

    private Page newPage(DataGridRequest dataGridRequest) {
        int pageSize = dataGridRequest.getRows();
        int pageNo = dataGridRequest.getPage();
        Page page = new Page(pageSize);
        return page.setPageNo(pageNo);
    }

    // Normalises filters as the statistics query does, runs the paged list query and streams the
    // rows as a spreadsheet named 日志列表 in the requested file type, xlsx by default. Both an empty
    // result and a finished download answer null; only a failure while writing returns a
    // ResultModel with code -1 and the exception message.
    @RequestMapping(value = "/tasystem/sysLog/exportSysLogListData")
    @RequiresPermissions("sysLog:view")
    @ResponseBody
    public ResultModel<Boolean> exportSysLogListData(HttpServletResponse response, @RequestBody TaBaseQuery<Map> taBaseQuery) throws Exception {
        TaBaseQuery<Map> param = handleSysLogQueryParams(taBaseQuery);
        Map map = param.getData();
        ResultModel<List<SystemLog>> resultTemp;
        // Only an empty filedName string is nulled here; a non-empty string is passed through,
        // unlike in loadSysLogListData.
        if (map.get("filedName") instanceof String) {
            if ("".equals(map.get("filedName"))) {
                map.put("filedName", null);
            }
        }
        param.setData(map);
        resultTemp = systemLogService.findQueryPageByMap(param);
        //查出数据为空，直接返回
        List<Map<String, Object>> result = new ArrayList<>();
        // An empty page writes nothing to the response and returns null.
        if (resultTemp.getData().size() == 0) {
            logger.debug("文件为空");
            return null;
        } else {
            for (Object systemLog : resultTemp.getData()) {
                result.add(BeanToMap(systemLog));
            }
        }
        //拼装需要导出地数据格式
        List<XLSXCovertCSVReader.ExportFormat> formats = new ArrayList<>();
        // Column order and headers come from the request's columns list: each entry's key picks
        // the row field and its title becomes the header, e.g. {key: optname, title: 操作} gives a
        // column headed 操作 filled from each row's optname.
        List<Map<String, String>> columns = (List<Map<String, String>>) param.getData().get("columns");
        for (Map<String, String> column : columns) {
            XLSXCovertCSVReader.ExportFormat format = new XLSXCovertCSVReader.ExportFormat();
            format.key = column.get("key");
            format.label = column.get("title");
            formats.add(format);
        }
        try {
            // reset clears any buffered output and headers before the attachment headers are set;
            // the content type stays the Excel one whatever fileType asks for.
            response.reset();
            String fileType = StringUtils.isEmpty(taBaseQuery.getFileType()) ? "xlsx" : taBaseQuery.getFileType();
            response.addHeader("Content-Disposition", "attachment;filename=日志列表.".concat(fileType));
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            OutputStream os = new BufferedOutputStream(response.getOutputStream());
            TaExcelUtils.exportExcel(os, "日志列表", result, formats, false, fileType);
            os.flush();
            os.close();
        } catch (Exception e) {
            return new ResultModel<>("-1", e.getMessage());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("文件下载完毕");
        }
        return null;
    }

    // Round-trips the bean through fastjson, serialising it to a JSON string and parsing that
    // back, so the map holds the bean's JSON property names and values; a null bean yields an
    // empty HashMap.
    private Map<String, Object> BeanToMap(Object obj) {
        Object o = new HashMap<String, Object>();
        if (obj != null) {
            String str = JSON.toJSONString(obj);
            o = JSON.parseObject(str);
        }
        return (Map<String, Object>) o;
    }

}
