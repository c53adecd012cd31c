/*
 * A guest registers with a phone number. A wrong code is refused and the screen stays open, and
 * the code the server sent then completes registration and closes the screen.
 */
package cn.valrolio.zms.module.register.activity;

import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistPhoneActivityTest {

    @Test
    public void registersWithTheCaptchaTheServerIssued() throws Exception {
        // Only the server is started; nobody is logged in, as registration requires.
        TestSupport.startServer();
        RegistPhoneActivity screen = Robolectric.buildActivity(RegistPhoneActivity.class).setup().get();
        String mobile = TestSupport.newMobile();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        screen.findViewById(R.id.tv_message).performClick();
        waitForToast("验证码已发送请查看手机");

        ((EditText) screen.findViewById(R.id.et_password)).setText("pw1");
        ((EditText) screen.findViewById(R.id.et_psw_2)).setText("pw1");
        ((EditText) screen.findViewById(R.id.et_message)).setText("wrong");
        // Both passwords match, so the only fault in this submit is the code and the error toast
        // must name it.
        screen.findViewById(R.id.btn_regist).performClick();
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_message)).setText(StubServer.lastSms(mobile));
        // The same screen is reused, so the retry checks that a refused attempt leaves it usable.
        screen.findViewById(R.id.btn_regist).performClick();
        waitForToast("注册成功请登录");
        assertTrue(screen.isFinishing());
    }
}
