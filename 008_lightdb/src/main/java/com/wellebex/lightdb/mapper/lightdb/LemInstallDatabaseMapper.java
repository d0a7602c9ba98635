/*
 * MyBatis mapper for database install records over BaseMapper with Integer keys. It adds lookups
 * by one host id, by host id with ltBase, and by a list of host ids, plus a DbMsgVO report.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.DbMsgDto;
import com.wellebex.lightdb.model.database.LemInstallDatabase;
import com.wellebex.lightdb.model.database.LemInstallDatabaseExample;
import com.wellebex.lightdb.model.database.vo.DbMsgVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemInstallDatabaseMapper extends BaseMapper<LemInstallDatabase, LemInstallDatabaseExample, Integer> {


    /**
     * 通过hostId获取安装信息
     *
     * @return 安装信息
     */
    List<LemInstallDatabase> selectInstallDatabaseByHostId(@Param("hostId") Integer hostId);

    /**
     * 通过hostId和LtBase获取安装信息
     *
     * @return 安装信息
     */
    LemInstallDatabase selectInstallDatabaseByHostIpAndLtBase(@Param("hostId") Integer hostId, @Param("ltBase") String ltBase);


    List<LemInstallDatabase> selectInstallDatabaseByHostIds(@Param("hostIds") List<Integer> hostIds);

    /**
     * The DTO is bound under the name dbMsgDto, so the statement must reach its properties as
     * dbMsgDto.field rather than bare.
     */
    List<DbMsgVO> getDbMsg(@Param("dbMsgDto") DbMsgDto dbMsgDto);
}
