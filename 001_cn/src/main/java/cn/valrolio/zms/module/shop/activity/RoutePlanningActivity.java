/*
 * Route screen. It shows the destination shop name from the intent, and on the go button opens
 * Baidu Maps with a driving route from the stored location to that shop. When the app is not
 * installed it shows a toast instead.
 */
package cn.valrolio.zms.module.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseFragmentActivity;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.util.ToastUtil;

/**
 * 路线：从我的位置到商家地址（shopname），路线交给百度地图规划
 */
public class RoutePlanningActivity extends BaseFragmentActivity {

    private String shopname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_planning);
        // Both shopname and title come from intent extras; a missing shopname stays null.
        shopname = getIntent().getStringExtra("shopname");
        setTitle(getIntent().getStringExtra("title"));
        enableReturnButton();
        ((TextView) findViewById(R.id.route_to)).setText(getString(R.string.route_to, shopname));
        findViewById(R.id.route_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the go button is handled here; every other click goes to the base class.
        if (v.getId() != R.id.route_go) {
            super.onClick(v);
            return;
        }
        // The origin is GlobeConfig.getLocation() as it stands; the destination name is
        // URI-encoded so spaces and symbols survive.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                + GlobeConfig.getLocation() + "|name:我的位置&destination=" + Uri.encode(shopname) + "&mode=driving"));
        // Restricting the intent to that one package stops any other app from handling the scheme.
        intent.setPackage("com.baidu.BaiduMap");
        // resolveActivity returns null when no installed app matches, and checking it avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.showToast(getString(R.string.route_no_map));
        }
    }
}
