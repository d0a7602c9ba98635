/*
 * Declares the JNI entry points that Unisql forwards to; every method is static native, so all
 * behavior lives in a native library that must be loaded before the first call, or the JVM throws
 * UnsatisfiedLinkError.
 */
package com.wellebex.lightdb.unisql.golang;

public class UnisqlJNI {
    /**
     * With default JNI lookup, each symbol name is built from the package, class and method name,
     * so renaming any of them breaks binding unless the library registers its natives explicitly.
     */
    public final static native java.lang.String UnisqlInit(java.lang.String options);

    public final static native java.lang.String UnisqlGetDqlByDml(java.lang.String jsonParameter);

    public final static native java.lang.String UnisqlCheckIterationVersion(java.lang.String version);

    public final static native java.lang.String UnisqlInitTableMetas(java.lang.String jsonParameter);

    public final static native java.lang.String UnisqlInitTableColumnMetas(java.lang.String jsonParameter);

    public final static native void UnisqlSetParamInt(java.lang.String paramName, int paramValue);

    public final static native void UnisqlSetParamStr(java.lang.String paramName, java.lang.String paramValue);

    public final static native void UnisqlSetParamBool(java.lang.String paramName, boolean unisqlBool);

    public final static native void UnisqlSetSessionParamStr(java.lang.String paramName, java.lang.String paramValue, long sessionId);

    public final static native java.lang.String UnisqlParamStr(java.lang.String name, long sessionId);

    public final static native java.lang.String UnisqlGetTableName(java.lang.String encodedParam);

    public final static native java.lang.String UnisqlParseSimpleStatement(java.lang.String sourceSql);

    public final static native java.lang.String UnisqlParseSimpleStatementInfo(java.lang.String sourceSql);

    /**
     * Returns a long that the session-taking methods accept; nothing on the Java side validates or
     * tracks it.
     */
    public final static native long UnisqlCreateSession();

    public final static native void UnisqlFreeSession(long sessionId);

    public final static native java.lang.String UnisqlVersion();

    public final static native byte[] UnisqlTransformInternel(byte[] byteArray);

    public final static native java.lang.String UnisqlIdentifySQLType(java.lang.String encodedParam);

    /**
     * The modifier order differs from the declarations above, but final native static means the
     * same as final static native.
     */
    public final native static java.lang.String UnisqlCheckCompatibleScanSql(java.lang.String encodedParam);

    public final native static java.lang.String UnisqlParseCliCmd(byte[] byteArray);

    public final native static java.lang.String UnisqlGetSupportSourceDbList();

    public final native static java.lang.String UnisqlGetSupportTargetDbList();

    public final native static java.lang.String UnisqlGetDefaultVersion(java.lang.String dbtype);

    public final native static java.lang.String UnisqlGetSupportVersion(java.lang.String dbtype);
}
