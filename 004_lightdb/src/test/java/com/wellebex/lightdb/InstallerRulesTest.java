/*
 * Checks the rules the installer's steps rely on, in-process and without a database: input
 * formats, how choices map to script values, the user check in Main, reading a child's error
 * stream, and password masking in the install-only deploy. CommonMenu.getParms() is a static map
 * shared by all tests in the JVM, so keys one test puts stay visible to the others.
 */
package com.wellebex.lightdb;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.wellebex.lightdb.dto.ServerInsideDto;
import com.wellebex.lightdb.enumeration.CompatibleTypeEnum;
import com.wellebex.lightdb.enumeration.ConfigurationConstantEnum;
import com.wellebex.lightdb.enumeration.InstallModeForPluginEnum;
import com.wellebex.lightdb.enumeration.ServerFailoverEnum;
import com.wellebex.lightdb.enumeration.ServerRoleEnum;
import com.wellebex.lightdb.service.deploy.AbstractOnlyInstallService;
import com.wellebex.lightdb.service.menu.CommonMenu;
import com.wellebex.lightdb.util.LocationUtils;
import com.wellebex.lightdb.util.PasswordUtils;
import com.wellebex.lightdb.util.PortUtils;
import com.wellebex.lightdb.util.ProcessUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The rules the wizard steps rest on.
 */
class InstallerRulesTest {

    @Test
    void passwordNeedsLetterAndNumberWithSixToSixteenCharacters() {
        // Six characters with symbols pass when a letter and a digit are present. Five or
        // seventeen characters fail, as do letters or digits alone, a space, and null.
        assertThat(PasswordUtils.checkPasswordFormat("secret123")).isTrue();
        assertThat(PasswordUtils.checkPasswordFormat("Ab1!x#")).isTrue();
        assertThat(PasswordUtils.checkPasswordFormat("a1b2c")).isFalse();
        assertThat(PasswordUtils.checkPasswordFormat("abcdefgh12345678x")).isFalse();
        assertThat(PasswordUtils.checkPasswordFormat("onlyletters")).isFalse();
        assertThat(PasswordUtils.checkPasswordFormat("12345678")).isFalse();
        assertThat(PasswordUtils.checkPasswordFormat("has space1")).isFalse();
        assertThat(PasswordUtils.checkPasswordFormat(null)).isFalse();
        assertThat(PasswordUtils.checkConfirmPassword("secret123", "secret123")).isTrue();
        assertThat(PasswordUtils.checkConfirmPassword("secret123", "secret124")).isFalse();
    }

    @Test
    void portsAndLocationsAreValidated() {
        // Both ends of 0 to 65535 pass, while a leading zero, a sign or 65536 fail.
        assertThat(PortUtils.checkPortFormat("0")).isTrue();
        assertThat(PortUtils.checkPortFormat("65535")).isTrue();
        assertThat(PortUtils.checkPortFormat("65536")).isFalse();
        assertThat(PortUtils.checkPortFormat("05432")).isFalse();
        assertThat(PortUtils.checkPortFormat("-1")).isFalse();
        assertThat(LocationUtils.checkLocationFormat("/opt/light-db/data_1")).isTrue();
        // A path without the leading slash is refused.
        assertThat(LocationUtils.checkLocationFormat("opt/lightdb")).isFalse();
    }

    @Test
    void choicesMapToWhatTheScriptsTake() {
        assertThat(ServerFailoverEnum.getValue(ServerFailoverEnum.PROMOTE.getName())).isEqualTo("100");
        assertThat(ServerFailoverEnum.getValue(ServerFailoverEnum.NOT_PROMOTE.getName())).isEqualTo("0");
        // A null choice falls back to the NOT_PROMOTE value.
        assertThat(ServerFailoverEnum.getValue(null)).isEqualTo("0");
        assertThat(InstallModeForPluginEnum.getMsgByCode("HIGH_AVAILABLE")).isEqualTo("ha");
        assertThat(InstallModeForPluginEnum.getMsgByCode("DISTRIBUTED_CLUSTER")).isEqualTo("distributed");
        assertThat(CompatibleTypeEnum.getName("Oracle")).isEqualTo("oracle");
        assertThat(CompatibleTypeEnum.getDisplayByName("off")).isEqualTo("LightDB");
        assertThat(ServerRoleEnum.getServerRoleEnum("STANDBY")).isEqualTo(ServerRoleEnum.STANDBY);
        // An unknown role name gives null, not an exception.
        assertThat(ServerRoleEnum.getServerRoleEnum("observer")).isNull();
    }

    @Test
    void mainRefusesUsersNotNamedLightdb() {
        // The check only applies when the running user's name does not start with lightdb;
        // otherwise the test is skipped.
        Assumptions.assumeFalse(GuiApp.DEFAULT_USER.startsWith("lightdb"));
        Main.main(new String[0]);
        // Main is expected to return before it records a package location in the shared map.
        assertThat(CommonMenu.getParms()).doesNotContainKey(ConfigurationConstantEnum.PACKAGE_LOCATION.getName());
    }

    @Test
    void scriptWritingMuchToStandardErrorStillEnds() {
        // A million bytes go to standard error before done reaches standard output. If that stream
        // were left unread, the child would block on a full pipe and the preemptive timeout would
        // fail the test.
        Boolean done = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> ProcessUtils.execute(
            Arrays.asList("sh", "-c", "head -c 1000000 /dev/zero >&2; echo done"),
            reader -> "done".equals(reader.readLine()), false));
        assertThat(done).isTrue();
    }

    @Test
    void installOnlyDeployShowsPasswordMaskedButRunsIt() throws Exception {
        // deploy reads these from the shared map, so they must be set first, and they remain there
        // afterwards.
        CommonMenu.getParms().put(ConfigurationConstantEnum.BASE_LOCATION.getName(), "/tmp/lightdb-base");
        CommonMenu.getParms().put(ConfigurationConstantEnum.VERSION.getName(), "1.0");
        List<List<String>> shown = new ArrayList<>();
        List<List<String>> run = new ArrayList<>();
        // The hooks record command lists: beforeExecuteScript receives what is displayed, and
        // doExecuteScript receives what is executed.
        new AbstractOnlyInstallService() {
            @Override
            protected void beforeExecuteScript(List<String> commands, String msg) {
                shown.add(commands);
            }

            @Override
            protected Boolean doExecuteScript(ServerInsideDto serverInsideDto, List<String> commands) {
                run.add(commands);
                return true;
            }
        }.deploy(new ServerInsideDto());
        // The literal 123456 must be absent from the displayed list yet present in the executed
        // one, so the two are different lists.
        assertThat(shown.get(0)).doesNotContain("123456");
        assertThat(run.get(0)).contains("123456");
    }
}
