package cn.valrolio.zms.base.interfaces;

import android.os.Bundle;

/**
 * 对话框等把用户的选择通过 Bundle 交回
 */
public interface OnClickCallBackListener {
    void onClickCallBack(Bundle data);
}
