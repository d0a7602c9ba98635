/*
 * Manages data source records. Create and update both go through getDataBaseConnection first. That
 * method builds a JDBC URL from a template chosen by database type plus the host, port and
 * database name, writes it onto the entity, and throws if MultiJdbcUtils cannot connect with the
 * given user and password. So a record is only written after a successful connection check, and
 * the URL stored always comes from the current host, port and name. Delete is a soft delete that
 * flips isDeleted to "1". The list uses PageHelper for paging.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.comparison.dao.DataBaseInfoEntityMapper;
import com.wellebex.lightdb.comparison.enums.DataBaseUrlEnum;
import com.wellebex.lightdb.comparison.model.DataBaseInfoEntity;
import com.wellebex.lightdb.comparison.model.DatabaseInfoQueryReqVo;
import com.wellebex.lightdb.comparison.service.DatabaseInfoService;
import com.wellebex.lightdb.comparison.util.BeanCopyUtil;
import com.wellebex.lightdb.comparison.util.idworker.IdUtil;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.unisql.utils.MultiJdbcUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DatabaseInfoServiceImpl implements DatabaseInfoService {
    @Autowired
    private DataBaseInfoEntityMapper databaseInfoEntityMapper;

    @Override
    public DataBaseInfoEntity get(String databaseId) {
        return databaseInfoEntityMapper.selectByPrimaryKey(databaseId);
    }

    @Override
    public String post(DataBaseInfoEntity dataBaseInfoEntity) {
        // 1.判断是否能获得连接
        getDataBaseConnection(dataBaseInfoEntity);

        // 2.补全databaseUrl
        dataBaseInfoEntity.setDatabaseUrl(dataBaseInfoEntity.getDatabaseUrl());

        // 3.保存到db
        dataBaseInfoEntity.setDatabaseId(IdUtil.nextId());
        // New records start with isDeleted "0"; delete sets "1" instead of removing the row.
        dataBaseInfoEntity.setIsDeleted("0");

        databaseInfoEntityMapper.insertSelective(dataBaseInfoEntity);
        // The id is generated by IdUtil before the insert, so it is returned without reading the
        // row back.
        return dataBaseInfoEntity.getDatabaseId();

    }

    @Override
    public Integer put(DataBaseInfoEntity dataBaseInfoEntity) {
        // 1.判断是否能获得连接
        getDataBaseConnection(dataBaseInfoEntity);

        // Returns the mapper's update count. By this point databaseUrl has already been rebuilt by
        // the connection check.
        return databaseInfoEntityMapper.updateByPrimaryKeySelective(dataBaseInfoEntity);

    }

    @Override
    public Integer delete(String databaseId) {
        // The entity carries only the id and the deleted flag.
        DataBaseInfoEntity dataBaseInfoEntity = new DataBaseInfoEntity();
        dataBaseInfoEntity.setDatabaseId(databaseId);
        dataBaseInfoEntity.setIsDeleted("1");

        return databaseInfoEntityMapper.updateByPrimaryKeySelective(dataBaseInfoEntity);
    }

    @Override
    public PageInfo<DataBaseInfoEntity> getList(DatabaseInfoQueryReqVo databaseInfoQueryReqVo) {
        // startPage applies to the next query run on this thread, so selectList must stay the
        // first query after it.
        PageHelper.startPage(databaseInfoQueryReqVo.getCurrentPageNum(), databaseInfoQueryReqVo.getPageSize());
        DataBaseInfoEntity dataBaseInfoEntity = BeanCopyUtil.copy(databaseInfoQueryReqVo, DataBaseInfoEntity.class);
        List<DataBaseInfoEntity> databaseInfoEntityList = databaseInfoEntityMapper.selectList(dataBaseInfoEntity);
        // The totals come from the paged list, and the page number and size are then set from the
        // request values.
        PageInfo pageInfo = new PageInfo(databaseInfoEntityList);
        pageInfo.setPageNum(databaseInfoQueryReqVo.getCurrentPageNum());
        pageInfo.setPageSize(databaseInfoQueryReqVo.getPageSize());
        return pageInfo;
    }

    /**
     * @description: 根据数据源信息生成url并校验数据库是否可连接，不可连接时抛出异常
     * @param: dataBaseInfoEntity: 创建数据源时，用户填写的表单信息
     */
    @Override
    public void getDataBaseConnection(DataBaseInfoEntity dataBaseInfoEntity){
        //1.1 先根据数据源类型生成url
        String url = getFormatedDataBaseUrl(dataBaseInfoEntity);
        // The URL is set on the entity before the check, and post and put rely on this to persist
        // it.
        dataBaseInfoEntity.setDatabaseUrl(url);


        //1.2 根据数据源的信息连接数据库
        if(!MultiJdbcUtils.checkDataBaseConnection(url,dataBaseInfoEntity.getUserName(),dataBaseInfoEntity.getUserPassword())){
            throw new RuntimeException(ErrorEnums.DB_ERROR_DB_CONNECT.getErrorMsg());
        }
    }

    @Override
    public Boolean getConnectionConfig(String connectName) {
        List<DataBaseInfoEntity> baseInfoEntityList = databaseInfoEntityMapper.selectByConnectName(connectName);
        // True when at least one record has this connect name; a null or empty list gives false.
        return !CollectionUtils.isEmpty(baseInfoEntityList);
    }


    /**
     * 获取url
     */
    private String  getFormatedDataBaseUrl(DataBaseInfoEntity dataBaseInfoEntity){
        // A null template means the database type has no URL format and is rejected.
        String url = DataBaseUrlEnum.getFormateUrl(dataBaseInfoEntity.getDatabaseType());
        if (null == url) {
            throw  new RuntimeException("数据库类型不支持");
        }

        return String.format(url, dataBaseInfoEntity.getDatabaseHost(), dataBaseInfoEntity.getDatabasePort(), dataBaseInfoEntity.getDatabaseName());
    }

}
