/*
 * Plays a streamed video from the intent's url in a SurfaceView, with two tabbed fragments below
 * it. When the surface is created, playVideo builds a MediaPlayer and prepares it asynchronously.
 * onPrepared then seeks, starts playback and wires the play and size buttons. Pause, resume, save
 * and destroy share the resume point through the static Constants.playPosition: -1 means none is
 * stored, and any value from 0 up is seeked to and then cleared. The size button switches the
 * surface between landscape full screen and a portrait strip 400 pixels tall.
 */
package cn.valrolio.zms.module.video.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.view.pageindicator.TabPageIndicator;
import cn.valrolio.zms.module.video.fragment.LiveProgrammeListFragment;
import cn.valrolio.zms.module.video.fragment.VideoTwoFragment;
import cn.valrolio.zms.module.video.util.Constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 视频部分：视频界面
 */
public class VideoSurfaceViewActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private MediaPlayer mediaPlayer;

	/**
	 * Duration in milliseconds from getDuration, set in onPrepared; videoTimeString below holds
	 * its formatted form.
	 */
	private long videoTimeLong;
	private int screenWidth, screenHeight, playPosition = -1;
	private String videoTimeString;
	/**
	 * Keeps the progress thread's loop running. It is set true when playback starts or resumes,
	 * and false on completion, pause and destroy.
	 */
	private boolean seekBarAutoFlag = false;

	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ImageView playButton;
	private ImageView videoSizeButton;

	private String url = "";
	private String title = "";
	private TextView vedioTiemTextView;
	/**
	 * Selects what the next size-button press does. 2, the starting value, switches to landscape
	 * full screen and sets 1; 1 switches back to portrait and sets 2.
	 */
	private int index = 2;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private TypeIndicatorPagerAdapter adapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private int serviceType = 1;
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surface_view_test);
		// The caller's extras arrive as one nested bundle under "data". Without it, url and title
		// stay empty and id stays null.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			url = StringUtil.StrTrim(bundle.getString("url"));
			title = StringUtil.StrTrim(bundle.getString("title"));
			// The id arrives as an int and is kept here as a string. initFragment passes it on
			// both as this string and parsed back to an int.
			id = StringUtil.StrTrim(bundle.getInt("id", 0));

		}
		// initView must run before initData, which reads surfaceView and viewPager.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(title);
		setTitleLeft();
	}

	@Override
	public void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		playButton = (ImageView) findViewById(R.id.button_play);
		vedioTiemTextView = (TextView) findViewById(R.id.textView_showTime);
		videoSizeButton = (ImageView) findViewById(R.id.button_videoSize);
		indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
		indicator.setSelectedColor(getResources().getColor(
				R.color.default_titlebar));
		viewPager = (ViewPager) findViewById(R.id.pager);

	}

	@Override
	public void initData() {
		String sdcardPath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
		else
			sdcardPath = Environment.getDataDirectory().getPath();

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Playback waits for the surface: SurfaceCallback calls playVideo once the surface exists
		// and releases the player when it goes away.
		surfaceHolder.addCallback(new SurfaceCallback());
		initFragment();
	}

	@Override
	public void setListener() {
	}

	/**
	 * Builds a new player on every call and releases the one it replaces. Callers reach this from
	 * surfaceCreated and onResume.
	 */
	public void playVideo(String url) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		Uri uri = Uri.parse(url);

		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(this, uri);
			// prepareAsync returns at once, and playback begins in onPrepared, or onError is
			// called if preparing fails. An IOException from setDataSource only shows a toast and
			// leaves the player unprepared.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(VideoSurfaceViewActivity.this, "加载视频错误！",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Applies a position stored by onPause, the play button or onSaveInstanceState, then
		// clears it so it is used only once.
		if (Constants.playPosition >= 0) {
			mediaPlayer.seekTo(Constants.playPosition);
			Constants.playPosition = -1;
		}
		seekBarAutoFlag = true;
		videoTimeLong = mediaPlayer.getDuration();
		videoTimeString = getShowTime(videoTimeLong);
		// The buttons are wired only here, so taps before the video is prepared do nothing.
		playButton.setOnClickListener(this);
		videoSizeButton.setOnClickListener(this);
		mediaPlayer.start();
		mediaPlayer.setDisplay(surfaceHolder);
		new Thread(runnable).start();
		mediaPlayer.setScreenOnWhilePlaying(true);
		surfaceHolder.setKeepScreenOn(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == playButton && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				// Pausing stores the position so the resume branch below can seek back to it.
				Constants.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
			} else {
				// Resume seeks to the position stored on pause. With none stored (-1), as after
				// playing to the end, it plays from where the player is.
				if (Constants.playPosition >= 0) {
					mediaPlayer.seekTo(Constants.playPosition);
					Constants.playPosition = -1;
				}
				mediaPlayer.start();
			}
		}
		if (v == videoSizeButton) {
			changeVideoSize();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ends the progress loop; the player itself stays alive, so the play button can start it
		// again.
		seekBarAutoFlag = false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Each recognised code in what and in extra shows its own toast, so one error can show two
		// toasts; codes not listed show nothing.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Toast.makeText(VideoSurfaceViewActivity.this,
					"MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Toast.makeText(VideoSurfaceViewActivity.this,
					"MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT).show();
			break;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			Toast.makeText(VideoSurfaceViewActivity.this, "MEDIA_ERROR_IO",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Toast.makeText(VideoSurfaceViewActivity.this,
					"MEDIA_ERROR_MALFORMED", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			Toast.makeText(VideoSurfaceViewActivity.this,
					"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK",
					Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Toast.makeText(VideoSurfaceViewActivity.this,
					"MEDIA_ERROR_TIMED_OUT", Toast.LENGTH_SHORT).show();
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Toast.makeText(VideoSurfaceViewActivity.this,
					"MEDIA_ERROR_UNSUPPORTED", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which clears seekBarAutoFlag.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only when a position was stored. An existing player seeks there and restarts; a
		// player released by surfaceDestroyed is rebuilt by playVideo, and its onPrepared applies
		// the position.
		if (Constants.playPosition >= 0) {
			if (mediaPlayer != null) {
				seekBarAutoFlag = true;
				mediaPlayer.seekTo(Constants.playPosition);
				mediaPlayer.start();
			} else {
				playVideo(url);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Only a playing player records its position, so a player paused by the button keeps
			// the value stored at that press.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				Constants.playPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.pause();
				seekBarAutoFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mediaPlayer != null) {
			// The position goes into the shared static, not into outState.
			Constants.playPosition = mediaPlayer.getCurrentPosition();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mediaPlayer != null) {
				seekBarAutoFlag = false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// Clears the shared position so a player for another video does not seek to this
				// one's point.
				Constants.playPosition = -1;
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ties the player's lifetime to the surface: the player is built when the surface appears and
	 * released and nulled when it goes. Other code therefore checks mediaPlayer for null first.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			playVideo(url);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (progress >= 0) {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
				vedioTiemTextView.setText(getShowTime(progress) + "/"
						+ videoTimeString);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	/**
	 * 获取展示的时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getShowTime(long milliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		SimpleDateFormat dateFormat;
		// Picks the pattern by whole minutes. 5,400,000 ms is 90 minutes, which is over 60, so
		// hh:mm:ss is used; 2,700,000 ms (45) and exactly 3,600,000 ms (60) both use mm:ss.
		if (milliseconds / 60000 > 60) {
			dateFormat = new SimpleDateFormat("hh:mm:ss");
		} else {
			dateFormat = new SimpleDateFormat("mm:ss");
		}
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * 切换横竖屏，并调整视频大小
	 */
	public void changeVideoSize() {
		int width = mediaPlayer.getVideoWidth();
		int height = mediaPlayer.getVideoHeight();
		if (index == 1) {

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			float max;
			if (width > screenWidth || height > screenHeight) {
				float widthRatio = (float) width / (float) screenWidth;
				float heightRatio = (float) height / (float) screenHeight;
				max = Math.max(widthRatio, heightRatio);
				width = (int) Math.ceil((float) width / max);
				height = 400;
			}
			// The portrait surface takes the full screen width and is 400 pixels tall, aligned to
			// the top.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					screenWidth, 400);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			surfaceView.setLayoutParams(lp);
			MyUtil.showLog("11111111", height + "!!!!!!!!!!!!");
			index = 2;
		} else if (index == 2) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					screenWidth, screenHeight);
			// Landscape uses the display's full measured size, centred in the parent.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			surfaceView.setLayoutParams(lp);
			index = 1;
		}
	}

	// 开线程播放视频进度
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				while (seekBarAutoFlag) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void initFragment() {
		// Clearing first keeps the list at two fragments if this runs again.
		fragmentList.clear();
		String[] strs = new String[] { "节目单","边看边聊" };
		LiveProgrammeListFragment f1 = new LiveProgrammeListFragment();
		fragmentList.add(f1);
		VideoTwoFragment f2 = new VideoTwoFragment();
		Bundle data = new Bundle();
		data.putString("id", id);
		Bundle programme = new Bundle();
		// The programme list gets the id as an int, while the chat tab gets the same id as a
		// string.
		programme.putInt("id", StringUtil.StrTrimInt(id));
		f1.setArguments(programme);
		f2.setArguments(data);
		fragmentList.add(f2);
		adapter = new TypeIndicatorPagerAdapter(strs, fragmentList,
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		viewPager.setOffscreenPageLimit(2);
	}

}
