/*
 * Adds a drawing hook to WebView: after each draw, once the page has content height, the
 * registered PlayFinish callback runs.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells its owner, through PlayFinish, when a loaded page has been drawn.
 */
public class MyWebView extends WebView {

    public interface PlayFinish {
        void After();
    }

    private PlayFinish df;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDf(PlayFinish playFinish) {
        this.df = playFinish;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 页面有内容后才算画完
        if (df != null && getContentHeight() > 0) {
            // This also runs on every later draw, not once, so After must cope with being called
            // repeatedly.
            df.After();
        }
    }
}
