package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.dto.ServerDTO;
import com.wellebex.lightdb.tabase.base.model.Server;
import com.wellebex.lightdb.tabase.base.model.ServerExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 系统服务器mapper类
 *
 */
@Mapper
public interface ServerMapper extends BaseMapper<Server, ServerExample, Long> {
	
	/**
     * 根据对象字段查询系统服务器
     * @param serverDTO 服务器对象
     * @return List<Server> 服务器集合
     */
    List<Server> select(ServerDTO serverDTO);
    
    /**
     * 查询所有系统服务器
     * @return List<Server> 服务器集合
     */
    List<Server> selectAllServer();
    
    /**
     * 根据名称查询系统服务器
     * @param server 服务器对象
     * @return Server 服务器对象
     */
    Server selectServerByName(Server server);
    
    /**
     * 更新系统服务器
     * @param server 服务器对象
     */
    void updateBasicInfo(Server server);

    /**
     * 删除系统服务器配置的日志文件信息
     *
     * @param serverId 服务器ID
     */
    void deleteLogFilesByServerId(Long serverId);
}
