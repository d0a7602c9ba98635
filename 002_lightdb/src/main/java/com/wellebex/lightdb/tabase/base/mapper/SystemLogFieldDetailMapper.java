/*
 * Declares the MyBatis mapper for log field detail rows. It inherits the generic BaseMapper
 * operations for the DTO, its example type and a BigDecimal key, and adds one insert and one
 * after-content update, both carrying the InsertLog annotation.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTOExample;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Mapper;

/**
 * 日志字段详细Mapper
 *
 */
@Mapper
public interface SystemLogFieldDetailMapper extends BaseMapper<SystemLogFieldDetailDTO, SystemLogFieldDetailDTOExample, BigDecimal> {

    /**
     * 插入数据
     *
     * @param systemLogFieldDetail
     * @return
     */
    @InsertLog
    int insertSystemLogFieldDetail(SystemLogFieldDetailDTO systemLogFieldDetail);

    @InsertLog
    int updateSystemLogFieldDetailAfterContent(SystemLogFieldDetailDTO systemLogFieldDetail);

}
