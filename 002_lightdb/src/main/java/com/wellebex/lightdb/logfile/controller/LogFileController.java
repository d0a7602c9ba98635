/*
 * Streams log files from a remote server to the browser as one zip archive. A log configuration is
 * loaded by id and an SFTP channel is opened with its host and credentials. The file set is then
 * chosen: either one named file, or every log file found by recursively listing the configured
 * path, optionally filtered by a date range. listDirectory fills a map from zip entry name to
 * remote path, and downloadLogFile copies each mapped file into the response; the channel is
 * disconnected in the finally block.
 */
package com.wellebex.lightdb.logfile.controller;

import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.file.TaSftpUtil;
import com.wellebex.lightdb.tabase.base.dto.LogFileServerInfoDTO;
import com.wellebex.lightdb.tabase.base.service.LogFileService;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 *
 *  日志文件
 *
 */
@Controller
public class LogFileController extends BusinessController {

    /*日志文件*/
    @Autowired
    LogFileService logFileService;

    /* SSH port of the log servers */
    @Value("${logfile.sftp.port:22}")
    int sftpPort;

    /**
     * describe 下载打包日志
     * @Title downloadLogFile
     * @param request
     * @param response
     * @param id 日志配置Id
     */
    @RequestMapping(value = "/logfile/download", method = {RequestMethod.GET, RequestMethod.POST})
    @RequiresPermissions("default:view")
    public void downloadLogFile(HttpServletRequest request, HttpServletResponse response, Long id) throws ServletException, IOException {
        // Without an id the method returns before any header is set, so the client gets an empty
        // response.
        if(id==null){
            logger.error("下载日志时，参数id不能为空");
            return;
        }
        TaBaseParameter<Long> param = new TaBaseParameter();
        param.setData(id);
        ResultModel<LogFileServerInfoDTO> resultModel = logFileService.loadLogFileById(param);
        // A missing configuration also ends the request, before any SFTP connection is opened.
        if (resultModel == null || resultModel.getData() == null) {
            logger.error("查询到的日志配置信息为空！");
            return;
        }
        LogFileServerInfoDTO logFileServerInfoDTO = resultModel.getData();
        String fileNameFirst = logFileServerInfoDTO.getFileName();
        String path = logFileServerInfoDTO.getFilePath();
        String startDate=logFileServerInfoDTO.getBeginDate();
        String endDate=logFileServerInfoDTO.getEndDate();

        // The SSH port comes from sftpPort (default 22), not from the configuration record; the
        // channel opened here is released only in the finally block below.
        ChannelSftp channelSftp = TaSftpUtil.connect(logFileServerInfoDTO.getServerIp(), sftpPort, logFileServerInfoDTO.getServerUser(), logFileServerInfoDTO.getServerPasswd());
        int BUFFER = 1024;// 定义了下载的缓冲区大小，1024字节.
        BufferedInputStream origin = null;

        // The download name has three forms: a set file name gives "<fileName>.zip"; no file name
        // and no start date gives "<name>.zip"; no file name with a start date gives
        // "<name>-<startDate>-<endDate>.zip". The configured name is encoded as GB2312 bytes and
        // reread as ISO-8859-1, so each byte becomes one header character.
        String downLoadFileName = "";
        if(StringUtils.isEmpty(fileNameFirst)){
            if(StringUtils.isEmpty(startDate)){
                //下载全部
                downLoadFileName = new String(logFileServerInfoDTO.getName().getBytes("GB2312"), "ISO_8859_1") + ".zip";
            } else {
                //下载部分zip包
                downLoadFileName = new String(logFileServerInfoDTO.getName().getBytes("GB2312"), "ISO_8859_1") +"-"+startDate+"-"+endDate+".zip";
            }
        }else{
            //下载单文件zip包
            downLoadFileName = fileNameFirst +".zip";
        }

        // Headers must be set before getOutputStream writes anything; the same name goes into both
        // Location and Content-Disposition.
        response.setContentType("application/zip");// 定义了生成的zip文件压缩包的类型为 application/zip
        response.setHeader("Location", downLoadFileName);
        response.setHeader("Content-Disposition", "attachment; filename=" + downLoadFileName);//设置压缩包的名字

        OutputStream os = response.getOutputStream();
        ZipOutputStream out = null;
        // Maps zip entry name to full remote path; as a HashMap it puts entries into the zip in no
        // set order.
        Map<String,String> map = new HashMap<String,String>();
        try {
            out = new ZipOutputStream(os);
            // With no file name the whole path is scanned; listDirectory filters by date only when
            // both dates are set.
            if(StringUtils.isEmpty(fileNameFirst)){
                //下载区间或全部
                listDirectory(channelSftp,  path, map, startDate, endDate);
            }else{
                //下载单文件
                if(fileNameFirst.endsWith(".log")||fileNameFirst.endsWith(".log.gz")||fileNameFirst.contains("gc.log.")){
                    // A named file is added only if it ends with ".log" or ".log.gz" or contains
                    // "gc.log."; any other name leaves the map empty, and an empty zip is sent.
                    map.put(fileNameFirst,path+"/"+fileNameFirst);
                }
            }

            for(String fileName:map.keySet()){
                byte[] data = new byte[BUFFER];
                // 从服务中读文件
                InputStream inputstream = channelSftp.get(map.get(fileName));
                origin = new BufferedInputStream(inputstream, BUFFER);
                ZipEntry zipEntry = new ZipEntry(fileName);
                out.putNextEntry(zipEntry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                out.flush();
                inputstream.close();
            }
        } catch (Exception e) {
            // Any failure, including an SFTP error or a NumberFormatException from the date checks
            // in listDirectory, is only logged. The headers are already sent, and the zip is still
            // closed in finally, holding the entries written so far.
            logger.error("下载日志有误："+e.getMessage());
        } finally {
            if (origin != null) {
                origin.close();
            }
            if (out != null) {
                out.close();
            }
            if (os != null) {
                os.close();
            }
            // Runs on every path after connect, including after a failure, so the SFTP session is
            // always disconnected.
            TaSftpUtil.disconnect(channelSftp);
        }
    }

    /**
     * describe 遍历目录
     * @Title listDirectory
     * @param channelSftp
     * @param path 路径
     * @param map 结果信息
     * @param startDate 开始日期
     * @param endDate 结束日期
     */
    private static void listDirectory(ChannelSftp channelSftp, String path, Map<String,String> map, String startDate,String endDate) throws SftpException{
        // ls lists one directory only; subdirectories are handled by recursion below, so the whole
        // tree under path is walked depth-first.
        Vector<ChannelSftp.LsEntry> files = channelSftp.ls(path);
        for(ChannelSftp.LsEntry entry:files){
            String fileName =entry.getFilename();
            if(!entry.getAttrs().isDir()){
                // Only names ending with ".log" or ".log.gz", or containing "gc.log.", are
                // collected; other regular files are ignored.
                if(fileName.endsWith(".log")||fileName.endsWith(".log.gz")||fileName.contains("gc.log.")){
                    // Range filtering needs both dates; with just one set, every matching file is
                    // taken as in a full download. Dates are compared as integers, so both must
                    // parse with Integer.valueOf, or the exception ends the listing.
                    if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate)) {
                        //下载部分
                        if(fileName.endsWith(".log")){
                            // Plain ".log" files are never part of a ranged download; only
                            // ".log.gz" files and numbered gc logs are checked against the range.
                            continue;
                        }
                        if(fileName.contains("gc.log.")){
                            /**
                             * gc.log.90
                             * gc.log.16
                             */
                            String[] dateTmp = fileName.split("\\.");
                            // Example: "gc.log.16" splits on dots into gc, log and 16, and the
                            // file is kept only if startDate <= 16 <= endDate.
                            if(Integer.valueOf( dateTmp[2]) < Integer.valueOf(startDate) || Integer.valueOf( dateTmp[2]) > Integer.valueOf(endDate)){
                                continue;
                            }
                        }
                        if(fileName.endsWith(".log.gz")){
                            /**
                             * gateway-2017-06-13-0.log.gz
                             */
                            String[] tmpStrList = fileName.split("-");
                            String fileDateStr="0";
                            if(tmpStrList[1].length()==4){//系统日志
                                fileDateStr=tmpStrList[1]+tmpStrList[2]+tmpStrList[3].substring(0,2);
                            }else {
                                // Names starting with "app-db" join parts 4, 2 and 3 in that
                                // order, and all other names join parts 3, 1 and 2; the result is
                                // compared with the range in the same way.
                                if(fileName.startsWith("app-db")){
                                    fileDateStr=tmpStrList[4]+tmpStrList[2]+tmpStrList[3];
                                }else {//web日志
                                    fileDateStr=tmpStrList[3]+tmpStrList[1]+tmpStrList[2];
                                }
                            }
                            // Both bounds are inclusive, so a file whose number equals startDate
                            // or endDate is kept.
                            if(Integer.valueOf( fileDateStr) < Integer.valueOf(startDate) || Integer.valueOf( fileDateStr) >  Integer.valueOf(endDate)){
                                continue;
                            }
                        }
                        // A name already in the map is stored under its full path with leading
                        // slashes removed, for example "/data/logs/a/app.log" becomes
                        // "data/logs/a/app.log". This gives a same-named file from another
                        // directory its own zip entry.
                        map.put(map.containsKey(fileName) ? (path+"/"+fileName).replaceFirst("^/+", "") : fileName,path+"/"+entry.getFilename());
                    }else {
                        //下载全部
                        map.put(map.containsKey(fileName) ? (path+"/"+fileName).replaceFirst("^/+", "") : fileName,path+"/"+entry.getFilename());
                    }
                }
            }else{
                // Skipping "." and ".." stops the recursion from revisiting the current or parent
                // directory.
                if(fileName.equals(".")||fileName.equals("..")){
                    continue;
                }
                // The recursive call shares the same map, so names collected in earlier
                // directories decide the collisions found here.
                listDirectory(channelSftp, path+"/"+entry.getFilename(),map, startDate,endDate);
            }
        }
    }
}
