/*
 * Exports a table to a CSV file by running an external command, then loads that file into the
 * target database with PostgreSQL COPY. importFile builds one path under EtlGlobalCtx.SQLULDR2DIR,
 * passes it to the command as file= and then to copyFile, so both steps share that path.
 */
package com.wellebex.lightdb.core;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.utils.ProcessUtils;
import com.wellebex.lightdb.utils.SuppressFBWarnings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.postgresql.copy.CopyManager;
import org.postgresql.core.BaseConnection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 使用 sqluldr2 将表导出为 csv 文件，再通过 COPY 导入目标库
 */
@SuppressFBWarnings(value = {"PATH_TRAVERSAL_IN", "COMMAND_INJECTION", "DM_SYSTEM_OUT", "DM_SYSTEM_ERR",
        "SQL_INJECTION_JDBC"})
public class FileImporter {

    static final Logger log = LoggerFactory.getLogger(FileImporter.class);

    TargetImporter target;

    // Start of the export command; importFile appends query=, file= and head=yes after a space.
    String sqluldr2CmdPrefix;

    static {
        // Runs once when the class loads; mkdirs also creates missing parent directories.
        new File(EtlGlobalCtx.SQLULDR2DIR).mkdirs();
    }

    public FileImporter(TargetImporter target, String sqluldr2CmdPrefix) {
        this.target = target;
        this.sqluldr2CmdPrefix = sqluldr2CmdPrefix;
    }

    public void importFile(TableInfo tableInfo) {
        // Example: with directory out and formatted name S.T, on Unix this gives out/S.T.csv.
        String csvPath = String.join(File.separator, EtlGlobalCtx.SQLULDR2DIR, tableInfo.formatTableName() + ".csv");
        // head=yes matches the header option of the COPY in copyFile, which skips the file's first
        // line.
        String cmd = String.format("%s query=%s file=%s head=yes", sqluldr2CmdPrefix, tableInfo.formatTableName(),
                csvPath);
        ProcessUtils.exec(cmd);
        copyFile(csvPath, tableInfo);
    }

    /**
     * 通过 COPY FROM STDIN 将带表头的 csv 文件导入目标表
     *
     * @param filePath
     * @param tableInfo
     */
    public void copyFile(String filePath, TableInfo tableInfo) {
        FileInputStream fileInputStream = null;
        try {

            // CopyManager needs the PostgreSQL driver's BaseConnection, so any other connection
            // type fails here with ClassCastException.
            CopyManager copyManager = new CopyManager((BaseConnection) target.targetJdbcMeta().openConnection());
            fileInputStream = new FileInputStream(filePath);
            copyManager.copyIn(String.format("COPY %s FROM STDIN with csv header", tableInfo.formatTableName()), fileInputStream);


        } catch (Exception e) {
            // Wraps every failure, checked or not, so callers only see an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            // Stays null if opening the file failed, leaving nothing to close.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
