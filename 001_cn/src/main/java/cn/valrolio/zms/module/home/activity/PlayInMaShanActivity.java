/*
 * Shows the Mashan sightseeing page. Each of the seven town images opens Town_Activity with a town
 * name under "TITLE" and a string id under "category_id". The left title button closes the page,
 * and a second title view opens the share dialog. Every onResume calls onSave, which writes the
 * bundled default share picture as a JPEG into a fixed folder on external storage and stores its
 * path in imagePath. setShareMessage reads that field, so sharing relies on onResume having run
 * onSave first.
 */
package cn.valrolio.zms.module.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 玩在马山
 */
public class PlayInMaShanActivity extends BaseActivity {

	private TextView mTv_title;
	/**
	 * One image per town; each one is wired to this activity's onClick, which tells them apart by
	 * view id.
	 */
	private ImageView mImg_lxz,mImg_jcz,mImg_yzz,mImg_bsz,mImg_zlz,mImg_bltz,mImg_glz;
	private Button mbutton_back;
	/**
	 * Second title-bar view, made visible with a share drawable as its background and used as the
	 * share button.
	 */
	private TextView title_center_txt2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playinmashan);

		mTv_title = (TextView) findViewById(R.id.title_center_txt);
		mTv_title.setText("玩在马山");
		mbutton_back = (Button) findViewById(R.id.btnn_left);
		mbutton_back.setOnClickListener(this);
		//金钗镇
		mImg_jcz =  (ImageView) findViewById(R.id.img_jcz);
		mImg_jcz.setOnClickListener(this);
		//白龙滩镇
		mImg_bltz =  (ImageView) findViewById(R.id.img_bltz);
		mImg_bltz.setOnClickListener(this);
		//白山镇
		mImg_bsz =  (ImageView) findViewById(R.id.img_bsz);
		mImg_bsz.setOnClickListener(this);
		//古零镇
		mImg_glz =  (ImageView) findViewById(R.id.img_glz);
		mImg_glz.setOnClickListener(this);
		//周鹿镇
		mImg_zlz =  (ImageView) findViewById(R.id.img_zlz);
		mImg_zlz.setOnClickListener(this);
		//林圩镇
		mImg_lxz =  (ImageView) findViewById(R.id.img_lxz);
		mImg_lxz.setOnClickListener(this);
		//永州镇
		mImg_yzz =  (ImageView) findViewById(R.id.img_yzz);
		mImg_yzz.setOnClickListener(this);

		title_center_txt2 = (TextView) findViewById(R.id.title_center_txt2);
		title_center_txt2.setVisibility(View.VISIBLE);
		title_center_txt2.setBackgroundResource(R.drawable.fx_wzms);
		// It has its own listener rather than onClick, so the id switch below never sees this
		// view.
		title_center_txt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setShareMessage();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rewrites the share image each time the screen comes back. This sets imagePath before the
		// share button can be tapped, and it restores the file if it was removed while the user
		// was away.
		onSave();
	}

	/**
	 * All setup happens in onCreate, so these hooks stay empty.
	 */
	@Override
	public void initTitle() {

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

	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch then handles only the ids registered in
		// onCreate.
		super.onClick(v);
		switch (v.getId()){
			case R.id.btnn_left:
				 finish();
				break;
			//金钗镇
			case R.id.img_jcz:
				// Each town case builds the same Intent for Town_Activity and differs only in the
				// display name and the category_id string; for example, the 金钗镇 image sends "49".
				Intent intent1 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent1.putExtra("TITLE", "金钗镇");
				intent1.putExtra("category_id", "49");
				startActivity(intent1);
				break;
			//白龙滩镇
			case R.id.img_bltz:
				Intent intent2 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent2.putExtra("TITLE", "白龙滩镇");
				intent2.putExtra("category_id", "48");
				startActivity(intent2);
				break;
			//白山镇
			case R.id.img_bsz:
				Intent intent3 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent3.putExtra("TITLE", "白山镇");
				intent3.putExtra("category_id", "46");
				startActivity(intent3);
				break;
			//古零镇
			case R.id.img_glz:
				Intent intent4 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent4.putExtra("TITLE", "古零镇");
				intent4.putExtra("category_id", "47");
				startActivity(intent4);
				break;
			//周鹿镇
			case R.id.img_zlz:
				Intent intent5 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent5.putExtra("TITLE", "周鹿镇");
				intent5.putExtra("category_id", "50");
				startActivity(intent5);
				break;
			//林圩镇
			case R.id.img_lxz:
				Intent intent6 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent6.putExtra("TITLE", "林圩镇");
				intent6.putExtra("category_id", "52");
				startActivity(intent6);
				break;

			//永州镇
			case R.id.img_yzz:
				Intent intent7 = new Intent(PlayInMaShanActivity.this,Town_Activity.class);
				intent7.putExtra("TITLE", "永州镇");
				intent7.putExtra("category_id", "51");
				startActivity(intent7);
				break;
		}
	}

	/**
	 * Absolute path of the JPEG written by onSave; null until the first onResume.
	 */
	private String imagePath;
	/** 将默认分享图片保存到外部存储，供分享使用 */
	private void onSave() {

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default);
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"xxx");
		// mkdir creates only this last folder, which sits directly under the external storage
		// root.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The same file name is used on every call, so each call overwrites the previous copy.
		String fileName = "xxx.jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// JPEG quality 10 on the 0–100 scale keeps the written file small at the cost of
			// detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// flush and close run in finally, so the stream is released whichever way the try
			// block ends.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		imagePath = file.getAbsolutePath();
	}

	public void setShareMessage() {
		// ShareSDK is initialised on each tap, right before the OnekeyShare dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("玩在马山");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://www.media-site.example/mashan/mobile_xcy.shtml");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("乐游鼓乡歌海，尽享寿祥马山——马山生态乡村旅游地指南");
		oks.setImagePath(imagePath);//分享sdcard目录下的图片
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl("http://www.media-site.example/mashan/mobile_xcy.shtml");
		// comment是我对这条分享的评论，仅在人人网和QZone使用
		oks.setComment("http://www.media-site.example/mashan/mobile_xcy.shtml");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("在马山");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.media-site.example/mashan/mobile_xcy.shtml");

		// 启动分享GUI
		oks.show(this);
	}

}
