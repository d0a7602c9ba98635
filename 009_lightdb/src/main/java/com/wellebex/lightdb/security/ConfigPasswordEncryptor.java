/*
 * Finds password entries in the jrescloud.properties file on the classpath, encrypts those not yet
 * encrypted, and writes them back into the same file. One pass reads the file line by line and
 * collects plain-text passwords in file order, along with any encrypt.algorithm value. If at least
 * one password is found, the algorithm is fixed into the shared static ENCRYPT_ALGORITHM, and each
 * collected key is rewritten through Commons Configuration. A missing or non-file resource ends
 * the call quietly, so calling it on a client without the file does nothing.
 */
package com.wellebex.lightdb.security;

import com.wellebex.lightdb.utils.TaEncryptUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class ConfigPasswordEncryptor {
    public static final String ENCRYPT_PASSWORD_END_SYMBOL = "===";
    /**
     * Left as "" until a call finds a password to encrypt. It is then set to "SM" or to the
     * configured algorithm, and other code reading it sees the last value written.
     */
    public static String ENCRYPT_ALGORITHM = "";

    static Logger logger = LoggerFactory.getLogger(ConfigPasswordEncryptor.class);

    public void encryptPwd() throws ConfigurationException, IOException {
        try {
            File configFile = null;
            try {
                // Spring throws FileNotFoundException when the classpath resource cannot be
                // resolved to a file on disk. The catch below handles that case with a warning and
                // an early return.
                configFile = ResourceUtils.getFile("classpath:jrescloud.properties");
                if (!configFile.exists()) {
                    return;
                }
            } catch (Exception e) {
                // 客户端可能不存在配置文件
                logger.warn("找不到文件classpath:jrescloud.properties,如果不是服务端,请忽略本警告!");
                return;
            }

            // Insertion order follows the file. If a key appears twice, the later line's value
            // replaces the earlier one.
            Map<String, String> pwds = new LinkedHashMap<>();
            // Stays null when no encrypt.algorithm line exists. The default is then applied after
            // the scan.
            String encryptAlgorithm = null;
            try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
                String lineContent = null;
                while ((lineContent = reader.readLine()) != null) {
                    // Only lines whose first character is '#' count as comments here.
                    if (lineContent.startsWith("#")) {
                        continue;
                    }

                    // 密码相关的配置
                    if (((lineContent.startsWith("ta.sharding") && lineContent.contains("password"))
                        || (lineContent.startsWith("sftp.ta") && lineContent.contains("password"))
                        || (lineContent.startsWith("hsta.sftp.fileSftps") && lineContent.contains("password"))
                        || (lineContent.startsWith("hsta.excelExportSFTPPasswd"))
                        || (lineContent.startsWith("sharding.jdbc.datasource") && lineContent.contains("password"))
                        || (lineContent.startsWith("dyn.spring.datasources") && lineContent.contains("password"))
                        || (lineContent.startsWith("hsta.sftp.fileSftps") && lineContent.contains("password"))
                        || (lineContent.contains("spring.redis.password"))
                        || (lineContent.contains("jdbc.password"))
                        || (lineContent.contains("spring.data.mongodb.password"))
                        || (lineContent.contains("spring.rabbitmq.password"))
                        || (lineContent.contains("rpc.registry.password")))
                        && !lineContent.endsWith(ENCRYPT_PASSWORD_END_SYMBOL)) {
                        // The key is everything before the first '=' with surrounding spaces
                        // trimmed. For "jdbc.password = abc" the key is "jdbc.password" and the
                        // value is "abc".
                        final String pwdKey = lineContent.substring(0, lineContent.indexOf("=")).trim();
                        // stripStart with a null strip set removes only leading whitespace, so any
                        // trailing spaces stay part of the password.
                        final String pwdVal = StringUtils.stripStart(lineContent.substring(lineContent.indexOf("=") + 1), null);
                        // 已经被加密的密码不再处理
                        if (!pwdVal.startsWith("ENC(")) {
                            pwds.put(pwdKey, pwdVal);
                        }
                    } else if (lineContent.startsWith("encrypt.algorithm")) {
                        // This branch is reached only by lines that did not match a password rule.
                        // The raw text after '=' is kept and trimmed later; " sm4" becomes "SM4".
                        encryptAlgorithm = lineContent.substring(lineContent.indexOf("=") + 1);
                    }
                }
            }
            // With nothing to encrypt, the file is never opened for writing and ENCRYPT_ALGORITHM
            // keeps its previous value.
            if (pwds.size() == 0) {
                return;
            }

            ENCRYPT_ALGORITHM = "SM";
            if (StringUtils.isNotBlank(encryptAlgorithm)) {
                ENCRYPT_ALGORITHM = encryptAlgorithm.trim().toUpperCase();
            }

            PropertiesConfiguration config = new PropertiesConfiguration(configFile.getAbsolutePath());
            // With auto-save on, Commons Configuration saves the file after each setProperty, so
            // every key is persisted as it is replaced.
            config.setAutoSave(true);
            for (Map.Entry<String, String> pwd : pwds.entrySet()) {
                // The stored form is "ENC(" + ciphertext + "===)". The "ENC(" prefix is what the
                // scan above checks on later runs.
                config.setProperty(pwd.getKey(),
                    "ENC(" + TaEncryptUtil.encrypt(pwd.getValue(), ENCRYPT_ALGORITHM) + "===)");
            }

        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is wrapped as unchecked. Other IOException and
            // ConfigurationException errors reach the caller as declared.
            throw new RuntimeException(e);
        }
    }

}
