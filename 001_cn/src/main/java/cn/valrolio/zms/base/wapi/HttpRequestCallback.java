package cn.valrolio.zms.base.wapi;

import cn.valrolio.zms.common.util.DDResult;

/**
 * WAPI 请求的结果，在主线程回调；userData 为发起请求时给的对象
 */
public interface HttpRequestCallback {
    void onFinished(DDResult result, Object userData);
}
