package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.ValueSpanModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 事件等待数据及相应的设置信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WaitEventDataAndSettingDTO {

    /**
     * 事件等待数据
     */
    private Object object;

    /**
     * 相应的设置信息
     */
    private ValueSpanModel valueSpan;

}
