/*
 * Serves /getTargetShardDb, which maps a sharding value to a data source name through
 * ShardingUtil, then returns that data source's configuration from DynamicDataSourceConfig in a
 * ResultModel.
 */
package com.wellebex.lightdb.rest;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig.DataSource;
import com.wellebex.lightdb.datasource.util.ShardingUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class EnvController {
    @Autowired
    private DynamicDataSourceConfig config;

    @RequestMapping("/getTargetShardDb")
    @ResponseBody
    public ResultModel<DataSource> getTargetShardDb(String id) {
        try {
            String dataSourceName = ShardingUtil.getDataSourceByShardingValue(id);
            DataSource dataSource = config.getConfigDSByName(dataSourceName);
            return new ResultModel(dataSource);
        } catch (TaException e) {
            // A TaException from either lookup becomes an error ResultModel with its code and
            // error info; other exceptions propagate.
            return new ResultModel(e.getCode(), e.getErrorInfo());
        }
    }
}
