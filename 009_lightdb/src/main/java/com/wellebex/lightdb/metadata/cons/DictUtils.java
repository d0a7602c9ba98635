/*
 * Keeps an in-memory cache of code dictionaries, each an insertion-ordered map from item value to
 * DictEntry, plus a table that links a dictionary code to a referenced dictionary whose items are
 * merged in on read. A Spring bean fills the cache in afterPropertiesSet through init, which reads
 * tenant "*" data from DictTransferService and then from LoadUtilDataService. Static lookups read
 * the shared static maps. The bean stores itself in a static field so that static code can reload:
 * getDict loads a missing dictionary through refreshSingleDict, and refreshData reruns init.
 * updateDict replaces whole dictionaries from row maps, and tenant lookups overlay entries cached
 * under taCode + "_" + dictName on the base dictionary.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.query.DictTransferService;
import com.wellebex.lightdb.base.query.LoadUtilDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;

/**
 * The static reload paths (refreshData, the on-demand loads in both getDict methods) call through
 * self, which is set only once init has run on a bean instance, so the bean must be initialised
 * before they are used.
 */
public class DictUtils implements InitializingBean {

    /** Logger */
    static Logger logger = LoggerFactory.getLogger(DictUtils.class);

    /** 数据字典是否初始化 */
    public static volatile boolean initialized = false;

    /** 数据字典对象 */
    private static DictUtils self;

    @Value("${app.web.home:localhost}")
    private String appWebHome;

    @Value("${app.name:localhost}")
    private String appName;

    /**
     * 字典所有数据 <br/>
     * 字典名 -&gt; Map&lt;项值, 字典项&gt;
     */
    final static ConcurrentHashMap<String, LinkedHashMap<String, DictEntry>> dicts = new ConcurrentHashMap<>();

    /** 字典名 -&gt; 引用的字典名 */
    static final Map<String, String> dictRelationShip = new ConcurrentHashMap<>();

    /**
     * putAll stores the given maps by reference and replaces any dictionary of the same name as a
     * whole; dictionaries not named in the argument stay as they are.
     */
    static public void registerDict(ConcurrentHashMap<String, LinkedHashMap<String, DictEntry>> dict) {
        dicts.putAll(dict);
    }

    /**
     * With strictCheck false, every branch of checkValid returns true, so this form reports an
     * undefined dictionary or item only through the warning log; it returns normally only with
     * true.
     */
    static public boolean checkValid(String dictName, String value) {
        return checkValid(dictName, value, false);
    }

    /**
     * 检查值是否在字典项中
     *
     * @param dictName 字典名
     * @param value 字典项值
     * @param strictCheck 严格检查时未定义的字典或字典项返回false
     * @return true,false
     */
    static public boolean checkValid(String dictName, String value, boolean strictCheck) {

        // underline2Camel returns its argument, so the name is used unchanged as the cache key.
        String camelDictName = underline2Camel(dictName, true);

        // A dictionary that is not cached is judged by strictCheck alone, without trying to load
        // it: for example, ("unknownDict", "1", true) gives false and ("unknownDict", "1", false)
        // gives true.
        if (dicts.get(camelDictName) == null) {
            logger.warn("未定义的数据字典" + dictName);
            if (strictCheck) {
                return false;
            } else {
                return true;
            }
        }

        if (dicts.get(camelDictName).containsKey(value)) {
            return true;
        } else {
            logger.warn("未定义的数据字典的字典项" + dictName + ":" + value);
            if (strictCheck) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 判断字典项值是否合法
     * @param dictName  字典编号
     * @param value 字典项值
     * @return true:合法 false:不合法
     */
    public static boolean isValid(String dictName, String value) {
        // Exceptions from the lookup become false; for example, a null dictionary name makes
        // ConcurrentHashMap.get throw NullPointerException. Otherwise the result is that of the
        // lenient check.
        try {
            return checkValid(dictName, value);
        }catch(Exception e) {
            return false;
        }
    }

    /**
     * Stops at the first value that fails. An empty list gives true, and a null list throws inside
     * the try and so gives false.
     */
    public static boolean isValid(String dictName, List<String> values) {
        try {
            for (String val : values) {
                if (!checkValid(dictName, val)) return false;
            }
            return true;
        }catch(Exception e) {
            return false;
        }
    }

    /**
     * 下划线转驼峰（已废弃，原样返回）
     * @param line
     * @return
     */
    @Deprecated
    public static String underline2Camel(String line,boolean smallCamel){
        return line;
    }

    /**
     * 驼峰转下划线（已废弃，原样返回）
     * @param line
     * @return
     */
    @Deprecated
    public static String camel2Underline(String line){
        return line;
    }

    /**
     * 根据字典名和值获取说明
     * @param dictName 字典名
     * @param key 值
     * @return 字典说明
     */
    public static String getDictEntryName(String dictName, String key) {

        String camelDictName = underline2Camel(dictName, true);

        // The strict check passes only when the dictionary itself is cached and holds the key;
        // otherwise the referenced dictionary, if one is recorded, is checked strictly in the same
        // way before its entry's name is read. The result is null when neither holds the key.
        if (checkValid(camelDictName, key, true)) {
            HashMap<String, DictEntry> dict = dicts.get(camelDictName);
            if (dict != null && dict.get(key) != null) {
                return dict.get(key).getName();
            }
        } else {
            /* 接口字典名 */
            String referenceDict = dictRelationShip.get(dictName);
            if (!StringUtils.isEmpty(referenceDict) && checkValid(referenceDict, key, true)) {
                HashMap<String, DictEntry> dict = dicts.get(referenceDict);
                return dict.get(key).getName();
            }
        }
        return null;
    }
    /**
     * 根据字典主键获取字典明细
     * @param dictName
     * @return
     */
    public static Map<String, DictEntry> getDict(String dictName) {

        String camelDictName = underline2Camel(dictName, true);

        HashMap<String, DictEntry> dict = dicts.get(camelDictName);
        // A dictionary missing from the cache triggers a load of that single dictionary, with one
        // exception below.
        if (dict == null) {
            /* longTaCode字典缺失时不做单个加载 */
            if (org.apache.commons.lang3.StringUtils.equals(dictName, "longTaCode")) {
                if (logger.isDebugEnabled()) {
                    logger.debug("字典[{}]为空，不做处理！",dictName);
                }
                return null;
            }
            try {
                logger.info("字典[{}]为空，进行单个数据字典获取！",dictName);
                // refreshSingleDict puts a new map object into the cache, so the map is read again
                // afterwards. A failed load is only logged and leaves dict null.
                self.refreshSingleDict(dictName);
                dict =  dicts.get(camelDictName);
            } catch (Exception e) {
                logger.error("加载数据字典异常!", e);
            }
        }
        /* 接口字典名 */
        String referenceDict = dictRelationShip.get(dictName);
        // Items of the referenced dictionary, when it is cached, are added into a copy, so that the
        // cached map stays as it was loaded.
        if (!StringUtils.isEmpty(referenceDict)) {
            // With no own entries, the referenced dictionary's cached map is returned as the
            // cached object itself, not as a copy.
            if (dict == null){
                return dicts.get(referenceDict);
            } else if (dicts.get(referenceDict) != null) {
                dict = new LinkedHashMap<>(dict);
                // putAll runs after the copy, so referenced items win on equal keys: own {1:A}
                // with referenced {1:B, 2:C} gives {1:B, 2:C}.
                dict.putAll(dicts.get(referenceDict));
            }
        }

        // Without a reference, the cached map object itself is returned.
        return dict;
    }

    public static Map<String, DictEntry> getDict(String taCode, String dictName) {
        // A blank taCode, the wildcard "*", or the name "longTaCode" use the base lookup only,
        // with no tenant overlay.
        if (org.apache.commons.lang3.StringUtils.isBlank(taCode) || org.apache.commons.lang3.StringUtils.equals(taCode, "*") ||
                org.apache.commons.lang3.StringUtils.equals(dictName, "longTaCode")) {
            return getDict(dictName);
        }

        String camelDictName = underline2Camel(dictName, true);

        // Past the guard taCode is not blank, so taCode "T1" and dictName "fundType" give the key
        // "T1_fundType".
        String dictCode = org.apache.commons.lang3.StringUtils.isNotBlank(taCode) ? taCode + "_" + dictName : dictName;
        String camelDictCode = org.apache.commons.lang3.StringUtils.isNotBlank(taCode) ? taCode + "_" + camelDictName : camelDictName;

        // The base dictionary comes through getDict(dictName), so it already holds the base
        // reference's items and may have caused a single-dictionary load.
        Map<String, DictEntry> dict = getDict(dictName);
        // The tenant dictionary is only read from the cache and is never loaded on demand here.
        HashMap<String, DictEntry> taDict = dicts.get(camelDictCode);
        // Tenant items overwrite base items with the same key, in a copy so that the cached base
        // dictionary stays as it is.
        if (dict != null && taDict != null) {
            dict = new LinkedHashMap<>(dict);
            dict.putAll(taDict);
        }

        // dict is null only when the base lookup found nothing; tenant items alone are not used in
        // that case. A full reload through init follows, and the base dictionary is then read
        // straight from the cache.
        if (dict == null) {
            try {
                self.init(false);
                dict = dicts.get(camelDictName);
            } catch (Exception e) {
                logger.error("加载数据字典异常!", e);
            }
        }

        /* 接口字典名 */
        String referenceDict = dictRelationShip.get(dictCode);
        if (dict != null && !StringUtils.isEmpty(referenceDict) && dicts.get(referenceDict) != null) {
            dict = new LinkedHashMap<>(dict);
            dict.putAll(dicts.get(referenceDict));
        }
        // A null or empty result falls back to getDict(dictName), which can try another
        // single-dictionary load.
        if (dict != null && !dict.isEmpty()){
            return dict;
        }else {
            return getDict(dictName);
        }
    }

    public static List<DictEntry> getDictList(String dictName) {
        // Items follow the map's order and the key "#" is skipped. The result is null only when
        // the map is null or empty: a map holding just "#" gives an empty list.
        Map<String, DictEntry> dict = getDict(dictName);
        if (MapUtils.isEmpty(dict)) {
            return null;
        }
        List<DictEntry> list = new ArrayList<>();
        for(Map.Entry<String, DictEntry> entry : dict.entrySet()) {
            if(!"#".equals(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public static List<DictEntry> getDictList(String taCode, String dictName) {
        // Without a real tenant this matches getDictList(dictName); otherwise the tenant-merged
        // map from getDict(taCode, dictName) is listed with the same "#" rule.
        if (org.apache.commons.lang3.StringUtils.isBlank(taCode) || org.apache.commons.lang3.StringUtils.equals(taCode, "*")) {
            return getDictList(dictName);
        }

        Map<String, DictEntry> dict = getDict(taCode, dictName);
        if (MapUtils.isEmpty(dict)) {
            return null;
        }

        List<DictEntry> list = new ArrayList<>();
        for(Map.Entry<String, DictEntry> entry : dict.entrySet()) {
            if(!"#".equals(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * 根据字典主键列表获取字典明细
     * @param dictNames
     * @return
     */
    public static Map<String, Map<String, DictEntry>> getDicts(List<String> dictNames) {
        // Reads only the cache, with no on-demand load, so an unknown name maps to null. A
        // repeated name keeps its first position in the result. Unlike getDict, a referenced
        // dictionary is ignored when the own dictionary is missing.
        Map<String, Map<String, DictEntry>> tmpDicts = new LinkedHashMap<String, Map<String, DictEntry>>();
        for (String dictName : dictNames) {

            tmpDicts.put(dictName, dicts.get(underline2Camel(dictName, true)));
            /* 接口字典名 */
            String referenceDict = dictRelationShip.get(dictName);
            if (!StringUtils.isEmpty(referenceDict) && tmpDicts.get(dictName) != null && dicts.get(referenceDict) != null) {
                // Merged into a copy so the cached map is left unchanged; referenced items
                // overwrite own items with the same key.
                tmpDicts.put(dictName, new LinkedHashMap<>(tmpDicts.get(dictName)));
                tmpDicts.get(dictName).putAll(dicts.get(referenceDict));
            }
        }
        return tmpDicts;
    }

    /**
     * 根据字典名和值获取字典对象
     * @param dictName 字典名
     * @param key 值
     * @return 字典对象
     */
    public static DictEntry getDictEntry(String dictName, String key) {

        String camelDictName = underline2Camel(dictName, true);

        // The lenient check lets the lookup run even for undefined dictionaries. Unlike getDict,
        // the own entry is preferred here, and the referenced dictionary is read only when the own
        // entry is absent.
        if (checkValid(camelDictName, key)) {
            HashMap<String, DictEntry> dict = dicts.get(camelDictName);
            DictEntry dictEntry = dict == null ? null : dict.get(key);
            if (dictEntry == null) {
                String referenceDict = dictRelationShip.get(dictName);
                if (!StringUtils.isEmpty(referenceDict) && dicts.get(referenceDict) != null) {
                    return dicts.get(referenceDict).get(key);
                }
            }
            return dictEntry;
        }
        return null;
    }

    /**
     * 根据字典项名获得所有键的串
     * @param dictName 字典名
     * @return String 键串 e.g. ",2,4,6,8,"
     */
    public static String getDictKeySerials(String dictName) {

        // Built from getDictList, so "#" is left out and referenced items are included. Keys "A"
        // and "B" give ",A,B,"; the commas at both ends let a search for ",B," match every key,
        // the first and last included.
        List<DictEntry> list = getDictList(dictName);

        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        StringBuilder sbKeys = new StringBuilder();
        for (DictEntry dict : list) {
            sbKeys.append(",").append(dict.getKey());
        }
        sbKeys.append(",");
        return sbKeys.toString();
    }

    /**
     * 根据字典名获取字典项键值列表
     * @param dictName
     * @return
     */
    public static List<String> getDictKeysList(String dictName) {

        // Same source and order as getDictKeySerials. The result is null when the dictionary is
        // missing or empty after "#" is removed.
        List<DictEntry> list = getDictList(dictName);

        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        List<String> result = new ArrayList<String>();

        for (DictEntry dict : list) {
            result.add(dict.getKey());
        }

        return result;
    }

    /**
     * 根据字典项名组装字典键值,并使用1,2,3,4,5逗号分隔输出
     * @param dictName
     * @return
     */
    public static String getDictKeys(String dictName) {

        // Reads the cache directly, with no on-demand load, and throws when the dictionary is
        // absent. Unlike getDictList it keeps "#", and referenced keys are appended after the own
        // keys, so own {1,2} with referenced {2,3} gives "1,2,2,3".
        String camelDictName = underline2Camel(dictName, true);

        String subdicts = "";
        if (dicts.get(camelDictName) == null) {
            throw new RuntimeException("找不到字典条目[" + camelDictName + "]");
        }
        for (DictEntry subdict : dicts.get(camelDictName).values()) {
            subdicts = subdicts + subdict.getKey() + ",";
        }

        /* 接口字典名 */
        String referenceDict = dictRelationShip.get(dictName);
        if (!StringUtils.isEmpty(referenceDict) && dicts.get(referenceDict) != null) {
            for (DictEntry subdict : dicts.get(referenceDict).values()) {
                subdicts = subdicts + subdict.getKey() + ",";
            }
        }
        // Only the final comma is trimmed; a dictionary with no items and no reference gives "".
        return StringUtils.trimTrailingCharacter(subdicts, ',');
    }

    public static String getGroup(String dictName, String key, String defaultGroup) {

        String camelDictName = underline2Camel(dictName, true);

        // The default is returned when the dictionary has no group map or the key has no group.
        String group = dictGroups.get(camelDictName) == null ? null : dictGroups.get(camelDictName).get(key);
        return group == null ? defaultGroup : group;
    }

    /**
     * 字典中的组
     */
    static Map<String /*dictName*/, ConcurrentHashMap<String /*dictKey*/, String /*group*/>> dictGroups = new ConcurrentHashMap<>();
    /**
     * Set to true by init after a successful load in which "longTaCode" is absent; nothing in this
     * class sets it back to false.
     */
    static boolean isNoTaCode = false;

    /** 数据字典调用转换服务  */
    @Autowired
    private DictTransferService dictTransferService;
    @Autowired
    private LoadUtilDataService loadUtilDataService;

    @Autowired
    private SpringContextHolder springContextHolder;

    @Value("${app.web.domain:}")
    String domain;

    @Value("${app.version}")
    String appVersion;

    @Value("${app.group}")
    String appGroup;

    /**
     * list转Map
     * @param dictEntries list
     * @return map
     */
    public static Map<String, String> list2Map(List<DictEntry> dictEntries) {
        // Entries keep list order. A repeated key keeps its first position but takes the last
        // name: [(1,A), (1,B)] gives {1:B}.
        LinkedHashMap<String, String> entries = new LinkedHashMap<>();
        for (DictEntry dictEntry : dictEntries) {
            entries.put(dictEntry.getKey(), dictEntry.getName());
        }
        return entries;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after injection, so the cache is filled when the bean starts. Failures
        // of the service calls are logged rather than rethrown, and the cache may then stay partly
        // filled.
        init(true);
    }

    /**
     * 初始化数据字典
     */

    private void init(boolean init) {
        // The first instance to run init becomes self; later instances never replace it.
        if(self == null) {
            self = this;
        }
        /* 动态字典与内部字典合并 */
        try {
            ResultModel<Map<String, List<DictEntry>>> data = null;
            TaBaseParameter<String> parameter=new TaBaseParameter<String>();
            parameter.setTenantCode("*");
            // First source, the dynamic dictionaries. Any failure here is only logged, and the
            // second source below still runs.
            data=this.dictTransferService.getDictData(parameter);
            if(logger.isDebugEnabled()) {
                logger.debug("<<<<<<<<<<<<<<<<<<<<<<<<<<动态字典(远程)数据获取");
            }
            if (data != null && data.getData() != null) {
                Map<String, List<DictEntry>> dictMap = data.getData();
                Map<String, LinkedHashMap<String, DictEntry>> loaded = new HashMap<>();
                for (Map.Entry<String, List<DictEntry>> entry : dictMap.entrySet()) {
                    for (DictEntry dict : entry.getValue()) {
                        // Each dictionary is filled in a copy that keeps its existing items and
                        // replaces the cached one when complete, so lookups never read a map being
                        // written. Entries are added or overwritten but never removed, so a reload
                        // does not drop stale items.
                        loaded.computeIfAbsent(entry.getKey(), code -> new LinkedHashMap<>(dicts.getOrDefault(code, new LinkedHashMap<>())));
                        loaded.get(underline2Camel(entry.getKey(), true)).put(dict.getKey(), dict);
                    }
                }
                // Dictionaries not named in this response keep their cached maps.
                dicts.putAll(loaded);
            }
        } catch (Exception e) {
            logger.warn("加载动态数据字典出错!{}", e.getMessage());
        }
        ResultModel<List<Map<String, Object>>> tmpDict = null;
        try {
            TaBaseParameter<String> taBaseParameter = new TaBaseParameter<>("*");
            // Second source. A thrown exception or a false result returns before its rows reach
            // the cache and leaves initialized unchanged.
            tmpDict=this.loadUtilDataService.getDictData(taBaseParameter);
        } catch (Exception e) {
            logger.error("数据字典加载异常!{}", e.getMessage());
            return;
        }
        if(tmpDict.getResult()==false){
            logger.error("数据字典加载异常!{}", tmpDict.getMsg());
            return;
        }
        if(tmpDict.getData() != null) {

            // Filled in copies and put into the cache when complete, as above.
            Map<String, LinkedHashMap<String, DictEntry>> loaded = new HashMap<>();
            for (Map<String,Object> map : tmpDict.getData()) {
                // A link is recorded only for a non-blank referenceDict. A row without one does
                // not remove a link recorded earlier for the same code.
                if (map.get("referenceDict")!= null && !StringUtils.isEmpty(map.get("referenceDict").toString().trim())){
                    dictRelationShip.put(map.get("dictCode").toString(), map.get("referenceDict").toString());
                }
                // dictCode, dictItem and dictCaption are read with toString, so a row where any of
                // them is null throws NullPointerException; referenceDict and dictDesc may be
                // null.
                loaded.computeIfAbsent(map.get("dictCode").toString(), code -> new LinkedHashMap<>(dicts.getOrDefault(code, new LinkedHashMap<>())));
                loaded.get(underline2Camel(map.get("dictCode").toString(), true)).put(
                        map.get("dictItem").toString(),
                        new DictEntry(map.get("dictItem").toString(), map.get("dictCaption").toString(),
                                map.get("referenceDict")==null?null: map.get("referenceDict").toString(),
                                map.get("dictDesc")==null?null: map.get("dictDesc").toString()));
            }
            dicts.putAll(loaded);
            logger.info("数据字典加载成功！");
            // initialized becomes true only on this path, after the second source has delivered
            // data.
            initialized = true;
            if (dicts.get("longTaCode")==null){
                isNoTaCode = true;
            }
        }else{
            logger.warn("租户*的数据字典为空!");
        }
    }

    /**
     * 更新数据字典
     * @param dictEntries
     */
    public static void updateDict(List<Map<String, Object>> dictEntries) {
        // Unlike init, each code in the batch starts from an empty map, so its old items are
        // dropped. Codes not in the batch, and all reference links, are left as they are.
        Set<String> dictCodeSet=new HashSet<>();
        // The batch is built apart and replaces the cached dictionaries when complete, so lookups
        // never see a dictionary emptied or half filled.
        Map<String, LinkedHashMap<String, DictEntry>> loaded = new HashMap<>();
        for (Map<String, Object> map : dictEntries) {
            if (!dictCodeSet.contains(map.get("dictCode").toString())) {
                // 本批次首次出现的字典编码，先清空原有字典项
                loaded.put(map.get("dictCode").toString(), new LinkedHashMap<>());
                dictCodeSet.add(map.get("dictCode").toString());
            }
            loaded.putIfAbsent(map.get("dictCode").toString(), new LinkedHashMap<>());
            // A "#" row adds no item but still makes its dictionary part of the batch, so a batch
            // holding only ("X", "#") leaves dictionary X empty.
            if (!"#".equals(map.get("dictItem").toString())) {
                loaded.get(underline2Camel(map.get("dictCode").toString(),true)).put(
                        map.get("dictItem").toString(),
                        new DictEntry(map.get("dictItem").toString(), map.get("dictCaption").toString(),
                                map.get("referenceDict") == null ? null : map.get("referenceDict").toString(),
                                map.get("dictDesc") == null ? null : map.get("dictDesc").toString()));
            }
        }
        dicts.putAll(loaded);
    }

    /**
     * 数据字典刷新
     */
    public static void refreshData(){
        // Runs the full init through self: both sources are merged again, and existing items are
        // kept unless a row overwrites them.
        self.init(false);
    }

    /**
     * 单个数据字典加载
     */
    private void refreshSingleDict(String dictCode) {
        ResultModel<List<Map<String, Object>>> tmpDict = null;
        try {
            TaBaseParameter<String> taBaseParameter = new TaBaseParameter<>(dictCode);
            // Only the requested code is fetched. The merge below keeps cached items, and rows
            // overwrite items with equal keys, as in init. This path never sets initialized.
            tmpDict=this.loadUtilDataService.getSingleDictData(taBaseParameter);
        } catch (Exception e) {
            logger.error("数据字典加载异常!{}", e.getMessage());
            return;
        }
        if(tmpDict.getResult()==false){
            logger.error("数据字典加载异常!{}", tmpDict.getMsg());
            return;
        }
        if(tmpDict.getData() != null) {
            // Filled in copies and put into the cache when complete, as in init.
            Map<String, LinkedHashMap<String, DictEntry>> loaded = new HashMap<>();
            for (Map<String,Object> map : tmpDict.getData()) {
                if (map.get("referenceDict")!= null && !StringUtils.isEmpty(map.get("referenceDict").toString().trim())){
                    dictRelationShip.put(map.get("dictCode").toString(), map.get("referenceDict").toString());
                }
                loaded.computeIfAbsent(map.get("dictCode").toString(), code -> new LinkedHashMap<>(dicts.getOrDefault(code, new LinkedHashMap<>())));
                loaded.get(underline2Camel(map.get("dictCode").toString(), true)).put(
                        map.get("dictItem").toString(),
                        new DictEntry(map.get("dictItem").toString(), map.get("dictCaption").toString(),
                                map.get("referenceDict")==null?null: map.get("referenceDict").toString(),
                                map.get("dictDesc")==null?null: map.get("dictDesc").toString()));
                logger.info("添加单个数据字典!");
            }
            dicts.putAll(loaded);
            logger.info("数据字典加载成功！");
        }else{
            logger.warn("租户*的数据字典为空!");
        }
    }
}
