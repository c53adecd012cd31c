package cn.valrolio.zms.base.wapi;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.constant.NetworkConstant;

/**
 * 应用接口的请求：经 Volley 发送，返回解析成 responseClazz。
 * 返回的 BaseRespone 的 status_code 不是 200 时，以服务端的 message 走失败回调。
 */
public class DDoctorRequestHttp extends HttpRequestBean<Object> {

    public DDoctorRequestHttp(Class<?> responseClazz) {
        super(responseClazz);
        setType(NetworkConstant.VOLLEY_TYPE);
    }

    public DDoctorRequestHttp(Class<?> responseClazz, String url) {
        this(responseClazz);
        setUrl(url);
    }

    public DDoctorRequestHttp(Class<?> responseClazz, String url, int requstType) {
        this(responseClazz, url);
        setRequstType(requstType);
    }

    @Override
    public void setCallBack(final IHttpCallBack callBack) {
        super.setCallBack(new IHttpCallBack() {
            @Override
            public void onStartCallBack(String url) {
                callBack.onStartCallBack(url);
            }

            @Override
            public <T> void onSuccessCallBack(T response, String url) {
                if (response instanceof BaseRespone && ((BaseRespone) response).getStatus_code() != 200) {
                    callBack.onFailureCallBack(((BaseRespone) response).getMessage(), url);
                } else {
                    callBack.onSuccessCallBack(response, url);
                }
            }

            @Override
            public void onFailureCallBack(String failureMsg, String url) {
                callBack.onFailureCallBack(failureMsg, url);
            }

            @Override
            public void onCancelCallBack(String url) {
                callBack.onCancelCallBack(url);
            }
        });
    }
}
