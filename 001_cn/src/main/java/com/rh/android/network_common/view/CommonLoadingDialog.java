/*
 * Process-wide loading dialog reached through a lazily created singleton. It keeps at most one
 * Dialog and the Activity that Dialog was built for. Repeated calls for the same Activity reuse
 * the Dialog and only change its text.
 */
package com.rh.android.network_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.rh.android.network_common.Interface.ILoadinDialog;
import com.rh.android.network_common.R;

/**
 * 默认加载框(布局loading)，一次只显示一个，属于最后调用showDialog的Activity
 */
public class CommonLoadingDialog implements ILoadinDialog {
    private static CommonLoadingDialog instance;
    private Dialog dialog;
    private Activity activity;

    private CommonLoadingDialog() {
    }

    public static synchronized CommonLoadingDialog getInstanceDialog() {
        if (instance == null) {
            instance = new CommonLoadingDialog();
        }
        return instance;
    }

    @Override
    public void showDialog(Activity activity, String msg) {
        if (activity == null) {
            return;
        }
        // Rebuild when nothing exists yet or the owner changed, since a Dialog is bound to the
        // Activity it was created with; the old one is dismissed first.
        if (dialog == null || this.activity != activity) {
            if (dialog != null) {
                dialog.dismiss();
            }
            this.activity = activity;
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.loading);
            // The back key cannot close it.
            dialog.setCancelable(false);
        }
        TextView text = (TextView) dialog.findViewById(R.id.loading_txt);
        text.setText(msg != null ? msg : activity.getString(R.string.loading_txt));
        dialog.show();
    }

    @Override
    public void showDialog(Activity activity) {
        showDialog(activity, null);
    }

    @Override
    public void dismissDialog(Activity activity) {
        // A call from any Activity other than the owner is ignored, so a stale screen cannot close
        // another screen's dialog.
        if (dialog != null && this.activity == activity) {
            dialog.dismiss();
            dialog = null;
            this.activity = null;
        }
    }

    @Override
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
