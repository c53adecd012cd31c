/*
 * Receives the result that BaseAsyncTask passes from onPostExecute.
 */
package cn.valrolio.zms.common.util;

public interface TaskPostCallBack<K> {
	void taskFinish(K result);
}
