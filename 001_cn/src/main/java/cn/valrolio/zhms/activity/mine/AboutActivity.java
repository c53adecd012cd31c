/*
 * Builds one padded text view holding the app name, the installed version name and the about text.
 */
package cn.valrolio.zhms.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.valrolio.zhms.R;

/**
 * 关于：应用名称、版本和简介
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = "";
        // If the package lookup fails, version stays "" and only the name and text are shown.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView = new TextView(this);
        // These padding values are raw pixels, not dp.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getString(R.string.app_name) + " " + version + "\n\n" + getString(R.string.about_text));
        setContentView(textView);
    }
}
