/*
 * Declares three wait-event queries. Each takes its filters as a Map whose keys the mapped
 * statement reads by name.
 */
package com.wellebex.lightdb.mapper.postgres;

import com.wellebex.lightdb.model.database.LemWaitEventSummary;

import java.util.List;
import java.util.Map;

public interface WaitEventMapper {
    public List<LemWaitEventSummary> getWaitEventSummary(Map<String, Object> waitEventQueryParam);

    public List<Map<String, String>> getWaitEvetnDetail(Map<String, String> waitEventDetailQueryParam);

    public List<Map<String, String>> getWaitEvetnSqlInfo(Map<String, String> waitEventSqlQueryParam);
}
