package com.wellebex.lightdb.comparison.compare;

import com.wellebex.lightdb.AdminSessionTestSupport;
import com.wellebex.lightdb.comparison.ComparisonApplication;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The /compare jobs (ComparisonController) run in the started web program, through MockMvc with its
 * filters, in a session logged in as the seeded admin.
 */
@SpringBootTest(classes = ComparisonApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
abstract class CompareJobsTestSupport extends AdminSessionTestSupport {
}
