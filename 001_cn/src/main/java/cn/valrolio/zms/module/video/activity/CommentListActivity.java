/*
 * Shows a paged list of comments for one content item and lets a logged-in user post a new one.
 * loadDataList fetches pages through WAPI; its callback fills _dataList and records _page and
 * _lastLoadedNum, and loadingDone then refreshes the adapter and the footer. Pull-to-refresh
 * reloads page 1, and scrolling to the GetMoreCell footer requests _page + 1. A collapsed comment
 * bar swaps to an input bar for typing. A successful post is prepended to the list locally rather
 * than reloaded. initView must run before the first load, because loading drives _refreshLayout.
 */
package cn.valrolio.zms.module.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.constant.Action2;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.swip.MySwipeRefreshLayout;
import cn.valrolio.zms.component.GetMoreCell;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.video.bean.MessageBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private ArrayList<MessageBean> _dataList = new ArrayList<MessageBean>();

    private ListView _listView;
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    private GetMoreCell _moreCell;
    /**
     * Number of the last page loaded successfully. Infinite scroll asks for this plus one.
     */
    private int _page = 0;

    private int _content_id;
    private String _content_type;

    private LinearLayout _inputBar;
    private RelativeLayout _commentBar;
    private EditText _commentEditText;
    private EditText _inputEditText;

    /**
     * Local copy of the comment being posted, built before the request so the callback can insert
     * it on success.
     */
    private MessageBean _newMessageBean = null;

    private boolean _firstLoading = true;
    /**
     * Size of the most recent page. loadingDone uses it to decide whether more pages may exist.
     */
    private int _lastLoadedNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        // A missing extra gives content_id 0, which is still sent in both request strings.
        _content_id = getIntent().getIntExtra("content_id",0);
        _content_type = getIntent().getStringExtra("content_type");

        setTitle("评论");

        enableReturnButton();
        initView();
        // The first load asks for page 1 and shows the refresh spinner.
        loadDataList(1, true);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initData() {

    }

    private void initCommentBar() {
        _inputBar = (LinearLayout) findViewById(R.id.inputbar);
        _commentBar = (RelativeLayout) findViewById(R.id.commentbar);
        _inputBar.setVisibility(View.GONE);
        _commentEditText = (EditText) findViewById(R.id.commentEditText);
        _inputEditText = (EditText) findViewById(R.id.inputEditText);

        // Tapping the collapsed bar hides it, shows the real input bar and opens the keyboard on
        // its text field.
        _commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _inputBar.setVisibility(View.VISIBLE);
                _commentBar.setVisibility(View.GONE);
                _inputBar.requestFocus();
                showKeyboard(_inputEditText);
            }
        });

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on_btn_submit();
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        // Cancel restores the collapsed bar but keeps the typed text in _inputEditText.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                _inputBar.setVisibility(View.GONE);
                _commentBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void on_btn_submit() {
        String content = _inputEditText.getText().toString();

        // An empty input stops here with a toast. Whitespace-only text passes this check.
        if (content.length() < 1) {
            ToastUtil.showToast("请输入评论内容！");
            return;
        }

        // Posting needs a login. Otherwise the login screen opens and nothing is sent.
        if (!DataModule.getInstance().isLogined()) {
            ToastUtil.showToast("请先登录！");

            {
                Intent intent = new Intent(CommentListActivity.this,LoginActivity.class);
                startActivity(intent);
            }
            return;
        }

        UserBean userBean = DataModule.getInstance().getLoginUserInfo();

        hideKeyboard();

        String url = null;
        if (userBean != null) {
            url = userBean.getAvatar_url();
        }

        String params;
        try{
            String writer;
            if (userBean != null){
                writer = URLEncoder.encode(userBean.getNick_name(), "UTF-8");
                url = userBean.getId() + "";
            }

            // Only the comment text is URL-encoded. content_type is inserted exactly as it came
            // from the intent.
            params = String.format("content_id=%d&content_type=%s&content=%s", _content_id, _content_type,
                    URLEncoder.encode(content, "UTF-8"));
        }catch (Exception e){
            ToastUtil.showToast("提交失败！");
            return;
        }

        // The displayed entry uses the local user's avatar, nickname and the device's current
        // time, not values returned by the server.
        _newMessageBean = new MessageBean();
        _newMessageBean.setAvatar_url(userBean.getAvatar_url());
        _newMessageBean.setNick_name(userBean.getNick_name());
        _newMessageBean.setContent(content);
        _newMessageBean.setTime(MyUtil.getCurrentDateTime());

        showLoading("提交中...");
        WAPI.makeHttpRequest(Action2.ADD_COMMENT, params, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object tag) {
                stopLoading();
                if (result.getError() == RetError.NONE) {
                    _inputEditText.setText("");
                    // Inserting at index 0 puts the new comment at the top without refetching. A
                    // later refresh replaces it with the server's list.
                    _dataList.add(0, _newMessageBean);
                    _adapter.notifyDataSetChanged();
                    _inputBar.setVisibility(View.GONE);
                    _commentBar.setVisibility(View.VISIBLE);
                }
                // The server's message is shown whether or not the post succeeded.
                ToastUtil.showToast(result.getErrorMessage());
            }
        });
    }

    private void loadDataList(int page, boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }
        // The requested page travels as the request tag, so the callback knows which page this
        // response answers.
        HashMap<String, Integer> ext = new HashMap<String, Integer>();
        ext.put("page", page);

        String params = String.format("page=%d&content_id=%d&content_type=%s", page, _content_id, _content_type);

        WAPI.makeHttpRequest(Action2.COMMENT_LIST, params, ext, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {

                if (result.getError() == RetError.NONE) {
                    // The page number is read back from the tag. The outer page parameter is not
                    // used inside the callback.
                    int page = (Integer) ((HashMap) data).get("page");
                    List<MessageBean> list = WAPI.loadDataList(result, MessageBean[].class);
                    if (list == null) {
                        // An unparsable body is handled as an API_INTERFACE error by calling this
                        // callback again. That second call takes the error branch, which stops the
                        // spinner and shows a toast.
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
                    } else {
                        // Page 1 replaces the list, which is how pull-to-refresh and the first
                        // load discard stale rows. Later pages append.
                        if (page == 1) {
                            _dataList.clear();
                        }
                        _dataList.addAll(list);
                        _page = page;
                        _lastLoadedNum = list.size();
                        loadingDone();
                    }

                } else {
                    _refreshLayout.stopRefreshing();
                    ToastUtil.showToast(result.getErrorMessage());
                }
            }
        });

    }

    private void loadingDone() {
        _adapter.notifyDataSetChanged();
        // A page with fewer than 20 rows is taken as the last one. For example, 15 rows sets
        // hasMore to false, while exactly 20 keeps the footer asking for more.
        if (_lastLoadedNum == 0 || _lastLoadedNum < 20) {
            _moreCell.setHasMore(false);
        } else {
            _moreCell.setHasMore(true);
        }
        _refreshLayout.stopRefreshing();

        // _firstLoading only switches from true to false here after the first successful load.
        if (_firstLoading) {
            _firstLoading = false;
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        // The refresh layout is looked up first because loadDataList, called from onCreate right
        // after initView, calls its startRefreshing.
        _refreshLayout = (MySwipeRefreshLayout) this.findViewById(R.id.refreshLayout);

        _refreshLayout.setOnRefreshListener(this);
        _moreCell = new GetMoreCell();
        _moreCell.createView(this);

        _listView = (ListView) this.findViewById(R.id.listView);
        _listView.setOnScrollListener(this);
        _listView.setOnItemClickListener(this);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        _listView.addFooterView(_moreCell.getView());

        _adapter = new DataAdapter();
        _listView.setAdapter(_adapter);

        _listView = (ListView) this.findViewById(R.id.listView);

        initCommentBar();

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when the footer is on screen, more pages are expected, and
        // neither a footer load nor a pull refresh is running. Setting the loading flag stops the
        // many scroll events that follow from firing duplicate requests.
        if (_moreCell.isMoreCellDisplayed(_listView, _dataList.size()) && _moreCell.hasMore() &&
                !_moreCell.isLoading() && !_refreshLayout.isRefreshing()) {
            _moreCell.setLoading(true);
            loadDataList(_page + 1, false);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 without calling startRefreshing, since the swipe gesture already shows
        // the spinner.
        loadDataList(1, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Reads _dataList directly, so callers must call notifyDataSetChanged after changing that
     * list. getItem and getItemId return fixed values and are not used for lookups here.
     */
    public class DataAdapter extends BaseAdapter {
        Context _ctx = CommentListActivity.this;

        @Override
        public int getCount() {
            return _dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private void initCell(LinearLayout cell_layout) {
            ViewHolder vh = new ViewHolder();
            vh.tv_user = (TextView) cell_layout.findViewById(R.id.userTextView);
            vh.tv_time = (TextView) cell_layout.findViewById(R.id.timeTextView);
            vh.tv_content = (TextView) cell_layout.findViewById(R.id.contentTextView);
            vh.layout_reply = (LinearLayout) cell_layout.findViewById(R.id.replyLayout);
            vh.tv_reply_content = (TextView) cell_layout.findViewById(R.id.replyTextView);
            vh.headImageView = (ImageView) cell_layout.findViewById(R.id.headImgView);

            cell_layout.setTag(vh);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            LinearLayout ll_root;
            if (convertView == null) {
                // A new cell is inflated and its ViewHolder attached as the tag only once.
                // Recycled cells reuse that tag.
                ll_root = (LinearLayout) LayoutInflater.from(_ctx).inflate(R.layout.layout_comment_cell, viewGroup, false);
                initCell(ll_root);
            } else {
                ll_root = (LinearLayout) convertView;
            }

            final ViewHolder vh = (ViewHolder) ll_root.getTag();

            MessageBean bean = _dataList.get(position);

            String nickname;

            nickname = bean.getNick_name();
            // The nickname passes through MyUtil.getStarMobileNumber before it is displayed.
            nickname = MyUtil.getStarMobileNumber(nickname);

            // A remote avatar is loaded only for an http URL. Its corner radius is half of 50 dp,
            // so it is drawn as a circle; for example, at density 2 the width is 100 px and the
            // radius 50 px. Anything else gets the default head.
            if (bean.getAvatar_url() != null && MyUtil.isHttpUrl(bean.getAvatar_url())) {
                int w = MyUtil.dip2px(_ctx, 50);
                ImageLoaderUtil.displayRoundedCorner(bean.getAvatar_url(), vh.headImageView, w / 2, R.drawable.default_head_man);
            } else {
                vh.headImageView.setImageResource(R.drawable.default_head_man);
            }

            vh.tv_user.setText(nickname);
            vh.tv_time.setText(bean.getTime());
            vh.tv_content.setText(bean.getContent());

            // The reply area is always hidden, so tv_reply_content is never filled.
            vh.layout_reply.setVisibility(View.GONE);

            return ll_root;
        }

        private class ViewHolder {
            public TextView tv_user;
            public TextView tv_time;
            public TextView tv_content;
            public ImageView headImageView;
            public LinearLayout layout_reply;
            public TextView tv_reply_content;
            public TextView tv_updatetime;
        }


    }
}
