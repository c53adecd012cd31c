/*
 * Plays a video stream whose address, title and id come from the launching intent, and shows two
 * tabs below it: a programme list and a live comment list. onCreate works out a programme id from
 * the content id, builds the comment bar and tabs, sets up the player and surface, and starts
 * asynchronous preparation. Playback follows the prepare callback and the resume and pause
 * lifecycle through the shared _prepared and _resumed flags. Tapping the player shows or hides a
 * toolbar that a delayed Handler task hides again. On rotation, the player view moves between the
 * normal and fullscreen containers, and new comments are posted over HTTP and added to the comment
 * fragment when the server accepts them.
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
import android.view.ViewGroup;
import android.view.Window;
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
import cn.valrolio.zms.module.video.fragment.LiveCommentListFragment;
import cn.valrolio.zms.module.video.fragment.LiveProgrammeListFragment;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Keeps the player, its views and the comment input state for a single video screen; the player is
 * released in onDestroy, so a new instance builds everything again.
 */
public class MediaPlayerActivity extends BaseFragmentActivity {

    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Holds the tab fragments by position: index 0 is the programme list and index 1 the comment
     * list, filled in initView before the adapter reads it.
     */
    private ArrayList<Fragment> _fragmentList = new ArrayList<Fragment>();

    private int _content_id;
    private String _content_title;
    private String _video_url;
    /**
     * Stays 0 unless the content id matches one of the cases in onCreate; this id is passed to
     * both tab fragments and used as content_id when a comment is posted.
     */
    private int _programme_id = 0;

    private EditText _commentEditText;
    private EditText _inputEditText;
    private RelativeLayout _commentBar;
    private LinearLayout _inputBar;
    private LiveCommentListFragment _commentFragment; // 评论列表
    private TextView _lodingTips;

    private FrameLayout _videoPlayer = null; // 播放器
    private RelativeLayout _videoToolbar = null;
    private ImageView _fullscreenButton;
    private FrameLayout _normalFrameLayout;
    private FrameLayout _fullscreenFrameLayout;

    private MediaPlayer _mediaPlayer = null;
    private SurfaceView _surfaceView = null;
    private SurfaceHolder _surfaceHolder = null;

    private ImageView _btn_like;

    /**
     * Holds the comment being submitted so the HTTP callback can add it to the list once the
     * server accepts it.
     */
    private MessageBean _newMessageBean = null;

    /**
     * Only refreshed by isFullScreen(), from the requested orientation.
     */
    private boolean isFullScrenen;
    /**
     * Set once the asynchronous prepare finishes; start and pause are only called after this.
     */
    private boolean _prepared = false;
    /**
     * True between onResume and onPause, so onPrepared knows whether it may start playback.
     */
    private boolean _resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mediaplayer_video_player);
        Window win = this.getWindow();
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during playback.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        _content_id = this.getIntent().getIntExtra("id", 0);
        _video_url = this.getIntent().getStringExtra("video");
        _content_title = this.getIntent().getStringExtra("title");
        setTitle(_content_title);

        // Maps the incoming content id to a programme id; any id not listed leaves it at 0, and
        // the last case only changes the title.
        if (_content_id == 2685186)
            _programme_id = 101;
        else if (_content_id == 2685220)
            _programme_id = 105;
        else if (_content_id == 2685222)
            _programme_id = 104;
        else if (_content_id == 2685225)
            setTitle("直播");

        showGeneralBackground();
        enableReturnButton();
        initView();
        initMediaPlayer();
        // The views must exist and the player must be created before this call, because playVideo
        // skips its work when _mediaPlayer is null.
        playVideo(_video_url);

        // 隐藏
        _handler.postDelayed(_runnable, 5000);
    }

    /**
     * Sets the source and starts preparing off the main thread; the onPrepared listener set in
     * initMediaPlayer picks up from there. If either call throws, the stack trace is printed and
     * the player never becomes prepared, so it never starts.
     */
    private void playVideo(String video_url) {
        try {
            if (_mediaPlayer != null) {
                _mediaPlayer.setDataSource(video_url);
                _mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the requested orientation, not the current one. Until the button has requested an
     * orientation, the requested value is not LANDSCAPE, so this returns false and the first tap
     * asks for landscape.
     */
    public boolean isFullScreen() {
        int orientation = getRequestedOrientation();
        isFullScrenen = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        return isFullScrenen;
    }

    private void initMediaPlayer() {
        _normalFrameLayout = (FrameLayout) findViewById(R.id.videoPlayerContainer);
        _fullscreenFrameLayout = (FrameLayout) findViewById(R.id.fullscreenContainer);

        _videoToolbar = (RelativeLayout) findViewById(R.id.videoToolbar);
        _videoPlayer = (FrameLayout) findViewById(R.id.videoPlayer);
        // A tap hides a visible toolbar and cancels the pending auto-hide; a tap on a hidden
        // toolbar shows it and schedules a hide in 2 seconds.
        _videoPlayer.setOnClickListener(new View.OnClickListener() {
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
        // Only asks for a new orientation; moving the player view between containers happens
        // afterwards in onConfigurationChanged.
        _fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        // Sets the normal container's height from the current screen width through
        // MyUtil.scale_height. This is done once here, so the portrait size is fixed when the
        // screen opens.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) _normalFrameLayout.getLayoutParams();
        int w = MyUtil.getScreenWidth(this);
        int h = MyUtil.scale_height(768, 576, w);
        rlp.height = h;

        _surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        _mediaPlayer = new MediaPlayer();
        // Playback begins only after prepare finishes, and only while the screen is in front.
        // Starting or pausing earlier puts the player in its error state.
        _mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                _prepared = true;
                if (_resumed)
                    _mediaPlayer.start();
            }
        });
        // Only logs the reported video dimensions; nothing is resized from them.
        _mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                int w = mediaPlayer.getVideoWidth();
                int h = mediaPlayer.getVideoHeight();
                String s = String.format("w = %d, h = %d", w, h);
                Log.d("jdoe", s);
            }
        });

        _surfaceHolder = _surfaceView.getHolder();
        // Attaches the player to the surface whenever it is created or changed, and detaches it
        // when the surface is destroyed, so the player never holds a surface that is gone.
        _surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    if (_mediaPlayer != null) {
                        _mediaPlayer.setDisplay(surfaceHolder);
                    }
                } catch (Exception e) {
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

    /**
     * The input bar starts hidden; tapping the comment field swaps it in for the comment bar, and
     * cancel or a successful submit swaps them back.
     */
    private void initCommentBar() {
        _inputBar = (LinearLayout) findViewById(R.id.inputbar);
        _commentBar = (RelativeLayout) findViewById(R.id.commentbar);
        _inputBar.setVisibility(View.GONE);

        _commentEditText = (EditText) findViewById(R.id.commentEditText);
        _inputEditText = (EditText) findViewById(R.id.inputEditText);
        _commentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _inputBar.setVisibility(View.VISIBLE);
                _commentBar.setVisibility(View.GONE);
                _inputEditText.requestFocus();
                showKeyboard(_inputEditText);
            }
        });

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                on_btn_submit();
            }
        });

        // Hides the keyboard before swapping back, so the keyboard does not stay open over the
        // restored comment bar.
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                _inputBar.setVisibility(View.GONE);
                _commentBar.setVisibility(View.VISIBLE);
            }
        });

        ImageView btnMsg = (ImageView) findViewById(R.id.btn_msg);
        btnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                on_btn_comment_list();
            }
        });

    }

    /**
     * Checks run in order: empty text shows a toast and stops, a user who is not logged in is sent
     * to LoginActivity, and then the text is URL-encoded into the request body.
     */
    private void on_btn_submit() {
        String content = _inputEditText.getText().toString();
        if (content.length() < 1) {
            ToastUtil.showToast("请输入评论内容！");
            return;
        }

        // Returns before any request is made, so the typed text stays in the field for when the
        // user comes back after logging in.
        if (!DataModule.getInstance().isLogined()) {
            ToastUtil.showToast("请先登录！");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        UserBean userBean = DataModule.getInstance().getLoginUserInfo();
        hideKeyboard();

        String avatar_url = "";
        if (userBean != null)
            avatar_url = userBean.getAvatar_url();

        String params;
            try {
                String nickname = "";
                int userId = 0;
                if (userBean != null) {
                    nickname = URLEncoder.encode(userBean.getNick_name(), "UTF-8");
                    userId = userBean.getId();
                }
                // The comment is posted against _programme_id with type 9, the same id and type
                // given to the comment tab fragment. An encoding exception shows a failure toast
                // and returns before anything is sent.
                params = String.format("content_id=%d&content_type=%s&content=%s", _programme_id, "9", URLEncoder.encode(content, "UTF-8"));
            } catch (Exception e) {
                ToastUtil.showToast("提交失败！");
                return;
            }

        // 保存临时数据
        _newMessageBean = new MessageBean();
        // The local copy uses the device clock for its time and is only shown after the server
        // confirms the post.
        _newMessageBean.setAvatar_url(userBean.getAvatar_url());
        _newMessageBean.setNick_name(userBean.getNick_name());
        _newMessageBean.setContent(content);
        _newMessageBean.setTime(MyUtil.getCurrentDateTime());

        showLoading("提交中...");
        WAPI.makeHttpRequest(Action2.ADD_COMMENT, params, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object tag) {
                stopLoading();
                // On success, clears the input, appends the saved message to the comment tab and
                // restores the comment bar; on any error the input bar and its text are left as
                // they were.
                if (result.getError() == RetError.NONE) {
                    // 添加到view中
                    _inputEditText.setText("");
                    _commentFragment.addNewMessage(_newMessageBean);
                    _inputBar.setVisibility(View.GONE);
                    _commentBar.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                // Runs for both success and failure, so the server's message is always shown.
                ToastUtil.showToast(result.getErrorMessage());
            }
        });

    }

    /**
     * Builds both fragments with the programme id before creating the adapter, because the adapter
     * returns fragments straight from _fragmentList.
     */
    private void initView() {

        initCommentBar();

        Bundle b = new Bundle();
        b.putInt("id", _programme_id);
        Fragment fragment = new LiveProgrammeListFragment();
        fragment.setArguments(b);
        _fragmentList.add(fragment);

        Bundle b1 = new Bundle();
        b1.putInt("id", _programme_id);
        b1.putString("type", "9");
        Fragment fragment1 = new LiveCommentListFragment();
        fragment1.setArguments(b1);
        _fragmentList.add(fragment1);
        // Kept so that a posted comment can be added straight to this fragment.
        _commentFragment = (LiveCommentListFragment)fragment1;

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorColor(0xff23aee6);
        tabs.setIndicatorHeight(MyUtil.dip2px(this, 4));
        tabs.setDividerColor(0x00000000);
        tabs.setTextColor(0xff999999);
        tabs.setShouldExpand(true);

        pager = (ViewPager) findViewById(R.id.viewPager);
        // Uses the support fragment manager so the pager's fragments belong to this activity.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);

    }

    /**
     * Releases the player and clears the field so later calls such as the surface callbacks, which
     * check for null, do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_mediaPlayer != null)
            _mediaPlayer.release();
        _mediaPlayer = null;
    }

    /**
     * Clears _resumed first, so a prepare that finishes while the screen is hidden does not start
     * playback, and pauses only a prepared player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        _resumed = false;
        if (_mediaPlayer != null && _prepared)
            _mediaPlayer.pause();
    }

    /**
     * This also runs on first launch, before prepare completes; onPrepared starts the player then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        _resumed = true;
        if (_mediaPlayer != null && _prepared)
            _mediaPlayer.start();
    }

    /**
     * Reparents the player view to match the new orientation. Portrait hides the fullscreen
     * container, puts the view back in the normal one and clears the fullscreen window flag;
     * landscape does the reverse.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (_videoPlayer != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                _fullscreenFrameLayout.setVisibility(View.GONE);
                ((ViewGroup) _videoPlayer.getParent()).removeView(_videoPlayer);
                _fullscreenButton.setImageResource(R.drawable.enter_fullscreen);
                _normalFrameLayout.addView(_videoPlayer);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // If the player view has no parent there is nothing to move, so the method returns
                // without calling super.
                ViewGroup viewGroup = (ViewGroup) _videoPlayer.getParent();
                if (viewGroup == null)
                    return;
                // Empties the whole current parent, not just the player view, before adding the
                // player to the fullscreen container.
                viewGroup.removeAllViews();
                _fullscreenFrameLayout.addView(_videoPlayer);
                _fullscreenButton.setImageResource(R.drawable.exit_fullscreen);
                _fullscreenFrameLayout.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            // Without a player view, the fullscreen container is simply kept hidden.
            _fullscreenFrameLayout.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Serves the two tab fragments by position. The title array length gives the page count, so it
     * must match the number of entries in _fragmentList.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = {"节目单", "边看边聊"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the programme list and 1 is the comment list, in the same order as the
            // fragments were added.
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

        // Fragments are kept alive, not destroyed
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * These field initializers run when the activity is constructed, before onCreate, so the
     * delayed hide posted there already has a handler and task.
     */
    private Handler _handler = new Handler();
    private Runnable _runnable = new Runnable() {
        @Override
        public void run() {
            _videoToolbar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Opens the full comment screen for the same programme id and content type 9 used by the
     * comment tab.
     */
    private void on_btn_comment_list() {
        Bundle b = new Bundle();
        b.putInt("content_id", _programme_id);
        b.putString("content_type", "9");
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

}
