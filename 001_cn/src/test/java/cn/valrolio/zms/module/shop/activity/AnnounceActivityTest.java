/*
 * Robolectric tests of the shop review screen AnnounceActivity, built for shop 8 of type 3.
 * Pictures are added through the add tile's dialog. The album path goes through
 * DDPhotoAlbumActivity, fed by the Pictures provider registered under the media authority. The
 * camera path works by copying a file to the capture URI. Results are handed back with
 * receiveResult or callOnActivityResult, and the grid's tile count, which always includes the add
 * tile, tracks the pictures.
 */
package cn.valrolio.zms.module.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.view.RatingBar;
import cn.valrolio.zms.component.photoalbum.DDPhotoAlbumActivity;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The shop review: rate, write, pictures from the album or the camera, remove one, post; a stale login goes to login. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceActivityTest {
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    /**
     * A new screen is built before every test, so no state carries over between tests.
     */
    private AnnounceActivity activity;

    /** The device's picture store as the album reads it: two pictures in one album. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query fails on null.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow throws unless the projection has exactly three columns, since
            // each row holds three values in the order id, file path, album name. Ids run from 1,
            // so two paths give ids 1 and 2.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{i + 1, paths[i], "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        Bundle shop = new Bundle();
        shop.putString("shopId", "8");
        shop.putString("shopType", "3");
        // The shop details travel as a Bundle under the "data" extra.
        activity = Robolectric.buildActivity(AnnounceActivity.class, new Intent().putExtra("data", shop)).setup().get();
    }

    private static File picture(String name) throws Exception {
        // The picture is the app's own add-photo PNG, copied into the cache directory. The source
        // path is relative, so tests must run from the directory that holds 001_cn, and
        // REPLACE_EXISTING lets the same name be made again.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(Paths.get("001_cn/src/main/res/drawable-hdpi/img_add_photo.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    private GridView grid() {
        return activity.findViewById(R.id.grid_addima);
    }

    /** Taps the add tile and chooses 相册 (0) or 拍照 (1) once the login is confirmed. */
    private ShadowActivity.IntentForResult add(int source) throws Exception {
        // Clearing recorded dialogs first means getLatestDialog can only return the dialog this
        // tap opens.
        ShadowDialog.reset();
        // The add tile is always the grid's last position, so with 2 pictures chosen it is
        // position 2.
        grid().performItemClick(null, grid().getAdapter().getCount() - 1, 0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.prompt_list);
        items.performItemClick(null, source, source);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void waitForTiles(int count) throws Exception {
        // The count includes the add tile: 2 pictures give 3 tiles.
        TestSupport.waitFor(() -> grid().getAdapter().getCount() == count);
    }

    @Test
    public void aReviewIsRatedWrittenIllustratedFromAlbumAndCameraAndPosted() throws Exception {
        TestSupport.registerAndLogin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Pictures.paths = new String[]{picture("a.png").getPath(), picture("b.png").getPath()};
        // "media" is MediaStore's authority, so the album's queries of the device's pictures are
        // answered by Pictures.
        Robolectric.buildContentProvider(Pictures.class).create("media");

        ((RatingBar) activity.findViewById(R.id.rating)).getChildAt(3).performClick();
        ((TextView) activity.findViewById(R.id.edit_content)).setText("米粉好吃，老板热情。");

        ShadowActivity.IntentForResult pick = add(0);
        assertEquals(DDPhotoAlbumActivity.class.getName(), pick.intent.getComponent().getClassName());
        // With no picture chosen yet, the album is asked for up to 4.
        assertEquals(4, pick.intent.getBundleExtra("data").getInt("max"));
        DDPhotoAlbumActivity album = Robolectric.buildActivity(DDPhotoAlbumActivity.class, pick.intent).setup().get();
        GridView photos = album.findViewById(R.id.grid_photo);
        // The album loads its photos off the main thread, so it waits for both rows from Pictures.
        TestSupport.waitFor(() -> photos.getAdapter().getCount() == 2);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        album.findViewById(R.id.btn_right).performClick();
        // The album answers with result code 1, which receiveResult then passes to the review
        // screen together with the album's result intent.
        assertEquals(1, shadowOf(album).getResultCode());
        shadowOf(activity).receiveResult(pick.intent, 1, shadowOf(album).getResultIntent());
        // Worked count: 2 album pictures plus the add tile make 3 tiles; the camera picture makes
        // 4; a deletion brings it back to 3.
        waitForTiles(3);

        ShadowActivity.IntentForResult camera = add(1);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra("output");
        // The copy does the camera's job: the screen expects the picture at the URI it passed as
        // "output".
        Files.copy(picture("c.png").toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK with no data, since the picture is already at the output URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForTiles(4);

        // the first picture is removed with its delete mark
        String second = (String) grid().getAdapter().getItem(1);
        grid().getAdapter().getView(0, null, grid()).findViewById(R.id.image_delete).performClick();
        waitForTiles(3);
        // After removing position 0, the picture that was at position 1 moves up.
        assertEquals(second, grid().getAdapter().getItem(0));

        activity.findViewById(R.id.button_ok).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A posted review closes the screen with result code 200.
        assertEquals(200, shadowOf(activity).getResultCode());
    }

    @Test
    public void anUploadThatGetsNoReplySaysItFailed() throws Exception {
        TestSupport.registerAndLogin();
        // the album lists a picture whose file is gone, so the upload gets no reply
        ArrayList<String> gone = new ArrayList<>();
        gone.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        // Delivered straight to onActivityResult as request 200, result 1, with the path list
        // under "list", the same shape the album returns, without starting the album.
        shadowOf(activity).callOnActivityResult(200, 1, new Intent().putStringArrayListExtra("list", gone));
        TestSupport.waitForToast("上传图片失败");
        // The failed picture is dropped, leaving only the add tile.
        assertEquals(1, grid().getAdapter().getCount());
    }

    @Test
    public void withAnExpiredLoginPostingSendsTheUserToLogin() throws Exception {
        UserBean stale = new UserBean();
        // A user with id 1 and token "expired" is stored as the logged-in user, so the screen
        // believes it is logged in until the server rejects the token.
        stale.setId(1);
        stale.setToken("expired");
        DataModule.getInstance().saveLoginedUserInfo(stale);
        ((TextView) activity.findViewById(R.id.edit_content)).setText("不错");
        activity.findViewById(R.id.button_ok).performClick();
        // A one-slot array lets the lambda keep the intent it found, since lambdas can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
