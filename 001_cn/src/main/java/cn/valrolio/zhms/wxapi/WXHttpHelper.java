/*
 * Runs the OAuth token exchange against remote HTTP endpoints on background threads and reports
 * the outcome to an Android Handler. getAccessToken trades a login code for a token reply. If that
 * reply has no errcode, it passes the refresh_token to refreshToken, whose thread sends the final
 * message: what 0 with openid and access_token in the data Bundle, -1 for a reply with an errcode,
 * -2 for a reply that is not JSON. validAccessToken checks a token separately and only writes the
 * isValid field. All requests go through getData, and the single shared instance keeps the
 * Handler, the last URLs and the falg loop flag between calls, so setHandler must be called before
 * any request.
 */
package cn.valrolio.zhms.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WXHttpHelper {
    /**
     * Created lazily by getInstance, and it holds the state that every caller shares.
     */
    private static WXHttpHelper wxHttpHelper = null;
    /**
     * Receives every result message. The worker threads call obtainMessage on it, so it has to be
     * set before getAccessToken or refreshToken is started.
     */
    private Handler handler;
    //当前access_token是否有效
    private boolean isValid = false;
    /**
     * This field and accessTokenUrl hold the URL built on the latest pass of refreshToken and
     * getAccessToken, and both are written from the worker threads.
     */
    public String refreshTokenUrl = null;
    public String accessTokenUrl = null;
    /**
     * Loop condition for both token threads. A request sets it true when it starts and false after
     * its one message, so each new call starts the loop again.
     */
    private boolean falg = true;

    private WXHttpHelper() {

    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    /**
     * 获取单例
     *
     * @return WXHttpHelper 返回创建的实例
     */
    public static WXHttpHelper getInstance() {
        // The object is created on first use and later calls return it, so the handler and flags
        // carry over from one login to the next.
        if (wxHttpHelper == null) {
            wxHttpHelper = new WXHttpHelper();
        }
        return wxHttpHelper;
    }


    /**
     * 获取成员变量falg
     *
     * @return boolean 返回成员变量falg
     */
    public boolean isFalg() {
        return falg;
    }

    /**
     * 设置成员变量falg
     *
     * @param falg boolean 变量falg值
     */
    public void setFalg(boolean falg) {
        this.falg = falg;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * 获取access_token网络请求路径
     *
     * @param Code String 第一次登录成功之后的Code值
     * @return String 设置access_token网络请求路径
     */
    private String setAccessTokenUrl(String Code) {
        // Puts the code after code= and ends the query with grant_type=authorization_code.
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + Code + "&grant_type=authorization_code";
    }

    /**
     * 获取access_token网络连接的接口
     *
     * @param Code String 登录微信成功后获取到的Code值
     */
    public void getAccessToken(final String Code) {
        //登录微信的标志位
        setFalg(true);
        // The request runs off the calling thread, so this method returns at once and the result
        // arrives only through the Handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // One pass per call: falg is cleared once the answer is reported, and a caller can
                // clear it sooner with setFalg(false).
                while (falg) {
                    accessTokenUrl = setAccessTokenUrl(Code);

                    // getData returns an empty string on a network failure or a non-200 status.
                    // new JSONObject("") then throws, so those cases end as a what -2 message.
                    String accessData = getData(accessTokenUrl);
                    //把access_token的Json数据用Bundle携带
                    Bundle accessBundle = new Bundle();
                    accessBundle.putString("accessData", accessData);
                    // Each pass takes a fresh Message from the handler to carry this pass's code
                    // and Bundle.
                    Message msg = handler.obtainMessage();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(accessData);
                        //返回中没有错误码时，用refresh_token去刷新access_token
                        if (noErrorCode(jsonObject.optString("errcode"))) {
                            // Starts a second thread for the refresh call, which sets falg for its
                            // own pass, so this loop ends here.
                            refreshToken(jsonObject.optString("refresh_token"));
                            break;
                        } else {
                            // A reply that carries an errcode, e.g. "40029", makes noErrorCode
                            // false and ends here. The raw reply stays in the Bundle under
                            // accessData.
                            msg.what = -1;
                            msg.obj = "验证失败，请重试 ";
                            msg.setData(accessBundle);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e1) {
                        // Reached when the reply is not a JSON object, and that includes the empty
                        // string from a failed request.
                        msg.what = -2;
                        msg.obj = "连接出错，请重试 ";
                        msg.setData(accessBundle);
                        handler.sendMessage(msg);
                    }
                    setFalg(false);
                }
            }
        }).start();
    }

    /**
     * 当Access_token过期的时候，用于重新获取有效的access_token
     *
     * @param RefreshToken String 第一次获取access_token时服务器返回
     */
    public void refreshToken(final String RefreshToken) {
        // Both token threads read the same flag, so setting it here also lets a getAccessToken
        // loop that is still running carry on only to the end of its current pass.
        setFalg(true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Same rule as in getAccessToken: one message to the handler, then falg is
                // cleared.
                while (falg) {
                    // Built from the refresh_token that the first reply carried.
                    refreshTokenUrl = setRefreshToken(RefreshToken);
                    String refreshData = getData(refreshTokenUrl);
                    //把刷新的access_token的Json数据用Bundle携带
                    Bundle accessBundle = new Bundle();
                    accessBundle.putString("refreshData", refreshData);
                    Message msg = handler.obtainMessage();
                    try {
                        JSONObject jsonObject = new JSONObject(refreshData);
                        if (noErrorCode(jsonObject.optString("errcode"))) {
                            // Success is the only case with what 0. The handler reads openid and
                            // access_token from the data Bundle, and refreshData there holds the
                            // full reply.
                            msg.what = 0;
                            accessBundle.putString("openid", jsonObject.optString("openid"));
                            accessBundle.putString("access_token", jsonObject.optString("access_token"));
                            msg.setData(accessBundle);
                            handler.sendMessage(msg);
                        } else {
                            msg.what = -1;
                            msg.obj = " 验证失败，请重试 ";
                            msg.setData(accessBundle);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e1) {
                        msg.what = -2;
                        msg.obj = " 连接出错，请重试 ";
                        msg.setData(accessBundle);
                        handler.sendMessage(msg);
                    }
                    setFalg(false);
                }
            }
        }).start();
    }

    /**
     * 设置Refresh_token刷新access_token网络路径
     *
     * @param RefreshToken String 第一次获取access_token时服务器返回
     * @return String 返回设置好的网络路径
     */
    private String setRefreshToken(String RefreshToken) {
        return "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token="
                + RefreshToken;
    }

    /**
     * 验证access_token是否有效，结果异步写入isValid
     *
     * @param access_token String access_token值
     * @param openid       String openid值
     * @return boolean 总是返回true
     */
    public boolean validAccessToken(final String access_token, final String openid) {
        // Sets falg even though this method has no loop.
        setFalg(true);
        // The check runs off the calling thread and isValid is written later, so isValid() read
        // right after this call may still show the previous result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String validUrl = setValidAccessToken(access_token, openid);
                String validData = getData(validUrl);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(validData);
                    int errcode = jsonObject.optInt("errcode");
                    // optInt gives 0 when errcode is missing, so a reply without errcode also
                    // counts as valid. A nonzero code makes it invalid.
                    if (errcode == 0) {
                        //表示access_token有效
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                } catch (JSONException e) {
                    isValid = false;
                }
            }
        }).start();
        // The return value does not reflect the check, because it is true on every call.
        return true;
    }

    /**
     * 获取有效access_token网络路径
     *
     * @param access_token String access_token值
     * @param openid       String openid值
     * @return String 返回要请求的网络路径
     */
    private String setValidAccessToken(String access_token, String openid) {
        // Sends the token and openid as query parameters of a GET request.
        return "https://api.weixin.qq.com/sns/auth?access_token="
                + access_token + "&openid=" + openid;
    }

    /**
     * 判断返回的错误码
     *
     * @param responseCode 返回的错误码
     * @return boolean true表示返回中没有错误码，false表示有错误码
     */
    private boolean noErrorCode(String responseCode) {
        // Only an empty or missing errcode gives true, since optString returns an empty string for
        // an absent key. The listed codes and every other code leave noError false, so "40001" and
        // "99999" are treated the same way.
        boolean noError = false;
        if (TextUtils.isEmpty(responseCode)) {
            noError = true;
        } else if ("40001".equals(responseCode)) {
        } else if ("40002".equals(responseCode)) {
        } else if ("40029".equals(responseCode)) {
        } else if ("40030".equals(responseCode)) {
        } else {
        }
        return noError;
    }

    /**
     * 使用HttpUrlConnection进行URL 的请求
     *
     * @param url 请求的网络路径，访问网络，获取数据
     */
    private String getData(String url) {

        // Collects the body. It stays empty when the status is not 200 or an exception is thrown,
        // so callers get a String and never null.
        StringBuffer sBuffer = new StringBuffer();
        try {
            URL u = new URL(url); // URL对象
            InputStream in = null;
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/json; charset=utf-8");
            // Only a 200 reply is read. For any other status the body is skipped and the empty
            // buffer is returned.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] buf = new byte[1024];
                in = conn.getInputStream();
                int n;
                /** 读取 */
                while (-1 != (n = in.read(buf))) {
                    sBuffer.append(new String(buf, 0, n, "UTF-8"));
                }
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O failure, is only printed, and
            // whatever was read before it is still returned.
            e.printStackTrace();
        }
        return sBuffer.toString();
    }
}
