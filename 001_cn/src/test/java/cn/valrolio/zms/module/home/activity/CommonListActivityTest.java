/*
 * Opens CommonListActivity on content 1006 as a freshly logged-in member, using the same API as
 * the other screen tests. It checks the empty state, the empty-comment toast and posting a
 * comment. It then checks paging after ten more comments are added by API, liking a comment, a
 * blank name when both names are missing, and that a like while logged out opens LoginActivity.
 */
package cn.valrolio.zms.module.home.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonListActivityTest {

    /**
     * Waits for every request to finish, so a reply left open here cannot keep the loading overlay
     * up in the next test.
     */
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void pagesPostsAndLikesComments() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        Bundle data = new Bundle();
        data.putInt("id", 1006);
        data.putInt("content_type", 1);
        final CommonListActivity screen = Robolectric.buildActivity(CommonListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class).putExtra("data", data)).setup().get();
        final TextView empty = (TextView) screen.findViewById(R.id.de_text);
        // Content with no comments shows the empty text once the first load comes back.
        waitFor(() -> "暂无数据".equals(empty.getText().toString()));

        // Sending with an empty field only shows a toast, so the toast is there at once without
        // waiting.
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) screen.findViewById(R.id.editText);
        input.setText("第一条评论");
        screen.findViewById(R.id.tv_send).performClick();
        waitForToast("评论成功");
        final ListView rows = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> rows.getCount() == 1);
        assertEquals("第一条评论", ((CommentBean) rows.getItemAtPosition(0)).getContent());
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.default_relative).getVisibility());
        final PullToRefreshView refresh = (PullToRefreshView) screen.findViewById(R.id.refresh_layout);
        // After the new comment loads, the next page comes back empty and the screen turns off
        // auto loading.
        waitFor(() -> !refresh.isCanAutoRefresh()); // the next page came back empty

        for (int i = 0; i < 10; i++) {
            TestSupport.get(DetailNewsActivityTest.CONTENTS + "comments/create?content_id=1006&content=c" + i + "&token=" + user.getToken());
        }
        // A header refresh reloads from page one. If the page holds exactly 10 rows, the eleventh
        // comment needs a footer load; if the page is larger, all 11 come at once.
        screen.onHeaderRefresh(refresh);
        waitFor(() -> rows.getCount() >= 10);
        if (rows.getCount() == 10) {
            screen.onFooterRefresh(refresh);
        }
        waitFor(() -> rows.getCount() == 11);

        // Builds row 0 fresh from the adapter, so its like button is bound to the current first
        // comment.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.tv_zan).performClick();
        waitForToast("成功");
        assertEquals("1", ((CommentBean) rows.getItemAtPosition(0)).getLikes());
        // A rebuilt row shows the new like count in brackets.
        assertEquals("(1)", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_zan)).getText().toString());

        // a comment with neither a user name nor a nick name shows no name
        CommentBean nameless = (CommentBean) rows.getItemAtPosition(0);
        // Clears both names on the shown item, so the rebuilt row must fall back to an empty name.
        nameless.setUsername("");
        nameless.setNick_name(null);
        assertEquals("", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());

        // logged out, a like asks for a login first
        GlobeConfig.logout();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_zan).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
