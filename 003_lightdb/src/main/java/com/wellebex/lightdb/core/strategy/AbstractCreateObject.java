/*
 * Provides the template for converting and importing one view, procedure or function definition.
 * createObject reads the held DDL pair and reshapes its text by type. It then applies the druid,
 * unisql and dictionary-replacement steps that a subclass switches on through its flag overrides,
 * and hands the result to the target importer. All flags default to false, so the base class
 * performs no conversion itself. The DDL pair and the importer must be set before createObject
 * runs, and the transformer must be set too when a function rewrite or a transform step runs.
 */
package com.wellebex.lightdb.core.strategy;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.StrategyUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCreateObject implements BaseCreateObject {

    static final Logger log = LoggerFactory.getLogger(AbstractCreateObject.class);

    /**
     * 存放需要处理的sql语句
     */
    private KeyValuePair ddl;
    /**
     * 转换对象
     */
    private EtlTransformer transformer;
    /**
     *  导入对象
     */
    private TargetImporter targetImporter;


    @Override
    public void createObject(String ddlType) {

        if (log.isInfoEnabled()) {
            log.info("type is :{}", ddlType);
        }

        /**
         * sqlDDL:处理前的sql,处理后作为执行sql
         * objType：对象类型
         */
        String sqlDDL = getSqlDDL().getValue();

        if (log.isInfoEnabled()) {
            log.info("before result is:{}", sqlDDL);
        }

        // For an unmatched ddlType, objType stays empty and the text reaches the later steps
        // without the per-type split.
        String objType = "";

        // 以下处理基为通用
        switch (ddlType) {
            case "VIEW":
                objType = ObjectTypeEnum.VIEW.getName();
                if (log.isInfoEnabled()) {
                    log.info("view");
                }
                // Each known type is first reshaped by StrategyUtils using the Constants entry
                // that matches it.
                sqlDDL = StrategyUtils.getSplitDLLObjectByUnion(sqlDDL, Constants.VIEW);
                break;
            case "PROCEDURE":
                objType = ObjectTypeEnum.PROCEDURE.getName();
                if (log.isInfoEnabled()) {
                    log.info("procedure");
                }
                sqlDDL = StrategyUtils.getSplitDLLObjectByUnion(sqlDDL, Constants.PROCEDURE);
                break;
            case "FUNCTION":
                objType = ObjectTypeEnum.FUNCTION.getName();
                if (log.isInfoEnabled()) {
                    log.info("function");
                }
                sqlDDL = StrategyUtils.getSplitDLLObjectByUnion(sqlDDL, Constants.FUNCTION);
                // Only functions whose key the global context marks as needing transfer get the
                // transformer's function rewrite, and this runs before the druid and unisql steps.
                if (MotionEtlGlobalCtx.getInstance().needTransfer(ddl.getKey())) {
                    sqlDDL = transformer.transformFunctionDdl(sqlDDL);
                }
                break;
            default:
                if (log.isErrorEnabled()) {
                    log.error("ddlType not matched!");
                }
                break;
        }

        // The steps run in a fixed order: druid, then unisql, then dictionary replacement. Each
        // step takes the previous step's output.
        if (isNeedDruidTranse()) {
            if (log.isDebugEnabled()) {
                log.debug("isNeedDruidTranse now!!!");
            }
            sqlDDL = druidTrans(sqlDDL);
        }

        if (isNeedUnisqlTranse()) {
            if (log.isDebugEnabled()) {
                log.debug("isNeedUnisqlTranse now!!!");
            }
            sqlDDL = unisqlTrans(sqlDDL);
        }

        if (isNeedReplaceWithExpression()) {
            sqlDDL = replaceWithExpression(ddlType, sqlDDL);
        }

        // The importer receives the original pair together with the converted text.
        transExecute(objType, getSqlDDL(), sqlDDL);
    }

    protected void setSqlDDL(KeyValuePair sqlDDL) {
        this.ddl = sqlDDL;
    }

    public void setEtlTransformer(EtlTransformer etlTransformer) {
        this.transformer = etlTransformer;
    }

    public void setTargetImporter(TargetImporter targetImporter) {
        this.targetImporter = targetImporter;
    }

    protected KeyValuePair getSqlDDL() {
        return this.ddl;
    }

    protected EtlTransformer getEtlTransformer(){
        return this.transformer;
    }

    protected TargetImporter getTargetImporter(){
        return this.targetImporter;
    }

    /**
     * These package-private hooks are overridden only by subclasses in this package.
     */
    void transExecute(String objType, KeyValuePair ddl, String result) {
        getTargetImporter().execute(objType, ddl, result);
    }

    boolean isNeedDruidTranse() {
        return false;
    }

    boolean isNeedUnisqlTranse() {
        return false;
    }

    boolean isNeedReplaceWithExpression() {
        return false;
    }
}
