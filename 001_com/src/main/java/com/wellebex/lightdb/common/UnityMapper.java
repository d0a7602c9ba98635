package com.wellebex.lightdb.common;

import com.wellebex.lightdb.base.OptMap;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Cross-database merge operations. The source may be reached through a database link created by
 * createDBLink.
 */
public interface UnityMapper {

	/**
	 * 创建数据库link，关联当前数据源
	 * @param dataSource
	 * @param connection
	 * @param dbLinkName 数据库link名字，后缀需要加载userCode后面
	 * @return
	 */
	String createDBLink(DynamicDataSourceConfig.DataSource dataSource, Connection connection, String dbLinkName) throws Exception;

	/**
	 * 合并数据，两个表的核心区别在于是否多一次查询操作而已。
	 *
	 * merge into local_ta_accinfo l
	 *      using system_demo.ta_accinfo@c10_dbl s on l.prodta_no=s.prodta_no and l.ta_accno = s.ta_accno and l.balance_type = s.balance_type
	 *      when matched then update set
	 *          l.source_type=s.source_type,
	 *          l.occur_filedname=s.occur_filedname,
	 *          l.occur_value=s.occur_value
	 *      when not matched then insert
	 *          (l.acc_id,l.prodta_no,l.ta_accno,l.balance_type,l.source_type,l.occur_filedname,l.occur_value)
	 *      values
	 *          (s.acc_id,s.prodta_no,s.ta_accno,s.balance_type,s.source_type,s.occur_filedname,s.occur_value);
	 *
	 *
	 * delete from system_demo.tmp_unity_ta_accno_for_merge;
	 * insert into system_demo.tmp_unity_ta_accno_for_merge
	 * 	(a.prodta_no,
	 * a.ta_accno,
	 * a.balance_type,
	 * a.occur_filedname,
	 * a.occur_value,
	 * a.source_type)
	 * values
	 * 	(a.prodta_no,a.ta_accno,a.balance_type,'atat','oooooo','sssss');
	 *
	 *
	 * merge into system_demo.ta_accinfo l
	 *      using system_demo.tmp_unity_ta_accno_for_merge s
	 *         on l.prodta_no=s.prodta_no and l.ta_accno = s.ta_accno and l.balance_type = s.balance_type
	 *
	 *            when matched then update set
	 *          l.source_type=s.source_type,
	 *          l.occur_filedname=s.occur_filedname,
	 *          l.occur_value=s.occur_value
	 *
	 *            when not matched then insert
	 *          (l.acc_id,l.prodta_no,l.ta_accno,l.balance_type,l.source_type,l.occur_filedname,l.occur_value)
	 *       values
	 *          (s.prodta_no,s.ta_accno,s.balance_type,s.source_type,s.occur_filedname,s.occur_value);
	 * @param connection        查询的数据库连接
	 * @param targetTable       数据库的表名
	 * @param sourceTable       来源数据库中的表名
	 * @param whereFields       where的条件字段
	 * @param updateFields      需要更新的字段数组
	 * @return
	 * @throws SQLException
	 */
	void mergeData(Connection connection, String targetTable, String sourceTable, String whereFields, String updateFields, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate) throws SQLException;


	/**
	 * firstMergeMethod picks between the merge path and the update-then-insert path.
	 * insertCondition limits which source rows get inserted.
	 */
	void updateData(Connection connection, String targetTable, String sourceTable, String sourceDbLink, String whereFields, String updateFields, String insertCondition, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate, boolean firstMergeMethod) throws SQLException;



	/**
	 * 当前库数据库
	 * @param currentDs
	 * @param pairDs
	 * @return
	 */
	String getTypeByDsNames(String currentDs, String pairDs) throws Exception;

	/**
	 * 执行过程中最好锁住当前执行的进程，实现读取文件的独立性。参考如下代码：
	 * select * from table limit 100;
 *  	select balance_type from ta_balance_type where flag = '1' for update;
	 *  	update ta_balance_type set flag = '0' where 100 = (select count(1) from (select balance_type from ta_balance_type where flag = '1' limit 100) a);
	 */
	ResultModel<OptMap> executeLargeSql(String dataSourceName, String sql, String limitSql, Map<String, Integer> metaData,
			OptMap options, Object... sqlParams);
}
