/*
 * Bundles the active-session rows for a chart with the time-span settings that describe their
 * window and the server time as a string, so that one response carries both the data and how to
 * lay it out.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbActiveSession;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes data, valueSpan and serverTime in field order, so reordering the
 * fields changes its signature.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActiveSessionsDataAndSettingDTO {

    private List<LemDbActiveSession> data;

    private ValueSpanModel valueSpan;

    private String serverTime;
}
