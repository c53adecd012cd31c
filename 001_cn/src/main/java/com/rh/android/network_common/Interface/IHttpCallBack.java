/*
 * Callback contract for one request's lifecycle: start, success with a response of any type,
 * failure with a message, and cancel, each given an identifying string.
 */
package com.rh.android.network_common.Interface;

/**
 * 回调接口
 * onStartCallBack()开始回调
 * /onCancelCallBack()取消回调
 * onSuccessCallBack()成功回调
 * onFailureCallBack()失败回调
 * 
 */
public interface IHttpCallBack {

	public void onStartCallBack(String url);

	public <T> void  onSuccessCallBack(T response, String url);

	public void onFailureCallBack(String failureMsg, String url);

	public void onCancelCallBack(String url);

}
