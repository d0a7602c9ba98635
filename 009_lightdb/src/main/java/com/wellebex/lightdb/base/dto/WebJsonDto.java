package com.wellebex.lightdb.base.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Answer that points the browser at a page.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WebJsonDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Address of the page the browser is sent to.
     */
    private String url;
}
