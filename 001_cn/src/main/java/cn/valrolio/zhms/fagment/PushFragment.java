/*
 * Lists the push history stored in the default Realm, newest first, and opens a news page or a
 * video page for the tapped entry. Rows come from the static list JpushConstants.liShiList.
 * queryAll refills that list from every stored JpushBean, and LiShiAdapter and the click handler
 * read it by position. Only when the MARK argument equals the fixed label does onCreateView build
 * the adapter and onResume refresh the list. A video entry opens only after a server info request
 * succeeds, and a Handler passes the content flag to the video screen.
 */
package cn.valrolio.zhms.fagment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.video.activity.VideoSurfaceViewActivity;
import cn.valrolio.zhms.bean.CheckH5;
import cn.valrolio.zhms.bean.JpushBean;
import cn.valrolio.zhms.net.JpushConstants;
import cn.valrolio.zms.common.pub.StringUtil;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PushFragment extends Fragment {

    private static final String TAG = "PushFragment";
    private Context mContext;
    /**
     * Opened by queryAll and closed in onDestroy; it stays null if queryAll never ran.
     */
    private Realm mRealm;
    private ListView listView;
    private View loadingView;
    private LiShiAdapter liShiAdapter;
    /**
     * Read from the "MARK" argument and compared with a fixed label both here and in onResume,
     * which decides whether the list is set up and refreshed.
     */
    private String mInfo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent, so any layout params of the root in the XML are not applied
        // by a container.
        View rootView = inflater.inflate(R.layout.lishi_fragment_layout, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mInfo = arguments.getString("MARK");
        }

        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingView = rootView.findViewById(R.id.loadingView);
        // The adapter is created only on this path, and onResume checks the same condition before
        // using it.
        if (mInfo.equals("推送")) {
            initView();
        }
        return rootView;
    }

    /**
     * Rebuilds the shared list from scratch on each call, so an entry deleted from Realm also
     * disappears from the list.
     */
    public void queryAll() {
        mRealm = Realm.getDefaultInstance();
        RealmResults<JpushBean> all = mRealm.where(JpushBean.class).findAll();
        JpushConstants.liShiList.clear();
        // Copies from the last index down to 0, reversing the stored order: results [a, b, c]
        // become list [c, b, a], so the most recently stored item shows at the top.
        for (int i = all.size()-1; i>= 0; i--) {
            JpushConstants.liShiList.add(all.get(i));
        }
    }

    private void initView() {
        liShiAdapter = new LiShiAdapter();
        listView.setAdapter(liShiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A missing video URL counts as empty, so such an entry takes the news branch.
                String videoUrl = StringUtil.StrTrim(JpushConstants.liShiList.get(position).getVideo_url());
                if (videoUrl.isEmpty()) {
                    Intent intent = new Intent(mContext, DetailNewsActivity.class);
                    // Prefixing "" turns the numeric id, comment count and click count into
                    // strings for the String extras.
                    intent.putExtra("ID", "" + JpushConstants.liShiList.get(position).getId());
                    intent.putExtra("TITLE", "" + JpushConstants.liShiList.get(position).getTitle());
                    intent.putExtra("SUBTITLE", "" + JpushConstants.liShiList.get(position).getSubtitle());
                    intent.putExtra("COMMENTS", "" + JpushConstants.liShiList.get(position).getComments());
                    // IMAGEURL takes image_url when it is non-empty, otherwise url when that is
                    // non-empty; if both are empty, the extra is left out.
                    if (StringUtil.isEmpty(JpushConstants.liShiList.get(position).getImage_url())) {
                        if (StringUtil.isNotEmpty(JpushConstants.liShiList.get(position).getUrl())){
                            intent.putExtra("IMAGEURL", "" + JpushConstants.liShiList.get(position).getUrl());
                        }
                    }else {
                        intent.putExtra("IMAGEURL", "" + JpushConstants.liShiList.get(position).getImage_url());
                    }
                    intent.putExtra("Clicks", "" + JpushConstants.liShiList.get(position).getClicks());
                    // In the news branch, the bundle's url is the detail API address for this
                    // item's id, not the push's own url field.
                    intent.putExtra("data", data(position, "https://news-api.example/api/contents/detail?site_id=1&id=" + JpushConstants.liShiList.get(position).getId()));
                    mContext.startActivity(intent);
                } else {
                    // The video branch sends the trimmed video URL and the time extra along with
                    // the news fields, but it waits for the info request below before starting the
                    // activity.
                    Intent intent = new Intent(mContext, VideoSurfaceViewActivity.class);
                    intent.putExtra("VideoUrl", videoUrl);
                    intent.putExtra("ID", "" + JpushConstants.liShiList.get(position).getId());
                    intent.putExtra("TITLE", JpushConstants.liShiList.get(position).getTitle());
                    intent.putExtra("SUBTITLE", "" + JpushConstants.liShiList.get(position).getSubtitle());
                    intent.putExtra("COMMENTS", "" + JpushConstants.liShiList.get(position).getComments());
                    intent.putExtra("Clicks", "" + JpushConstants.liShiList.get(position).getClicks());

                    if (StringUtil.isEmpty(JpushConstants.liShiList.get(position).getImage_url())) {
                        if (StringUtil.isNotEmpty(JpushConstants.liShiList.get(position).getUrl())){
                            intent.putExtra("IMAGEURL", "" + JpushConstants.liShiList.get(position).getUrl());
                        }
                    }else {
                        intent.putExtra("IMAGEURL", "" + JpushConstants.liShiList.get(position).getImage_url());
                    }
                    intent.putExtra("Clicks", "" + JpushConstants.liShiList.get(position).getClicks());
                    intent.putExtra("Time", "" + JpushConstants.liShiList.get(position).getTime());
                    intent.putExtra("data", data(position, videoUrl));
                    intent.putExtra("Clicks", "" + JpushConstants.liShiList.get(position).getClicks());
                    // Opens the video page once the content check below has answered
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // arg1 carries the result of the content check: 1 sets CONTENT to "1",
                            // and 0 sets it to an empty string.
                            switch (msg.arg1) {
                                case 0:
                                    intent.putExtra("CONTENT", "");
                                    mContext.startActivity(intent);
                                    break;

                                case 1:
                                    intent.putExtra("CONTENT", "1");
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }
                    };
                    // Asks the server for this item's info by id; the reply decides only the
                    // CONTENT extra.
                    String url = "http://news-api.example/api/contents/info?id=" + JpushConstants.liShiList.get(position).getId();
                    RequestParams requestParams = new RequestParams(url);
                    x.http().get(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            CheckH5 checkH5 = gson.fromJson(result, CheckH5.class);
                            // A message is posted only when the parsed status is 200; for any
                            // other status, or on error or cancel, nothing is posted and the tap
                            // opens no screen.
                            if (checkH5.getStatus_code() == 200) {
                                Message message = handler.obtainMessage();
                                // Content counts as present only when it is both non-null and
                                // non-empty, so "" is treated the same as null.
                                if (checkH5.getData().getContent() != null && !"".equals(checkH5.getData().getContent())) {
                                    message.arg1 = 1;
                                } else {
                                    message.arg1 = 0;
                                }
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });

                }
            }
        });

    }


    /**
     * The "data" bundle that the detail and video screens read.
     */
    private Bundle data(int position, String url) {
        // Looks up the bean by list position, so this must be called while liShiList still holds
        // the same entries as when the row was tapped.
        JpushBean bean = JpushConstants.liShiList.get(position);
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", bean.getTitle());
        data.putString("img_url", bean.getImage_url());
        data.putInt("id", bean.getId());
        // content_type is fixed at 1 for both news and video entries; img_url is copied as stored,
        // even when it is empty.
        data.putInt("content_type", 1);
        data.putInt("comments", bean.getComments());
        return data;
    }

    private class LiShiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the shared list each time, so the list must be refilled
            // before notifyDataSetChanged for new rows to appear.
            return JpushConstants.liShiList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; callers here read liShiList directly
            // instead of calling getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in the tag, so the two findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lishi_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTitle.setText(JpushConstants.liShiList.get(position).getTitle());

            viewHolder.mTime.setText(JpushConstants.liShiList.get(position).getTime());
            return convertView;
        }

        private class ViewHolder {
            TextView mTitle, mTime;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, so pushes stored while the screen was away show up when it
        // returns.
        if (mInfo.equals("推送")) {
            queryAll();
            // The adapter is notified only when the refilled list holds at least one entry.
            if (JpushConstants.liShiList.size() != 0) {
                liShiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where queryAll was never called because MARK did not
        // match the label.
        if (mRealm != null) {
            mRealm.close();
        }
    }
}
