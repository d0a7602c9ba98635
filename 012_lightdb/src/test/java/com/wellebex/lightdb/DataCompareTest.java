package com.wellebex.lightdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs DataCompare.main in its own JVM (it ends with System.exit), in a temp working directory.
 * Oracle cannot run here, and the program reaches its LightDB side only after the Oracle side, so
 * what is tested is what it checks before that.
 */
class DataCompareTest {
    @TempDir
    Path work;
    /**
     * Combined output of the last run, also used as the assertion message.
     */
    String out;

    @Test
    void checksArgumentsAndInputBeforeComparing() throws Exception {
        assertEquals(255, run());
        assertTrue(out.contains("usage:"), out);

        // A missing conf.dir file ends the run with exit status 1 before any connection.
        assertEquals(1, run("-DuserInfo=127.0.0.1:1/ORCL", "-Dconf.dir=missing.txt"));
        assertTrue(out.contains("FileNotFoundException: missing.txt"), out);

        // An unreachable Oracle stops the program before the LightDB side, and no report is written.
        Files.writeString(work.resolve("data_compare.txt"), "# owners\n'SCOTT'\n");
        // No conf.dir is given, so the owners file is taken from the working directory under its
        // default name.
        assertEquals(1, run("-DuserInfo=127.0.0.1:1/ORCL", "-Dusername=scott", "-Dpassword=tiger",
                "-DlightdbUrl=127.0.0.1:5432/lightdb", "-DusernameLightDB=lightdb", "-DpasswordLightDB=lightdb"));
        assertTrue(out.contains("java.sql.SQLRecoverableException"), out);
        assertFalse(Files.exists(work.resolve("data_compare.html")));
    }

    int run(String... props) throws Exception {
        // The child runs this JVM's java binary with the same class path; the -D properties
        // precede the class name so they become its system properties.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(props));
        cmd.add(DataCompare.class.getName());
        Process process = new ProcessBuilder(cmd).directory(work.toFile()).redirectErrorStream(true)
                .redirectOutput(work.resolve("out.log").toFile()).start();
        // Waits without a time limit until the child exits.
        int exit = process.waitFor();
        out = Files.readString(work.resolve("out.log"), StandardCharsets.UTF_8);
        return exit;
    }
}
