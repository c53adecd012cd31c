/*
 * Registers a new account by phone number. A tap on tv_message checks the number, asks the server
 * to text a code and starts a 60-second countdown on that label. btn_regist runs checkInfo before
 * regist sends number, password and code. checkInfo fills member_name, captcha and password, which
 * regist reads, so checkInfo must succeed first. A successful registration closes the screen, and
 * a failed code request stops the countdown and frees the label at once.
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

public class RegistPhoneActivity extends BaseActivity {
    private Button btn_regist;
    private ClearEditText et_phone, et_message, et_password, et_psw_2;
    private TextView tv_message;
    private CountDownTimer countDownTimer;
    private static final int COUNTDOWN_TIME = 60;
    //手机号、密码、验证码
    private String member_name, password, captcha;

    /**
     * Seconds left, written by each tick and read by updateSendButtonText. Of the fields above,
     * password is assigned only when every check in checkInfo passes.
     */
    private int count = COUNTDOWN_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_phone);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.regist_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        btn_regist = (Button) findViewById(R.id.btn_regist);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        et_psw_2 = (ClearEditText) findViewById(R.id.et_psw_2);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        //设置注册按钮
        btn_regist.setOnClickListener(this);
        tv_message.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_regist:
                //验证格式
                if (checkInfo()) {
                    regist();
                }
                break;
            case R.id.tv_message: {
                // A local variable, not kept: checkInfo reads the phone field again before
                // registering.
                String mobile = et_phone.getText().toString().trim();
                if (!StringUtil.checkPhoneNumber(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }

                requestSendVerify(mobile);
                // The countdown starts before the reply arrives, and onFailureCallBack undoes it
                // if the code request fails.
                startTimer();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);

        // SEND_MESSAGE is the action requestSendVerify passes and CAR_SHOP_REGISTER the one regist
        // passes; each reply is matched by its tag's ending.
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {
            ToastUtil.showToast("验证码已发送请查看手机");
        } else if (tag.endsWith(String.valueOf(Action.CAR_SHOP_REGISTER))) {
            ToastUtil.showToast("注册成功请登录");
            finish();
        }

    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {
            // countDownTimer was created by the startTimer call that followed the send request.
            // Stopping it and restoring the label lets the user ask for a code again without
            // waiting out the 60 seconds.
            countDownTimer.cancel();
            updateSendButtonText(true);
        }
    }


    private void requestSendVerify(String mobile) {
        // mobile is the trimmed number that onClick has already accepted with checkPhoneNumber.
        RequestAPIUtil.requestAPI(this, "https://api.service.example/api/members/mobile/captcha?site_id=1&mobile=" + mobile + "&type=1", BaseRespone.class, true, Action.SEND_MESSAGE);

    }

    /**
     * 注册
     */
    private void regist() {
        // All three values are URL-encoded, so a password holding & or = cannot break into extra
        // parameters.
        RequestAPIUtil.requestAPI(this, "https://api.service.example/api/members/register?member_name=" + encodeParam(member_name) + "&password=" + encodeParam(password) + "&captcha=" + encodeParam(captcha), BaseRespone.class, true, Action.CAR_SHOP_REGISTER);

    }

    /**
     * Form-encodes one value as UTF-8, e.g. "p&w" becomes "p%26w"; UTF-8 is always present in
     * Java, so the catch only satisfies the checked exception.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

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

    private void startTimer() {
        // Runs for 60,000 ms with ticks about 990 ms apart; each tick updates count and refreshes
        // the disabled label.
        countDownTimer = new CountDownTimer(1000 * COUNTDOWN_TIME, 990) {
            @Override
            public void onTick(long millisUntilFinished) {

                // For example, 10,400 ms left gives 10 seconds, and 10 % 60 stays 10.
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
     * 验证输入信息的正确性。
     */
    private boolean checkInfo() {
        // Checks run in this order: phone, code, first password, second password, then equality;
        // only the first failure is toasted. For example, passwords "abc" and "abd" pass both
        // emptiness checks but hit the mismatch toast, return false and leave password unchanged.
        boolean checkResult = false;

        member_name = StringUtil.StrTrim(et_phone.getText().toString());

        captcha = StringUtil.StrTrim(et_message.getText().toString());

        String psw1 = StringUtil.StrTrim(et_password.getText().toString());
        String psw2 = StringUtil.StrTrim(et_psw_2.getText().toString());

        if (!StringUtil.checkPhoneNumber(member_name)) {
            ToastUtil.showToast("请输入正确的手机号");
        } else if (captcha.length() <= 0) {
            ToastUtil.showToast("请输入短信验证密码");
        } else if (psw1.length() <= 0) {
            ToastUtil.showToast("请输入密码");
        } else if (psw2.length() <= 0) {
            ToastUtil.showToast("请再次输入密码");
        } else if (!psw1.equals(psw2)) {
            ToastUtil.showToast("请输入两次一样的密码");
        } else {
            checkResult = true;
            // The password is stored only after both entries match, so regist never sends a value
            // that failed a check.
            password = psw1;
        }

        return checkResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
