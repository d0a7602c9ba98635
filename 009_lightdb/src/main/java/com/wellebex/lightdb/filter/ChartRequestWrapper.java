package com.wellebex.lightdb.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.metadata.cons.ParamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @Description Intercept chart paging parameters and fill in a default page size.
 **/
public class ChartRequestWrapper extends HttpServletRequestWrapper {
    private Map<String, String[]> params = new HashMap<>();

    private String body;

    public ChartRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        Map<String, String[]> paramMap = request.getParameterMap();
        this.params.putAll(paramMap);
        String defaultPageSize = ParamUtils.getParamValue("*", "ChartDefaultPageSize",
                String.valueOf(1440));
        if (!this.params.containsKey("pageSize")) {
            this.params.put("pageSize", new String[]{defaultPageSize});
        } else {
            String[] vals = this.params.get("pageSize");
            if (ArrayUtils.isEmpty(vals)) {
                this.params.put("pageSize", new String[]{defaultPageSize});
            }
        }
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        String jsonBody = IOUtils.toString(super.getInputStream());
        jsonBody = jsonBody.replaceAll("(?i)'|\\(.*\\)|/\\*.*|\\s+and\\s+|\\s+exec\\s+|\\s+execute\\s+|\\s+insert\\s+|\\s+select\\s+|\\s+delete\\s+|\\s+update\\s+|\\s+count\\s+|\\s+drop\\s+|\\s+\\*\\s+|\\s+%\\s+|\\s+declare\\s+|\\s+merge\\s+|\\s+user\\s+|\\s+dual\\s+|\\s+;\\s+|\\s+or\\s+|\\s+-\\s+|\\s+create\\s+|\\s+table\\s+|\\s+from\\s+|\\s+grant\\s+|\\s+use\\s+|\\s+union\\s+|\\s+where\\s+|\\s+order\\s+|\\s+by\\s+|\\s+case\\s+|\\s+when\\s+|\\s+then\\s+|\\s+else\\s+|\\s+truncate\\s+|\\s+--\\s+|\\s+like\\s+|\\s+//\\s+|\\s+/\\s+|\\s+#\\s+|javascript\\s+|\\s+src\\s|\\s+src=\\s+|\\s+onclick\\s+|\\s+vbscript\\s+|\\s+onloadvbscript\\s+|script\\s+|\\\\u0028|\\\\u0029|\\\\u002c|\\\\u007c|\\\\u002a|\\\\u0025|\\\\u0026",
                "");
        this.body = jsonBody;
        ByteArrayInputStream bis = new ByteArrayInputStream(setDefaultVal(jsonBody).getBytes("utf-8"));
        return new MyServletInputStream(bis);
    }

    @Override
    public String getParameter(String name) {
        String[] values = this.params.get(name);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        } else {
            return values[0];
        }
    }

    @Override
    public String[] getParameterValues(String name) {
        String[] values = this.params.get(name);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        } else {
            return values;
        }
    }

    private String setDefaultVal(String jsonBody) {
        if (StringUtils.isNotBlank(jsonBody) && JSON.isValid(jsonBody)) {
            Object param = setChartPageSize(JSON.parse(jsonBody), null);
            jsonBody = JSON.toJSONString(param);
        }
        return jsonBody;
    }

    private Object setChartPageSize(Object param, String key) {
        if (param instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) param;
            if (jsonObject != null && jsonObject.size() > 0) {
                String defaultPageSize = ParamUtils.getParamValue("*", "ChartDefaultPageSize",
                        String.valueOf(1440));
                if (!jsonObject.containsKey("pageSize")) {
                    jsonObject.put("pageSize", defaultPageSize);
                }
            }
            return jsonObject;
        }
        return param;
    }

    public String getBody() {
        return this.body;
    }

    public static class MyServletInputStream extends ServletInputStream {
        private ByteArrayInputStream bis;

        public MyServletInputStream(ByteArrayInputStream bis) {
            this.bis = bis;
        }

        @Override
        public boolean isFinished() {
            return true;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void setReadListener(ReadListener readListener) {
        }

        @Override
        public int read() {
            return bis.read();
        }
    }
}
