/*
 * Spring MVC handlers for the host monitoring, host list, recovery and instance-add pages, plus
 * several pages that add no model data. Each data-filling handler reads the tenant code from the
 * inherited per-thread session bean. It builds a map from dictionary name to a map of item value →
 * DictEntry, then puts it on the model both as "dict" and as the JSON string "dictJson". hostList,
 * recover and instanceAdd load through getSysDictionaryByDictCode, which prefers DictUtils entries
 * and falls back to the tenant's items, and then assign numeric codes to the INSTANCE_ROLE entries
 * based on their key text.
 */
package com.wellebex.lightdb.tabase.base.web.em;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@SessionAttributes({"tenant", "user","token"})
public class TAHostMonitorWidget extends BusinessController {
    // Supplies tenant-scoped dictionary items, both to hostMonitoring and to the fallback path of
    // getSysDictionaryByDictCode.
    @Autowired
    private DictionaryService dictionaryService;



    // Requires "default:view", unlike the "role:view" handlers below. Both dictionaries come
    // straight from the tenant's items with no DictUtils lookup, so an empty tenant list yields an
    // empty map under that name.
    @RequestMapping("/tasystem/emPage/host/hostMonitoring")
    @RequiresPermissions("default:view")
    public void hostMonitoring(@ModelAttribute("tenant") Tenant tenant, Model model, HttpServletRequest request) throws Exception {
        SessionBean sessionBean = threadLocal.get();
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap();
        {
            Map<String, DictEntry> autoRefresh = new HashMap();
            // The tenant code comes from the current thread's session bean, not from the tenant
            // model attribute.
            List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
            for (DictItem dictItem : optList) {
                // Items whose value is "#" are skipped and never reach the page dictionary.
                if ("#".equals(dictItem.getDictItem())) {
                    continue;
                }
                DictEntry dictEntry = new DictEntry(dictItem.getDictItem(), dictItem.getDictCaption());
                // Entries are keyed by item value, so a duplicate value replaces the earlier
                // entry, and the HashMap does not keep the service's list order.
                autoRefresh.put(dictItem.getDictItem(), dictEntry);
            }
            dictContainer.put("autoRefresh", autoRefresh);
        }
        {
            Map<String, DictEntry> timeRange = new HashMap();
            List<DictItem> optList = dictionaryService.findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
            for (DictItem dictItem : optList) {
                if ("#".equals(dictItem.getDictItem())) {
                    continue;
                }
                DictEntry dictEntry = new DictEntry(dictItem.getDictItem(), dictItem.getDictCaption());
                timeRange.put(dictItem.getDictItem(), dictEntry);
            }
            dictContainer.put("timeRange", timeRange);
        }
        model.addAttribute("dict", dictContainer);
        // This runs after both blocks have filled the container, so the JSON string holds both
        // "autoRefresh" and "timeRange".
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
    }

    // Adds no model data; only the URL-derived view is rendered. networkUsageDetail,
    // deploymentList and agentList behave the same way.
    @RequestMapping("/tasystem/emPage/host/hostLog")
    @RequiresPermissions("role:view")
    public void hostLog(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/host/networkUsageDetail")
    @RequiresPermissions("role:view")
    public void networkUsageDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    // Loads four dictionaries, each stored under its own code as key, then rewrites the
    // INSTANCE_ROLE dict codes. recover and instanceAdd repeat these same steps.
    @RequestMapping("/tasystem/emPage/host/hostList")
    @RequiresPermissions("role:view")
    public void hostList(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap();

        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "DB_TYPE", "DB_TYPE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "INSTANCE_ROLE", "INSTANCE_ROLE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "CLUSTER_DEPLOY_MODE", "CLUSTER_DEPLOY_MODE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "AGENT_STATUS", "AGENT_STATUS");


        // Never null here, because getSysDictionaryByDictCode always stores a map under its key.
        // If that map is empty, forEach does nothing.
        Map<String, DictEntry> instanceRoleMap = dictContainer.get("INSTANCE_ROLE");
        // The checks run in order and do not exclude each other. "Single Only" gets "0", "HA Pair"
        // gets "1", and a key containing both "HA" and "Distribute" ends with "2". A key matching
        // none keeps its existing code. The entries are changed in place before serialization, so
        // both "dict" and "dictJson" carry the new codes.
        instanceRoleMap.forEach((key,value)->{
                if (key.equals("Single Only")){
                    value.setDictCode("0");
                }
                if (key.contains("HA")){
                    value.setDictCode("1");
                }
                if (key.contains("Distribute")){
                    value.setDictCode("2");
                }
        });

        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
    }


    // Same dictionary loading and INSTANCE_ROLE remapping as hostList, for the recovery page.
    @RequestMapping("/tasystem/emPage/recover")
    @RequiresPermissions("role:view")
    public void recover(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
        Map<String, Map<String, DictEntry>> dictContainer = new HashMap();

        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "DB_TYPE", "DB_TYPE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "INSTANCE_ROLE", "INSTANCE_ROLE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "CLUSTER_DEPLOY_MODE", "CLUSTER_DEPLOY_MODE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "AGENT_STATUS", "AGENT_STATUS");


        Map<String, DictEntry> instanceRoleMap = dictContainer.get("INSTANCE_ROLE");
        instanceRoleMap.forEach((key,value)->{
            if (key.equals("Single Only")){
                value.setDictCode("0");
            }
            if (key.contains("HA")){
                value.setDictCode("1");
            }
            if (key.contains("Distribute")){
                value.setDictCode("2");
            }
        });

        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
    }

    @RequestMapping("/tasystem/emPage/host/deploymentList")
    @RequiresPermissions("role:view")
    public void deploymentList(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    @RequestMapping("/tasystem/emPage/host/agentList")
    @RequiresPermissions("role:view")
    public void agentList(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    }

    // Fills dictContainer under key for one dictionary code and returns the same container;
    // callers ignore the return value because the argument itself is mutated. For example, code
    // "DB_TYPE" with no DictUtils entries falls back to the tenant's DB_TYPE items.
    public Map<String, Map<String, DictEntry>> getSysDictionaryByDictCode(Map<String, Map<String, DictEntry>> dictContainer, String tenantCode, String code,String key) {
        Map<String, DictEntry> dictEntryMap = new HashMap<>();
        // Entries are keyed by DictEntry.getKey(), so a later entry with the same key wins.
        List<DictEntry> optList = DictUtils.getDictList(code);
        optList.forEach(dictEntry -> {
            dictEntryMap.put(dictEntry.getKey(), dictEntry);
        });
        // The tenant lookup runs only when DictUtils produced nothing. Tenant items therefore
        // never merge with or override DictUtils entries, and the "#" filter applies only to this
        // fallback.
        if (MapUtils.isEmpty(dictEntryMap)) {
            List<DictItem> dictItems = dictionaryService.findDictItemsByTenantId(tenantCode, code);
            for (DictItem dictItem : dictItems) {
                if ("#".equals(dictItem.getDictItem())) {
                    continue;
                }
                DictEntry dictEntry = new DictEntry(dictItem.getDictItem(), dictItem.getDictCaption());
                dictEntryMap.put(dictItem.getDictItem(), dictEntry);
            }
        }
        // The map is stored even when empty, which keeps dictContainer.get(key) non-null for
        // callers.
        dictContainer.put(key, dictEntryMap);
        return dictContainer;
    }


    // Third copy of the hostList loading and remapping. A change to the INSTANCE_ROLE codes has to
    // be made in all three handlers to keep the pages consistent.
    @RequestMapping("/tasystem/emPage/host/instanceAdd")
    @RequiresPermissions("role:view")
    public void instanceAdd(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

        Map<String, Map<String, DictEntry>> dictContainer = new HashMap();

        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "DB_TYPE", "DB_TYPE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "INSTANCE_ROLE", "INSTANCE_ROLE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "CLUSTER_DEPLOY_MODE", "CLUSTER_DEPLOY_MODE");
        getSysDictionaryByDictCode(dictContainer, threadLocal.get().getTenantCode(), "AGENT_STATUS", "AGENT_STATUS");

        Map<String, DictEntry> instanceRoleMap = dictContainer.get("INSTANCE_ROLE");
        instanceRoleMap.forEach((key,value)->{
            if (key.equals("Single Only")){
                value.setDictCode("0");
            }
            if (key.contains("HA")){
                value.setDictCode("1");
            }
            if (key.contains("Distribute")){
                value.setDictCode("2");
            }
        });

        model.addAttribute("dict", dictContainer);
        model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
    }
}
