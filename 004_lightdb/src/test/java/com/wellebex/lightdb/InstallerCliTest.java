/*
 * Each test gets a fresh InstallerRun, closed by try-with-resources, which starts Main as its own
 * process in a temp package copy. The tests drive it through its typed prompts or a response file,
 * then check its exit code, its output and the files written under the base location.
 */
package com.wellebex.lightdb;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The installer's command-line jobs, run as the program (Main) against the stand-in package.
 */
class InstallerCliTest {

    @Test
    void typedWizardInstallsSingleInstance() throws Exception {
        try (InstallerRun run = new InstallerRun()) {
            // A free port keeps the new instance from colliding with a server already listening.
            String port = Integer.toString(InstallerRun.freePort());
            // Answers must follow the order of the prompts: each answer waits for its prompt after
            // the last match, so reordered prompts fail with the text that was missing.
            run.start("com.wellebex.lightdb.Main", false)
                    .answer("(Yes or No)", "N")
                    .answer("Please enter 1 2 or 3(The default is 1):", "2")
                    .answer("Please enter 1, 2 or 3:(The default is 1)", "1")
                    .answer("Listen Port(The default port is 5432):", "70000");
            run.answer("The port is incorrect!", port)
                    .answer("Compatible Type!", "")
                    .answer("Please enter 1 or 2:(The default is 1)", "1")
                    .answer("Please enter base location", run.base.toString())
                    .answer("Please enter instance location", "")
                    .answer("enable archive", "2")
                    .answer("incremental checkpoints", "")
                    .answer("Please enter shared_buffers", "128")
                    .answer("Please enter effective_cache_size", "256")
                    .answer("The default choice 1(UTF8)", "")
                    .answer("Please enter original password:", "abc")
                    .answer("Password format is incorrect.", "secret123")
                    .answer("Please enter confirm password:", "secret123")
                    .answer("deploy immediately?", "");
            // Installing and starting the instance is given up to 120 s before the output check
            // fails.
            run.expect("Install Finish", 120);
            assertThat(run.exitCode(30)).isZero();
            // The data directory sits under the install location that the package lays out below
            // base.
            Path data = run.base.resolve("lightdb-x/1.0/cluster/data");
            assertThat(data.resolve("postmaster.pid")).exists();
            assertThat(Files.readString(data.resolve("postgresql.auto.conf"))).contains("port = " + port);
            assertThat(run.base.resolve("uninstall/uninstallFile.json")).exists();
        }
    }

    @Test
    void silentModeReplaysResponseFile() throws Exception {
        try (InstallerRun run = new InstallerRun()) {
            String port = Integer.toString(InstallerRun.freePort());
            String data = run.base + "/lightdb-x/1.0/cluster/data";
            // Written into the package copy, which is Main's working directory; the server entry
            // is JSON held as a string inside JSON, hence the doubled escapes.
            Files.writeString(run.pkg.resolve("responseFile.json"), "{\"config_options\":\"INSTALL_AND_CREATE\",\"install_mode\":\"SINGLE\","
                    + "\"port\":\"" + port + "\",\"password\":\"secret123\",\"base_location\":\"" + run.base + "\","
                    + "\"install_location\":\"" + run.base + "/lightdb-x/1.0\",\"instance_location\":\"" + data + "\",\"version\":\"1.0\","
                    + "\"compatible_type\":\"off\",\"lightdb_workload\":\"OLTP\",\"character_set\":\"UTF8\",\"shared_buffers\":\"128MB\","
                    + "\"effective_cache_size\":\"256MB\",\"enable_archive\":\"false\",\"incremental_check_points\":\"false\","
                    + "\"server\":\"{\\\"serverInsideDtoList\\\":[{\\\"id\\\":0,\\\"instanceDtoList\\\":[{\\\"location\\\":\\\"" + data
                    + "\\\",\\\"name\\\":\\\"Server\\\",\\\"port\\\":\\\"" + port + "\\\"}],\\\"ipAddress\\\":\\\"127.0.0.1\\\","
                    + "\\\"role\\\":\\\"primary\\\",\\\"sync\\\":\\\"none\\\",\\\"typeEnum\\\":\\\"LOCAL\\\"}]}\"}");
            // Opens the file to every user, so the installer's user can use it when the test runs
            // as root.
            InstallerRun.run("chmod", "a+rw", run.pkg.resolve("responseFile.json").toString());
            run.start("com.wellebex.lightdb.Main", false, "-S");
            assertThat(run.exitCode(180)).as(run.output()).isZero();
            // The "100%" line and the absence of any "Please enter" show that the run finished
            // without asking anything.
            assertThat(run.output()).contains("100%").doesNotContain("Please enter");
            assertThat(Files.readString(Path.of(data, "postgresql.auto.conf"))).contains("shared_buffers = '128MB'");
            assertThat(Path.of(data, "postmaster.pid")).exists();
        }
    }

    @Test
    void silentModeStopsAtFirstRejectedStep() throws Exception {
        try (InstallerRun run = new InstallerRun()) {
            // Holds only an out-of-range port, so the first check fails; exit code 1 and a missing
            // base show that nothing was installed.
            Files.writeString(run.pkg.resolve("responseFile.json"), "{\"config_options\":\"INSTALL_AND_CREATE\",\"install_mode\":\"SINGLE\",\"port\":\"70000\"}");
            InstallerRun.run("chmod", "a+rw", run.pkg.resolve("responseFile.json").toString());
            run.start("com.wellebex.lightdb.Main", false, "-S");
            assertThat(run.exitCode(60)).isEqualTo(1);
            assertThat(run.output()).contains("The port is incorrect!");
            assertThat(run.base).doesNotExist();
        }
    }
}
