/*
 * Offers operation choices and range choices as DictTranslat lists, plus per-server start or stop
 * states.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.base.DictTranslat;
import com.wellebex.lightdb.dto.database.LemInstanceStartOrStopOutDTO;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @Description 启停实例VO
 */
@Data
public class LemInstanceStartOrStopVO {

    @NotNull
    private List<DictTranslat> clusterOperation;
    @NotNull
    private List<DictTranslat> clusterOperationRange;
    //集群内服务器启停状态
    private List<LemInstanceStartOrStopOutDTO> lemInstanceStartOrStopList;
}
