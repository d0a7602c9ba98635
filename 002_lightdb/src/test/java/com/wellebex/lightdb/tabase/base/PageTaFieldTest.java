/*
 * Tests that AppConfigServiceImpl.reflashPageDesigner adds a TA-code field to a page template when
 * the session user has TA codes. The template service and RedisUtil are mocks set into private
 * fields by reflection. The test then reads the template's own component list, which the service
 * changes in place.
 */
package com.wellebex.lightdb.tabase.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.pagedesinger.api.TabTemplateService;
import com.wellebex.lightdb.pagedesinger.dto.ComponentDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabDTO;
import com.wellebex.lightdb.pagedesinger.dto.TabTemplateDTO;
import com.wellebex.lightdb.tabase.base.service.impl.AppConfigServiceImpl;
import com.wellebex.lightdb.utils.RedisUtil;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * A page built for a user with TA codes gets a TA field whose default is the session's TA.
 */
class PageTaFieldTest {

    @Test
    void addedTaFieldDefaultsToTheFirstSessionTa() {
        ComponentDTO name = new ComponentDTO();
        name.setFieldCode("name");
        name.setTagGroup("in");
        // A mutable list, because the service inserts into it; a bare singletonList would refuse
        // the insert.
        List<ComponentDTO> componentData = new ArrayList<>(Collections.singletonList(name));
        Map<String, Object> group = new HashMap<>();
        group.put("componentData", componentData);
        TabDTO tab = new TabDTO();
        tab.setTabCode("page1");
        TabTemplateDTO template = new TabTemplateDTO();
        template.setTemplateCode("/ta-template/list");
        template.setComponents(new ArrayList<>(Collections.singletonList(group)));
        template.setTabs(new ArrayList<>(Collections.singletonList(tab)));
        template.setButtons(new HashMap<>());

        TabTemplateService tabTemplateService = mock(TabTemplateService.class);
        when(tabTemplateService.queryTabTemplates(any())).thenReturn(new ResultModel<>(template));
        RedisUtil redisUtil = mock(RedisUtil.class);
        // Any Redis lookup under the "hsta:user:auth:" prefix returns an empty JSON array.
        when(redisUtil.get(eq("hsta:user:auth:"), anyString())).thenReturn("[]");
        AppConfigServiceImpl service = new AppConfigServiceImpl();
        ReflectionTestUtils.setField(service, "tabTemplateService", tabTemplateService);
        ReflectionTestUtils.setField(service, "redisUtil", redisUtil);
        SessionBean sessionBean = new SessionBean();
        sessionBean.setId(1L);
        sessionBean.setUsername("u1");
        sessionBean.setTaCodes(Arrays.asList("T1", "T2"));

        // Only the user id, user name, menu code "m1" and session are given; the other arguments
        // are null.
        service.reflashPageDesigner(null, 1L, "u1", "m1", null, sessionBean);
        // Clears BusinessMinService's thread-local so nothing the call left there reaches later
        // tests on this thread.
        BusinessMinService.threadLocal.remove();

        // The new field sits first, ahead of "name", and its default is the first of the session's
        // TA codes, "T1".
        assertEquals("longTaCode", componentData.get(0).getFieldCode());
        assertEquals("T1", componentData.get(0).getDefaultValue());
    }
}
