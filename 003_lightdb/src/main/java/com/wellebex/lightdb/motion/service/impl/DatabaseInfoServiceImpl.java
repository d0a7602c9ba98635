/*
 * Active only when etl.global.runModel is 1, this service keeps connection definitions in
 * database_info. Both post and put first call getDataBaseConnection, which builds the jdbc url
 * from the type's template, writes that url into the entity, and opens a test connection with the
 * decrypted password. Either failure is reported through NoticeEnum.throwUp before any write
 * happens. Deleting only flips isDeleted, and listing copies rows into response objects while
 * keeping the paging totals.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.dao.DataBaseInfoEntityMapper;
import com.wellebex.lightdb.motion.entity.DataBaseInfoEntity;
import com.wellebex.lightdb.motion.enums.DataBaseUrlEnum;
import com.wellebex.lightdb.motion.enums.DeleteStatusEnum;
import com.wellebex.lightdb.motion.enums.NoticeEnum;
import com.wellebex.lightdb.motion.service.DatabaseInfoService;
import com.wellebex.lightdb.motion.vo.request.DatabaseInfoQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.DatabaseInfoRespVo;
import com.wellebex.lightdb.unisql.utils.MultiJdbcUtils;
import com.wellebex.lightdb.utils.AesDecryptUtils;
import com.wellebex.lightdb.utils.BeanCopyUtil;
import com.wellebex.lightdb.utils.idworker.IdUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 数据源只有在连接校验通过后才保存或更新；删除为逻辑删除
 */
@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class DatabaseInfoServiceImpl implements DatabaseInfoService {

    @Autowired
    private DataBaseInfoEntityMapper databaseInfoEntityMapper;

    @Override
    public DataBaseInfoEntity get(String databaseId) {
        return databaseInfoEntityMapper.selectByPrimaryKey(databaseId);
    }

    @Override
    public String post(DataBaseInfoEntity dataBaseInfoEntity) {
        // 1.判断是否能获得连接（同时补全databaseUrl）
        getDataBaseConnection(dataBaseInfoEntity);

        // 2.保存到db
        dataBaseInfoEntity.setDatabaseId(IdUtil.nextId());
        // The id comes from IdUtil before the insert so that it can be returned. New rows start
        // undeleted with the server's current time.
        dataBaseInfoEntity.setIsDeleted(DeleteStatusEnum.UNDELETED.getStatus());
        dataBaseInfoEntity.setCreateTime(new Date());
        databaseInfoEntityMapper.insertSelective(dataBaseInfoEntity);
        return dataBaseInfoEntity.getDatabaseId();
    }

    @Override
    public Integer put(DataBaseInfoEntity dataBaseInfoEntity) {
        // 1.判断是否能获得连接（同时补全databaseUrl）
        getDataBaseConnection(dataBaseInfoEntity);

        // Selective update: null fields leave their columns unchanged, but databaseUrl is always
        // rewritten by the check above.
        return databaseInfoEntityMapper.updateByPrimaryKeySelective(dataBaseInfoEntity);
    }

    @Override
    public Integer delete(String databaseId) {
        // A fresh entity carries only the id and the deleted flag, so the selective update touches
        // nothing but isDeleted.
        DataBaseInfoEntity dataBaseInfoEntity = new DataBaseInfoEntity();
        dataBaseInfoEntity.setDatabaseId(databaseId);
        dataBaseInfoEntity.setIsDeleted(DeleteStatusEnum.DELETED.getStatus());
        return databaseInfoEntityMapper.updateByPrimaryKeySelective(dataBaseInfoEntity);
    }

    @Override
    public PageInfo<DatabaseInfoRespVo> getList(DatabaseInfoQueryReqVo databaseInfoQueryReqVo) {
        // PageHelper applies only to the next query on this thread, so startPage must stay
        // directly before selectList.
        PageHelper.startPage(databaseInfoQueryReqVo.getCurrentPageNum(), databaseInfoQueryReqVo.getPageSize());
        DataBaseInfoEntity dataBaseInfoEntity = BeanCopyUtil.copy(databaseInfoQueryReqVo, DataBaseInfoEntity.class);
        List<DataBaseInfoEntity> databaseInfoEntityList = databaseInfoEntityMapper.selectList(dataBaseInfoEntity);
        // Built from the raw mapper list so that the totals survive. The rows are then swapped for
        // response objects, and the page number and size are echoed from the request.
        PageInfo pageInfo = new PageInfo(databaseInfoEntityList);
        pageInfo.setList(BeanCopyUtil.copyList(databaseInfoEntityList, DatabaseInfoRespVo.class));
        pageInfo.setPageNum(databaseInfoQueryReqVo.getCurrentPageNum());
        pageInfo.setPageSize(databaseInfoQueryReqVo.getPageSize());
        return pageInfo;
    }

    /**
     * 根据数据源信息生成url并校验数据库是否可连接，不可连接时抛出异常
     */
    @Override
    public void getDataBaseConnection(DataBaseInfoEntity dataBaseInfoEntity) {
        //1.1 先根据数据源类型生成url
        String url = DataBaseUrlEnum.getFormateUrl(dataBaseInfoEntity.getDatabaseType());
        if (url == null) {
            NoticeEnum.DATABASE_TYPE_UNSUPPORT.throwUp();
        }
        // The template's placeholders receive host, port and database name in that order, and a
        // null part is formatted as the text null.
        url = String.format(url, dataBaseInfoEntity.getDatabaseHost(), dataBaseInfoEntity.getDatabasePort(), dataBaseInfoEntity.getDatabaseName());
        dataBaseInfoEntity.setDatabaseUrl(url);

        //1.2 根据数据源的信息连接数据库
        if (!MultiJdbcUtils.checkDataBaseConnection(url, dataBaseInfoEntity.getUserName(),
                AesDecryptUtils.getDecryptPassword(dataBaseInfoEntity.getUserPassword()))) {
            // The password is decrypted only for this test when -DEncryptKey is set. The entity
            // keeps the stored value.
            NoticeEnum.DATABASE_CAN_NOT_CONNECT.throwUp();
        }
    }

    @Override
    public Boolean getConnectionConfig(String connectName) {
        // True when at least one row with this name comes back, false when none does.
        List<DataBaseInfoEntity> baseInfoEntityList = databaseInfoEntityMapper.selectByConnectName(connectName);
        return !CollectionUtils.isEmpty(baseInfoEntityList);
    }
}
