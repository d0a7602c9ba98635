package com.wellebex.lightdb.consolejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

/**
 * Log files: /logfile/download zips a server's log files fetched over SFTP from the local test
 * sshd (127.0.0.1, port set by logfile.sftp.port, user lemtest).
 */
class LogFileJobsTest extends ConsoleJobsTestSupport {

    /**
     * Inserts a server row whose password is encrypted with getSM2Encrypt, then a log-file row
     * pointing at dir; each "returning id" hands back the new key. A null fileName registers the
     * whole directory.
     */
    static long logFile(Path dir, String fileName) {
        Long serverId = jdbc().queryForObject("insert into tsys_server (name, server_ip, server_user, server_passwd) values (?, '127.0.0.1', 'lemtest', ?) returning id",
                Long.class, "log server " + System.nanoTime(), TaSMEncryptUtil.getSM2Encrypt("lemtest"));
        return jdbc().queryForObject("insert into tsys_log_file (name, file_name, file_path, server_id) values ('applogs', ?, ?, ?) returning id",
                Long.class, fileName, dir.toString(), serverId);
    }

    List<String> download(long id) throws Exception {
        // Expects status 200 before reading the response bytes as a zip.
        byte[] zip = mvc.perform(get("/logfile/download").param("id", String.valueOf(id)).with(admin))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Reads entries until getNextEntry returns null; readAllBytes reads only the current
            // entry. An entry app.log holding "started" becomes "app.log=started".
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName() + "=" + new String(in.readAllBytes()));
            }
        }
        return names;
    }

    @Test
    void downloadZipsTheLogFilesOverSftp() throws Exception {
        // rwxr-xr-x lets another local account list and enter the directory.
        Path dir = Files.createTempDirectory("lem-logs", PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwxr-xr-x")));
        Files.writeString(dir.resolve("app.log"), "started");
        Files.writeString(dir.resolve("notes.txt"), "not a log");
        Path sub = Files.createDirectory(dir.resolve("gc"), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwxr-xr-x")));
        Files.writeString(sub.resolve("gc.log.3"), "gc");
        for (Path file : new Path[] {dir.resolve("app.log"), dir.resolve("notes.txt"), sub.resolve("gc.log.3")}) {
            // rw-r--r-- makes each file readable by others, whatever the umask left.
            Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rw-r--r--"));
        }

        // Entry names hold no directory part: gc.log.3 from the gc sub-directory appears as just
        // its file name.
        assertThat(download(logFile(dir, null))).containsExactlyInAnyOrder("app.log=started", "gc.log.3=gc");
        // one named file, and only when it is a log file
        assertThat(download(logFile(dir, "app.log"))).containsExactly("app.log=started");
        // A named file that is not a log gives an empty zip, still with status 200.
        assertThat(download(logFile(dir, "notes.txt"))).isEmpty();
    }

    @Test
    void sameNamedLogFilesOfTwoDirectoriesAreBothZipped() throws Exception {
        Path dir = Files.createTempDirectory("lem-logs", PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwxr-xr-x")));
        Path sub = Files.createDirectory(dir.resolve("old"), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwxr-xr-x")));
        Files.writeString(dir.resolve("app.log"), "new");
        Files.writeString(sub.resolve("app.log"), "old");
        for (Path file : new Path[] {dir.resolve("app.log"), sub.resolve("app.log")}) {
            Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rw-r--r--"));
        }

        // hasSize(2) shows neither app.log replaced the other; only the contents tell them apart,
        // since the entry names are not checked.
        assertThat(download(logFile(dir, null))).hasSize(2).anyMatch(entry -> entry.endsWith("=new")).anyMatch(entry -> entry.endsWith("=old"));
    }
}
