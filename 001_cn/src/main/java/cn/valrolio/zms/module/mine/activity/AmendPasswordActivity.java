/*
 * Password change screen. The right title button checks three fields and posts a PasswordRequest
 * holding the token and both passwords. On success the new password is stored on the cached
 * UserBean, saved through DataModule, and the screen finishes with result 101. oldPassword and
 * newPassword are fields because requestPasswordChange and the callback read them after the click
 * handler sets them.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;
import android.view.View;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaesRequest;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.ClearEditText;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

public class AmendPasswordActivity extends BaseActivity {

    private UserBean user;
    private ClearEditText et_old_password;
    private ClearEditText et_password1;
    private ClearEditText et_new_password;
    private String oldPassword;
    private String newPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_password);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("修改密码");
        setTitleRight("确定");
    }

    @Override
    public void initView() {
        et_old_password = (ClearEditText) findViewById(R.id.et_old_password);
        et_password1 = (ClearEditText) findViewById(R.id.et_password1);
        et_new_password = (ClearEditText) findViewById(R.id.et_new_password);

    }

    @Override
    public void initData() {
        user = DataModule.getInstance().getLoginUserInfo();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // Unlike the nickname screen, these values are not trimmed, so a password made
                // only of spaces passes the length checks.
                oldPassword = et_old_password.getText().toString();
                String password1 = et_password1.getText().toString();
                String password2 = et_new_password.getText().toString();
                // Checks run in order and stop at the first failure: empty old password, empty new
                // password, empty repeat, then mismatch. For example, new "abc" with repeat "abd"
                // reaches the last check and shows the mismatch toast.
                if (oldPassword.length() <= 0) {
                    ToastUtil.showToast("请输入原密码");
                } else if (password1.length() <= 0) {
                    ToastUtil.showToast("请输入新密码");
                } else if (password2.length() <= 0) {
                    ToastUtil.showToast("请再次输入新密码");
                } else if (!password1.equals(password2)) {
                    ToastUtil.showToast("请输入一致的新密码");
                } else {
                    // newPassword is set only after every check passes, so the callback stores
                    // exactly the value that was sent.
                    newPassword = password1;
                    requestPasswordChange();
                }

                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        // Matches the 102 passed in requestPasswordChange, so the local UserBean changes only
        // after the server call succeeds.
        if (tag.endsWith(String.valueOf(102))) {
            user.setPassword(newPassword);
            DataModule.getInstance().saveLoginedUserInfo(user);
            setResult(101);
            finish();
        }
    }

    private void requestPasswordChange() {
        RequestAPIUtil.requestAPI(this, "https://members.example/api/members/password/change",
                new PasswordRequest(user.getToken(), oldPassword, newPassword), BaseRespone.class, true, 102);
    }

    /**
     * The password change as posted: the field names are the keys of the JSON body, so the
     * passwords and the token stay out of the url.
     */
    static class PasswordRequest extends BaesRequest {
        private String token;
        private String old_password;
        private String new_password;

        /**
         * All three values are fixed at construction, and a new instance is built for each submit.
         */
        PasswordRequest(String token, String old_password, String new_password) {
            this.token = token;
            this.old_password = old_password;
            this.new_password = new_password;
        }
    }
}
