/*
 * With no licence present, checks the static LicenseEntry state and that exactly one LicTabFilter
 * bean and one LicServiceFilter bean exist. It then calls queryTabs and requestService as the
 * admin and expects both to succeed.
 */
package com.wellebex.lightdb.pagedesigner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.license.LicServiceFilter;
import com.wellebex.lightdb.base.license.LicTabFilter;
import com.wellebex.lightdb.base.license.LicenseEntry;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The licence aspects (LicTabFilter on queryTabs, LicServiceFilter on requestService) with no
 * licence installed: LicenseEntry reports the missing certificate and leaves its function filter
 * off, so both routes run.
 */
class LicenceTest extends PageDesignerTestSupport {

    @Autowired
    ApplicationContext context;

    @Test
    void withoutLicenceTheFiltersLetPagesAndServicesRun() throws Exception {
        // containsExactly requires this single message and no other entry in the error list.
        assertThat(LicenseEntry.licMessageDto.getLicErrorMsg()).containsExactly("证书不存在");
        assertThat(LicenseEntry.getIsFilterEnable()).isFalse();
        // One bean of each filter shows the aspects are registered even while the filter is off.
        assertThat(context.getBeansOfType(LicTabFilter.class)).hasSize(1);
        assertThat(context.getBeansOfType(LicServiceFilter.class)).hasSize(1);

        // queryTabs is a GET with tabCode as a request parameter, and only its 200 status is
        // checked.
        mvc.perform(get("/pagedesigner/queryTabs").param("tabCode", "pd_import_tabs").with(admin)).andExpect(status().isOk());
        JSONObject result = postJson("/pagedesigner/requestService", json("data",
                json("serviceCode", "pdServiceCodes", "serviceParams", json("tenantCode", "*"), "expandParams", json())));
        assertThat(result.getString("code")).isEqualTo("0");
    }
}
