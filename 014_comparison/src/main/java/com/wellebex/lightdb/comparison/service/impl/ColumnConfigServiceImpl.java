/*
 * Stores and reads a tenant's column title config. Both methods copy the VO into a ColumnConfig
 * and look it up by its unique key through the mapper. On save, an id of 0 chooses insert and any
 * other id chooses update, and existence is checked against the unique key in both cases. On read,
 * a missing config comes back as the caller's VO with id 0, which leads the next save down the
 * insert path.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.comparison.dao.ColumnConfigMapper;
import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.comparison.model.ColumnConfig;
import com.wellebex.lightdb.comparison.model.ColumnConfigVo;
import com.wellebex.lightdb.comparison.service.ColumnConfigService;
import com.wellebex.lightdb.comparison.util.BeanCopyUtil;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ColumnConfigServiceImpl implements ColumnConfigService {
    @Autowired
    private ColumnConfigMapper multiColumnConfigMapper;

    @Override
    public Result<ColumnConfigVo> addOrEditColumnConfig(ColumnConfigVo columnConfigVo) {
        // Validation runs before the copy and the database lookup.
        columnConfigVo.checkParam();
        //转ColumnConfig，准备写入数据库；
        ColumnConfig multiColumnConfig = BeanCopyUtil.copy(columnConfigVo, ColumnConfig.class);
        // Existence is decided by the unique key, not by the id; the incoming id only selects add
        // or edit.
        ColumnConfig exists = multiColumnConfigMapper.selectByUniqueKey(multiColumnConfig);
        //id 为0，是新增；
        if(Integer.valueOf(0).equals(columnConfigVo.getId())){
            //判断是否存在；
            if (Objects.nonNull(exists)){
                throw BaseException.of("租户的列标题规则已存在");
            }else{
                multiColumnConfigMapper.insert(multiColumnConfig);
            }
        }else{
            //id != 0 ,为编辑；
            if (Objects.isNull(exists)){
                throw BaseException.of("租户的列标题规则不存在");
            }else{
                // The row found by unique key is updated, whatever id the caller sent; a VO with
                // id 7 that matches a row with id 3 updates row 3.
                multiColumnConfig.setId(exists.getId());
                multiColumnConfigMapper.updateByPrimaryKey(multiColumnConfig);
            }
        }
        // The VO gets the entity's id back; in the edit branch this is the id of the stored row.
        columnConfigVo.setId(multiColumnConfig.getId());
        //最终columnConfigVo 中含有新增（编辑后）的id；
        return Result.successWithDataAndMessage(columnConfigVo,"操作成功");
    }

    @Override
    public Result<ColumnConfigVo> getColumnConfig(ColumnConfigVo columnConfigVo) {
        ColumnConfig multiColumnConfig = BeanCopyUtil.copy(columnConfigVo, ColumnConfig.class);
        ColumnConfig exist = multiColumnConfigMapper.selectByUniqueKey(multiColumnConfig);
        // When nothing is stored, the VO comes back with id 0 and its selected column ids cleared.
        if (Objects.isNull(exist)){
                //查接口返回id
                columnConfigVo.setId(0);
                //清除value
                columnConfigVo.setSelectColumnIdsVo(null);
                return Result.success(columnConfigVo);
        }
        return Result.success(exist);
    }
}
