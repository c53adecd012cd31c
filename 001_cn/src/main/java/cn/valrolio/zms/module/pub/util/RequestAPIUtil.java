/*
 * Entry points for sending JSON API requests: every overload builds a DDoctorRequestHttp for the
 * response class cal and attaches the request body, callback, loading-dialog flag and tag. It then
 * passes the request with the context to BaseManagment.perHttpJsonRequest. The overloads differ in
 * who receives the callback, a BaseActivity itself or a separate IHttpCallBack, and in whether an
 * explicit URL is given. The overloads that take a URL but no request object send an empty
 * BaesRequest as the body.
 */
package cn.valrolio.zms.module.pub.util;

import android.content.Context;

import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaesRequest;
import cn.valrolio.zms.base.wapi.DDoctorRequestHttp;
import cn.valrolio.zms.common.util.MyUtil;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Management.BaseManagment;

public class RequestAPIUtil {
	/**
	 * 使用开发平台请求接口
	 * 
	 * @param context
	 * @param request
	 * @param cal
	 * @param isCanDialog
	 * @param tag
	 */
	public static void requestAPI(BaseActivity context, BaesRequest request,
			Class<?> cal, boolean isCanDialog, int tag) {
		// The activity serves as both the Android context and the callback receiver.
		DDoctorRequestHttp http = new DDoctorRequestHttp(cal);
		http.setJsonObject(request);
		http.setCallBack(context);
		http.setShowDialog(isCanDialog);
		http.setTag(tag);
		BaseManagment.perHttpJsonRequest(http, context);
	}

	public static void requestAPI(BaseActivity context, String url,
			BaesRequest request, Class<?> cal, boolean isCanDialog, int tag) {
		MyUtil.showLog("url", url);
		// Unlike the other URL overloads, this one uses the three-argument constructor with 1 and
		// sends the caller's own request body.
		DDoctorRequestHttp http = new DDoctorRequestHttp(cal, url, 1);
		http.setJsonObject(request);
		http.setCallBack(context);
		http.setShowDialog(isCanDialog);
		http.setTag(tag);

		BaseManagment.perHttpJsonRequest(http, context);
	}

	/**
	 * 使用开发平台请求接口
	 * 
	 * @param netCall
	 * @param context
	 * @param request
	 * @param cal
	 * @param isCanDialog
	 * @param tag
	 */
	public static void requestAPI(IHttpCallBack netCall, Context context,
			BaesRequest request, Class<?> cal, boolean isCanDialog, int tag) {
		// Keeping callback and context apart lets an object other than the activity receive the
		// result.
		DDoctorRequestHttp http = new DDoctorRequestHttp(cal);
		http.setJsonObject(request);
		http.setCallBack(netCall);
		http.setShowDialog(isCanDialog);
		http.setTag(tag);
		BaseManagment.perHttpJsonRequest(http, context);
	}

	/**
	 *  使用开发平台请求接口
	 * 
	 * @param context
	 * @param url
	 * @param cal
	 * @param isCanDialog
	 * @param tag
	 */
	public static void requestAPI(BaseActivity context, String url,
			Class<?> cal, boolean isCanDialog, int tag) {

		// An empty BaesRequest is sent as the body, and the URL is logged only after the request
		// is handed off.
		DDoctorRequestHttp http = new DDoctorRequestHttp(cal, url);
		http.setJsonObject(new BaesRequest());
		http.setCallBack(context);
		http.setShowDialog(isCanDialog);
		http.setTag(tag);
		BaseManagment.perHttpJsonRequest(http, context);
		MyUtil.showLog("url", url);
	}

	/**
	 * 使用开发框架请求接口
	 * 
	 * @param netCall
	 * @param context
	 * @param url
	 * @param cal
	 * @param isCanDialog
	 * @param tag
	 */
	public static void requestAPI(IHttpCallBack netCall, Context context,
			String url, Class<?> cal, boolean isCanDialog, int tag) {

		// Same as the BaseActivity URL overload, except that results go to netCall.
		DDoctorRequestHttp http = new DDoctorRequestHttp(cal, url);
		http.setJsonObject(new BaesRequest());
		http.setCallBack(netCall);
		http.setShowDialog(isCanDialog);
		http.setTag(tag);
		BaseManagment.perHttpJsonRequest(http, context);
		MyUtil.showLog("url", url);
	}
}
