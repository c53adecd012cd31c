/*
 * Tests HearPeopleActivity's four tabs against the stub server: each list must show the server's
 * own rows in order, a footer refresh appends the next page, a row opens DetailNewsActivity, and a
 * vote asks a logged-out user to log in. The title bar's menu must open the two forms.
 * VoteFragment is also hosted alone with type 1, and TingAdapter is fed rows with and without a
 * reply. list, rows and titles read what a tab shows; server and showsTheFirstPages compare it
 * with a direct fetch.
 */
package cn.valrolio.zms.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.home.adapter.TingAdapter;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.bean.PeopleHearBean;
import cn.valrolio.zms.module.home.fragment.PeopleFragment;
import cn.valrolio.zms.module.home.fragment.VoteFragment;
import cn.valrolio.zms.module.home.response.PeopleResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 倾听民声: the three people tabs and the vote tab list and page, a row's detail, the add menu. */
@RunWith(RobolectricTestRunner.class)
public class HearPeopleActivityTest {
    /**
     * Set by the first test before list() is called, which reads pager and adapter.
     */
    private HearPeopleActivity activity;
    private ViewPager pager;
    private TypeIndicatorPagerAdapter adapter;

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    private ListView list(int tab) throws Exception {
        pager.setCurrentItem(tab);
        // A tab's fragment has no view until the pager has created it, so the view is awaited
        // before the list is looked up.
        TestSupport.waitFor(() -> adapter.getItem(tab).getView() != null);
        ListView list = adapter.getItem(tab).getView().findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TestSupport.settle();
        return list;
    }

    private static List<PeopleBean> rows(ListView list) {
        List<PeopleBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((PeopleBean) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static List<String> titles(List<PeopleBean> rows) {
        List<String> titles = new ArrayList<>();
        for (PeopleBean row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** All of that list on the server stand-in, newest first. */
    private static List<String> server(String kind) throws Exception {
        // One request with page_size 100 fetches the whole list as long as the server holds no
        // more than 100 rows of that kind.
        return titles(new Gson().fromJson(TestSupport.get("https://api.city-media.example/api/" + kind
                + "/list?page_size=100&page=1"), PeopleResponseBean.class).getData());
    }

    /** The list shows the server's rows in order, none twice, a whole page or all there are. */
    private static void showsTheFirstPages(ListView list, String kind) throws Exception {
        List<String> shown = titles(rows(list));
        List<String> all = server(kind);
        // Example: with 10 rows shown and 14 on the server, the rows must equal the server's first
        // 10 in the same order, so a duplicated or reordered row fails.
        assertEquals(all.subList(0, shown.size()), shown);
        // At least a full page of 10 must show, or every row when the server has fewer, say all 3
        // of 3.
        assertTrue(shown.size() >= Math.min(10, all.size()));
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTabsListAndPageARowOpensItsDetailAndTheMenuOpensTheForms() throws Exception {
        StubServer.start();
        // Logged out on purpose, so tapping a vote must lead to LoginActivity.
        DataModule.getInstance().logout();
        activity = Robolectric.buildActivity(HearPeopleActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
        adapter = (TypeIndicatorPagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("网上咨询", adapter.getPageTitle(0));
        assertEquals("投票", adapter.getPageTitle(3));

        ListView questions = list(0);
        showsTheFirstPages(questions, "questions");
        // pulling up asks for the next page, which is appended (or, when there is none, nothing is)
        int shown = questions.getAdapter().getCount();
        ((PeopleFragment) adapter.getItem(0)).onFooterRefresh(null);
        TestSupport.settle();
        showsTheFirstPages(questions, "questions");
        // Either the list grew, or it already showed every row the server has.
        assertTrue(questions.getAdapter().getCount() > shown || shown == server("questions").size());

        PeopleBean first = rows(questions).get(0);
        // ListView.performItemClick with a null view, position 0 and id 0 calls the item click
        // listener directly.
        questions.performItemClick(null, 0, 0);
        Intent detail = started();
        assertEquals(DetailNewsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the question's detail URL, ending with the row's id.
        assertTrue(detail.getBundleExtra("data").getString("url").endsWith("/api/questions/detail?id=" + first.getId()));

        showsTheFirstPages(list(1), "complains");
        showsTheFirstPages(list(2), "advices");
        ListView votes = list(3);
        // The vote tab must show the server's full list, not only its first page.
        assertEquals(server("votes"), titles(rows(votes)));

        // a vote opens only for a logged-in user
        votes.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // The add button is the first child of the title bar's right layout; its click opens a
        // popup menu.
        View add = ((LinearLayout) activity.findViewById(R.id.titlebar_right_layout)).getChildAt(0);
        add.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_add).performClick();
        assertEquals(ZiXunActivity.class.getName(), started().getComponent().getClassName());
        // The same popup is used for the second item without opening it again.
        menu.getContentView().findViewById(R.id.tv_friend).performClick();
        assertEquals(TouSuActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aVoteTabGivenAnotherTypeListsThatType() throws Exception {
        StubServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoteFragment fragment = new VoteFragment();
        Bundle data = new Bundle();
        // Type 1 makes the vote fragment list complaints, as the comparison with the complains
        // list below asserts.
        data.putInt("type", 1);
        fragment.setArguments(data);
        // The fragment is added to android.R.id.content of a bare FragmentActivity, so it runs
        // without HearPeopleActivity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        TestSupport.waitFor(() -> fragment.getView() != null);
        ListView complains = fragment.getView().findViewById(R.id.listView);
        TestSupport.waitFor(() -> complains.getAdapter().getCount() > 0);
        showsTheFirstPages(complains, "complains");
    }

    @Test
    public void aQuestionRowWithoutAReplyShowsNoAnswer() {
        TestSupport.initImageLoader();
        CommentBean reply = new CommentBean();
        reply.setNick_name("县政府办");
        reply.setContent("已安排维修。");
        PeopleHearBean answered = new PeopleHearBean();
        answered.setReplies(Collections.singletonList(reply));
        TingAdapter adapter = new TingAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(answered, new PeopleHearBean()));
        View row = adapter.getView(0, null, null);
        assertEquals("已安排维修。", ((TextView) row.findViewById(R.id.tv_content_da)).getText().toString());
        // Row 1 reuses row 0's view as convertView, so the empty texts show the adapter clears the
        // answer fields left from the answered row.
        row = adapter.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_name_da)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_content_da)).getText().toString());
    }
}
