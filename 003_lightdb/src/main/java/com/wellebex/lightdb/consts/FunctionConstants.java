/*
 * String keys for object transfer tasks (tables and their keys, constraints, indexes and data,
 * plus synonyms, types, sequences, views, triggers, packages, procedures and functions) and for
 * compare tasks. Each value is its constant name in lower case with the underscores removed, so no
 * two keys are the same.
 */
package com.wellebex.lightdb.consts;

public class FunctionConstants {
    public static final String TRANSFER_TABLE = "transfertable";

    public static final String TRANSFER_TABLE_FK = "transfertablefk";

    public static final String TRANSFER_TABLE_PK = "transfertablepk";

    /**
     * Worked case: TRANSFER_TABLE_CHECK_CONSTRAINTS becomes "transfertablecheckconstraints".
     */
    public static final String TRANSFER_TABLE_CHECK_CONSTRAINTS = "transfertablecheckconstraints";

    public static final String TRANSFER_INDEX = "transferindex";

    public static final String TRANSFER_TABLE_DATA = "transfertabledata";

    public static final String TRANSFER_SYNONYM = "transfersynonym";

    public static final String TRANSFER_TYPE = "transfertype";

    public static final String TRANSFER_SEQUENCE = "transfersequence";

    public static final String TRANSFER_VIEW = "transferview";

    public static final String TRANSFER_TRIGGER = "transfertrigger";

    public static final String TRANSFER_PACKAGE = "transferpackage";

    public static final String TRANSFER_PROCEDURE = "transferprocedure";

    public static final String TRANSFER_FUNCTION = "transferfunction";

    /**
     * The compare keys follow the same rule, e.g. TYPE_COUNT_COMPARE becomes "typecountcompare".
     */
    public static final String TABLE_COMPARE = "tablecompare";

    public static final String TABLE_DATA_COMPARE = "tabledatacompare";

    public static final String TYPE_COUNT_COMPARE = "typecountcompare";

    /**
     * sql校验的结果表
     */
    public static final String COMPARE_SQL_RESULT = "comparesqlresult";

}
