/*
 * Static entry points send HTTP, JSON, bitmap, image-view, file and socket requests described by
 * bean objects. Most entry points skip a bean already in requestSet, optionally show the shared
 * loading dialog, and swap the bean's callback for a BaseRequestCallBack wrapper. They then hand
 * the bean to a Volley or xUtils manager chosen by its type, while socket requests go to
 * SocketManager instead. The wrapper keeps requestSet in step with each request's lifecycle: the
 * bean is added on start and removed on success, failure or cancel. On each ending the wrapper
 * dismisses the dialog once no remaining request wants one, and on success it parses the payload
 * before calling the caller's own callback.
 */
package com.rh.android.network_common.Management;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpManagment;
import com.rh.android.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.bean.ImageRequestBean;
import com.rh.android.network_common.bean.SocketRequestBean;
import com.rh.android.network_common.bean.UploadAndDownloadFile;
import com.rh.android.network_common.constant.NetworkConstant;
import com.rh.android.network_common.util.MyJSONUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 
 * 这个框架是结合volley和xutil，直接调用http请求的类 添加好构造方数据，这里要注意使用哪一个网络库
 * 只要在HttpRequestBean设置好type替代网络库了
 * 并且要实现{@link IHttpManagment}可以添加图片加载
 * 
 * 
 */
public class BaseManagment {

	/**
	 * Static dispatcher: the bean's type selects the network library (VOLLEY_TYPE for Volley,
	 * XUTILS_TYPE for xUtils), and shared static state tracks in-flight requests.
	 */
	public static String TAG = BaseManagment.class.getSimpleName();
	// 正在进行的请求集合
	private static HashSet<HttpRequestBean> requestSet = new HashSet<HttpRequestBean>();
	/** 这里是放网络连接的response返回的头信息 */
	public static HashMap<String, String> responseHeader = new HashMap<String, String>();

	/**
	 * 此方法允许带有context类属性，传原始类model或者和自己原创model
	 */
	public static <T> void perHttpRequest(HttpRequestBean<T> http,
			Context context) {
		// requestSet.contains relies on the bean's equals and hashCode, so a bean that its
		// wrapper's onStartCallBack has added and that has not yet ended is ignored here, leaving
		// only a log line.
		if (requestSet.contains(http)) {
			Log.i(TAG, http.getTag() + "======");
			return;
		} else {
			// The dialog contract takes an Activity, so with any other context the request is sent
			// without a dialog.
			if (http.isShowDialog() && context instanceof Activity) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpManagment<T> httpRequest = null;

			// The caller's callback is read before the field is overwritten, so the wrapper can
			// forward to it.
			IHttpCallBack callBack = http.getCallBack();

			// The wrapper must be installed before dispatch: managers report through
			// http.getCallBack(), so every start, result and failure passes through the requestSet
			// and dialog bookkeeping first.
			http.callBack = new BaseRequestCallBack<T>(context, callBack, http);

			int requestType = http.getType();

			// Any type other than VOLLEY_TYPE or XUTILS_TYPE leaves httpRequest null. The wrapped
			// callback then reports the failure.
			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				httpRequest = new VolleyManagement<T>(context);
				break;
			case NetworkConstant.XUTILS_TYPE:
				// The xUtils manager also takes the bean's connect time; the Volley manager takes
				// only the context.
				httpRequest = new XutilsManagement<T>(context,
						http.getConnectTime());
				break;
			default:
				break;
			}

			if (httpRequest != null) {
				httpRequest.httpPerformRequest(http);
			} else {
				http.getCallBack().onFailureCallBack("type 这个参数错误",
						http.getUrl());
			}
		}
	}
 
	/**
	 * http，json请求
	 * 此方法允许带有context类属性，传原始类model或者和自己原创model
	 */
	public static <T> void perHttpJsonRequest(HttpRequestBean<T> http,
			Context context) {
		// Same flow as perHttpRequest, except that a bean already in flight is skipped without a
		// log line and the manager sends the bean as a JSON body.
		if (!requestSet.contains(http)) {
			if (http.isShowDialog() && context instanceof Activity) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpManagment<T> httpRequest = null;

			IHttpCallBack callBack = http.getCallBack();

			http.callBack = new BaseRequestCallBack<T>(context, callBack, http);

			int requestType = http.getType();

			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				httpRequest = new VolleyManagement<T>(context);
				break;
			case NetworkConstant.XUTILS_TYPE:
				httpRequest = new XutilsManagement<T>(context,
						http.getConnectTime());
				break;
			default:
				break;
			}

			if (httpRequest != null) {
				httpRequest.httpPerformRequestJson(http);
			} else {
				http.getCallBack().onFailureCallBack("type 这个参数错误",
						http.getUrl());
			}
		}

	}

	/**
	 * 获取网络图片的bitmap
	 * @param http
	 * @param context
	 */
	public static <T> void perBitmapRequest(ImageRequestBean http,
			Context context) {
		// Bitmap variant of the same flow; the wrapper accepts the ImageRequestBean as an
		// HttpRequestBean, so image requests share requestSet with HTTP requests.
		if (!requestSet.contains(http)) {
			if (http.isShowDialog() && context instanceof Activity) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpManagment<T> httpRequest = null;

			IHttpCallBack callBack = http.getCallBack();

			http.callBack = new BaseRequestCallBack<T>(context, callBack, http);

			int requestType = http.getType();

			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				httpRequest = new VolleyManagement<T>(context);
				break;
			case NetworkConstant.XUTILS_TYPE:
				httpRequest = new XutilsManagement<T>(context,
						http.getConnectTime());
				break;
			default:
				break;
			}

			if (httpRequest != null) {
				httpRequest.httpPerformRequestBitmap(http);
			} else {
				http.getCallBack().onFailureCallBack("type 这个参数错误",
						http.getUrl());
			}
		}
	}

	/**
	 * Unlike the other entry points, this one installs no wrapper: the bean keeps whatever
	 * callback it already has, and the failure report below is skipped when that callback is null.
	 */
	public static <T> void loadImage(ImageRequestBean http, Context context) {
		if (!requestSet.contains(http)) {
			if (http.isShowDialog() && context instanceof Activity) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpManagment<T> httpRequest = null;
			int requestType = http.getType();
			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				httpRequest = new VolleyManagement<T>(context);
				break;
			case NetworkConstant.XUTILS_TYPE:
				httpRequest = new XutilsManagement<T>(context,
						http.getConnectTime());
				break;
			default:
				break;
			}
			if (httpRequest != null) {
				httpRequest.httpPerformRequestImageView(http);
			} else if (http.getCallBack() != null) {
				http.getCallBack().onFailureCallBack("type 这个参数错误",
						http.getUrl());
			}
		}
	}

	/**
	 * Upload and download read the caller's callback from getUploadAndDownloadCallBack and install
	 * the wrapper through setCallBack, so the wrapper's onLoading can forward progress to the
	 * caller.
	 */
	public static <T> void uploadFile(UploadAndDownloadFile fileBean,
			Context context) {
		if (!requestSet.contains(fileBean)) {
			if (fileBean.isShowDialog() && context instanceof Activity) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpManagment<T> httpRequest = null;

			IHttpUploadAndDownloadCallBack callBack = fileBean
					.getUploadAndDownloadCallBack();
			fileBean.setCallBack(new BaseRequestCallBack<T>(context, callBack,
					fileBean));

			int requestType = fileBean.getType();

			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				httpRequest = new VolleyManagement<T>(context);
				break;
			case NetworkConstant.XUTILS_TYPE:
				httpRequest = new XutilsManagement<T>(context,
						fileBean.getConnectTime());
				break;
			default:
				break;
			}
			// The manager is stored on the bean even when it is null, so
			// cancelUpLoadOrDownLoadFile can later reach the same instance that started the
			// transfer.
			fileBean.setManagmentFile(httpRequest);
			if (httpRequest != null) {
				httpRequest.httpUploadFile(fileBean);
			} else {
				fileBean.getCallBack().onFailureCallBack("type 这个参数错误",
						fileBean.getUrl());
			}
		}
	}

	/**
	 * Mirror of uploadFile that calls httpDownloadFile instead.
	 */
	public static <T> void downloadFile(UploadAndDownloadFile fileBean,
			Context context) {
		if (!requestSet.contains(fileBean)) {
			if (fileBean.isShowDialog() && context instanceof Activity) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpManagment<T> httpRequest = null;

			IHttpUploadAndDownloadCallBack callBack = fileBean
					.getUploadAndDownloadCallBack();
			fileBean.setCallBack(new BaseRequestCallBack<T>(context, callBack,
					fileBean));

			int requestType = fileBean.getType();

			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				httpRequest = new VolleyManagement<T>(context);
				break;
			case NetworkConstant.XUTILS_TYPE:
				httpRequest = new XutilsManagement<T>(context,
						fileBean.getConnectTime());
				break;
			default:
				break;
			}
			fileBean.setManagmentFile(httpRequest);
			if (httpRequest != null) {
				httpRequest.httpDownloadFile(fileBean);
			} else {
				fileBean.getCallBack().onFailureCallBack("type 这个参数错误",
						fileBean.getUrl());
			}
		}
	}

	/**
	 * Acts only on a transfer in requestSet and casts the manager that uploadFile or downloadFile
	 * stored to XutilsManagement, so the bean must have been sent with XUTILS_TYPE.
	 */
	public static void cancelUpLoadOrDownLoadFile(
			UploadAndDownloadFile fileBean) {
		if (requestSet.contains(fileBean)) {
			XutilsManagement xutilsManagement = (XutilsManagement) fileBean
					.getManagmentFile();
			xutilsManagement.cancelFile();
		}

	}

	public static <T> void perSocketRequest(SocketRequestBean<T> socketBean,
			Context context) {
		if (!requestSet.contains(socketBean)) {
			// Unlike the HTTP paths, there is no instanceof check here, so a bean with showDialog
			// set needs an Activity context or the cast fails.
			if (socketBean.isShowDialog()) {
				NetworkConstant.getDialog().showDialog((Activity) context);
			}

			IHttpCallBack callBack = socketBean.getCallBack();

			// Wrapping before sendSocket lets SocketAsyncTask's start, success and failure calls
			// update requestSet and the dialog.
			socketBean.setCallBack(new BaseRequestCallBack<T>(context,
					callBack, socketBean));

			SocketManager.sendSocket(context, socketBean);
		}

	}

	/**
	 * 
	 * @param http
	 */
	public static <T> void cancelRequest(HttpRequestBean<T> http,
			Context context) {
		// Only VOLLEY_TYPE can be cancelled. Any other type is reported through onFailureCallBack
		// instead.
		if (requestSet.contains(http)) {

			int requestType = http.getType();
			IHttpManagment<T> httpRequest = null;

			switch (requestType) {
			case NetworkConstant.VOLLEY_TYPE:
				// A fresh manager, on the shared queue that sent the request.
				httpRequest = new VolleyManagement<T>(context);
				break;
			default:
				break;
			}

			// 取消请求
			if (httpRequest != null) {
				// The bean is in requestSet, so its callback is a wrapper; the cancel it triggers
				// drops the bean from the set and may dismiss the dialog.
				httpRequest.httpCancelRequest(http);
			} else {
				http.getCallBack().onFailureCallBack("type 这个参数错误",
						http.getUrl());
			}

		}
	}

	/**
	 * Implements the upload/download callback interface so the same wrapper type can be installed
	 * on file beans and still forward onLoading.
	 */
	static class BaseRequestCallBack<T> implements
			IHttpUploadAndDownloadCallBack {

		/**
		 * The caller's callback, unwrapped by the constructor so wrappers never nest; it may be
		 * null, and every forward checks for that.
		 */
		private IHttpCallBack callBack;
		/**
		 * Context of the sending call; the dialog is dismissed only when this context is an
		 * Activity.
		 */
		private Context context;
		/**
		 * The bean this wrapper belongs to, added to and removed from requestSet by the callbacks
		 * below.
		 */
		private HttpRequestBean<T> httpBean;

		public BaseRequestCallBack(Context context, IHttpCallBack callBack,
				HttpRequestBean<T> http) {
			this.context = context;
			// A bean sent again still holds the wrapper of its last request: the caller's own
			// callback inside it is wrapped anew.
			this.callBack = callBack instanceof BaseRequestCallBack
					? ((BaseRequestCallBack) callBack).callBack : callBack;
			this.httpBean = http;
		}

		/**
		 * 开始回调
		 */
		@Override
		public void onStartCallBack(String url) {
			// The bean enters requestSet here, not at dispatch, so it counts as in flight only
			// once its manager reports start.
			requestSet.add(httpBean);
			if (callBack != null) {
				callBack.onStartCallBack(url);
			}
		}

		/**
		 * 取消回调
		 */
		@Override
		public void onCancelCallBack(String url) {
			if (requestSet.contains(httpBean)) {
				requestSet.remove(httpBean);
			}
			if (requestSet.contains(httpBean)) {
				requestSet.remove(httpBean);
			}
			// Scans the remaining in-flight beans: the dialog stays up if any of them asked for
			// one.
			boolean isShow = false;
			for (HttpRequestBean<T> httpRequestBean : requestSet) {
				if (httpRequestBean.isShowDialog()) {
					isShow = true;
					break;
				}
			}
			if (!isShow && context instanceof Activity) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}

			if (callBack != null) {
				callBack.onCancelCallBack(url);
			}
		}

		/**
		 * 成功回调
		 */
		@Override
		public <T> void onSuccessCallBack(T json, String url) {
			// With logging on, json.toString() is written to the log before any parsing.
			if (httpBean.isShowLog()) {
				Log.e(TAG, "output===" + json.toString());
			}

			if (requestSet.contains(httpBean)) {
				requestSet.remove(httpBean);
			}
			// Example: with beans A and B both showing the dialog, A finishing leaves B in the
			// set, so isShow is true and the dialog stays; B finishing empties the set and
			// dismisses it.
			boolean isShow = false;
			for (HttpRequestBean<T> httpRequestBean : requestSet) {
				if (httpRequestBean.isShowDialog()) {
					isShow = true;
					break;
				}
			}
			if (!isShow && context instanceof Activity) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}

			if (callBack != null) {
				// && binds tighter than ||, so a payload skips parsing when it is a File or when a
				// non-null response class equals File.
				if (json instanceof File || httpBean.getResponseClazz() != null
						&& httpBean.getResponseClazz().equals(File.class)) {
					callBack.onSuccessCallBack(json, url);
				} else {
					
						Object result = null;
						// A parser set on the bean takes over; otherwise MyJSONUtil maps the text
						// onto the response class.
						if (httpBean.getParseObject() == null) {
							try {
							if (json instanceof String || json instanceof JSONObject) {
								result = MyJSONUtil.parseObject(json.toString(), httpBean
										.getResponseClazz());
							} else if(json instanceof Bitmap){
								result = json;
							}else if (httpBean.getResponseClazz() != null) {
									result = MyJSONUtil.parseObject(json.toString(), httpBean
											.getResponseClazz());
								
								}
							} catch (Exception e) {
								// A parse exception is printed and leaves result null, which turns
								// into the failure below.
								e.printStackTrace();
							}
						} else {
							result = httpBean.getParseObject().parseObject(
									json.toString());
						}
						if (result != null) {
							callBack.onSuccessCallBack(result, url);

						} else {
							// A null result is reported as a network failure, with the url
							// followed by the tag as the identifier rather than the url this call
							// received.
							callBack.onFailureCallBack("网络有问题，请查看网络后重试",
									httpBean.getUrl() + httpBean.getTag());
						}
					

				}
			}
		}

		/**
		 * 失败回调
		 */
		@Override
		public void onFailureCallBack(String failureMsg, String url) {
			// Failure clears the bean from requestSet and handles the dialog as success does, but
			// forwards the message unchanged.
			if (requestSet.contains(httpBean)) {
				requestSet.remove(httpBean);
			}
			if (requestSet.contains(httpBean)) {
				requestSet.remove(httpBean);
			}
			boolean isShow = false;
			for (HttpRequestBean<T> httpRequestBean : requestSet) {
				if (httpRequestBean.isShowDialog()) {
					isShow = true;
					break;
				}
			}
			if (!isShow && context instanceof Activity) {
				NetworkConstant.getDialog().dismissDialog((Activity) context);
			}
			if (callBack != null) {
				callBack.onFailureCallBack(failureMsg, url);
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Progress is forwarded only when the caller's callback is itself an upload/download
			// callback; plain callbacks get nothing.
			if (callBack != null
					&& callBack instanceof IHttpUploadAndDownloadCallBack) {
				IHttpUploadAndDownloadCallBack uploadAndDownloadCallBack = (IHttpUploadAndDownloadCallBack) callBack;
				uploadAndDownloadCallBack.onLoading(total, current, isUploading);
			}

		}
	}
}
