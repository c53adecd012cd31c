/*
 * Lets the user reorder grid cells by touch. A long press marks the pressed cell as dragged and
 * dims it, and from then on onTouchEvent takes every event instead of the normal grid handling.
 * Each time the finger enters another cell, the listener is told from and to, and the dragged
 * position becomes that cell. The grid moves no data itself, so the listener must reorder the
 * adapter. Lifting or cancelling restores full opacity and ends the drag.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的 GridView：长按一项开始拖动，手指移到哪一格就把它换到哪一格，抬起结束
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        /** 拖动的项从 from 移到了 to */
        void onChange(int from, int to);
    }

    private OnChanageListener onChanageListener;
    /** 正在拖动的项所在的位置，没有拖动时为 INVALID_POSITION */
    private int dragPosition = INVALID_POSITION;
    /**
     * The pressed cell's view, kept only to restore its alpha when the drag ends.
     */
    private View dragView;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the grid scrolls and clicks as usual.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != INVALID_POSITION && to != dragPosition) {
                    if (onChanageListener != null) {
                        onChanageListener.onChange(dragPosition, to);
                    }
                    // Moving on from the new cell chains the calls: dragging from 2 across 3 to 4
                    // reports (2,3) then (3,4). Points between cells give INVALID_POSITION and are
                    // ignored.
                    dragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragView.setAlpha(1f);
                dragPosition = INVALID_POSITION;
                break;
        }
        // All events are consumed while dragging, so the grid does not scroll under the finger.
        return true;
    }
}
