package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.model.Menu;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyResultDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SysLogAnalyzeDTO;
import com.wellebex.lightdb.tabase.systemlog.dto.SystemLogStatDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.dao.DuplicateKeyException;

/**
 * 日志Dao
 *
 */
public interface SystemLogDao {

	/**
	 * 插入日志
	 * @param systemlog
	 * @throws DuplicateKeyException
	 *
	 *
	 */
	void insert(SystemLog systemlog) throws DuplicateKeyException;

	/**
	 * 更新日志
	 * @param systemlog
	 *
	 */
	void update(SystemLog systemlog);

	/**
	 * 删除日志
	 * @param systemlog
	 *
	 */
	void delete(SystemLog systemlog);

	/**
	 * 通过主键查询日志
	 * @param visitProjectId
	 * @return
	 *
	 */
	SystemLog select(Long visitProjectId);

	/**
	 * 从日志表搬数据到历史日志表
	 * @param param
	 *
	 */
	void insertHisBatchSystemlog(Map param);

	/**
	 * 从日志详细搬数据到历史日志详细
	 * @param param
	 *
	 */
	void insertHisBatchSystemlogDetail(Map param);

	/**
	 * 从日志详细删数据
	 * @param param
	 *
	 */
	void deleteHisBatchSystemlogDetail(Map param);

	/**
	 *查询指定的日志详细的IdList
	 * @param param
	 * @return
	 *
	 */
	List<Map> selectSystemlogDetailId(Map<String, Object> param);

	/**
	 * 从日志字段详细搬数据到历史日志字段详细
	 * @param param
	 *
	 */
	void insertHisBatchSystemlogFieldDetail(Map param);

	/**
	 * 从日志字段详细删数据
	 * @param param
	 *
	 */
	void deleteHisBatchSystemlogFieldDetail(Map param);

	/**
	 * 从日志详细删数据
	 * @param param
	 *
	 */
	void deleteBatchBySystemlog(Map param);

	/**
	 * 从日志详细删历史数据
	 * @param param
	 *
	 */
	void deleteBatchBySystemlogHis(Map param);

	/**
	 * 插入重复日志
	 * @param systemlog
	 *
	 */
	void insertDuplicate(SystemLog systemlog);

	/**
	 * 条件查询分页日志
	 * @param map
	 * @return
	 *
	 */
	List<SystemLog> selectPageByMap(Map map);

	/**
	 * 条件查询日志
	 * @param systemlog
	 * @return
	 *
	 */
	List<SystemLog> selectPageByExample(SystemLog systemlog);

	/**
	 * Returns one map per row rather than an entity; the keys and the filter contents depend on
	 * the mapped statement, so callers must read values by column name.
	 */
	List<Map> selectTodayOpts(Map map);


	/**
	 * Takes the user id directly; a null id reaches the statement unchanged, so the caller decides
	 * whether to pass one.
	 */
	List<Map> selectTodayOptsDetail(Integer userId);

	/**
	 * 获取日志的字段名
	 * @param example
	 * @return
	 */
	List<Map> selectSysLogFieldName(Map example);

	/**
	 * Uses the same untyped map style as the field-name query, so any filter keys must match the
	 * names the mapped statement reads.
	 */
	List<Map> selectSystemLogMenu(Map example);

	/**
	 * 统计
	 * @param example
	 * @return
	 */
	List<SystemLogStatDto>selectStatPageByMap(Map example);

	/**
	 * 新增操作日志
	 * @param systemLog
	 * @return
	 */
    Long insertLogNoRepeat(SystemLog systemLog);

    /**
     * 统计某时间段内的活跃用户数
     * @param dataRange 时间段
     * @return 用户数
     */
    List<SysLogAnalyResultDTO> selectActiveUsersNumByDates(SysLogAnalyzeDTO dataRange);

    /**
     * 统计某时间段内某一级菜单被点击的次数
     * @param dataRange 时间范围，及菜单级别
     * @return 被点击的菜单名及点击次数
     */
    List<SysLogAnalyResultDTO> selectClicksByMenuRankAndDates(SysLogAnalyzeDTO dataRange);

    /**
     * 统计某时间段内某一级菜单被点击的用户数
     * @param dataRange 时间范围，及菜单级别
     * @return 被点击的菜单名及点击的用户数
     */
    List<SysLogAnalyResultDTO> selectClickUsersByMenuRankAndDates(SysLogAnalyzeDTO dataRange);

    /**
     * 统计某时间段内某一级菜单被点击后引发的接下来点击的次数
     * @param dataRange
     * @return
     */
    List<SysLogAnalyResultDTO> selectNextClicksByMenuAndDates(SysLogAnalyzeDTO dataRange);

    /**
     * 统计某时间段内某一级别菜单被点击后引发的接下来被点击的用户数
     * @param dataRange 时间范围
     * @return
     */
    List<SysLogAnalyResultDTO> selectNextClickUsersByMenuAndDates(SysLogAnalyzeDTO dataRange);

    /**
     * 统计某时间段内的异常
     * @param dataRange 时间段
     * @return 异常的具体信息
     */
    List<SysLogAnalyResultDTO> selectExceptionsByDates(SysLogAnalyzeDTO dataRange);

	/**
	 * 统计某时间段内某一级菜单被点击的总次数
	 * @param dataRange 时间范围，及菜单级别
	 * @return 被点击的菜单名及点击总次数
	 */
	List<SysLogAnalyResultDTO> selectClickCountByMenuRankAndDates(SysLogAnalyzeDTO dataRange);

	/**
	 * 统计某时间段内某一级菜单被点击后引发的接下来点击的总次数
	 * @param dataRange 时间范围，及菜单级别
	 * @return 某一菜单被点击后引发的接下来点击的总次数
	 */
	List<SysLogAnalyResultDTO> selectNextClickCountByMenuAndDates(SysLogAnalyzeDTO dataRange);

    /**
     * The int result is the affected row count; zero means no log row had the given id, so callers
     * can detect a missing record.
     */
    int updateEndTimeById(SystemLog exitLog);

    /**
     * 通过菜单的层级查询出所有的菜单
     * @param menuRank 菜单的层级
     * @return
     */
    List<Menu> selectMenuBymenuRank(String menuRank);
    
    /**
     * 查询所有的操作名称
     * @param menuRank 菜单的层级
     * @param menuCode 菜单编码
     * @return 所有的操作名称列表
     */
    List<Menu> selectAllOperations(@Param("menuRank") String menuRank, @Param("menuCode") String menuCode);
    
    /**
     * 查询菜单层级和操作名称对应的所有异常
     * @return
     */
    List<DictItem> selectAllExceptions();

    /**
     * 根据日志id更新用户信息
     * @param params id，用户id，用户名字
     */
    void updateUsersById(Map params);
}
