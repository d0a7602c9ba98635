package com.wellebex.lightdb.pagedesigner;

import com.wellebex.lightdb.AdminSessionTestSupport;
import com.wellebex.lightdb.comparison.ComparisonApplication;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The page designer jobs run in the started web program, through MockMvc with its filters, as the
 * seeded admin (tenant "*", admin, Admin@123) logged in with the form login; later requests carry
 * the session and the cookies the login set, as a browser sends them.
 */
@SpringBootTest(classes = ComparisonApplication.class)
@AutoConfigureMockMvc
abstract class PageDesignerTestSupport extends AdminSessionTestSupport {
}
