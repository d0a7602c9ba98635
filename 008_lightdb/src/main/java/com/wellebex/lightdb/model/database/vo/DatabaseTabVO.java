/*
 * Bundles three lists for one response: key maps, LemDbTypes entries and LemDbLogLevels entries.
 * Lombok's @Data adds setters, equals, hashCode and toString, while the three getters below are
 * hand-written, so Lombok leaves those alone.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.database.LemDbLogLevels;
import com.wellebex.lightdb.model.database.LemDbTypes;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class DatabaseTabVO {
    /**
     * 字段值
     */
     private List<Map<String, String>> keys;
    /**
     * LemDbTypes类对象
     */
     private List<LemDbTypes> tabs;

    /**
     * LemDbLogLevels类对象
     */
     private List<LemDbLogLevels> levels;

    public DatabaseTabVO() {
    }

    public List<Map<String, String>> getKeys() {
        return this.keys;
    }

    public List<LemDbTypes> getTabs() {
        return this.tabs;
    }

    public List<LemDbLogLevels> getLevels() {
        return this.levels;
    }

}
