/*
 * Checks GoMaSActivity's four pager tabs: their titles, the first tab's news list, and the markers
 * each of the other three tabs puts on its map. The test stores the pager and its adapter in
 * fields before calling marked, which reads both.
 */
package cn.valrolio.zms.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 行在马山: the four tabs; the map tabs mark what they look for in the user's city. */
@RunWith(RobolectricTestRunner.class)
public class GoMaSActivityTest {
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    private ViewPager pager;
    private TypeIndicatorPagerAdapter tabs;

    /**
     * Selects the tab, waits for its fragment view and then for at least count overlays, then
     * asserts exactly count, so extra markers fail instead of being waited past.
     */
    private List<Overlay> marked(int tab, int count) throws Exception {
        pager.setCurrentItem(tab);
        TestSupport.waitFor(() -> tabs.getItem(tab).getView() != null);
        MapView map = tabs.getItem(tab).getView().findViewById(R.id.bmapView);
        TestSupport.waitFor(() -> map.getMap().getOverlays().size() >= count);
        List<Overlay> overlays = map.getMap().getOverlays();
        assertEquals(count, overlays.size());
        return overlays;
    }

    @Test
    public void theFourTabsShowTrafficNewsAndTheStationsStopsAndStandsOfTheCity() throws Exception {
        StubServer.start();
        TestSupport.initImageLoader();
        GoMaSActivity activity = Robolectric.buildActivity(GoMaSActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
        tabs = (TypeIndicatorPagerAdapter) pager.getAdapter();
        assertEquals(4, tabs.getCount());
        assertEquals("路况查询", tabs.getPageTitle(0));
        assertEquals("出租车查询", tabs.getPageTitle(3));

        TestSupport.waitFor(() -> tabs.getItem(0).getView() != null);
        ListView news = tabs.getItem(0).getView().findViewById(R.id.listView);
        // The first row is read only once the adapter exists and holds rows.
        TestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
        assertEquals("国道210线局部封闭施工", ((NewsBean) news.getAdapter().getItem(0)).getTitle());

        // twelve filling stations in the county, over two result pages; the one in another city is left out
        for (Overlay station : marked(1, 12)) {
            double latitude = ((Marker) station).getPosition().latitude;
            // A marker at latitude 24.0, for example, fails this band check.
            assertTrue(latitude > 23.5 && latitude < 23.9);
        }
        // Tabs 2 and 3 are expected to mark 3 and 2 places.
        marked(2, 3);
        marked(3, 2);
    }
}
