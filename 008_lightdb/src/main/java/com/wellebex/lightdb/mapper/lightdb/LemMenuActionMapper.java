/*
 * Reads all menu action rows with one query that takes no parameters.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.LemMenuAction;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemMenuActionMapper {

    List<LemMenuAction> getMenuAction();

}
