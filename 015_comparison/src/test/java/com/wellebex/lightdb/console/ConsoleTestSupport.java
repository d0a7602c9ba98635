package com.wellebex.lightdb.console;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.wellebex.lightdb.WebProgramTestSupport;
import com.wellebex.lightdb.comparison.ComparisonApplication;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * The console tests run the started program through MockMvc and log in as the seeded admin
 * (console-admin-data.sql: tenant "*", user admin, password Admin@123) with the form login, the
 * password SM2-encrypted the way the login page sends it. Later requests carry the session and
 * the cookies the login set, as a browser sends them.
 */
@SpringBootTest(classes = ComparisonApplication.class)
@AutoConfigureMockMvc
abstract class ConsoleTestSupport extends WebProgramTestSupport {

    /**
     * Must match the user seeded by console-admin-data.sql.
     */
    static final String ADMIN = "admin";

    /**
     * Must match the seeded password. The forgotten-password test resets the admin to this value.
     */
    static final String ADMIN_PASSWORD = "Admin@123";

    protected RequestPostProcessor login() throws Exception {
        return login(ADMIN, ADMIN_PASSWORD);
    }

    /** The password as the login page sends it: SM2 cipher text in hex without the leading 04 of the point. */
    static String encrypt(String plain) {
        // Also used for the password fields of JSON bodies, which the pages send encrypted in the
        // same way.
        return TaSMEncryptUtil.getSM2Encrypt(plain);
    }

    /**
     * Sends the JSON with the session and cookies the given login produced.
     */
    protected ResultActions postJson(RequestPostProcessor user, String url, String json) throws Exception {
        return mvc.perform(post(url).with(user).contentType(MediaType.APPLICATION_JSON).content(json));
    }
}
