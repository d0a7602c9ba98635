package com.wellebex.lightdb.core.transformer;

/**
 * ETL转换器扩展
 * 
 */
public interface EtlTransformer {

    /**
     * 双写SQL转换
     * 
     * @param sql
     * @return
     */
    default String doubleTransfom(final String sql) {
        // Every default returns an empty string rather than the input, so an implementor that does
        // not override a method yields empty output for that kind of statement.
        return "";
    }

    /**
     * DDL为表结构转换
     * 
     * @param ddl
     * @return
     */
    default String transformTableDdl(String ddl) throws Exception {
        // Returns empty text, not the input DDL; callers that run the result must expect an empty
        // statement when this is not overridden.
        return "";
    }

    /**
     * DDL为索引转换
     * 
     * @param ddl
     * @return
     */
    default String transformIndexDdl(String ddl) throws Exception {
        return "";
    }

    /**
     * DDL为SEQUENCE转换
     * 
     * @param ddl
     * @return
     */
    default String transformSequenceDdl(String ddl) {
        return "";
    }

    /**
     * DDL为视图转换
     * 
     * @param ddl
     * @return
     */
    default String transformViewDdl(String ddl) {
        return "";
    }

    /**
     * ddl为存储过程转换
     * 
     * @param ddl
     * @return
     */
    default String transformProcedureDdl(String ddl) {
        return "";
    }

    /**
     * ddl为函数转换
     * 
     * @param ddl
     * @return
     */
    default String transformFunctionDdl(String ddl) {
        return "";
    }

    /**
     * ddl为触发器转换
     * 
     * @param ddl
     * @return
     */
    default String transformTriggerDdl(String ddl) {
        return "";
    }

    /**
     * ddl为包转换
     * 
     * @param ddl
     * @return
     */
    default String transformPackageDdl(String ddl) {
        return "";
    }

    /**
     * ddl为check约束转换
     * 
     * @param ddl
     * @return
     */
    default String transformCheckConstraintsDdl(String ddl) {
        // Default for all object kinds without a dedicated override is an empty string, never
        // null.
        return "";
    }

    /**
     * ddl为主键约束转换
     * 
     * @param ddl
     * @return
     */
    default String transformPrimaryKeyDdl(String ddl) throws Exception {
        return "";
    }

    /**
     * ddl为外键约束转换
     * 
     * @param ddl
     * @return
     */
    default String transformForeignKeyDdl(String ddl) {
        return "";
    }

    /**
     * ddl为同义词转换
     * 
     * @param ddl
     * @return
     */
    default String transformSynonymDdl(String ddl) {
        return "";
    }

    /**
     * ddl为类型转换
     * 
     * @param value
     * @return
     */
    default String transformTypeDdl(String value) {
        return "";
    }

    /**
     * 统一SQL解析
     * 
     * @param sql
     * @return
     */
    default String goParse(String sql) {
        // Other methods may delegate here; the default empty result then flows through them
        // unchanged.
        return "";
    }

    /**
     * druid SQL转换
     * 
     * @param sql
     * @return
     */
    default String druidTransform(String sql) {
        return "";
    }

    /**
     * 列对比, 需要根据不同类型对数值进行转化
     * 
     * @param columnName
     * @param source
     * @param target
     * @return
     */
    default String compareColumn(String columnName,
                                 String[] source,
                                 String[] target) {
        // An empty string here is distinct from the "SUCCESS" marker the concrete transformers
        // return when nothing differs.
        return "";
    }
}
