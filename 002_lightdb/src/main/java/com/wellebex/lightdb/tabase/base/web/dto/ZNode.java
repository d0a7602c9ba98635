package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A node of a zTree: id, parent, the menu it refers to, its name, check state and children.
 */
@Data
public class ZNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long parentId;

    private Long referId;

    private String name;

    /**
     * checked starts as FALSE and children as an empty list. A leaf therefore serialises with an
     * empty children list rather than null, and unchecked unless set.
     */
    private Boolean checked = Boolean.FALSE;

    private List<ZNode> children = new ArrayList<>();
}
