package com.wellebex.lightdb.tabase.meta.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExample;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExt;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;

/**
 * 
 * Description 表信息定义的mapper
 *
 */
public interface SysFieldDefinitionMapper extends BaseMapper<SysFieldDefinition,SysFieldDefinitionExample,String>{
	/**
	 * 查询全部表信息及关联信息的方法
	 * @return List<SysFieldDefinitionExt>
	 */
	List<SysFieldDefinitionExt> selectTableFields();

	/**
	 * 查询全部表信息及字段的方法
	 * @return List<SysFieldDefinitionExt>
	 */
	List<SysFieldDefinitionExt> selectTableColumns();

	/**
	 * 插入字段定义
	 * @param record 字段定义
	 */
	int insertSysFieldDefinition(SysFieldDefinition record);

	/**
	 * 根据字段名查询字段定义
	 * @param sysFieldDefinitionList
	 *            字段列表
	 * @return 字段定义
	 */
	@MapKey("fieldName")
	Map<String, SysFieldDefinition> getSysFieldDefinitionMap(List<SysFieldDefinition> sysFieldDefinitionList);

}
