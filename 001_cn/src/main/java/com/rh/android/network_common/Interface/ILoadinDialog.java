/*
 * Contract for a loading dialog bound to an Activity: show with or without a message, dismiss, and
 * query visibility.
 */
package com.rh.android.network_common.Interface;

import android.app.Activity;

public interface ILoadinDialog {

    public void showDialog(Activity activity, String msg);

    public void showDialog(Activity activity);
    
    public void dismissDialog(Activity activity);
    
    public boolean isShow();
}
