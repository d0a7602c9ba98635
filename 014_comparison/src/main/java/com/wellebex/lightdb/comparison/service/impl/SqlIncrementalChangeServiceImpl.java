/*
 * Records SQL data-change messages and drives what happens after each one. Each message is stored
 * as a row whose JSON column holds the whole message, is optionally copied to a multiplex output
 * file, and then a delayed task is scheduled on a shared thread pool for its trace id unless one
 * is already marked as submitted. That task polls the stored rows until the expected target
 * dialects have reported or a time and loop bound is reached, then asks CompareService for the
 * comparison result, writing a failure record if anything throws. Two table-sync paths reuse the
 * stored rows: one rebuilds DELETE and INSERT statements from row images and runs them over plain
 * JDBC, the other writes a properties file, launches an external ETL jar through bash and reads
 * its result.info. The per-trace lock and marker maps are shared between the scheduling call and
 * the task, which clears both when it ends.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.druid.util.JdbcUtils;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.comparison.bean.CompareCustomDefineRuleCache;
import com.wellebex.lightdb.comparison.bean.CompareDefaultSqlTypeRuleCache;
import com.wellebex.lightdb.comparison.bean.RecordResultEntity;
import com.wellebex.lightdb.comparison.dao.DataBaseInfoEntityMapper;
import com.wellebex.lightdb.comparison.dao.UnisqlComparisonIncrementalChangeMapper;
import com.wellebex.lightdb.comparison.enums.SqlTypeEnum;
import com.wellebex.lightdb.comparison.model.ChangeDataExtend;
import com.wellebex.lightdb.comparison.model.ComparisonIncrementalChange;
import com.wellebex.lightdb.comparison.model.DataBaseInfoEntity;
import com.wellebex.lightdb.comparison.model.TableDataSync;
import com.wellebex.lightdb.comparison.service.CompareService;
import com.wellebex.lightdb.comparison.service.DatabaseInfoService;
import com.wellebex.lightdb.comparison.service.RecordResultService;
import com.wellebex.lightdb.comparison.service.SqlIncrementalChangeService;
import com.wellebex.lightdb.comparison.util.FileUtils;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.constant.SystemConst;
import com.wellebex.lightdb.unisql.model.ChangeData;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import javax.net.ssl.SSLServerSocketFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Apart from injected collaborators, the mutable state is the directory counter and the two
 * per-trace maps; the executor is static and so shared by every instance of the class.
 */
@Service
@SuppressFBWarnings({"PATH_TRAVERSAL_IN","COMMAND_INJECTION","DM_SYSTEM_OUT","DM_SYSTEM_ERR"})
public class SqlIncrementalChangeServiceImpl implements SqlIncrementalChangeService {

    private final static Logger log = LoggerFactory.getLogger(SqlIncrementalChangeServiceImpl.class) ;
    /**
     * 增量SQL DAO
     */
    @Autowired
    private UnisqlComparisonIncrementalChangeMapper incrementalChangeMapper;

    /**
     * 记录比对结果
     */
    @Autowired
    RecordResultService recordResultService;

    /**
     * 比对自定义定义rule缓存
     */
    @Autowired
    CompareCustomDefineRuleCache compareCustomDefineRuleCache ;

    /**
     * 比对默认sql类型rule缓存
     */
    @Autowired
    CompareDefaultSqlTypeRuleCache compareDefaultSqlTypeRuleCache ;

    /**
     * 表数据同步采用原子类,避免日志目录重复
     */
    private AtomicInteger atomicCount = new AtomicInteger(0);

    /**
     * 比对结果服务
     */
    @Autowired
    private CompareService compareService;

    /**
     * 数据库连接 DAO
     */
    @Autowired
    private DataBaseInfoEntityMapper databaseInfoEntityMapper;

    /**
     * 数据库连接服务
     */
    @Autowired
    private DatabaseInfoService databaseInfoService;


    /**
     * 表增量持久化
     *
     * @param changeData 数据变更
     */
    @Override
    public void tableIncrementalChangePersistence(ChangeData changeData) {
        // Identifying fields go into their own columns for querying, while the full message is
        // kept as JSON below so later steps can parse column names, types and row images back as
        // ChangeDataExtend.
        ComparisonIncrementalChange record = new ComparisonIncrementalChange();
        // 设置表数据更新属性
        record.setIp(changeData.getIp());
        record.setFunctionId(changeData.getFunctionId());
        record.setTraceId(changeData.getTraceId());
        record.setSourceDialect(changeData.getSourceDialect());
        record.setTargetDialect(changeData.getTargetDialect());
        // recordTimestamp goes through Date(long), so it is read as epoch milliseconds;
        // createTime, by contrast, is the moment of insertion.
        record.setSqlExecutionTimestamp(new Date(changeData.getRecordTimestamp()));
        record.setSqlText(changeData.getSql());
        record.setSqlType(changeData.getSqlType());
        record.setTableName(changeData.getTableName());

        // 将表数据更新序列化为字符串，存到数据库
        record.setSqlIncrementalChange(JSON.toJSONString(changeData));
        // 设置记录创建时间
        record.setCreateTime(new Date());

        // 插入数据库
        incrementalChangeMapper.insert(record);
    }

    /**
     * 增量sql更改结果
     *
     * @param changeData 变更数据
     */
    @Override
    public void sqlIncrementalChangeResult(ChangeData changeData) {
        // Pure delegation; handleDelayedTasks calls this once its polling is over.
        compareService.sqlIncrementalChangeResult(changeData);
    }

    /**
     * 表数据同步
     *
     * @param tableDataSync 表数据同步
     */
    @Override
    public ResultModel tableDataSync(TableDataSync tableDataSync) {
        // Replays two stored change rows against one target table: rows in the destination image
        // are removed, then rows in the source image are removed and reinserted, so the table ends
        // up holding the source's version of those rows.
        String connectId = tableDataSync.getConnectId();
        Integer srcChangeDataId = tableDataSync.getSrcChangeDataId();
        Integer dstChangeDataId = tableDataSync.getDstChangeDataId();

        // 1、获取目标库数据库连接，判断是否存在
        DataBaseInfoEntity dataBaseInfo = databaseInfoEntityMapper.selectByPrimaryKey(connectId);
        // A null entity means no database_info row matches connectId; nothing is executed in that
        // case.
        if(Optional.ofNullable(dataBaseInfo).isEmpty()) {
            log.error("目标库不存在,目标数据库连接id({}),请检测数据库表database_info记录", connectId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_DEST_DATABASE_ERROR_NOT_EXISTS);
        }

        // 2、校验目标库的数据库连接信息
        ResultModel resultModel = checkDatabaseInfo(dataBaseInfo);
        // A failed connectivity check returns the check's own ResultModel unchanged.
        if (!resultModel.getResult()) {
            return resultModel;
        }

        // 3、同步sql数据变化
        // 3.1、根据SQL的数据变化以及数据库连接信息，通过jdbc方式在数据库执行SQL，保证源库和目标库数据基本一致
        ComparisonIncrementalChange srcDataChange = incrementalChangeMapper.selectByPrimaryKey(srcChangeDataId);
        // Both ids are expected to name existing rows, since their JSON is read directly in the
        // calls below.
        ComparisonIncrementalChange dstDataChange = incrementalChangeMapper.selectByPrimaryKey(dstChangeDataId);
        // 对dstDataChange先做delete操作
        String deleteSql = buildSqlForDeleteOperation(getJSONArray(dstDataChange), dstDataChange.getTableName(),
                buildColumnNameArray(srcDataChange), buildColumnNameTypeArray(srcDataChange), buildColumnNameTypeArray(dstDataChange));
        // Column names come from the source row in all three statements, while type arrays come
        // from both rows so date handling applies only where both sides declare a date column.
        // Each runSqlUsingJdbc call opens its own connection and commits, so a failure in a later
        // step leaves earlier deletes committed.
        resultModel = runSqlUsingJdbc(dataBaseInfo, deleteSql);
        if (!resultModel.getResult()) {
            return resultModel;
        }
        // 对srcDataChange先做delete操作
        deleteSql = buildSqlForDeleteOperation(getJSONArray(srcDataChange), srcDataChange.getTableName(),
                buildColumnNameArray(srcDataChange), buildColumnNameTypeArray(srcDataChange), buildColumnNameTypeArray(dstDataChange));
        // Removing the source rows first keeps the following INSERT from adding second copies of
        // rows that already match the source image.
        resultModel = runSqlUsingJdbc(dataBaseInfo, deleteSql);
        if (!resultModel.getResult()) {
            return resultModel;
        }
        // 对srcDataChange再做insert操作
        String insertSql = buildInsertStatement(getJSONArray(srcDataChange), srcDataChange.getTableName(),
                buildColumnNameArray(srcDataChange), buildColumnNameTypeArray(srcDataChange), buildColumnNameTypeArray(dstDataChange));
        // An empty row list yields empty SQL, which runSqlUsingJdbc treats as success, so a change
        // without a row image skips a step instead of failing.
        resultModel = runSqlUsingJdbc(dataBaseInfo, insertSql);
        if (!resultModel.getResult()) {
            return resultModel;
        }

        return ResultModelFactory.create();
    }


    /**
     * 处理变更数据和处理任务
     *
     * @param changeData 更改数据
     */
    @Override
    public void processChangeDataAndHandleTasks(ChangeData changeData) {
        // 持久化sql数据变化
        tableIncrementalChangePersistence(changeData);
        // Persisting comes before scheduling so the delayed task, which looks rows up by trace id,
        // can already find this message's row.
        if (log.isDebugEnabled()) {
            log.debug("持久化sql增量变化消息，其中trace_id=[{}]，源库=[{}]，目标库=[{}]，源库sql=[{}]，转换后sql=[{}]",
                    changeData.getTraceId(), changeData.getSourceDialect(), changeData.getTargetDialect(), changeData.getSql(), changeData.getTransferSql());
        }
        // 复用数据输出整合，准备测试用例
        String preparedTestCasesName = changeData.getPreparedTestCasesName();
        // The multiplex output is written only when a test-case name is set and is not the text
        // "null" in any letter case.
        if (!StringUtils.isEmpty(preparedTestCasesName)  && !"null".equalsIgnoreCase(preparedTestCasesName)) {
            FileUtils.writeToMultiplexDataOut(changeData);
        }
        // 发送delay消息，准备生成sql增量变化结果
        sendDelayedMessage(changeData);
    }

    // Passes the cutoff straight to the mapper and returns its list unchanged.
    @Override
    public List<String> getTraceIdsBeforeCreateTime(Date now) {
        return incrementalChangeMapper.getTraceIdsBeforeCreateTime(now);
    }

    /**
     * 表数据同步
     *
     * @param changeData
     * @return
     */
    @Override
    public ResultModel tableDataSync(ChangeData changeData) {
        // Syncs a whole table through the external ETL tool: matching rows are split into one
        // source row and the rest, and the tool runs once per remaining row. The first failing run
        // ends the method with its error; success comes back only after every run passes,
        // including when there are no target rows.
        List<ComparisonIncrementalChange> sqlIncrementalChangeList = incrementalChangeMapper.selectDynamically(changeData);
        // The source row is the first one whose source and target dialects are equal; without such
        // a row nothing runs and NO_SOURCE_DB_ERROR is returned.
        Optional<ComparisonIncrementalChange> first = sqlIncrementalChangeList.stream().filter(e -> e.getSourceDialect().equals(e.getTargetDialect()))
                .findFirst();
        ComparisonIncrementalChange sourceIncrementalChange = null;
        if (first.isPresent()) {
            sourceIncrementalChange = first.get();
        }else{
            return ResultModelFactory.create(com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_SOURCE_DB_ERROR.getErrorCode(),com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_SOURCE_DB_ERROR.getErrorMsg());
        }
        // Connection details, table name and database name are read from each row's JSON, not from
        // its columns.
        ChangeDataExtend source = JSON.parseObject(sourceIncrementalChange.getSqlIncrementalChange(), ChangeDataExtend.class);
        List<ComparisonIncrementalChange> targetIncrementalChangeList = sqlIncrementalChangeList.stream().filter(e -> !e.getSourceDialect().equals(e.getTargetDialect())).collect(Collectors.toList());
        for (ComparisonIncrementalChange incrementalChange : targetIncrementalChangeList) {
            ChangeDataExtend target = JSON.parseObject(incrementalChange.getSqlIncrementalChange(), ChangeDataExtend.class);
            // Both sides need connection info because the config below carries the source and
            // target JDBC URL, user and password.
            if(source.getDataBaseInfo() ==null || target.getDataBaseInfo() ==null ) {
                log.error("表数据同步，数据库连接信息为空，无法同步表数据，关键信息trace_id={},源库={},目标库={}", target.getTraceId(), target.getSourceDialect(), target.getTargetDialect());
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_DB_URL_ERROR.getErrorCode(), "数据库连接信息为空，无法同步表数据");
            }
            String transferSchemas = source.getDataBaseInfo().getUser();
            String targetSchemas = source.getDataBaseInfo().getUser();
            // Schema choice: with an "oracle" source in any case, the tool reads the schema named
            // by the source user and writes to "public", or to the target's database name for the
            // two target dialects tested below; any other source reads the source database name
            // and writes to "public".
            if(source.getSourceDialect().equalsIgnoreCase("oracle")){
                transferSchemas = source.getDataBaseInfo().getUser();
                targetSchemas = "public";
                if (target.getTargetDialect().equalsIgnoreCase("ocean_base_oracle") || target.getTargetDialect().equalsIgnoreCase("dm")) {
                    targetSchemas = target.getDatabaseName();
                }
            }else{
                transferSchemas = source.getDatabaseName();
                targetSchemas = "public";
            }

            // 判断同步的表名，不能为空
            if(org.apache.commons.lang3.StringUtils.isBlank(target.getTableName())){
                log.error("表数据同步，同步表为空,关键信息trace_id={},源库={},目标库={}", target.getTraceId(), target.getSourceDialect(), target.getTargetDialect());
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_SYNC_TABLE_ERROR.getErrorCode(), "同步表为空");
            }
            // 判断同步的表只能有一个
            if(target.getTableName().indexOf(',') != -1){
                // Reached when the table name contains a comma, meaning more than one table; the
                // run is refused before any file is written.
                log.error("表数据同步，当前版本只支持同步一个表，需要同步的表[{}],关键信息trace_id={},源库={},目标库={}", target.getTableName(),target.getTraceId(), target.getSourceDialect(), target.getTargetDialect());
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.SUPPORT_SYNC_ONLY_ONE_TABLE_ERROR.getErrorCode(), "当前版本只支持同步一个表");
            }

            // The name is wrapped in ^ and $ and inserted as is, so the tool's include filter gets
            // a pattern anchored at both ends for this one name.
            StringBuffer includeTableRegexp = new StringBuffer();
            includeTableRegexp.append("^"+target.getTableName()+"$");


            StringBuffer configStr = new StringBuffer();
            // Fixed tool settings come first; dialect, schema, connection and table lines are
            // appended after them, each ending in a newline so the file holds one key per line.
            configStr.append("etl.global.runModel = 0\n" +
                    "etl.global.concurrentThreadCount=6\n" +
                    "etl.global.showSql=true\n" +
                    "etl.global.fastFail=false\n" +
                    "etl.global.removeDoubleQuote=true\n" +
                    "etl.global.syncTableDataOpenTruncate=true\n" +
                    "etl.global.enableFunctions=TransfertableData\n");

            configStr.append(String.format("etl.global.sourceDatabase=%s\n", source.getSourceDialect()));
            String targetDatabase = target.getTargetDialect();
            // The target dialect is written as given, except LIGHTDB_ORACLE in any case, which is
            // written as LIGHTDB.
            if (target.getTargetDialect().equalsIgnoreCase("LIGHTDB_ORACLE")) {
                targetDatabase = "LIGHTDB";
            }
            configStr.append(String.format("etl.global.targetDatabase=%s\n", targetDatabase));
            configStr.append(String.format("etl.global.transferSchemas=%s\n", transferSchemas));
            configStr.append(String.format("etl.global.targetSchemas=%s\n", targetSchemas));

            // Usernames and passwords go into the file along with the URLs; the file is deleted as
            // soon as the command returns.
            configStr.append(String.format("etl.source.jdbc.url=%s\n", source.getDataBaseInfo().getUrl()));
            configStr.append(String.format("etl.source.jdbc.username=%s\n", source.getDataBaseInfo().getUser()));
            configStr.append(String.format("etl.source.jdbc.password=%s\n", source.getDataBaseInfo().getPassword()));

            configStr.append(String.format("etl.target.jdbc.url=%s\n", target.getDataBaseInfo().getUrl()));
            configStr.append(String.format("etl.target.jdbc.username=%s\n", target.getDataBaseInfo().getUser()));
            configStr.append(String.format("etl.target.jdbc.password=%s\n", target.getDataBaseInfo().getPassword()));

            configStr.append(String.format("etl.global.includeTableRegexp=%s\n", includeTableRegexp.toString()));

            // 构造路径
            Date currentTime = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStr = dateFormat.format(currentTime);
            String etlInitialDir = "./logs/lightdb-etl";
            // The directory name joins the formatted time, the trace id and the instance counter,
            // e.g. "<yyyyMMdd_HHmmss>_<traceId>_7"; the counter keeps two runs for the same trace
            // in the same second apart.
            String etlCurrentDir = String.format("%s_%s_%s", timeStr, changeData.getTraceId(), getCount());
            String etlWorkPath = String.format("%s/%s", etlInitialDir, etlCurrentDir);
            // The work path is ./logs/lightdb-etl/<dir>, relative to the process's working
            // directory; both the config file and the tool's result.info are expected there.
            String configName = "application_" + timeStr + ".properties";
            String configPath = String.format("%s/%s", etlWorkPath, configName);

            // 创建文件
            createNewFile(configPath);

            // 写入配置文件
            writeEtlConfig(configPath, configStr.toString());

            // 生成随机端口
            int port = findRandomAvailablePort();
            // -1 means no socket could be opened, so the run stops before anything is launched.
            if (port == -1) {
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_RANDOM_PORT_ERROR.getErrorCode(), "找不到随机可用端口");
            }

            // 准备执行命令，配置路径加单引号转义，避免shell解析其中的特殊字符
            String execCom = String.format("java  -Dspring.config.location='%s'  -Dserver.port=%s -jar $LIGHTDB_ETL_JAR",
                    configPath.replace("'", "'\\''"), port);

            //执行命令
            String executeResult = executeClientCommand(execCom, etlCurrentDir);
            // The command ran with the config path single-quoted, each embedded quote replaced by
            // '\'' (close, escaped quote, reopen), and $LIGHTDB_ETL_JAR left for bash to expand
            // from the environment. The config file is removed whether or not the run succeeded.
            new File(configPath).delete();
            // A non-null result only means the child could not be started, waited on, or run on
            // this system; the tool's exit code is not read, so its outcome is judged from
            // result.info below.
            if (executeResult != null) {
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.ETL_COMMAND_EXECUTE_ERROR.getErrorCode(), executeResult);
            }

            // 读取result.info内容
            String resultPath = String.format("%s/%s", etlWorkPath, "result.info");
            // readAllLines drops line terminators and the lines are joined with no separator, so a
            // file holding SUCCESS on one line, with or without a trailing newline, becomes
            // exactly "SUCCESS".
            StringBuffer resultStr = new StringBuffer();
            Path path = Paths.get(resultPath);
            try {
                // 读取文件中的所有行，并使用 UTF-8 编码
                List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
                // 遍历所有行并处理每一行内容
                for (String line : lines) {
                    resultStr.append(line);
                }
            } catch (IOException e) {
                // 如果发生异常，打印堆栈跟踪
                e.printStackTrace();
            }
            // A missing or unreadable file leaves the buffer empty, because the IOException is
            // only printed, and that case is reported as the ETL jar not having run.
            if(org.apache.commons.lang3.StringUtils.isBlank(resultStr.toString())){
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_ENV_LIGHTDB_ETL_JAR_ERROR.getErrorCode(), "LightDB-etl运行异常，请检查环境变量LIGHTDB_ETL_JAR");
            }
            // 如果result.info内容不为SUCCESS，则为失败
            if (!"SUCCESS".equals(resultStr.toString())) {
                // Any other non-blank content is passed back as the error message.
                return new ResultModel(com.wellebex.lightdb.comparison.enums.ErrorEnums.ETL_COMMAND_EXECUTE_FAILED.getErrorCode(), resultStr.toString());
            }
        }
        // Reached once every target row's run has passed, or when there were no target rows.
        return new ResultModel();
    }



    /**
     * 获取计数器
     *
     * @return int
     */
    private int getCount() {
        // Numbers start at 1 and grow for the life of this instance; the value only serves to keep
        // directory names distinct.
        atomicCount.incrementAndGet();
        return  atomicCount.get();
    }

    /**
     * 在指定路径创建新文件,若文件所在目录不存在则先创建目录
     * @param fullPath 文件名
     */
    public  File createNewFile(String fullPath) {

        String formatFilePath = String.format(fullPath + "%s", FilenameUtils.getName(""));
        File file = new File(formatFilePath);
        // 检查文件所在的目录是否存在,若不存在则先创建目录
        if (!file.getParentFile().exists()) {
            // Missing parent directories, such as the new per-run work directory, are created
            // first.
            file.getParentFile().mkdirs();
        }
        // 若文件已存在则先删除文件
        if (file.exists()) {
            // An existing file is deleted and then recreated, so the result is always an empty
            // file.
            file.delete();
        }
        // 创建文件
        try {
            file.createNewFile();
        } catch (IOException e) {
            // A creation failure is only logged; the File is returned either way, and
            // writeEtlConfig later opens the path for writing regardless.
            log.error("创建新文件失败:"+e.getMessage());
        }
        return file;
    }

    /**
     * 生成一个本地随机可用的端口
     * @return int
     */
    public static int findRandomAvailablePort(){
        // Port 0 asks the operating system for any free port; the socket is closed in the finally
        // block before the number is used, so the child process can bind it.
        ServerSocket serverSocket = null;
        try {
            serverSocket = SSLServerSocketFactory.getDefault().createServerSocket(0);
        } catch (Exception e) {
            log.error("Failed to find a random available port", e);
            // -1 signals failure to tableDataSync, which then stops the sync.
            return -1;
        }
        if (serverSocket == null) {
            return -1;
        }
        try {
            // The port is read before the finally block closes the socket, so the returned value
            // is the one the OS assigned.
            return serverSocket.getLocalPort();
        } catch (Exception e) {
            log.error("Failed to find a random available port", e);
            return -1;
        } finally {
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (Exception e) {
                    log.error("Failed to find a random available port", e);
                }
            }
        }
    }

    /**
     * 执行客户端指令
     *
     * @param clientCommand   客户端命令
     * @param etlLogPath 拼接时间、traceId和计数产生的目录路径名称 （日志业务）
     * @return {@link String}
     */
    private String executeClientCommand(String clientCommand,String etlLogPath) {

        // The command needs bash, so when os.name contains "win" in any case a message is returned
        // instead of running anything, and the caller treats that non-null text as a failure.
        String envOsName = "os.name";
        String envOsWindows = "win";
        if (System.getProperty(envOsName).toLowerCase().contains(envOsWindows)) {
            // windows不支持执行客户端命令
            log.warn("windows不支持执行客户端命令");
            return "windows不支持执行客户端命令";
        }

        try {
            // linux系统可执行命令执行
            ProcessBuilder processBuilder = new ProcessBuilder("/bin/bash", "-c", clientCommand);
            // bash -c runs the whole string as one shell command line, so the quoting and
            // $-expansion inside it are done by bash.
            Map<String, String> env = processBuilder.environment();
            // The child's environment gets only the directory name in ETL_LOG_PATH, not the full
            // path.
            env.put("ETL_LOG_PATH", etlLogPath);
            // stderr is merged into stdout and both are discarded, so the child cannot block on a
            // full pipe and none of its output is kept.
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            Process process = processBuilder.start();

            // Blocks the calling thread until the child exits, with no timeout; interruption or a
            // start failure lands in the catch below.
            process.waitFor();
        } catch (Exception e) {
            log.error("在目录({}/logs/lightdb-etl/{})下执行etl的全表数据迁移命令[{}]出错，出错原因:",
                    System.getProperty("user.dir"),etlLogPath,clientCommand, e);
            // The exception message becomes the error text; null below means the child was started
            // and exited.
            return e.getMessage();
        }

        return null ;
    }

    /**
     * 写etl配置
     *
     * @param path  路径
     * @param data 数据
     * @return boolean
     */
    @SuppressFBWarnings({"PATH_TRAVERSAL_OUT","WMI_WRONG_MAP_ITERATOR"})
    public boolean writeEtlConfig(String path, String data) {
        // Writes the text as UTF-8, replacing whatever the path held; try-with-resources closes
        // the writer even when writing fails.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            writer.write(data);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    // One lock per trace id, created on first use and removed when that trace's delayed task
    // finishes; it guards only the check-then-submit in sendDelayedMessage.
    private ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<>();

    // Trace ids whose delayed task has been submitted and has not yet finished; values are
    // placeholder objects and only the keys matter.
    private ConcurrentHashMap<String, Object> submittedTaskMap = new ConcurrentHashMap<>();

    // 获取CPU核心数
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();

    // 单例的线程池
    public static final ScheduledExecutorService EXECUTOR = createExecutor();


    // Builds the shared scheduler with four threads per available processor as core size; threads
    // are named delayed-thread-1, delayed-thread-2 and so on in creation order. Tasks reach it
    // through submit, so they run right away rather than after a delay.
    private static ScheduledThreadPoolExecutor createExecutor() {
        return new ScheduledThreadPoolExecutor(CORE_POOL_SIZE * 4, new ThreadFactory() {
            private int count = 1;

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("delayed-thread-" + count++);
                return t;
            }
        });
    }

    // True while the trace's task is queued or running, since the task removes the key when it
    // ends.
    private boolean messageSent(String traceId) {
        if (submittedTaskMap.containsKey(traceId)) {
            return true;
        }

        return false ;
    }

    // putIfAbsent keeps the first lock stored for a key, so callers racing on the same new trace
    // id get the same ReentrantLock back from get.
    private Lock getLockForKey(String key) {
        locks.putIfAbsent(key, new ReentrantLock());
        return locks.get(key);
    }

    // Waits for rows from the expected target dialects of this trace, then generates the
    // comparison result; in every outcome the trace's lock and marker are removed, so a later
    // message with the same trace id can schedule again.
    private void handleDelayedTasks(ChangeData changeData) {
        String traceId = changeData.getTraceId();

        try {
            long startTime = System.nanoTime();
            // 可以自定义最大循环次数
            int maxRetries = 1000;

            // The query object carries only the trace id, so the lookup matches all rows of the
            // trace regardless of dialect.
            ChangeData newChangeData = ChangeData.builder()
                    .traceId(traceId)
                    .build() ;
            // 在最长等待时间内、最多循环1000轮，每10ms查一次，所有目标库数据都已到达则提前结束等待
            for (int retryCount = 0;System.nanoTime() - startTime < SystemConst.MAX_WAIT_10_SECOND && retryCount < maxRetries; retryCount++) {
                // 根据traceId，判断是否可以生成对比报告
                List<ComparisonIncrementalChange> sqlIncrementalChangeList = compareService.getComparisonIncrementalChangeByTraceId(newChangeData);
                // The loop ends at the earliest of: elapsed nanoseconds reaching
                // SystemConst.MAX_WAIT_10_SECOND, 1000 iterations, or every expected dialect being
                // present. Example: expected [X, Y] and rows with target dialects "x" and "y"
                // match case-insensitively, so it breaks. An empty expected list never breaks
                // early.
                try {
                    if (CollectionUtils.isNotEmpty(sqlIncrementalChangeList)
                            && CollectionUtils.isNotEmpty(changeData.getMultiDbTypes())
                            && changeData.getMultiDbTypes().stream()
                            .allMatch(dbType -> sqlIncrementalChangeList.stream().anyMatch(sqlIncrementalChange -> sqlIncrementalChange.getTargetDialect().equalsIgnoreCase(dbType)))) {
                        break ;
                    }
                }catch (Exception e) {
                    log.error("判断是否可以生成比对报告过程中出现异常，trace_id={}", changeData.getTraceId(), e);
                    // Rethrown to the outer catch, which logs it and writes a failure record
                    // instead of a report.
                    throw e ;
                }

                // With 10 ms per iteration, 1000 iterations take at least ten seconds; an
                // InterruptedException here is handled by the outer catch as a failure.
                Thread.sleep(10L);

            }

            // The report is generated whether the loop ended because all dialects arrived or
            // because a bound was reached; the full changeData, not the query object, is passed
            // on.
            if (log.isInfoEnabled()) {
                log.info("准备(生成比对报告)，trace_id={},changeData=[{}]", traceId, changeData);
            }
            // 生成对比结果
            sqlIncrementalChangeResult(changeData);
            if (log.isInfoEnabled()) {
                log.info("(生成比对报告)完成，trace_id={},changeData=[{}]", traceId, changeData);
            }
        } catch (Exception e) {
            // 异常报错
            String message = ErrorMessages.format(ErrorMessages.COMPARE_RESULT_PROCESS_ERROR, traceId, changeData, ExceptionUtils.getStackTrace(e));
            // The message fills the COMPARE_RESULT_PROCESS_ERROR template with the trace id, the
            // message and the full stack trace.
            if (log.isErrorEnabled()) {
                log.error(message);
            }
            // 异常记录数据库
            insertIntoCompareRecordErrorRecord(changeData, message);
        } finally {
            // 释放资源，包括locks和submittedTaskMap中的key值
            locks.remove(traceId);
            submittedTaskMap.remove(traceId);
        }
    }

    // Stores a "fail" record shaped like a normal comparison result. Example: source dialect "s"
    // and error "E" give
    // {"diffData":{"columns":[],"data":[],"extData":[]},"message":{"s":"E"},"tableName":...}.
    private void insertIntoCompareRecordErrorRecord(ChangeData changeData, String errMessage) {
        RecordResultEntity compareRecordEntity = new RecordResultEntity();
        compareRecordEntity.setTraceId(changeData.getTraceId());
        compareRecordEntity.setSourceDatabase(changeData.getSourceDialect());
        // The target field lists every expected dialect joined with commas, e.g. [a, b] becomes
        // "a,b".
        compareRecordEntity.setTargetDatabase(String.join(",", changeData.getMultiDbTypes()));
        compareRecordEntity.setSqlSequence(changeData.getSqlSequence());
        compareRecordEntity.setSourceSql(changeData.getSql());
        compareRecordEntity.setTransferSql(changeData.getTransferSql());
        compareRecordEntity.setCreateTime(new Date());
        compareRecordEntity.setAppName(changeData.getAppName());
        compareRecordEntity.setFunctionId(changeData.getFunctionId());
        // The SQL type is "DML" when Utils.isDML returns true, otherwise "DQL"; it is checked
        // against the first expected target dialect, or against the source dialect when none is
        // listed.
        Optional<String> targetDatabase = changeData.getMultiDbTypes().stream().findFirst();
        if (targetDatabase.isPresent()) {
            compareRecordEntity.setSqlType(Utils.isDML(changeData.getSql(), changeData.getSourceDialect(), targetDatabase.get()) ? "DML" : "DQL");
        } else {
            compareRecordEntity.setSqlType(Utils.isDML(changeData.getSql(), changeData.getSourceDialect(), changeData.getSourceDialect()) ? "DML" : "DQL");
        }

        JSONObject dataJson = new JSONObject();
        JSONObject innerJson = new JSONObject();

        String[] columnNameArray = new String[0];
        innerJson.put("columns", columnNameArray);
        innerJson.put("data", new JSONArray());
        innerJson.put("extData", new JSONArray());
        dataJson.put("diffData", innerJson);

        JSONObject messageObject = new JSONObject();
        messageObject.put(changeData.getSourceDialect(),errMessage);
        dataJson.put("message", messageObject);
        dataJson.put("tableName", changeData.getTableName());
        compareRecordEntity.setCompareResult(dataJson);
        compareRecordEntity.setState("fail");
        recordResultService.insertRecordResult(compareRecordEntity);
    }



    // Schedules the report task for a trace only when no submission is marked for it: a fast check
    // without the lock, then tryLock, then a second check under the lock before submitting.
    // Callers that lose tryLock return at once, since the lock holder is handling the same trace.
    private void sendDelayedMessage(ChangeData changeData) {
        String traceId = changeData.getTraceId();

        // 先做一次不加锁的快速判断
        if (messageSent(traceId)) {
            if (log.isDebugEnabled()) {
                log.debug("包含该trace_id[{}]的延迟任务已提交", traceId);
            }
            return ;
        }

        // 按traceId获取锁
        Lock lock = getLockForKey(traceId);
        boolean acquiredLock = false;
        try {
            // 未获取到锁则直接放弃，不等待
            acquiredLock = lock.tryLock();
            // The second check skips submission when another thread marked the trace between the
            // first check and this lock.
            if (acquiredLock && !messageSent(traceId)) {
                // 创建生成比对报告的任务
                Runnable task = () -> handleDelayedTasks(changeData);

                // 立即提交任务到线程池
                log.info("提交生成比对报告任务(生成比对报告)，关键信息trace_id=[{}]，源库=[{}]，目标库=[{}]，源库sql=[{}]，转换后sql=[{}]",
                        changeData.getTraceId(), changeData.getSourceDialect(), changeData.getTargetDialect(),
                        changeData.getSql(), changeData.getTransferSql());
                // The marker is set right after submit, still under the lock, so later calls for
                // this trace see it and return early.
                EXECUTOR.submit(task);

                // Mark that the message has been sent
                submittedTaskMap.put(traceId, new Object()); // 已经发送
            }

        } finally {
            // Unlocks only after a successful tryLock, since unlocking a ReentrantLock the thread
            // does not hold throws IllegalMonitorStateException.
            if (acquiredLock) {
                // Release the lock
                lock.unlock();
            }
        }
    }



    /**
     *  构建列类型数组
     *
     * @param comparisonIncrementalChange 比较增量变化
     * @return {@link String[]}
     */
    private String[] buildColumnNameTypeArray(ComparisonIncrementalChange comparisonIncrementalChange) {
        // Parses the stored JSON and splits the type list on the same separator used for names, so
        // index j here describes column j of buildColumnNameArray's result.
        String sqlIncrementalChange = comparisonIncrementalChange.getSqlIncrementalChange();
        ChangeDataExtend changeData = JSON.parseObject(sqlIncrementalChange, ChangeDataExtend.class);
        String fieldColumnTypes = changeData.getFieldColumnTypes() ;
        return fieldColumnTypes.split("§¢£§");
    }


    /**
     *  构建列名个数组
     *
     * @param comparisonIncrementalChange 比较增量变化
     * @return {@link String[]}
     */
    private String[] buildColumnNameArray(ComparisonIncrementalChange comparisonIncrementalChange) {
        // Names are stored as one string joined by the separator shown in the comment below;
        // splitting restores the ordered list, e.g. three joined names give an array of three.
        String sqlIncrementalChange = comparisonIncrementalChange.getSqlIncrementalChange();
        ChangeDataExtend changeData = JSON.parseObject(sqlIncrementalChange, ChangeDataExtend.class);
        String fieldColumns = changeData.getFieldColumnNames() ; // username§¢£§password§¢£§openid
        return fieldColumns.split("§¢£§");
    }

    // Builds one multi-row INSERT: the column list from columnArray, then one parenthesised tuple
    // per JSON row in column order. Example: rows [{id:1,name:"a'b"}] and columns [id,name] give
    // INSERT INTO t (id, name) VALUES (1, 'a''b'). Returns "" for no rows, which runSqlUsingJdbc
    // skips.
    private String buildInsertStatement(JSONArray jsonArray, String tableName, String[] columnArray, String[] srcColumnTypeArray, String[] dstColumnTypeArray) {
        StringBuilder insertStatement = new StringBuilder();
        if (jsonArray.size() == 0) {
            return insertStatement.toString();
        }
        insertStatement.append("INSERT INTO ").append(tableName).append(" (");

        // 1、构建列名
        for (int i = 0; i < columnArray.length; i++) {
            if (i > 0) {
                insertStatement.append(", ");
            }
            insertStatement.append(columnArray[i]);
        }
        insertStatement.append(") VALUES ");

        // 2、构建insert...value语句
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (i > 0) {
                insertStatement.append(", ");
            }
            insertStatement.append("(");

            for (int j = 0; j < columnArray.length; j++) {
                if (j > 0) {
                    insertStatement.append(", ");
                }
                // A column missing from a row gives null, which StringBuilder.append writes as the
                // word null, an SQL NULL literal.
                Object value = jsonObject.get(columnArray[j]);
                // Strings are quoted with inner single quotes doubled; columns typed "date" on
                // both sides in any case arrive as epoch milliseconds and become a quoted
                // yyyy-MM-dd HH:mm:ss string in the JVM's default time zone; other values are
                // appended unquoted by toString.
                if (value instanceof String) {
                    // 字符串中的单引号需转义
                    insertStatement.append("'").append(((String) value).replace("'", "''")).append("'");
                } else if (value != null && "date".equalsIgnoreCase(srcColumnTypeArray[j]) && srcColumnTypeArray[j].equalsIgnoreCase(dstColumnTypeArray[j])) {
                    // 转换date：输入时间戳是 Long 类型，将时间戳转换为 java.util.Date 对象
                    Date date = new Date(Long.parseLong(value.toString()));

                    // 定义日期格式
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // 格式化日期
                    String formattedDate = dateFormat.format(date);
                    insertStatement.append("'").append(formattedDate).append("'");
                } else {
                    insertStatement.append(value);
                }
            }
            insertStatement.append(")");
        }

        return insertStatement.toString();
    }

    /**
     * 执行sql不能使使用mybatis的话，可以通过jdbc直接执行。
     *
     * @param dbConnectMsg 连接维护
     * @param sql
     * @return
     */
    @SuppressFBWarnings("SQL_INJECTION_JDBC")
    public ResultModel runSqlUsingJdbc(DataBaseInfoEntity dbConnectMsg, String sql) {
        // 没有记录时生成的sql为空，无需执行
        if (StringUtils.isEmpty(sql)) {
            // Empty SQL comes from builders given no rows and counts as success without
            // connecting.
            return ResultModelFactory.create();
        }
        DBContextHolder.setTargetDataSource("default");
        PreparedStatement ps = null;
        Connection connection = null;
        try {
            // 数据库连接信息
            Class.forName("com.oceanbase.jdbc.Driver");
            // The driver class is loaded by name before DriverManager.getConnection; URL, user and
            // password come from the database_info entity.
            String jdbcUrl = dbConnectMsg.getDatabaseUrl();
            String username = dbConnectMsg.getUserName();
            String password = dbConnectMsg.getUserPassword();

            // 建立数据库连接
            connection = DriverManager.getConnection(jdbcUrl, username, password);
            // With autocommit off, the single statement is committed explicitly below, so each
            // call is its own transaction.
            connection.setAutoCommit(false); // 禁止自动提交

            // 创建PreparedStatement
            ps = connection.prepareStatement(sql);
            ps.executeUpdate();
            connection.commit();
        } catch (Exception e) {
            String errorMsg = String.format("在数据库执行sql出现异常(%s),数据库连接信息为[%s]",  e.getMessage(),dbConnectMsg.getDatabaseUrl());
            log.error(errorMsg, e);
            // Any failure, including driver loading, returns GENERAL_JDBC_EXECUTE_ERROR carrying
            // the message and URL; the finally block still closes statement and connection.
            return ResultModelFactory.create(ErrorEnums.GENERAL_JDBC_EXECUTE_ERROR, errorMsg);
        } finally {
            // 归还连接
            JdbcUtils.close(ps);
            JdbcUtils.close(connection);
        }
        return ResultModelFactory.create();
    }


    /**
     * 获取json array
     *
     * @param comparisonIncrementalChange
     * @return
     */
    private JSONArray getJSONArray(ComparisonIncrementalChange comparisonIncrementalChange) {
        // Only INSERT and UPDATE messages yield rows, taken from the converted message's curr
        // image; any other SQL type gives an empty array, so the builders return "" and the JDBC
        // step does nothing.
        String sqlIncrementalChange = comparisonIncrementalChange.getSqlIncrementalChange();
        ChangeDataExtend changeData = JSON.parseObject(sqlIncrementalChange, ChangeDataExtend.class);
        String sqlType = changeData.getSqlType();
        JSONArray jsonArray = new JSONArray();
        if (sqlType.equals(SqlTypeEnum.UPDATE.name())) {
            jsonArray = (JSONArray)ChangeDataExtend.convertChangeDataExtendForBroker(changeData).getCurr();
        }else if (sqlType.equals(SqlTypeEnum.INSERT.name())) {
            jsonArray = (JSONArray) ChangeDataExtend.convertChangeDataExtendForBroker(changeData).getCurr();
        }
        return jsonArray;
    }



    /**
     *  构建删除sql，如delete from table_name where a = 1 and b = 2；
     *
     */
    private String buildSqlForDeleteOperation(JSONArray jsonArray, String tableName, String[] columnArray, String[] srcColumnTypeArray, String[] dstColumnTypeArray) {
        // No rows means no DELETE at all, instead of one without a WHERE clause that would hit the
        // whole table.
        if (jsonArray.size() == 0) {
            return "";
        }
        String whereConditionForDelete = buildWhereConditionForDelete(jsonArray, columnArray, srcColumnTypeArray, dstColumnTypeArray);
        return String.format("DELETE FROM %s WHERE %s", tableName, whereConditionForDelete);
    }



    /**
     * 构造删除条件
     *
     * @param jsonArray         json数组
     * @param columnArray       列名数组
     * @param srcColumnTypeArray 源列类型数组
     * @param dstColumnTypeArray 目标列类型数组
     * @return {@link String}
     */
    private String buildWhereConditionForDelete(JSONArray jsonArray, String[] columnArray, String[] srcColumnTypeArray, String[] dstColumnTypeArray) {
        // Each row becomes a parenthesised AND of column conditions, and rows are joined with OR.
        // Example: rows [{id:1,name:"O'Neil"},{id:2}] with columns [id,name] give (id = 1 AND name
        // = 'O''Neil') OR (id = 2 AND name IS NULL).
        StringBuilder whereClause = new StringBuilder();

        // 遍历JSON数组
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (i > 0) {
                whereClause.append(" OR ");
            }
            whereClause.append("(");

            // 遍历列名数组
            boolean isFirst = true; // 用于标记是否是第一个字段
            for (int j = 0; j < columnArray.length; j++) {
                Object value = jsonObject.get(columnArray[j]);
                if (!isFirst) {
                    whereClause.append(" AND ");
                }

                // 根据类型构造条件
                if (value instanceof String) {
                    // 字符串中的单引号需转义
                    whereClause.append(columnArray[j]).append(" = '").append(((String) value).replace("'", "''")).append("'");
                } else if (value == null) {
                    // Missing or null values use IS NULL, because "= NULL" matches no row in SQL.
                    whereClause.append(columnArray[j]).append(" IS NULL");
                } else if ("date".equalsIgnoreCase(srcColumnTypeArray[j]) && srcColumnTypeArray[j].equalsIgnoreCase(dstColumnTypeArray[j])) {
                    // 转换date：输入时间戳是 Long 类型，将时间戳转换为 java.util.Date 对象
                    Date date = new Date(Long.parseLong(value.toString()));

                    // 定义日期格式
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // 格式化日期
                    String formattedDate = dateFormat.format(date);
                    // Same date rule as the INSERT builder: epoch milliseconds formatted in the
                    // default time zone and quoted; other non-string values below are compared
                    // unquoted by toString.
                    whereClause.append(columnArray[j]).append(" = '").append(formattedDate).append("'");
                } else {
                    whereClause.append(columnArray[j]).append(" = ").append(value);
                }
                isFirst = false;
            }

            whereClause.append(")");
        }

        return whereClause.toString();
    }


    /**
     * 校验数据库信息
     *
     * @param databaseInfo 数据库信息
     * @return boolean
     */
    ResultModel checkDatabaseInfo(DataBaseInfoEntity databaseInfo) {
        // Only whether the connection attempt throws matters here; any exception maps to
        // DB_ERROR_DB_CONNECT, with the URL logged.
        try {
            // 获取数据库连接，判断是否能连接成功
            databaseInfoService.getDataBaseConnection(databaseInfo);
        } catch (Exception e) {
            log.error("数据库连接({})校验失败", databaseInfo.getDatabaseUrl(), e);
            return ResultModelFactory.create(ErrorEnums.DB_ERROR_DB_CONNECT);
        }
        return ResultModelFactory.create();
    }

}
