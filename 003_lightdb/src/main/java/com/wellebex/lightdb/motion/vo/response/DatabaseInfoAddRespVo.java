/*
 * Response body for a create call, carrying only the generated database id that post returns.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 新增数据库信息返回信息
 */
@ApiModel("新增数据库信息返回信息")
public class DatabaseInfoAddRespVo {

    @ApiModelProperty("数据库id")
    private String databaseId;

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }
}
