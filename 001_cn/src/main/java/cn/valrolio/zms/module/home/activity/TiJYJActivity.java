/*
 * Screen where a user writes a submission tied to a parent ID, picks visibility, attaches up to
 * three uploaded files and posts it all as one PeopleBean. Each of the three image tiles opens a
 * file picker; onActivityResult turns the chosen path into a media type and starts an
 * UploadFileTask. That task posts the file and, on success, stores the returned URL in the shared
 * list and updates the tile. The title's right button runs checkInfo, then addData, which sends
 * the bean with that list; onSuccessCallBack closes the screen once the server accepts it.
 */
package cn.valrolio.zms.module.home.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.bean.PeopleChildBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.mine.response.PicResponseBean;
import cn.valrolio.zms.module.mine.util.PathUtil;
import cn.valrolio.zms.module.mine.util.UploadUtils;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TiJYJActivity extends BaseActivity {

    private EditText et_content, et_people, et_contact;
    private RadioGroup rg_permission;
    private ImageView image1, image2, image3;
    /**
     * Single request body built up across the screen: visibility from the radio group, text fields
     * in checkInfo, attachments in addData.
     */
    private PeopleBean peopleBean = new PeopleBean();
    /**
     * Tile (1 to 3) whose picker was opened last; onPostExecute reads it to pick the slot and
     * view, so it must still hold the same tile when the upload finishes.
     */
    private int index=1;
    /**
     * Media type of the last picked file: 1 image, 2 video, 3 audio; it is both sent in the upload
     * URL and used to choose how the tile is drawn.
     */
    int type=1;
    /**
     * Attachments sent with the bean, at most one per tile, so never more than three.
     */
    private List<PeopleChildBean> list=new ArrayList<>();
    /**
     * Attachment currently held by each tile, indexed by tile minus one, so it can be found and
     * taken out of list when that tile is replaced.
     */
    private PeopleChildBean[] picked=new PeopleChildBean[3];

    /**
     * Only the public and private buttons change the flag; any other checked id leaves it as it
     * was.
     */
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = group.getCheckedRadioButtonId();
            switch (group.getCheckedRadioButtonId()) {

                case R.id.rb_public:
                    peopleBean.setIs_public(true);
                    break;

                case R.id.rb_private:
                    peopleBean.setIs_public(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Parent ID from the launching intent; checkInfo parses it as an int.
     */
    private String id_tjyj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijyj);
        initTitle();
        // initView must run before setListener, which attaches listeners to the views it looks up.
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("提交意见");
        setTitleRight("发表");
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        et_people = (EditText) findViewById(R.id.et_people);
        et_contact = (EditText) findViewById(R.id.et_contact);
        rg_permission = (RadioGroup) findViewById(R.id.rg_permission);
        image1= (ImageView) findViewById(R.id.image1);
        image2= (ImageView) findViewById(R.id.image2);
        image3= (ImageView) findViewById(R.id.image3);
    }

    @Override
    public void initData() {
        id_tjyj = getIntent().getStringExtra("ID");
        // Starts as public until the user checks the private button.
        peopleBean.setIs_public(true);
    }

    @Override
    public void setListener() {
        rg_permission.setOnCheckedChangeListener(listen);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Posting happens only if every field passes checkInfo.
            case R.id.btn_right:
                if (checkInfo()) {
                    addData();
                }
                break;

            case R.id.image1:
                index=1;
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.setType("*/*");
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                // All three tiles use request code 1; onActivityResult tells them apart by the
                // index field, not by the code.
                startActivityForResult(intent1, 1);
                break;

            case R.id.image2:
                index=2;
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.setType("*/*");
                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent2, 1);
                break;

            case R.id.image3:
                index=3;
                Intent intent3 = new Intent(Intent.ACTION_GET_CONTENT);
                intent3.setType("*/*");
                intent3.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent3, 1);
                break;

            default:
                break;
        }
    }

    private void addData() {

        // Attaches the current list at send time, so uploads finished after the last edit are
        // still included.
        peopleBean.setItems(list);

        // The request code 1004 is what onSuccessCallBack matches to recognise this post's reply.
        RequestAPIUtil.requestAPI(this,
                "https://service.example/api/advices?token=" + DataModule.getInstance().getLoginUserInfo().getToken(),
                peopleBean, BaseRespone.class, true,
                1004);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Other requests through the base class can also reach this callback, so only the
        // submission's tag closes the screen.
        if (tag.endsWith(String.valueOf(1004))) {
            ToastUtil.showToast("提交成功");
            finish();
        }
    }

    /**
     * 检查信息
     */
    private boolean checkInfo() {

        // Stays false unless all three checks pass; each failed check shows its own toast and
        // skips the later ones.
        boolean flag = false;

        String content = et_content.getText().toString().trim();
        String people = et_people.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();

        content = StringUtil.StrTrim(content);
        people = StringUtil.StrTrim(people);
        contact = StringUtil.StrTrim(contact);

        // The parent ID is set even when validation later fails, so the bean always carries it.
        peopleBean.setParent_id(Integer.parseInt(id_tjyj));

        if (content.length() > 0) {
            peopleBean.setContent(content);

            if (people.length() > 0) {
                peopleBean.setPerson(people);

                // Content and person only need to be non-empty after trimming; the contact must
                // also pass the phone number check.
                if (StringUtil.checkPhoneNumber(contact)) {
                    peopleBean.setPhone(contact);
                    flag = true;
                } else {
                    ToastUtil.showToast("请输入正确的手机号");
                }

            } else {
                ToastUtil.showToast("请输入投诉人");
            }

        } else {
            ToastUtil.showToast("请输入内容");
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a different result code and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = PathUtil.getPath(this, uri);

            // Matching uses contains on the whole path, so "/sdcard/clip.mp4" gives type 2; a path
            // matching none of the lists keeps the type from the previous pick.
            if (path.contains(".jpg") || path.contains(".png") || path.contains(".jpeg")) {//图片
                type=1;
            } else if (path.contains(".mp3") || path.contains(".wav") || path.contains(".wma")) {//音频
                type=3;
            }else if (path.contains(".mp4") || path.contains(".avi") || path.contains(".mov") || path.contains(".3gp")) {//视频
                type=2;
            }

            // The upload runs in the background; the tile and list change only in onPostExecute.
            requestUploadPhoto(true, path,type);
        }
    }

    /* 请求上传所选文件 */
    private void requestUploadPhoto(boolean isShowLoading, String picPath, int type) {

        // The upload URL needs the login token, so without a logged-in user the login screen opens
        // instead.
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            UploadFileTask uploadFileTask = new UploadFileTask(TiJYJActivity.this, "https://service.example/api/files/upload?type=" + type + "&token=" + DataModule.getInstance().getLoginUserInfo().getToken());
            MyUtil.showLog("1111111", uploadFileTask.execute(picPath) + "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
        }

    }

    /**
     * Inner class so it can update the activity's tiles, list and picked slots directly when the
     * upload ends.
     */
    class UploadFileTask extends AsyncTask<String, Void, String> {
        public String requestURL = "";
        private Activity context = null;
        private ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {
        }

        public UploadFileTask(Activity ctx) {
            this.context = ctx;
            // The dialog opens on the UI thread while the task is being built and is dismissed in
            // onPostExecute.
            pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");
        }

        public UploadFileTask(Activity ctx, String url) {
            this.context = ctx;
            this.requestURL = url;
            pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the dialog closes whether the upload succeeded or not.
            pdialog.dismiss();
            MyUtil.showLog("头像上传返回数据", result);
            // The response body is parsed as JSON into PicResponseBean. Only status_code 200
            // counts as success (no body or one that is not JSON is a failure). Its data field is
            // taken as the uploaded file's URL.
            PicResponseBean response = UploadUtils.parseReply(result, PicResponseBean.class);

            if (response != null && response.getStatus_code() == 200) {
                ToastUtil.showToast("上传成功");

                String fileUrl=response.getData();

                // Every successful upload replaces its tile's earlier attachment in the list, so
                // choosing a new file for a tile that already has one does not add a second one.
                // addData sends the whole list.
                list.remove(picked[index-1]);
                // For tile 2 index is 2, so the slot is picked[1]; on a tile's first upload the
                // remove above finds nothing and only the add takes effect.
                picked[index-1]=new PeopleChildBean(type,fileUrl);
                list.add(picked[index-1]);

                // Images show the uploaded file itself with rounded corners; video and audio tiles
                // get a fixed background instead.
                if (index==1){
                    if (type==1){
                        ImageLoaderUtil.displayRoundedCorner(fileUrl,image1,20,R.drawable.default_image);
                    }else if (type==2){
                        image1.setBackgroundResource(R.drawable.img_sheng);
                    }else if (type==3){
                        image1.setBackgroundResource(R.drawable.img_shi);
                    }
                }else if (index==2){
                    if (type==1){
                        ImageLoaderUtil.displayRoundedCorner(fileUrl,image2,20,R.drawable.default_image);
                    }else if (type==2){
                        image2.setBackgroundResource(R.drawable.img_sheng);
                    }else if (type==3){
                        image2.setBackgroundResource(R.drawable.img_shi);
                    }
                }else {
                    if (type==1){
                        ImageLoaderUtil.displayRoundedCorner(fileUrl,image3,20,R.drawable.default_image);
                    }else if (type==2){
                        image3.setBackgroundResource(R.drawable.img_sheng);
                    }else if (type==3){
                        image3.setBackgroundResource(R.drawable.img_shi);
                    }
                }

            } else {
                ToastUtil.showToast("上传图片失败");
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... params) {
            MyUtil.showLog("url", params[0]);
            File file = new File(params[0]);
            // Runs off the UI thread with the picked path; "file" is the form field name the file
            // is sent under, and the returned text is passed to onPostExecute.
            return UploadUtils.uploadFile(file, requestURL, "file");
        }
    }

}
