/*
 * Attaches a mobile number to the signed-in user's account. A tap on tv_message checks the number,
 * asks the server to text a code and starts a 60-second countdown on that label. btn_regist runs
 * checkInfo, and then bindMobile sends the number and code with the stored login token. The mobile
 * and verify fields carry the entered values into the request URLs. A reply with status 200 stores
 * the returned user and closes the screen, and leaving by either back control sets result 111 and
 * calls GlobeConfig.logout() first.
 */
package cn.valrolio.zms.module.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.constant.Action;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.ClearEditText;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.login.response.LoginResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class BingDingMobileActivity extends BaseActivity {

    private RelativeLayout titlebar;
    private ClearEditText et_phone, et_message;
    private TextView tv_message;
    private Button btn_regist;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; startTimer multiplies it by 1000 because CountDownTimer takes
     * milliseconds.
     */
    private static final int COUNTDOWN_TIME = 60;
    private TextView btn_left;
    //手机号
    private String verify = "", mobile = "";
    /**
     * Seconds left, written by each timer tick and read when updateSendButtonText formats the
     * label. The mobile and verify fields above are filled by the code tap and by checkInfo, and
     * bindMobile reads them, so checkInfo must accept the input before each bind.
     */
    private int count = COUNTDOWN_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bangdingpwd);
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
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_message = (ClearEditText) findViewById(R.id.et_message);
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        // Exits the same way as onBackPressed: the caller receives result code 111, the session is
        // logged out, then the screen closes.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(111);
                GlobeConfig.logout();
                finish();
            }
        });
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
        setTitleAndColor(getResources().getString(R.string.bangding_mobile), getResources().getColor(R.color.white));
        setTitleLeft();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_message:
                // The trimmed text goes into the mobile field because requestSendVerify builds its
                // URL from that field, not from its parameter.
                mobile = et_phone.getText().toString().trim();

                if (!StringUtil.checkPhoneNumber(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }

                // The countdown starts as soon as the request is issued, without waiting for the
                // reply, and the label stays disabled until onFinish.
                requestSendVerify(mobile);
                startTimer();
                break;
            case R.id.btn_regist:
                if (checkInfo()) {
                    bindMobile();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);

        // The tag is matched by its ending against the action number that requestSendVerify passes
        // to requestAPI.
        if (tag.endsWith(String.valueOf(Action.SEND_MESSAGE))) {
            ToastUtil.showToast("验证码已发送请查看手机");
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
        // mobile was set by onClick to the same trimmed text that arrives as phoneNo and has
        // already passed checkPhoneNumber.
        String url = "https://api.service.example/api/members/mobile/captcha?site_id=1&mobile=" + mobile + "&type=3";
        RequestAPIUtil.requestAPI(this, url, BaseRespone.class, true, Action.SEND_MESSAGE);

    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        // The token comes from the login user stored in DataModule, and each value is URL-encoded
        // so that an & or a space cannot split or cut the query.
        String url = "https://api.service.example/api/members/mobile/bind?token=" + encodeParam(DataModule.getInstance().getLoginUserInfo().getToken()) + "&mobile=" + encodeParam(mobile) + "&captcha=" + encodeParam(verify);
        WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object object) {
                // no reply, or one that is no JSON (an error page), leaves checkentity null
                LoginResponseBean checkentity = result.parse(LoginResponseBean.class);
                if (checkentity != null) {

                    // Only 200 counts as bound. The returned user, when present, replaces both the
                    // stored login user and GlobeConfig's user before the screen closes. Any other
                    // code shows the server's message and keeps the screen open for another try.
                    if (checkentity.getStatus_code() == 200) {
                        UserBean user = checkentity.getData();
                        if (user != null) {
                            DataModule.getInstance().saveLoginedUserInfo(user);
                            GlobeConfig.setUser(user);
                        }
                        ToastUtil.showToast(checkentity.getMessage());
                        finish();
                    } else {
                        ToastUtil.showToast(checkentity.getMessage());
                    }
                }

            }


        });


    }


    /**
     * Form-encodes one query value as UTF-8; for example "a b&c" becomes "a+b%26c". Every Java
     * platform must support UTF-8, so the catch only turns the checked exception into an unchecked
     * one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startTimer() {
        // Runs for 60,000 ms with a tick about every 990 ms. tv_message stays disabled until
        // onFinish, so a tap can only create a new timer after this one has ended, and the cancel
        // in onDestroy reaches the timer still running.
        countDownTimer = new CountDownTimer(1000 * COUNTDOWN_TIME, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down: a tick at 59,990 ms gives 59, and 59 % 60 leaves 59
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
     * true puts back the send text and re-enables the label. false writes the countdown from count
     * and disables the label so that taps cannot request a second code.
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
     * The phone is checked before the code, and only the first problem is toasted. For example, a
     * valid number with an empty code field shows the code prompt and returns false. Both trimmed
     * values are written to the fields even when the check fails.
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

    /**
     * The system back key leaves the same way as the title-bar control: result 111, logout,
     * finish.
     */
    @Override
    public void onBackPressed() {
        setResult(111);
        GlobeConfig.logout();
        finish();
    }
}
