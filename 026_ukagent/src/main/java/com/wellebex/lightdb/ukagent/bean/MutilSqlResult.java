/*
 * Wraps a list of per-statement SqlResult values and answers aggregate questions about it: whether
 * any statement succeeded, whether all did, or whether all did and each changed rows.
 */
package com.wellebex.lightdb.ukagent.bean;

import java.util.List;

public class MutilSqlResult {
    List<SqlResult> sqlResultList;

    /**
     * Leaves the list null, so the checks below throw NullPointerException until a list is set.
     */
    public MutilSqlResult(){}
    public MutilSqlResult(List<SqlResult> sqlResultList){
        this.sqlResultList = sqlResultList;
    }

    public List<SqlResult> getSqlResultList() {
        return sqlResultList;
    }

    public void setSqlResultList(List<SqlResult> sqlResultList) {
        this.sqlResultList = sqlResultList;
    }

    /**
     * An empty list gives false.
     */
    public Boolean isAnySuccess(){
        for(SqlResult r: sqlResultList){
            if(r.isSuccess()){
                return true;
            }
        }
        return false;
    }

    /**
     * An update count of zero or less counts as failure, so a successful statement that touched no
     * rows makes this false; an empty list gives true.
     */
    public Boolean isAllSuccessAndChangeData(){
        for(SqlResult r: sqlResultList){
            if(!r.isSuccess() || r.getUpdateCount() <= 0){
                return false;
            }
        }
        return true;
    }

    public Boolean isAllSuccess(){
        for(SqlResult r: sqlResultList){
            if(!r.isSuccess()){
                return false;
            }
        }
        return true;
    }

}
