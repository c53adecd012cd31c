/*
 * Callback for transfers that also reports byte progress and transfer direction.
 */
package com.rh.android.network_common.Interface;

/**
 * 上传下载回调，多了进度回调onLoading()
 */
public interface IHttpUploadAndDownloadCallBack extends IHttpCallBack {

    public void onLoading(long total, long current, boolean isUploading);
}
