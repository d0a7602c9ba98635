/*
 * Static facade over the native conversion library: each public method passes its arguments
 * unchanged to the same-named native method in UnisqlJNI and returns its result, with no
 * validation, caching or error handling of its own. Strings, byte arrays, ints, booleans and longs
 * go through as given, so null handling and any exceptions are whatever the native side does.
 * Calls work only once the native library behind UnisqlJNI has been loaded.
 */
package com.wellebex.lightdb.unisql.golang;

public class Unisql {
    public static java.lang.String UnisqlInit(java.lang.String options) {
        return UnisqlJNI.UnisqlInit(options);
    }

    public static java.lang.String UnisqlGetDqlByDml(java.lang.String jsonParameter) {
        return UnisqlJNI.UnisqlGetDqlByDml(jsonParameter);
    }

    public static java.lang.String UnisqlCheckIterationVersion(java.lang.String version) {
        return UnisqlJNI.UnisqlCheckIterationVersion(version);
    }

    public static java.lang.String UnisqlInitTableMetas(java.lang.String jsonParameter) {
        return UnisqlJNI.UnisqlInitTableMetas(jsonParameter);
    }

    public static java.lang.String UnisqlInitTableColumnMetas(java.lang.String jsonParameter) {
    return UnisqlJNI.UnisqlInitTableColumnMetas(jsonParameter);
  }

    /**
     * The three SetParam methods carry no session ID and return nothing, so the Java side gets no
     * confirmation that a name or value was accepted.
     */
    public static void UnisqlSetParamInt(java.lang.String paramName, int paramValue) {
        UnisqlJNI.UnisqlSetParamInt(paramName, paramValue);
    }

    public static void UnisqlSetParamStr(java.lang.String paramName, java.lang.String paramValue) {
        UnisqlJNI.UnisqlSetParamStr(paramName, paramValue);
    }

    public static void UnisqlSetParamBool(java.lang.String paramName, boolean unisqlBool) {
        UnisqlJNI.UnisqlSetParamBool(paramName, unisqlBool);
    }

    /**
     * Unlike the SetParam methods, this and UnisqlParamStr take a session ID, the same long type
     * that UnisqlCreateSession returns and UnisqlFreeSession takes.
     */
    public static void UnisqlSetSessionParamStr(java.lang.String paramName, java.lang.String paramValue, long sessionId) {
        UnisqlJNI.UnisqlSetSessionParamStr(paramName, paramValue, sessionId);
    }

    public static java.lang.String UnisqlParamStr(java.lang.String name, long sessionId) {
        return UnisqlJNI.UnisqlParamStr(name, sessionId);
    }

    public static java.lang.String UnisqlGetTableName(java.lang.String encodedParam) {
        return UnisqlJNI.UnisqlGetTableName(encodedParam);
    }

    public static java.lang.String UnisqlParseSimpleStatement(java.lang.String sourceSql) {
        return UnisqlJNI.UnisqlParseSimpleStatement(sourceSql);
    }

    public static java.lang.String UnisqlParseSimpleStatementInfo(java.lang.String sourceSql) {
        return UnisqlJNI.UnisqlParseSimpleStatementInfo(sourceSql);
    }

    /**
     * The returned long is passed straight through; this class keeps no record of open sessions,
     * so pairing each create with UnisqlFreeSession rests with the callers.
     */
    public static long UnisqlCreateSession() {
        return UnisqlJNI.UnisqlCreateSession();
    }

    public static void UnisqlFreeSession(long sessionId) {
        UnisqlJNI.UnisqlFreeSession(sessionId);
    }

    public static java.lang.String UnisqlVersion() {
        return UnisqlJNI.UnisqlVersion();
    }

    /**
     * Works on raw bytes in both directions; any text encoding of the input and output is up to
     * the caller.
     */
    public static byte[] UnisqlTransformInternel(byte[] byteArray) {
        return UnisqlJNI.UnisqlTransformInternel(byteArray);
    }

    public static java.lang.String UnisqlIdentifySQLType(java.lang.String encodedParam) {
        return UnisqlJNI.UnisqlIdentifySQLType(encodedParam);
    }

    public static java.lang.String UnisqlCheckCompatibleScanSql(java.lang.String encodedParam) {
        return UnisqlJNI.UnisqlCheckCompatibleScanSql(encodedParam);
    }

    public static java.lang.String UnisqlParseCliCmd(byte[] byteArray) {
        return UnisqlJNI.UnisqlParseCliCmd(byteArray);
    }

    public static java.lang.String UnisqlGetSupportSourceDbList() {
        return UnisqlJNI.UnisqlGetSupportSourceDbList();
    }

    public static java.lang.String UnisqlGetSupportTargetDbList() {
        return UnisqlJNI.UnisqlGetSupportTargetDbList();
    }

    public static java.lang.String UnisqlGetDefaultVersion(java.lang.String dbtype) {
        return UnisqlJNI.UnisqlGetDefaultVersion(dbtype);
    }

    public static java.lang.String UnisqlGetSupportVersion(java.lang.String dbtype) {
        return UnisqlJNI.UnisqlGetSupportVersion(dbtype);
    }
}
