/*
 * Covers the member's own screens under Robolectric: password and mobile changes, paged favourites
 * and messages, feedback, rename, avatar upload, logout and settings. Most tests register and log
 * in a fresh member through TestSupport. They drive a screen by typing into fields and clicking,
 * then check the outcome on the screen or by calling the same server API directly with the
 * member's token. Asynchronous replies are awaited with waitFor and waitForToast. Started intents
 * are read from the activity's shadow in the order they were started.
 */
package cn.valrolio.zms.module.mine.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.activity.mine.AboutActivity;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.activity.PhotoViewActivity;
import cn.valrolio.zms.module.pub.util.FilePathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Base of the REST paths the tests call directly, to check on the server what the screens did.
     */
    private static final String API = "https://service.example/api/";

    @After
    public void settle() throws Exception {
        // JUnit runs this after every test, whether it passed or failed.
        TestSupport.settle();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the member's record as the server holds it, looked up by token. This lets a test
     * confirm that a change reached the server and not only the screen.
     */
    private static String status(UserBean user) throws Exception {
        return TestSupport.get(API + "members/token/status?token=" + user.getToken());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row name two
     * different screens.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void changesThePassword() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        AmendPasswordActivity screen = open(AmendPasswordActivity.class);
        type(screen, R.id.et_old_password, TestSupport.PASSWORD);
        // characters that mean something in a url reach the server as typed
        type(screen, R.id.et_password1, "new&pass+9#");
        type(screen, R.id.et_new_password, "new&pass+9#");
        screen.findViewById(R.id.btn_right).performClick();
        waitFor(screen::isFinishing);
        // Logging in with the new password, url-encoded here, proves it was stored exactly as
        // typed. The check fails if the & + or # were lost or altered on the way to the server.
        assertTrue(TestSupport.get(API + "members/login?member_name=" + user.getMobile() + "&password="
                + URLEncoder.encode("new&pass+9#", "UTF-8")).contains("\"status_code\":200"));
    }

    @Test
    public void refusesNewPasswordsThatDiffer() {
        AmendPasswordActivity screen = open(AmendPasswordActivity.class);
        type(screen, R.id.et_old_password, "old");
        type(screen, R.id.et_password1, "newpass9");
        type(screen, R.id.et_new_password, "newpass8");
        // The two new passwords differ by one digit, so the screen toasts at once and stays open
        // without sending a request.
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入一致的新密码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bindsANewMobileWithItsCaptcha() throws Exception {
        TestSupport.registerAndLogin();
        String mobile = TestSupport.newMobile();
        AmendPhoneActivity screen = open(AmendPhoneActivity.class);
        type(screen, R.id.et_phone, mobile);
        // Clicking the send text asks the server to send a captcha to the typed mobile.
        screen.findViewById(R.id.tv_message).performClick();
        waitForToast("验证码已发送请查看手机");
        // The captcha the server recorded for this mobile is typed back in, so the bind goes
        // through only with the server's own code.
        type(screen, R.id.et_message, StubServer.lastSms(mobile));
        screen.findViewById(R.id.btn_right).performClick();
        waitFor(screen::isFinishing);
        // The screen finishes with result code 101, and the logged-in user kept by DataModule now
        // carries the new mobile.
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals(mobile, DataModule.getInstance().getLoginUserInfo().getMobile());
    }

    @Test
    public void captchaCountdownStopsWhenTheRequestFails() throws Exception {
        TestSupport.registerAndLogin();
        AmendPhoneActivity screen = open(AmendPhoneActivity.class);
        // a mobile that is already a member's: the server refuses the captcha
        type(screen, R.id.et_phone, TestSupport.registerAndLogin().getMobile());
        // The send text doubles as the countdown display, so its enabled state and label show
        // whether the countdown is still running.
        TextView send = (TextView) screen.findViewById(R.id.tv_message);
        send.performClick();
        // Idling the main looper runs the click's posted work. The countdown has then begun and
        // disabled the send text before the reply is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(send.isEnabled());
        waitForToast("该手机号已注册");
        // Once the refusal toast shows, the send text is enabled again and shows its original
        // label, so the countdown did not keep running.
        assertTrue(send.isEnabled());
        assertEquals(screen.getString(R.string.regist_message), send.getText().toString());
    }

    @Test
    public void pagesEachKindOfFavouriteAndOpensIt() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // one of each tab's category, and ten more news items so that the news tab has two pages
        int[] ids = {1001, 1201, 1302, 1101, 5001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011};
        // Adding in reverse makes ids[0] the most recently added favourite. The assertions below
        // expect each tab's first row to be ids[tab], with tab 0 getting eleven rows: ten on the
        // first page and one on the second.
        for (int i = ids.length - 1; i >= 0; i--) {
            TestSupport.get(API + "favorites/create?content_id=" + ids[i] + "&token=" + user.getToken());
        }
        ShouCangActivity screen = open(ShouCangActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        for (int tab = 0; tab < 5; tab++) {
            pager.setCurrentItem(tab);
            // Each tab's fragment has its own list with the same id, so the lookup goes through
            // that fragment's view and not the activity's.
            final ListView list = (ListView) tabs.getItem(tab).getView().findViewById(R.id.listView);
            final int rows = tab == 0 ? 11 : 1;
            if (tab == 0) {
                // Tab 0 first loads a page of ten. Selecting its last row loads the next page,
                // which brings the eleventh.
                waitFor(() -> list.getCount() == 10);
                list.setSelection(9);
            }
            waitFor(() -> list.getCount() == rows);
            // Clicking the first row opens its item. The picture tab opens the photo viewer with a
            // two-image list under data. Every other tab opens the detail screen with the content
            // id inside a data bundle.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (tab == 1) {
                assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("data")).size());
            } else {
                assertEquals(DetailNewsActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(ids[tab], next.getBundleExtra("data").getInt("id"));
            }
        }
    }

    @Test
    public void aFailedFavouritesLoadEndsTheLoadingSoThatAPullCanRetry() throws Exception {
        // Only the server is started. The user is replaced by one holding a token that the test
        // treats as refused, so the favourites requests fail.
        TestSupport.startServer();
        UserBean stale = new UserBean();
        stale.setToken("expired");
        GlobeConfig.setUser(stale);
        ShouCangActivity screen = open(ShouCangActivity.class);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
        // Any toast marks that a failure reply has been handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        TestSupport.settle();
        // the news and picture tabs, the two the pager has made
        for (int tab = 0; tab < 2; tab++) {
            // isFoot being false means the footer loading state was ended, so a later pull can
            // start a new load.
            assertFalse(((PullToRefreshView) tabs.getItem(tab).getView().findViewById(R.id.refresh_layout)).isFoot());
        }
    }

    @Test
    public void pagesMyMessagesAndOpensOne() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // each question sent becomes a message to its member: with the two for everyone, 22 in two pages
        for (int i = 1; i <= 20; i++) {
            TestSupport.post(API + "questions?token=" + user.getToken(), "{\"title\":\"问题" + i + "\",\"content\":\"内容\"}");
        }
        MessageActivity screen = open(MessageActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        // The first page holds twenty. Selecting its last row loads the second page, which brings
        // the count to twenty-two.
        waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        waitFor(() -> list.getCount() == 22);
        // Position 21 is the last row. The assertions below expect it to open the detail screen
        // for content 9002.
        list.performItemClick(list.getChildAt(0), 21, 21);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9002, next.getBundleExtra("data").getInt("id"));
    }

    @Test
    public void sendsFeedback() throws Exception {
        FeedbackActivity screen = open(FeedbackActivity.class);
        type(screen, R.id.et_content, "希望多些本地新闻");
        type(screen, R.id.et_contact, "13900000000");
        screen.findViewById(R.id.btn_right).performClick();
        waitForToast("感谢您的反馈");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackChecksItsFields() {
        FeedbackActivity screen = open(FeedbackActivity.class);
        // With both fields blank, the tips text asks for content first. Once content is filled, a
        // one-character contact makes it ask for the contact instead, and the screen never
        // finishes.
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入留言内容！", text(screen, R.id.tipsTextView));
        type(screen, R.id.et_content, "内容");
        type(screen, R.id.et_contact, "1");
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入您的联系人方式！", text(screen, R.id.tipsTextView));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void showsTheMemberAndRenames() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(user.getNick_name(), text(info, R.id.tv_name));
        assertEquals("手机号：" + user.getMobile(), text(info, R.id.tv_phone));

        info.findViewById(R.id.tv_name).performClick();
        // The rename screen is started for a result. Building it from this very intent lets the
        // test play both screens.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        AmendActivity amend = Robolectric.buildActivity(AmendActivity.class, intent).setup().get();
        ((EditText) amend.findViewById(R.id.et_name)).setText("山歌手");
        amend.findViewById(R.id.btn_right).performClick();
        waitFor(amend::isFinishing);
        // Separately built screens do not pass results between themselves here. The amend screen's
        // result code is handed back by hand, after which the info screen shows the new name.
        shadowOf(info).receiveResult(intent, shadowOf(amend).getResultCode(), null);
        assertEquals("山歌手", text(info, R.id.tv_name));
        // The server's record for this token now holds the new name too.
        assertTrue(status(user).contains("山歌手"));
    }

    /** Picks a picture from the gallery for the avatar and hands back its crop. */
    private static void cropAnAvatar(InfoActivity info) throws Exception {
        // Granted up front so the avatar flow never stops at a permission request.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.image).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_list);
        // The first choice in the dialog's list leads to the gallery, as the ACTION_GET_CONTENT
        // check below confirms.
        choices.performItemClick(choices.getChildAt(0), 0, 0);

        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request must carry the picked picture's uri as its data.
        assertEquals(picture, crop.getData());
        // the crop screen writes the cropped picture where it was asked to
        Uri output = crop.getParcelableExtra("output");
        // The file written here is the only picture source, because the result intent handed back
        // below is empty.
        Files.copy(new File("stubs/server/placeholder.png").toPath(), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void uploadsACroppedPictureFromTheGalleryAsTheAvatar() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        cropAnAvatar(info);
        waitForToast("上传头像成功");
        String avatar = DataModule.getInstance().getLoginUserInfo().getAvatar_url();
        // The avatar url saved for the logged-in user points into the uploads path, and the
        // server's record of the member holds the same url.
        assertTrue(avatar.contains("/files/uploads/"));
        assertTrue(status(user).contains(avatar));
    }

    @Test
    public void anAvatarUploadThatGetsNoReplySaysItFailed() throws Exception {
        TestSupport.registerAndLogin();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // no connection can be made while no server is trusted
        SSLSocketFactory usual = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trustsNoServer = SSLContext.getInstance("TLS");
        trustsNoServer.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustsNoServer.getSocketFactory());
        try {
            cropAnAvatar(info);
            waitForToast("上传头像失败");
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(usual);
        }
    }

    @Test
    public void logsOut() throws Exception {
        TestSupport.registerAndLogin();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The button with this id logs out: the screen finishes with result code 111, and
        // DataModule reports no login.
        info.findViewById(R.id.btn_regist).performClick();
        assertTrue(info.isFinishing());
        assertEquals(111, shadowOf(info).getResultCode());
        assertFalse(DataModule.getInstance().isLogined());
    }

    @Test
    public void settingsRowsReachCachePushVersionFeedbackAndAbout() throws Exception {
        File cached = new File(FilePathUtil.getCachePath(), "page.html");
        // A 2048-byte file in the cache folder makes the shown size non-zero: 2 KB, hence the KB
        // ending.
        Files.write(cached.toPath(), new byte[2048]);
        MySettingsActivity screen = open(MySettingsActivity.class);
        assertEquals("版本更新　当前版本 1.0", text(screen, R.id.text_version_updating));
        assertTrue(text(screen, R.id.text_cache).endsWith("KB"));
        // Clearing the cache deletes the file, and the size label drops to 0B.
        screen.findViewById(R.id.relative_cache).performClick();
        waitForToast("缓存已清除");
        assertFalse(cached.exists());
        assertEquals("0B", text(screen, R.id.text_cache));

        ToggleButton push = (ToggleButton) screen.findViewById(R.id.settings_message);
        // Push starts enabled, and one click turns both the toggle and DataModule's setting off.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(DataModule.getInstance().isMsgPushEnable());

        screen.findViewById(R.id.text_user_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(screen));
        screen.findViewById(R.id.text_aboutus).performClick();
        assertEquals(AboutActivity.class.getName(), started(screen));
        // The account info and recommend screens are only opened to check their titles.
        assertEquals(screen.getString(R.string.mine_info), text(open(AccountInfoActivity.class), R.id.title_center_txt));
        assertEquals(screen.getString(R.string.mine_recommend), text(open(MyRecommedActivity.class), R.id.title_center_txt));
    }
}
