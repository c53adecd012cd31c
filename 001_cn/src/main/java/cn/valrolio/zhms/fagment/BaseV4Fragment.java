/*
 * Builds a page once for support-library fragments. The first onCreateView inflates the shared
 * frame, fills its child container from getContentLayoutRes, and calls initView before initData.
 * The root view is cached, so later calls return it without running the hooks again. Unlike
 * BaseFragment, there is no style hook, font setup or statistics call.
 */
package cn.valrolio.zhms.fagment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.valrolio.zhms.R;

public abstract class BaseV4Fragment extends Fragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, null);
            FrameLayout childContainer = (FrameLayout) rootView.findViewById(R.id.fragment_base_child_container);
            // Attaches the layout to childContainer and returns childContainer.
            View childView = inflater.inflate(getContentLayoutRes(), childContainer);
            initView(childView);
            initData();
        }
        return rootView;


    }

    @LayoutRes
    protected abstract int getContentLayoutRes();

    /**
     * 内部变量的赋值
     */
    protected abstract void initView(View childView);

    /**
     * 数据处理
     */
    protected abstract void initData();

}
