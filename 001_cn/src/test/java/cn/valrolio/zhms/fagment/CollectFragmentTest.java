/*
 * Exercises CollectFragment against the live API that TestSupport talks to. The first test
 * registers a member, favourites 21 contents and hosts the fragment with the "收藏" mark. It then
 * checks a first page of 20 rows, a second page of one row after a simulated pull from the end,
 * and that a row tap opens DetailNewsActivity with the item's id and url. It also checks that the
 * "历史" mark lists each opened item once, newest first. The second test checks that a fragment
 * inside a BaseFragmentActivity receives the result of its own startActivityForResult.
 */
package cn.valrolio.zhms.fagment;

import static cn.valrolio.zms.TestSupport.get;
import static cn.valrolio.zms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.bean.FirstNewsListBean;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.activity.BaseFragmentActivity;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.bean.NewsBean;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

    /**
     * Counts only entries that are NewsBean, so other list entries such as header views are left
     * out. Because of this, the first news row sits at position 1, which is why the clicks below
     * use positions 1 and 2.
     */
    private static int rows(ListView list) {
        int rows = 0;
        for (int i = 0; i < list.getCount(); i++) {
            rows += list.getItemAtPosition(i) instanceof NewsBean ? 1 : 0;
        }
        return rows;
    }

    /** Hosts a CollectFragment with this mark in place of the one before, and gives its list. */
    private static PullToRefreshListView show(FragmentActivity host, String mark) {
        CollectFragment fragment = new CollectFragment();
        Bundle arguments = new Bundle();
        arguments.putString("MARK", mark);
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // A fragment commit is only posted to the main looper, so this idle must run first;
        // otherwise the fragment has no view yet and getView() returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PullToRefreshListView) fragment.getView().findViewById(R.id.listView);
    }

    @Test
    public void favouritesMarkPagesTheMembersFavouritesAndHistoryKeepsWhatWasOpened() throws Exception {
        // Every favourites/create call below needs this member's token, so the favourites belong
        // to a fresh member with no earlier entries.
        String token = TestSupport.registerAndLogin().getToken();
        // Asks for 21 contents so that the favourites fill one page of 20 and leave exactly one
        // row for the second page.
        String contents = get("https://news-site.example/api/contents/search?title=&page_size=21&page=1");
        for (NewsBean bean : new Gson().fromJson(contents, FirstNewsListBean.class).getData()) {
            get("https://news-site.example/api/favorites/create?content_id=" + bean.getId() + "&token=" + token);
        }

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final PullToRefreshListView view = show(host, "收藏");
        final ListView list = view.getRefreshableView();
        // waitFor keeps idling the main looper, so the network replies that are posted back to it
        // get applied to the list.
        waitFor(() -> rows(list) == 20);

        // a pull from the end, as the list's refresh listener gets it
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(view, PullToRefreshBase.Mode.PULL_FROM_END);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
        // 20 rows from the first page plus the one remaining favourite gives 21.
        waitFor(() -> rows(list) == 21);

        // The shadow activity records the Intent without launching anything, so the test can read
        // it back on the next line.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives its arguments as a Bundle under "data", and the id in it must
        // be the id of the tapped row.
        assertEquals(((NewsBean) list.getItemAtPosition(1)).getId(), detail.getBundleExtra("data").getInt("id"));
        assertTrue(detail.getBundleExtra("data").getString("url").contains("id="));

        // 历史 keeps each opened item once, the last opened first
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        // Replaces the favourites fragment in the same container, so the history list is built
        // fresh from what was opened.
        ListView history = show(host, "历史").getRefreshableView();
        assertEquals(2, rows(history));
        assertEquals(((NewsBean) list.getItemAtPosition(1)).getId(), ((NewsBean) history.getItemAtPosition(1)).getId());
        assertEquals(((NewsBean) list.getItemAtPosition(2)).getId(), ((NewsBean) history.getItemAtPosition(2)).getId());
    }

    /** A fragment that asks another screen for a result. */
    public static class Asker extends Fragment {
        int result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = requestCode * 10 + resultCode;
        }
    }

    @Test
    public void aFragmentOfABaseFragmentActivityGetsItsResult() {
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        Asker asker = new Asker();
        host.getSupportFragmentManager().beginTransaction().add(asker, "asker").commit();
        // Runs the add at once so the fragment is attached before it calls startActivityForResult.
        host.getSupportFragmentManager().executePendingTransactions();
        asker.startActivityForResult(new Intent(host, DetailNewsActivity.class), 7);
        // Hands the recorded request's result back to the host activity. The assert then checks
        // that the fragment sees its own code 7 combined with the result code.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(7 * 10 + Activity.RESULT_OK, asker.result);
    }
}
