/*
 * Uploads one file as a multipart/form-data POST over HttpURLConnection and returns the raw reply
 * body. parseReply then maps that body onto a response class. The upload blocks the calling
 * thread, so callers must not run it on the main thread.
 */
package cn.valrolio.zms.module.mine.util;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传：在调用线程上同步 POST（multipart/form-data）
 */
public class UploadUtils {
    /**
     * 30 seconds, applied to both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 30 * 1000;

    /**
     * 上传的返回按 clazz 解析；没有返回（上传失败）或不是 JSON 时为 null
     */
    public static <T> T parseReply(String result, Class<T> clazz) {
        try {
            return JSONObject.toJavaObject(JSONObject.parseObject(result), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 file 作为表单字段 fieldName 上传到 requestURL，返回服务器的响应体；连接失败返回 null
     */
    public static String uploadFile(File file, String requestURL, String fieldName) {
        // A fresh random boundary per upload makes it very unlikely that the boundary appears
        // inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // Part header: the field name, the file name and a generic binary type, followed by
            // the blank line before the content.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            // The closing boundary ends in "--", which marks the last part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // For status 400 and above the error stream is read instead, so the server's error
            // body comes back rather than an exception.
            InputStream body = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            copy(body, result);
            body.close();
            conn.disconnect();
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. It closes neither stream; each caller closes
     * them.
     */
    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
