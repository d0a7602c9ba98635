/*
 * Keeps per-tenant comparison parameter configs in an in-memory map keyed by tenant name and then
 * by param key, backed by a mapper over the stored rows. At startup, run loads every stored row
 * into the map. Reads serve a tenant from the map, or on a miss query the mapper and fill the map.
 * Saves validate the config, merge its table-to-column string with any stored value, write through
 * the mapper and then refresh the map entry. Every read and write of the map happens inside
 * cacheLock.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.dao.MultiCompareParamConfigMapper;
import com.wellebex.lightdb.comparison.model.MultiCompareParamConfig;
import com.wellebex.lightdb.comparison.service.MultiCompareParamConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Service;

@Service
public class MultiCompareParamConfigServiceImpl implements MultiCompareParamConfigService, ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(MultiCompareParamConfigServiceImpl.class);

    @Autowired
    private MultiCompareParamConfigMapper configMapper;

    /**
     * Outer key is tenant name, inner key is param key; a later put for the same pair replaces the
     * earlier config.
     */
    private final Map<String, Map<String, MultiCompareParamConfig>> tableColumnCache = new HashMap<>();

    // 缓存锁，用于保证缓存集合写入时的并发安全
    private final Object cacheLock = new Object();

    /**
     * 根据租户名称查询配置列表（优先从缓存获取）
     */
    @Override
    public List<MultiCompareParamConfig> listByTenantName(String tenantName) {
        //从缓存中获取参数配置
        synchronized (cacheLock) {
            if (tableColumnCache.containsKey(tenantName)) {
                // The returned list is a copy of the cached values, so callers cannot change the cache
                // through it. Reads here take cacheLock.
                return new ArrayList<>(tableColumnCache.get(tenantName).values());
            }
        }

        //缓存中没有，就从库中查，结果刷新缓存
        List<MultiCompareParamConfig> configs = configMapper.selectByTenant(tenantName);
        // A null mapper result becomes an empty list. An empty result adds nothing to the cache,
        // so the next call for that tenant queries the mapper again.
        if (configs == null) {
            configs = new ArrayList<>();
        }
        if (!configs.isEmpty()) {
            for (MultiCompareParamConfig config : configs) {
                updateCache(config);
            }
        }
        // On a miss the mapper's own list is returned, not a copy taken from the cache.
        return configs;
    }

    @Override
    public Boolean saveOrUpdate(MultiCompareParamConfig config) {
        // Tenant name and param key are the lookup and cache keys, so blank values are rejected
        // before any database call.
        if (config == null || StringUtils.isBlank(config.getTenantName()) || StringUtils.isBlank(config.getParamKey())) {
            log.error("新增/更新配置失败：配置对象为空或租户/参数KEY缺失");
            return false;
        }
        //校验参数KEY合法性
        if (!CompareConstants.isValidParamKey(config.getParamKey())) {
            log.warn("参数KEY非法，仅支持{}，当前传入：{}", "agent.tablecols", config.getParamKey());
            return false;
        }

        // 补充创建/更新时间
        config.initTime();
        // 查询数据库中是否存在
        MultiCompareParamConfig oldConfig = configMapper.selectByTenantAndParamKey(
                config.getTenantName(), config.getParamKey());
        //合并数据库旧值与新传入的表字段
        String mergedParamValue = config.getParamValue();
        // Only an existing row triggers a merge, e.g. stored "a:x;b:y" plus new "b:z" is saved as
        // a:x and b:z; a new row keeps the value exactly as passed.
        if (oldConfig != null) {
            mergedParamValue = mergeParamValue(oldConfig.getParamValue(), config.getParamValue());
            log.info("合并租户{}的paramValue，原有值：{}，新传入值：{}，合并后值：{}",
                    config.getTenantName(), oldConfig.getParamValue(), config.getParamValue(), mergedParamValue);
            config.setParamValue(mergedParamValue);
        }
        // 入库操作
        boolean success;
        // exists is 1 when a row was found and 0 otherwise; it picks both the write call and the
        // cache refresh path.
        int exists = oldConfig != null ? 1 : 0;
        if (exists > 0) {
            // 更新操作
            success = configMapper.updateByTenantAndParamKey(config) > 0;
        } else {
            // 新增操作
            success = configMapper.insert(config) > 0;
        }

        // 成功后更新缓存
        if (success) {
            // After an insert the row is read back, so the cache holds what the database returns;
            // after an update the merged config object itself is cached.
            if (exists == 0) {
                //新增操作，从库中查出新记录
                MultiCompareParamConfig newConfig = configMapper.selectByTenantAndParamKey(
                        config.getTenantName(), config.getParamKey());
                this.updateCache(newConfig);
            } else {
                //更新操作，直接用传入的配置更新缓存
                this.updateCache(config);
            }
        }
        return success;
    }

    /**
     * 更新缓存
     * @param config  配置信息
     */
    private void updateCache(MultiCompareParamConfig config) {
        // Configs without tenant or param key are skipped, so such rows from startup or tenant
        // queries never enter the cache.
        if (config == null || StringUtils.isBlank(config.getTenantName()) || StringUtils.isBlank(config.getParamKey())) {
            log.warn("更新缓存失败：配置对象为空或租户/参数KEY缺失");
            return;
        }

        // 加锁保证并发安全
        synchronized (cacheLock) {

            // computeIfAbsent creates a tenant's inner map on first use; put replaces any earlier
            // entry for the same param key.
            tableColumnCache.
                    computeIfAbsent(config.getTenantName(), k -> new HashMap<>(16)).
                    put(config.getParamKey(), config);

            log.info("更新参数配置缓存：租户{}，参数KEY{}，参数值{}", config.getTenantName(), config.getParamKey(), config.getParamValue());
        }
    }


    /**
     * 1. 启动时初始化缓存：将所有配置加载到缓存
     */
    private void initCache() {
        try {
            // 查询所有配置
            List<MultiCompareParamConfig> allConfig = configMapper.selectAll();

            int cacheCount = 0;
            // A null result from selectAll fails here and goes to the catch like any other load
            // error.
            for (MultiCompareParamConfig config : allConfig) {
                updateCache(config);
                cacheCount++;
            }

        log.info("参数配置缓存初始化完成，共加载 {} 条合法配置, 所有配置信息为 {}", cacheCount, allConfig);
        } catch (Exception e) {
            log.error("初始化参数配置缓存失败", e);
            // Rethrowing lets the exception leave run, so startup does not go on silently with an
            // empty or partial cache.
            throw new RuntimeException("初始化参数配置缓存失败", e);
        }
    }

    /**
     * 2. 项目启动时自动执行（ApplicationRunner接口实现）
     */
    @Override
    public void run(ApplicationArguments args) throws Exception {
        initCache();
    }


    /**
     * 解析paramValue为Map结构，key为表名，value为字段名
     * 格式：表名1:字段1;表名2:字段2;...
     *
     * @param paramValue 配置的表字段字符串
     * @return 表名-字段Map
     */
    private Map<String, String> parseParamValue(String paramValue) {
        Map<String, String> tableColMap = new HashMap<>(16);
        if (StringUtils.isBlank(paramValue)) {
            return tableColMap;
        }
        // 按;分割每一条表配置
        String[] tableConfigs = paramValue.split(";");
        for (String tableConfig : tableConfigs) {
            if (StringUtils.isBlank(tableConfig)) {
                continue;
            }
            // 按:分割表名和字段
            String[] tableCol = tableConfig.split(":");
            // Only pieces with exactly one colon and non-blank parts are kept, trimmed: "t1:c1; t2
            // :c2;bad;x:y:z" yields {t1=c1, t2=c2}. A repeated table name keeps its last column.
            if (tableCol.length == 2 && !StringUtils.isBlank(tableCol[0]) && !StringUtils.isBlank(tableCol[1])) {
                tableColMap.put(tableCol[0].trim(), tableCol[1].trim());
            }
        }
        return tableColMap;
    }

    /**
     * 将字段Map转成字符串
     *
     * @param tableColMap 表名-字段Map
     * @return 格式化后的字符串
     */
    private String buildParamValue(Map<String, String> tableColMap) {
        if (tableColMap.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Entries come out in HashMap order, so {t1=c1, t2=c2} may be written as "t2:c2;t1:c1";
        // the trailing separator is then cut.
        for (Map.Entry<String, String> entry : tableColMap.entrySet()) {
            sb.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append(";");
        }
        // 去掉最后一个;
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 合并旧的和新传入的paramValue，新值覆盖旧值（表名重复时），未配置的表保留旧值
     *
     * @param oldValue 数据库旧值
     * @param newValue 请求新传入值
     * @return 合并后的paramValue字符串
     */
    private String mergeParamValue(String oldValue, String newValue) {
        // 解析旧值和新值为MAP，后续根据表名决定用新的覆盖还是直接插入
        Map<String, String> oldTableColMap = parseParamValue(oldValue);
        Map<String, String> newTableColMap = parseParamValue(newValue);

        if (oldTableColMap.isEmpty() && newTableColMap.isEmpty()) {
            return "";
        }

        // 以旧值为基础，put新值MAP（key相同则覆盖，key不同则新增）
        oldTableColMap.putAll(newTableColMap);

        // New entries overwrite old ones by table name: old "a:x;b:y" with new "b:z;c:w" gives
        // a:x, b:z, c:w in map order. Malformed pieces from either side are dropped.
        return buildParamValue(oldTableColMap);
    }

}
