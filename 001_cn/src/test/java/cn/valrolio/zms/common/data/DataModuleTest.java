/*
 * Checks that DataModule reflects the user kept by GlobeConfig: it reports logged in with that
 * user's id and mobile after setUser, and reports logged out after logout.
 */
package cn.valrolio.zms.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.module.login.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModuleTest {
    @Test
    public void keepsTheLoginUntilLogout() {
        UserBean user = new UserBean();
        user.setId(7);
        user.setToken("t7");
        user.setMobile("13800000007");
        GlobeConfig.setUser(user);

        DataModule data = DataModule.getInstance();
        assertTrue(data.isLogined());
        assertEquals(7, data.getLoginedUserId());
        assertEquals("t7", GlobeConfig.getUser().getToken());
        assertEquals("13800000007", data.getMobile());

        // Once logged out, the user id falls back to 0 and the stored user info becomes null.
        GlobeConfig.logout();
        assertFalse(data.isLogined());
        assertEquals(0, data.getLoginedUserId());
        assertNull(data.getLoginUserInfo());
    }
}
