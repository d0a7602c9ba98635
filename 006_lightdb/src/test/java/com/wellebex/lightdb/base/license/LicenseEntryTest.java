/*
 * Builds a Spring context from just the listed configuration classes, with properties from a
 * classpath file. Each test points LicenseEntry's private path field at a file in a temp dir,
 * calls init(true) and reads the static message holder, so each assertion reads what the init call
 * just before it left there.
 */
package com.wellebex.lightdb.base.license;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.config.RedisConfig;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;
import com.wellebex.lightdb.utils.RedissonManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The licence check at start: a licence file that this build cannot decrypt is refused, and a
 * missing one is reported.
 */
@SpringBootTest(classes = LicenseEntryTest.Config.class)
@TestPropertySource(locations = "classpath:jrescloud.properties")
class LicenseEntryTest {

    /**
     * Imports just the beans LicenseEntry is started with here, plus property placeholders and the
     * Redis auto-configuration.
     */
    @Configuration
    @ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, RedisAutoConfiguration.class})
    @Import({BaseConfig.class, ConfigPasswordEncryptor.class, SpringContextHolder.class, RedisConfig.class,
            RedissonManager.class, LicenseEntry.class})
    static class Config {
    }

    @Autowired
    private LicenseEntry licenseEntry;

    @TempDir
    Path dir;

    @Test
    void licenceFileIsRefused() throws Exception {
        Path lic = dir.resolve("ta_license.lic");
        // Plain JSON that is not encrypted, so decrypting it fails and the parse error message is
        // the one expected.
        Files.write(lic, "{\"employee\":\"x\",\"endDate\":\"20991231\"}".getBytes(StandardCharsets.UTF_8));
        // The injected path is replaced after the context starts, so init reads the temp file.
        ReflectionTestUtils.setField(licenseEntry, "taLicensePath", lic.toString());
        licenseEntry.init(true);
        assertEquals(Collections.singletonList("证书解析异常"), LicenseEntry.licMessageDto.getLicErrorMsg());
    }

    @Test
    void missingLicenceIsReported() {
        // This file is never created, so init takes the missing-licence path.
        ReflectionTestUtils.setField(licenseEntry, "taLicensePath", dir.resolve("none.lic").toString());
        licenseEntry.init(true);
        assertEquals(Collections.singletonList("证书不存在"), LicenseEntry.licMessageDto.getLicErrorMsg());
    }
}
