/*
 * Bulk-loads rows into a MySQL table with LOAD DATA LOCAL INFILE and replaces rows whose keys
 * collide. mysqlLoadInfile builds the statement from a ParConfig, then gives the driver a stream:
 * for FILE it opens dataFile on disk, and for INLINE it treats dataFile itself as the data,
 * encoded in the configured charset.
 */
package com.wellebex.lightdb.utils;

import com.mysql.cj.jdbc.JdbcStatement;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;

import lombok.Data;

public class TaMySQLLoadDataInfileUtil {

    public enum DataFrom{
        //直接用参数内联的方式
        INLINE,
        //直接使用文件
        FILE
    }
   

    public static void mysqlLoadInfile(Connection conn, DataFrom dataFrom, String dataFile, ParConfig parConfig) throws Exception {
        // 文件名作为字符串字面量写入SQL，需转义反斜杠和单引号
        String sql = "LOAD DATA LOCAL INFILE '"+dataFile.replace("\\", "\\\\").replace("'", "\\'")
                +"' REPLACE INTO TABLE "+parConfig.tableName+ " CHARACTER SET "+ parConfig.charset+
                " FIELDS TERMINATED BY '"+parConfig.fieldSeperator+"' ENCLOSED BY '\"'"
                +" LINES TERMINATED BY '"+parConfig.lineSeperator+"'";
        JdbcStatement statement = (JdbcStatement) conn.prepareStatement(sql);
        InputStream is=null;
        if(dataFrom==DataFrom.FILE){
            is = new FileInputStream(dataFile);
        }else{
            //编码
            is = new ByteArrayInputStream(dataFile.getBytes(parConfig.charset));
        }
        // The driver reads this stream instead of opening the file named in the SQL, so for INLINE
        // the quoted name is simply the data text.
        statement.setLocalInfileInputStream(is);
        statement.execute(sql);
        statement.close();
    }
    
    public static void mysqlLoadInfileFromCsv(){

    }
    
    @Data
    public static class ParConfig{
        private String tableName;
        /**
         * By default fields are split on commas, lines on CRLF, and the charset is utf8.
         */
        private char fieldSeperator = ',';
        private String lineSeperator ="\r\n";
        private String charset = "utf8";
    }
}
