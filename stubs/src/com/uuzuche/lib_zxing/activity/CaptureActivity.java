// Stand-in for the zxing library's scanner screen (com.uuzuche.lib_zxing), a camera device that
// can't be had here: a plain stand-in that returns at once with a failed scan.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED));
        finish();
    }
}
