/*
 * Loads one CSV file into one target table through the PostgreSQL COPY protocol, as a Runnable for
 * a worker thread. run opens a connection from the target metadata and turns off its autocommit,
 * then streams the file through a CopyManager built on a connection from the importer's metadata
 * and logs the elapsed seconds. Copy failures go to EtlGlobalCtx.handleException instead of being
 * thrown, and the finally block commits and restores autocommit on the first connection.
 */
package com.wellebex.lightdb;

import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.postgresql.copy.CopyManager;
import org.postgresql.core.BaseConnection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportFileWorker implements Runnable {

    final static Logger log = LoggerFactory.getLogger(ImportFileWorker.class);

    TableInfo tableInfo;
    TargetImporter targetImporter;
    TargetJdbcMeta target;
    String filePath;


    public ImportFileWorker(final TableInfo tableInfo, final TargetImporter targetImporter, final TargetJdbcMeta target, String filePath) {
        this.tableInfo = tableInfo;
        this.targetImporter = targetImporter;
        this.target = target;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Connection targetConn = null;
        try {
            targetConn = target.openConnection();
        } catch (Exception e) {
            // A failed open is rethrown unchecked here, so it leaves run without passing through
            // handleException.
            throw new RuntimeException(e);
        }
        try {
            long start = System.nanoTime();
            targetConn.setAutoCommit(false);
            // 用 FileInputStream 参数
            FileInputStream fileInputStream = null;
            try {
                // The cast needs the importer's connection to be a PostgreSQL driver connection,
                // otherwise it throws and the failure is reported for the table.
                CopyManager copyManager = new CopyManager((BaseConnection) targetImporter.targetJdbcMeta().openConnection());
                // The name part of an empty string is empty, so the file opened is filePath
                // itself.
                fileInputStream = new FileInputStream(String
                        .format(filePath + "%s", FilenameUtils.getName("")));
                // The header option makes the server skip the file's first line.
                copyManager.copyIn(String.format("COPY %s FROM STDIN with csv header", tableInfo.formatTableName()), fileInputStream);
            } catch (Exception e) {
                throw e;
            } finally {
                // better close file
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (log.isInfoEnabled()) {
                // toSeconds truncates, so 2.9 seconds of work logs as 2.
                log.info("end transfer table [{} 耗时 {} 秒]", tableInfo.formatTableName(), TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start));
            }
        } catch (Exception e) {
            EtlGlobalCtx.handleException(String.format("error data transmission for table %s", tableInfo.formatTableName()), e);
        } finally {
            try {
                // This runs whether or not the copy succeeded, and targetConn is non-null here
                // because a failed open already left run.
                targetConn.commit();
                targetConn.setAutoCommit(true);
            } catch (SQLException e1) {
                EtlGlobalCtx.handleException("修改autocommit失败", e1);
            }
        }
    }
}
