/*
 * Provides the single entry point that picks a conversion strategy for one DDL pair and runs it.
 * executeTransCreateObject turns the ddlType into a strategy code and gets an AbstractCreateObject
 * for that code from CreateDdlObjectFactory. It then loads the DDL, transformer and importer into
 * that object and calls createObject.
 */
package com.wellebex.lightdb.core.strategy;

import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.StrategyUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateObjectContextStrategy {

    static final Logger log = LoggerFactory.getLogger(CreateObjectContextStrategy.class);

    /**
     * The holder class loads on the first getInstance call, so JVM class initialisation creates
     * INSTANCE only once.
     */
    private static class SingletonHolder{
        private final static CreateObjectContextStrategy INSTANCE = new CreateObjectContextStrategy();
    }

    private CreateObjectContextStrategy(){}

    public static CreateObjectContextStrategy getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建策略执行入口
     */
    public void executeTransCreateObject(KeyValuePair ddl, EtlTransformer etlTransformer, TargetImporter targetImporter, String ddlType){

        // Code 1 is the default, which PurposeEnum pairs with NoneTransCreateObject. Procedures,
        // functions and unmatched types keep it; only views get their code from StrategyUtils.
        int code = 1;
        switch (ddlType){
            case "VIEW":
                code = StrategyUtils.getCreateViewTypeCode(ddl);
                if (log.isDebugEnabled()) {
                    log.debug("DdlType:VIEW");
                }
                break;
            case "PROCEDURE":
                if (log.isDebugEnabled()) {
                    log.debug("DdlType:PROCEDURE");
                }
                break;
            case "FUNCTION":
                if (log.isDebugEnabled()) {
                    log.debug("DdlType:FUNCTION");
                }
                break;
            default:
                if (log.isDebugEnabled()) {
                    log.debug("default");
                }
                break;
        }

        AbstractCreateObject abstractCreateObject = CreateDdlObjectFactory.getConcreteCreateObject(code);

        if (log.isDebugEnabled()) {
            log.debug("code is:{},abstractCreateObject is:{}", code, abstractCreateObject);
        }

        // createObject reads these three fields, so they must be set before it is called.
        abstractCreateObject.setSqlDDL(ddl);
        abstractCreateObject.setEtlTransformer(etlTransformer);
        abstractCreateObject.setTargetImporter(targetImporter);
        abstractCreateObject.createObject(ddlType);
    }

}
