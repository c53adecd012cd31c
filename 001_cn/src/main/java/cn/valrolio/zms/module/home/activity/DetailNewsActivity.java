/*
 * Shows one news item: the article loads in a WebView that sits as the header of a ListView, and
 * the item's comments page in below it. The launching intent's "data" bundle fills the fields in
 * initTitle, which must run before initView and initData read them. Comment pages and posted
 * comments go through RequestAPIUtil and return to onSuccessCallBack or onFailureCallBack, told
 * apart by the tag suffix 1000, 1003 or Action.ADD_SHOU. Favorite checks and toggles go through
 * WAPI with their own callbacks, all keeping issc and the favorite icon in step. Sharing uses
 * OnekeyShare, with a local fallback image rewritten on every resume.
 */
package cn.valrolio.zms.module.home.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.interfaces.OnClickCallBackListener;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.constant.Action;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.DialogUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.MyWebView;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.CommentAdapter;
import cn.valrolio.zms.module.home.bean.CheckToken;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.home.response.CommentResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three PullToRefreshView listeners so that pull-down, pull-up and reaching the
 * list bottom all drive the comment paging in requestWorkDiary.
 */
public class DetailNewsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private MyWebView webView;
    private ListView listView;
    private CommentAdapter adapter;
    /**
     * Handed to the adapter once in initView and only cleared or appended in place, never
     * replaced, so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<CommentBean> dataList = new ArrayList<CommentBean>();
    private PullToRefreshView refresh_layout;
    /**
     * Next comment page to request, 1-based; it is reset to 1 for a full reload and advanced by
     * one only after a page returns at least one comment.
     */
    private int pageNum = 1;
    private String url = "";
    private String img_url = "";
    /**
     * Picks which actions show: "2" reveals the header's suggestion button, and "3" hides the
     * favorite button (and, for content_type 3, the comment count).
     */
    private String sortType = "";
    private String title = "";
    private int content_type;
    private int comments;
    private String tag = " ";
    private TextView tv_ping, tv_num, editText, tv_shouc, tv_share, tv_pi, tv_tjyj;
    View web;
    /**
     * Content id sent with every comment and favorite request; it is 0 when the intent carries
     * none.
     */
    private int id;
    private LinearLayout bottom;
    /**
     * True means the item is favorited. It starts false, as the icon does, so before checkShou
     * answers (or after a login from this screen) a tap on the favorite button calls addShou.
     */
    private boolean issc = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        bottom = (LinearLayout) findViewById(R.id.bottomm);
        initTitle();
        initView();
        initData();
        setListener();
    }

    /**
     * Set by onPause once the WebView was paused, so onResume resumes it only after a matching
     * pause.
     */
    private boolean isOnPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Rewrites the share fallback image and sets imagePath before the share button can be
        // used.
        onSave();
        try {
            if (isOnPause) {
                if (webView != null) {
                    // Called through reflection; if the call throws, the flag stays set and the
                    // next onResume tries again.
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                }
                isOnPause = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tears the WebView down: it stops loading, drops child views, removes session cookies,
        // history and cache, and points the view at about:blank before both references are
        // cleared.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearView();
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView = null;
            web = null;
        }
        isOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // The page is reloaded before the WebView is paused, and the flag is set only when
                // both calls succeed.
                webView.reload();
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitle() {
        // Without a "data" bundle the fields keep their defaults: empty url and sortType, id 0 and
        // comments 0. "tag" has no default, so it becomes null when the bundle lacks it.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            url = bundle.getString("url", "");
            img_url = bundle.getString("img_url", "");
            sortType = bundle.getString("sortType", "");
            title = bundle.getString("title", "");
            tag = bundle.getString("tag");
            id = bundle.getInt("id", 0);
            content_type = bundle.getInt("content_type");
            comments = bundle.getInt("comments", 0);
        }
        setTitle("");
        setTitleLeft();
        setTitle(title);
    }


    @Override
    public void initView() {
        tv_ping = (TextView) findViewById(R.id.tv_ping);
        tv_num = (TextView) findViewById(R.id.tv_num);
        editText = (TextView) findViewById(R.id.editText);
        tv_shouc = (TextView) findViewById(R.id.tv_shouc);
        tv_share = (TextView) findViewById(R.id.tv_share);
        // The header layout is inflated without a parent and attached to the list later, so the
        // suggestion button and the WebView are looked up in it, not in the activity layout.
        web = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_webview, null);
        tv_pi = (TextView) web.findViewById(R.id.tv_pi);
        tv_tjyj = (TextView) web.findViewById(R.id.tv_tjyj);
        // Relies on initTitle having run; sortType is never null here because it defaults to an
        // empty string.
        if (sortType.equals("2")) {
            tv_tjyj.setVisibility(View.VISIBLE);
            tv_tjyj.setOnClickListener(this);
        }
        if (sortType.equals("3")) {
            tv_shouc.setVisibility(View.GONE);
            if (content_type == 3) {
                tv_num.setVisibility(View.GONE);
            }
        }
        webView = (MyWebView) web.findViewById(R.id.webView);
        listView = (ListView) findViewById(R.id.listView);
        // The client is installed before initData calls loadUrl, so the first page load already
        // goes through it.
        initWebView();
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        adapter = new CommentAdapter(this);
        // The header is added before setAdapter, which older platform versions require for
        // ListView header views.
        listView.addHeaderView(web);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void initData() {
        // Shows the count passed in by the caller, not one fetched from the server.
        tv_num.setText(comments + "");
        webView.getSettings();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        // Mixed content mode exists only from API 21; with it, the page may load plain HTTP
        // resources even when the page itself is HTTPS.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(url);
        // The finish callback is given an empty body, so nothing reacts to it here.
        webView.setDf(new MyWebView.PlayFinish() {
            @Override
            public void After() {
            }
        });
        // Favorite state is queried only when someone is logged in; otherwise issc keeps its
        // initial false.
        if (DataModule.getInstance().getLoginUserInfo()!=null) {
            checkShou(id);
        }
    }

    @Override
    public void setListener() {
        tv_ping.setOnClickListener(this);
        tv_shouc.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        editText.setOnClickListener(this);
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Every link tap is sent to an external ACTION_VIEW activity (nothing happens when no app
        // takes it). Returning true keeps the article in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after onDestroy has set webView to null, hence the check.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding with it.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the switch then covers this screen's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.editText://评论
                // creatCommon posts whatever text the dialog hands back under "content".
                DialogUtil.EditextDialog(this, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle data) {
                        String str = data.getString("content");
                        creatCommon(str);
                    }
                }, 1);
                break;
            case R.id.tv_ping:
                // Opens the full comment list for this item, keyed by id and content_type.
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putInt("content_type",content_type);
                skip(CommonListActivity.class, bundle, false);
                break;
            case R.id.tv_shouc:
                // Logged-out users go to login with index 1. Otherwise issc chooses between
                // removing and adding, and that request's callback then sets issc from the server
                // reply.
                if (DataModule.getInstance().getLoginUserInfo() == null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("index", 1);
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("data", bundle1);
                    startActivity(intent);
                } else {
                    if (issc) {
                        deShou(id);
                    } else {
                        addShou(id);
                    }
                }
                break;
            case R.id.tv_share:
                setShareMessage();
                break;
            case R.id.tv_tjyj:
                if (DataModule.getInstance().getLoginUserInfo() == null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("index", 1);
                    skip(LoginActivity.class, bundle1, false);
                } else {
                    // The id travels as the string extra "ID", unlike the int used for the comment
                    // list.
                    Intent intent = new Intent(this, TiJYJActivity.class);
                    intent.putExtra("ID", id + "");
                    startActivity(intent);
                }
                break;
        }
    }

    //分享
    private String imagePath;

    /**
     * Decodes the bundled share_default image and writes it as a JPEG at quality 10 to a fixed
     * file in a folder on external storage, replacing the previous copy. imagePath is set to that
     * file's path whatever the outcome of the write.
     */
    private void onSave() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.share_default);

        File appDir = new File(Environment.getExternalStorageDirectory(), "xxx");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "xxx" + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imagePath = file.getAbsolutePath();
    }

    /**
     * Builds a one-key share of the article. Title and url fill the title, text, link and site
     * fields. The image is the remote img_url when one was passed, otherwise the local file
     * written by onSave.
     */
    public void setShareMessage() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(title);
        if (img_url != null && !"".equals(img_url)) {
            oks.setImageUrl(img_url);
        } else {
            oks.setImagePath(imagePath);
        }
        oks.setUrl(url);
        oks.setComment(url);
        oks.setSite("在马山");
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Routes replies from RequestAPIUtil by the suffix of their tag.
     */
    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(1000))) {
            // Page 1 replaces the list and later pages append. For example, if the first page
            // returns 10 comments, the list holds 10 and pageNum becomes 2, so the next footer
            // pull asks for page 2 and appends to it.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            CommentResponseBean bean = (CommentResponseBean) t;
            List<CommentBean> recordList = bean.getData();
            // An empty or missing page marks the end: auto-refresh is switched off and pageNum is
            // not advanced, so a later footer pull asks for the same page again.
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
        } else if (tag.endsWith(String.valueOf(1003))) {
            BaseRespone baseRespone = (BaseRespone) t;
            if (baseRespone.getStatus_code() == 200) {
                ToastUtil.showToast("评论成功");
                // After a posted comment, the list reloads from page 1 so the new comment shows.
                pageNum = 1;
                requestWorkDiary(true, pageNum);
            }
        } else if (tag.endsWith(String.valueOf(Action.ADD_SHOU))) {
            // Only a success toast is shown for status 200; issc and the icon are not changed on
            // this path.
            BaseRespone baseRespone = (BaseRespone) t;
            if (baseRespone.getStatus_code() == 200) {
                ToastUtil.showToast("收藏成功");
            }
        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        // A failed comment page stops both spinners, whichever pull started it.
        if (tag.endsWith(String.valueOf(1000))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
        // This exact server message sends the user to login, whatever request failed.
        if (failureMsg.equals("无效的token,请重新登录")) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("index", 1);
            skip(LoginActivity.class, bundle1, false);
        }
    }

    private void requestWorkDiary(boolean isLoading, int pageNo) {
        // Builds the comment-list GET with 10 comments per page; for id 57 and page 2, the query
        // is ?content_id=57&page_size=10&page=2. The reply returns with tag 1000.
        String url_pl = "https://news-app.example/api/comments/list"
                + "?content_id=" + id
                + "&page_size=" + 10
                + "&page=" + pageNo;
        RequestAPIUtil.requestAPI(this, url_pl, CommentResponseBean.class, true, 1000);
    }

    //评论
    private void creatCommon(String str) {
        // The text is encoded with Uri.encode so that spaces and non-ASCII characters survive in
        // the query, and the login token is sent in the query string too. A reply with tag 1003
        // then reloads the comments.
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            String url = "https://news-app.example/api/comments/create"
                    + "?content_id=" + id
                    + "&content_type=" + content_type
                    + "&content=" + Uri.encode(str)
                    + "&token=" + DataModule.getInstance().getLoginUserInfo().getToken();
            RequestAPIUtil.requestAPI(this, url, BaseRespone.class, true, 1003);
        } else {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("index", 1);
            skip(LoginActivity.class, bundle1, false);
        }
    }

    //添加收藏
    private void addShou() {
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            String url = "https://news-app.example/api/favorites/create"
                    + "?content_id=" + id
                    + "&token=" + DataModule.getInstance().getLoginUserInfo().getToken();
            RequestAPIUtil.requestAPI(this, url, BaseRespone.class, true, Action.ADD_SHOU);
        } else {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("index", 1);
            skip(LoginActivity.class, bundle1, false);
        }
    }


    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        // Reaching the bottom of the list loads the next page, the same as a footer pull.
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns back on the auto-refresh that an empty page switched off, then restarts from page
        // 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 200 for request 200 reloads the comments from page 1.
        if (requestCode == 200 && resultCode == 200) {
            if (!refresh_layout.isCanAutoRefresh()) {
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false, pageNum);
        }
    }

    /**
     * Asks whether this item is a favorite. Status 200 means yes and sets the filled icon; any
     * other code means no. A reply that parses to null leaves issc and the icon unchanged.
     * initData calls it only when someone is logged in, since it reads the user's token.
     */
    private void checkShou(int id) {//检测是否收藏
        String url_pl = "https://news-app.example/api/favorites/exist"
                + "?content_id=" + id
                + "&token=" + DataModule.getInstance().getLoginUserInfo().getToken();
        WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult resultData, Object object) {
                CheckToken checkentity = new Gson().fromJson(resultData.getResponseString(), CheckToken.class);
                if (checkentity != null) {
                    if (checkentity.getStatus_code() == 200) {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_shoutrue);
                        tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        issc = true;
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_shou);
                        tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        issc = false;
                    }
                }
            }
        });
    }

    /**
     * Adds the favorite. On status 200 the icon fills and issc becomes true; any other code shows
     * the item as not favorited. The server's message is toasted in both cases. onClick reaches it
     * only for a logged-in user.
     */
    private void addShou(int id) {//添加收藏
        String url_pl = "https://news-app.example/api/favorites/create"
                + "?content_id=" + id
                + "&token=" + DataModule.getInstance().getLoginUserInfo().getToken();
        WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult resultData, Object object) {
                CheckToken checkentity = new Gson().fromJson(resultData.getResponseString(), CheckToken.class);
                if (checkentity != null) {
                    if (checkentity.getStatus_code() == 200) {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_shoutrue);
                        tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        issc = true;
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_shou);
                        tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        issc = false;
                    }
                    ToastUtil.showToast(checkentity.getMessage());
                }
            }
        });
    }

    /**
     * Removes the favorite as the mirror of addShou. Status 200 clears the icon and issc; any
     * other code keeps the item marked as favorited. The server's message is toasted in both
     * cases.
     */
    private void deShou(int id) {//取消收藏
        String url_pl = "https://news-app.example/api/favorites/delete"
                + "?content_id=" + id
                + "&token=" + DataModule.getInstance().getLoginUserInfo().getToken();
        WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult resultData, Object object) {
                CheckToken checkentity = new Gson().fromJson(resultData.getResponseString(), CheckToken.class);
                if (checkentity != null) {
                    if (checkentity.getStatus_code() == 200) {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_shou);
                        tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        issc = false;
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.img_shoutrue);
                        tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        issc = true;
                    }
                    ToastUtil.showToast(checkentity.getMessage());
                }
            }
        });
    }
}
