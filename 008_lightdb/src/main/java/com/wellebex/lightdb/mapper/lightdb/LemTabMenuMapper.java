/*
 * Reads tab menus, resolves menu names and URL explanations for a list of menu ids, and lists
 * operation-log details filtered by a menu action query.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.dto.database.LemUserLogMenu;
import com.wellebex.lightdb.model.database.LemMenuAction;
import com.wellebex.lightdb.model.database.LemMenuActionDto;
import com.wellebex.lightdb.model.database.LemTabMenu;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemTabMenuMapper {

    List<LemTabMenu> getTabMenu();

    /**
     * The unnamed id list is exposed to the statement as list.
     */
    List<LemMenuAction> getMenuNameAndUrlExplain(List<String> menuIds);

    List<LemUserLogMenu> getLogDetail(LemMenuActionDto lemMenuActionDto);
}
