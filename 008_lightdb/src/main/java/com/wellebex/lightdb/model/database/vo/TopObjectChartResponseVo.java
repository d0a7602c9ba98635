/*
 * Keys lists of TopObjectChartVO points alongside a ValueSpanModel; lineChart starts as an empty
 * HashMap, not null.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class TopObjectChartResponseVo {
    
    private Map<String,List<TopObjectChartVO>> lineChart = new HashMap<>();

    private ValueSpanModel valueSpanModel;
}
