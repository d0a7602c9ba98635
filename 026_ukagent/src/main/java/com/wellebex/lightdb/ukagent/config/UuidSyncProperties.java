/*
 * Binds settings under the "agent" prefix. The tablecols string is parsed into a map from table
 * name to column names, and syncrules is bound as a set of strings.
 */
package com.wellebex.lightdb.ukagent.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "agent")
public class UuidSyncProperties {
    private static final Logger log = LoggerFactory.getLogger(UuidSyncProperties.class);
    private String tablecols;
    private Set<String> syncrules = new HashSet<>();
    Map<String, List<String>> tableColumnsMap = new HashMap<>();

    public void setTablecols(String tablecols)
    {
        this.tablecols = tablecols;
        if(tablecols==null) return;
        // The expected format is "t1:a,b;t2:c", which yields t1→[a,b] and t2→[c]. Entries without
        // exactly one colon are skipped, names are not trimmed, a repeated table keeps its last
        // list, and entries from an earlier call are not cleared.
        String[] tableMappings = tablecols.split(";");
        for (String mapping : tableMappings) {
            String[] parts = mapping.split(":");
            if (parts.length == 2) {
                String tableName = parts[0];
                String[] columns = parts[1].split(",");
                // Arrays.asList returns a fixed-size list, so adding columns to it later throws.
                tableColumnsMap.put(tableName, Arrays.asList(columns));
            }
        }
    }

    public Map<String, List<String>> getTableColumnsMap()
    {
        return this.tableColumnsMap != null?this.tableColumnsMap:Collections.emptyMap();
    }

    public Set<String> getSyncrules()
    {
        return syncrules;
    }

    public void setSyncrules(Set<String> syncrules)
    {
        this.syncrules = syncrules;
    }
}
