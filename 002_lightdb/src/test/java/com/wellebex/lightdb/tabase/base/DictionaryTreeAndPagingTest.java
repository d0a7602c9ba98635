/*
 * Tests TADictionaryWidget.loadDictionaryData over a mocked DictionaryService. One test covers how
 * returned dictionary items become tree-grid rows, the other how paging and filter arguments reach
 * the service. Each test runs with a session of tenant "t1" in BusinessController's thread-local,
 * and the mock is written into the widget's private field by reflection.
 */
package com.wellebex.lightdb.tabase.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.tabase.base.web.widget.tasystem.TADictionaryWidget;
import com.wellebex.lightdb.utils.PageUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The dictionary tree grid (rows linked to their dictionary's "#" row) and its paging.
 */
class DictionaryTreeAndPagingTest {

    private final DictionaryService dictionaryService = mock(DictionaryService.class);

    private final TADictionaryWidget widget = new TADictionaryWidget();

    @BeforeEach
    void signIn() {
        SessionBean sessionBean = new SessionBean();
        sessionBean.setTenantCode("t1");
        BusinessController.threadLocal.set(sessionBean);
        // The widget has no setter for the service, so reflection writes the private field.
        ReflectionTestUtils.setField(widget, "dictionaryService", dictionaryService);
    }

    @AfterEach
    void signOut() {
        // Clears the thread-local so this session doesn't leak into other tests run on the same
        // thread.
        BusinessController.threadLocal.remove();
    }

    @Test
    void childrenHangUnderTheirDictionaryRowEvenWhenListedFirst() {
        Page<DictItem> result = new Page<>(10);
        // Child 11 comes before its "#" row 10, so input order can't be what links it; 30's
        // dictionary has no "#" row at all.
        result.setResults(Arrays.asList(item(11L, "SEX", "1"), item(10L, "SEX", "#"), item(12L, "SEX", "2"),
                item(20L, "YESNO", "#"), item(30L, "ORPHAN", "x")));
        result.setTotalCount(5);
        when(dictionaryService.findTreeGridDictItems(any(), any(), any(), any())).thenReturn(result);

        JSONObject grid = widget.loadDictionaryData(new HashMap<>(), null, null);

        // total is the page's total count, returned as a Long.
        assertEquals(5L, grid.get("total"));
        JSONArray rows = grid.getJSONArray("rows");
        // Expected order is the "#" rows first in input order (10, 20), then their children (11,
        // 12), then the row without a parent (30).
        assertEquals(Arrays.asList(10L, 20L, 11L, 12L, 30L), Arrays.asList(id(rows, 0), id(rows, 1), id(rows, 2), id(rows, 3), id(rows, 4)));
        // Dictionary rows get _parentId 0 and show their dict code in ccode; children point at
        // their "#" row's id and have an empty ccode.
        assertEquals(0, rows.getJSONObject(0).get("_parentId"));
        assertEquals("SEX", rows.getJSONObject(0).get("ccode"));
        assertEquals(10L, rows.getJSONObject(2).get("_parentId"));
        assertEquals("", rows.getJSONObject(2).get("ccode"));
        // The orphan row gets no _parentId key at all.
        assertNull(rows.getJSONObject(4).get("_parentId"));
    }

    @Test
    void pagingDefaultsAndBlankFilters() {
        when(dictionaryService.findTreeGridDictItems(any(), any(), any(), any())).thenReturn(new Page<>(10));
        ArgumentCaptor<Page> page = ArgumentCaptor.forClass(Page.class);

        widget.loadDictionaryData(new HashMap<>(), " ", "");
        // The blank key " " arrives as null and the empty TA code "" as "*"; the tenant comes from
        // the session.
        verify(dictionaryService).findTreeGridDictItems(page.capture(), eq("t1"), isNull(), eq("*"));
        // With neither "rows" nor "page" in the map, the request is page 1 of 10 rows.
        assertEquals(10, page.getValue().getPageSize());
        assertEquals(1, page.getValue().getPageNo());

        Map<String, Object> param = new HashMap<>();
        // "rows" given as a String and "page" as an Integer are both read, so the widget accepts
        // either form.
        param.put("rows", "20");
        param.put("page", 3);
        widget.loadDictionaryData(param, "se", "T9");
        verify(dictionaryService).findTreeGridDictItems(page.capture(), eq("t1"), eq("se"), eq("T9"));
        assertEquals(20, page.getValue().getPageSize());
        assertEquals(3, page.getValue().getPageNo());

        // 0 or null falls back to the default 50, while 15 passes through unchanged.
        assertEquals(50, PageUtil.getPageSize(0, 50));
        assertEquals(50, PageUtil.getPageSize(null, 50));
        assertEquals(15, PageUtil.getPageSize(15, 50));
    }

    private static DictItem item(Long id, String dictCode, String dictItem) {
        DictItem item = new DictItem();
        item.setId(id);
        item.setDictCode(dictCode);
        item.setDictItem(dictItem);
        // The caption joins code and item, for example "SEX1".
        item.setDictCaption(dictCode + dictItem);
        return item;
    }

    private static Long id(JSONArray rows, int index) {
        return (Long) rows.getJSONObject(index).get("id");
    }
}
