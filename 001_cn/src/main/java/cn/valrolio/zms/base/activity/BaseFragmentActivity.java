/*
 * Base screen for activities that host fragments. It offers title bar, back handling, keyboard and
 * loading-dialog helpers but takes no HTTP callbacks. onCreate applies the theme id stored under
 * theme_id before super.onCreate and registers the activity with MyApplication. The back key and
 * the left button both close the screen through finishThisActivity, which marks the activity as
 * finished, runs the onActivityFinish hook, finishes it and plays the slide-out animation.
 * getResources resets the configuration on every call, and onDestroy drops the window background.
 */
package cn.valrolio.zms.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.application.MyApplication;
import cn.valrolio.zms.common.util.DialogUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;

import com.blankj.utilcode.utils.SPUtils;

import java.util.HashMap;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Self-reference for subclasses that need this activity as a context.
     */
    protected BaseFragmentActivity CTX = this;

    // dialog
    protected Dialog _loadingDialog = null;
    /**
     * Set and read only through setDataFromLocal and dataFromLocal, and nothing in this class acts
     * on its value.
     */
    private boolean _bDataFromLocal = false;

    private View _getMoreView;
    private boolean _activityisFinish = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void showGeneralBackground() {
    }

    public void showBackground(int resid) {
        // Replaces the window background with the drawable resid, and onDestroy clears it again.
        this.getWindow().setBackgroundDrawableResource(resid);
    }

    public void setDataFromLocal(boolean b) {
        _bDataFromLocal = b;
    }

    public boolean dataFromLocal() {
        return _bDataFromLocal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide title
        // The theme is set before super.onCreate, so it is in place when the window and its views
        // are created.
        int theme_id = new SPUtils("theme_id").getInt("theme_id", R.style.AppTheme_R);
        setTheme(theme_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    protected void enableReturnButton() {
        final Button button = getLeftButton();
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    protected void setTitle(String title) {
        final TextView view = (TextView) findViewById(R.id.title_center_txt);
        if (view != null) {
            view.setText(title);
        }
    }

    protected TextView getTopTitle() {
        return (TextView) findViewById(R.id.title_center_txt);
    }

    protected View getTitleBar() {
        return findViewById(R.id.titlebar);
    }

    /**
     * 左按钮
     *
     * @return
     */
    protected Button getLeftButton() {
        // Each call also shows the button and makes this activity its click listener, so it is
        // more than a lookup. It returns null when the layout has no btn_left.
        final Button button = (Button) findViewById(R.id.btn_left);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        return button;
    }

    /**
     * 右按钮
     *
     * @return
     */
    protected Button getRightButton() {
        final Button button = (Button) findViewById(R.id.btn_right);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        return button;
    }


    protected void showRightButtonWithResId(int resid) {
        // getRightButton already shows the button and sets its listener, and this call adds the
        // background and a 38 dp square size converted by MyUtil.dip2px.
        Button rightButton = getRightButton();
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
            rightButton.setBackgroundResource(resid);
            // The cast needs the button's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
            llp.width = MyUtil.dip2px(this, 38);
            llp.height = MyUtil.dip2px(this, 38);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen through finishThisActivity, so onActivityFinish runs and the
            // slide-out animation plays, and the event still goes on to the default handling.
            finishThisActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 新页面从右侧进（结合XML文件）
     *
     * @param context
     */
    public static void leftOutRightIn(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 当前页面往右退出（结合XML文件）
     *
     * @param context
     */
    public static void rightOut(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * finishThisActivity runs this hook just before finish. It is empty here so that subclasses
     * can release their own state.
     */
    protected void onActivityFinish() {

    }

    protected void finishThisActivity() {
        _activityisFinish = true;
        onActivityFinish();
        finish();
        rightOut(this);
    }

    public void onClick(View v) {
        // Compares the clicked view with btn_left. getLeftButton also shows that button again and
        // resets its listener as a side effect.
        if (v == getLeftButton()) {
            finishThisActivity();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults gives default values, such as a font scale of 1. They are applied on every
        // call, so the app's resources do not follow a changed system font size.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void showLoading(String msg) {
        // Only one loading dialog exists at a time, and calls made while it is showing are ignored
        // until stopLoading.
        if (_loadingDialog == null) {
            _loadingDialog = DialogUtil.createLoadingDialog(this, msg);
            _loadingDialog.show();
        }
    }

    public void stopLoading() {
        if (_loadingDialog != null) {
            _loadingDialog.dismiss();
            _loadingDialog = null;
        }
    }

    public void showWebViewActivity(String title, String url) {
        showWebViewActivity(title, url, false);
    }

    public void showWebViewActivity(String title, String url, boolean hasShare) {
    }

    // 显示一个新的网页窗口
    public void showWebViewActivity(HashMap<String, String> map) {
        // Each map entry becomes a String extra with the same name for WebViewActivity.
        Intent intent = new Intent(this, WebViewActivity.class);
        for (String k : map.keySet()) {
            intent.putExtra(k, map.get(k));
        }
        startActivity(intent);
    }

    // 关闭键盘
    public void hideKeyboard() {
        // Nothing is hidden before the window has a decor view.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Toggles the window's keyboard state, so the keyboard is hidden if it is already shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to the fragment that asked for it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Request code 100 with RESULT_CANCELED reads "url", or "code" if "url" is absent, but
            // nothing is done with the value yet.
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                String wxkey = data.getStringExtra("url");
                if (wxkey == null) {
                    wxkey = data.getStringExtra("code");
                    if (wxkey != null && wxkey.length() > 0) {
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyUtil.showLog("Base onDestroy");
        // Releases the window's background drawable so the window no longer holds it after the
        // activity is destroyed.
        getWindow().setBackgroundDrawable(null);
    }
}
