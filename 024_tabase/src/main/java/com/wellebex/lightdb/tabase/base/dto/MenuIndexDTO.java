/*
 * Bundles a list of Menu records with a list of portal URL strings in one serializable object.
 */
package com.wellebex.lightdb.tabase.base.dto;

import com.wellebex.lightdb.base.model.Menu;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MenuIndexDTO implements Serializable {

    List<Menu> menuList;

    List<String> portalUrlList;

}
