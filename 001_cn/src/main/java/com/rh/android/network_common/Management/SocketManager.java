/*
 * Runs socket requests off the main thread. sendSocket starts a SocketAsyncTask, which reports
 * start before running, sends the bean through the SocketClient singleton in the background, and
 * then reports success or failure. The bean's tag, as a string, is the identifier passed to every
 * callback.
 */
package com.rh.android.network_common.Management;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.bean.SocketRequestBean;
import com.rh.android.network_common.socket.SocketClient;

public class SocketManager {

	private static Gson gson = new Gson();

	private static <T> String SendSocketMessage(SocketRequestBean<T> socketBean,
			IHttpCallBack iSocketTaskListener) {
		return SocketClient.GetInstances().SendMessage(socketBean);
	}

	public static <T> void sendSocket(Context context, SocketRequestBean<T> request) {
		SocketAsyncTask<T> socketAsyncTask = new SocketAsyncTask<T>(context,request);
		socketAsyncTask.execute(0);
	}

	static class SocketAsyncTask<T> extends AsyncTask<Integer, String, String> {

		IHttpCallBack iSocketTaskListener;
		Context context;
		SocketRequestBean<T> socketBean;

		public SocketAsyncTask(Context context, SocketRequestBean<T> socketBean) {
			this.context = context;
			// The callback is read once, at construction, so the wrapper from
			// BaseManagment.perSocketRequest must already be set on the bean.
			this.iSocketTaskListener = socketBean.getCallBack();
			this.socketBean = socketBean;
		}

		@Override
		protected void onPreExecute() {
			iSocketTaskListener.onStartCallBack(socketBean.getTag().toString());
		}

		@Override
		protected void onPostExecute(String result) {
			// A null or empty reply counts as failure, and the error text then comes from
			// SocketClient.
			if (result != null && !"".equals(result)) {
				iSocketTaskListener.onSuccessCallBack(result,
						socketBean.getTag().toString());
			} else {
				iSocketTaskListener.onFailureCallBack(
						SocketClient.GetInstances().getErrorMessage(), socketBean
								.getTag().toString());
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			return SendSocketMessage(socketBean, iSocketTaskListener);
		}
	}
}
