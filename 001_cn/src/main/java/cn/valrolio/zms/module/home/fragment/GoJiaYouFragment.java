/*
 * Shows a map with live traffic and the user's location layer, centred on the position stored in
 * DataModule, and marks the places found by searching the stored city for keyword. initData,
 * called from onViewCreated, does all the setup. It builds the map, moves the camera, then starts
 * nine city searches whose results arrive one by one in poiListener, each adding its own markers.
 * The map view follows the fragment's resume, pause and destroy calls, and the search object is
 * destroyed along with it.
 */
package cn.valrolio.zms.module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.MyUtil;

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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

public class GoJiaYouFragment extends BaseFragment {
    private View view;
    private MapView mMapView;

    private BaiduMap mBaiduMap;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MapStatus mMapStatus;
    BitmapDescriptor mCurrentMarker;
    private static final int accuracyCircleFillColor = 0xAAFFFF88;

    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    LocationClient location;


    boolean isFirstLoc = true;
    private PoiSearch mPoiSearch = null;
    // what the map looks for in the user's city, and the marker of each place found (GoBusFragment, TaxiFragment)
    String keyword = "加油站";
    int icon = R.drawable.jiayou;

    /**
     * mMapView and mPoiSearch are set only in initData, so they are null if the view was never
     * built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mMapView is set in initData from onViewCreated, which the fragment lifecycle runs before
        // onResume.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_go_search,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {


        mMapView = (MapView)view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the location layer, which the configurations below draw with no custom marker.
        mBaiduMap.setMyLocationEnabled(true);
//实时路况开启
        mBaiduMap.setTrafficEnabled(true);
        mMapView.showZoomControls(false);


        mMapView = (MapView)view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);


        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        mCurrentMode, true,mCurrentMarker));


        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
//设置间隔时间（1000为1秒）
        option.setScanSpan(1000);
        mCurrentMarker = null;
//设置默认情况
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        mCurrentMode, true, null));

        // Any exception while reading the stored position or building the status is swallowed,
        // leaving the map at its default view; the zoomTo(12) at the end still runs.
        try {
            LatLng cenpt = new LatLng(
                    DataModule.getInstance().getLatitude(),
                    DataModule.getInstance().getLongtitude());
            // The camera is centred here at zoom 18, but zoomTo(12) at the end of initData changes
            // only the zoom, so the map ends at zoom 12 around this centre.
            mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }catch (Exception e){

        }



        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // Pages 0 through 8 go out as nine separate searches. Each answer reaches onGetPoiResult
        // on its own, and no code here removes markers from earlier answers.
        for (int i =0;i<9;i++){
            mPoiSearch
                    .searchInCity(new PoiCitySearchOption().city(
                            DataModule.getInstance().getCity()).keyword(
                            keyword).pageNum(i));

        }

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12.0f));
    }

    OnGetPoiSearchResultListener poiListener =  new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            if (result != null) {
                String address="";
                // A null or empty page adds no markers and only logs.
                if (result.getAllPoi()==null||result.getAllPoi().size()==0){
                    MyUtil.showLog("未知地址");
                    return;
                }else {
                    for (int i=0;i<result.getAllPoi().size();i++){
                        LatLng latLng= result.getAllPoi().get(i).location;
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(icon);
                        //构建MarkerOption，用于在地图上添加覆盖物
                        MarkerOptions option = new MarkerOptions().icon(bitmap).position(latLng);
                        //在地图上添加Marker，并显示
                        Marker market = (Marker) mBaiduMap.addOverlay(option);
                        // address only gathers latitude:longitude pairs for the log line below.
                        address = address+" "+result.getAllPoi().get(i).location.latitude+":"+result.getAllPoi().get(i).location.longitude;
                    }
                    MyUtil.showLog("地址",address+"");
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    };

    @Override
    public void setListener() {

    }
}
