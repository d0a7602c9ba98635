/*
 * Splits one batch of a table into CSV files with an external command, then queues one load
 * command per resulting file on a shared worker group. run builds the output path and executes the
 * split; only after that call returns does copyFile list the dump directory, keep this table's
 * batch files and hand each load to the workers. The directory is shared by every instance, so the
 * file name prefix is what keeps batches apart.
 */
package com.wellebex.lightdb.core;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.utils.ProcessUtils;
import com.wellebex.lightdb.utils.SuppressFBWarnings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class SplittingFiles implements Runnable {
    private static String SPLIT = "-";

    static {
        // Creates the dump directory once at class load, so the split command and the later
        // directory walk find it.
        new File(String.format(EtlGlobalCtx.SQLULDR2DIR + "%s", FilenameUtils.getName(""))).mkdirs();
    }

    WorkerGroup workerGroup;
    TableInfo tableInfo;
    String splitCmd;
    String ltsqlCopyFrom;
    Integer batchNum;

    public SplittingFiles(WorkerGroup workerGroup, TableInfo tableInfo, String splitCmd, String ltsqlCopyFrom, Integer batchNum) {
        this.workerGroup = workerGroup;
        this.tableInfo = tableInfo;
        this.splitCmd = splitCmd;
        this.ltsqlCopyFrom = ltsqlCopyFrom;
        this.batchNum = batchNum;
    }

    @Override
    public void run() {
        String csvPath = String.join(File.separator, EtlGlobalCtx.SQLULDR2DIR,
                tableInfo.formatTableName() + SPLIT + batchNum + "-%b.csv");
        // The literal %b in csvPath survives, because csvPath is passed as an argument and format
        // does not scan arguments for specifiers.
        String cmd = String.format(splitCmd, csvPath);
        ProcessUtils.exec(cmd);
        copyFile();
    }

    public void copyFile() {
        List<String> fileNames = getAllFiles(EtlGlobalCtx.SQLULDR2DIR);
        // The trailing separator matters: for table T and batch 3 the prefix is T-3-, which
        // excludes the T-30- files of batch 30.
        fileNames = fileNames.stream().filter(f -> f.startsWith(tableInfo.formatTableName() + SPLIT + batchNum + SPLIT)).collect(Collectors.toList());
        for (int i = 0; i < fileNames.size(); i++) {
            String cmd = String.format(ltsqlCopyFrom, tableInfo.formatTableName(), EtlGlobalCtx.SQLULDR2DIR,
                    fileNames.get(i));
            workerGroup.addTask(() -> {
                ProcessUtils.exec(cmd);
            });
        }
    }

    /**
     * 获取某个文件夹下的所有文件名
     */
    @SuppressFBWarnings({"PATH_TRAVERSAL_OUT", "PATH_TRAVERSAL_IN"})
    public List<String> getAllFiles(String dir) {
        List<String> list = new ArrayList<>();
        try {
            Path folder = Paths.get(dir);
            try (Stream<Path> paths = Files.walk(folder)) {
                paths.filter(Files::isRegularFile).forEach((path) -> {
                    list.add(path.getFileName().toString());
                });
            }
        } catch (Exception e) {
            // After the error is handed on, whatever names were gathered so far are returned,
            // possibly none.
            EtlGlobalCtx.handleException("读取sqluldr2导入文件异常", e);
        }
        return list;
    }
}
