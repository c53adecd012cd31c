/*
 * Drives the footer row under a paged list. The row's text shows loading, more to load or nothing
 * more, checked in that order of priority. createView builds the TextView, and each setter redraws
 * it through update. update does nothing while the view is null, so the flags may be set before
 * createView runs.
 */
package cn.valrolio.zms.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;

/**
 * 列表底部的“更多”行：显示还有没有下一页、是否正在加载。
 * setHasMore 在一页加载完后调用，同时结束加载状态。
 */
public class GetMoreCell {
    private TextView _view;
    private boolean _hasMore = false;
    private boolean _loading = false;

    public void createView(Context ctx) {
        _view = new TextView(ctx);
        _view.setGravity(Gravity.CENTER);
        // Turns 12 dp into pixels; at density 2 the row gets 24 px of padding above and 24 px
        // below.
        int padding = (int) (12 * ctx.getResources().getDisplayMetrics().density);
        _view.setPadding(0, padding, 0, padding);
        update();
    }

    public View getView() {
        return _view;
    }

    public boolean hasMore() {
        return _hasMore;
    }

    public void setHasMore(boolean hasMore) {
        _hasMore = hasMore;
        _loading = false;
        update();
    }

    public boolean isLoading() {
        return _loading;
    }

    public void setLoading(boolean loading) {
        _loading = loading;
        update();
    }

    /**
     * 列表里数据行之后的这一行是否已滚到可见范围
     */
    public boolean isMoreCellDisplayed(ListView listView, int dataCount) {
        // Positions count header views first. With 1 header and 20 data rows, the data fill
        // positions 1 to 20 and this cell is position 21. It counts as shown once the last visible
        // position reaches 21.
        return listView.getLastVisiblePosition() >= listView.getHeaderViewsCount() + dataCount;
    }

    private void update() {
        if (_view != null) {
            _view.setText(_loading ? R.string.more_cell_loading
                    : _hasMore ? R.string.more_cell_more : R.string.more_cell_no_more);
        }
    }
}
