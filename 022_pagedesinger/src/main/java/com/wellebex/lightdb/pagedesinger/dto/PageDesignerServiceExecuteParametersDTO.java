package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;
import java.util.Map;

import com.wellebex.lightdb.pagedesinger.model.ShowService;

import lombok.Data;

/**
 * What a page-designer service executor runs: the service row, its parameters and the expand map.
 */
@Data
public class PageDesignerServiceExecuteParametersDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The service row that the executor runs. The params and expandMap of this call travel with
     * it.
     */
    private ShowService showService;

    /**
     * This is an Object, so any service's parameter shape fits. A reader must know the service to
     * use it.
     */
    private Object params;

    private Map<String, Object> expandMap;

}
