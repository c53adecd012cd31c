/*
 * Plays a video stream, whose URL comes from the launching intent, in a MediaPlayer drawn on a
 * SurfaceView. Below the video sit a one-tab pager with a comment list fragment and a comment
 * input bar. onCreate reads the extras, builds the comment UI, wires up the player and its
 * surface, then starts asynchronous preparation. The flags _prepared and _resumed decide whether
 * playback starts in onPrepared or in onResume. The fullscreen button only requests an
 * orientation; onConfigurationChanged then moves the player view between the normal and fullscreen
 * containers. A shared Handler hides the video toolbar after a delay.
 */
package cn.valrolio.zms.module.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseFragmentActivity;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.constant.Action2;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.pagez.PagerSlidingTabStrip;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.video.bean.MessageBean;
import cn.valrolio.zms.module.video.fragment.LiveShijingCommentListFragment;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ShiJingMediaPlayerActivity extends BaseFragmentActivity {

    /**
     * Read from the "id" extra, defaulting to 0, and copied into _programme_id, which is the id
     * actually sent with comments.
     */
    private int _content_id;
    private String _video_url;
    private String _content_title;

    private ImageView _btn_like;
    private TextView _lodingTips;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private ArrayList<Fragment> _fragmentList = new ArrayList<Fragment>();
    /**
     * Must be set before initView runs, because initView copies it into the comment fragment's
     * arguments.
     */
    private int _programme_id = 0;

    /**
     * Its page count comes from TITLES (one page), while getItem reads _fragmentList. The list
     * must therefore hold a fragment for each title before the pager asks, which initView ensures
     * by adding the fragment before setAdapter.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "边看边聊" };


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return _fragmentList.get(position);
        }

        /**
         * Because super is not called, FragmentPagerAdapter never detaches the fragment from the
         * FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // fragments are kept alive
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediaplayer_video_player_shijing);

        // Keeps the display from sleeping while this window is shown during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        _content_id = this.getIntent().getIntExtra("id", 0);
        _video_url = this.getIntent().getStringExtra("video");
        _content_title = this.getIntent().getStringExtra("title");
        // profile and position are only forwarded into the comment fragment's argument bundle in
        // initView.
        profile = this.getIntent().getStringExtra("profile");
        position = this.getIntent().getStringExtra("position");
        setTitle(_content_title);

        _programme_id = _content_id;
        // Replaces the title set just above, so the visible title is fixed; _content_title still
        // reaches the fragment arguments.
        setTitle("直播");

        this.showGeneralBackground();
        this.enableReturnButton();

        // Order matters: initMediaPlayer creates _mediaPlayer, and playVideo does nothing while it
        // is null, so playVideo must come after it.
        this.initView();

        this.initMediaPlayer();

        this.playVideo(_video_url);

        // Hides the video toolbar 5 seconds after the screen opens, using the same runnable as the
        // tap toggle.
        _handler.postDelayed(_runnable, 5000);
    }
    /**
     * Sets the source and starts asynchronous preparation; completion arrives in onPrepared. Any
     * exception from either call is printed and swallowed, so _prepared stays false and onResume
     * and onPause leave the player alone.
     */
    private void playVideo(String videoUrl) {
        try {
            if (_mediaPlayer!=null) {
                _mediaPlayer.setDataSource(videoUrl);

                _mediaPlayer.prepareAsync();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isFullScrenen = false;
    /**
     * Set once in onPrepared and never cleared; it guards start and pause, which are illegal on a
     * player that has not finished preparing.
     */
    private boolean _prepared = false;
    /**
     * Tracks whether the activity is in the foreground, so onPrepared knows whether it may start
     * playback.
     */
    private boolean _resumed = false;


    /**
     * Judged from the requested orientation, not the actual one. Any value other than LANDSCAPE,
     * including the value before any request, counts as not fullscreen, so the first tap asks for
     * landscape.
     */
    public boolean isFullScreen() {
        int orientation = getRequestedOrientation();
        isFullScrenen = (orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)?true:false;
        return isFullScrenen;
    }

    private FrameLayout _fullscreenFrameLayout;
    private FrameLayout _normalFrameLayout;
    private RelativeLayout _videoToolbar;
    private ImageView _fullscreenButton;
    private FrameLayout _videoPlayer = null;
    private void initMediaPlayer() {

        _normalFrameLayout = (FrameLayout) findViewById(R.id.videoPlayerContainer);
        _fullscreenFrameLayout = (FrameLayout) findViewById(R.id.fullscreenContainer);
        _videoToolbar = (RelativeLayout) findViewById(R.id.videoToolbar);

        _videoPlayer = (FrameLayout) findViewById(R.id.videoPlayer);
        // Tapping the video toggles the toolbar. Showing it schedules a hide after 2 seconds;
        // hiding it cancels any pending hide so a queued runnable does not act later.
        _videoPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_videoToolbar.getVisibility() == View.VISIBLE) {
                    _videoToolbar.setVisibility(View.INVISIBLE);
                    _handler.removeCallbacks(_runnable);
                } else {
                    _videoToolbar.setVisibility(View.VISIBLE);
                    _handler.postDelayed(_runnable, 2000);
                }
            }
        });

        _fullscreenButton = (ImageView) findViewById(R.id.fullscreenButton);
        _fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the requested orientation changes here; the container swap and fullscreen
                // flag are handled when the resulting change reaches onConfigurationChanged.
                if (isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        // keep the player container at a 768:450 aspect ratio of the screen width
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _normalFrameLayout.getLayoutParams();
        int screen_width = MyUtil.getScreenWidth(this);
        // For example, on a 1080-pixel-wide screen the 768:450 ratio gives a height of about 633
        // pixels.
        int h = MyUtil.scale_height(768,450, screen_width);
        params.height = h;

        _surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        _mediaPlayer = new MediaPlayer();
        _mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Started only while the screen is in front; onResume starts it otherwise.
                _prepared = true;
                if (_resumed) {
                    _mediaPlayer.start();
                }

            }
        });

        // Only logs the reported video size; the surface is not resized here.
        _mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

                int video_w = mediaPlayer.getVideoWidth();
                int video_h = mediaPlayer.getVideoHeight();
                String data = String.format("w = %d, h = %d",video_w, video_h );
                Log.d("devuser", data);
            }
        });

        _surfaceHolder = _surfaceView.getHolder();

        // The display is attached whenever the surface is created or changes and detached when it
        // is destroyed, so the player is not left drawing to a surface that no longer exists; it
        // is reattached when the surface is recreated.
        _surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    if (_mediaPlayer != null) {

                        _mediaPlayer.setDisplay(surfaceHolder);
                    }
                } catch (Exception ex) {

                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                if (_mediaPlayer != null) {
                    _mediaPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                if (_mediaPlayer != null) {
                     _mediaPlayer.setDisplay(null);
                }
            }
        });

    }

    private EditText _commentEditText;
    private EditText _inputEditText;
    private RelativeLayout _commentBar;
    private LinearLayout _inputBar;
    private String profile;
    private String position;
    /**
     * Two bars swap places: the comment bar is a tap target, and the input bar starts hidden.
     * Tapping the comment field shows the input bar, focuses it and opens the keyboard; cancel
     * hides the keyboard and restores the comment bar.
     */
    private void initCommentBar() {
        _inputBar = (LinearLayout) findViewById(R.id.inputbar);
        _commentBar = (RelativeLayout) findViewById(R.id.commentbar);

        _inputBar.setVisibility(View.GONE);

        _commentEditText = (EditText) findViewById(R.id.commentEditText);
        _inputEditText = (EditText) findViewById(R.id.inputEditText);

        _commentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _inputBar.setVisibility(View.VISIBLE);
                _commentBar.setVisibility(View.GONE);
                _inputEditText.requestFocus();
                showKeyboard(_inputEditText);
            }
        });

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                on_btn_submit();
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                _inputBar.setVisibility(View.GONE);
                _commentBar.setVisibility(View.VISIBLE);
            }
        });

        ImageView btnMsg = (ImageView) findViewById(R.id.btn_msg);
        btnMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    private MessageBean _newMessageBean = null;
    /**
     * Checks run in order: empty text shows a toast and stops; a logged-out user is sent to
     * LoginActivity and the typed text is kept. The content is URL-encoded into the form body, so
     * "a b&c" with id 12 becomes "content_id=12&content_type=9&content=a+b%26c".
     */
    private void on_btn_submit() {

        String content = _inputEditText.getText().toString();
        if (content.length() < 1) {
            ToastUtil.showToast("请输入评论内容！");
            return;
        }

        if (DataModule.getInstance().isLogined()==false) {
            ToastUtil.showToast("请先登录！");
            Intent intent = new Intent(ShiJingMediaPlayerActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        UserBean userInfo = DataModule.getInstance().getLoginUserInfo();

        hideKeyboard();
        String avatarUrl = "";
        if (userInfo != null) {
            avatarUrl = userInfo.getAvatar_url();
        }
        String params = "";
        try {
            String nickName = "";
            int uid = 0;
            if (userInfo != null) {
                nickName = URLEncoder.encode(userInfo.getNick_name(), "UTF-8");
                uid = userInfo.getId();
            }
            params = String.format("content_id=%d&content_type=%s&content=%s",
                   _programme_id, "9", URLEncoder.encode(content, "UTF-8"));
        } catch (Exception ex) {
            ToastUtil.showToast("提交失败！");
            return;
        }

        // A local copy of the comment, with the user's avatar, nickname, text and current time, is
        // prepared so the list can show it without reloading from the server.
        _newMessageBean = new MessageBean();
        _newMessageBean.setAvatar_url(userInfo.getAvatar_url());
        _newMessageBean.setNick_name(userInfo.getNick_name());
        _newMessageBean.setContent(content);
        String curDateTime = MyUtil.getCurrentDateTime();
        _newMessageBean.setTime(curDateTime);

        // The loading indicator is stopped first in the callback, whatever the outcome.
        showLoading("提交中...");
        WAPI.makeHttpRequest(Action2.ADD_COMMENT, params, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object cb_param) {

                stopLoading();
                RetError error = result.getError();
                // Only on success is the input cleared, the message appended to the fragment and
                // the comment bar restored; the server's message is toasted in both cases.
                if (error == RetError.NONE) {
                    _inputEditText.setText("");
                    _commentFragment.addNewMessage(_newMessageBean);
                    _inputBar.setVisibility(View.GONE);
                    _commentBar.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                ToastUtil.showToast(result.getErrorMessage());
            }
        });


    }

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and its runnable may touch views.
     */
    private Handler _handler = new Handler();
    /**
     * Shared by the initial 5-second hide and the 2-second hide after a tap; removeCallbacks in
     * the tap handler cancels either one.
     */
    private Runnable _runnable = new Runnable() {
        @Override
        public void run() {
            _videoToolbar.setVisibility(View.INVISIBLE);
        }
    };

    private MediaPlayer _mediaPlayer = null;
    private SurfaceView _surfaceView = null;
    private SurfaceHolder _surfaceHolder = null;

    private LiveShijingCommentListFragment _commentFragment;

    /**
     * Builds the single comment fragment with the programme id, type "9", position, profile and
     * title as arguments. The fragment is kept as _commentFragment so on_btn_submit can push new
     * messages into it. The tab strip is bound only after the adapter is set.
     */
    private void initView() {

        initCommentBar();

        Bundle bundle = new Bundle();
        bundle.putInt("id", _programme_id);
        bundle.putString("type", "9");
        bundle.putString("position", this.position);

        bundle.putString("profile", this.profile);
        bundle.putString("title", this._content_title);

        LiveShijingCommentListFragment fragment = new LiveShijingCommentListFragment();
        fragment.setArguments(bundle);

        _fragmentList.add(fragment);

        _commentFragment = fragment;

        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabs.setIndicatorColor(0xff23aee6);
        tabs.setIndicatorHeight(MyUtil.dip2px(this, 4));
        tabs.setDividerColor(0x00000000);
        tabs.setTextColor(0xff999999);
        tabs.setShouldExpand(true);

        pager = (ViewPager)findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());


        pager.setAdapter(adapter);

        // Converts 4 dp into pixels for the current screen density.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);

    }

    /**
     * Releasing and then nulling the player makes the null checks in the surface callbacks skip it
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_mediaPlayer != null) {
            _mediaPlayer.release();
        }
        _mediaPlayer = null;
    }

    /**
     * _resumed is cleared first so that a preparation finishing while paused does not start
     * playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        _resumed = false;
        if (_mediaPlayer != null && _prepared) {
            _mediaPlayer.pause();
        }
    }

    /**
     * The first resume comes before preparation ends, when start() is not allowed; the start then
     * happens in onPrepared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        _resumed = true;
        if (_mediaPlayer != null && _prepared) {
            _mediaPlayer.start();
        }
    }

    /**
     * In portrait, the player view is moved back into the normal container and fullscreen mode is
     * cleared. Otherwise it is moved into the fullscreen container, which is shown with the window
     * set to fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {

        if (_videoPlayer != null) {

            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // _videoPlayer is taken from the container that holds it (the normal one too, when
                // a change keeps portrait) before it is re-added to the normal container. Adding
                // it while it is still attached would throw.
                _fullscreenFrameLayout.setVisibility(View.GONE);
                ((ViewGroup) _videoPlayer.getParent()).removeView(_videoPlayer);

                _fullscreenButton.setImageResource(R.drawable.enter_fullscreen);
                _normalFrameLayout.addView(_videoPlayer);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                // If the player view has no parent, nothing is moved and the method returns early.
                final ViewGroup root = (ViewGroup) _videoPlayer.getParent();
                if (root == null) {
                    return;
                }
                // Removes every child of the player's current container, not just the player,
                // before the player is added to the fullscreen container.
                root.removeAllViews();
                _fullscreenFrameLayout.addView(_videoPlayer);
                _fullscreenButton.setImageResource(R.drawable.exit_fullscreen);
                _fullscreenFrameLayout.setVisibility(View.VISIBLE);


                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            // Reached only when initMediaPlayer has not yet found the player view; the fullscreen
            // container is kept hidden.
            _fullscreenFrameLayout.setVisibility(View.GONE);
        }

        super.onConfigurationChanged(config);
    }


    /**
     * Opens CommentListActivity with the same programme id and content type "9" used when posting
     * comments.
     */
    private void on_btn_comment_list() {
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", _programme_id);
        bundle.putString("content_type", "9");

        Intent intent = new Intent(ShiJingMediaPlayerActivity.this, CommentListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
