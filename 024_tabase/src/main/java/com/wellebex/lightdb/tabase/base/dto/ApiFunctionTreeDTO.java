/*
 * Tree root holding a hstaApiLogin value and ApiFunctionTaDTO nodes, each carrying its own API
 * function list.
 */
package com.wellebex.lightdb.tabase.base.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ApiFunctionTreeDTO implements Serializable {
    private String hstaApiLogin;

    private List<ApiFunctionTaDTO> taList;

    private static final long serialVersionUID = 1L;

}
