/*
 * Stand-in for the maker's framework class com.wellebex.jrescloud.trace.util.TraceAdapterUtil (not served
 * anywhere): gives the trace id of the call the current thread serves. Here the trace id is the one the
 * thread's SLF4J MDC holds under "traceId". Only the members the code uses.
 */
package com.wellebex.jrescloud.trace.util;

import org.slf4j.MDC;

public final class TraceAdapterUtil {

    public static final String TRACE_ID_KEY = "traceId";

    private TraceAdapterUtil() {
    }

    public static String getCurrentTraceId() {
        return MDC.get(TRACE_ID_KEY);
    }
}
