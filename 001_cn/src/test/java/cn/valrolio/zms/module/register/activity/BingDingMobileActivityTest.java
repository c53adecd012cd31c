/*
 * A logged-in member binds a new mobile number. The code is requested with tv_message, read back
 * from StubServer.lastSms, typed in and submitted.
 */
package cn.valrolio.zms.module.register.activity;

import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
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
public class BingDingMobileActivityTest {

    @Test
    public void bindsAMobileToTheMember() throws Exception {
        TestSupport.registerAndLogin();
        BingDingMobileActivity screen = Robolectric.buildActivity(BingDingMobileActivity.class).setup().get();
        String mobile = TestSupport.newMobile();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        // Asking for the code must produce the sent toast before the code can be read from
        // StubServer.
        screen.findViewById(R.id.tv_message).performClick();
        waitForToast("验证码已发送请查看手机");

        ((EditText) screen.findViewById(R.id.et_message)).setText(StubServer.lastSms(mobile));
        screen.findViewById(R.id.btn_regist).performClick();
        waitForToast("绑定成功");
        // A successful bind closes the screen and must also update the user held by GlobeConfig,
        // not only the server's record.
        assertTrue(screen.isFinishing());
        assertEquals(mobile, GlobeConfig.getUser().getMobile());
    }
}
