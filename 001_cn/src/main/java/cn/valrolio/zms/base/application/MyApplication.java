/*
 * Application that sets up shared services when the process starts and tracks opened activities
 * weakly. The static instance is stored first, so other code can reach the application during the
 * setup that follows.
 */
package cn.valrolio.zms.base.application;

import android.app.Activity;
import android.app.Application;

import cn.valrolio.zms.common.util.ThirdPartyUtil;
import cn.valrolio.zms.common.view.DDoctorConnectDialog;

import com.baidu.location.LocationClient;
import com.rh.android.network_common.constant.NetworkConstant;

import org.xutils.x;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static LocationClient mLocationClient;
    /**
     * 打开过的页面；页面回收后自动移除
     */
    private static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The set has weak keys, so a destroyed activity can still be collected; adding the same
     * activity twice keeps one entry.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialised before any x.http() request, such as NewsPager's.
        x.Ext.init(this);
        // 网络请求的加载框
        NetworkConstant.setDialog(DDoctorConnectDialog.getInstanceDialog());
        mLocationClient = new LocationClient(this);
        ThirdPartyUtil.initBaiduLocation();
        ThirdPartyUtil.initWechat(this);
        ThirdPartyUtil.initTencent(this);
        ThirdPartyUtil.initTestin(this);
    }
}
