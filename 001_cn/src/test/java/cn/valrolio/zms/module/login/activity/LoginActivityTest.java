/*
 * Exercises the login screen under Robolectric. Each test clicks the login button on a screen
 * built by open, then checks the toast, the loading view, the finishing state, the result code and
 * the login flag kept by DataModule. The success and refusal cases first register a member and
 * then log out. That way the screen starts logged out, with a mobile the server already knows.
 */
package cn.valrolio.zms.module.login.activity;

import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.register.activity.FindBackPwdStepActivity;
import cn.valrolio.zms.module.register.activity.RegistPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Builds and fully starts a new login screen on each call, then types into the mobile and
     * password fields. An empty string leaves a field blank.
     */
    private LoginActivity open(String mobile, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        return screen;
    }

    @Test
    public void logsInBehindTheLoadingDialogAndReturns() throws Exception {
        String mobile = TestSupport.registerAndLogin().getMobile();
        // registerAndLogin leaves the member logged in. Logging out here means the isLogined check
        // below can only pass through this screen's own login.
        GlobeConfig.logout();
        LoginActivity screen = open(mobile, TestSupport.PASSWORD);
        screen.findViewById(R.id.btn_login).performClick();
        // This is checked right after the click, before the reply arrives, so the loading view
        // must be showing while the request is in flight.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialog_view).getVisibility());

        waitForToast("登录成功");
        // After the success toast, the loading view is gone and the screen is finishing with
        // RESULT_OK. The global user also holds the same mobile that was typed.
        assertEquals(View.GONE, screen.findViewById(R.id.dialog_view).getVisibility());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(DataModule.getInstance().isLogined());
        assertEquals(mobile, GlobeConfig.getUser().getMobile());
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        String mobile = TestSupport.registerAndLogin().getMobile();
        GlobeConfig.logout();
        LoginActivity screen = open(mobile, "not-it");
        screen.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        // A refused login keeps the screen open and leaves the member logged out.
        assertFalse(screen.isFinishing());
        assertFalse(DataModule.getInstance().isLogined());
    }

    @Test
    public void catchesAnEmptyFieldAndOffersRegisterAndReset() {
        // The password is blank, so the click is answered at once with a prompt toast and no
        // request is sent. No waiting is needed.
        LoginActivity screen = open("13900000000", "");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tv_regist).performClick();
        // Each link starts its screen directly. getNextStartedActivity removes each intent as it
        // reads it, so the register screen is checked before the reset link is clicked.
        assertEquals(RegistPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_forget).performClick();
        assertEquals(FindBackPwdStepActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
