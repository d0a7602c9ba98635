/*
 * MyBatis mapper interface, registered through @Mapper, where each method runs the mapped
 * statement of the same name and maps the rows into the declared return type. The methods cover
 * sampling snapshots, top SQL, scheduled jobs, locks and waits, node lists, settings, table and
 * index sizes, and index and table statistics. They share no state. Each statement reads its
 * arguments either as the properties or keys of a single object or Map, or under the names given
 * by @Param.
 */
package com.wellebex.lightdb.mapper.postgres;

import com.wellebex.lightdb.dto.database.TableCanopyDto;
import com.wellebex.lightdb.dto.database.TableDetailCanopyDto;
import com.wellebex.lightdb.dto.database.TopSqlStatisticsDTO;
import com.wellebex.lightdb.dto.index.LemUselessIndexReqDto;
import com.wellebex.lightdb.dto.index.LemUselessIndexResDto;
import com.wellebex.lightdb.dto.job.PgCronJobDto;
import com.wellebex.lightdb.model.DbAgeModel;
import com.wellebex.lightdb.model.JobRunDetails;
import com.wellebex.lightdb.model.SampleData;
import com.wellebex.lightdb.model.TableDetailShardsReq;
import com.wellebex.lightdb.model.TableShardsReq;
import com.wellebex.lightdb.model.TopSqlModel;
import com.wellebex.lightdb.model.TopSqlStatisticsQuery;
import com.wellebex.lightdb.model.Topsql;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.database.LemInstanceDetail;
import com.wellebex.lightdb.model.database.LemInstanceStatisticIndexSize;
import com.wellebex.lightdb.model.database.LemInstanceStatisticTableSize;
import com.wellebex.lightdb.model.database.vo.AvailableFeatureVo;
import com.wellebex.lightdb.model.database.vo.LemInstanceStatisticDatabaseSizeVO;
import com.wellebex.lightdb.model.database.vo.LemPartitionIndexVO;
import com.wellebex.lightdb.model.database.vo.LemPartitionTableVO;
import com.wellebex.lightdb.model.database.vo.LockVO;
import com.wellebex.lightdb.model.database.vo.MainFileDirectoryItemVo;
import com.wellebex.lightdb.model.sample.LemSampleActivityHistory;
import com.wellebex.lightdb.model.sample.LemSampleStatements;
import com.wellebex.lightdb.model.sample.LemSamples;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PostgresMapper {
    /**
     * Returns a single String, so the statement must yield at most one row: MyBatis throws
     * TooManyResultsException for more than one row and returns null for none.
     */
    String takeSample();

    /**
     * The raw Map is the whole parameter object, so the statement reads its keys directly by name,
     * and any key the caller leaves out binds as null.
     */
    List<SampleData> getSamplesByTime(Map map);

    List<TopSqlModel> showTopSql(Topsql topsql);

    String getPwr(@Param("startId") Integer startSampleId, @Param("endId") Integer endSampleId);

    /**
     * The statement sees the arguments as days and serverName. The call returns nothing, so the
     * caller cannot tell how many rows changed.
     */
    void updateMaxSampleDay(@Param("days") Integer days, @Param("serverName") String serverName);

    List<String> queryAllDatabase();

    List<DbAgeModel> queryDbAge();

    Integer queryScheduleId();

    void selectUnScheduleJob(@Param("jobName") String jobName);

    void createSchedule(@Param("name") String name, @Param("command") String command);

    List<DbAgeModel> selectInstanceAge();

    /**
     * 查询执行失败的job定时任务，ip，port，jobid等字段不为null，且retcode不等于0
     *
     * @param jobRunDetails
     * @return
     */
    List<JobRunDetails> selectFailedPgCron(JobRunDetails jobRunDetails);

    List<Map<String, String>> selectPgCronJobs(PgCronJobDto pgCronJobDto);

    List<JobRunDetails> selectPgCronJobRunDetails(PgCronJobDto pgCronJobDto);

    Integer queryTimeline();

    // 分页查询
    int countSamples(@Param("startId") Integer startSampleId, @Param("endId") Integer endSampleId);

    /**
     * Uses the same startId/endId pair as countSamples above, so both read the same id range.
     * countSamples returns a primitive int, so a null count makes MyBatis throw a BindingException
     * instead of returning 0.
     */
    List<Long> listSamples(@Param("startId") Integer startSampleId, @Param("endId") Integer endSampleId);

    // 获取集群节点信息
    List<LemInstanceDetail> getDistributeNode();

    List<MainFileDirectoryItemVo> getPgSettings(@Param("nameList") List<String> nameList);

    List<Map<String, String>> getTableSpace();

    // 获取数据库支持的特性
    List<AvailableFeatureVo> getAllAvailableFeatures();

    List<LockVO> getWaitLocks();

    /**
     * Builds one Map from one row, keyed by column label. More than one row for the pid throws
     * TooManyResultsException.
     */
    Map<String, Object>  getLockDetails(@Param("pid")  Integer pid);

    String getWaitPids(@Param("pid")  Integer pid);

    List<Map<String, Object>> getBlockPidInfoByPid(@Param("pid")  Integer pid);

    List<TopSqlStatisticsDTO> getTopSqlStatisticsList(TopSqlStatisticsQuery topSqlStatisticsQuery);

    /**
     * Returns an Integer, which is null when the statement yields no row, so callers must check it
     * before unboxing.
     */
    Integer pgDistNodeExitst();

    Integer countPgDistNode();

    List<LemInstance> getPgDistNodeList();

    /**
     * 判断当前实例pg_dist_node是否只存在当前实例的记录
     * @param instanceIp 实例ip
     * @param port 实例端口
     * @return 1：只存在当前实例；0：不存在当前实例
     */
    Integer countPgDistNodeForDbVersionGreaterThanTwentyTwoPointThree(@Param("instanceIp") String instanceIp, @Param("port") Integer port);

    /**
     * 判断实例上是否存在pg_catalog表
     *
     * @return 1：存在；0：不存在
     */
    Integer getTable(@Param("tableName") String tableName);

    /**
     *获取当前数据库版本
     */
    String getVersion();

    /**
     * 获取数据库大小
     * @return
     */
    List<LemInstanceStatisticDatabaseSizeVO> getInstanceStatisticDatabaseSize();

    /**
     * 获取所有分区表名
     * @return
     */
    List<LemPartitionTableVO> getPartitionTable();

    /**
     * 获取某分区表父表名称
     * @param tableName 分区表表名
     * @return
     */
    String getPartitionRoot(String tableName);

    /**
     * 获取表的大小 分区表去除子表
     * @param parentPartitionTableName 父表名称
     * @return
     */
    LemInstanceStatisticTableSize getInstanceStatisticPartitionTableSize(String parentPartitionTableName);

    /**
     * 获取普通表
     * @return
     */
    List<LemInstanceStatisticTableSize> getInstanceStatisticNormalTableSize();

    /**
     * 获取所有分区索引名
     * @return
     */
    List<LemInstanceStatisticIndexSize> getPartitionIndex();

    /**
     * 获取某分区索引父表名称
     * @param indexName 分区索引名称
     * @return
     */
    String getIndexRoot(String indexName);

    /**
     * 获取索引的大小 分区表去除子表
     * @param parentPartitionIndexName 父表名称
     * @return
     */
    LemPartitionIndexVO getPartitionIndexSize(String parentPartitionIndexName);


    /**
     * 获取普通索引
     * @return
     */
    List<LemInstanceStatisticIndexSize> getInstanceStatisticNormalIndexSize();

    /**
     * Returns a primitive boolean, so if the statement yields no row MyBatis throws rather than
     * returning false.
     */
    boolean lostSampleAlready20Min();

    /**
     * 活动会话历史
     *
     * @param activityId
     * @return
     */
    List<LemSampleActivityHistory> getSampleActivityHistory(@Param("id") Long activityId);

    /**
     * 获取四位快照
     *
     * @param snapId
     */
    List<LemSamples> getLemSamples(@Param("sampleId") Integer snapId);


    /**
     * 快照期间sql解析统计
     *
     * @param snapId
     */
    List<LemSampleStatements> getLemSampleStatements(@Param("sampleId") Integer snapId);

    /**
     * 获取sql执行计划
     *
     * @param queryid
     * @return
     */
    List<String> getExplainSql(@Param("query") String queryid);

    List<LemUselessIndexResDto> getUselessIndex(@Param("reqDto") LemUselessIndexReqDto reqDto);

    /**
     * The request object is unannotated, so the statement references its properties by bare name,
     * unlike getUselessIndex.
     */
    List<TableCanopyDto> getTableCanopy(TableShardsReq tableShardsReq);

    List<TableDetailCanopyDto> getTableDetailCanopy(TableDetailShardsReq tableShardsReq);
}
