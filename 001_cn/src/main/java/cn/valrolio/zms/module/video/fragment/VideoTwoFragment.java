/*
 * Shows the comments for one content item as a paged list and lets the user post a new comment.
 * The item id comes from the fragment arguments. List pages are requested with tag 1000 and posts
 * with tag 1003, and both replies come back through onSuccessCallBack or onFailureCallBack,
 * matched by how the tag ends. pageNum and dataList are shared by every refresh path: header
 * refresh and a returned activity result reset to page 1, footer and scroll-bottom refresh fetch
 * pageNum, and a successful post reloads page 1. A missing login or one specific failure message
 * sends the user to LoginActivity.
 */
package cn.valrolio.zms.module.video.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.CommentAdapter;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.home.response.CommentResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论界面
 */
public class VideoTwoFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {


    private View view;
    private EditText editText;
    private ImageView tv_send;
    private ListView listView;
    private CommentAdapter adapter;
    private PullToRefreshView refresh_layout;
    /**
     * Backs the adapter; each change here is followed by notifyDataSetChanged so the list redraws.
     */
    private List<CommentBean> dataList = new ArrayList<CommentBean>();
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so an
     * empty reply leaves it in place for a retry.
     */
    private int pageNum = 1;
    /**
     * Content id from the fragment arguments; it stays null when no non-empty arguments bundle was
     * supplied, and is put into both request URLs.
     */
    private String id;
    private RelativeLayout default_relative;
    private TextView de_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in the view field because initView looks up every child through it.
        view = inflater.inflate(R.layout.fragment_video_two, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setListener, which attaches listeners to the views it finds,
        // and initData must run before any request reads id.
        initTitle();
        initView();
        initData();
        setListener();
    }


    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

        editText = (EditText) view.findViewById(R.id.editText);
        tv_send = (ImageView) view.findViewById(R.id.tv_send);

        listView = (ListView) view.findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) view
                .findViewById(R.id.refresh_layout);

        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        adapter = new CommentAdapter(mActivity);
        listView.setAdapter(adapter);
        // The adapter is handed dataList once; later code changes dataList and then calls
        // notifyDataSetChanged rather than setting data again.
        adapter.setData(dataList);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (!bundle.isEmpty()) {
                // Only a non-empty bundle is read, and the trimmed id is reused by every list and
                // create request.
                id = StringUtil.StrTrim(bundle.getString("id"));
            }
        }
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);

        // Taps on the send button are handled in onClick below.
        tv_send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send:

                String comment = editText.getText().toString();
                // Only an empty string is rejected here; text made only of spaces still goes to
                // creatCommon.
                if (comment.length() > 0) {
                    creatCommon(comment);
                } else {
                    ToastUtil.showToast("请输入评论内容");
                }

                break;


        }

    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Replies are told apart by how the tag ends: 1000 for a list page, 1003 for a new
        // comment.
        if (tag.endsWith(String
                .valueOf(1000))) {

            // A page-1 reply replaces the rows instead of appending to them, which keeps header
            // refresh and a fresh post from duplicating rows.
            if (pageNum == 1) {
                dataList.clear();
            }

            // Only the refresh gesture that is running is closed.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            CommentResponseBean responseBean = (CommentResponseBean) t;
            List<CommentBean> recordList = responseBean.getData();
            // An empty page turns off auto refresh, so scrolling to the bottom stops requesting
            // until onHeaderRefresh or onActivityResult turns it back on. Example: 25 comments at
            // 10 per page load pages 1 to 3 and pageNum ends at 4; page 4 comes back empty and
            // pageNum stays 4.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            }

            // The empty view replaces the list whenever no rows are held, including after page 1
            // comes back empty.
            if (dataList != null && !dataList.isEmpty()) {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText("暂无数据");
            }

        } else if (tag.endsWith(String
                .valueOf(1003))) {
            BaseRespone resp = (BaseRespone) t;
            // Only status 200 counts as posted; the list then reloads from page 1 so the new
            // comment shows, and the input is cleared.
            if (resp.getStatus_code() == 200) {
                ToastUtil.showToast("评论成功");
                pageNum = 1;
                requestWorkDiary(true, pageNum);
                editText.setText("");
            }
        }

    }


    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        if (tag.endsWith(String
                .valueOf(1000))) {
            // Both refresh indicators are closed on a failed list request, since which one was
            // running is not checked here.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
        // This message check runs for any tag, so a failed list request or a failed post can both
        // lead to the login screen, opened with index 1.
        if (failureMsg.equals("无效的token,请重新登录")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
        }

    }

    /**
     * Requests one page of ten comments for id; the result arrives in onSuccessCallBack under tag
     * 1000.
     */
    private void requestWorkDiary(boolean showLoading, int page) {
        RequestAPIUtil.requestAPI(this, mActivity,
                "https://comments.example/api/comments/list?content_id=" + id + "&page_size=10&page=" + page,
                CommentResponseBean.class, true,
                1000);
    }

    private void creatCommon(String comment) {
        // Posting needs a logged-in user, whose token goes with the request; the comment text is
        // URI-encoded so its characters survive inside the query string.
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            RequestAPIUtil.requestAPI(this, mActivity,
                    "https://comments.example/api/comments/create?content_id=" + id + "&content=" + Uri.encode(comment) + "&token="
                            + DataModule.getInstance().getLoginUserInfo().getToken(),
                    BaseRespone.class, true,
                    1003);
        } else {
            // Without a login the user is sent to LoginActivity with index 1, the same way as in
            // onFailureCallBack.
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
        }
    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {

        // Loads the page after the last one received, because pageNum already points there.
        requestWorkDiary(false, pageNum);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        requestWorkDiary(false, pageNum);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        // A manual pull-down turns back on the auto refresh that an empty page switched off, then
        // starts again from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result where both codes are 200 reloads the list from page 1, the same way as a header
        // refresh.
        if (requestCode == 200 && resultCode == 200) {
            if (!refresh_layout.isCanAutoRefresh()) {
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false, pageNum);
        }

    }
}
