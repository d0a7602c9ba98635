/*
 * Request body naming the database to delete and whether deletion is forced.
 */
package com.wellebex.lightdb.motion.vo.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("删除数据库信息对象")
public class DatabaseInfoDeleteReqVo {

    @ApiModelProperty("数据库id")
    private String databaseId;

    /**
     * Defaults to true, so a request without this field asks for forced deletion.
     */
    @ApiModelProperty("是否强制删除")
    private boolean forceDelete = true;

    public String getDatabaseId() {
        return databaseId;
    }

    public boolean isForceDelete() {
        return forceDelete;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    public void setForceDelete(boolean forceDelete) {
        this.forceDelete = forceDelete;
    }
}
