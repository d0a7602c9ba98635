/*
 * Tails a directory of log files and stores their lines as records, grouping each start line with
 * the lines that follow it until the next start line. Subclasses supply the directory, the
 * file-name filter, line parsing, record creation, storage and the last stored position. readLog
 * checks needReadLog, then parseLog loops forever: it reloads the last stored record, lists kept
 * files sorted by the number in their names, lets doReadFile pick a file and offset, and
 * beginReadFile polls that file with growing pauses until a newer file appears. The pause length
 * is an instance field, so every readLog call on one instance shares it.
 */
package com.wellebex.lightdb.agent.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.jieba.JiebaUtils;
import com.wellebex.lightdb.mapper.lightdb.LemInstanceMapper;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.model.database.vo.LemHostInstanceClusterVO;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.SystemCommand;
import com.wellebex.lightdb.utils.TaDirectoryUtils;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Data;
import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class ReadLogService<T extends ReadLogService.BaseLogInfo> {

    private static final Logger log = LoggerFactory.getLogger(ReadLogService.class);

    /**
     * tryBatchSave flushes when the pending list size is a positive multiple of this; batchSave
     * then empties the list, so in practice it flushes at 500 records.
     */
    final private int batchInsertNum = 500;

    /**
     * Pause in seconds between polls; it doubles after every pass, 1, 2, 4, 8, 16, 32, and returns
     * to 1 only when a newer file is found.
     */
    private int sleepSecond = 1;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private LemInstanceMapper lemInstanceMapper;

    /**
     * log tag name
     *
     * @return
     */
    protected abstract String logTag();

    /**
     * log dir path
     *
     * @return
     */
    protected abstract String logDir(String hostIp, Integer instancePort);

    /**
     * keep the file name
     *
     * @param name
     * @return
     */
    protected abstract boolean keepLogFile(String name);

    /**
     * get db url
     *
     * @return
     */
    protected abstract String dbUrl();

    /**
     * get latest parsed log record
     *
     * @return
     */
    protected abstract T latestParsedFile();

    /**
     * parse one line
     *
     * @param line the line string
     * @return lightdb log line
     */
    protected abstract LogLine parseOneLine(String line);

    /**
     * new lightdb log entity
     *
     * @param logLine
     * @param instancePort
     * @return
     */
    protected abstract T newLogRecord(LogLine logLine, Integer instancePort);

    /**
     * get lightdb install path
     *
     * @return
     */
    protected abstract String installPath();


    /**
     * Key under which beginReadFile adds the name of the file it starts reading to a Redis set.
     */
    protected abstract String logFileRedisKey(String hostId, Integer instancePort);

    /**
     * batch insert log record
     *
     * @param logRecordList
     */
    protected abstract void batchInsertLogRecord(List<T> logRecordList);


    /**
     * parseLog has no normal exit, so once the check passes this call blocks the caller until an
     * exception ends it.
     */
    public void readLog(String hostIp, Integer instancePort) throws Exception {
        if (needReadLog(hostIp, instancePort)) {
            parseLog(false, hostIp, instancePort);
        }

    }

    /**
     * On the first pass readNewFile is false, so reading resumes at the stored position; each
     * later pass starts only after beginReadFile saw a newer file, so it is set true to move on.
     */
    private void parseLog(boolean readNewFile, String hostIp, Integer instancePort) throws Exception {
        while (true) {
            T baseLogInfo = latestParsedFile();
            List<FileNameModel> fileNameModelList = fetchFileNameModels(baseLogInfo, hostIp, instancePort);
            doReadFile(baseLogInfo, fileNameModelList, readNewFile, hostIp, instancePort);
            readNewFile = true;
        }
    }


    /**
     * 具体的读取文件
     *
     * @param baseLogInfo
     * @param fileNameModelList
     * @param readNewFile       当前文件是否已经读完，需要读取新文件
     * @throws Exception
     */
    private void doReadFile(T baseLogInfo, List<FileNameModel> fileNameModelList, boolean readNewFile, String hostIp, Integer instancePort) throws Exception {
        // The list is sorted ascending and fetchFileNameModels throws when it is empty, so this is
        // the newest file.
        FileNameModel lastFile = fileNameModelList.get(fileNameModelList.size() - 1);
        // With no stored record only the newest file is read, from its start; older files are
        // skipped.
        if (null == baseLogInfo) {
            beginReadFile(lastFile.getFileName(), 0L, hostIp, instancePort);
        } else {
            FileNameModel firstFile = fileNameModelList.get(0);
            // Files are filtered to date numbers at or above the stored file's, so the stored file
            // comes first while it is still present.
            if (StringUtils.equals(firstFile.getFileName(), baseLogInfo.getLogFile())) {
                int two = 2;
                // With files numbered 5 and 7 and the stored file at 5, a move to a new file reads
                // file 7 from offset 0; with a single file, or on the first pass, file 5 resumes
                // at its stored pointer.
                if (readNewFile && fileNameModelList.size() >= two) {
                    beginReadFile(fileNameModelList.get(1).getFileName(), 0L, hostIp, instancePort);
                } else {
                    beginReadFile(baseLogInfo.getLogFile(), baseLogInfo.getLogFilePointer(), hostIp, instancePort);
                }
            } else {
                // The stored file is no longer the oldest listed, so the oldest remaining file is
                // read from its start.
                beginReadFile(firstFile.getFileName(), 0L, hostIp, instancePort);
            }

        }
    }


    /**
     * get all file list by baseLogInfo
     * baseLogInfo is not null: get file>=baseLogInfo
     * baseLogInfo is null: get file with date number>=1
     *
     * @param baseLogInfo
     * @throws Exception
     */
    private List<FileNameModel> fetchFileNameModels(T baseLogInfo, String hostIp, Integer instancePort) throws Exception {
        String logDir = logDir(hostIp, instancePort);
        if (!TaDirectoryUtils.isDirectoryExists(logDir)) {
            log.error("[{}]路径不存在!", logTag());
            throw new Exception(logTag() + "日志路径不存在");
        }
        // FilenameUtils.getName("") is empty, so the path is logDir itself.
        String logDirPath = String.format(logDir + "%s", FilenameUtils.getName(""));
        File file = new File(logDirPath);

        // minDate is the stored file's date number, or 1 when nothing is stored, so any kept file
        // numbered at least 1 is listed.
        Long minDate = null != baseLogInfo ? new FileNameModel(baseLogInfo.getLogFile()).dateNumber : 1;
        List<FileNameModel> fileNameModelList = new ArrayList<>();
        // The filter is used only to fill the list; a kept name whose digit part is not numeric
        // makes the FileNameModel constructor throw, ending this call.
        file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                boolean keepLogFile = keepLogFile(name);
                if (keepLogFile) {
                    FileNameModel current = new FileNameModel(name);
                    if (current.getDateNumber() >= minDate) {
                        fileNameModelList.add(current);
                        return true;
                    }
                }
                return false;
            }
        });

        // This unchecked exception leaves parseLog and stops reading.
        if (fileNameModelList.size() == 0) {
            log.error("日志路径:[" + logDir(hostIp, instancePort) + "]下不存在符合格式的日志");
            throw new RuntimeException("日志路径:[" + logDir(hostIp, instancePort) + "]下不存在符合格式的日志");
        }

        // List.sort is stable, so files with equal date numbers keep their listing order.
        fileNameModelList.sort(Comparator.comparing(FileNameModel::getDateNumber));
        return fileNameModelList;
    }

    /**
     * 读取文件
     *
     * @param logFile        文件名
     * @param logFilePointer 偏移量
     * @throws Exception
     */
    private void beginReadFile(String logFile, long logFilePointer, String hostIp, Integer instancePort) throws Exception {

        try {
            // A Redis failure is only logged, so reading goes on without the stored name.
            redisUtil.sSet("db:instance:", logFileRedisKey(hostIp, instancePort), new String[]{logFile});
        } catch (Exception e) {

            log.warn("redis日志文件名存储失败", e);
        }
        // getName drops any directory part of logFile, so the file is always opened under logDir.
        String logFileFullPath = String.format(logDir(hostIp, instancePort) + File.separator + "%s", FilenameUtils.getName(logFile));

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(logFileFullPath, "r");
            // -1 makes the pass skip existing content and read only lines added later.
            if (logFilePointer == -1L) {
                // 指针移动至末尾
                raf.seek(raf.length());
            } else {
                raf.seek(logFilePointer);
            }
            // The open record is kept across passes so continuation lines read on a later poll
            // still join it.
            T logRecord = null;
            StringBuilder logMessage = new StringBuilder();
            while (true) {
                List<T> logRecordList = new ArrayList<>();

                String line;
                // readLine returns null at end of file; a blank line also ends the pass, but the
                // pointer has already moved past it, so the next pass continues after it.
                while (StringUtils.isNotBlank(line = raf.readLine())) {
                    // readLine按ISO-8859-1读取，转回utf-8
                    line = new String(line.getBytes("ISO-8859-1"), "utf-8");

                    if (log.isDebugEnabled()) {
                        log.debug("keep reading logfile:" + logFileFullPath);
                    }

                    LogLine logLine = parseOneLine(line);

                    // A start line closes the open record, which is queued and possibly flushed
                    // before the next record is created.
                    if (logLine.isStartLine()) {
                        // backward add
                        addLogRecord(logRecord, logRecordList, logMessage);

                        tryBatchSave(logRecordList);

                        // next record
                        logRecord = newLogRecord(logLine, instancePort);
                        // Storing the file name with the record lets latestParsedFile resume in
                        // the right file.
                        logRecord.setLogFile(logFile);
                        logMessage.delete(0, logMessage.length());
                        logMessage.append(logLine.getLineStr());
                    } else {
                        // Lines read before any start line only grow the buffer, which the next
                        // start line clears, so they are never stored.
                        logMessage.append(System.lineSeparator()).append(logLine.getLineStr());
                    }
                    if (null != logRecord) {
                        // The pointer sits just after this line, so a stored record points at the
                        // next record's start line and resuming there loses nothing.
                        logRecord.setLogFilePointer(raf.getFilePointer());
                    }
                }
                // Only closed records are saved; the last record stays open for continuation lines.
                batchSave(logRecordList);

                // The pause follows every pass, even one that read lines; after the sixth pause,
                // about 63 seconds in total, sleepSecond reaches 32 and every later pass checks
                // for a newer file.
                Thread.sleep(sleepSecond * 1000);
                int thirty_two = 32;
                if (sleepSecond < thirty_two) {
                    sleepSecond = sleepSecond * 2;
                } else {
                    // 日志文件滚动后重置sleepSecond
                    List<FileNameModel> fileNameModels = fetchFileNameModels(latestParsedFile(), hostIp, instancePort);
                    // More than one file means a newer file has appeared, so save the open record
                    // and leave this file.
                    if (fileNameModels.size() > 1) {
                        sleepSecond = 1;
                        // The open record is closed and saved before leaving so its last lines are
                        // kept; parseLog then moves to the next file.
                        addLogRecord(logRecord, logRecordList, logMessage);
                        batchSave(logRecordList);
                        break;
                    }
                }

            }
        } catch (Exception e) {
            log.error(logTag() + "读取失败", e);
            // Rethrown after logging, so the reading loop stops on any failure.
            throw e;
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    log.error("关闭写入流失败", e);
                    // Thrown from finally, this replaces any exception already leaving the try
                    // block.
                    throw new RuntimeException(this.getClass().getName() + "-beginReadFile关闭写入流失败:" + e.getMessage());
                }
            }
        }
    }

    private void tryBatchSave(List<T> logRecordList) {
        if (logRecordList.size() > 0 && logRecordList.size() % batchInsertNum == 0) {
            batchSave(logRecordList);
        }
    }

    private void batchSave(List<T> logRecordList) {
        if (logRecordList.size() > 0) {
            // The default data source is selected before each insert; if the insert throws, the
            // list is not cleared and the exception propagates.
            DBContextHolder.setTargetDataSource("default");
            batchInsertLogRecord(logRecordList);
            logRecordList.clear();
        }
    }

    /**
     * 压入logRecordList
     *
     * @param logRecord
     * @param logRecordList
     * @param logMessage
     */
    private void addLogRecord(T logRecord, List<T> logRecordList, StringBuilder logMessage) {
        // A null record means no start line has been read yet, so nothing is queued.
        if (null != logRecord) {
            String logMsg = logMessage.toString();
            if (StringUtils.isNotBlank(logMsg)) {
                logRecord.setLogMessage(logMsg);
                // The search text is the Jieba segmentation of the message; a blank message stores
                // a single space in both fields.
                logRecord.setLogTsv(JiebaUtils.getSegmentStr(logMsg));
            } else {
                logRecord.setLogMessage(" ");
                logRecord.setLogTsv(" ");
            }
            logRecordList.add(logRecord);
        }
    }

    /**
     * 是否需要继续读取
     */
    protected boolean needReadLog(String hostIp, Integer instancePort) {
        // 路径是否存在
        String logDir = logDir(hostIp, instancePort);
        // A missing directory returns false, so readLog does nothing.
        if (!TaDirectoryUtils.isDirectoryExists(logDir)) {
            return false;
        }
        // The cluster check runs only when dbUrl is not blank.
        if (StringUtils.isNotBlank(dbUrl())) {
            DBContextHolder.setTargetDataSource("default");
            LemHostInstanceClusterVO lemHostInstance = lemInstanceMapper.queryHostInstanceByHostIpInstancePort(hostIp, instancePort);
            String version = lemHostInstance.getDbVersion();
            // Dashes, dots and spaces are removed so the version digits parse as one integer; any
            // other character makes parseInt throw.
            version = version.replaceAll("-", "").replaceAll("\\.", "").replaceAll(" ", "");
            String ltclusterPath = lemHostInstance.getInstanceHomePath();
            // At or above the threshold version, the path passed to the script is the parent of
            // the data path instead of the home path.
            if (Integer.parseInt(version) >= GlobalCons.GLOBAL_DATABASE_VERSION_231) {
                ltclusterPath = String.format("%s/../", lemHostInstance.getInstanceDataPath());
            }
            String cmd = String.format("sh %s/scripts/check_ltcluster.sh %s", installPath(), ltclusterPath);
            ResultModel<String> line = SystemCommand.exec(cmd);
            // The script output, with line separators removed, must be exactly "1", or no log is
            // read.
            if (StringUtils.isBlank(line.getData()) || !"1".equals(line.getData().replace(System.lineSeparator(), ""))) {
                return false;
            }
        }
        // 获取符合日志格式的文件
        String logDirPath = String.format(logDir + "%s", FilenameUtils.getName(""));
        File file = new File(logDirPath);
        File[] logFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return keepLogFile(name);
            }
        });
        // Only file names are checked here; their digit parts are validated later in
        // FileNameModel.
        return logFiles.length > 0;
    }


    /**
     * Orders files by the digits in their names, padded on the right with zeros to 14 digits so
     * shorter numbers compare as prefixes.
     */
    @Data
    public static class FileNameModel {
        private String fileName;

        private Long dateNumber;

        @SneakyThrows
        public FileNameModel(String fileName) {
            this.fileName = fileName;
            // Letters, dots, dashes and underscores are removed; for "app-007.log" the remainder
            // is "007".
            String dateNumberStr = this.fileName.replaceAll("[a-zA-Z]+", "").replace("log", "").replace(".", "").replace("-", "").replace("_", "");
            // @SneakyThrows lets this checked exception escape without a throws clause.
            if (StringUtils.isNotBlank(dateNumberStr) && !TaStringUtil.isNumeric(dateNumberStr)) {
                throw new Exception("日志文件[" + fileName + "]格式错误，中间必须是数字。");
            }
            // A name with no digits gets 1, the lowest number that the null-record minDate in
            // fetchFileNameModels still keeps.
            if (StringUtils.isBlank(dateNumberStr)) {
                this.dateNumber = 1L;
            } else {
                int fourteen = 14;
                if (dateNumberStr.length() < fourteen) {
                    // Long.valueOf drops leading zeros before padding, so "007" becomes "7" and
                    // then 70000000000000; fourteen or more digits are kept as they are, and more
                    // than 19 make Long.valueOf throw.
                    dateNumberStr = String.format("%-14s", Long.valueOf(dateNumberStr)).replace(" ", "0");
                }
                this.dateNumber = Long.valueOf(dateNumberStr);
            }
        }
    }


    /**
     * isStartLine marks record boundaries and lineStr is the text added to the message; the other
     * fields are filled by subclasses for their records.
     */
    @Data
    public static class LogLine {

        private String lineStr;

        private String threadName;

        private String logPrefix;

        private boolean isStartLine;

        private String logTime;

        private Integer logLevel;

        private String levelExplain;
    }

    @Data
    public static class BaseLogInfo {

        /**
         * When a stored record keeps this default, its digit part sets minDate in
         * fetchFileNameModels.
         */
        private String logFile = "lightdb-2000-01-01_000001.log";

        private String logMessage;

        private String logTsv;

        private String logTime;

        /**
         * doReadFile unboxes this when resuming the stored file, so it must be non-null then.
         */
        private Long logFilePointer;
    }
}
