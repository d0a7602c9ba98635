/*
 * MyBatis mapper for NotifySendLog rows keyed by Integer, adding two queries to those inherited
 * from BaseMapper.
 */
package com.wellebex.lightdb.notify.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.notify.model.NotifySendLog;
import com.wellebex.lightdb.notify.model.NotifySendLogExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface NotifySendLogMapper extends BaseMapper<NotifySendLog, NotifySendLogExample,Integer> {
    NotifySendLog loadLogByMessageId(@Param("messageId")String messageId, @Param("contactType") String contactType, @Param("hostIp") String hostIp);

    /**
     * Filters come from the fields of the passed NotifySendLog rather than from an Example.
     */
    List<NotifySendLog> selectByDynamic(NotifySendLog notifySendLog);
   
    
}
