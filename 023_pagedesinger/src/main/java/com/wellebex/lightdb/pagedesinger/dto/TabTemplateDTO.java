/*
 * Serializable carrier that bundles, for one template, its menu code, tabs, buttons grouped under
 * string keys, query conditions, services with their parameters, menus, resources and dictionary
 * entries grouped by key. Lombok generates its getters, setters and toString.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.dto.ResourceDto;
import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameter;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Getter
@Setter
@ToString
public class TabTemplateDTO implements Serializable {
    private static final long serialVersionUID = 6469169854327608461L;

    private String menuCode;

    private Map<String, List<TaButtonDTO>> buttons;

    /**
     * This field is package-private rather than private, but the class-level Lombok annotations
     * still give it a getter and a setter.
     */
    List<Map<String, Object>> components;

    private List<TabDTO> tabs;

    private String showtabName;

    private String templateCode;

    private List<PageQueryDTO> queryConditions;

    /**
     * Lombok names the getters for primitive boolean flags isSingleTa and isTaIndependent, and
     * these flags default to false.
     */
    private boolean singleTa;

    private List<ShowService> services;

    private List<ServiceParameter> serviceParameters;

    private List<Menu> menus;

    private List<ResourceDto> resources;

    private Map<String, List<DictEntry>> dictJson;

    private boolean taIndependent;

    private String showTaCodeKey;
}
