/*
 * Endpoints under /databaseinfo manage database connection settings: lookup by id, add with a
 * duplicate-name check, connection testing, update, delete and paged listing. Each method passes
 * straight to DatabaseInfoService and wraps the outcome with ResultModelFactory. Update and delete
 * share one helper that turns the service's integer count into a success or failure response.
 */
package com.wellebex.lightdb.comparison.controller;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.model.DataBaseInfoEntity;
import com.wellebex.lightdb.comparison.model.DatabaseInfoQueryReqVo;
import com.wellebex.lightdb.comparison.service.DatabaseInfoService;
import com.wellebex.lightdb.metadata.err.ErrorEnums;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping(value = "/databaseinfo")
public class DatabaseInfoController{

    @Autowired
    private DatabaseInfoService databaseInfoService;

    @RequestMapping(value = "/selectbyid", method = RequestMethod.POST)
    public ResultModel<DataBaseInfoEntity> selectById(String databaseId) {
        DataBaseInfoEntity databaseInfoEntity = databaseInfoService.get(databaseId);
        return ResultModelFactory.create(databaseInfoEntity);
    }

    /**
     * 删除数据库配置
     *
     * @param databaseId 数据库配置id
     * @return 操作结果
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    public ResultModel delete(String databaseId) {
        // The integer from the service decides the response in getResultModel: a positive value
        // means success, anything else means failure.
        int result = databaseInfoService.delete(databaseId);

        return getResultModel(result);
    }

    /**
     * 数据库连接配置
     */
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public ResultModel add(@RequestBody DataBaseInfoEntity databaseInfoAddReqVo) {

        String connectionName = databaseInfoAddReqVo.getConnectName();

        // 判断名称是否存在，如果存在，提示已经存在，不存在，则添加
        boolean isConnect = databaseInfoService.getConnectionConfig(connectionName);
        // A true result means the connection name is already used, so the request is rejected with
        // the insert error code and post is never called.
        if (isConnect) {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_INSERT.getErrorCode(), CompareConstants.CONNECTION_NAME_EXISTS);
        } else {
            databaseInfoService.post(databaseInfoAddReqVo);
        }

        // The response carries the request body object itself, not a record reloaded after saving.
        return ResultModelFactory.create(databaseInfoAddReqVo);
    }

    /**
     * 数据库连接测试
     */
    @RequestMapping(value = "/checkdatabaseconnection", method = RequestMethod.POST)
    public ResultModel checkDataBaseConnection(@RequestBody DataBaseInfoEntity databaseInfoAddReqVo) {

        // 判断是否数据库连接成功
        databaseInfoService.getDataBaseConnection(databaseInfoAddReqVo);

        // This success text is built only if getDataBaseConnection returns normally. If it throws,
        // this line is skipped.
        return ResultModelFactory.create(CompareConstants.CONNECTION_OPERATE_SUCCESS);
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public ResultModel update(@RequestBody DataBaseInfoEntity databaseInfoUpdateReqVo) {

        // Same count handling as delete, including the GENERAL_ERROR_UPDATE code when the count is
        // not positive.
        int result = databaseInfoService.put(databaseInfoUpdateReqVo);

        return getResultModel(result);
    }


    /**
     * 获取数据库配置列表
     *
     * @param databaseInfoQueryReqVo 查询条件
     * @return 分页结果
     */
    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    public ResultModel getDatabaseInfoById(@RequestBody DatabaseInfoQueryReqVo databaseInfoQueryReqVo) {

        // Paging and filters come from the request body, and the resulting PageInfo is wrapped as
        // is.
        PageInfo<DataBaseInfoEntity> pageInfo = databaseInfoService.getList(databaseInfoQueryReqVo);

        return ResultModelFactory.create(pageInfo);
    }

/**
     * 获取操作结果的 ResultModel
     *
     * @param result 操作结果，大于 0 表示成功
     * @return 操作结果的 ResultModel
     */
    private ResultModel getResultModel(int result) {
        // Only a count above zero is a success. For example, 1 returns CONNECTION_OPERATE_SUCCESS,
        // while 0 or a negative value returns CONNECTION_OPERATE_FAILED with the update error
        // code, for delete as well as update.
        if (result > 0) {
            return ResultModelFactory.create(CompareConstants.CONNECTION_OPERATE_SUCCESS);
        } else {
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_UPDATE.getErrorCode(), CompareConstants.CONNECTION_OPERATE_FAILED);
        }
    }

}
