/*
 * Reads every notify_risk_level row from the data source named default and returns the rows as
 * DTOs in a map keyed by risk level name. It queries afresh on each call and keeps no cache.
 */
package com.wellebex.lightdb.notify.config;

import java.util.HashMap;
import java.util.Map;

import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.notify.dto.NotifyRiskLevelDto;
import com.wellebex.lightdb.notify.mapper.NotifyRiskLevelMapper;
import com.wellebex.lightdb.notify.model.NotifyRiskLevel;
import com.wellebex.lightdb.notify.model.NotifyRiskLevelExample;
import com.wellebex.lightdb.notify.util.ObjectWrapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Notify settings: the risk levels of the notify_risk_level table, keyed by their names (the
 * alarm type names of NotifyUtil).
 */
@Component("notifyConfig")
public class NotifyConfig {

    @Autowired
    private NotifyRiskLevelMapper notifyRiskLevelMapper;

    /**
     * An empty example selects all rows. When two rows share a name, put keeps the later one, so
     * each name maps to a single level.
     */
    public Map<String, NotifyRiskLevelDto> getRiskLevelNameToriskLevelCode() {
        // Selects the default source before the mapper runs, so the query reads that source's
        // table.
        DBContextHolder.setTargetDataSource("default");
        Map<String, NotifyRiskLevelDto> riskLevels = new HashMap<>();
        for (NotifyRiskLevel notifyRiskLevel : notifyRiskLevelMapper.selectByExample(new NotifyRiskLevelExample())) {
            riskLevels.put(notifyRiskLevel.getRiskLevelName(), ObjectWrapper.wrap(notifyRiskLevel, NotifyRiskLevelDto.class));
        }
        return riskLevels;
    }
}
