/*
 * Pins down the helper conversions by worked example: naming styles, number trimming, licence
 * dates relative to today, the client address from request headers, date strings and JSON mapping.
 * Each assertion is one input with its expected output, so a change in a helper shows up here.
 */
package com.wellebex.lightdb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The string, date and JSON rules the base code rests on.
 */
class TaStringUtilTest {

    @Test
    void namingConversions() {
        assertEquals("userName", TaStringUtil.underlineToCamel("USER_NAME", true));
        assertEquals("taCode", TaStringUtil.camelCaseName("ta_code"));
        assertEquals("user_name", TaStringUtil.camelToUnderline("userName"));
        // Returns the names found between pairs of $ signs, in the order they appear.
        assertEquals(Arrays.asList("a", "b"), TaStringUtil.splitByKey("$a$ and $b$"));
    }

    @Test
    void numbers() {
        // Trailing zeros and a then bare dot are dropped, 1.500 to 1.5 and 2.0 to 2; 100 keeps its
        // zeros because it has no dot.
        assertEquals("1.5", TaStringUtil.rvZeroAndDot("1.500"));
        assertEquals("2", TaStringUtil.rvZeroAndDot("2.0"));
        assertEquals("100", TaStringUtil.rvZeroAndDot("100"));
        assertEquals("12.5", TaUnitConvertUtil.trimTailZero(12.50));
        assertTrue(TaStringUtil.isNumeric("-3.25"));
        // A signed decimal counts as numeric, exponent notation does not.
        assertTrue(!TaStringUtil.isNumeric("3e5"));
    }

    @Test
    void licenceDatesAroundToday() {
        // Expiry is 10 days before today and the warning date 15 days after, both from the same
        // today.
        String today = TaStringUtil.getCurrentDate();
        assertEquals(TaDateUtils.getDate(today, -10), TaStringUtil.getLicExpiredDate());
        assertEquals(TaDateUtils.getDate(today, 15), TaStringUtil.getLicWarnDate());
    }

    @Test
    void clientAddressPrefersTheProxyHeader() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("10.0.0.9");
        assertEquals("10.0.0.9", TaStringUtil.getIpAddress(request));
        // The first address in X-Forwarded-For wins over the remote address.
        request.addHeader("X-Forwarded-For", "192.168.1.5, 10.0.0.1");
        assertEquals("192.168.1.5", TaStringUtil.getIpAddress(request));
    }

    @Test
    void dates() {
        // 2024 is a leap year, so the day after 28 February is the 29th; 20240230 does not exist,
        // and parsing throws instead of rolling over into March.
        assertEquals("20240229", TaDateUtils.getDate("20240228", 1));
        assertEquals("2024-02-29 08:05:01", TaDateUtils.strDateTimeFormat("20240229080501"));
        // A five-digit time is read as hmmss, so 80501 gives 08:05:01.
        assertEquals("08:05:01", TaDateUtils.strTimeFormat("80501"));
        assertThrows(IllegalArgumentException.class, () -> TaDateUtils.strToDate("20240230", "yyyyMMdd"));
    }

    @Test
    void json() {
        List<Map> rows = JsonUtils.json2List("[{\"a\":1},{\"a\":2}]", Map.class);
        // The number comes back as Integer 2, and toJson writes the compact form with no spaces.
        assertEquals(2, rows.get(1).get("a"));
        assertEquals("{\"a\":1}", JsonUtils.toJson(rows.get(0)));
        assertThrows(RuntimeException.class, () -> JsonUtils.json2Object("{bad", Map.class));
    }
}
