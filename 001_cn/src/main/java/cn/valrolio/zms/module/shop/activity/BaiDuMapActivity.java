/*
 * Shows one marker, drawn from an inflated layout, at the latitude and longitude passed in the
 * "data" bundle, with the map centred on it at zoom 18. Tapping the marker starts driving
 * directions in the installed map app. If none of the checked packages is found, it shows a toast
 * asking the user to install one. The activity forwards its resume, pause and destroy calls to the
 * MapView, and it sets the options of the application's shared location client.
 */
package cn.valrolio.zms.module.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.application.MyApplication;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class BaiDuMapActivity extends Activity {
    /**
     * The MapView needs the activity's onResume, onPause and onDestroy forwarded to it, which the
     * lifecycle methods below do.
     */
    private MapView mMapView = null;

    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    private PolylineOptions ooPolyline;
    private Polyline mMarkerPolyLine;
    private boolean bloodMap = false;//是什么地图
    private static final int SETLOCATION = 1;//地图重置位置
    private ImageButton sport_share, map_all_screen;
    private Button btn_left;
    //覆盖物相关
    private Marker mMarkerA;
    private BitmapDescriptor bdA;
    public static ArrayList<LatLng> points = new ArrayList<>();
    private OverlayOptions ooA;

    private MapStatus mMapStatus;

    private double latitude;
    private double longitude;

    private int index = 0;
    private Boolean bl = true;

    private String name = "";


    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        initTitle();
        initView();
        initData();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map must track the activity lifecycle; skipping these forwards leaves map rendering
        // out of step with the screen.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Turns off the location display that initMap turned on and releases the map.
     */
    @Override
    protected void onDestroy() {
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    private TextView tv_title;

    /**
     * The class extends plain Activity, so it binds its own title bar here; the left button only
     * closes the screen.
     */
    public void initTitle() {
        btn_left = findViewById(R.id.btn_left);
        tv_title = findViewById(R.id.title_center_txt);
        tv_title.setText("地图");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView() {
        mMapView = findViewById(R.id.bmapView);
    }

    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        // Bundle.getDouble gives 0.0 for a missing key, so a caller that leaves out a coordinate
        // puts the marker at that zero value.
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");
        name = StringUtil.StrTrim(bundle.getString("name"));
        initMap();
    }

    public void setListener() {
    }

    private void initMap() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The bubble layout is rendered into a bitmap once and used as the marker icon.
        View v = inflater.inflate(R.layout.layout_map_qipao, null);
        TextView tv_name = v.findViewById(R.id.tv_name);
        bdA = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(v));
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(true);
        //设置比例尺
        mMapView.showScaleControl(true);
        //设置地图样式
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mBaiduMap.setMyLocationEnabled(true);
        //配置地图相关
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        //设置是否查看所有手势
        mUiSettings.setAllGesturesEnabled(true);
        //俯视地图
        mUiSettings.setOverlookingGesturesEnabled(true);
        //缩放手势
        mUiSettings.setZoomGesturesEnabled(true);


        // These options are set on the client held statically by MyApplication, so they apply
        // wherever that client is used. Scans run every 5000 ms, in bd09ll coordinates, with
        // address and device direction.
        mLocationClient = MyApplication.mLocationClient;
        ooPolyline = new PolylineOptions();
        LocationClientOption option = new LocationClientOption();
        //高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //百度经纬度坐标系
        option.setCoorType("bd09ll");

        //设置扫描间隔时间
        option.setScanSpan(5000);
        //设置发起定位请求时是否需要反编译获取地址信息
        option.setIsNeedAddress(true);
        //需要方向
        option.setNeedDeviceDirect(true);
        //设置定位配置
        mLocationClient.setLocOption(option);


        //设置地图中心点位置
        LatLng cenpt = new LatLng(latitude, longitude);
        //定义地图状态
        mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

        //更改地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        //准备 marker 构建覆盖物
        ooA = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(bdA);
        // The marker goes at the same point the map was centred on.
        mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The origin comes from GlobeConfig.getLocation() and the destination from this
                // marker's coordinates. The standard package is tried first, then the second one.
                // A URISyntaxException from building the intent is only logged, and every path
                // returns false.
                try {
                    //百度地图APP是否安装
                    if (isInstallByread("com.baidu.BaiduMap")) {
                        Intent it = Intent.getIntent("intent://map/direction?origin=latlng:"+ GlobeConfig.getLocation()+"|name:我的位置&destination="+latitude+"," +
                                longitude+"&mode=driving&region=&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(it);
                        MyUtil.showLog("GasStation", "百度地图客户端已经安装");
                        return false;
                    } else if (isInstallByread("com.baidu.BaiduMap.samsung")) {
                        Intent it = Intent.getIntent("intent://map/direction?origin=latlng:"+ GlobeConfig.getLocation()+"|name:我的位置&destination="+latitude+"," +
                                longitude+"&mode=driving&region=&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap.samsung;end");
                        startActivity(it);
                        MyUtil.showLog("GasStation", "百度地图客户端已经安装");
                        return false;
                    } else {
                        //提示安装百度地图客户端
                        ToastUtil.showToast("安装百度地图客户端可进行导航");
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    //通过读取安装包的方式判断是否安装百度地图、高德地图
    private boolean isInstallByread(String packageName) {
        // Installation is judged only by whether the package's data directory exists at that fixed
        // path.
        return new File("/data/data/" + packageName).exists();
    }

    //打开高德地图
    private void openGaoDeMap() {
        try {
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=厦门通&poiname=百度奎" +
                    "科大厦&lat=40.047669&lon=116.313082&dev=0");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    public static Bitmap convertViewToBitmap(View view) {
        // The view has no parent, so it is first measured with UNSPECIFIED specs to take its
        // natural size, then laid out at the origin. A layout that measures 120 by 60 gives a
        // bitmap of 120 by 60.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The drawing cache built on the line above becomes the returned bitmap.
        return view.getDrawingCache();
    }
}
