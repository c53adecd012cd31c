/*
 * Opens the photo viewer under Robolectric with pictures served by the server. It checks paging,
 * commenting, removing a favourite, saving a long-pressed picture and sharing. It also covers
 * starting the viewer from a plain list of urls, and favouring after a login made while the viewer
 * was already open. Each test starts the server and the image loader first, and TestSupport.settle
 * runs after it. The API base, comment entry and icon reading come from DetailNewsActivityTest
 * helpers.
 */
package cn.valrolio.zms.module.pub.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.component.photoview.PhotoView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivityTest;
import cn.valrolio.zms.module.home.bean.ImageBean;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.FilePathUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Before
    public void start() {
        TestSupport.startServer();
        // the screens before the viewer set up the image loader in the app
        TestSupport.initImageLoader();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void swipesCommentsFavouritesSavesAndShares() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // The content is favoured before the viewer opens. The screen should then load it as
        // favoured, so a click removes it.
        TestSupport.get(DetailNewsActivityTest.CONTENTS + "favorites/create?content_id=1201&token=" + user.getToken());
        ArrayList<ImageBean> images = new ArrayList<ImageBean>();
        // The second url differs only by a query string, giving the viewer two separate entries
        // for the same file.
        for (String name : new String[]{"placeholder.png", "placeholder.png?2"}) {
            ImageBean image = new ImageBean();
            // Picture urls live under files/ beside api/ on the same host.
            image.setUrl(DetailNewsActivityTest.CONTENTS.replace("api/", "files/") + name);
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("data", images).putExtra("id", 1201).putExtra("content", "攀岩节开幕式");
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        TextView index = (TextView) screen.findViewById(R.id.photoview_tv_index);
        // The index label is the current position plus one, a slash and a space, then the count:
        // 1/ 2 on the first picture.
        assertEquals("1/ 2", index.getText().toString());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.photoview_viewpager);
        pager.setCurrentItem(1, true);
        // The label changes to 2/ 2 as soon as the page changes, with no waiting.
        assertEquals("2/ 2", index.getText().toString());

        DetailNewsActivityTest.comment(screen.getWindow().getDecorView(), "好看 & 美");
        waitForToast("评论成功");
        // The newest comment on content 1201 matches the typed text, & included, so nothing was
        // cut on the way.
        assertEquals("好看 & 美", JSON.parseObject(TestSupport.get(DetailNewsActivityTest.CONTENTS
                + "comments/list?content_id=1201")).getJSONArray("data").getJSONObject(0).getString("content"));
        final TextView fav = (TextView) screen.findViewById(R.id.tv_shouc);
        // Waits until the favourite state has loaded and the icon is the filled one, and only then
        // clicks to remove it.
        waitFor(() -> DetailNewsActivityTest.icon(fav) == R.drawable.img_shoutrue);
        fav.performClick();
        waitForToast("已取消收藏");

        ((PhotoView) pager.getChildAt(1)).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.floating_tv_content).performClick();
        // The expected toast is the string resource with FilePathUtil's picture folder formatted
        // into it.
        String saved = String.format(screen.getString(R.string.knowledge_picSave), FilePathUtil.getPicPath());
        waitForToast(saved);

        screen.findViewById(R.id.tv_share).performClick();
        // Sharing shows an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void startShowsAListOfUrls() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(DetailNewsActivityTest.CONTENTS.replace("api/", "files/") + "placeholder.png");
        urls.add(DetailNewsActivityTest.CONTENTS.replace("api/", "files/") + "placeholder.png?2");
        // start takes the caller, the url list and the index to open at. Index 1 shows 2/ 2, and
        // the pager has created at least one page.
        PhotoViewActivity.start(caller, urls, 1);
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("2/ 2", ((TextView) screen.findViewById(R.id.photoview_tv_index)).getText().toString());
        assertTrue(((ViewPager) screen.findViewById(R.id.photoview_viewpager)).getChildCount() > 0);
    }

    @Test
    public void aMemberWhoLogsInFromTheViewerAddsTheFavourite() throws Exception {
        // The viewer opens logged out and with no images. The member logs in only after the screen
        // is built, so the click succeeds only if that later login is seen at click time.
        GlobeConfig.logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("data", new ArrayList<ImageBean>()).putExtra("id", 1201);
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        TestSupport.registerAndLogin();
        screen.findViewById(R.id.tv_shouc).performClick();
        // Waits for any toast, then requires it to be the success one. A refusal therefore shows
        // up as a failed assertion rather than a timeout.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
