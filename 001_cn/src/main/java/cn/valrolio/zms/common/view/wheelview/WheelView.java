/*
 * Draws numeric items from a NumericWheelAdapter as text rows centered on the current item, and
 * changes that item by vertical drags. Touch moves build up in offset, which shifts the drawn
 * rows. Each time offset passes half a row, the current item steps and offset drops by one row.
 * Release clears offset so the rows settle on the current item. setCurrentItem wraps or clamps the
 * index and notifies the changing listeners, and scrolling listeners hear touch down and up.
 */
package cn.valrolio.zms.common.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动换项，松手时停在最近的一项；中间一行为当前项
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private int currentItem;
	/**
	 * Number of rows shown, which also sets the measured height.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	/** 拖动中未满一行的偏移（像素） */
	private float offset;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 sp converted to pixels, which also fixes the row height.
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps the kept item into the new range; an empty adapter leaves it at 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic wheels wrap, so with 10 items -1 becomes 9 and 10 becomes 0. Other wheels clamp
		// to 0..count-1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
		// Redraws even when the item is unchanged, since offset may have moved.
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		// Each row is twice the text size, so 18 sp on a screen with scaled density 2 gives 72 px.
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height asks for visibleItems rows, limited by the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float h = itemHeight();
		float centerY = getHeight() / 2f + offset;
		// One extra row beyond each end keeps rows sliding in during a drag; with 5 visible, i
		// runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				// Non-cyclic wheels leave rows past either end blank.
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size to the baseline roughly centers the glyphs on the
			// row.
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f,
					centerY + i * h + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		float h = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps the parent from taking over the drag as its own scroll.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 手指下移一行，显示上一项；非循环时两端不再移动
			while (offset > h / 2 && (cyclic || currentItem > 0)) {
				// Example with h = 100: a 130 px drag down gives offset 130, which steps back one
				// item and leaves 30.
				offset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			// At the ends of a non-cyclic wheel the leftover is capped at half a row, so rows
			// cannot be dragged further out.
			offset = Math.max(-h / 2, Math.min(h / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover snaps the rows onto the current item.
			offset = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
