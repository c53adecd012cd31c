/*
 * Shows web content in a WebView screen with a bottom comment bar for favoriting, commenting and
 * opening the comment list. onCreate builds the views through initUI, applies the intent extras,
 * and then loads the content in one of three ways: as a URL, as HTML fetched from a URL, or as a
 * JSON list whose first item fills the vod.html asset template. Links tapped inside the page are
 * pushed onto _urlList and popped on back navigation. The WebChromeClient renames the newest entry
 * and swaps the page for a fullscreen view during video playback. After each page finishes, a
 * script hands the page HTML to the local_obj bridge, which rebuilds _pictureList. The favorite
 * state lives in the like button's tag, 0 or 1, which server responses update.
 */
package cn.valrolio.zms.module.pub.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.constant.Action2;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.bean.NNTVVideoBean;
import cn.valrolio.zms.module.pub.bean.PictureBean;
import cn.valrolio.zms.module.pub.util.FileUtils;
import cn.valrolio.zms.module.pub.util.SharedUtils;
import cn.valrolio.zms.module.video.activity.CommentListActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the comment bar's image buttons, because initCommentBar
 * passes this to setOnClickListener; onClick dispatches on the view id.
 */
public class WebViewActivity extends BaseActivity {
	/**
	 * Every extra is read with getStringExtra, so numeric values such as comment_num and
	 * content_id must be put as strings or they read as null.
	 */
	public static final String WEBVIEW_PARAM_KEY_SOURCE = "source";
	public static final String WEBVIEW_PARAM_KEY_CONTENT = "content";
	public static final String WEBVIEW_PARAM_KEY_TITLE = "title";
	public static final String WEBVIEW_PARAM_KEY_CONTENT_TITLE = "content_title";
	public static final String WEBVIEW_PARAM_KEY_CONTENT_LOGO = "content_logo";
	public static final String WEBVIEW_PARAM_KEY_CONTENT_DESC = "content_desc";
	public static final String WEBVIEW_PARAM_KEY_COMMENT_NUM = "comment_num";
	public static final String WEBVIEW_PARAM_KEY_SHARE_URL = "share_url";
	/**
	 * Share and favorite are hidden only by the value "false", in any case; the comment bar is
	 * hidden unless the value is "true".
	 */
	public static final String WEBVIEW_PARAM_KEY_SHOW_SHARE = "share";  //show or hide share button
	public static final String WEBVIEW_PARAM_KEY_SHOW_FAVORITE = "favorite"; //show or hide favorite button
	public static final String WEBVIEW_PARAM_KEY_SHOW_COMMENT = "comment"; //show or hide comment button
	public static final String WEBVIEW_PARAM_KEY_CONTENT_TYPE = "content_type"; //used by favorite and comment requests.
	public static final String WEBVIEW_PARAM_KEY_CONTENT_ID = "content_id"; //used by favorite and comment requests.

	/**
	 * onCreate treats "local", "remote" and any unknown value alike, passing the content straight
	 * to loadUrl.
	 */
	public static final String WEBVIEW_CONTENT_SOURCE_REMOTE = "remote";  //url is internet's url address.
	public static final String WEBVIEW_CONTENT_SOURCE_LOCAL_FILE = "local";  //url is local html file.
	public static final String WEBVIEW_CONTENT_SOURCE_REMOTE_JSON = "json";  //url is a remote json file.
	public static final String WEBVIEW_CONTENT_SOURCE_LOCAL_CONTENT = "html"; //url is html's content.

	/**
	 * Never reassigned, so the title bar's left button exits at once instead of stepping back
	 * through the WebView history.
	 */
	private boolean _directExitModel = true;  //直接退出: 直接退出;  内部页面跳转: 先返回内部页面，最后退出.
	private String _contentSource = WEBVIEW_CONTENT_SOURCE_REMOTE;
	private WebView _webView;
	private String _url, _title;
	private String _photoTitle;
	private TextView _badgeTextView;
	private ImageView _btn_like, _btn_share;
	private RelativeLayout _commentBar;
	private LinearLayout _inputBar;
	private EditText _commentEditText;
	private EditText _inputEditText;
	private String _content_type = "";
	/**
	 * Stays 0 when no content_id extra is given, and is then sent to the server as content_id=0.
	 */
	private int _content_id = 0;
	private String _content_title = "";
	private String _content_logo = "";
	private String _content_desc = "";
	private int _badge = 0;
	/**
	 * Starts from the share_url extra; loadNNTVVideoHtml replaces it with the JSON item's share
	 * URL.
	 */
	private String _share_url = null;
	/**
	 * Rebuilt from the current page's HTML by parseHtmlContent, both on direct loads and on each
	 * onPageFinished.
	 */
	private ArrayList<PictureBean> _pictureList = new ArrayList<PictureBean>();

    /*
     * 内部URL跳转队列
     */
	private ArrayList<PageInfo> _urlList = new ArrayList<PageInfo>();
	/**
	 * When true, onPageFinished reapplies the stored font_mode after every page load.
	 */
	private boolean _adjustFont = false; //是否启用字号调节功能！
	/**
	 * Set only when the user leaves through the back key or the left button, so onStop destroys
	 * the WebView only on a real exit and not when the login or comment screen covers this one.
	 */
	private boolean _bExitFlag = false;

    /**
     * While fullscreen video is showing, _callback and _myView are non-null; onHideCustomView
     * clears both.
     */
    private WebChromeClient.CustomViewCallback _callback = null;
    private View _myView = null;
    private ViewGroup _parentView = null;
    private ViewGroup.LayoutParams _layoutParams = null;

	/**
	 * One entry of the _urlList history; onReceivedTitle overwrites title once the page reports
	 * its own.
	 */
	private class PageInfo {
		public String url;
		public String title;
		public String image;
	}

	/** 打开一个网页（remote 源） */
	public static void start(Context context, String url, String title) {
		// No source extra is set, so onCreate falls back to remote; no comment extra is set
		// either, so the comment bar stays hidden.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WEBVIEW_PARAM_KEY_CONTENT, url);
		intent.putExtra(WEBVIEW_PARAM_KEY_TITLE, title);
		context.startActivity(intent);
	}

	@Override
	public void initTitle() {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.activity_webview);
		setTitleLeft();
		enableReturnButton();
		if (getIntent() == null) {
			finish();
		} else {
			// Runs before the extras are applied, because the visibility changes below need
			// _btn_share, _btn_like, _commentBar and _badgeTextView to exist.
			initUI();
			String source = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_SOURCE);
			String content = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_CONTENT);
			MyUtil.showLog(WEBVIEW_PARAM_KEY_CONTENT, content);
			String title = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_TITLE);
			_title = title;
			_content_title = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_CONTENT_TITLE);
			// An empty or missing content_title falls back to the page title, which can itself be
			// null.
			if (_content_title != null && _content_title.length() > 0) {
				;
			} else {
				_content_title = _title;
			}
			_content_logo = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_CONTENT_LOGO);
			_content_desc = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_CONTENT_DESC);
			String badge = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_COMMENT_NUM);
			_badge = 0;
			// A missing or non-numeric comment_num makes parseInt throw; the exception is
			// swallowed and _badge stays 0, so "12" shows a badge of 12 while "" shows none.
			try {
				_badge = Integer.parseInt(badge);
			} catch(Exception e) {
			}
			// the comment bar is built before the badge is known, so show it here
			if (_badge > 0) {
				_badgeTextView.setText(String.format("%d", _badge));
				_badgeTextView.setVisibility(View.VISIBLE);
			}

			_share_url = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_SHARE_URL);

			// A missing or empty source falls back to remote.
			if (source == null || source.length() == 0) {
				source = WEBVIEW_CONTENT_SOURCE_REMOTE;
			}
			if (content == null) {
				content =  "";
			}
			if (title == null) {
				title = "";
			}
			
			setTitle(title);
			
			String show_flag = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_SHOW_SHARE);
			if (show_flag != null && show_flag.equalsIgnoreCase("false")) {
				_btn_share.setVisibility(View.GONE);
			}
			show_flag = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_SHOW_FAVORITE);
			if (show_flag != null && show_flag.equalsIgnoreCase("false")) {
				_btn_like.setVisibility(View.GONE);
			}
			_content_type = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_CONTENT_TYPE);
			// A missing content_type defaults to "1"; it is sent unchanged with comment requests.
			if (_content_type == null) _content_type = "1";
			String content_id = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_CONTENT_ID);
			// An empty or missing content_id leaves _content_id at 0.
			if (content_id != null && content_id.length() > 0) {
				_content_id = Integer.parseInt(content_id);
			}
			show_flag = getIntent().getStringExtra(WEBVIEW_PARAM_KEY_SHOW_COMMENT);
			if (show_flag != null && show_flag.equalsIgnoreCase("true")) {
				;
			} else {
				_commentBar.setVisibility(View.GONE);
			}
			// Must follow the content_id parse, since the favorite lookup sends _content_id.
			get_support_status();
			// Saved before loading, because loadHtmlContent's callback records _url as the first
			// history entry.
			_url = content;
			// The match ignores case, so "JSON" and "Html" select these branches too.
			if (source.equalsIgnoreCase(WEBVIEW_CONTENT_SOURCE_REMOTE_JSON)) {
				loadJsonContent(content);
			} else if (source.equalsIgnoreCase(WEBVIEW_CONTENT_SOURCE_LOCAL_CONTENT)) {
				loadHtmlContent(content);
			} else {
				_webView.loadUrl(content);
			}
		}
	}

	/**
	 * Fetches the URL's body, parses it as an NNTVVideoBean array, and renders only the first item
	 * through the vod.html template.
	 */
	private void loadJsonContent(String url) {
		showLoading("加载中...");
		WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				if (result.getError() == RetError.NONE) {
					result.getResponseString();
					List<NNTVVideoBean> list = WAPI.NNTV_loadDataList(result, NNTVVideoBean[].class, null);
					if (list == null) {
						// A null list re-enters this same callback with an API_INTERFACE error, so
						// it ends in the else branch: the loader stops and that result's message
						// is toasted.
						onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
					} else {
						// An empty list just stops the loader and leaves the WebView blank.
						if (list.size() > 0) {
							loadNNTVVideoHtml(list.get(0));
						}
						stopLoading();
					}
				} else {
					stopLoading();
					ToastUtil.showToast(result.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Each placeholder is filled with an HTML-escaped value, so quotes or angle brackets in the
	 * title cannot break the template markup. The asset base URL lets relative paths inside
	 * vod.html resolve against the app's assets.
	 */
	private void loadNNTVVideoHtml(NNTVVideoBean bean) {
		_share_url = bean.getShare_url();
		String html;
		html = FileUtils.getFromAssets(getResources(), "vod.html");
		html = html.replace("{$TITLE}", TextUtils.htmlEncode(bean.getTitle()));
		html = html.replace("{$TIME}", TextUtils.htmlEncode(bean.getTime()));
		html = html.replace("{$VIDEO_URL}", TextUtils.htmlEncode(bean.getVideo_url()));
		_webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
	}

	/**
	 * Downloads the HTML itself and feeds it to the WebView, parsing its picture blocks first so
	 * _pictureList is ready before the page renders.
	 */
	private void loadHtmlContent(String url) {
		showLoading("加载中...");
		WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				if (result.getError() == RetError.NONE) {
					String html = result.getResponseString();
					parseHtmlContent(html);
					_webView.loadData(html, "text/html;charset=UTF-8", "UTF-8");
					// Records the starting page as the first history entry with a fixed title,
					// which onReceivedTitle may then replace.
					PageInfo pi = new PageInfo();
					pi.url = _url;
					pi.title = "海昏侯博物馆";
					_urlList.add(pi);
					stopLoading();
				} else {
					stopLoading();
					ToastUtil.showToast("加载失败，请稍后再试！");
				}
			}
		});
	}

	/**
	 * Skipped for logged-out users, so the like button keeps its initial tag 0. A NONE result
	 * means the content is already a favorite; any other result, including a network error, shows
	 * it as not a favorite.
	 */
	private void get_support_status() {
		if (!DataModule.getInstance().isLogined()) {
			return;
		}
		String params = String.format("content_id=%d", _content_id);
		WAPI.makeHttpRequest(Action2.FAVORITES_EXIST, params, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				stopLoading();
				if (result.getError() == RetError.NONE) {
					_btn_like.setImageResource(R.drawable.comment_like);
					_btn_like.setTag(1);
				} else {
					_btn_like.setImageResource(R.drawable.comment_unlike);
					_btn_like.setTag(0);
				}
			}
		});
	}
	private void on_btn_support() {
		if (!DataModule.getInstance().isLogined()) {
			ToastUtil.showToast("请先登录！");
			startActivity(new Intent(this,LoginActivity.class));
			return;
		}
		String params = String.format("content_id=%d", _content_id);
		Action2 action_id = Action2.FAVORITES_CREATE;
		// The tag is always an Integer, because initCommentBar sets it before any click can
		// arrive.
		int tag = ((Integer)_btn_like.getTag()).intValue();
		if (tag != 0) {
			action_id = Action2.FAVORITES_DELETE;
		}
		// Copied into a final so the callback knows which request it is answering, even if the tag
		// changes meanwhile.
		final Action2 sentAction = action_id;
		showLoading("提交中...");
		WAPI.makeHttpRequest(action_id, params, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				stopLoading();
				if (result.getError() == RetError.NONE) {
					if (sentAction == Action2.FAVORITES_CREATE) {
						_btn_like.setImageResource(R.drawable.comment_like);
						_btn_like.setTag(1);
					} else {
						_btn_like.setImageResource(R.drawable.comment_unlike);
						_btn_like.setTag(0);
					}
				} else {
					ToastUtil.showToast(result.getErrorMessage());
				}
			}
		});
	}
	/**
	 * content_id is put as an int here, unlike this activity's own extras, which are read as
	 * strings.
	 */
	private void on_btn_comment_list() {
		Bundle extras = new Bundle();
		extras.putInt("content_id", _content_id);
		extras.putString("content_type", _content_type);
		Intent intent = new Intent(this, CommentListActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void initUI() {
		setTitle("");
		enableReturnButton();
		_webView = (WebView)findViewById(R.id.webView);
		initWebView();
		initCommentBar();
	}

	/**
	 * Called from onCreate while _badge is still 0, so the badge always starts hidden here.
	 */
	private void initCommentBar() {
		_badgeTextView = (TextView)findViewById(R.id.badgeTextView);
		if (_badge > 0) {
			_badgeTextView.setText(String.format("%d", _badge));
			_badgeTextView.setVisibility(View.VISIBLE);
		} else {
			_badgeTextView.setVisibility(View.GONE);
		}
		_inputBar = (LinearLayout)findViewById(R.id.inputbar);
		_commentBar = (RelativeLayout)findViewById(R.id.commentbar);
		// Only the comment bar shows at first; the input bar appears when the comment field is
		// tapped.
		_inputBar.setVisibility(View.GONE);
		_btn_like = (ImageView)findViewById(R.id.btn_like);
		// 0 means not a favorite; on_btn_support reads this tag to choose create or delete.
		_btn_like.setTag(Integer.valueOf(0));
		_commentEditText = (EditText)findViewById(R.id.commentEditText);
		_inputEditText = (EditText)findViewById(R.id.inputEditText);

		_commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					MyUtil.showLog("OnFocusChange: true");
				} else {
					MyUtil.showLog("OnFocusChange: false");
				}
			}
		});
		// Tapping the read-only-looking comment field swaps in the input bar and focuses its own
		// editor, which is where the text is actually typed.
		_commentEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_inputBar.setVisibility(View.VISIBLE);
				_commentBar.setVisibility(View.GONE);
				_inputEditText.requestFocus();
				showKeyboard(_inputEditText);
			}
		});

		Button btn = (Button)findViewById(R.id.btn_submit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_btn_submit();
			}
		});
		// Cancel swaps the bars back without clearing the typed text.
		btn = (Button)findViewById(R.id.btn_cancel);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_inputBar.setVisibility(View.GONE);
				_commentBar.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
		});

		// These three buttons go to this activity's onClick; only btn_msg and btn_like have cases
		// there.
		ImageView imageBtn = (ImageView)findViewById(R.id.btn_msg);
		imageBtn.setOnClickListener(this);
		imageBtn = (ImageView)findViewById(R.id.btn_like);
		imageBtn.setOnClickListener(this);
		imageBtn = (ImageView)findViewById(R.id.btn_share);
		imageBtn.setOnClickListener(this);

		_btn_like = (ImageView)findViewById(R.id.btn_like);
		_btn_share = (ImageView)findViewById(R.id.btn_share);
	}
	/**
	 * Checks for empty input before the login check, so an empty comment never opens the login
	 * screen.
	 */
	private void on_btn_submit() {
		String content = _inputEditText.getText().toString();
		if (content.length() < 1) {
			ToastUtil.showToast("请输入评论内容！");
			return;
		}
		if (!DataModule.getInstance().isLogined()) {
			ToastUtil.showToast("请先登录！");
			startActivity(new Intent(this,LoginActivity.class));
			return;
		}
		UserBean userBean = DataModule.getInstance().getLoginUserInfo();
		hideKeyboard();
		if (userBean != null) {
			userBean.getAvatar_url();
		}
		String params = null;
		try {
			if (userBean != null) {
				URLEncoder.encode(userBean.getNick_name(), "UTF-8");
				userBean.getId();
			}
			// The comment text is URL-encoded as UTF-8, so "a b&c" is sent as content=a+b%26c;
			// content_type is inserted without encoding.
			params = String.format("content_id=%d&content_type=%s&content=%s", _content_id, _content_type, URLEncoder.encode(content, "UTF-8"));
		} catch(Exception e) {
			ToastUtil.showToast("提交失败！");
			return;
		}
		showLoading("提交中...");
		WAPI.makeHttpRequest(Action2.ADD_COMMENT, params, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				stopLoading();
				// On success the input is cleared and the comment bar returns; the result message
				// is toasted on success and on failure alike.
				if (result.getError() == RetError.NONE) {
					_inputEditText.setText("");
					_inputBar.setVisibility(View.GONE);
					_commentBar.setVisibility(View.VISIBLE);
				}
				ToastUtil.showToast(result.getErrorMessage());
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		String version = MyUtil.getVersionName(this);
		// The prefix comes before the stock agent and the app version is appended, so a stock
		// agent "Mozilla/5.0 (...)" with version 1.2 becomes "nanchang/Mozilla/5.0 (...) 1.2".
		String ua = _webView.getSettings().getUserAgentString();
		_webView.getSettings().setSavePassword(false);
		ua = String.format("nanchang/%s %s", ua, version);
		_webView.getSettings().setUserAgentString(ua);

		//允许js交互！
		_webView.getSettings().setJavaScriptEnabled(true);
		// the bridge that onPageFinished's script hands the page source to
		_webView.addJavascriptInterface(new InJavascriptLocalObj(), "local_obj");

		_webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view,String title) {
				super.onReceivedTitle(view, title);
				MyUtil.showLog("*******onReceivedTitle: "+title);
				// Renames only the newest history entry, which is the page just loaded through
				// shouldOverrideUrlLoading or loadHtmlContent.
				int cnt = _urlList.size();
				if (cnt > 0) {
					PageInfo pi = _urlList.get(cnt - 1);
					pi.title = title;
				}
			}

			/*
			 * 处理全屏播放
			 */
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				MyUtil.showLog("onShowCustomView");
				// If a fullscreen view is already showing, the stored callback is told it is
				// hidden and cleared, and the new view is not shown.
				if (_callback != null) {
					_callback.onCustomViewHidden();
					_callback = null; 
					return;
				}
				_callback = callback;
				_webView.setVisibility(View.GONE);
				_myView = view;
				_parentView = (ViewGroup) view.getParent();

				RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				// The video view goes into the separate fullscreenContainer while the WebView is
				// hidden, and the screen is then forced to landscape.
				FrameLayout fullscreenLayout = (FrameLayout)findViewById(R.id.fullscreenContainer);
				fullscreenLayout.addView(view, layoutParameters);
				fullscreenLayout.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				//布局强制全屏

				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			@Override
			public void onHideCustomView() {
				// Ignores the call when nothing is in fullscreen, so a repeated hide does not
				// touch the layout.
				if (_myView == null) 
				{
					return;
				}
				if (_callback != null) {
					_callback.onCustomViewHidden();
					_callback = null;
				}
				FrameLayout fullscreenLayout = (FrameLayout)findViewById(R.id.fullscreenContainer);
				fullscreenLayout.removeView(_myView);
				fullscreenLayout.setVisibility(View.GONE);
				// Hands orientation back to the user's setting and shows the WebView again.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				_webView.setVisibility(View.VISIBLE);
				_myView = null;
				_parentView = null;
				
				// Clears FLAG_FULLSCREEN on the window attributes to undo the flag set in
				// onShowCustomView.
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		});

		_webView.setBackgroundColor(Color.TRANSPARENT);
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so the WebView never navigates on its own; ordinary links
				// are loaded below through view.loadUrl after a history entry is pushed.
				if (url.startsWith("viewpic://")) {
					String picIndex = url.substring("viewpic://".length());
					int index = Integer.parseInt(picIndex);
					if (index >= 0 && index < _pictureList.size()) {
					}
				} else
				if (url.startsWith("ncmuseum://")) {
					String cmd = "ncmuseum://";
					cmd = url.substring(cmd.length());
					if (cmd.equalsIgnoreCase("like")) {
						on_btn_support();
					}
				} else
				if (url.startsWith("mqqwpa://")  || url.startsWith("mqq://")) {
					// These schemes are handed to the system through ACTION_VIEW rather than
					// loaded in the page.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					// Holds a default title until onReceivedTitle reports the page's own.
					PageInfo pi = new PageInfo();
					pi.url = url;
					pi.title = "海昏侯国博物馆";
					_urlList.add(pi);
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				_webView.setVisibility(View.VISIBLE);
				if (_adjustFont) {
					String defMode = "small";
					defMode = SharedUtils.getString("font_mode", defMode);
					on_btn_font(defMode);
				}
				// Runs a script that passes the page's html innerHTML to
				// InJavascriptLocalObj.showSource. Methods marked @JavascriptInterface are called
				// on a WebView thread, not the UI thread.
				view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
			}
		});
	}
	public void showOptionsMenu() {
		View view = View.inflate(this, R.layout.webpage_options_menu, null);
		// Measuring with zero specs (UNSPECIFIED) gives the menu's natural width, which is then
		// used as the popup width.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		view.getMeasuredHeight();
		int h = MyUtil.getScreenHeight(this);
		int x = h - width;

		final PopupWindow popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable together with outside-touchable and focusable lets outside taps
		// and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		TextView textView;
		textView = (TextView)view.findViewById(R.id.shareTextView);
		TextView fontTextView = (TextView) view.findViewById(R.id.fontTextView);
		TextView scanTextView = (TextView) view.findViewById(R.id.scanTextView);
		
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_menu_share();
				popupWindow.dismiss();
			}
		});
		fontTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_menu_font();
				popupWindow.dismiss();
			}
		});
		scanTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_menu_scan();
				popupWindow.dismiss();
			}
		});
		
		// Drops the menu below the title bar, shifted horizontally by x.
		popupWindow.showAsDropDown(findViewById(R.id.titlebar), x, 0);
	}
	private void on_menu_share() {
	}
	private void on_menu_font() {
		showFontModeDialog();
	}
	private void on_menu_scan() {
	}
	/**
	 * Removes the newest history entry; does nothing when the list is empty.
	 */
	private void url_pop() {
		int cnt = _urlList.size();
		if (cnt > 0) {
			_urlList.remove(cnt - 1);
		}
	}
	@Override
	public void onClick(View v) {
		if (v == getLeftButton()) {
			// _directExitModel is true, so this branch is skipped and the left button always falls
			// through to exit.
			if (!_directExitModel && _webView.canGoBack()) {
				_webView.goBack();
				url_pop();
				return;
			}
			// Set before super.onClick so onStop knows the WebView may be destroyed.
			_bExitFlag = true;
		}
		super.onClick(v);
		switch(v.getId()) {
			case R.id.btn_like:
				on_btn_support();
				break;
			case R.id.btn_msg:
				on_btn_comment_list();
				break;
		}
	}
	/**
	 * Slides a font-size sheet up from the bottom and dims the window to 70% opacity until the
	 * sheet is dismissed.
	 */
	public void showFontModeDialog() {
		View view = View.inflate(this, R.layout.layout_popwin_fontmode, null);
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.measure(0, 0);
		int height = view.getMeasuredHeight();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		final PopupWindow popupWindow = new PopupWindow(view, width, height);
		// 0xFFFFFF has a zero alpha byte, so this background is fully transparent; it is still
		// needed for outside-touch dismissal.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		TextView textView;
		textView = (TextView)view.findViewById(R.id.bigTextView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_btn_font("big");
				popupWindow.dismiss();
			}
		});
		textView = (TextView)view.findViewById(R.id.middleTextView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_btn_font("middle");
				popupWindow.dismiss();
			}
		});
		textView = (TextView)view.findViewById(R.id.smallTextView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				on_btn_font("small");
				popupWindow.dismiss();
			}
		});
		textView = (TextView)view.findViewById(R.id.btn_cancel);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//设置popupwindow退出时屏幕恢复正常
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * 设置字体
	 */
	private void on_btn_font(String fontSize) {
		// Maps big, middle and small to LARGEST, LARGER and NORMAL and stores the choice under
		// font_mode; any other string changes nothing.
		if (fontSize.equals("big")) {
			// 设置字体大小
			_webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
			SharedUtils.setString("font_mode", "big");
		} else if (fontSize.equals("middle")) {
			_webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			SharedUtils.setString("font_mode", "middle");
		} else if (fontSize.equals("small")) {
			_webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			SharedUtils.setString("font_mode","small");
		}
	}
	/**
	 * For each picture begin/end comment pair, it takes the src of the first <img tag whose
	 * closing > and src attribute both lie before the end marker, and pairs it with the text of
	 * the first desc begin/end pair after the block start. For example, "<!-- picture begin
	 * --><img src="a.jpg"><!-- desc begin -->Bronze<!-- desc end --><!-- picture end -->" yields
	 * one PictureBean with image a.jpg and text Bronze. A malformed block stops the scan, and the
	 * pictures already found are kept.
	 */
	private void parseHtmlContent(final String html) {
		// Cleared first, so each page's pictures replace the previous page's instead of adding to
		// them.
		_pictureList.clear();

		String pic_btag = "<!-- picture begin -->";
		String pic_etag = "<!-- picture end -->";
		String desc_btag = "<!-- desc begin -->";
		String desc_etag = "<!-- desc end -->";
		int begin = 0;
		begin = html.indexOf(pic_btag, begin);
		while (begin >= 0) {
			begin += pic_btag.length();
			int end = html.indexOf(pic_etag, begin);
			if (end < 0) break;
			String image, text, tag;

			tag = "<img ";
			int pos1 = html.indexOf(tag, begin);
			if (pos1 < 0) break;
			pos1 += tag.length();
			int pos2 = html.indexOf(">", pos1);
			// tag_end bounds the src search to this one img tag, so a src from a later tag is
			// never picked up.
			if (pos2 < 0 || pos2 >= end) break;
			int tag_end = pos2;
			tag = "src=\"";
			pos1 = html.indexOf(tag, pos1);
			if (pos1 < 0 || pos1 >= tag_end) break;
			pos1 += tag.length();
			pos2 = html.indexOf("\"", pos1);
			if (pos2 < 0 || pos2 >= tag_end) break;
			image = html.substring(pos1, pos2);
			text = "";
			tag = desc_btag;
			// The description search is not limited by end, so a block without its own description
			// takes the next one in the document.
			pos1 = html.indexOf(tag, begin);
			if (pos1 >= 0) {
				pos1 += tag.length();
				tag = desc_etag;
				pos2 = html.indexOf(tag, pos1);
				if (pos2 >= 0) {
					text = html.substring(pos1, pos2);
				}
			}
			PictureBean bean;
			bean = new PictureBean();
			bean.image = image;
			bean.text = text;
			_pictureList.add(bean);

			// Scanning resumes after this block's end marker, so nested or overlapping begin
			// markers inside a block are skipped.
			begin = html.indexOf(pic_btag, end);
		}
	}
	/**
	 * The object registered as local_obj; the script run in onPageFinished calls showSource with
	 * the page HTML.
	 */
	final class InJavascriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			MyUtil.showLog("showSource: **********************" + html);
			parseHtmlContent(html);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyUtil.showLog("onDestroy()...");
		// Detaches the bridge by name before the activity goes away; searchBoxJavaBridge_ is
		// removed as well.
		_webView.removeJavascriptInterface("local_obj");
		_webView.removeJavascriptInterface("searchBoxJavaBridge_");
	}
	@Override
	protected void onStop() {
		// The WebView is destroyed only on an exit that back or the left button started; a stop
		// caused by another screen keeps it alive.
		if (_bExitFlag) {
			_webView.destroy();
		}
		super.onStop();
		MyUtil.showLog("onStop...");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no history left, the back key marks the exit and falls through to super, which
			// closes the activity.
			if (!_webView.canGoBack()) {
				_bExitFlag = true;
			} else {
				// With history, back pops the newest entry and goes back in the page; returning
				// without calling super keeps the activity open.
				url_pop();
				_webView.goBack();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyUtil.showLog("onResume...");
	}


	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}
}
