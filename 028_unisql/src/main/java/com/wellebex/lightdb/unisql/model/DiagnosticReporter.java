/*
 * Keeps a list of registered collectors, each of which names a type and supplies a map of data. It
 * also reports whether debug logging is on for this class's logger.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 诊断信息上报：收集器在此登记，诊断数据按收集器类型汇总
 */
public class DiagnosticReporter {
    private static final Logger logger = LoggerFactory.getLogger(DiagnosticReporter.class);

    /**
     * CopyOnWriteArrayList lets registration run alongside iteration without locking, at the cost
     * of copying the array on each add.
     */
    private final List<DiagnosticCollector> collectors = new CopyOnWriteArrayList<>();

    public interface DiagnosticCollector {
        String getType();

        Map<String, Object> getDiagnosticData();
    }

    /**
     * This is static, so the answer follows the SLF4J logger level rather than any instance.
     */
    public static boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public void registerCollector(DiagnosticCollector collector) {
        collectors.add(collector);
    }
}
