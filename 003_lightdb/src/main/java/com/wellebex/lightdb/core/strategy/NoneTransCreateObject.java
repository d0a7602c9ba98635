/*
 * Applies no dialect transform. Instead it rewrites the DDL with dictionary rules that
 * StrategyUtils looks up by ddlType.
 */
package com.wellebex.lightdb.core.strategy;

import com.wellebex.lightdb.utils.StrategyUtils;

import java.util.List;

import org.apache.commons.lang3.tuple.Triple;

public class NoneTransCreateObject extends AbstractCreateObject {

    @Override
    boolean isNeedReplaceWithExpression() {
        return true;
    }

    /**
     * 字典表实现
     */
    @Override
    public String replaceWithExpression(String ddlType, String sqlDDL) {

        if (log.isDebugEnabled()) {
            log.debug("======NoneTransCreateObject  is !!!!!=======");
        }

        // An empty ddlType skips the dictionary lookup and returns the text unchanged.
        if("".equals(ddlType)){
            return sqlDDL;
        }

        String transResult = sqlDDL;

        List<Triple<String, String, String>> list = StrategyUtils.getDictionary(ddlType);

        // Rules are applied in list order, each on the output of the one before. An earlier
        // replacement can therefore change what later patterns match.
        for(Triple<String, String, String> triple : list){
            transResult = StrategyUtils.regexReplace(transResult, triple.getLeft(), triple.getMiddle(), triple.getRight());
        }
        
        return transResult;
    }
}
