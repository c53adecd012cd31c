/*
 * Shows the privacy policy in an alert dialog with an accept button and an optional refuse button.
 */
package cn.valrolio.zhms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.valrolio.zhms.R;

/**
 * 隐私政策对话框
 */
public class PrivacyAgreement {

    /**
     * @param cancelable   能否按返回键关闭
     * @param exitOnRefuse 显示“不同意”按钮，不同意时关闭页面
     */
    public void showPrivacyAgreement(final Activity activity, boolean cancelable, boolean exitOnRefuse) {
        // With a null listener, accepting only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_text)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.privacy_ok, null);
        // Without exitOnRefuse there is no refuse button, so the user can only accept or, when
        // cancelable, press back.
        if (exitOnRefuse) {
            builder.setNegativeButton(R.string.privacy_refuse, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Refusing finishes only the calling activity.
                    activity.finish();
                }
            });
        }
        builder.show();
    }
}
