/*
 * Looks up error message text by code from properties that are loaded once, on first use, from
 * every errorCode.properties on the classpath, read as UTF-8. When several files define the same
 * code, the file loaded last wins. It also offers a check that no two ErrorEnums constants share a
 * code.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.metadata.err.ErrorEnums;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Error messages by error code, read from every classpath errorCode.properties; the code itself
 * stands in for a message that is not defined.
 */
public class ErrorUtils {

    private static final Logger logger = LoggerFactory.getLogger(ErrorUtils.class);

    private static volatile Properties messages;

    private ErrorUtils() {
    }

    private static Properties messages() {
        // Double-checked locking: the volatile field makes the filled Properties visible to other
        // threads, and the second check inside the lock keeps two threads from loading it twice.
        if (messages == null) {
            synchronized (ErrorUtils.class) {
                if (messages == null) {
                    Properties props = new Properties();
                    try {
                        for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath*:errorCode.properties")) {
                            try (InputStream in = resource.getInputStream()) {
                                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                            }
                        }
                    } catch (IOException e) {
                        // A read failure is only logged. Whatever was loaded so far is kept for
                        // good, and codes missing from it fall back to the code itself, with no
                        // retry.
                        logger.warn("读取errorCode.properties失败", e);
                    }
                    messages = props;
                }
            }
        }
        return messages;
    }

    public static String getMsg(String code) {
        return messages().getProperty(code, code);
    }

    public static String getMsg(String code, Object[] args) {
        String msg = messages().getProperty(code);
        if (msg == null) {
            return code;
        }
        // MessageFormat fills {0}, {1} and so on from args; for example, the text '{0} missing'
        // with args {"port"} gives 'port missing'.
        return MessageFormat.format(msg, args);
    }

    /**
     * Fails when two ErrorEnums share one error code.
     */
    public static void checkErrorCodeDuplicate() {
        Map<String, ErrorEnums> seen = new HashMap<>();
        for (ErrorEnums e : ErrorEnums.values()) {
            // put returns the constant stored earlier under the same code, which finds a repeat
            // without a separate lookup.
            ErrorEnums other = seen.put(e.getErrorCode(), e);
            if (other != null) {
                throw new IllegalStateException("错误号" + e.getErrorCode() + "重复定义: " + other + ", " + e);
            }
        }
    }
}
