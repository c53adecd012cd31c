/*
 * Splash screen. It shows its layout, then after 2000 ms on the main thread starts MainActivity
 * and finishes itself.
 */
package cn.valrolio.zms.module.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.valrolio.zhms.MainActivity;
import cn.valrolio.zhms.R;

/**
 * 启动页：显示两秒后进入主页面
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, 2000);
    }
}
