/*
 * Drives the query screen under Robolectric against a local server that is started before each
 * test. The query helper types an approval id, clicks the first query button and polls until the
 * screen starts another activity. That intent carries a TAG of yes or no and, for a hit, a LIST of
 * field strings. The shown helper feeds the intent to the result screen and reads its text. The
 * applicant search instead fills a text view on the same screen, with one match per CRLF-separated
 * line.
 */
package cn.valrolio.zms.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 办件查询: by approval id (the office's XML read into its fields) and by applicant (SOAP). */
@RunWith(RobolectricTestRunner.class)
public class SearchBanActivityTest {
    /**
     * setUp rebuilds this for each test, so no typed text or started intent carries over from one
     * test to the next.
     */
    private SearchBanActivity activity;

    @Before
    public void setUp() {
        // The server must be running before the activity is built, since both query buttons send
        // their requests over the network.
        StubServer.start();
        activity = Robolectric.buildActivity(SearchBanActivity.class).setup().get();
    }

    private Intent query(String id) throws Exception {
        ((EditText) activity.findViewById(R.id.et_ban)).setText(id);
        activity.findViewById(R.id.btn_cha1).performClick();
        // The polling lambda can only capture effectively final locals, so this one-slot array
        // lets it keep the intent it finds.
        Intent[] started = new Intent[1];
        // The reply arrives asynchronously, so this polls instead of reading once.
        // getNextStartedActivity also removes the intent it returns, so the intent is kept here as
        // soon as it appears.
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String shown(Intent intent) {
        // A fresh result screen is built from the given intent, separate from the query screen
        // that produced it.
        Activity result = Robolectric.buildActivity(SearchJieguoActivity.class, intent).setup().get();
        return ((TextView) result.findViewById(R.id.tv_jieguo)).getText().toString();
    }

    @Test
    public void anApprovalIdShowsItsTwelveFieldsAndAnUnknownOneNothing() throws Exception {
        Intent found = query("20240501001");
        assertEquals("yes", found.getStringExtra("TAG"));
        List<String> fields = found.getStringArrayListExtra("LIST");
        assertEquals(12, fields.size());
        assertEquals("个体工商户设立登记", fields.get(0));
        assertEquals("韦小明", fields.get(2));
        assertEquals("2024-05-01 09:12:00", fields.get(5));
        assertEquals("已办结", fields.get(10));
        assertEquals("县市场监督管理局", fields.get(11));
        String text = shown(found);
        // The shown text starts with the name line, followed by a query number line that prefixes
        // Q to the id: 20240501001 appears as Q20240501001.
        assertTrue(text, text.startsWith("办件名称：个体工商户设立登记\n查询号：Q20240501001\n"));
        assertTrue(text, text.contains("受理部门：县市场监督管理局"));

        // An id with a suffix that matches no record yields TAG no, and the result screen shows
        // its not-found message instead of fields.
        Intent none = query("20240501001#2");
        assertEquals("no", none.getStringExtra("TAG"));
        assertEquals("没有查询到该办件", shown(none));
    }

    @Test
    public void anEmptyIdIsNamedAndTheApplicantSearchListsTheMatchesOrNone() throws Exception {
        // The id field is still empty, so the click only toasts a prompt and starts nothing. The
        // null check below can therefore run at once, with no waiting.
        activity.findViewById(R.id.btn_cha1).performClick();
        assertEquals("请输入查询单号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_shen)).setText("韦小明");
        activity.findViewById(R.id.btn_cha2).performClick();
        TextView content = activity.findViewById(R.id.tv_content);
        TestSupport.waitFor(() -> content.length() > 0);
        // Matches are joined with CRLF, so splitting on it gives one entry per match: two for this
        // applicant.
        String[] lines = content.getText().toString().split("\r\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].startsWith("20240501001 个体工商户设立登记 韦小明"));
        assertTrue(lines[1], lines[1].startsWith("20240512003 食品经营许可 韦小明"));

        // a name that matches nothing: the service answers an empty list, shown as no lines
        ((EditText) activity.findViewById(R.id.et_shen)).setText("无此申请人");
        activity.findViewById(R.id.btn_cha2).performClick();
        // Waiting for a length of zero works because the two earlier matches stay shown until the
        // new, empty reply replaces them.
        TestSupport.waitFor(() -> content.length() == 0);
    }
}
