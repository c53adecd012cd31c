/*
 * ViewPager that stops intercepting touches landing on one chosen descendant, letting that view
 * handle its own horizontal swipes.
 */
package cn.valrolio.zhms.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面里有可横向滑动的子 view（id 由 setChildId 给出）时，在它上面的滑动交给它，不翻页
 */
public class MyHorViewPager extends ViewPager {
    private int childId;
    private final Rect rect = new Rect();

    public MyHorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An id of 0 turns the check off; otherwise the child is looked up among this pager's
        // descendants on every event.
        View child = childId == 0 ? null : findViewById(childId);
        // The child must be shown and at least partly visible, and the raw touch point must fall
        // inside its visible rectangle.
        if (child != null && child.isShown() && child.getGlobalVisibleRect(rect)
                && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
