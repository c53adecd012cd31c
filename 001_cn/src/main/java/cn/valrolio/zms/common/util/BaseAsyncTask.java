/*
 * Runs background work and, when it completes, hands the result to an optional callback set
 * through setTaskCallBack.
 */
package cn.valrolio.zms.common.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private TaskPostCallBack<Result> _callBack;

	public void setTaskCallBack(TaskPostCallBack<Result> mCallBack) {
		this._callBack = mCallBack;
	}

	@SuppressLint("NewApi")
	public void executeParallel(Params... params) {
		// executeOnExecutor is unavailable before Honeycomb, so plain execute is used there;
		// otherwise the shared thread pool lets several tasks run at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			super.execute(params);
		else
			super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

	}

	@Override
	protected void onPostExecute(Result result) {
		if (_callBack != null) {
			_callBack.taskFinish(result);
		}
	}
}
