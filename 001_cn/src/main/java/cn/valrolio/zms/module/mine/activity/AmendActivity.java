/*
 * Nickname edit screen. The right title button trims the entered name and, if it is non-empty,
 * sends it with the user's token. On success the new name is written into the cached UserBean,
 * saved through DataModule, and the screen finishes with result 101. initData must run before any
 * click, since both the request and the callback use the user it loads.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaesRequest;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

public class AmendActivity extends BaseActivity {

    private EditText et_name;
    private UserBean user;
    /**
     * Kept as a field because onSuccessCallBack, not the click handler, writes it into the user.
     */
    private String name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_name);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("修改昵称");
        setTitleRight("确定");
    }

    @Override
    public void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
    }

    @Override
    public void initData() {
        user = DataModule.getInstance().getLoginUserInfo();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                name = StringUtil.StrTrim(et_name.getText()) ;

                if(name.length() > 0){
                    requestName(name);
                }else {
                    ToastUtil.showToast("请输入昵称");
                }
                break;
        }
    }
    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        // The tag is matched by its ending against 102, the code requestName passes to requestAPI,
        // so other callbacks are ignored.
        if (tag.endsWith(String.valueOf(102))) {
            user.setNick_name(name);
            DataModule.getInstance().saveLoginedUserInfo(user);
            setResult(101);
            finish();
        }
    }
    private void requestName(String name){
        RequestAPIUtil.requestAPI(this,"https://members.example/api/members/info/nick?nick_name="+name+"&token="+user.getToken(),new BaesRequest(),BaseRespone.class,true,102);
    }
}
