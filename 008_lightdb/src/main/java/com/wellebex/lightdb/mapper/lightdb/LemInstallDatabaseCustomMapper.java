/*
 * MyBatis mapper that batch-inserts install-database records under the name recordList. It reads
 * host database and host IP views into LemInstallDatabaseIpVo.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.LemInstallDatabase;
import com.wellebex.lightdb.model.install.LemInstallDatabaseIpVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemInstallDatabaseCustomMapper {
	/**
	 * 插入数据
	 */
	int insertBatch(@Param("recordList")List<LemInstallDatabase> records);


	/**
	 * Takes the VO itself as its filter, so the statement reads its properties directly by name.
	 */
	List<LemInstallDatabaseIpVo> getHostDatabase(LemInstallDatabaseIpVo param);


	List<LemInstallDatabaseIpVo> getHostIp(@Param("hostIp") String hostIp);
	}
