/*
 * A registered member, once logged out, resets the password with an SMS code. The test then proves
 * the new password works by logging in with it directly against the server.
 */
package cn.valrolio.zms.module.register.activity;

import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindBackPwdStepActivityTest {

    @Test
    public void resetsThePasswordByCaptcha() throws Exception {
        String mobile = TestSupport.registerAndLogin().getMobile();
        // Logging out makes the screen run as a guest, the state in which a password is recovered.
        GlobeConfig.logout();
        FindBackPwdStepActivity screen = Robolectric.buildActivity(FindBackPwdStepActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        screen.findViewById(R.id.tv_message).performClick();
        waitForToast("验证码已发送请查看手机");

        ((EditText) screen.findViewById(R.id.et_message)).setText(StubServer.lastSms(mobile));
        screen.findViewById(R.id.btn_regist).performClick();
        waitForToast("新密码将会发送到您的手机");
        assertTrue(screen.isFinishing());
        // lastSms is read again after the reset, so it now yields the newest message to this
        // mobile, the new password, rather than the code typed earlier.
        String login = TestSupport.get("https://api.service.example/api/members/login?member_name=" + mobile
                + "&password=" + StubServer.lastSms(mobile));
        // The login reply is the failure message, so a failing run shows what the server answered.
        assertTrue(login, login.contains("\"status_code\":200"));
    }
}
