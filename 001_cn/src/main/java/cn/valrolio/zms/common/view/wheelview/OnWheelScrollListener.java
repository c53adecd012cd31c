/*
 * Callbacks for when a touch on a wheel begins and when it ends.
 */
package cn.valrolio.zms.common.view.wheelview;

/**
 * 滚轮拖动开始与结束的监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
