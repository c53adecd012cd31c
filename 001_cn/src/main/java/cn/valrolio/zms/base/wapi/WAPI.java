package cn.valrolio.zms.base.wapi;

import android.os.Handler;
import android.os.Looper;

import cn.valrolio.zms.common.constant.Action2;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.module.login.bean.UserBean;

import com.rh.android.network_common.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET 请求在后台线程执行，结果在主线程交给 HttpRequestCallback。
 * 返回 {"status_code":..,"message":..} 时：200 为 RetError.NONE，其他为 ERROR，提示为 message。
 */
public class WAPI {
    /**
     * 内容与会员服务
     */
    private static final String BASE_URL = "https://api.service.example";
    private static final int TIMEOUT = 30000;

    /**
     * 取 url 的内容（网页、JSON 或 XML）；不是上面格式的内容只要请求成功就是 NONE
     */
    public static void executeGetHtmlContentHttpRequest(String url, Object userData, HttpRequestCallback callback) {
        request(url, false, userData, callback);
    }

    public static void makeHttpRequest(Action2 action, String params, HttpRequestCallback callback) {
        makeHttpRequest(action, params, null, callback);
    }

    /**
     * params 为 "a=1&b=2" 形式；登录后加上 token。返回的不是上面的格式时为 API_INTERFACE
     */
    public static void makeHttpRequest(Action2 action, String params, Object userData, HttpRequestCallback callback) {
        String url = BASE_URL + path(action) + "?page_size=20&" + params;
        UserBean user = DataModule.getInstance().getLoginUserInfo();
        if (user != null) {
            url += "&token=" + user.getToken();
        }
        request(url, true, userData, callback);
    }

    private static String path(Action2 action) {
        switch (action) {
            case COMMENT_LIST:
                return "/api/comments/list";
            case ADD_COMMENT:
                return "/api/comments/create";
            case FAVORITES_EXIST:
                return "/api/favorites/exist";
            case FAVORITES_CREATE:
                return "/api/favorites/create";
            case FAVORITES_DELETE:
                return "/api/favorites/delete";
            default:
                throw new IllegalArgumentException("no route for " + action);
        }
    }

    /**
     * 返回中 data 数组的各项；不能解析时为 null
     */
    public static <T> List<T> loadDataList(DDResult result, Class<T[]> clazz) {
        return parseList(result, clazz, "data");
    }

    /**
     * key 为 null 时返回本身就是数组，否则取其中 key 的数组；不能解析时为 null
     */
    public static <T> List<T> NNTV_loadDataList(DDResult result, Class<T[]> clazz, String key) {
        return parseList(result, clazz, key);
    }

    /**
     * 栏目节目列表：{"list":[...]}
     */
    public static <T> List<T> NNTV_list_loadDataList(DDResult result, Class<T[]> clazz) {
        return parseList(result, clazz, "list");
    }

    private static <T> List<T> parseList(DDResult result, Class<T[]> clazz, String key) {
        try {
            JsonElement json = JsonParser.parseString(result.getResponseString());
            if (key != null) {
                json = json.getAsJsonObject().get(key);
            }
            T[] items = new Gson().fromJson(json, clazz);
            return items == null ? null : new ArrayList<T>(Arrays.asList(items));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void request(final String url, final boolean envelope, final Object userData,
                                final HttpRequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                DDResult result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) RequestQueue.toUrl(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    int code = conn.getResponseCode();
                    result = toResult(code, read(code < 400 ? conn.getInputStream() : conn.getErrorStream()), envelope);
                    conn.disconnect();
                } catch (IOException e) {
                    result = DDResult.makeResult(RetError.NETWORK_ERROR);
                }
                final DDResult finished = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(finished, userData);
                    }
                });
            }
        }.start();
    }

    /**
     * 由 HTTP 状态码和返回内容得出结果；envelope 为 true 时内容必须是 status_code/message 格式
     */
    static DDResult toResult(int httpCode, String body, boolean envelope) {
        RetError error = httpCode / 100 != 2 ? RetError.SERVER_ERROR
                : envelope ? RetError.API_INTERFACE : RetError.NONE;
        DDResult result = DDResult.makeResult(error);
        result.setResponseString(body);
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("status_code")) {
                result.setError(json.getInt("status_code") == 200 ? RetError.NONE : RetError.ERROR);
                result.setErrorMessage(json.optString("message"));
            }
        } catch (JSONException e) {
            // 不是 JSON 对象
        }
        return result;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
