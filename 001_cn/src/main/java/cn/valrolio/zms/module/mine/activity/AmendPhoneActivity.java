/*
 * Rebinds the account's mobile number in two steps. Tapping tv_message checks the number,
 * remembers it in mobilePhone, requests a captcha and starts a 60-second countdown that disables
 * the send text. Tapping the right title button then sends the stored number with the typed
 * captcha and the token. Callbacks are told apart by tag: the SEND_MESSAGE tag shows a toast on
 * success, or on failure cancels the countdown and re-enables sending, while the 101 tag saves the
 * new number to the cached user and finishes with result 101.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.constant.Action;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.ClearEditText;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.Locale;

public class AmendPhoneActivity extends BaseActivity {

    private ClearEditText et_phone;
    private ClearEditText et_message;
    private TextView tv_message;
    private TextView tv_old_phone;
    private UserBean user;
    /**
     * Set only when a captcha is requested, so the bind request uses the number the captcha was
     * sent to, not whatever the field holds later.
     */
    private String mobilePhone;
    private String message;
    //重新发送验证码的倒计时秒数
    private static final int COUNTDOWN_TIME = 60;
    private CountDownTimer countDownTimer;
    //倒计时
    private int count = COUNTDOWN_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_phone);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle("更改绑定手机号");
        setTitleLeft();
        setTitleRight("确定");
    }

    @Override
    public void initView() {
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_old_phone = (TextView) findViewById(R.id.tv_old_phone);
    }

    @Override
    public void initData() {
        user = DataModule.getInstance().getLoginUserInfo();
        tv_old_phone.setText("当前手机号：" + StringUtil.StrTrim(user.getMobile()));
    }

    @Override
    public void setListener() {
        tv_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:

                message = et_message.getText().toString().trim();
                // An empty captcha is ignored without any message.
                if (message.length() > 0) {
                    regist(mobilePhone, message);
                }
                break;
            case R.id.tv_message:
                String mobile = et_phone.getText().toString().trim();
                if (!StringUtil.checkPhoneNumber(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号");
                } else {
                    mobilePhone = mobile;
                    requestSendVerify(mobile);
                    // The timer starts as soon as the request is issued, not when it succeeds; a
                    // failed send undoes it in onFailureCallBack.
                    startTimer();
                }
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {
            ToastUtil.showToast("验证码已发送请查看手机");
        } else if (tag.endsWith(String.valueOf(101))) {
            user.setMobile(mobilePhone);
            DataModule.getInstance().saveLoginedUserInfo(user);
            setResult(101);
            finish();
        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {
            // countDownTimer is assigned by startTimer, which runs right after the send request is
            // issued.
            countDownTimer.cancel();
            updateSendButtonText(true);
        }
    }

    private void requestSendVerify(String mobile) {
        RequestAPIUtil.requestAPI(this, "https://members.example/api/members/mobile/captcha?site_id=1&mobile=" + mobile + "&type=3", BaseRespone.class, true, Action.SEND_MESSAGE);
    }

    private void regist(String mobile, String message) {
        RequestAPIUtil.requestAPI(this, "https://members.example/api/members/mobile/bind?token=" + user.getToken() + "&mobile=" + mobile + "&captcha=" + message, BaseRespone.class, true, 101);
    }

    /**
     * true restores the normal label and enables the view. false shows the countdown text
     * formatted with count and disables the view, so no second captcha can be requested during the
     * countdown.
     */
    private void updateSendButtonText(boolean showNormal) {
        if (showNormal) {
            tv_message.setText(getResources().getString(R.string.regist_message));
            tv_message.setEnabled(true);
        } else {
            String s = String.format(Locale.CHINESE,
                    getString(R.string.bound_toast_too_send), count);
            tv_message.setText(s);
            tv_message.setEnabled(false);
        }
    }

    private void startTimer() {
        // Runs for COUNTDOWN_TIME * 1000 = 60 000 ms. Each tick turns the remaining time into
        // whole seconds, so 45 300 ms left gives count 45 and the label shows 45.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000L, 990) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                long seconds = leftTimeInMilliseconds / 1000;
                count = (int) (seconds % 60);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }
}
