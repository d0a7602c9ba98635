/*
 * Query filter for the database list that combines host, type and connection-name criteria with
 * the paging fields inherited from PageQueryBean.
 */
package com.wellebex.lightdb.motion.vo.request;

import com.wellebex.lightdb.motion.base.PageQueryBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("数据库信息查询条件对象")
public class DatabaseInfoQueryReqVo extends PageQueryBean {

    /**
     * A null value means the request set no host criterion.
     */
    @ApiModelProperty("数据库ip")
    private String databaseHost;

    @ApiModelProperty("数据库类型")
    private String databaseType;

    @ApiModelProperty("数据库连接名")
    private String connectName;

    public String getDatabaseHost() {
        return databaseHost;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public String getConnectName() {
        return connectName;
    }

    public void setDatabaseHost(String databaseHost) {
        this.databaseHost = databaseHost;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }
}
