/*
 * Tests RulesActuator inside a Spring context built from the rule package, and DataRangeEngine on
 * its own. start prepares the context and keeps one actuator bean for the tests that use it; stop
 * closes the context. The tests check that verifyParam names the invalid field, that engine throws
 * a TaException naming the row, the Excel line and the field title, and that a one-sided range
 * checks its lower bound.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The page designer's rule actuator with its rule engines, as Spring registers them.
 */
class RulesActuatorTest {

    private static AnnotationConfigApplicationContext context;

    private static RulesActuator actuator;

    @BeforeAll
    static void start() {
        // Set before refresh so the static environment is in place when the scanned beans are
        // created; stop does not restore the static field.
        ReflectionTestUtils.setField(BaseConfig.class, "staticEnv", new MockEnvironment().withProperty("app.name", "console"));
        context = new AnnotationConfigApplicationContext();
        // SpringContextHolder is registered by hand because its package lies outside the scanned
        // rule package.
        context.register(SpringContextHolder.class);
        context.scan(RulesActuator.class.getPackage().getName());
        context.refresh();
        actuator = context.getBean(RulesActuator.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void verifyParamNamesTheFirstInvalidField() {
        Map<String, JSONObject> rules = new HashMap<>();
        rules.put("age", JSON.parseObject("{\"digitCheck\":true}"));
        rules.put("amount", JSON.parseObject("{\"range\":[1,10]}"));

        ResultModel<Set<String>> ok = actuator.verifyParam(row("age", "42", "amount", "10"), rules);
        assertEquals("0", ok.getCode());
        assertNull(ok.getData());

        // In this row and the next, the other ruled field is absent, and it does not show up in
        // the returned set.
        ResultModel<Set<String>> notNumber = actuator.verifyParam(row("age", "4x"), rules);
        assertEquals("-1", notNumber.getCode());
        assertEquals(Collections.singleton("age"), notNumber.getData());

        // 11 lies above [1,10], while the 10 in the first row passed, so the upper bound counts as
        // inside the range.
        ResultModel<Set<String>> outOfRange = actuator.verifyParam(row("amount", "11"), rules);
        assertEquals(Collections.singleton("amount"), outOfRange.getData());
    }

    @Test
    void importRowsFailOnTheFirstBrokenLine() {
        Map<String, JSONArray> rules = new HashMap<>();
        rules.put("name", JSON.parseArray("[{\"required\":true,\"message\":\"不能为空\"}]"));
        rules.put("code", JSON.parseArray("[{\"validator\":\"maxlength\",\"param\":[3],\"message\":\"太长\"}]"));
        Map<String, String> titles = new HashMap<>();
        titles.put("name", "姓名");
        titles.put("code", "代码");

        // One valid row gives null. In the two-row list, index 1 has an empty name; it is reported
        // as input row 2 and Excel row 3, with the title 姓名 from titles in place of the key and
        // with the rule's own message.
        assertNull(actuator.engine(titles, Arrays.asList(row("name", "a", "code", "x1")), rules));

        List<Map<String, Object>> rows = Arrays.asList(row("name", "a", "code", "x1"), row("name", "", "code", "x2"));
        TaException missing = assertThrows(TaException.class, () -> actuator.engine(titles, rows, rules));
        assertTrue(missing.getMessage().contains("输入数据第2行,Excel第3行,字段姓名 校验失败:不能为空"), missing.getMessage());
    }

    @Test
    void oneSidedDataRangeChecksTheLowerBound() {
        DataRangeEngine engine = new DataRangeEngine();
        // 7 passes as a String under "[5]" and as a Long under "(5". 3 under "[5]" throws with a
        // message built from resultMessage and the bound 5.
        JSONObject closed = JSON.parseObject("{\"express\":\"[5]\",\"resultMessage\":\"金额\"}");
        assertTrue(engine.judge("7", null, closed));
        assertTrue(engine.judge(7L, null, JSON.parseObject("{\"express\":\"(5\",\"resultMessage\":\"金额\"}")));
        TaException low = assertThrows(TaException.class, () -> engine.judge("3", null, closed));
        assertTrue(low.getMessage().contains("金额不能小于等于5"), low.getMessage());
    }

    /**
     * Pairs the arguments as key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
