/*
 * Shows five star images in a row, all off at first. Clicking the nth star turns stars 1 to n on
 * and the rest off, then reports n to the listener as a float.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.valrolio.zhms.R;

/**
 * 五星评分：点第 n 颗星即评 n 分
 */
public class RatingBar extends LinearLayout {
	private static final int STARS = 5;
	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < STARS; i++) {
			// Captured per star, so clicking the third star rates 3.
			final int count = i + 1;
			ImageView star = new ImageView(context);
			star.setImageResource(R.drawable.star_off);
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setStar(count);
				}
			});
			addView(star);
		}
	}

	private void setStar(int count) {
		for (int i = 0; i < STARS; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < count ? R.drawable.star_on : R.drawable.star_off);
		}
		// The listener hears every click, including a repeat of the current rating.
		if (onRatingChangeListener != null) {
			onRatingChangeListener.onRatingChange(count);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	public interface OnRatingChangeListener {
		void onRatingChange(float RatingCount);
	}
}
