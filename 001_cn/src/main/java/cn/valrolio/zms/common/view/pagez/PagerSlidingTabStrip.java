/*
 * Horizontal strip of text tabs built from a ViewPager's adapter. setViewPager creates one tab per
 * page, titled by getPageTitle, and clicking a tab sets the pager's current item. A page change
 * listener on the pager recolors the tabs and triggers a redraw. onDraw paints thin dividers
 * between tabs and a bar under the tab of the current page. Color setters recolor or redraw at
 * once, while shouldExpand is read only when tabs are built.
 */
package cn.valrolio.zms.common.view.pagez;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签条：一个页签对应 ViewPager 的一页，点页签翻页，当前页签下画指示条、页签之间画分隔线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int indicatorColor = 0xff666666;
    private int indicatorHeight = 8;
    private int dividerColor = 0x1a000000;
    private int textColor = 0xff666666;
    private boolean shouldExpand = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width, which weighted tabs need when
        // they would not fill it on their own.
        setFillViewport(true);
        // Scroll views skip onDraw by default; this enables it for the dividers and the indicator.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any page change listener already set on the pager.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Calling again rebuilds the tabs from the adapter's current count.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // With expand on, tabs share the width equally by weight 1; otherwise each tab is as
            // wide as its text plus 24 px of padding on each side.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // 当前页签用指示条的颜色
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? indicatorColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each divider is 1 px wide at the right edge of a tab and runs from a quarter to
            // three quarters of the strip's height. The last tab gets none.
            canvas.drawRect(tab.getRight() - 1, height / 4, tab.getRight(), height * 3 / 4, paint);
        }
        View current = tabsContainer.getChildAt(pager.getCurrentItem());
        paint.setColor(indicatorColor);
        // The indicator spans the current tab's width along the bottom edge and is indicatorHeight
        // px tall.
        canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabs();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setShouldExpand(boolean shouldExpand) {
        // Takes effect on the next setViewPager call.
        this.shouldExpand = shouldExpand;
    }
}
