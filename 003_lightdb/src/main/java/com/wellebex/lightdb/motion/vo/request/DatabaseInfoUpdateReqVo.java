/*
 * Update request that inherits every add-request field and adds the id of the stored database row
 * to change.
 */
package com.wellebex.lightdb.motion.vo.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 更新数据库信息对象：新增对象的字段加上数据库id
 */
@ApiModel("更新数据库信息对象")
public class DatabaseInfoUpdateReqVo extends DatabaseInfoAddReqVo {

    @ApiModelProperty("数据库id")
    private String databaseId;

    public String getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }
}
