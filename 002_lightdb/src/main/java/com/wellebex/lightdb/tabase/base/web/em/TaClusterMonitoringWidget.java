/*
 * Spring MVC handlers that map many em pages (cluster monitoring, system management, database logs
 * and inspection, SQL review, agent pages) to views derived from their URLs. Each handler either
 * leaves the model empty or calls fillDict. fillDict loads the tenant's AUTO_REFRESH_INTERVAL
 * dictionary items into a map under "autoRefresh" and publishes it as "dict" and as the JSON
 * string "dictJson". The tenant code comes from the inherited per-thread session bean, not from
 * the tenant parameter.
 */
package com.wellebex.lightdb.tabase.base.web.em;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * tenant, user and token are session attributes; each handler's tenant argument is resolved from
 * the session.
 */
@Controller
@SessionAttributes({"tenant", "user","token"})
public class TaClusterMonitoringWidget extends BusinessController {

    // Bound from the property multiple.ta, false when absent.
    @Value("${multiple.ta:false}")
    private boolean multipleSelfTaSplit;
    // Source of the tenant dictionary items read by fillDict.
    @Autowired
    private DictionaryService dictionaryService;


    // Empty handlers like this one render only the URL-derived view. Pages that need the
    // refresh-interval dictionary call fillDict instead.
    @RequestMapping("/tasystem/emPage/clusterMonitoring/gucList")
    @RequiresPermissions("role:view")
    public void gucListView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }

    @RequestMapping("/tasystem/emPage/clusterMonitoring/replicationSlotList")
    @RequiresPermissions("role:view")
    public void replicationSlotList(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/clusterMonitoring/clusterList")
    @RequiresPermissions("role:view")
    public void clusterListView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/clusterMonitoring/clusterDetail")
    @RequiresPermissions("role:view")
    public void clusterDetailListView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/clusterMonitoring/temporaryFile")
    @RequiresPermissions("role:view")
    public void temporaryFile(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/clusterMonitoring/formExpansion")
    @RequiresPermissions("role:view")
    public void formExpansion(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/clusterMonitoring/kernelParameters")
    @RequiresPermissions("role:view")
    public void kernelParameters(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }
    @RequestMapping("/tasystem/emPage/clusterMonitoring/pwrReporter")
    @RequiresPermissions("role:view")
    public void pwrReporter(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        // Each fillDict caller gets the same model contents, a single "autoRefresh" dictionary.
        // The handler's tenant and page parameters are not consulted.
        fillDict(model);
    }


    // The system-management, database, SQL review and agent handlers below each place the same
    // "autoRefresh" dictionary on the model.
    @RequestMapping("/tasystem/emPage/systemManage/operationLog")
    @RequiresPermissions("role:view")
    public void operationLog(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/systemManage/emParameterSetting")
    @RequiresPermissions("role:view")
    public void emParameterSetting(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }

    @RequestMapping("/tasystem/emPage/systemManage/agentConfig")
    @RequiresPermissions("role:view")
    public void agentConfig(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }
    @RequestMapping("/tasystem/emPage/dataBase/dbAuditLog")
    @RequiresPermissions("role:view")
    public void dbAuditLog(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/dataBase/inspection")
    @RequiresPermissions("role:view")
    public void inspection(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/dataBase/inspectionReport")
    @RequiresPermissions("role:view")
    public void inspectionReport(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/logManagement/emLog")
    @RequiresPermissions("role:view")
    public void emLog(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }

    @RequestMapping("/tasystem/emPage/dataBase/dbStartLog")
    @RequiresPermissions("role:view")
    public void dbStartLog(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/sqlReview/sqlReviewRequest")
    @RequiresPermissions("role:view")
    public void sqlReviewRequest(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }



    @RequestMapping("/tasystem/emPage/sqlReview/sqlReviewAudit")
    @RequiresPermissions("role:view")
    public void sqlReviewAudit(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/sqlReview/dbConnections")
    @RequiresPermissions("role:view")
    public void dbConnections(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/compareReport")
    public void compareReport(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/dataValidSync")
    @RequiresPermissions("role:view")
    public void dataValidSync(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }

    // Builds a one-entry container from the current tenant's AUTO_REFRESH_INTERVAL items, keyed by
    // item value. Unlike getSysDictionaryByDictCode in the host controller, there is no DictUtils
    // lookup, so an empty tenant list leaves "autoRefresh" as an empty map.
    private void fillDict(Model model) {

            Map<String, Map<String, DictEntry>> dictContainer = new HashMap();
            {
                Map<String, DictEntry> autoRefresh = new HashMap();
                List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
                for (DictItem dictItem : optList) {
                    // Items whose value is "#" are left out of the dictionary.
                    if ("#".equals(dictItem.getDictItem())) {
                        continue;
                    }
                    DictEntry dictEntry = new DictEntry(dictItem.getDictItem(), dictItem.getDictCaption());
                    // A repeated item value overwrites the earlier entry, and the HashMap does not
                    // keep the service's item order.
                    autoRefresh.put(dictItem.getDictItem(), dictEntry);
                }
                dictContainer.put("autoRefresh", autoRefresh);
            }


            model.addAttribute("dict", dictContainer);
            // Serialized only after the map is complete, so "dict" and "dictJson" describe the
            // same single dictionary.
            model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));

    }

    // The report-file view adds no model data, unlike pwrReporter, which fills the refresh
    // dictionary.
    @RequestMapping("/tasystem/emPage/clusterMonitoring/pwrReporterFile")
    @RequiresPermissions("role:view")
    public void pwrReporterFile(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }


    // Same method name as in TALibraryMonitoringWidget but under the clusterMonitoring path, so
    // the two map to different URLs and views.
    @RequestMapping("/tasystem/emPage/clusterMonitoring/libraryLeveList")
    @RequiresPermissions("role:view")
    public void libraryListView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    }

    // The detail page receives the refresh dictionary, while the list handler above receives none.
    @RequestMapping("/tasystem/emPage/clusterMonitoring/libraryTabDetail")
    @RequiresPermissions("role:view")
    public void libraryTabDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


    @RequestMapping("/tasystem/emPage/unisqlAgent/dbSources")
    @RequiresPermissions("role:view")
    public void dbSources(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/syncLog")
    @RequiresPermissions("role:view")
    public void syncLog(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }

    @RequestMapping("/tasystem/emPage/unisqlAgent/syncLogDetail")
    @RequiresPermissions("role:view")
    public void syncLogDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        fillDict(model);
    }


}
