/*
 * REST endpoints that read, list, create, test, update and delete stored database connection
 * records, each delegating to DatabaseInfoService and wrapping the outcome in a Result. Spring
 * registers this controller only when the property etl.global.runModel equals "1". Request VOs are
 * copied into DataBaseInfoEntity with BeanCopyUtil before they reach the service, and entities are
 * copied back into response VOs. The write endpoints report success when the service returns a
 * positive count and failure otherwise.
 */
package com.wellebex.lightdb.motion.controller;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.entity.DataBaseInfoEntity;
import com.wellebex.lightdb.motion.enums.NoticeEnum;
import com.wellebex.lightdb.motion.service.DatabaseInfoService;
import com.wellebex.lightdb.motion.vo.request.DatabaseInfoAddReqVo;
import com.wellebex.lightdb.motion.vo.request.DatabaseInfoQueryReqVo;
import com.wellebex.lightdb.motion.vo.request.DatabaseInfoUpdateReqVo;
import com.wellebex.lightdb.motion.vo.response.DatabaseInfoAddRespVo;
import com.wellebex.lightdb.motion.vo.response.DatabaseInfoRespVo;
import com.wellebex.lightdb.utils.BeanCopyUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/databaseinfo")
@Api(tags = "数据库")
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class DatabaseInfoController {

    @Autowired
    private DatabaseInfoService databaseInfoService;

    /**
     * databaseId has no annotation, so Spring binds it from a request parameter of that name
     * rather than from the JSON body, and it is null when that parameter is absent.
     */
    @RequestMapping(value = "/selectbyid", method = RequestMethod.POST)
    @ApiOperation("查询数据库信息")
    public Result<DatabaseInfoRespVo> selectById(String databaseId) {
        DataBaseInfoEntity databaseInfoEntity = databaseInfoService.get(databaseId);
        DatabaseInfoRespVo databaseInfoRespVo = BeanCopyUtil.copy(databaseInfoEntity, DatabaseInfoRespVo.class);
        return Result.success(databaseInfoRespVo);
    }

    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ApiOperation("删除数据库信息")
    public Result delete(String databaseId) {
        int result = databaseInfoService.delete(databaseId);
        // A result of 0 is reported as failure, and so is any negative value.
        if (result > 0) {
            return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
        }
        return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }

    @RequestMapping(value = "/add", method = RequestMethod.POST)
    @ApiOperation("新增数据库信息")
    public Result<DatabaseInfoAddRespVo> add(@RequestBody @Valid DatabaseInfoAddReqVo databaseInfoAddReqVo) {
        String connectionName = databaseInfoAddReqVo.getConnectName();
        //判断是否存在重复的连接名
        if (databaseInfoService.getConnectionConfig(connectionName)) {
            return Result.fail("已经存在连接名,请更改连接名信息");
        }
        DataBaseInfoEntity dataBaseInfoEntity = BeanCopyUtil.copy(databaseInfoAddReqVo, DataBaseInfoEntity.class);
        // The string returned by post is sent back to the client as databaseId.
        String result = databaseInfoService.post(dataBaseInfoEntity);
        DatabaseInfoAddRespVo databaseInfoAddRespVo = new DatabaseInfoAddRespVo();
        databaseInfoAddRespVo.setDatabaseId(result);
        return Result.successWithDataAndMessage(databaseInfoAddRespVo, NoticeEnum.HANDLER_SUCCESS.getMessage());
    }

    @RequestMapping(value = "/checkdatabaseconnection", method = RequestMethod.POST)
    @ApiOperation("检测数据库是否可连接")
    public Result checkDataBaseConnection(@RequestBody @Valid DatabaseInfoAddReqVo databaseInfoAddReqVo) {
        DataBaseInfoEntity dataBaseInfoEntity = BeanCopyUtil.copy(databaseInfoAddReqVo, DataBaseInfoEntity.class);
        // The return value is ignored, so the endpoint reports success whenever this call returns
        // normally. A failed connection only reaches the client if it surfaces as an exception.
        databaseInfoService.getDataBaseConnection(dataBaseInfoEntity);
        return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    @ApiOperation("更新数据库信息")
    public Result update(@RequestBody DatabaseInfoUpdateReqVo databaseInfoUpdateReqVo) {
        // Unlike add, this body has no @Valid, so no bean validation runs before the copy.
        DataBaseInfoEntity dataBaseInfoEntity = BeanCopyUtil.copy(databaseInfoUpdateReqVo, DataBaseInfoEntity.class);
        int result = databaseInfoService.put(dataBaseInfoEntity);
        if (result > 0) {
            return Result.success(NoticeEnum.HANDLER_SUCCESS.getMessage());
        }
        return Result.fail(NoticeEnum.HANDLER_FAILED.getMessage());
    }

    @RequestMapping(value = "/selectlist", method = RequestMethod.POST)
    @ApiOperation("查询数据库信息列表")
    public Result<PageInfo<DatabaseInfoRespVo>> getDatabaseInfoById(@RequestBody DatabaseInfoQueryReqVo databaseInfoQueryReqVo) {
        // The service does the paging and filtering from the body fields, and the controller
        // returns its PageInfo unchanged.
        PageInfo<DatabaseInfoRespVo> pageInfo = databaseInfoService.getList(databaseInfoQueryReqVo);
        return Result.success(pageInfo);
    }

}
