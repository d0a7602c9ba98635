/*
 * Bundles host CPU samples with their time-span settings and the server time as a string, so one
 * response carries both the data and its window.
 */
package com.wellebex.lightdb.dto.host;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.host.LemHostCpu;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes data, valueSpan and serverTime in field order, so reordering
 * fields changes its signature.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CpuDataAndSettingDTO {

    private List<LemHostCpu> data;

    private ValueSpanModel valueSpan;

    private String serverTime;
}
