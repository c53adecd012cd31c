/*
 * Base class for main-tab fragments. It builds each page once inside a shared frame layout and
 * sets the default SANS_SERIF font from an asset before filling it. onCreateView caches the root
 * view, so getContentLayoutRes, initView, setViewStyles and initData run in that order only on the
 * first call; later calls return the same view. onResume and onPause forward to Baidu StatService
 * as a matched pair.
 */
package cn.valrolio.zhms.fagment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.utils.FontsOverride;

import com.baidu.mobstat.StatService;

/**
 * 主tab 页面fragment的基类
 * 这里的fragment继承的是Fragment
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("onCreateView", this.getClass().getSimpleName());
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, null);

            //设置字体
            FontsOverride.setDefaultFont(getActivity(),"SANS_SERIF", "fonts/fzssjw.ttf");

            FrameLayout childContainer = (FrameLayout) rootView.findViewById(R.id.fragment_base_child_container);
            // The inflate call attaches the layout to childContainer and returns childContainer, so
            // initView receives the container, not the layout's root.
            View childView = inflater.inflate(getContentLayoutRes(), childContainer);
            // initView runs before setViewStyles and initData, so views bound in it are ready for
            // both hooks.
            initView(childView);
            setViewStyles();
            initData();
        }
        return rootView;


    }

    @Override
    public void onResume() {
        // Reports the page as visible. onPause reports the matching end.
        super.onResume();StatService.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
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

    /**
     * 页面样式设置
     */
    protected abstract void setViewStyles();
}
