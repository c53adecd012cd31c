/*
 * Requests a password reset by text message. A tap on tv_message checks the phone number, asks the
 * server to send a code and starts a 60-second countdown on that label. btn_regist runs checkInfo,
 * and then changePass sends number and code to the reset endpoint. onSuccessCallBack tells the two
 * replies apart by the tag's ending, and a successful reset shows a notice that the new password
 * goes to the phone and closes the screen.
 */
package cn.valrolio.zms.module.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.constant.Action;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.ClearEditText;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class FindBackPwdStepActivity extends BaseActivity {


    private ClearEditText et_phone, et_message;
    private TextView tv_message;
    private Button btn_regist;
    private CountDownTimer countDownTimer;
    private static final int COUNTDOWN_TIME = 60;


    //手机号
    private String verify = "", mobile = "";
    /**
     * Seconds left for the label. The mobile and verify fields above are set by the code tap and
     * by checkInfo, and changePass reads both.
     */
    private int count = COUNTDOWN_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findbackpwd);
        initTitle();
        initView();
        initData();
        setListener();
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
    protected void onDestroy() {
        // a countdown still running would go on updating the closed screen
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_regist = (Button) findViewById(R.id.btn_regist);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        tv_message.setOnClickListener(this);
        btn_regist.setOnClickListener(this);

    }

    @Override
    public void initTitle() {
        setTitleAndColor(getResources().getString(R.string.password_title), getResources().getColor(R.color.color_text_gray_dark));
        setTitleBackground(getResources().getColor(R.color.white));
        setTitleLeft();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_message:
                // Stored trimmed in the field that requestSendVerify uses to build its URL.
                mobile = et_phone.getText().toString().trim();

                if (!StringUtil.checkPhoneNumber(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }

                requestSendVerify(mobile);
                // The countdown begins when the request is issued, not when the reply arrives.
                startTimer();
                break;
            case R.id.btn_regist:
                if (checkInfo()) {
                    changePass();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);

        // SEND_MESSAGE marks the code reply, and the literal 302 below must equal the action
        // number changePass passes to requestAPI; changing only one of them leaves the reset reply
        // unhandled.
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {
            ToastUtil.showToast("验证码已发送请查看手机");
        } else if (tag.endsWith(String.valueOf(302))) {
            ToastUtil.showToast("新密码将会发送到您的手机");
            finish();
        }

    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private void requestSendVerify(String phoneNo) {
        RequestAPIUtil.requestAPI(this, "https://api.service.example/api/members/mobile/captcha?site_id=1&mobile=" + mobile + "&type=0", BaseRespone.class, true, Action.SEND_MESSAGE);
    }

    /**
     * 获取新密码
     */
    private void changePass() {
        // The phone number is sent as member_name, and both values are URL-encoded so that
        // characters such as & or + stay inside their own parameter.
        RequestAPIUtil.requestAPI(this, "https://api.service.example/api/members/password/reset?member_name=" + encodeParam(mobile) + "&captcha=" + encodeParam(verify), BaseRespone.class, true, 302);
    }

    /**
     * Form-encodes one value as UTF-8; for example "a b" becomes "a+b". Java always supports
     * UTF-8, so the catch exists only for the checked exception.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    private void startTimer() {
        // Runs for 60,000 ms with ticks about 990 ms apart. The label stays disabled throughout,
        // so a second timer can only be created after this one has finished.
        countDownTimer = new CountDownTimer(1000 * COUNTDOWN_TIME, 990) {
            @Override
            public void onTick(long millisUntilFinished) {

                // For example, a tick with 42,500 ms left yields 42 seconds, and 42 % 60 keeps 42
                // for the label.
                long seconds = millisUntilFinished / 1000;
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


    /**
     * The restore branch puts back the send text and re-enables taps; the other branch shows count
     * and disables the label.
     */
    private void updateSendButtonText(boolean needRestore) {
        if (needRestore) {
            tv_message.setText(getResources().getString(R.string.regist_message));
            tv_message.setEnabled(true);
        } else {
            String curTxt = String.format(Locale.CHINESE, getString(R.string.bound_toast_too_send), count);
            tv_message.setText(curTxt);
            tv_message.setEnabled(false);
        }
    }


    /**
     * The phone is checked before the code, only the first failure is toasted, and the method
     * returns true only when both checks pass.
     */
    private boolean checkInfo() {
        boolean result = false;
        mobile = StringUtil.StrTrim(et_phone.getText().toString());
        verify = StringUtil.StrTrim(et_message.getText().toString());

        if (!StringUtil.checkPhoneNumber(mobile)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else if (verify.length() <= 0) {
            ToastUtil.showToast("请输入短信验证密码");
        } else {
            result = true;
        }


        return result;
    }


}
