/*
 * Serves the database-monitoring pages under /tasystem/emPage as Spring MVC handlers that return
 * void, so Spring derives each view name from the request path. Handlers that feed a page read
 * dictionary groups for the current tenant through DictionaryService, using the tenant code from
 * the inherited thread-local session bean, and turn each group into a map from item code to
 * DictEntry. The groups are gathered into one container that reaches the view twice: as the object
 * "dict" and as its JSON text "dictJson". The other handlers have empty bodies and only render
 * their view once the permission and session checks pass.
 */
package com.wellebex.lightdb.tabase.base.web.em;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.SessionBean;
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

@Controller
@SessionAttributes({ "tenant", "user", "token" })
public class TADataBaseWidget extends BusinessController {

  // Supplies the per-tenant dictionary items; each handler that fills a model calls
  // findDictItemsByTenantId with the tenant code and a dictionary type code.
  @Autowired
  private DictionaryService dictionaryService;
  // Bound from the property multiple.ta; Spring injects false when the property is not set.
  @Value("${multiple.ta:false}")
  private boolean multipleSelfTaSplit;

  // Shiro checks the "role:view" permission before the method runs, and a subject without it gets
  // an authorization exception instead of the page. Every mapped handler in this class carries the
  // same pair of annotations.
  @RequestMapping(value = "/tasystem/emPage/dataBase/baseLog")
  @RequiresPermissions("role:view")
  public void baseLogView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    // Outer key is the group name the page looks up ("autoRefresh", "timeRange"); inner key is the
    // dictionary item code.
    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    // Filled from the TIME_RANGE dictionary in step 2 below.
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    // Each item becomes one entry keyed by its code. With items ("#", a), ("5", b), ("30", c) the
    // map ends as {"5" -> DictEntry("5", b), "30" -> DictEntry("30", c)}.
    for (DictItem item : optList) {
      // Items whose code is exactly "#" are left out. The literal is compared first, so an item
      // with a null code is not skipped and goes in under the HashMap null key.
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      // put replaces the value for a repeated code, so when two items share a code only the later
      // one survives. HashMap also does not keep the order in which the service returned the
      // items.
      autoRefresh.put(item.getDictItem(), entry);
    }
    // Stored even when the service returned no items, so the page always finds the "autoRefresh"
    // key, possibly holding an empty map.
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    dictContainer.put("timeRange", timeRange);
    // The container goes out twice, as an object under "dict" and as a JSON string under
    // "dictJson". Both reflect the maps as they stand now, so any new group must be added before
    // these two lines.
    model.addAttribute("dict", dictContainer);
    // JsonUtils decides how each DictEntry is written in the JSON text.
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }

  // Builds the same autoRefresh and timeRange groups as baseLogView, with the same skip and
  // overwrite rules, for the backup list page.
  @RequestMapping(value = "/tasystem/emPage/dataBase/backUpList")
  @RequiresPermissions("role:view")
  public void backUpList(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    // Built fresh per request, so nothing here is shared between users or tenants.
    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    // An empty AUTO_REFRESH_INTERVAL dictionary leaves autoRefresh empty but still present in the
    // container.
    for (DictItem item : optList) {
      // The "#" item is excluded here, as in the other handlers.
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
    // TIME_RANGE items are keyed by code; a later item with the same code replaces an earlier one.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    // Must be stored before the JSON text is produced below, or "dictJson" would lack this group.
    dictContainer.put("timeRange", timeRange);

    // The "page" argument does not feed this container. Spring binds it from request parameters
    // and also places it in the model under its default name.
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }


  // Backup server page; fills the model exactly as backUpList does.
  @RequestMapping(value = "/tasystem/emPage/dataBase/backUpServer")
  @RequiresPermissions("role:view")
  public void backUpServer(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    // The tenant code comes from the thread-local session bean, not from the bound tenant
    // argument.
    for (DictItem item : optList) {
      // Skips "#" entries so they never reach either model attribute.
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    // Both groups are now complete, so the container can be published.
    dictContainer.put("timeRange", timeRange);

    // The view receives the container both as an object and as JSON text.
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }

  // Scheduled-backup page; same two groups, same filtering.
  @RequestMapping(value = "/tasystem/emPage/dataBase/backUpTimingTask")
  @RequiresPermissions("role:view")
  public void backUpTimingTask(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    // One DictEntry per non-"#" code from AUTO_REFRESH_INTERVAL.
    for (DictItem item : optList) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
    // One DictEntry per non-"#" code from TIME_RANGE.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    // Completes the container before it is added to the model.
    dictContainer.put("timeRange", timeRange);

    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }


  // Fills the model with the same autoRefresh and timeRange groups as baseLogView, reading the
  // tenant code from the thread-local session bean.
  public void dataBaseMainView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    // Items whose code is "#" are skipped; a repeated code keeps the last item.
    for (DictItem item : optList) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
    // The same rules apply to the TIME_RANGE items.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    dictContainer.put("timeRange", timeRange);

    // Adds the container as "dict" and its JSON text as "dictJson".
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }

  /**
   * 数据库实例信息
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/dataBaseInstance")
  @RequiresPermissions("role:view")
  public void dataBaseInstanceView(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

  }

  /**
   * 文件系统
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/fileSystem")
  @RequiresPermissions("role:view")
  public void fileSystem(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

  }

  /**
   * top sql
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/topSql")
  @RequiresPermissions("role:view")
  public void topSql(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    // Replaces the time-range group with a "dataSize" group; both groups come from dictionary
    // lookups for the current tenant.
    SessionBean sessionBean = threadLocal.get();

    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    // Filled from the dictionary type whose code is the lowercase string "dataSize", and stored
    // under the same key.
    Map<String, DictEntry> dataSize = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    for (DictItem item : optList) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、数据待传输
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "dataSize");
    // A "#" code is skipped; any other code, null included, becomes a key in dataSize.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      dataSize.put(item.getDictItem(), entry);
    }
    // The page finds this group under "dataSize" rather than "timeRange", so scripts shared with
    // the log pages must not expect a timeRange key here.
    dictContainer.put("dataSize", dataSize);

    // Publishes autoRefresh and dataSize only.
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }

  /**
   * top activity
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/topActivity")
  @RequiresPermissions("role:view")
  public void topActivity(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    // Same two groups as topSql: refresh intervals and the "dataSize" dictionary.
    Map<String, DictEntry> dataSize = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "AUTO_REFRESH_INTERVAL");
    for (DictItem item : optList) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、数据待传输
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "dataSize");
    // Repeated codes overwrite each other, so the map holds at most one entry per distinct code.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      dataSize.put(item.getDictItem(), entry);
    }
    // Stored under "dataSize" even when the dictionary is empty.
    dictContainer.put("dataSize", dataSize);

    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }

  /**
   * top activity详细信息
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/topActivityDetail")
  @RequiresPermissions("role:view")
  public void topActivityDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

  }

  /**
   * 总结点 分片使用倾斜情况
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/shardInclination")
  @RequiresPermissions("role:view")
  public void shardInclination(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

  }

  /**
   * table shard detail
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/tableShardDetail")
  @RequiresPermissions("role:view")
  public void tableShardDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

  }

  /**
   * 无用索引
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/uselessIndex")
  @RequiresPermissions("role:view")
  public void uselessIndex(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
    SessionBean sessionBean = threadLocal.get();

    // Only the timeRange group is loaded here, so this page's "dict" has no "autoRefresh" key.
    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();

    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

 // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(), "TIME_RANGE");
    // With items ("#", a) and ("7", b), timeRange ends as {"7" -> DictEntry("7", b)}.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    dictContainer.put("timeRange", timeRange);
    // The container holds a single group, timeRange.
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }

  /**
   * 线上扩容新库
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/onlineCreateDB")
  @RequiresPermissions("role:view")
  public void onlineCreateDB(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
  }

  /**
   * 任务平均时间分布
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/missionRateDetail")
  @RequiresPermissions("role:view")
  public void missionRateDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
  }

  /**
   * wait状态
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/waitDetail")
  @RequiresPermissions("role:view")
  public void wait(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
  }

  /**
   * dml状态
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/dmlDetail")
  @RequiresPermissions("role:view")
  public void dml(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
  }

  /**
   * 数据库写入状态
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/dataBaseWriteDetail")
  @RequiresPermissions("role:view")
  public void dataBaseSql(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
  }

  /**
   * 预写日志状态详细
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/dataBase/walDetail")
  @RequiresPermissions("role:view")
  public void walDetailSql(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {
  }


  /**
   * sql语句分析
   */
  public void analyzeSql(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    SessionBean sessionBean = threadLocal.get();

    // Same two-group container as baseLogView: autoRefresh first, then timeRange.
    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();
    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(),
            "AUTO_REFRESH_INTERVAL");
    // The "#" code is left out; every other item becomes an entry keyed by its code.
    for (DictItem item : optList) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(),
          item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(),
            "TIME_RANGE");
    // TIME_RANGE items follow the same skip and overwrite rules.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(),
          item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    dictContainer.put("timeRange", timeRange);
    // The JSON text is produced after both groups are stored, so it matches "dict".
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));
  }


  /**
   * 网页命令页面
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/webCommand")
  @RequiresPermissions("role:view")
  public void webCommand(@ModelAttribute("tenant") Tenant tenant, Page page,Model model){
  }

  /**
   * 灯塔
   */
  @RequestMapping(value = "/tasystem/emPage/depesz")
  @RequiresPermissions("role:view")
  public void depesz(@ModelAttribute("tenant") Tenant tenant, Page page,Model model){
  }

  /**
   * 导航页
   * @param tenant
   * @param page
   * @param model
   */
  @RequestMapping(value = "/tasystem/emPage/homePage")
  @RequiresPermissions("role:view")
  public void homePage(@ModelAttribute("tenant") Tenant tenant, Page page,Model model){

  }

  /**
   * top Object
   */
  @RequestMapping(value = "/tasystem/emPage/topObject/topPage")
  @RequiresPermissions("role:view")
  public void topPage(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    SessionBean sessionBean = threadLocal.get();

    // Holds only the timeRange group; no refresh intervals are loaded for this page.
    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(),
            "TIME_RANGE");
    // Skips "#" and keys the rest by code; a repeated code keeps the later item.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(),
          item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    // Stored even when empty, so the page always finds the "timeRange" key.
    dictContainer.put("timeRange", timeRange);

    // Publishes the single-group container both as an object and as JSON text.
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));

  }

  // Detail page for the top-object view; unlike topPage it also loads the refresh intervals.
  @RequestMapping(value = "/tasystem/emPage/topObject/topDetail")
  @RequiresPermissions("role:view")
  public void topDetail(@ModelAttribute("tenant") Tenant tenant, Page page, Model model) {

    SessionBean sessionBean = threadLocal.get();

    // Collects autoRefresh and timeRange, the same two groups baseLogView publishes.
    Map<String, Map<String, DictEntry>> dictContainer = new HashMap<String, Map<String, DictEntry>>();
    // 刷新间隔
    Map<String, DictEntry> autoRefresh = new HashMap<String, DictEntry>();
    Map<String, DictEntry> timeRange = new HashMap<String, DictEntry>();

    // 1、刷新间隔
    List<DictItem> optList = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(),
            "AUTO_REFRESH_INTERVAL");
    // One entry per non-"#" code, so the number of refresh options equals the number of distinct
    // codes that are not "#".
    for (DictItem item : optList) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(),
          item.getDictCaption());
      autoRefresh.put(item.getDictItem(), entry);
    }
    dictContainer.put("autoRefresh", autoRefresh);

    // 2、日志时间范围
    List<DictItem> optList2 = this.dictionaryService
        .findDictItemsByTenantId(threadLocal.get().getTenantCode(),
            "TIME_RANGE");
    // Fills timeRange under the same skip and overwrite rules.
    for (DictItem item : optList2) {
      if ("#".equals(item.getDictItem())){
        continue;
      }
      DictEntry entry = new DictEntry(item.getDictItem(),
          item.getDictCaption());
      timeRange.put(item.getDictItem(), entry);
    }
    dictContainer.put("timeRange", timeRange);

    // Both groups are complete here, so "dict" and "dictJson" carry the same content.
    model.addAttribute("dict", dictContainer);
    model.addAttribute("dictJson", JsonUtils.toJson(dictContainer));

  }

}
