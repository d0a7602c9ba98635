/*
 * Runs the installer as a separate process and lets a test drive it. The constructor builds the
 * temp layout; start launches the program and a reader thread that appends everything it prints to
 * out; expect and answer scan out from the last match on; exitCode waits; close stops what was
 * started and deletes the temp dir. start must come before expect, answer or exitCode, whose
 * process field would otherwise be null.
 */
package com.wellebex.lightdb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;

/**
 * Runs the installer as its own program: a copy of the stand-in package (stubs/installer-package)
 * in a temp dir as working directory, the module's classes and jars copied beside it, started as
 * the OS user "lightdb" (scripts/services.sh creates it) on a terminal made by script(1), and
 * driven by answering its prompts.
 */
class InstallerRun implements AutoCloseable {

    static final String USER = "lightdb";

    final Path dir;
    final Path pkg;
    final Path base;
    private Process process;
    /**
     * A StringBuffer because the reader thread appends to it while the test thread searches it.
     */
    private final StringBuffer out = new StringBuffer();
    /**
     * Index into out just past the last matched text; each search starts here.
     */
    private int seen;

    InstallerRun() throws Exception {
        String me = System.getProperty("user.name");
        // Skips the test rather than failing it unless it runs as that user, or as root with the
        // user present.
        Assumptions.assumeTrue(me.startsWith(USER) || ("root".equals(me) && run("id", USER) == 0),
                "needs the OS user " + USER + " (scripts/services.sh)");
        dir = Files.createTempDirectory("installer");
        pkg = dir.resolve("pkg");
        // The base directory is not created here; the installer makes it, and a test can check it
        // stays absent.
        base = dir.resolve("base");
        copy(Paths.get("../stubs/installer-package"), pkg);
        Path lib = Files.createDirectories(dir.resolve("lib"));
        copy(Paths.get("target/classes"), lib.resolve("classes"));
        // Test classes are copied too so GuiDriver can be started as a main class; a file already
        // present in the target makes Files.copy throw.
        copy(Paths.get("target/test-classes"), lib.resolve("classes"));
        // Only the jars of the current classpath are copied; directories on it are covered by the
        // two copies above.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.endsWith(".jar")) {
                Files.copy(Paths.get(entry), lib.resolve(Paths.get(entry).getFileName()));
            }
        }
        // Opens the whole tree to every user, so the program running as the installer's user can
        // read and write it.
        run("chmod", "-R", "a+rwX", dir.toString());
    }

    static int freePort() throws IOException {
        // Port 0 lets the OS pick a free port; the socket closes before returning, so the port is
        // only known to be free at that moment.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Starts com.wellebex.lightdb.Main (or another main class of the module) with the package as
     * working directory, under xvfb-run when display is true.
     */
    InstallerRun start(String mainClass, boolean display, String... args) throws IOException {
        String java = System.getProperty("java.home") + "/bin/java -Dprism.order=sw -cp '"
                + dir.resolve("lib") + "/classes:" + dir.resolve("lib") + "/*' " + mainClass + " " + String.join(" ", args);
        if (display) {
            java = "xvfb-run -a -s '-screen 0 1280x800x24' " + java;
        }
        // exec replaces bash with java, so the program's exit code becomes the command's.
        String inPackage = "ulimit -c unlimited; cd '" + pkg + "' && exec " + java;
        // script gives the program a terminal of its own: -q quiet, -f flush at once, -e pass on
        // the child's exit code, -c run the command. Its transcript goes to /dev/null because the
        // output is read from the pipe, and inner double quotes are escaped for the two nested
        // shells.
        String terminal = "script -qfec \"bash -c \\\"" + inPackage.replace("\"", "\\\"") + "\\\"\" /dev/null";
        List<String> command = new ArrayList<>();
        // runuser is only needed when the test is not already running as the installer's user.
        if (!System.getProperty("user.name").startsWith(USER)) {
            command.addAll(List.of("runuser", "-u", USER, "--"));
        }
        command.addAll(List.of("bash", "-c", terminal));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop; a 4096-byte buffer never
                // reads 0.
                while ((n = in.read(buffer)) > 0) {
                    out.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        return this;
    }

    /** Waits until the program prints text (after what was already matched), then returns its output since. */
    String expect(String text, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Starting at seen keeps text matched before from matching again; for example, two
            // prompts with the same wording are matched one after the other.
            int at = out.indexOf(text, seen);
            if (at >= 0) {
                // Returns the output from the end of the previous match up to and including this
                // match.
                String since = out.substring(seen, at + text.length());
                seen = at + text.length();
                return since;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" within " + seconds + "s; output:\n" + out.substring(seen));
    }

    InstallerRun answer(String prompt, String line) throws Exception {
        // Each prompt is given up to 60 s to appear.
        expect(prompt, 60);
        OutputStream in = process.getOutputStream();
        // The newline ends the typed line for the program reading standard input.
        in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
        return this;
    }

    int exitCode(int seconds) throws InterruptedException {
        if (!process.waitFor(seconds, TimeUnit.SECONDS)) {
            // A process that outlives the wait is killed, and the failure carries its whole
            // output.
            process.destroyForcibly();
            throw new AssertionError("still running; output:\n" + out);
        }
        return process.exitValue();
    }

    String output() {
        return out.toString();
    }

    /** Runs a command as the installer's user. */
    static int asUser(String... command) throws Exception {
        List<String> all = new ArrayList<>();
        if (!System.getProperty("user.name").startsWith(USER)) {
            all.addAll(List.of("runuser", "-u", USER, "--"));
        }
        all.addAll(List.of(command));
        return run(all.toArray(new String[0]));
    }

    /**
     * Output is discarded and only the exit status is returned.
     */
    static int run(String... command) throws Exception {
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start().waitFor();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Files.walk visits a directory before its contents, so each directory is created
                // before the files copied into it.
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }

    /** Stops the database a run started, ends the program, removes the temp dir. */
    @Override
    public void close() throws Exception {
        if (process != null) {
            // Child processes are killed before the parent, while they can still be found through
            // it.
            process.descendants().forEach(ProcessHandle::destroyForcibly);
            process.destroyForcibly();
        }
        // The base may not exist, for example after a run that was rejected early.
        try (Stream<Path> pids = Files.exists(base) ? Files.walk(base) : Stream.empty()) {
            for (Path pid : (Iterable<Path>) pids.filter(p -> p.endsWith("postmaster.pid"))::iterator) {
                // A database server left running under base is stopped in immediate mode as the
                // installer's user.
                asUser(base.resolve("lightdb-x/1.0/bin/pg_ctl").toString(), "-D", pid.getParent().toString(), "-m", "immediate", "stop");
            }
        }
        // Removes the whole temp tree, including the package copy, lib and base.
        run("rm", "-rf", dir.toString());
    }
}
