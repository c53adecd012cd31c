package cn.valrolio.zms.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;

import com.rh.android.network_common.Interface.IHttpCallBack;

/**
 * Base for the screens' fragments, shaped like BaseActivity: it answers the network callbacks,
 * offers the navigation helpers, and subclasses supply initView, setListener, initData and
 * initTitle.
 */
public abstract class BaseFragment extends Fragment implements IHttpCallBack, View.OnClickListener {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public abstract void initView();

    public abstract void setListener();

    public abstract void initData();

    public abstract void initTitle();

    @Override
    public void onStartCallBack(String tag) {
    }

    @Override
    public void onCancelCallBack(String tag) {
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
    }

    /**
     * Shows the failure the way BaseActivity does.
     */
    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        Toast.makeText(mActivity, BaseActivity.failureText(mActivity, failureMsg), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 页面跳转
     */
    protected void skip(Class<?> clazz, boolean isCloseSelf) {
        skip(clazz, null, isCloseSelf);
    }

    /**
     * 页面跳转，data 放在 "data" 下
     */
    protected void skip(Class<?> clazz, Bundle data, boolean isCloseSelf) {
        Intent i = new Intent(mActivity, clazz);
        if (data != null)
            i.putExtra("data", data);
        startActivity(i);
        if (isCloseSelf)
            mActivity.finish();
        // 新页面从右侧进，同 BaseActivity.leftOutRightIn
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 设置本页标题栏的标题
     */
    public void setTitle(String text) {
        if (text != null && !text.equals("")) {
            ((TextView) getView().findViewById(R.id.title_center_txt)).setText(text);
        }
    }
}
