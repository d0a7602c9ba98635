/*
 * Serves the dictionary management screens. View endpoints fill a Spring model with a blank or
 * loaded DictItem, while JSON endpoints page, save, update and delete items through
 * DictionaryService. loadDictionaryData reads datagrid paging from the request body, queries the
 * caller's tenant and hands the results to dealJSONObject, which flattens them into the rows/total
 * shape a tree grid expects, linking each child to its '#' parent by dictionary code. Save, update
 * and delete read the thread-local context's TaIndependent flag, force it to true around the
 * service call and then restore the earlier value, and each refreshes the dictionary cache after
 * writing.
 */
package com.wellebex.lightdb.tabase.base.web.widget.tasystem;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.web.dto.DataGridRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 字典管理
 */
@Controller
public class TADictionaryWidget extends BusinessController {

    /**
     * Injected service behind every read, write and cache refresh in this controller.
     */
    @Autowired
    private DictionaryService dictionaryService;

    /**
     * 字典树形列表
     */
    @RequestMapping(value = "/tasystem/dictionary/list")
    @RequiresPermissions("dictionary:view")
    public void listView(@RequestParam(value = "search", required = false) String search, Page<Object> page, Model model) {
    }

    /**
     * 动态加载字典树形菜单，异步返回JSON报文数据
     */
    @RequestMapping(value = "/tasystem/dictionary/loadDictionaryData")
    @RequiresPermissions("dictionary:view")
    @ResponseBody()
    public JSONObject loadDictionaryData(@RequestBody Map<String, Object> param, @RequestParam(value="searchKeyword", required = false) String searchKeyword, @RequestParam(value="taCode", required = false) String taCode) {
        /** 树形表格 依附的是 datagrid，这里 需要接收 datagrid指定的 rows & page 变量 。*/
        int pageSize = param.get("rows")==null?10:Integer.parseInt(String.valueOf(param.get("rows")));
        // Missing rows or page fall back to 10 and 1. String.valueOf accepts either a JSON number
        // or a string, but a value that is present and not numeric makes Integer.parseInt throw
        // NumberFormatException and the request fails.
        int pageNo = param.get("page")==null?1:Integer.parseInt(String.valueOf(param.get("page")));
        Page<DictItem> page = new Page<DictItem>(pageSize);
        page.setPageNo(pageNo);
        // A blank keyword is turned into null and a blank taCode into "*", so the service gets one
        // form for a missing value rather than empty or whitespace strings.
        if (StringUtils.isBlank(searchKeyword)) {
            searchKeyword = null;
        }
        if (StringUtils.isBlank(taCode)) {
            taCode = "*";
        }
        // The tenant code comes from the thread-local request context, so the query is scoped to
        // the caller's tenant; the returned page replaces the local one and supplies both the
        // results and the total.
        page = dictionaryService.findTreeGridDictItems(page, threadLocal.get().getTenantCode(), searchKeyword, taCode);
        List<DictItem> dictItemList = page.getResults();

        // The total passed on is the page's total count, not the size of this page's list, so the
        // grid can page across all matches.
        return dealJSONObject(dictItemList, page.getTotalCount());
    }

    private Page<DictItem> newPage(DataGridRequest dataGridRequest) {
        int pageSize = dataGridRequest.getRows();
        int pageNo = dataGridRequest.getPage();
        Page<DictItem> page = new Page<DictItem>(pageSize);
        return  page.setPageNo(pageNo);
    }

    /**
     * Makes two passes over the same list. The first emits a root row for each item whose dictItem
     * is "#" and records dictCode to id in the map; the second emits every other item with
     * _parentId looked up in that map. Example: items (#, code A, id 1) and (X, code A, id 7) give
     * rows {id 1, _parentId 0, state closed} then {id 7, _parentId 1}. Because parents are
     * collected first, a child still finds its parent when it comes before it in the list.
     */
    private JSONObject dealJSONObject(List<DictItem> dictItemList, long totalCount) {

        JSONObject resultObject = new JSONObject();
        JSONArray rowArray = new JSONArray();

        // A null or empty list skips both passes and yields an empty rows array with the given
        // total.
        if (dictItemList != null && dictItemList.size() > 0) {//循环遍历所有节点数据,处理树形菜单的父子结构
            Map<String, Long> map = new HashMap<String, Long>();

            // 生成字典树parent节点的map
            for (DictItem dictItem : dictItemList) {
                String item = dictItem.getDictItem();
                if ("#".equals(item)) {
                    // If two "#" items share a dictCode, the later id overwrites the earlier one,
                    // so all children with that code attach to the last one.
                    map.put(dictItem.getDictCode(), dictItem.getId());
                    // JSONObject对象构造
                    JSONObject menuObject = new JSONObject();
                    menuObject.put("id", dictItem.getId());
                    menuObject.put("citem", item);
                    menuObject.put("ccaption", dictItem.getDictCaption());
                    menuObject.put("corder", dictItem.getOrderNum());
                    menuObject.put("cdesc", dictItem.getDictDesc());
                    menuObject.put("taCode", dictItem.getTaCode());
                    menuObject.put("ccode", dictItem.getDictCode());
                    // Root rows get _parentId 0 and state "closed", so they are shown as collapsed
                    // top-level nodes.
                    menuObject.put("_parentId", 0);

                    menuObject.put("state", "closed");

                    rowArray.add(menuObject);
                }
            }

            Long idBak = null;
            // 循环创建树节点
            for (DictItem dictItem : dictItemList) {
                JSONObject menuObject = new JSONObject();
                String item = dictItem.getDictItem();
                if ("#".equals(item)) { // 顶级节点不需要生成节点数据
                    continue;
                }
                menuObject.put("id", dictItem.getId());
                menuObject.put("citem", item);
                menuObject.put("ccaption", dictItem.getDictCaption());
                menuObject.put("corder", dictItem.getOrderNum());
                menuObject.put("cdesc", dictItem.getDictDesc());
                menuObject.put("taCode", dictItem.getTaCode());
                // Child rows carry an empty ccode; only root rows expose the dictionary code.
                menuObject.put("ccode", "");
                // If the "#" item for this dictCode is not in the same page of results, map.get
                // returns null and the row is emitted with a null _parentId.
                menuObject.put("_parentId", map.get(dictItem.getDictCode()));

                rowArray.add(menuObject);
            }
        }
        // 加入总记录数
        resultObject.put("total", totalCount);
        // 加入节点数据
        resultObject.put("rows", rowArray);
        return resultObject;
    }

    /**
     * 进入添加字典项页面
     */
    @RequestMapping(value = "/tasystem/dictionary/addItem")
    @RequiresPermissions("dictionary:addItem")
    public void addItemView(@RequestParam(value = "c_code", required = false) String cCode, Model model) {
        // Prefills a new item with the caller's tenant and the optional c_code, which may be null,
        // so the add form starts under that dictionary.
        DictItem item = new DictItem();
        item.setTenantCode(threadLocal.get().getTenantCode());
        item.setDictCode(cCode);

        model.addAttribute("dictItem", item);
    }

    /**
     * 添加字典项
     * @return
     */
    @RequestMapping(value = "/tasystem/dictionary/addItemAction")
    @RequiresPermissions("dictionary:addItem")
    @ResponseBody
    public ResultModel<Boolean> addItemAction(@RequestBody Map parameter) {
        // The current TaIndependent flag is saved before it is forced to true and is put back at
        // the end; the restore is not in a finally block, so it runs only when the service calls
        // return normally.
        boolean isTaIndependent = threadLocal.get().isTaIndependent();
        threadLocal.get().setTaIndependent(true);

        ResultModel<Boolean> resultModel = new ResultModel<Boolean>();

        // A null body skips both the save and the cache refresh and returns an empty ResultModel.
        if (parameter != null) {
            // 若为前端添加时 未赋值，默认设置为0
            if (org.apache.commons.lang3.StringUtils.isBlank((String)parameter.get("orderNum"))) {
                parameter.put("orderNum", 0);
            }

            // The tenant code is always taken from the thread-local context, overwriting any
            // tenantCode the client sent.
            parameter.put("tenantCode", threadLocal.get().getTenantCode());

            TaBaseParameter<Map<String, Object>> param = new TaBaseParameter<Map<String, Object>>(parameter);
            resultModel = dictionaryService.saveDictionaryItem(param);

            // The cache is refreshed whatever the returned ResultModel reports.
            dictionaryService.refreshDictCache(); //顺便刷新缓存
        }

        threadLocal.get().setTaIndependent(isTaIndependent);
        return resultModel;
    }

    /**
     * 进入编辑字典项页面
     */
    @RequestMapping(value = "/tasystem/dictionary/editItem")
    @RequiresPermissions("dictionary:editItem")
    public void editItemView(@RequestParam(value = "c_id", required = false) Long cId, Model model) {
        // Without c_id the edit view gets an empty DictItem; with one, the item loaded by the
        // service replaces it.
        DictItem item = new DictItem();
        if (cId != null) {
            item = dictionaryService.loadDictItem(cId);
        }

        model.addAttribute("dictItem", item);
    }

    /**
     * 编辑字典项
     * @return
     */
    @RequestMapping(value = "/tasystem/dictionary/editItemAction")
    @RequiresPermissions("dictionary:editItem")
    @ResponseBody
    public ResultModel<Boolean> editItemAction(@RequestBody Map parameter) {
        // Uses the same save, force and restore handling of TaIndependent as addItemAction.
        boolean isTaIndependent = threadLocal.get().isTaIndependent();
        threadLocal.get().setTaIndependent(true);

        ResultModel<Boolean> resultModel = new ResultModel<Boolean>();

        if (parameter != null) {
            // Unlike the add action, orderNum is not defaulted here; only tenantCode is forced
            // from the context.
            parameter.put("tenantCode", threadLocal.get().getTenantCode());

            TaBaseParameter<Map<String, Object>> param = new TaBaseParameter<Map<String, Object>>(parameter);

            resultModel = dictionaryService.updateDictionaryItem(param);

            dictionaryService.refreshDictCache(); //顺便刷新缓存
        }
        
        threadLocal.get().setTaIndependent(isTaIndependent);
        return resultModel;
    }

    /**
     * 删除字典项
     * @param cId
     * @return
     */
    @RequestMapping(value = "/tasystem/dictionary/deleteItem")
    @RequiresPermissions("dictionary:deleteItem")
    @ResponseBody
    public ResultModel<Boolean> deleteItem(@RequestParam(value = "c_id") Long cId){
    	// c_id is required. Here the flag is restored before the cache refresh, so
    	// refreshDictCache runs with the caller's original TaIndependent value, while add and edit
    	// refresh while it is still true.
    	boolean isTaIndependent = threadLocal.get().isTaIndependent();
        threadLocal.get().setTaIndependent(true);
    	
        TaBaseParameter<Long> param = new TaBaseParameter<Long>(cId);
        ResultModel<Boolean> resultModel = dictionaryService.removeDictionaryItem(param);
        
        threadLocal.get().setTaIndependent(isTaIndependent);
        dictionaryService.refreshDictCache(); //顺便刷新缓存
        return resultModel;
    }

    /**
     * 刷新字典缓存
     */
    @RequestMapping(value = "/tasystem/dictionary/reflashDict")
    @RequiresPermissions("dictionary:view")
    @ResponseBody
    public void reflashDict(){
        // Passes the caller's tenant code, whereas the write actions call the argument-less
        // refreshDictCache.
        dictionaryService.reflashDict(threadLocal.get().getTenantCode());
    }

    /**
     * 查询所有字典编号
     * @return
     */
    @RequestMapping(value = "/tasystem/dictionary/loadAllDictCode")
    @RequiresPermissions("dictionary:view")
    @ResponseBody
    public ResultModel<List<String>> loadAllDictCode(){
        // No tenant code or filter is set on the query object passed to the service.
        TaBaseQuery<Null> param = new TaBaseQuery<Null>();
        return dictionaryService.selectAllDictCode(param);
    }
}
