/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection and returns the response body
 * as bytes. It also posts a JSON string with Apache HttpClient and returns the reply as text.
 * postFileAndDownloadBytes opens the connection and writes the body in a fixed order: the header
 * map lines, one part per form field, one part per file, then the closing boundary. Only after
 * that does it read the response. All parts and the Content-Type header share the one static
 * boundary string.
 */
package com.wellebex.lightdb.watermark.uniwms;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpUtil.class);
    private static final String CHARSET_ENCODING = "UTF-8";
    private static final String LINE_FEED = "\r\n";
    /**
     * Created once when the class loads and reused by every request. The Content-Type header and
     * every delimiter in the body must carry this same value, or the server cannot split the
     * parts.
     */
    private static String multipartBoundary = UUID.randomUUID().toString();

    public static byte[] postFileAndDownloadBytes(String purl, Map<String,
            String> headerMap,
                                                  Map<String, String> paramMap,
                                                  Map<String, File> fileMap)
            throws Exception {
        LOGGER.info("------------上传文件开始-----------------");
        HttpURLConnection connection = null;
        DataOutputStream dataOutStream = null;
        try {
            connection = openPostConnection(purl);

            dataOutStream = new DataOutputStream(connection.getOutputStream());

            // The header map entries are written into the body as plain "key:value" lines before
            // the first boundary; they are not set as request properties on the connection.
            doAddHeaders(dataOutStream, headerMap);

            doAddFormFields(dataOutStream, paramMap);

            doAddFilePart(dataOutStream, fileMap);

            // The CRLF here ends the last part before the closing delimiter "--boundary--". With
            // all three maps empty, the body is only "\r\n--boundary--\r\n".
            dataOutStream.writeBytes(LINE_FEED);
            dataOutStream.writeBytes("--" + multipartBoundary + "--");
            dataOutStream.writeBytes(LINE_FEED);

            // The body is complete and its stream closed before doFetchResponse reads the status
            // and reply.
            dataOutStream.close();


            return doFetchResponse(connection);
        } finally {
            LOGGER.info("------------上传文件结束-----------------");
            // The connection is disconnected even when writing fails. Closing the stream again
            // only matters when an exception skipped the close above, and its exceptions are
            // swallowed.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (dataOutStream != null) {
                    dataOutStream.close();
                }
            } catch (Exception e) {
            }

        }


    }

    private static HttpURLConnection openPostConnection(String purl) throws IOException {

        URL url = new URL(purl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Input and output are both enabled so the body can be written and the reply read on the
        // same connection. Caching is off.
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");

        // The boundary parameter tells the server how to split the body written later.
        connection.setRequestProperty("Content-Type",
                "multipart/form-data;"
                        + " boundary=" + multipartBoundary
        );


        connection.setRequestProperty("User-Agent", "Android Client Agent");
        return connection;
    }

    private static void doAddHeaders(DataOutputStream oStream,
                                     Map<String, String> headerMap)
            throws IOException {
        if (headerMap == null || headerMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : headerMap.entrySet()) {

            oStream.writeBytes(entry.getKey()
                    + ":"
                    + entry.getValue()
            );
            oStream.writeBytes(LINE_FEED);

        }
    }

    private static void doAddFormFields(DataOutputStream oStream,
                                        Map<String, String> paramMap)
            throws IOException {
        if (paramMap == null || paramMap.isEmpty()) {
            return;
        }

        // Each field becomes one part: a delimiter line, a Content-Disposition line naming the
        // field, a blank line, then the value.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            oStream.writeBytes("--" + multipartBoundary);
            oStream.writeBytes(LINE_FEED);
            oStream.writeBytes("Content-Disposition:"
                    + " form-data;"
                    + " name=\""
                    + entry.getKey() + "\"");
            oStream.writeBytes(LINE_FEED);
            oStream.writeBytes(LINE_FEED);
            // The value is URL-encoded in UTF-8 before writing, so "a b" is sent as "a+b".
            // Encoding also keeps it ASCII, which matters because writeBytes keeps only the low
            // byte of each char. A null value makes encode throw.
            oStream.writeBytes(URLEncoder.encode(
                    entry.getValue(),
                    CHARSET_ENCODING));
            oStream.writeBytes(LINE_FEED);
        }
    }

    private static void doAddFilePart(DataOutputStream oStream,
                                      Map<String, File> fileMap)
            throws IOException {
        if (fileMap == null || fileMap.isEmpty()) {
            return;
        }

        // The map key becomes the part name and the File's own name becomes the filename
        // attribute. The Content-Type line is guessed from that file name.
        for (Map.Entry<String, File> fileEntry : fileMap.entrySet()) {
            String fileName = fileEntry.getValue().getName();

            oStream.writeBytes("--" + multipartBoundary);
            oStream.writeBytes(LINE_FEED);
            oStream.writeBytes("Content-Disposition:"
                    + " form-data;"
                    + " name=\"" + fileEntry.getKey() + "\";"
                    + " filename=\"" + fileName + "\"");
            oStream.writeBytes(LINE_FEED);
            oStream.writeBytes("Content-Type: "
                    + URLConnection.guessContentTypeFromName(fileName));
            oStream.writeBytes(LINE_FEED);
            oStream.writeBytes(LINE_FEED);


            InputStream iStream = null;
            try {
                iStream = new FileInputStream(fileEntry.getValue());
                // The file is copied in 4096-byte chunks until read returns -1. A 10000-byte file
                // takes reads of 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = iStream.read(buffer)) != -1) {
                    oStream.write(buffer, 0, bytesRead);
                }
                iStream.close();


                // This CRLF ends the part before the next delimiter or the closing boundary.
                oStream.writeBytes(LINE_FEED);
                oStream.flush();
            } catch (IOException cause) {
                LOGGER.error("------------doAddFilePart异常 -----------------", cause);
                throw cause;
            } finally {
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (Exception e) {
                }

            }

        }

    }

    private static byte[] doFetchResponse(HttpURLConnection connection)
            throws IOException {
        // Any status other than 200, including other 2xx codes, becomes an IOException, so the
        // caller never gets an error body as bytes.
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("服务器返回状态非正常响应状态.");
        }
        // The reply is read with a 1 MiB buffer.
        return streamToByteArray(connection.getInputStream(), 1024 * 1024);
    }

    private static byte[] streamToByteArray(InputStream aInputStream,
                                            int aBufferSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buf = new byte[aBufferSize];
        int bytesRead = 0;
        try {
            // Chunks are appended until read returns 0 or -1, so the result holds the whole body
            // whatever the buffer size. Both streams are closed in finally, whether the copy
            // succeeds or not.
            while (true) {
                bytesRead = aInputStream.read(buf);
                if (bytesRead <= 0) {
                    break;
                }
                baos.write(buf, 0, bytesRead);
            }


            byte[] response = baos.toByteArray();

            return response;
        } catch (IOException cause) {
            LOGGER.error("------------streamToByteArray -----------------", cause);
            throw cause;
        } finally {
            baos.close();
            aInputStream.close();
        }


    }

    /**
     * post请求 HTTPS和Http通用.
     *
     * @param url  请求地址
     * @param json 请求参数json格式
     * @return json 返回数据json格式
     */
    public static String doPost(String url, String json) throws IOException {
        // A new default client is created for each call. The JSON string is sent as UTF-8, with a
        // JSON content type on both the request and the entity.
        HttpPost post = new HttpPost(url);
        HttpClient httpClient = HttpClients.createDefault();
        post.setHeader("Content-Type", "application/json;charset=utf-8");
        StringEntity strEn = new StringEntity(json, CHARSET_ENCODING);
        strEn.setContentEncoding(CHARSET_ENCODING);
        strEn.setContentType(new BasicHeader("Content-Type", "application/json"));
        post.setEntity(strEn);
        // execute runs outside the try, so its exceptions propagate without being logged here.
        HttpResponse response = httpClient.execute(post);
        HttpEntity entity = null;
        try {
            entity = response.getEntity();
            // A response with no entity returns null rather than an empty string. Otherwise the
            // body is decoded as UTF-8 whatever the status code.
            if (entity == null) {
                return null;
            }

            return EntityUtils.toString(entity, CHARSET_ENCODING);
        } catch (Exception cause) {
            LOGGER.error("------------doPost异常 -----------------", cause);
            throw cause;
        }
    }
}
