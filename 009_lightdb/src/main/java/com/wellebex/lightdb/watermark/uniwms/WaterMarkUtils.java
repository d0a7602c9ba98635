/*
 * Sends a file to a watermark service and writes the returned bytes back over the original file.
 * addWaterMarkFile checks the mark_flag setting and then calls postSoftWaterMarkFile. That method
 * reads the service URL, token, level name and client IP from settings, builds a time-based
 * xtoken, and uploads the file through HttpUtil as a multipart form. The reply bytes then replace
 * the file on disk.
 */
package com.wellebex.lightdb.watermark.uniwms;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.metadata.cons.ParamUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaterMarkUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(WaterMarkUtils.class);

    public static void addWaterMarkFile(String clientUser, File file) throws Exception {
        LOGGER.info("----------水印开始------------");
        // mark_flag defaults to "0", so the step is skipped when the setting is absent, and any
        // other value turns it on. This check comes before the existence test, so a missing file
        // is not reported while the step is off.
        String markFlag = ParamUtils.getParamValue("*", "mark_flag", "0");
        if ("0".equals(markFlag)) {
            return;
        }
        if (!file.exists()) {
            throw new TaException("-1", "添加水印的原始文件不存在");
        }
        byte[] result = WaterMarkUtils.postSoftWaterMarkFile(clientUser, file);
        LOGGER.info("----------水印文件返回结果------------");
        String fileName = file.getName();
        String filePath = HUtils.getFileDir(file);
        String tmpPath = filePath + "/" + fileName + ".tmp";
        // The reply goes first to "<name>.tmp" in the same directory and is then moved over the
        // original. For example, report.pdf is written as report.pdf.tmp, then moved to report.pdf
        // with REPLACE_EXISTING.
        HUtils.writeFileByBytes(tmpPath, result, false);
        Files.move(new File(tmpPath).toPath(), new File(filePath + "/" + fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        LOGGER.info("----------水印结束------------");
    }

    public static byte[] postSoftWaterMarkFile(String clientUser, File file) throws Exception {
        String markUrl = ParamUtils.getParamValue("*", "mark_url", "");
        if (StringUtils.isEmpty(markUrl)) {
            throw new TaException("-1", "未配置水印服务器地址");
        }
        // The fixed endpoint path is appended directly to the configured address.
        markUrl = markUrl + "/softwatermarkfileController/softwatermarkfile.json";

        String markToken = ParamUtils.getParamValue("*", "mark_token", "");
        if (StringUtils.isEmpty(markToken)) {
            throw new TaException("-1", "未配置水印服务码");
        }

        String markLevelname = ParamUtils.getParamValue("*", "mark_levelname", "");
        if (StringUtils.isEmpty(markLevelname)) {
            throw new TaException("-1", "未配置水印方案名称");
        }

        // A blank mark_clientip falls back to HUtils.getLocalIP(), and the call fails only if that
        // is blank too.
        String markClientIp = ParamUtils.getParamValue("*", "mark_clientip", "");
        if (StringUtils.isEmpty(markClientIp.trim())) {
            markClientIp = HUtils.getLocalIP();
            if (StringUtils.isEmpty(markClientIp.trim())) {
                throw new TaException("-1", "未配置终端IP或域名");
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> header = new HashMap<String, String>();

        long stime = System.currentTimeMillis();
        // The xtoken is the current time in milliseconds, a colon, then that same millisecond
        // string encoded with the configured token by HRC4.encode. It is sent both as a form field
        // and, through the header map, as a line ahead of the first part.
        params.put("xtoken", stime + ":" + HRC4.encode(stime + "", markToken));
        header.put("xtoken", params.get("xtoken"));

        params.put("clientuser", clientUser);
        params.put("clientip", markClientIp);
        params.put("strlevelname", markLevelname);

        Map<String, File> fileMap = new HashMap<String, File>();
        // The file's own name is used as the form field name, so the part's name and filename
        // attributes are equal.
        fileMap.put(file.getName(), file);
        // the access token is kept out of the log
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("xtoken");
        LOGGER.info("----------水印请求参数：" + JSON.toJSONString(logParams));
        LOGGER.info("----------水印请求文件：" + file.getAbsolutePath());
        return HttpUtil.postFileAndDownloadBytes(markUrl, header, params, fileMap);

    }


}
