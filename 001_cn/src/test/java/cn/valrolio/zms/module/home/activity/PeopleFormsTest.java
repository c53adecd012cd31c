/*
 * Fills in the three forms, ZiXunActivity, TouSuActivity and TiJYJActivity, and follows each
 * submission to the server's list. Each submit taps the title bar's right button and returns the
 * newest toast, so the tests walk the validation one field at a time. pick fills the department or
 * kind field from its popup list, attach answers the file picker with a real cache file and waits
 * for its upload toast, and listed looks the stored row up on the server. setUp starts the server
 * and logs a user in before every test.
 */
package cn.valrolio.zms.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.response.PeopleResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 我要咨询, 我要投诉, 提交意见: each form's field order, its list pick, its attachments and its submission. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFormsTest {
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }


    @Before
    public void setUp() throws Exception {
        StubServer.start();
        TestSupport.registerAndLogin();
    }

    private static void set(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String submit(Activity form) {
        form.findViewById(R.id.btn_right).performClick();
        // Returns the newest toast shown so far, which is an older one when this click shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks row `row` of the department or kind list that the field opens. */
    private static String pick(Activity form, int row) {
        form.findViewById(R.id.et_bumen).performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.myListView_pop);
        // The row is clicked by position; the field's text afterwards is what the pick wrote into
        // it.
        rows.performItemClick(null, row, row);
        return ((EditText) form.findViewById(R.id.et_bumen)).getText().toString();
    }

    /** Answers the file picker that tile `tile` opens with a file of that name, and waits for its upload. */
    private static void attach(Activity form, int tile, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds its own name in UTF-8, so it exists and is not empty when picked.
            out.write(name.getBytes("UTF-8"));
        }
        // Cleared so the wait below can only be met by this upload's toast, not an earlier
        // success.
        ShadowToast.reset();
        form.findViewById(tile).performClick();
        // The tile starts the picker for a result; getNextStartedActivityForResult takes it off
        // the queue and receiveResult feeds back the file's URI.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int background(Activity form, int tile) {
        return shadowOf(form.findViewById(tile).getBackground()).getCreatedFromResId();
    }

    /** The row of that title in a list of the server stand-in (0 questions, 1 complaints, 2 advices). */
    private static PeopleBean listed(int kind, String title) throws Exception {
        // kind indexes the three list names, so a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException; page_size 100 fetches the list in one request.
        String list = TestSupport.get("https://api.example/api/" + new String[]{"questions", "complains", "advices"}[kind]
                + "/list?page_size=100&page=1");
        for (PeopleBean row : new Gson().fromJson(list, PeopleResponseBean.class).getData()) {
            if (title.equals(row.getTitle())) {
                return row;
            }
        }
        // A missing title fails the test with the title in the message.
        throw new AssertionError("not listed: " + title);
    }

    @Test
    public void aQuestionNamesItsFirstEmptyFieldThenIsSubmittedAndListed() throws Exception {
        ZiXunActivity form = Robolectric.buildActivity(ZiXunActivity.class).setup().get();
        // Each submit names the first field still empty, in order: title, department, content,
        // contact person.
        assertEquals("请输入标题", submit(form));
        set(form, R.id.et_title, "城区公厕开放时间？");
        assertEquals("请输入部门", submit(form));
        // Row 16 of the department list is the expected department.
        assertEquals("交通局", pick(form, 16));
        assertEquals("请输入内容", submit(form));
        set(form, R.id.et_content, "想知道夜间是否开放。");
        assertEquals("请输入联系人", submit(form));
        set(form, R.id.et_people, "韦先生");
        set(form, R.id.et_contact, "1380000");
        // A 7-digit number is refused; the 11-digit one below is accepted.
        assertEquals("请输入正确的手机号", submit(form));
        set(form, R.id.et_contact, "13800000001");
        submit(form);
        // Success finishes the form; the toast is read after it finishes.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored question keeps the picked department in its flag.
        assertEquals("交通局", listed(0, "城区公厕开放时间？").getFlag());
    }

    @Test
    public void aComplaintUploadsItsFilesByTypeAndIsListed() throws Exception {
        TouSuActivity form = Robolectric.buildActivity(TouSuActivity.class).setup().get();
        assertEquals("请输入标题", submit(form));
        set(form, R.id.et_title, "公交站台遮雨棚破损");
        assertEquals("请输入类型", submit(form));
        assertEquals("服务态度", pick(form, 1));
        assertEquals("请输入内容", submit(form));
        set(form, R.id.et_content, "下雨天无处避雨。");
        assertEquals("请输入投诉人", submit(form));
        set(form, R.id.et_people, "蓝女士");
        assertEquals("请输入正确的手机号", submit(form));
        set(form, R.id.et_contact, "13800000002");

        // the upload type follows the file's extension: 1 picture, 2 video, 3 sound
        attach(form, R.id.image1, "stop.jpg");
        attach(form, R.id.image2, "rain.mp4");
        attach(form, R.id.image3, "voice.mp3");
        // Each tile's background after upload depends on the file type, as asserted here.
        assertEquals(R.drawable.img_add_photo, background(form, R.id.image1));
        assertEquals(R.drawable.img_sheng, background(form, R.id.image2));
        assertEquals(R.drawable.img_shi, background(form, R.id.image3));

        // a file picked again for a tile replaces its first one; a file that can't be read is not uploaded
        attach(form, R.id.image1, "shelter.jpg");
        // gone.jpg is never written, so reading it fails and the failure toast is awaited.
        form.findViewById(R.id.image1).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"))));
        TestSupport.waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));

        // logged out meanwhile: the submission asks for a login first
        UserBean user = DataModule.getInstance().getLoginUserInfo();
        // The user is kept so it can be restored after the redirect without logging in again.
        GlobeConfig.logout();
        submit(form);
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        GlobeConfig.setUser(user);
        submit(form);
        TestSupport.waitFor(form::isFinishing);
        PeopleBean listed = listed(1, "公交站台遮雨棚破损");
        assertEquals("服务态度", listed.getFlag());
        // Three items: the replacement picture, the video and the sound; the unreadable file adds
        // none.
        assertEquals(3, listed.getItems().size());
        // The image URL must end in .jpg; it is also the assertion's message.
        assertTrue(listed.getImage_url(), listed.getImage_url().endsWith(".jpg"));
    }

    @Test
    public void anAdviceOnAnItemNamesItsFirstEmptyFieldThenCountsOnTheItem() throws Exception {
        // The advice count is read first, so the check below is +1 whatever the server already
        // held.
        int before = listed(2, "城区停车场规划征求意见").getComments();
        TiJYJActivity form = Robolectric.buildActivity(TiJYJActivity.class,
                new Intent().putExtra("ID", "5021")).setup().get();
        assertEquals("请输入内容", submit(form));
        set(form, R.id.et_content, "建议在人民路口增设停车场。");
        assertEquals("请输入投诉人", submit(form));
        set(form, R.id.et_people, "覃先生");
        set(form, R.id.et_contact, "abc");
        // Letters in the contact are refused like a short number.
        assertEquals("请输入正确的手机号", submit(form));
        set(form, R.id.et_contact, "13800000001");
        ((RadioButton) form.findViewById(R.id.rb_private)).setChecked(true);
        attach(form, R.id.image1, "park.png");
        submit(form);
        TestSupport.waitFor(form::isFinishing);
        // The comment count of the advised item rises by exactly one.
        assertEquals(before + 1, listed(2, "城区停车场规划征求意见").getComments());
    }
}
