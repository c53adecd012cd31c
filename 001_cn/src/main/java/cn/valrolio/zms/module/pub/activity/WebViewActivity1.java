package cn.valrolio.zms.module.pub.activity;

import android.os.Bundle;
import android.view.View;

import cn.valrolio.zms.module.home.activity.SearchBanActivity;

/**
 * A web page opened with skip(): its bundle under "data" holds the page ("content"), its title
 * ("title") and the text of the title bar's right button ("right"), which opens 办件查询.
 */
public class WebViewActivity1 extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The nested bundle is copied to the top level before super.onCreate, so WebViewActivity
		// finds content and title there.
		Bundle data = getIntent().getBundleExtra("data");
		getIntent().putExtras(data);
		super.onCreate(savedInstanceState);
		setTitleRight(data.getString("right"));
	}

	@Override
	public void onClick(View v) {
		// Here the right button opens 办件查询 instead of its inherited action. All other clicks go to
		// the base class.
		if (v == btn_right) {
			skip(SearchBanActivity.class, false);
			return;
		}
		super.onClick(v);
	}
}
