/*
 * At startup, refreshes the parameter cache and reads the current tenant's map of tables to their
 * sync columns, falling back to the configured properties when the cache has none. It then asks
 * SyncService to register each table's existing rows. Each table is handled on its own: failures
 * are logged and the loop moves on to the next.
 */
package com.wellebex.lightdb.ukagent.runner;

import com.wellebex.lightdb.ukagent.config.UuidSyncProperties;
import com.wellebex.lightdb.ukagent.service.SyncService;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.utils.ParamConfigUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 用于记录待初始化的数据表，由于表中数据比较多，做程序的初始化时候，直接将已经存在的数据紧急初始化
 *
 */
@Component
public class AppInitTableIgnoreData implements ApplicationRunner {
    private Logger log = LoggerFactory.getLogger(AppInitTableIgnoreData.class);


    @Autowired
    private SyncService syncService;

    @Autowired
    private UuidSyncProperties uuidSyncProperties;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Must run first, because the lookup below reads the cache this call fills.
        initTableColumnCache();
        // 在全量的table_column中查询，需要单独对表中的数据做初始化的列
        ParamConfigUtils paramConfigUtils = ParamConfigUtils.getInstance();
        String tenantName = MultiProperties.getMultiTenantName();
        Map<String, List<String>> tableColumnsMap = paramConfigUtils.getTableColumnCacheByTenantNameAndParamKey(tenantName, "agent.tablecols");
        if(tableColumnsMap == null || tableColumnsMap.isEmpty()) {
            // An empty cached map also falls back, so a tenant with no entries uses the
            // application's own configuration.
            tableColumnsMap = uuidSyncProperties.getTableColumnsMap();
        }
        if(tableColumnsMap != null) {
            for(Map.Entry<String, List<String>> entry : tableColumnsMap.entrySet()) {
                String[] schemaAndTable =  entry.getKey().split("\\.");
                String schema = "";
                String table = "";
                // "hr.emp" gives schema "hr" and table "emp"; "emp" leaves the schema empty; a key
                // with more than one dot leaves both schema and table empty.
                if(schemaAndTable.length == 1) {
                    table =   schemaAndTable[0];
                } else if(schemaAndTable.length == 2) {
                    schema =  schemaAndTable[0];
                    table =   schemaAndTable[1];
                }
                // Columns are joined as e.g. "id,name"; initOneTable splits them again on commas
                // and trims each one.
                String columns = String.join(",", entry.getValue());
                try {
                    boolean success = syncService.initOneTable(schema, table, columns);
                    if(success) {
                        log.info("初始化同步表{}，同步列{}信息成功", schemaAndTable, columns);
                    }else{
                        log.warn("初始化同步表{}，同步列{}信息失败", schemaAndTable, columns);
                    }
                } catch (Exception e) {
                    log.warn("初始化同步表{}，同步列{}信息失败", schemaAndTable, columns, e);
                }
            }

        }
    }

    // 将表列的初始化到缓存里面
    private void initTableColumnCache() {
        ParamConfigUtils paramConfigUtils = ParamConfigUtils.getInstance();
        paramConfigUtils.pullConfigAndUpdateCache();
    }

}
