/*
 * Shows a swipeable gallery of images passed in through the Intent, with a caption, a page
 * counter, and buttons to comment, share and mark the item as a favorite. onCreate wires the
 * views, reads the extras and builds a pager adapter that creates one zoomable PhotoView per
 * image. Each PhotoView toggles the surrounding chrome on tap and offers a save dialog on long
 * press. Saving runs on a DownLoadThread, and the result comes back through onComplete. Favorite
 * state lives in issc and is kept in step with the server by checkShou, addShou and deShou, which
 * all need a logged-in user because they send that user's token.
 */
package cn.valrolio.zms.module.pub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.interfaces.OnClickCallBackListener;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.DownloadUtil;
import cn.valrolio.zms.common.pub.FileUtil;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.DialogUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.HackyViewPager;
import cn.valrolio.zms.component.photoview.PhotoView;
import cn.valrolio.zms.module.home.activity.CommonListActivity;
import cn.valrolio.zms.module.home.bean.CheckToken;
import cn.valrolio.zms.module.home.bean.ImageBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.pub.util.FilePathUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends Activity implements View.OnClickListener,DownloadUtil.OnDownLoadFinishedListener{
	private HackyViewPager viewPager;
	private List<ImageBean> urlList;
	private TextView tv_index,tv_ping,tv_shouc,tv_share,tv_title, tv_content;
	private EditText editText;
	public TextView title_center_txt;
	private LinearLayout linear_bottom;
	private RelativeLayout title_layout;
	private Button btn_left;
	private int id;
	private String url,img_url;
	private String content;
	public String getFilePath() {
		return null;
	}
	private String name = getClass().getSimpleName();
	/**
	 * Field widths are one and two: for cur_position 2 of 12 images it gives "3/12", and for 0 of
	 * 5 it gives "1/ 5".
	 */
	private final String IMAGE_INDEX = "%1d/%2d";
	/**
	 * Becomes true only when more than one image arrives, so a single image or a null list leaves
	 * the counter hidden and never updated.
	 */
	private boolean isShowImageIndex = false;
	int cur_position; 
	/**
	 * The order matters: initView must run before initData, which writes to tv_index, tv_content
	 * and the pager. The download listener is registered first so a finished save reports to this
	 * activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photoview);
		DownloadUtil.getInstance().setOnDownLoadFinished(this);
		initTitle();
		initView();
		initData();
		setListener();
	}
	/**
	 * Also looks up linear_bottom and titlebar, which the page tap handler later hides and shows
	 * together with the counter and caption.
	 */
	public void  initTitle(){
		linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.title_center_txt);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		tv_title.setText("精彩图集");
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar = findViewById(R.id.titlebar);
		titlebar.setBackgroundColor(getResources().getColor(R.color.black));
	}
	
	public void setTitleLeft(){
		
	}
	
	public void initView(){
		tv_index=(TextView)findViewById(R.id.photoview_tv_index);
		tv_content=(TextView)findViewById(R.id.tv_content);
		viewPager=(HackyViewPager)findViewById(R.id.photoview_viewpager);
		tv_ping=(TextView)findViewById(R.id.tv_ping);
		editText = (EditText)findViewById(R.id.editText);
		tv_shouc=(TextView)findViewById(R.id.tv_shouc);
		tv_share=(TextView)findViewById(R.id.tv_share);
	}
	/**
	 * Shared by every page: 0 means the chrome is visible and 1 means it is hidden, so a tap on
	 * any image flips the state for the whole screen.
	 */
	private int index = 0;//判断是否显示content的index
	
	/**
	 * The "id" extra defaults to 0 and is the content id sent in every favorite and comment
	 * request.
	 */
	public void initData(){
		cur_position=getIntent().getIntExtra("current", 0);
		urlList=(List<ImageBean>) getIntent().getSerializableExtra("data");
		id = getIntent().getIntExtra("id", 0);
		url = getIntent().getStringExtra("url");
		img_url = getIntent().getStringExtra("img_url");
		content = getIntent().getStringExtra("content");
		//只有一张图,不显示index
		if (urlList != null){
			isShowImageIndex = urlList.size() > 1;
			if (isShowImageIndex){
				tv_index.setVisibility(View.VISIBLE);
				tv_index.setText(String.format(IMAGE_INDEX, (cur_position + 1),urlList.size()));
			}
		}
		tv_content.setText(content);
		ViewPagerAdater adater=new ViewPagerAdater();
		viewPager.setAdapter(adater);
		// The second argument requests a smooth scroll to the page given by the "current" extra.
		viewPager.setCurrentItem(cur_position,true);
		// checkShou reads the token from the login info, so it is skipped when no user is logged
		// in and the icon stays empty.
		if (DataModule.getInstance().getLoginUserInfo() != null){
			checkShou(id);
		}
	}
	public void setListener(){
		tv_ping.setOnClickListener(this);
		tv_shouc.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		editText.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			// The counter is refreshed from getCurrentItem on each scroll-state change rather than
			// in onPageSelected, so it shows the page the pager has settled on or is settling to.
			@Override
			public void onPageScrollStateChanged(int state) {
				if (isShowImageIndex){
					tv_index.setText(String.format(IMAGE_INDEX, (viewPager.getCurrentItem() + 1),urlList.size()));
				}
			}
		});
	}
	
	/**
	 * True means the current item is treated as a favorite, so a tap on tv_shouc deletes it. Like
	 * the empty icon, it is false until checkShou answers, and checkShou runs only for a logged-in
	 * user.
	 */
	private boolean issc = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case only matters if this activity is also registered for btn_left, because
		// initTitle gives that button its own listener that calls finish.
		case R.id.btn_left:
			finish();
			break;
		case R.id.editText:
			// The dialog passes the typed text back under "content", and creatCommon sends it.
			DialogUtil.EditextDialog(this, new OnClickCallBackListener() {
				@Override
				public void onClickCallBack(Bundle data) {
					String comment = data.getString("content");
					creatCommon(comment);
				}
			}, 1);
			break;			
		case R.id.tv_ping:
			// The comment list screen gets the content id inside a nested Bundle under "data".
			Bundle bundle=new Bundle();
			bundle.putInt("id", id);
			Intent intent=new Intent(this,CommonListActivity.class);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.tv_share:
			setShareMessage();
			break;
		case R.id.tv_shouc:
			// Without a logged-in user, the login screen is opened with index 1 in its "data"
			// Bundle, and the favorite state is left unchanged.
			if (DataModule.getInstance().getLoginUserInfo() == null){
				Bundle bundle2=new Bundle();
				bundle2.putInt("index", 1);
				Intent intent2=new Intent(this,LoginActivity.class);
				intent2.putExtra("data", bundle2);
				startActivity(intent2);
			}else{
				if (issc){
					deShou(id);
				}else{
					addShou(id);
				}
			}
			break;
		}
	}
	private String imagePath;
	/**
	 * Decodes the bundled share_default drawable and writes it as a JPEG at quality 10 to a folder
	 * under external storage, creating the folder if needed. It then records the file's absolute
	 * path in imagePath for setShareMessage.
	 */
	private void onSave() {
	    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default);
	    File appDir = new File(Environment.getExternalStorageDirectory(), "xxx");
	    if (!appDir.exists()) {
	        appDir.mkdir();
	    }
	    String fileName = "xxx.jpg";
	    File file = new File(appDir, fileName);
	    FileOutputStream fos = null;
	    try {
	        fos = new FileOutputStream(file);
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            fos.flush();
	            fos.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
		imagePath = file.getAbsolutePath();
	}
	/**
	 * Builds a one-key share whose title, text and links come from the "content" and "url" extras.
	 */
	public void setShareMessage(){
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(content);
		oks.setTitleUrl(url);
		oks.setText(content);
		// 没有网络图片时使用本地图片路径
		if (img_url == null || "".equals(img_url)){
			oks.setImagePath(imagePath);
		}else{
			oks.setImageUrl(img_url);
		}
		oks.setUrl(url);
		oks.setComment(url);
		oks.setSite("在马山");
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Asks the server whether this content is already a favorite. Status 200 sets the filled icon
	 * and issc true, any other status sets the empty icon and false, and an unparseable response
	 * changes nothing.
	 */
	private void checkShou(int id){
		String url_pl = "https://api.example/api/favorites/exist?content_id="+id+"&token="+DataModule.getInstance().getLoginUserInfo().getToken();
		WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				CheckToken checkentity = result.parse(CheckToken.class);
				if (checkentity!=null) {
					if (checkentity.getStatus_code() == 200) {
						Drawable top = getResources().getDrawable(R.drawable.img_shoutrue);
						tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
						issc = true;
					}else{
						Drawable top = getResources().getDrawable(R.drawable.img_shou);
						tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
						issc = false;
					}
				}
			}
		});
	}
	/**
	 * Status 200 means the favorite was created, so the icon is filled. On any other status the
	 * icon and flag fall back to not favorited. The server's message is shown either way.
	 */
	private void addShou(int id){
		String url_pl = "https://api.example/api/favorites/create?content_id="+id+"&token="+DataModule.getInstance().getLoginUserInfo().getToken();
		WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				CheckToken checkentity = result.parse(CheckToken.class);
				if (checkentity!=null) {
					if (checkentity.getStatus_code() == 200) {
						Drawable top = getResources().getDrawable(R.drawable.img_shoutrue);
						tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
						issc = true;
					}else{
						Drawable top = getResources().getDrawable(R.drawable.img_shou);
						tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
						issc = false;
					}
					ToastUtil.showToast(checkentity.getMessage());
				}
			}
		});
	}
	/**
	 * Mirror of addShou: status 200 means the favorite was removed, so the icon is emptied. On any
	 * other status the item stays marked as a favorite.
	 */
	private void deShou(int id){
		String url_pl = "https://api.example/api/favorites/delete?content_id="+id+"&token="+DataModule.getInstance().getLoginUserInfo().getToken();
		WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
			@Override
			public void onFinished(DDResult result, Object data) {
				CheckToken checkentity = result.parse(CheckToken.class);
				if (checkentity!=null) {
					if (checkentity.getStatus_code() == 200) {
						Drawable top = getResources().getDrawable(R.drawable.img_shou);
						tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
						issc = false;
					}else{
						Drawable top = getResources().getDrawable(R.drawable.img_shoutrue);
						tv_shouc.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
						issc = true;
					}
					ToastUtil.showToast(checkentity.getMessage());
				}
			}
		});
	}
	/**
	 * Posts the comment for the current content id. Status 200 shows a fixed success toast, other
	 * statuses show the server's message, and a null parse shows nothing. Without a login it opens
	 * the same login screen as the favorite button.
	 */
	private void creatCommon(String comment){
		if (DataModule.getInstance().getLoginUserInfo() != null){
			// The comment text is URL-encoded, so characters such as & or # reach the server as typed.
			String url_pl = "https://api.example/api/comments/create?content_id="+id+"&content="+Uri.encode(comment)+"&token="+DataModule.getInstance().getLoginUserInfo().getToken();
			WAPI.executeGetHtmlContentHttpRequest(url_pl, null, new HttpRequestCallback() {
				@Override
				public void onFinished(DDResult result, Object data) {
					CheckToken checkentity = result.parse(CheckToken.class);
					if (checkentity!=null) {
						switch (checkentity.getStatus_code()) {
						case 200:
							ToastUtil.showToast("评论成功");
							break;

						default:
							ToastUtil.showToast(checkentity.getMessage());
							break;
						}
					}
				}
			});
		}else{
			Bundle bundle2=new Bundle();
			bundle2.putInt("index", 1);
			Intent intent2=new Intent(this,LoginActivity.class);
			intent2.putExtra("data", bundle2);
			startActivity(intent2);
		}
	}
	
	/**
	 * One page per ImageBean in urlList; each page is its own PhotoView returned as the key
	 * object.
	 */
	private class ViewPagerAdater extends PagerAdapter {

		@Override
		public int getCount() {
			return urlList.size();
		}

		/**
		 * The key object from instantiateItem is the view itself, so identity is the match.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the PhotoView that instantiateItem added, so pages the pager drops leave the
		 * container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			MyUtil.showLog("instantiateItem position "+urlList.get(position));
			// The ImageBean url is trimmed before loading, and default_image is passed as the
			// placeholder. All four loading callbacks are empty, so load failures are not reported
			// here.
			ImageLoaderUtil.displayListener(StringUtil.StrTrim(urlList.get(position).getUrl()), photoView, R.drawable.default_image, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}			
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}			
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}			
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// Uses the same trimmed url as the loader, so the saved file matches what is shown.
			// Returning false reports the long press as not consumed.
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					downloadDialog(StringUtil.StrTrim(urlList.get(position).getUrl()));
					return false;
				}
			});
			
			// The tap handler reads and writes the activity-wide index, so the chrome state
			// carries over as the user swipes.
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index == 0){
						linear_bottom.setVisibility(View.INVISIBLE);
						titlebar.setVisibility(View.INVISIBLE);
						tv_index.setVisibility(View.INVISIBLE);
						tv_content.setVisibility(View.INVISIBLE);
						index = 1;
					}else{
						linear_bottom.setVisibility(View.VISIBLE);
						titlebar.setVisibility(View.VISIBLE);
						tv_index.setVisibility(View.VISIBLE);
						tv_content.setVisibility(View.VISIBLE);
						index = 0;
					}
				}
			});
			// The view is added to the container before it is returned, as PagerAdapter requires
			// when the view itself is the key.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}
	private View titlebar;
	
	/**
	 * Shows a small centered, cancelable dialog with one option. Tapping it starts a
	 * DownLoadThread for fileUrl, using the file name taken from the url and the picture folder
	 * from FilePathUtil, and then dismisses the dialog.
	 */
	public void downloadDialog(final String fileUrl){
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_floating, null);
		view.setBackgroundResource(R.drawable.dark_round_shape);
		TextView tv = (TextView) view.findViewById(R.id.floating_tv_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setText("保存图片");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadThread downLoadThread = new DownLoadThread(fileUrl, FileUtil.getFileName(fileUrl), FilePathUtil.getPicPath());
				downLoadThread.start();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}				
			}
		});
			
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Runs the download off the UI thread. The outcome arrives through onComplete, the listener
	 * registered in onCreate.
	 */
	class DownLoadThread extends Thread{
		private String url ;
		private String  saveName;
		private String savePath;
		public DownLoadThread(String url,String saveName,String savePath)
		{
			this.url = url;
			this.saveName = saveName;
			this.savePath = savePath;
		}
		@Override
		public void run() {
			super.run();
			// Looper.prepare gives this worker thread its own message queue, so code in startDown
			// that needs a Looper can run here. Looper.loop then blocks and keeps the thread alive
			// to process messages until its looper is quit.
			Looper.prepare();
			DownloadUtil.getInstance().startDown(this.url,this.saveName,this.savePath);
			Looper.loop();
		}
		
	}
	/**
	 * Opens the gallery from a list of url strings. It throws IllegalArgumentException for a null
	 * list or a negative current. A current from 0 up to and including data.size() passes the
	 * check.
	 */
	public static void start(Context context, ArrayList<String> data, int current) {
		if (data == null || current < 0 || current > data.size()) {
			throw new IllegalArgumentException("params error when intent to PhotoViewActivity");
		}
		
		// initData reads "data" as ImageBeans, so each url is put in one.
		ArrayList<ImageBean> images = new ArrayList<ImageBean>();
		for (String url : data) {
			ImageBean image = new ImageBean();
			image.setUrl(url);
			images.add(image);
		}
		Intent intent = new Intent();
		intent.putExtra("data", images);
		// Only "data" and "current" are set, so initData reads id 0 and null url, img_url and
		// content for screens opened this way.
		intent.putExtra("current", current);
		intent.setClass(context, PhotoViewActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Called by DownloadUtil when a save ends. A filePath equal to "error", in any letter case,
	 * replaces the success text with a failure message. Otherwise the toast names the picture
	 * folder, not the exact file.
	 */
	@Override
	public void onComplete(String filePath) {
		String msg = String.format(getResources().getString(R.string.knowledge_picSave),FilePathUtil.getPicPath());
		if(filePath.equalsIgnoreCase("error"))
			msg = "下载图片失败";
		ToastUtil.showToast(msg);
	}
}
