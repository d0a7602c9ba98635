/*
 * Requests each page of a fixed map from path to expected title as the admin, with pageNo 3. It
 * then checks the rendered HTML for that title and for the tenant code and page number that the
 * handler put into the model.
 */
package com.wellebex.lightdb.comparison.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The /tasystem/emPage pages of FrontRequestController render their FreeMarker views with the
 * handler's model (the tenant and the page).
 */
class FrontPagesJobsTest extends AdminJobsTestSupport {

    @Test
    void eachPageRendersItsViewWithTheTenant() throws Exception {
        Map<String, String> pages = Map.of(
                "/tasystem/emPage/unisqlAgent/compareRules", "比对规则",
                "/tasystem/emPage/unisqlAgent/compareSqlType", "比对SQL类型",
                "/tasystem/emPage/unisqlAgent/fullDatabaseSync", "全库数据同步",
                "/tasystem/emPage/unisqlAgent/interfaceCompareReport", "接口比对报告",
                "/tasystem/emPage/unisqlAgent/interfaceCompareRule", "接口比对规则",
                "/tasystem/emPage/systemInfo/systemVersion", "系统版本",
                "/tasystem/emPage/systemInfo/deleteReport", "删除报告");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            // perform expects status 200, so a page whose view fails to render fails here. pageNo
            // 3 must come back as data-page-no="3", which shows the parameter reached the view.
            String html = perform(get(page.getKey()).param("pageNo", "3"));
            assertThat(html).contains("<title>" + page.getValue() + "</title>");
            assertThat(html).contains("data-tenant-code=\"*\"").contains("data-page-no=\"3\"");
        }
    }
}
