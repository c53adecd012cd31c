/*
 * Login screen. It trims and checks the phone and password, then sends both URL-encoded in one
 * request. On success it stores the returned UserBean in GlobeConfig and either finishes with
 * RESULT_OK or, when the member has no mobile, opens BingDingMobileActivity for a result.
 * onActivityResult then decides whether that binding step ends the login.
 */
package cn.valrolio.zms.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.login.response.LoginResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;
import cn.valrolio.zms.module.register.activity.BingDingMobileActivity;
import cn.valrolio.zms.module.register.activity.FindBackPwdStepActivity;
import cn.valrolio.zms.module.register.activity.RegistPhoneActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录：成功后保存会员并回到打开本页的页面（RESULT_OK）；会员没有绑定手机时先去绑定。
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request tag given to requestAPI; onSuccessCallBack matches it with endsWith, so a tag
     * delivered with a prefix still matches.
     */
    private static final int TAG_LOGIN = 100;
    /**
     * Request code for the bind-mobile screen, checked in onActivityResult.
     */
    private static final int REQUEST_BIND = 1;
    /**
     * BingDingMobileActivity 不绑定就返回时的结果码（它同时退出登录）
     */
    private static final int RESULT_BIND_CANCELLED = 111;

    /**
     * Bound in initView; login() reads them, so initView must run before any click can reach
     * login().
     */
    private EditText et_phone, et_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.login_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    /**
     * super runs first so the base class can handle shared controls such as the title bar's left
     * button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist:
                skip(RegistPhoneActivity.class, false);
                break;
            case R.id.tv_forget:
                skip(FindBackPwdStepActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * Both inputs are trimmed before the checks, so input of only spaces counts as empty. For
     * example "  " for the phone shows the phone prompt and sends nothing.
     */
    private void login() {
        String member_name = StringUtil.StrTrim(et_phone.getText().toString());
        String password = StringUtil.StrTrim(et_password.getText().toString());
        if (member_name.length() == 0) {
            ToastUtil.showToast("请输入手机号");
        } else if (password.length() == 0) {
            ToastUtil.showToast("请输入密码");
        } else {
            // Each value goes through encodeParam; for instance a password "a&b" is sent as
            // "a%26b", so it cannot split the query into an extra parameter.
            RequestAPIUtil.requestAPI(this, "https://api.service.example/api/members/login?member_name="
                    + encodeParam(member_name) + "&password=" + encodeParam(password), LoginResponseBean.class, true, TAG_LOGIN);
        }
    }

    /**
     * UTF-8 is a charset every Java runtime must support, so the checked exception cannot occur in
     * practice; it is rethrown unchecked rather than returning a half-built URL.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user is stored globally before the mobile check, so the bind screen starts with this
     * member already logged in.
     */
    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(TAG_LOGIN))) {
            UserBean user = ((LoginResponseBean) t).getData();
            GlobeConfig.setUser(user);
            ToastUtil.showToast(((LoginResponseBean) t).getMessage());
            // isEmpty treats both null and "" as having no bound mobile.
            if (TextUtils.isEmpty(user.getMobile())) {
                skipForResult(BingDingMobileActivity.class, REQUEST_BIND);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Only the cancel code 111 keeps this page open. Every other code, RESULT_CANCELED from a back
     * press among them, ends the login with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定了手机才算登录完成；取消绑定时留在本页
        if (requestCode == REQUEST_BIND && resultCode != RESULT_BIND_CANCELLED) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
