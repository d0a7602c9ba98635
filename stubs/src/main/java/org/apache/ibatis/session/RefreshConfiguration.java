/*
 * Stand-in for a vendor-patched MyBatis class org.apache.ibatis.session.RefreshConfiguration (not served):
 * behaves as its served parent Configuration; carries the per-thread key case format that
 * org.apache.ibatis.reflection.wrapper.CustomWrapper (part 001) reads.
 */
package org.apache.ibatis.session;

public class RefreshConfiguration extends Configuration {

    public enum CaseFormat {
        LOWER, UPPER, TRIM_PREFIX_CAMEL, CAMEL
    }

    public static final ThreadLocal<CaseFormat> useCamelCaseMapping = new ThreadLocal<>();

    public RefreshConfiguration() {
        super();
    }
}
