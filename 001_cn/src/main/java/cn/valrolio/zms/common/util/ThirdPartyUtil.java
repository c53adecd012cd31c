/*
 * Keeps lazily created static WeChat and Tencent API instances, starts the Testin agent, and sets
 * up the application's Baidu location client to report fixes into DataModule. initWechat,
 * initTencent, initTestin and the two getters swallow exceptions, so a failed call leaves the
 * fields as they were and a getter may return null. initWechat and getWechat share one instance,
 * and initTencent and getTencent share another.
 */
package cn.valrolio.zms.common.util;

import android.content.Context;

import cn.valrolio.zms.base.application.MyApplication;
import cn.valrolio.zms.common.data.DataModule;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.testin.agent.TestinAgent;

public class ThirdPartyUtil {

	/**
	 * Once true it is not checked again; while false, each initWechat call asks the SDK anew.
	 */
	private static boolean isWXInstalled = false;

	private static LocationClient mLocationClient;

	public static final String WXAPP_ID = "YOUR_WECHAT_APP_ID";
	
	public static final String WXAppSecret ="YOUR_WECHAT_APP_SECRET";

	private static final String TencentKey = "YOUR_TENCENT_APP_ID";
	
	private static final String TESTINAPPKEY = "YOUR_TESTIN_APP_KEY";

	public static MyLocationListenner myListener = new MyLocationListenner();

	private static IWXAPI mwxAPI;

	private static Tencent mtencent;

	public static void initWechat(Context context){
		try {
			if (mwxAPI == null) {
				mwxAPI = WXAPIFactory.createWXAPI(context, WXAPP_ID, true);
				mwxAPI.registerApp(WXAPP_ID);
			}
			if (!isWXInstalled) {

				isWXInstalled = mwxAPI.isWXAppInstalled();
			}
		} catch (Exception e) {
		}
	}
	
	public static void initTencent(Context context){
		try {
			// A new instance is created on every call, replacing any instance that getTencent
			// made.
			mtencent = Tencent.createInstance(TencentKey, context);
			mtencent.setOpenId(DataModule.getInstance().getTencentOpenId());
			long expires = DataModule.getInstance().getTencentExpires();
			// The lifetime is passed as seconds left: the stored expiry in milliseconds minus now,
			// divided by 1000. For example, 90,000 ms ahead gives "90", and a past expiry gives a
			// negative number.
			mtencent.setAccessToken(DataModule.getInstance().getTencentAccessToken(),
					"" + (expires - System.currentTimeMillis()) / 1000);
		} catch (Exception e) {
		}
	}
	
	public static void initTestin(Context context){
		try{
			TestinAgent.init(context, TESTINAPPKEY);
		} catch(Exception e) {
		}
	}

	/**
	 * checkSignature only matters when the instance is created here. If initWechat ran first, the
	 * existing instance is returned as it is.
	 */
	public static IWXAPI getWechat(Context context, boolean checkSignature) {
		try {
			if (mwxAPI == null) {
				mwxAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAPP_ID, checkSignature);
			}
		} catch (Exception e) {
		}
		return mwxAPI;
	}
	
	public static Tencent getTencent(Context context) {
		try {
			// If creation throws, null is returned and the next call tries again.
			if(mtencent == null){
				mtencent = Tencent.createInstance(TencentKey, context.getApplicationContext());
			}
		} catch (Exception e){
		}
		return mtencent;
	}
	
	public static void initBaiduLocation() {
		// MyApplication must have created this client before the call.
		mLocationClient = MyApplication.mLocationClient;
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
		// With a 5000 ms scan span, the client keeps reporting fixes to myListener until stopped.
		mLocationClient.start();
	}

	public static class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the last saved location stays.
			if (location == null)
				return;

			float accuracy;
			double latitude;
			double longitude;
			accuracy = location.getRadius();
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(accuracy)
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Each fix overwrites the city, address and coordinates stored in DataModule.
			DataModule.getInstance().saveLocation(location.getCity(), location.getAddrStr(), location.getLatitude(), location.getLongitude());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
