package cn.valrolio.zms.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 倾听民声: the three people tabs and the vote tab, a row's detail, the add menu. */
@RunWith(RobolectricTestRunner.class)
public class HearPeopleActivityTest {
    private HearPeopleActivity activity;
    private ViewPager pager;
    private TypeIndicatorPagerAdapter adapter;

    private ListView list(int tab) throws Exception {
        pager.setCurrentItem(tab);
        TestSupport.waitFor(() -> adapter.getItem(tab).getView() != null);
        ListView list = adapter.getItem(tab).getView().findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((PeopleBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTabsListAndPageARowOpensItsDetailAndTheMenuOpensTheForms() throws Exception {
        StubServer.start();
        DataModule.getInstance().logout();
        activity = Robolectric.buildActivity(HearPeopleActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
        adapter = (TypeIndicatorPagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("网上咨询", adapter.getPageTitle(0));
        assertEquals("投票", adapter.getPageTitle(3));

        ListView questions = list(0);
        assertTrue(titles(questions).contains("办理居住证需要哪些材料？"));
        // the rows end above the bottom, so the next page is asked for at once; it is empty and
        // loading stops with the rows as they were
        PullToRefreshView refresh = adapter.getItem(0).getView().findViewById(R.id.refresh_layout);
        TestSupport.waitFor(() -> !refresh.isCanAutoRefresh());
        assertEquals(new HashSet<>(titles(questions)).size(), titles(questions).size());

        int row = titles(questions).indexOf("办理居住证需要哪些材料？");
        questions.performItemClick(null, row, row);
        Intent detail = started();
        assertEquals(DetailNewsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBundleExtra("data").getString("url").endsWith("/api/questions/detail?id=5001"));

        assertTrue(titles(list(1)).contains("村道路灯损坏"));
        assertTrue(titles(list(2)).contains("城区停车场规划征求意见"));
        ListView votes = list(3);
        assertTrue(titles(votes).contains("最美乡村评选投票"));

        // a vote opens only for a logged-in user
        votes.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        View add = ((LinearLayout) activity.findViewById(R.id.titlebar_right_layout)).getChildAt(0);
        add.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_add).performClick();
        assertEquals(ZiXunActivity.class.getName(), started().getComponent().getClassName());
        menu.getContentView().findViewById(R.id.tv_friend).performClick();
        assertEquals(TouSuActivity.class.getName(), started().getComponent().getClassName());
        TestSupport.settle();
    }
}
