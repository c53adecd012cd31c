/*
 * Holds the two tool-type ids, the HTTP method enum and one shared loading dialog. getDialog
 * creates that dialog lazily from CommonLoadingDialog unless setDialog has installed another one
 * first.
 */
package com.rh.android.network_common.constant;

import com.rh.android.network_common.Interface.ILoadinDialog;
import com.rh.android.network_common.view.CommonLoadingDialog;

public class NetworkConstant {

    public static final int XUTILS_TYPE = 101;//联网工具类型
    public static final int VOLLEY_TYPE = 100;//联网工具类型

    public enum HttpMethod {POST, GET}                                  //请求方式

    private static ILoadinDialog dialog;

    public static ILoadinDialog getDialog() {
        if (dialog == null) {
            dialog = CommonLoadingDialog.getInstanceDialog();
        }
        return dialog;
    }

    public static void setDialog(ILoadinDialog dialog) {
        NetworkConstant.dialog = dialog;
    }
}
