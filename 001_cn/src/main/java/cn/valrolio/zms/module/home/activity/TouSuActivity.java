/*
 * Collects a form with a title, a category, body text, a person's name, a phone number, a
 * public/private flag and up to three attached files, then posts it as peopleBean with the login
 * token. Tapping a slot image records the slot in index and opens the system content picker.
 * onActivityResult maps the chosen path's extension to type and starts UploadFileTask, and that
 * task's onPostExecute stores the returned file URL in picked and list and shows it in the slot.
 * The publish button runs checkInfo, which copies valid fields into peopleBean, and then addData,
 * which attaches list and sends request 1004; onSuccessCallBack closes the screen when that tag
 * returns. Both upload and submit send the user to LoginActivity when no one is logged in.
 */
package cn.valrolio.zms.module.home.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.AppUtil;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.home.adapter.BumenAdapter_tousu;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.bean.PeopleChildBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.mine.response.PicResponseBean;
import cn.valrolio.zms.module.mine.util.PathUtil;
import cn.valrolio.zms.module.mine.util.UploadUtils;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;


import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class TouSuActivity extends BaseActivity {
    private EditText et_title;  // 标题
    private EditText et_bumen;  // 投诉类型
    private EditText et_content;  // 内容
    private EditText et_people;   // 投诉人
    private EditText et_contact;    // 联系方式
    private RadioGroup rg_permission;    // 信息是否公开
    private ImageView image1;   // 图片1
    private ImageView image2;   // 图片2
    private ImageView image3;   // 图片3

    /**
     * Request body for the submission. initData, the radio listener, checkInfo and addData each
     * fill part of it, and it is reused across attempts, so values set during an earlier failed
     * checkInfo stay in it.
     */
    private PeopleBean peopleBean = new PeopleBean();

    /**
     * Slot 1 to 3 of the last tapped image; onPostExecute addresses picked with index - 1, so the
     * value must stay in that range.
     */
    private int index = 1; // 当前选择的图片位置
    /**
     * Upload kind, sent in the upload query and used to pick the slot display: 1 for image
     * extensions, 2 for video, 3 for audio, as set in onActivityResult.
     */
    int type = 1; // 当前上传文件的类型

    /**
     * Category labels; the position tapped in the popup list indexes this array directly.
     */
    private static final String[] strs = {"办事效率", "服务态度", "依法许可", "廉政建设", "其他"};

    /**
     * Created on the first showWindow call and reused after that.
     */
    private PopupWindow popupWindow;
    /**
     * One entry per filled slot; re-picking a slot replaces its entry (picked holds each slot's).
     */
    private List<PeopleChildBean> list = new ArrayList<PeopleChildBean>();
    /**
     * Entry i holds slot i+1's current upload, or null while that slot is empty, so a re-upload
     * can remove the slot's previous entry from list by identity.
     */
    private PeopleChildBean[] picked = new PeopleChildBean[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tousu);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("我要投诉");
        setTitleRight("发表");
    }

    @Override
    public void initView() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_bumen = (EditText) findViewById(R.id.et_bumen);
        // The field is not focusable, so a tap opens the category popup instead of the keyboard;
        // its text is only ever set from strs.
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
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);

    }

    /**
     * Shows the category list as a drop-down under the tapped field and writes the chosen label
     * into et_bumen. The popup is two fifths of the screen width, e.g. 432 px on a 1080 px wide
     * screen.
     */
    private void showWindow(View parent) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_pop_zxbm, null);

        ListView myListView_pop = (ListView) view.findViewById(R.id.myListView_pop);

        myListView_pop.setVerticalScrollBarEnabled(true);
        myListView_pop.setAdapter(new BumenAdapter_tousu(TouSuActivity.this));
        // 创建一个PopuWidow对象
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, (AppUtil.getScreenWidth(this) * 2 / 5), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 使其聚集
        popupWindow.setFocusable(true);

        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 这个是为了点击"返回Back"也能使其消失，并且不影响本身的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics dm = new DisplayMetrics();
        // 获得宽度和高度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        int w = x / 2 - popupWindow.getWidth() / 2;

        // 第一个参数是参照物
        // 第二、三个是x,y的偏移量

        popupWindow.showAsDropDown(parent, 0, -5);

        // 点击Item事件
        myListView_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into strs, so the list must not show more than its
                // five rows.
                et_bumen.setText("" + strs[position]);
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void initData() {
        // Defaults the visibility flag to public; only a change in the radio group updates it
        // afterwards.
        peopleBean.setIs_public(true);
    }

    @Override
    public void setListener() {
        rg_permission.setOnCheckedChangeListener(listen);
        // All three slots share onClick, which tells them apart by view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Submission only proceeds when every field passes checkInfo; addData then checks for
            // a login.
            case R.id.btn_right: // 发表
                if (checkInfo()) {
                    addData();
                }
                break;
            case R.id.image1: // 图片1
                // index is set before the picker starts because the result carries no slot, and
                // all three slots use request code 1, so the code alone cannot tell them apart.
                index = 1;
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("*/*");// 任意类型，任意后缀


                // Restricts the picker to items that can be opened as a stream.
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, 1);
                break;
            case R.id.image2: // 图片2
                index = 2;
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("*/*");// 任意类型，任意后缀


                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent2, 1);
                break;
            case R.id.image3: // 图片3
                index = 3;
                Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                intent3.setType("*/*");// 任意类型，任意后缀


                intent3.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent3, 1);
                break;
        }
    }

    /**
     * 添加投诉消息
     */

    private void addData() {
        // Without a logged-in user there is no token for the request, so nothing is sent and the
        // user goes to LoginActivity with index 1.
        if (DataModule.getInstance().getLoginUserInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
            return;
        }

        // Attaches the uploaded files at submit time, so uploads finished before this tap are
        // included and one still running is not.
        peopleBean.setItems(list);

        // The token travels in the query string; 1004 is the tag that onSuccessCallBack matches to
        // recognise this reply.
        RequestAPIUtil.requestAPI(TouSuActivity.this, "https://backend.example/api/complains?token="
                        + DataModule.getInstance().getLoginUserInfo().getToken()

                , peopleBean, BaseRespone.class, true, 1004);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);

        // Tags are matched by suffix, so only the 1004 submit reply ends the screen; other replies
        // get only the base handling.
        if (tag.endsWith(String.valueOf(1004))) {
            ToastUtil.showToast("提交成功");
            finish();
        }
    }

    /**
     * 检查信息是否完整
     *
     * @return
     */
    private boolean checkInfo() {
        // Fields are checked in a fixed order (title, category, content, person, phone), and the
        // first failure stops the chain with a toast naming it. Each field that passes is written
        // into peopleBean on the way, so a failure at the phone step still leaves the first four
        // set.
        boolean isSuccess = false;

        // Text is trimmed and then passed through StringUtil.StrTrim, so a field holding only
        // spaces comes out empty and fails its length check.
        String title = StringUtil.StrTrim(et_title.getText().toString().trim());
        String bumen = StringUtil.StrTrim(et_bumen.getText().toString().trim());
        String content = StringUtil.StrTrim(et_content.getText().toString().trim());
        String people = StringUtil.StrTrim(et_people.getText().toString().trim());
        String contact = StringUtil.StrTrim(et_contact.getText().toString().trim());


        if (title.length() > 0) {
            peopleBean.setTitle(title);
            if (bumen.length() > 0) {
                peopleBean.setFlag(bumen);
                if (content.length() > 0) {
                    peopleBean.setContent(content);
                    if (people.length() > 0) {
                        peopleBean.setPerson(people);
                        // The contact must pass checkPhoneNumber, not just be non-empty; an empty
                        // contact field fails here with the phone-number toast.
                        if (StringUtil.checkPhoneNumber(contact)) {
                            peopleBean.setPhone(contact);
                            isSuccess = true;
                        } else {
                            ToastUtil.showToast("请输入正确的手机号");
                        }
                    } else {
                        ToastUtil.showToast("请输入投诉人");
                    }
                } else {
                    ToastUtil.showToast("请输入内容");
                }
            } else {
                ToastUtil.showToast("请输入类型");
            }
        } else {
            ToastUtil.showToast("请输入标题");
        }
        return isSuccess;
    }


    // 信息是否公开
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            group.getCheckedRadioButtonId();
            // Maps the checked button to the flag; any other id leaves the flag unchanged.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_private:
                    peopleBean.setIs_public(false);
                    break;
                case R.id.rb_public:
                    peopleBean.setIs_public(true);
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and requestCode is not checked because every slot launches
        // the picker with the same code.
        if (resultCode == RESULT_OK) {

            Uri uri = data.getData();
            // Resolves the content Uri to a file path, because the upload task opens it as a File.
            String picPath = PathUtil.getPath(TouSuActivity.this, uri);
            // Matching uses contains rather than a suffix test and checks images first, then
            // audio, then video. For example, "clip.mp4" gives type 2, while "a.jpg.mp3" gives
            // type 1. A path that matches none keeps type from the previous pick, which is 1 at
            // start.
            if (picPath.contains(".jpg") || picPath.contains(".png") || picPath.contains(".jpeg")) {
                type = 1;

            } else if (picPath.contains(".mp3") || picPath.contains(".wav") || picPath.contains(".wma")) {
                type = 3;

            } else if (picPath.contains(".mp4") || picPath.contains(".avi") || picPath.contains(".mov") || picPath.contains(".3gp")) {
                type = 2;
            }

            // The upload starts right after picking, well before the form is submitted.
            requestUploadPhoto(true, picPath, type);
        }

    }


    /**
     * 文件上传
     *
     * @param showLoading
     * @param picPath
     * @param imageType
     */
    private void requestUploadPhoto(boolean showLoading, String picPath, int imageType) {

        // The upload URL carries the kind and the token; without a login the user goes to
        // LoginActivity, as in addData.
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            UploadFileTask uploadFileTask = new UploadFileTask(TouSuActivity.this,
                    "https://backend.example/api/files/upload?type=" + imageType + "&token="
                            + DataModule.getInstance().getLoginUserInfo().getToken());
            // execute returns the task itself, so this logs the task object, not the upload
            // result.
            MyUtil.showLog("1111111", uploadFileTask.execute(picPath) + "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
        }
    }

    /**
     * Uploads one file off the main thread and reports the result back on it. The progress dialog
     * appears as soon as the task is constructed, before execute is called.
     */
    class UploadFileTask extends AsyncTask<String, Void, String> {
        /**
         * Set by the two-argument constructor; empty otherwise.
         */
        public String requestURL = "";
        private Activity context = null;
        private ProgressDialog pdialog;

        public UploadFileTask(Activity ctx) {
            context = ctx;
            pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");

        }

        public UploadFileTask(Activity ctx, String url) {
            context = ctx;
            requestURL = url;
            pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");

        }

        @Override
        protected void onPreExecute() {
        }
        // 在子线程中运行

        @Override
        protected String doInBackground(String... params) {

            // params[0] is the file path from onActivityResult; only the first parameter is used.
            MyUtil.showLog("url", params[0]);
            File file = new File(params[0]);
            // Returns the server's reply body as text, with the file sent under the form field
            // name "file".
            return UploadUtils.uploadFile(file, requestURL, "file");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        //在执行完后台任务后更新UI,显示结果

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed whatever the outcome.
            pdialog.dismiss();//关闭进度条
            MyUtil.showLog("头像上传返回数据", result);
            // Reads type and index at finish time, not at pick time, so an overlapping pick
            // changes how this result is stored and shown. No body, or one that is not JSON, is a
            // failed upload.
            PicResponseBean response = UploadUtils.parseReply(result, PicResponseBean.class);
            // Success needs a parsed reply whose status_code equals 200. Anything else shows the
            // failure toast and leaves the slot and list as they were.
            if (response != null && response.getStatus_code() == HttpURLConnection.HTTP_OK) {
                ToastUtil.showToast("上传成功");

                String fileUrl = response.getData();
                // The file replaces the slot's earlier one in the list before the slot image is
                // set, so it is submitted even if the slot shows nothing for an unknown type.
                list.remove(picked[index - 1]);
                picked[index - 1] = new PeopleChildBean(type, fileUrl);
                list.add(picked[index - 1]);
                // The slot view comes from index and the display from type: a rounded-corner image
                // load for type 1 and a fixed drawable for types 2 and 3. Any index other than 1
                // or 2 lands on image3.
                if (index == 1) {
                    if (type == 1) {
                        ImageLoaderUtil.displayRoundedCorner(fileUrl, image1, 20, R.drawable.default_image);
                    } else if (type == 2) {
                        image1.setBackgroundResource(R.drawable.img_sheng);
                    } else if (type == 3) {
                        image1.setBackgroundResource(R.drawable.img_shi);
                    }
                } else if (index == 2) {
                    if (type == 1) {
                        ImageLoaderUtil.displayRoundedCorner(fileUrl, image2, 20, R.drawable.default_image);
                    } else if (type == 2) {
                        image2.setBackgroundResource(R.drawable.img_sheng);
                    } else if (type == 3) {
                        image2.setBackgroundResource(R.drawable.img_shi);
                    }
                } else {
                    if (type == 1) {
                        ImageLoaderUtil.displayRoundedCorner(fileUrl, image3, 20, R.drawable.default_image);
                    } else if (type == 2) {
                        image3.setBackgroundResource(R.drawable.img_sheng);
                    } else if (type == 3) {
                        image3.setBackgroundResource(R.drawable.img_shi);
                    }
                }
            } else {
                ToastUtil.showToast("上传图片失败");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
