// Stand-in for the Baidu map SDK's PoiSearch: answers a city keyword search from the small local
// list of places below (no map service is reached), a page at a time, on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /** name | address | city | latitude | longitude */
    private static final String[] PLACES = {
            "中国石化马山白山加油站|马山县白山镇民族大道|南宁市|23.7152|108.1769",
            "中国石油马山城东加油站|马山县白山镇城东大道|南宁市|23.7108|108.1921",
            "中国石化马山城北加油站|马山县白山镇北环路|南宁市|23.7241|108.1802",
            "中国石化周鹿加油站|马山县周鹿镇|南宁市|23.6550|108.2960",
            "中国石油古零加油站|马山县古零镇|南宁市|23.5980|108.1120",
            "中国石化金钗加油站|马山县金钗镇|南宁市|23.8750|108.2370",
            "中国石化乔利加油站|马山县乔利乡|南宁市|23.7650|108.0950",
            "中国石油林圩加油站|马山县林圩镇|南宁市|23.6180|108.2130",
            "中国石化永州加油站|马山县永州镇|南宁市|23.7400|108.3200",
            "中国石化百龙滩加油站|马山县百龙滩镇|南宁市|23.8010|108.0380",
            "中国石油加方加油站|马山县加方乡|南宁市|23.8300|108.1500",
            "中国石化古寨加油站|马山县古寨瑶族乡|南宁市|23.7950|108.2600",
            "中国石化柳州城中加油站|城中区文昌路|柳州市|24.3260|109.4110",
            "马山县汽车总站公交站|马山县白山镇民族大道|南宁市|23.7170|108.1810",
            "县人民医院公交站|马山县白山镇人民路|南宁市|23.7130|108.1750",
            "白山广场公交站|马山县白山镇解放路|南宁市|23.7100|108.1790",
            "马山县出租车服务站|马山县白山镇民族大道|南宁市|23.7160|108.1830",
            "白山广场出租车停靠点|马山县白山镇解放路|南宁市|23.7105|108.1795",
            "弄拉景区|马山县古零镇弄拉屯|南宁市|23.6080|108.1000",
            "金伦洞|马山县古零镇|南宁市|23.5900|108.1300",
            "小都百屯|马山县古零镇小都百屯|南宁市|23.6000|108.1250",
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places of the city (a county name in the address counts too) whose name or address holds the keyword. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (listener == null) {
            return false;
        }
        // A trailing 市 or 县 is dropped before matching, so "马山县" becomes "马山" and finds rows whose
        // address holds it, and "南宁市" finds rows of 南宁市; the Baidu SDK asks its servers instead of
        // matching text.
        String city = option.city.replaceAll("[市县]$", "");
        List<PoiInfo> found = new ArrayList<>();
        for (String row : PLACES) {
            String[] f = row.split("\\|");
            if (!city.isEmpty() && (f[2] + f[1]).contains(city) && (f[0] + f[1]).contains(option.keyword)) {
                PoiInfo poi = new PoiInfo();
                poi.name = f[0];
                poi.address = f[1];
                poi.city = f[2];
                poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                found.add(poi);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(
                found.subList(from, Math.min(found.size(), from + option.pageCapacity))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
