/*
 * Skips when xvfb-run is missing, otherwise runs GuiDriver in its own process with a free port and
 * the base location. The run passes when it exits 0, when the printed lines show the first and
 * Summary pages and the saved JSON's port, base and mode, and when one page loaded as OPENED and
 * none as BROKEN.
 */
package com.wellebex.lightdb;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The JavaFX wizard, started through Main on a virtual display (xvfb-run) and driven by GuiDriver.
 */
class InstallerGuiTest {

    @Test
    void wizardWalksSingleInstancePagesToSummaryAndSavesResponseFile() throws Exception {
        Assumptions.assumeTrue(InstallerRun.run("sh", "-c", "command -v xvfb-run") == 0, "needs xvfb-run (scripts/services.sh)");
        try (InstallerRun run = new InstallerRun()) {
            String port = Integer.toString(InstallerRun.freePort());
            // true makes InstallerRun start the driver under xvfb-run so JavaFX has a display.
            run.start("com.wellebex.lightdb.GuiDriver", true, port, run.base.toString());
            int exit = run.exitCode(240);
            assertThat(exit).as(run.output()).isZero();
            assertThat(run.output()).contains("PAGE ConfigurationOptionMenu Select Configuration Options", "PAGE SummaryMenu",
                    "\"port\":\"" + port + "\"", "\"base_location\":\"" + run.base + "\"", "\"install_mode\":\"SINGLE\"", "OPENED lvs-options.fxml")
                    .doesNotContain("BROKEN");
        }
    }
}
