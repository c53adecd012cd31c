/*
 * Base screen for activities that use the app's HTTP layer. It acts as both the request callback
 * and the request/response interceptor, and it adds a shared title bar, page transitions and a
 * loading dialog. onCreate starts the share SDK, sets up the image loader if it is not yet
 * initialised, fetches the input method manager, registers the activity with MyApplication and
 * applies the theme saved under theme_id. onResume and onPause report to UmsAgent, and onDestroy
 * stops the share SDK. Every touch first closes the soft keyboard, and extra fingers and taps that
 * come too close together are dropped. Subclasses supply initView, setListener, initData and
 * initTitle.
 */
package cn.valrolio.zms.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.application.MyApplication;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.util.DialogUtil;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;
import cn.valrolio.zms.module.pub.util.FilePathUtil;
import cn.sharesdk.framework.ShareSDK;

import com.blankj.utilcode.utils.SPUtils;
import com.mob.tools.log.MobUncaughtExceptionHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each subclass is its own HTTP callback. The defaults here do nothing, except that a failure
 * shows a Toast.
 */
public abstract class BaseActivity extends FragmentActivity implements IHttpCallBack, IHttpInterceptor, View.OnClickListener {


    /**
     * Self-reference that the skip helpers use as the Intent context and as the activity to
     * finish.
     */
    protected BaseActivity baseContext = this;

    private String name = this.getClass().getSimpleName();
    /**
     * 两次点击之间的间隔不能少于10毫秒
     */
    private long keepTime = 10;
    /**
     * Time of the last ACTION_DOWN that was let through. It starts at 0, so the first touch always
     * passes.
     */
    private long preTime = 0;
    public Button btn_left;
    public Button btn_right;
    public TextView title_center_txt;

    // dialog
    protected Dialog _loadingDialog = null;
    /**
     * Fetched in onCreate. hideImm uses it on every touch, so it must be set before any touch
     * reaches dispatchTouchEvent.
     */
    public InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before any content view is set, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide title

        super.onCreate(savedInstanceState);

        ShareSDK.initSDK(this);
        MobUncaughtExceptionHandler.disable();

        // The image loader is shared by the whole process, so only the first activity to be
        // created configures it, with the cache path from FilePathUtil.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.initImageLoader(getApplicationContext(), FilePathUtil.getImageCachePath());
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        MyApplication.addActivity(this);
        // Reads the saved theme resource id from the theme_id preferences and falls back to
        // AppTheme_R when none is stored.
        int theme_id = new SPUtils("theme_id").getInt("theme_id", R.style.AppTheme_R);
        setTheme(theme_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    /**
     * 页面开始
     */
    @Override
    protected void onResume() {

        super.onResume();
        UmsAgent.onResume(this);
    }

    /**
     * 页面结束
     */
    @Override
    protected void onPause() {

        super.onPause();
        UmsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    /**
     * 全局监听屏幕点击事件，抖动或误点双击必须屏蔽掉,收起输入框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //收起输入框
        hideImm();
        boolean ret = false;
        // Masking with ACTION_MASK strips the pointer index, so a second finger's down event
        // matches ACTION_POINTER_DOWN.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                //多点触控，消费掉事件
                return true;
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();
                // With keepTime 10: a down at 1000 ms passes and sets preTime, a down at 1005 ms
                // is swallowed, and a down at 1012 ms passes. preTime moves only on accepted
                // downs, so quick taps are always measured against the last accepted one.
                if (currentTime - preTime < keepTime) {
                    //抖动或误点双击，消费掉事件即可！
                    return true;
                } else {
                    preTime = currentTime;
                }
                //将触点消息传递出去
            default:
                // ACTION_DOWN falls through to here once it passes the interval check. Moves, ups
                // and cancels always reach this case.
                ret = super.dispatchTouchEvent(ev);
        }
        return ret;

    }


    /**
     * These four hooks are not called in this class, so each subclass decides when to call them.
     */
    public abstract void initView();

    public abstract void setListener();

    public abstract void initData();

    public abstract void initTitle();

    /* (non-Javadoc)
     * @see com.rh.android.network_common.Interface.IHttpInterceptor#responseProcess(byte[])
     */
    @Override
    public byte[] responseProcess(byte[] response) {
        // 对服务端返回的数据目前不做处理
        return response;
    }

    /* (non-Javadoc)
     * @see com.rh.android.network_common.Interface.IHttpInterceptor#requestProcess(byte[])
     */
    @Override
    public byte[] requestProcess(byte[] postBody) {
        // 对发送到服务端的数据目前不做处理
        return postBody;
    }

    /* (non-Javadoc)
     * @see com.rh.android.network_common.Interface.IHttpCallBack#onStartCallBack(java.lang.String)
     */
    @Override
    public void onStartCallBack(String tag) {

    }

    /* * 请求被取消的超时时调用
     * @see com.rh.android.network_common.Interface.IHttpCallBack#onCancelCallBack(java.lang.String)
     */
    @Override
    public void onCancelCallBack(String tag) {

    }

    /* (non-Javadoc)
     * @see com.rh.android.network_common.Interface.IHttpCallBack#onSuccessCallBack(java.lang.Object, java.lang.String)
     */
    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
    }

    /* (non-Javadoc)
     * @see com.rh.android.network_common.Interface.IHttpCallBack#onFailureCallBack(java.lang.String, java.lang.String)
     */
    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        // Shows the text that failureText picks in a long Toast. A subclass that overrides this
        // shows no message unless it calls super.
        Toast.makeText(this, failureText(this, failureMsg), Toast.LENGTH_LONG).show();
    }

    /**
     * The text shown for a failed request (BaseActivity's and BaseFragment's onFailureCallBack).
     */
    public static String failureText(Context context, String failureMsg) {
        String errtext = "";
        // Null gives the generic error string. Text that contains "java" or "Exception", or ends
        // with "Error", counts as technical and is replaced by the network error string, so
        // "java.net.SocketTimeoutException" becomes the network message. Any other text is shown
        // unchanged.
        if (failureMsg == null)
            errtext = context.getString(R.string.reterror_error);
        else if (failureMsg.indexOf("java") >= 0 || failureMsg.endsWith("Error")
                || failureMsg.indexOf("Exception") >= 0) {
            errtext = context.getString(R.string.reterror_network_java_net_error);
        } else {
            errtext = failureMsg;
        }
        return errtext;
    }

    public void onClick(View v) {
        // Only the title bar's left button is handled here. setTitleRight also routes btn_right to
        // this listener, so subclasses must override onClick to act on it.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen through finish, so it gets the slide-out animation, and the event
        // still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every close made through this method, whether from the back key, the left button or
        // skip, plays the right-out animation.
        super.finish();
        rightOut(this);
    }


    //收起输入框
    public void hideImm() {
        // The focused view is looked up only while the input method is active, and with no focused
        // view there is nothing to hide.
        if (imm.isActive()) {
            View localView = getCurrentFocus();
            if (localView != null)
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }

    }

    /**
     * 新页面从右侧进（结合xml文件）
     *
     * @param context
     */
    public static void leftOutRightIn(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 当前页面往右退出（结合xml文件）
     *
     * @param context
     */
    public static void rightOut(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 页面跳转
     *
     * @param clazz
     * @param isCloseSelf
     */
    protected void skip(Class<?> clazz, boolean isCloseSelf) {
        // The animation is set after startActivity, because overridePendingTransition applies to
        // the transition just started.
        Intent i = new Intent(baseContext, clazz);
        startActivity(i);
        if (isCloseSelf)
            baseContext.finish();
        leftOutRightIn(baseContext);
    }

    /**
     * 页面跳转
     *
     * @param clazz
     * @param data
     * @param isCloseSelf
     */
    protected void skip(Class<?> clazz, Bundle data, boolean isCloseSelf) {
        Intent i = new Intent(baseContext, clazz);
        // The whole Bundle goes in under the single extra key "data", so the target reads
        // getBundleExtra("data") and not the bundle's own keys.
        if (data != null)
            i.putExtra("data", data);
        startActivity(i);
        if (isCloseSelf)
            baseContext.finish();
        leftOutRightIn(baseContext);
    }

    /**
     * 页面跳转
     *
     * @param clazz
     * @param dataList
     * @param isCloseSelf
     */
    protected void skip(Class<?> clazz, ArrayList dataList, boolean isCloseSelf) {
        Intent i = new Intent(baseContext, clazz);
        // The list uses the same "data" key as the Bundle variant, so the target must know which
        // type it was sent.
        if (dataList != null)
            i.putExtra("data", dataList);
        startActivity(i);
        if (isCloseSelf)
            baseContext.finish();
        leftOutRightIn(baseContext);
    }

    /**
     * 带返回值的页面跳转
     *
     * @param clazz
     * @param data
     * @param request_code
     */
    protected void skipForResult(Class<?> clazz, Bundle data, int request_code) {
        Intent i = new Intent(baseContext, clazz);
        if (data != null)
            i.putExtra("data", data);
        // The result comes back to this activity's onActivityResult with the same request_code.
        startActivityForResult(i, request_code);
        leftOutRightIn(baseContext);
    }

    /**
     * 带返回值的页面跳转
     *
     * @param clazz
     * @param request_code
     */
    protected void skipForResult(Class<?> clazz, int request_code) {
        Intent i = new Intent(baseContext, clazz);
        startActivityForResult(i, request_code);
        leftOutRightIn(baseContext);
    }


    /**
     * 设置TiTle的背景
     *
     * @param color
     */
    public void setTitleBackground(int color) {
        // Needs a view with id titlebar in the current layout.
        View view = findViewById(R.id.titlebar);
        view.setBackgroundColor(color);
    }

    /**
     * 设置TiTle的标题
     *
     * @param text
     */
    public void setTitle(String text) {
        // Null or empty text leaves the title as it was, and in that case title_center_txt is not
        // looked up.
        if (text != null && !text.equals("")) {
            title_center_txt = (TextView) findViewById(R.id.title_center_txt);
            title_center_txt.setText(text);
        }
    }

    /**
     * 设置TiTle的标题和颜色
     *
     * @param text
     * @param color
     */
    public void setTitleAndColor(String text, int color) {
        if (text != null && !text.equals("")) {
            title_center_txt = (TextView) findViewById(R.id.title_center_txt);
            title_center_txt.setText(text);
            title_center_txt.setTextColor(color);
        }
    }

    /**
     * 设置TiTle的标题和背景
     *
     * @param text
     * @param color
     */
    public void setTitle(String text, int color) {
        // The background is set even when the text is empty and the title stays unchanged.
        setTitle(text);
        setTitleBackground(color);
    }

    /**
     * 设置左按钮
     */
    public void setTitleLeft() {
        // Makes the left button visible and sends its clicks to onClick, which finishes the
        // activity.
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
    }

    /**
     * 设置左按钮和背景
     *
     * @param color
     */
    public void setTitleLeft(int color) {
        setTitleLeft();
        setTitleBackground(color);
    }

    /**
     * 设置右按钮
     *
     * @param text
     */
    public void setTitleRight(String text) {
        // Empty text leaves the right button as it was. Otherwise its clicks go to onClick, which
        // handles only btn_left, so subclasses must add their own case.
        if (text != null && !text.equals("")) {
            btn_right = (Button) findViewById(R.id.btn_right);
            btn_right.setText(text);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setOnClickListener(this);
        }
    }


    /**
     * 设置右按钮和背景
     *
     * @param text
     * @param color
     */
    public void setTitleRight(String text, int color) {
        setTitleRight(text);
        setTitleBackground(color);
    }

    /**
     * 获取左按钮
     *
     * @return
     */
    protected Button getLeftButton() {
        return (Button) findViewById(R.id.btn_left);
    }

    /**
     * 设置左按钮的文字并显示
     *
     * @param string
     * @return
     */
    protected Button getLeftButtonText(String string) {
        // Shows the button with the given text but attaches no listener. enableReturnButton is
        // what makes it close the page.
        final Button button = (Button) findViewById(R.id.btn_left);
        button.setVisibility(View.VISIBLE);
        button.setText(string);
        return button;
    }

    /**
     * 获取右按钮
     *
     * @return
     */
    protected Button getRightButton() {
        return (Button) findViewById(R.id.btn_right);
    }

    /**
     * 设置右按钮的文字并显示
     *
     * @param string
     * @return
     */
    protected Button getRightButtonText(String string) {
        final Button button = (Button) findViewById(R.id.btn_right);
        button.setVisibility(View.VISIBLE);
        button.setText(string);
        return button;
    }

    /**
     * 使返回按钮可以监听点击
     */
    protected void enableReturnButton() {
        final Button button = getLeftButton();
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state for the window and does not target et, so
        // calling it while the keyboard is up hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, and then there is nothing
        // to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLoading(String msg) {
        // Only one dialog exists at a time. While one is showing, further calls and their messages
        // are ignored until stopLoading clears the field.
        if (_loadingDialog == null) {
            _loadingDialog = DialogUtil.createLoadingDialog(this, msg);
            _loadingDialog.show();
        }
    }

    public void stopLoading() {
        if (_loadingDialog != null) {
            _loadingDialog.dismiss();
            // Clearing the field lets the next showLoading create a new dialog.
            _loadingDialog = null;
        }
    }

    // 显示一个新的网页窗口
    public void showWebViewActivity(HashMap<String, String> map) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Each map entry becomes a String extra with the same key, so the keys must match what
        // WebViewActivity reads.
        for (String k : map.keySet()) {
            intent.putExtra(k, map.get(k));
        }
        startActivity(intent);
    }

}
