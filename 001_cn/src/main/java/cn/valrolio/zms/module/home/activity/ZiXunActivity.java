/*
 * Collects a consultation request: title, a department picked from a popup list, content, contact
 * person and phone, plus a public/private choice. Tapping the right title button runs checkInfo,
 * which validates the fields in order and copies each valid one into the shared peopleBean. Only
 * when every check passes does addData post peopleBean, or open the login screen if no user is
 * logged in. A success callback with request id 1004 shows a toast and closes the screen.
 */
package cn.valrolio.zms.module.home.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.AppUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.home.adapter.BumenAdapter;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;

/**
 * 我要咨询
 */
public class ZiXunActivity extends BaseActivity {

    /**
     * Department names; the tapped popup row's position indexes this 33-entry array, so the rows
     * shown in the popup must line up with it.
     */
    private static final String[] strs = new String[]{"统计局", "司法局", "房改办", "县团委", "招商促进局", "水库移民工作管理局", "工商联", "妇联", "发改局", "地税局"
            , "编委会", "卫生局", "调解办", "档案局", "水产畜牧兽医局", "机关事务管理局", "交通局", "政务中心办公室", "文体局", "能源办"
            , "人口和计划生育局", "规划局", "公安局", "总工会", "农机局", "民政局", "供销合作联社", "科技局", "旅游局", "财政局"
            , "经济贸易和信息化局", "纪委", "监察局"};
    private EditText et_title;
    private EditText et_bumen;
    private EditText et_content;
    private EditText et_people;
    private EditText et_contact;
    /**
     * Request body built up by initData, the radio listener and checkInfo, then sent by addData.
     */
    private PeopleBean peopleBean = new PeopleBean();
    private RadioGroup rg_permission;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun);
        initTitle();
        initView();
        initData();
        setListener();
    }


    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("我要咨询");
        setTitleRight("发表");
    }

    @Override
    public void initView() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_bumen = (EditText) findViewById(R.id.et_bumen);
        // The field cannot take focus, so it cannot be typed into; a click opens the department
        // popup instead.
        et_bumen.setFocusable(false);
        et_bumen.setFilterTouchesWhenObscured(false);
        et_bumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        et_people = (EditText) findViewById(R.id.et_people);
        et_contact = (EditText) findViewById(R.id.et_contact);
        rg_permission = (RadioGroup) findViewById(R.id.rg_permission);

    }

    private void showWindow(View parent) {
        // Each call inflates a fresh list and attaches a new BumenAdapter to it.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pop_zxbm, null);
        ListView myListView_pop = (ListView) view.findViewById(R.id.myListView_pop);

        myListView_pop.setVerticalScrollBarEnabled(true);
        myListView_pop.setAdapter(new BumenAdapter(this));

        // The popup is created lazily on the first call, two fifths of the screen wide, e.g. 1080
        // px gives 432 px.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, AppUtil.getScreenWidth(ZiXunActivity.this) * 2 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With focus, outside touches and a background drawable all set, tapping outside the popup
        // dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int xoff = screenWidth / 2 - popupWindow.getWidth() / 2;

        // Anchored directly below the department field, shifted up 5 pixels.
        popupWindow.showAsDropDown(parent, 0, -5);

        myListView_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position is looked up in strs and written into the field, which
                // checkInfo then reads.
                et_bumen.setText(strs[position] + "");
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void initData() {
        // Requests start as public until the radio group reports a change.
        peopleBean.setIs_public(true);
    }

    @Override
    public void setListener() {
        rg_permission.setOnCheckedChangeListener(listen);
    }


    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int radioButtonId = group.getCheckedRadioButtonId();
            // Only the two known radio ids change the flag; any other id leaves it as it was.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_public:
                    peopleBean.setIs_public(true);
                    break;
                case R.id.rb_private:
                    peopleBean.setIs_public(false);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_left:
                break;
            case R.id.btn_right:
                // Submission happens only after every field passes validation.
                if (checkInfo()) {
                    addData();
                }
                break;
        }
    }

    private void addData() {
        // The login user's token goes into the request URL; with no login info the user is sent to
        // log in and nothing is posted.
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            // items is reset to an empty list before each submission.
            peopleBean.setItems(new ArrayList<>());
            String url = "https://api.example/api/questions?token=" + DataModule.getInstance().getLoginUserInfo().getToken();
            // Request id 1004 is the id onSuccessCallBack checks to recognise this submission.
            RequestAPIUtil.requestAPI(this, url, peopleBean, BaseRespone.class, true, 1004);
        } else {
            //跳去登录页面
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String apiId) {
        super.onSuccessCallBack(response, apiId);
        if (apiId.endsWith(String.valueOf(1004))) {
            ToastUtil.showToast("提交成功");
            finish();
        }
    }

    private boolean checkInfo() {
        // Each field is trimmed and passed through StrTrim, so the length checks below reject
        // blank input.
        String titleString = StringUtil.StrTrim(et_title.getText().toString().trim());
        String bumenString = StringUtil.StrTrim(et_bumen.getText().toString().trim());
        String contentString = StringUtil.StrTrim(et_content.getText().toString().trim());
        String people = StringUtil.StrTrim(et_people.getText().toString().trim());
        String contact = StringUtil.StrTrim(et_contact.getText().toString().trim());

        // Checks run in order: title, department, content, person, phone. The first failure shows
        // its toast and returns false. Fields that passed earlier are already written into
        // peopleBean, and a later attempt overwrites them.
        if (titleString.length() > 0) {
            peopleBean.setTitle(titleString);
            if (bumenString.length() > 0) {
                peopleBean.setFlag(bumenString);
                if (contentString.length() > 0) {
                    peopleBean.setContent(contentString);
                    if (people.length() > 0) {
                        peopleBean.setPerson(people);
                        // The phone must pass StringUtil.checkPhoneNumber; only then is it stored
                        // and true returned.
                        if (StringUtil.checkPhoneNumber(contact)) {
                            peopleBean.setPhone(contact);
                            return true;
                        } else {
                            ToastUtil.showToast("请输入正确的手机号");
                            return false;
                        }
                    } else {
                        ToastUtil.showToast("请输入联系人");
                        return false;
                    }
                } else {
                    ToastUtil.showToast("请输入内容");
                    return false;
                }

            } else {
                ToastUtil.showToast("请输入部门");
                return false;
            }

        } else {
            ToastUtil.showToast("请输入标题");
            return false;
        }
    }

}
