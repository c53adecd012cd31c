/*
 * Hosts the fragment in a bare FragmentActivity under Robolectric and checks its list of favoured
 * items. The first test seeds eleven favourites through the API, then checks paging from ten rows
 * to eleven when the last row is selected. The second test logs in with a refused token and checks
 * that the loading state ends after the failure.
 */
package cn.valrolio.zms.module.mine.fragment;

import static cn.valrolio.zms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.login.bean.UserBean;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CZiFragmentTest {
    private static final String API = "https://service.example/api/";

    @After
    public void settle() throws Exception {
        // JUnit runs this after every test, whether it passed or failed.
        TestSupport.settle();
    }

    @Test
    public void listsTheFavouredVoicesPageByPageWhenHosted() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // the ten people's items of the seed and one question of this member: two pages of ten
        String made = TestSupport.post(API + "questions?token=" + user.getToken(),
                "{\"title\":\"路灯不亮\",\"content\":\"村口路灯坏了\"}");
        // The new question's id is read from the data object of the creation reply, so it can be
        // favoured along with the ten fixed ids.
        int question = JSON.parseObject(made).getJSONObject("data").getIntValue("id");
        // The question is favoured last. The check below expects it as the first row, so the list
        // shows the newest favourite first.
        for (int id : new int[]{5001, 5002, 5003, 5011, 5012, 5013, 5021, 5022, 5031, 5032, question}) {
            TestSupport.get(API + "favorites/create?content_id=" + id + "&token=" + user.getToken());
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CZiFragment fragment = new CZiFragment();
        // Fragment commits run asynchronously, so the next line waits for the view before looking
        // inside it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        waitFor(() -> fragment.getView() != null);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        // The first page holds ten. Selecting the last row loads the second page, which brings the
        // remaining item.
        waitFor(() -> list.getCount() == 10);
        // The list's items are PeopleBean objects, so the first row's title can be read directly.
        assertEquals("路灯不亮", ((PeopleBean) list.getItemAtPosition(0)).getTitle());
        list.setSelection(9);
        waitFor(() -> list.getCount() == 11);
    }

    @Test
    public void aFailedLoadEndsTheLoadingSoThatAPullCanRetry() throws Exception {
        // Only the server is started. The user holds a token the test treats as refused, so the
        // first load fails.
        TestSupport.startServer();
        UserBean stale = new UserBean();
        stale.setToken("expired");
        GlobeConfig.setUser(stale);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CZiFragment fragment = new CZiFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Any toast marks that the failed reply has been handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        PullToRefreshView refresh = (PullToRefreshView) fragment.getView().findViewById(R.id.refresh_layout);
        // isFoot being false means the footer loading was ended, so a pull can load again.
        assertFalse(refresh.isFoot());
    }
}
