/*
 * Tests the password format rules in TaPasswordValidUtil and the change-password check of
 * UserServiceImpl. The service reads its limits as system parameters through a mocked
 * SysParameterDao. The mock answers from a plain map keyed by parameter item, so each case is set
 * up by editing that map.
 */
package com.wellebex.lightdb.tabase.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.wellebex.lightdb.tabase.base.mapper.SysParameterDao;
import com.wellebex.lightdb.tabase.base.model.SysParameter;
import com.wellebex.lightdb.tabase.base.model.Tenant;
import com.wellebex.lightdb.tabase.base.model.User;
import com.wellebex.lightdb.tabase.base.service.impl.UserServiceImpl;
import com.wellebex.lightdb.utils.TaPasswordValidUtil;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Password format (character types, strength) and when a user must change the password.
 */
class PasswordRulesTest {

    @Test
    void charTypesAndStrength() {
        // "abc123" holds digits and lower case, codes 1 and 2; "Abc123!x" adds upper case, and "!"
        // counts as special.
        assertEquals("1,2", TaPasswordValidUtil.getCheckHaveCharType("abc123"));
        assertEquals("1,2,3,4", TaPasswordValidUtil.getCheckHaveCharType("Abc123!x"));
        // Two types give 2×20 = 40, with no length bonus for 6 characters; four types give 80,
        // plus 20 for reaching 8 characters, for 100.
        assertEquals(40, TaPasswordValidUtil.getCalculatePassPercent("abc123"));
        assertEquals(100, TaPasswordValidUtil.getCalculatePassPercent("Abc123!x"));
        assertEquals(0, TaPasswordValidUtil.getCalculatePassPercent(""));
    }

    @Test
    void changeNeededAtFirstLoginOnExpiryAndRemindedBefore() {
        Map<String, String> params = new HashMap<>();
        params.put("pass_exp_days", "30");
        params.put("pass_warn_days", "7");
        params.put("pass_modify_warn", "1");
        UserServiceImpl userService = userServiceWith(params);
        Tenant tenant = new Tenant();
        tenant.setTenantCode("*");

        // The first-login flag "1" asks for a change whatever the password's age.
        Map first = userService.getCheckNeedChangePass(user("1", 0), tenant);
        assertEquals(true, first.get("needChange"));
        assertEquals("firstLogin", first.get("reason"));

        // 40 days used of 30 allowed leaves −10, so the password has expired.
        Map expired = userService.getCheckNeedChangePass(user("0", 40), tenant);
        assertEquals(true, expired.get("needChange"));
        assertEquals("expired", expired.get("reason"));

        // 25 days used leaves 5, within the 7 reminder days with warnings on, so a reminder comes
        // with leftDays 5 as a Long.
        Map soon = userService.getCheckNeedChangePass(user("0", 25), tenant);
        assertEquals(false, soon.get("needChange"));
        assertEquals(true, soon.get("remind"));
        assertEquals(5L, soon.get("leftDays"));

        // 1 day used leaves 29, more than 7, so there is neither a change nor a reminder.
        Map fresh = userService.getCheckNeedChangePass(user("0", 1), tenant);
        assertEquals(false, fresh.get("needChange"));
        assertEquals(false, fresh.get("remind"));

        // An empty expiry value means no limit, so even 400 days need no change.
        params.put("pass_exp_days", "");
        Map noLimit = userServiceWith(params).getCheckNeedChangePass(user("0", 400), tenant);
        assertEquals(false, noLimit.get("needChange"));
    }

    private static UserServiceImpl userServiceWith(Map<String, String> params) {
        TestDataSource.init();
        SysParameterDao dao = mock(SysParameterDao.class);
        // Items missing from the map give an empty list, like an unconfigured parameter; found
        // items give one row carrying the query's tenant and item.
        when(dao.selectByExample(any(SysParameter.class))).thenAnswer(call -> {
            SysParameter example = call.getArgument(0);
            String value = params.get(example.getParamItem());
            if (value == null) {
                return Collections.emptyList();
            }
            SysParameter row = new SysParameter(example.getTenantCode(), example.getParamItem());
            row.setParamValue(value);
            return Collections.singletonList(row);
        });
        UserServiceImpl userService = new UserServiceImpl();
        ReflectionTestUtils.setField(userService, "sysParameterDao", dao);
        return userService;
    }

    private static User user(String firstLoginFlag, int daysSinceChange) {
        User user = new User();
        user.setFirstLoginFlag(firstLoginFlag);
        // One extra second past the whole days keeps the elapsed time just over the day mark, so
        // truncating to days gives daysSinceChange.
        user.setPassModifytime(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysSinceChange) - 1000));
        return user;
    }
}
