/*
 * Tests two MenuServiceImpl operations. reviseMenuList folds a flat list into a tree in place, and
 * loadTreeGridMenu loads a menu's descendants through MenuDao.selectChildren into a list in tree
 * order.
 */
package com.wellebex.lightdb.tabase.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.tabase.base.mapper.MenuDao;
import com.wellebex.lightdb.tabase.base.service.impl.MenuServiceImpl;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Menu trees: a flat list folded into a tree, and a tree loaded level by level into a grid.
 */
class MenuTreeTest {

    @Test
    void flatListFoldsIntoTree() {
        Menu root = menu(1L, null);
        Menu child = menu(2L, 1L);
        Menu grandChild = menu(3L, 2L);
        Menu orphan = menu(4L, 99L);
        // Listed leaves first, and menu 4 names a parent 99 that isn't in the list.
        List<Menu> menus = new ArrayList<>(Arrays.asList(grandChild, child, root, orphan));

        new MenuServiceImpl().reviseMenuList(menus);

        // Only menus with no parent in the list stay at the top level, root and orphan, in their
        // original relative order; the others are moved under their parents.
        assertEquals(Arrays.asList(root, orphan), menus);
        assertEquals(Collections.singletonList(child), root.getChildren());
        assertEquals(Collections.singletonList(grandChild), child.getChildren());
    }

    @Test
    void treeGridListsEachMenuBeforeItsChildren() {
        // Lets the service's data-source switch run without a Spring context.
        TestDataSource.init();
        Menu root = menu(1L, null);
        MenuDao menuDao = mock(MenuDao.class);
        // The answer checks every parent id passed in, so it works whether the service asks for
        // one parent or several at a time.
        when(menuDao.selectChildren(any())).thenAnswer(call -> {
            List<Object> parentIds = Arrays.asList(call.getArguments());
            List<Menu> children = new ArrayList<>();
            if (parentIds.contains(1L)) {
                children.add(menu(2L, 1L));
                children.add(menu(3L, 1L));
            }
            if (parentIds.contains(2L)) {
                children.add(menu(4L, 2L));
            }
            return children;
        });
        MenuServiceImpl menuService = new MenuServiceImpl();
        ReflectionTestUtils.setField(menuService, "menuDao", menuDao);

        List<Menu> grid = menuService.loadTreeGridMenu(root);

        // Depth-first: 2's child 4 comes before 2's sibling 3.
        assertEquals(Arrays.asList(1L, 2L, 4L, 3L), grid.stream().map(Menu::getId).collect(Collectors.toList()));
        // Loaded children link back to the parent object itself, not just its id.
        assertSame(root, grid.get(1).getParent());
    }

    private static Menu menu(Long id, Long parentId) {
        Menu menu = new Menu();
        menu.setId(id);
        menu.setParentId(parentId);
        return menu;
    }
}
