/*
 * Turns request beans into calls on one HttpUtils for form, JSON, upload and download requests,
 * and on a BitmapUtils from BitmapHelp for images. Each HTTP path maps the bean's method through
 * preProcessing, copies headers and body into RequestParams, sets the bean's interceptor and sends
 * with an XutilsCallBack. That callback forwards start, success, failure, cancel and progress
 * events to the bean's callback, keyed by URL plus tag. Image requests report through
 * CustomBitmapLoadCallBack instead. Uploads and downloads store their HttpHandler in one field,
 * which cancelFile uses.
 */
package com.rh.android.network_common.Management;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.rh.android.network_common.Interface.IHttpManagment;
import com.rh.android.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.bean.ImageRequestBean;
import com.rh.android.network_common.bean.UploadAndDownloadFile;
import com.rh.android.network_common.xutils.BitmapUtils;
import com.rh.android.network_common.xutils.HttpUtils;
import com.rh.android.network_common.xutils.bitmap.BitmapCommonUtils;
import com.rh.android.network_common.xutils.bitmap.BitmapDisplayConfig;
import com.rh.android.network_common.xutils.bitmap.callback.BitmapLoadFrom;
import com.rh.android.network_common.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.rh.android.network_common.xutils.exception.HttpException;
import com.rh.android.network_common.xutils.http.HttpHandler;
import com.rh.android.network_common.xutils.http.RequestParams;
import com.rh.android.network_common.xutils.http.ResponseInfo;
import com.rh.android.network_common.xutils.http.callback.RequestCallBack;
import com.rh.android.network_common.xutils.http.client.HttpRequest;
import com.rh.android.network_common.xutils.util.BitmapHelp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the bean-based request API onto HttpUtils and BitmapUtils. One HttpUtils built with the
 * given time serves every request, and each request sets its own interceptor on it.
 */
public class XutilsManagement<T> implements IHttpManagment<T> {

    private HttpUtils httpUtil;
    /**
     * Reassigned on every image request from BitmapHelp, so it holds whatever instance the latest
     * call obtained.
     */
    private BitmapUtils bitmapUtil;
    private Context context;
    /**
     * Holds only the handle of the latest upload or download; each new one replaces the previous
     * handle.
     */
    private HttpHandler<File> handler;

    /**
     * The time value goes straight to the HttpUtils constructor; the context is kept for building
     * ImageViews and reading the screen size.
     */
    public XutilsManagement(Context context, int time) {
        httpUtil = new HttpUtils(time);
        this.context = context;
    }

    @Override
    public void httpPerformRequest(HttpRequestBean<T> http) {
        // A null method or one other than GET becomes POST.
        HttpRequest.HttpMethod method = preProcessing(http);
        RequestParams params = new RequestParams();
        if (http.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : http.getHeaderMap().entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (http.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : http.getBodyMap().entrySet()) {
                // Body entries go into the query string, not a form body, even when the method is
                // POST.
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        // A request without an interceptor sets null, so none from an earlier request is kept.
        httpUtil.setInterceptor(http.getHttpInterceptor());
        httpUtil.send(method, http.getUrl(), params, new XutilsCallBack<T>(http));
    }

    @Override
    public void httpPerformRequestJson(HttpRequestBean<T> http) {
        HttpRequest.HttpMethod method = preProcessing(http);
        RequestParams params = new RequestParams();
        if (http.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : http.getHeaderMap()
                    .entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // A JSON object wins over the body map; when both are null no body entity is set and only
        // headers are sent.
        if (http.getJsonObject() != null) {
            Gson gson = new Gson();
            // Gson output is reparsed by JSONObject, so anything that does not serialize to a JSON
            // object, such as a list giving "[...]", raises JSONException and surfaces as
            // IllegalArgumentException.
            String jsonStr = gson.toJson(http.getJsonObject());

            if (http.isShowLog()) {
                Log.e(BaseManagment.TAG, "input===" + jsonStr);
            }
            try {
                params.setBodyEntity(paramsToJsonEntity(
                        new JSONObject(jsonStr).toString(), http.getCharset()));
            } catch (JSONException e) {
                throw new IllegalArgumentException("json转化异常");
            }
        } else if (http.getBodyMap() != null) {
            if (http.isShowLog()) {
                // Map values are strings, so a body map {id=5} is sent as {"id":"5"}, not as a
                // number.
                Log.e(BaseManagment.TAG, "input===" + (new JSONObject(http.getBodyMap())).toString());
            }
            // paramsToJsonEntity returns null when the charset is unsupported, and that null is
            // what setBodyEntity receives.
            params.setBodyEntity(paramsToJsonEntity(
                    (new JSONObject(http.getBodyMap())).toString(),
                    http.getCharset()));
        }
        httpUtil.setInterceptor(http.getHttpInterceptor());
        httpUtil.send(method, http.getUrl(), params,
                new XutilsCallBack<T>(http));
    }

    @Override
    public void httpPerformRequestBitmap(ImageRequestBean http) {
        // The new ImageView is never placed in a layout, so the caller gets the bitmap only
        // through the bean's success callback.
        ImageView image = new ImageView(context);
        http.setImageView(image);
        httpPerformRequestImageView(http);
    }


    @Override
    public void httpPerformRequestImageView(ImageRequestBean http) {

        // Uses the application context so the BitmapUtils lookup does not depend on the caller's
        // context. The defaults below must be set before display to affect this load.
        bitmapUtil = BitmapHelp.getBitmapUtils(context.getApplicationContext());

        bitmapUtil.configDefaultLoadingImage((http.getDefaultImageID()));// 图片载入时的样子
        bitmapUtil.configDefaultLoadFailedImage((http.getErrorImageID()));// 图片载入失败时的样子
        bitmapUtil.configDefaultBitmapConfig(http.getDecodeConfig());
        // Decoded bitmaps are capped at the screen size, which limits memory for large images.
        bitmapUtil.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));

        bitmapUtil.display(http.getImageView(), http.getUrl(), new CustomBitmapLoadCallBack(
                http));
    }

    @Override
    public void httpCancelRequest(HttpRequestBean<T> http) {

    }

    @Override
    public void httpUploadFile(UploadAndDownloadFile<String> fileBean) {
        HttpRequest.HttpMethod method = preProcessing(fileBean);
        RequestParams params = new RequestParams();
        if (fileBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : fileBean.getHeaderMap().entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (fileBean.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : fileBean.getBodyMap().entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        // A non-empty single path takes priority; only when it is empty is the batch list used,
        // and an empty or null batch list throws.
        if (TextUtils.isEmpty(fileBean.getUploadAndDownloadUrl())) {
            if (fileBean.getBatchUrl() == null || fileBean.getBatchUrl().isEmpty()) {
                throw new IllegalArgumentException("上传路径不许为空");
            }
            for (String url : fileBean.getBatchUrl()) {
                // Every batch file is added under the same part name "file".
                params.addBodyParameter("file", new File(url));
            }
        } else {
            params.addBodyParameter("file", new File(fileBean.getUploadAndDownloadUrl()));
        }

        httpUtil.setInterceptor(fileBean.getHttpInterceptor());

        // The handle is kept so cancelFile can stop this upload later.
        handler = httpUtil.send(method, fileBean.getUrl(), params,
                new XutilsCallBack(fileBean));
    }

    @Override
    public void httpDownloadFile(UploadAndDownloadFile<File> fileBean) {
        if (TextUtils.isEmpty(fileBean.getUploadAndDownloadUrl())) {
            throw new IllegalArgumentException("下载路径不许为空");
        }
        // The local path is the download target, and isResume is passed through to
        // HttpUtils.download. No interceptor is set here, unlike the other HTTP paths.
        handler = httpUtil.download(fileBean.getUrl(), fileBean.getUploadAndDownloadUrl(), fileBean.isResume(), false, new XutilsCallBack<File>(fileBean));
    }

    /**
     * json参数提交
     */
    private HttpEntity paramsToJsonEntity(String params, String charset) {
        // On UnsupportedEncodingException the trace is printed and null is returned instead of
        // throwing.
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The class type parameter T is its own and shadows the outer class's T; each instance ties
     * one response type to one request bean.
     */
    class XutilsCallBack<T> extends RequestCallBack<T> {
        HttpRequestBean<T> httpBean;

        public XutilsCallBack(HttpRequestBean<T> httpBean) {
            this.httpBean = httpBean;
        }

        public void onSuccess(ResponseInfo<T> responseInfo) {
            // The key is URL and tag joined directly, so URL "/user" with tag "2" gives "/user2".
            httpBean.getCallBack().onSuccessCallBack(responseInfo.result,
                    httpBean.getUrl() + httpBean.getTag());
        }

        public void onFailure(HttpException error, String msg) {
            // The HttpException and its message are dropped; every failure reports the same fixed
            // text.
            httpBean.getCallBack().onFailureCallBack("当前网络无法正常使用，请查看您的网络连接方式",
                    httpBean.getUrl() + httpBean.getTag());
        }

        @Override
        public void onStart() {
            super.onStart();
            httpBean.getCallBack().onStartCallBack(httpBean.getUrl() + httpBean.getTag());
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            httpBean.getCallBack().onCancelCallBack(httpBean.getUrl() + httpBean.getTag());
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            // Progress reaches the bean only when its callback implements the upload and download
            // interface; other callbacks never see it.
            if (httpBean.getCallBack() instanceof IHttpUploadAndDownloadCallBack) {
                ((IHttpUploadAndDownloadCallBack) httpBean.getCallBack()).onLoading(total, current, isUploading);
            }
        }

    }

    public class CustomBitmapLoadCallBack extends
            DefaultBitmapLoadCallBack<ImageView> {
        private ImageRequestBean imageBean;

        public CustomBitmapLoadCallBack(ImageRequestBean imageBean) {
            this.imageBean = imageBean;
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {
            super.onLoadCompleted(container, uri, bitmap, config, from);
            // Unlike XutilsCallBack, a null callback is allowed here and simply skipped.
            if (imageBean.getCallBack() != null) {
                imageBean.getCallBack().onSuccessCallBack(bitmap,
                        imageBean.getUrl() + imageBean.getTag());
            }
        }

        @Override
        public void onLoadFailed(ImageView container, String uri,
                                 Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
            if (imageBean.getCallBack() != null) {
                // Failure detail is not passed on; the callback always receives "failed" with the
                // URL-plus-tag key.
                imageBean.getCallBack().onFailureCallBack("failed",
                        imageBean.getUrl() + imageBean.getTag());
            }
        }

        /**
         * Left empty, so image download progress is never reported to the bean.
         */
        @Override
        public void onLoading(ImageView container, String uri,
                              BitmapDisplayConfig config, long total, long current) {
        }

        @Override
        public void onLoadStarted(ImageView container, String uri,
                                  BitmapDisplayConfig config) {
            super.onLoadStarted(container, uri, config);
            if (imageBean.getCallBack() != null) {
                imageBean.getCallBack().onStartCallBack(
                        imageBean.getUrl() + imageBean.getTag());
            }
        }

    }

    /**
     * The raw parameter type lets both HttpRequestBean and UploadAndDownloadFile beans share this
     * mapping.
     */
    private HttpRequest.HttpMethod preProcessing(HttpRequestBean http) {
        HttpRequest.HttpMethod method;
        if (http.getMethod() == null) {
            method = HttpRequest.HttpMethod.POST;
        } else {
            switch (http.getMethod()) {
                case POST:
                    method = HttpRequest.HttpMethod.POST;
                    break;
                case GET:
                    method = HttpRequest.HttpMethod.GET;
                    break;
                default:
                    method = HttpRequest.HttpMethod.POST;
                    break;
            }
        }

        return method;
    }

    /**
     * Does nothing when no upload or download has started; otherwise it cancels the one whose
     * handle was stored last.
     */
    public void cancelFile() {
        if (handler != null) {
            handler.cancel();
        }
    }
}
