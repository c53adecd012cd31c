/*
 * Shows a grid of service tiles that the user can reorder by dragging, and remembers that order
 * between visits. onResume loads the saved labels and icon ids through PreferencesUtil_Drag, or
 * falls back to the built-in arrays when nothing is saved. It then builds dataSourceList, and the
 * adapter, the drag listener, the click handler and onPause all share that list. A drag rearranges
 * the list in place. A click looks up the tile's label and opens a screen or a web page for it.
 * onPause writes the current order back, so the next onResume shows the same arrangement.
 */
package cn.valrolio.zms.module.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.new_activity.ChiZMSActivity;
import cn.valrolio.zms.base.activity.new_activity.VideoActivity;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.PreferencesUtil_Drag;
import cn.valrolio.zms.common.view.DragGridView;
import cn.valrolio.zms.common.view.DragGridViewAdapter;
import cn.valrolio.zms.module.home.activity.GoMaSActivity;
import cn.valrolio.zms.module.home.activity.HearPeopleActivity;
import cn.valrolio.zms.module.home.activity.MinSuActivity;
import cn.valrolio.zms.module.home.activity.PlayInMaShanActivity;
import cn.valrolio.zms.module.home.activity.ZhengWuActivity;
import cn.valrolio.zms.module.home.activity.XinWZXActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;
import cn.valrolio.zms.module.pub.activity.WebViewActivity1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FindFragment extends BaseFragment {

    /**
     * Each map holds "item_image" (a drawable id) and "item_text" (the label). The list order is
     * the on-screen grid order.
     */
    public List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
    /**
     * Saved order as read in onResume: index i of mArray_names and of mArray_imgs describes the
     * same tile.
     */
    public ArrayList<String> mArray_names = new ArrayList<String>();
    public ArrayList<Integer> mArray_imgs = new ArrayList();
    private DragGridView mDragGridView;
    private DragGridView mDragGridView1;
    private DragGridViewAdapter mSimpleAdapter;
    private Button btn_left;
    private Context mContext;
    /**
     * names and imgs are parallel arrays: imgs[i] is the icon for names[i], and both have 19
     * entries in the default order. The click switch matches these exact strings, so renaming a
     * label here also needs the matching case changed. Saved orders still holding the old text
     * would then no longer match.
     */
    private String[] names = new String[]{"政务信息", "掌上办事", "倾听民声", "新闻资讯", "民俗风情", "吃在马山",
            "玩在马山", "住在马山", "行在马山", "免费WIFI", "天气查询", "空气查询", "税务查询", "违章查询",
            "水费查询", "电费查询", "电视直播", "栏目点播", "实景直播"};
    private int[] imgs = new int[]{R.drawable.img_zhengwu, R.drawable.img_zsbs, R.drawable.img_qtms, R.drawable.img_xwzx, R.drawable.img_msfq
            , R.drawable.img_czms, R.drawable.img_wzms, R.drawable.img_zzms, R.drawable.img_xzms, R.drawable.img_mfyf, R.drawable.img_tqcx, R.drawable.img_kqcx, R.drawable.img_swcx
            , R.drawable.img_wzcx, R.drawable.img_sfcx, R.drawable.img_dfcx, R.drawable.img_dszb, R.drawable.img_lmdb, R.drawable.img_sjzb};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here because onResume and onPause use it to read and write the saved order and to
        // start activities.
        mContext = getActivity();
        setTitle("发现");
        mDragGridView = (DragGridView) view.findViewById(R.id.dragGridView);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_left.setVisibility(View.GONE);
    }


    /**
     * Left empty: all setup for this screen happens in onViewCreated and onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mDragGridView1 = new DragGridView(mContext);
        // The saved labels and the saved icon ids come back as two separate lists, paired by
        // index.
        mArray_names = PreferencesUtil_Drag.getArrayList(mContext);
        mArray_imgs = PreferencesUtil_Drag.getArrayList1(mContext);
        // An empty saved list means no order has been stored yet, so the default arrays are used.
        if (mArray_names.size() == 0) {
            // onResume runs every time the fragment returns to the foreground, so the list is
            // cleared first to avoid appending duplicate tiles.
            dataSourceList.clear();
            for (int i = 0; i < names.length; i++) {
                HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
                itemHashMap.put("item_image", imgs[i]);
                itemHashMap.put("item_text", names[i]);
                dataSourceList.add(itemHashMap);
            }
        } else {
            dataSourceList.clear();
            for (int i = 0; i < mArray_names.size(); i++) {
                HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
                // mArray_imgs.get(i) requires the saved image list to be at least as long as the
                // saved name list.
                itemHashMap.put("item_image", mArray_imgs.get(i));
                itemHashMap.put("item_text", mArray_names.get(i));
                dataSourceList.add(itemHashMap);
            }
        }

        // A new adapter is built on every resume. It maps the two map keys, in order, onto the
        // item_image and item_text views of each grid cell.
        mSimpleAdapter = new DragGridViewAdapter(getActivity(), dataSourceList,
                R.layout.grid_item1, new String[]{"item_image", "item_text"},
                new int[]{R.id.item_image, R.id.item_text});

        mDragGridView.setAdapter(mSimpleAdapter);

        // Moves the dragged item by adjacent swaps, which shift the items in between by one place.
        // With from=1 and to=3, swaps (1,2) and (2,3) put the old item 1 at index 3 and move the
        // old items 2 and 3 to indexes 1 and 2.
        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // The dragged item is captured before the swaps change what index from holds.
                HashMap<String, Object> temp = dataSourceList.get(from);

                //逐个交换，把拖动的项移到目标位置
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(dataSourceList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataSourceList, i, i - 1);
                    }
                }
                // After the swaps, index to already holds temp, and this set keeps it there.
                // notifyDataSetChanged then redraws the grid in the new order.
                dataSourceList.set(to, temp);
                mSimpleAdapter.notifyDataSetChanged();
            }
        });

        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the label rather than the position, so each tile keeps its
                // destination after it is reordered. A label that matches no case does nothing.
                String select = dataSourceList.get(position).get("item_text").toString();
                switch (select) {
                    case "政务信息":
                        skip(ZhengWuActivity.class, false);
                        break;
                    case "掌上办事":
                        String url = "http://msx.nanning.gov.cn/9_0/9_0_4/";
                        // WebViewActivity1 receives the page address, the title and the text for
                        // its right-hand button through this Bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("content", url);
                        bundle.putString("title", "掌上办事");
                        bundle.putString("right", "办件查询");
                        skip(WebViewActivity1.class, bundle, false);

                        break;
                    case "倾听民声":
                        skip(HearPeopleActivity.class, false);

                        break;
                    case "新闻资讯":
                        skip(XinWZXActivity.class, false);

                        break;
                    case "民俗风情":
                        skip(MinSuActivity.class, false);

                        break;
                    case "吃在马山":

                        skip(ChiZMSActivity.class, false);
                        break;
                    case "玩在马山":
                        skip(PlayInMaShanActivity.class, false);

                        break;
                    case "住在马山":
                        String url1 = "http://app-server.example/mall/mall_list.html?";
                        StringBuilder sb = new StringBuilder();
                        sb.append(url1);
                        // getLoginUserInfo() can return null when nobody is logged in. In that
                        // case userId is left out of the query string, while longitude, latitude
                        // and shopType=3 are always sent.
                        UserBean user = DataModule.getInstance().getLoginUserInfo();
                        sb.append("longitude=" + StringUtil.StrTrimFloat(DataModule.getInstance().getLongtitude()));
                        sb.append("&latitude=" + StringUtil.StrTrimFloat(DataModule.getInstance().getLatitude()));
                        sb.append("&shopType=3");
                        if (user != null) {
                            sb.append("&userId=" + StringUtil.StrTrimInt(user.getId()));
                        }

                        WebViewActivity.start(mActivity, sb.toString(), "住在马山");
                        break;
                    case "行在马山":
                        skip(GoMaSActivity.class, false);
                        break;
                    case "免费WIFI":
                        String urlwifi = "http://app-server.example/wifi.html";
                        WebViewActivity.start(mActivity, urlwifi, "免费WIFI");

                        break;
                    case "天气查询":
                        String urlTq = "https://app-server.example/api/weathers/index";
                        WebViewActivity.start(mActivity, urlTq, "天气查询");

                        break;
                    case "空气查询":
                        String urlKq = "http://tv-station.example/mashan/kongqi.html?cityid=780";
                        WebViewActivity.start(mActivity, urlKq, "空气查询");
                        break;
                    case "税务查询":
                        String urlSw = "http://55912695.m.weimob.com/weisite/home?pid=55912695&bid=57053622";
                        WebViewActivity.start(mActivity, urlSw, "税务查询");
                        break;
                    case "违章查询":
                        String urlWz = "https://www.nngaj.gov.cn/nngajwap/jtwzcx.aspx";
                        WebViewActivity.start(mActivity, urlWz, "违章查询");
                        break;
                    case "水费查询":
                        String urlSf = "https://www.tensoon.com/mssc/pay/avaiable.html";
                        WebViewActivity.start(mActivity, urlSf, "水费查询");
                        break;
                    case "电费查询":
                        String urlDf = "http://95598.gx.csg.cn/df/jyzdcx.do";
                        WebViewActivity.start(mActivity, urlDf, "电费查询");
                        break;
                    case "电视直播":
                        // All three video tiles open VideoActivity, which is told which section to
                        // show by a "TAG" extra equal to the tile's label.
                        Intent intentdszb = new Intent(mContext, VideoActivity.class);
                        intentdszb.putExtra("TAG", "电视直播");
                        mContext.startActivity(intentdszb);

                        break;
                    case "栏目点播":
                        Intent intentlmdb = new Intent(mContext, VideoActivity.class);
                        intentlmdb.putExtra("TAG", "栏目点播");
                        mContext.startActivity(intentlmdb);

                        break;
                    case "实景直播":
                        Intent intentsjzb = new Intent(mContext, VideoActivity.class);
                        intentsjzb.putExtra("TAG", "实景直播");
                        mContext.startActivity(intentsjzb);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the fragment is destroyed.
        if (dataSourceList != null) {
            dataSourceList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the current on-screen order. The loop reads the first names.length (19)
        // entries, so it needs dataSourceList to hold at least that many. For example, after tile
        // 0 is dragged to index 2, the saved labels begin with the tiles that were at indexes 1, 2
        // and 0.
        ArrayList<String> mLists = new ArrayList<>();
        ArrayList<Integer> mList_imgs = new ArrayList<>();

        for (int i = 0; i < names.length; i++) {
            mLists.add((String) dataSourceList.get(i).get("item_text"));
            mList_imgs.add((Integer) dataSourceList.get(i).get("item_image"));
        }
        // Labels and icon ids are stored as two separate lists. onResume pairs them back together
        // by index, so both lists must be written in the same order.
        PreferencesUtil_Drag.putArray(mLists, mContext);
        PreferencesUtil_Drag.putArray1(mList_imgs, mContext);
    }
}
