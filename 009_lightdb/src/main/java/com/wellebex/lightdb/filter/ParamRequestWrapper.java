package com.wellebex.lightdb.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.utils.TaEncryptUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decrypt parameters submitted by users.
 */
public class ParamRequestWrapper extends HttpServletRequestWrapper {
    private Logger logger = LoggerFactory.getLogger(ParamRequestWrapper.class);
    private Map<String, String[]> params = new HashMap<>();

    private String body;

    public ParamRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        Map<String, String[]> paramMap = request.getParameterMap();
        this.params.putAll(paramMap);
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        String jsonBody = IOUtils.toString(super.getInputStream(), "utf-8");
        jsonBody = jsonBody.replaceAll("(?i)'|\\(.*\\)|/\\*.*|\\s+and\\s+|\\s+exec\\s+|\\s+execute\\s+|\\s+insert\\s+|\\s+select\\s+|\\s+delete\\s+|\\s+update\\s+|\\s+count\\s+|\\s+drop\\s+|\\s+\\*\\s+|\\s+%\\s+|\\s+declare\\s+|\\s+merge\\s+|\\s+user\\s+|\\s+dual\\s+|\\s+;\\s+|\\s+or\\s+|\\s+-\\s+|\\s+create\\s+|\\s+table\\s+|\\s+from\\s+|\\s+grant\\s+|\\s+use\\s+|\\s+union\\s+|\\s+where\\s+|\\s+order\\s+|\\s+by\\s+|\\s+case\\s+|\\s+when\\s+|\\s+then\\s+|\\s+else\\s+|\\s+truncate\\s+|\\s+--\\s+|\\s+like\\s+|\\s+//\\s+|\\s+/\\s+|\\s+#\\s+|javascript\\s+|\\s+src\\s|\\s+src=\\s+|\\s+onclick\\s+|\\s+vbscript\\s+|\\s+onloadvbscript\\s+|script\\s+|\\\\u0028|\\\\u0029|\\\\u002c|\\\\u007c|\\\\u002a|\\\\u0025|\\\\u0026",
                "");
        this.body = jsonBody;
        ByteArrayInputStream bis = new ByteArrayInputStream(decodeArgument(jsonBody).getBytes("utf-8"));
        return new MyServletInputStream(bis);
    }

    @Override
    public String getParameter(String name) {
        String[] values = this.params.get(name);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        } else {
            String enableParamEncrypt = BaseConfig.getConfig("ta.enableParamEncrypt", "false");
            if (StringUtils.equalsIgnoreCase("true", enableParamEncrypt)) {
                String paramEncryptFields = BaseConfig.getConfig("ta.paramEncryptFields", "");
                if (StringUtils.containsIgnoreCase(paramEncryptFields, name)) {
                    return decodeParam(values[0]);
                }
            }
            return values[0];
        }
    }

    @Override
    public String[] getParameterValues(String name) {
        String[] values = this.params.get(name);
        if (ArrayUtils.isEmpty(values)) {
            return null;
        } else {
            String enableParamEncrypt = BaseConfig.getConfig("ta.enableParamEncrypt", "false");
            if (StringUtils.equalsIgnoreCase("true", enableParamEncrypt)) {
                String paramEncryptFields = BaseConfig.getConfig("ta.paramEncryptFields", "");
                if (StringUtils.containsIgnoreCase(paramEncryptFields, name)) {
                    int paramSize = ArrayUtils.getLength(values);
                    String[] paramArray = new String[paramSize];
                    for (int i = 0; i < paramSize; i++) {
                        paramArray[i] = decodeParam(values[i]);
                    }
                    return paramArray;
                }
            }
            return values;
        }
    }

    /**
     * Decrypts the configured fields of a JSON body when parameter encryption is enabled.
     *
     * @param jsonBody request body
     * @return the body with configured fields decrypted
     */
    private String decodeArgument(String jsonBody) {
        String enableParamEncrypt = BaseConfig.getConfig("ta.enableParamEncrypt", "false");
        if (StringUtils.equalsIgnoreCase("true", enableParamEncrypt) && StringUtils.isNotBlank(jsonBody)) {
            Object param = recursiveDecode(JSON.parse(jsonBody), null);
            jsonBody = JSON.toJSONString(param);
        }
        return jsonBody;
    }

    /**
     * Walks arrays and objects and decrypts values whose key is listed in ta.paramEncryptFields.
     *
     * @param param current JSON node
     * @param key key the node belongs to
     * @return the node with matching values decrypted
     */
    private Object recursiveDecode(Object param, String key) {
        String paramEncryptFields = BaseConfig.getConfig("ta.paramEncryptFields", "");
        if (param instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray jsonArray = (JSONArray) param;
            if (jsonArray != null && jsonArray.size() > 0) {
                for (Object obj : jsonArray) {
                    result.add(recursiveDecode(obj, key));
                }
            }
            return result;
        } else if (param instanceof JSONObject) {
            JSONObject result = new JSONObject();
            JSONObject jsonObject = (JSONObject) param;
            if (jsonObject != null && jsonObject.size() > 0) {
                Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
                if (CollectionUtils.isNotEmpty(entrySet)) {
                    for (Map.Entry<String, Object> entry : entrySet) {
                        result.put(entry.getKey(), recursiveDecode(entry.getValue(), entry.getKey()));
                    }
                }
            }
            return result;
        } else {
            boolean needDecode = false;
            if (StringUtils.isNotBlank(paramEncryptFields)) {
                String[] fieldArray = StringUtils.split(paramEncryptFields, ",");
                if (ArrayUtils.isNotEmpty(fieldArray)) {
                    for (String fieldName : fieldArray) {
                        if (StringUtils.equalsIgnoreCase(fieldName, key)) {
                            needDecode = true;
                            break;
                        }
                    }
                }
            }
            if (needDecode) {
                return decodeParam(param);
            } else {
                return param;
            }
        }
    }

    /**
     * Decrypts a single SM2-encrypted value; the original text is returned if decryption fails.
     *
     * @param paramVal encrypted value
     * @return decrypted value
     */
    private String decodeParam(Object paramVal) {
        String result = TaStringUtil.obj2Str(paramVal);
        try {
            result = TaEncryptUtil.decryptSm2(result);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return result;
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
