/*
 * Stores EM log rows in batches and reads them back, either as a list filtered by LemEmLogDTo or
 * as the single latest entry.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.vo.LemEmLogDTo;
import com.wellebex.lightdb.model.host.LemEmLogVO;
import com.wellebex.lightdb.model.host.LemLog;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemLogMapper {

    /**
     * The unnamed list argument is exposed to the statement as list.
     */
    void batchInsert(List<LemLog> lemLogList);

    /**
     * 根据查询条件获取EM日志列表
     *
     * @param emLogDTo 查询条件
     * @return 日志列表
     */
    List<LemEmLogVO> getEmLog(LemEmLogDTo emLogDTo);

    /**
     * 获取最后一条日志
     *
     * @return 日志
     */
    LemLog getLatestEmLog();
}
