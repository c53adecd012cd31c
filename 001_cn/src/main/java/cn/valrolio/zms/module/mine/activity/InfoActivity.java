/*
 * Shows the logged-in user's nickname, phone and avatar, and sends taps to the edit screens, an
 * address web page, the password screen or logout. Changing the avatar runs in a fixed order: a
 * permission request with code 100 opens a gallery or camera chooser, that result (107 or 108)
 * goes to startPhotoCrop, and the crop result (109) reads the cropped temp file and passes its
 * path to UploadFileTask. The task's onPostExecute shows the returned image and saves its URL into
 * the stored user. The user field is loaded in initData and reloaded when an edit screen returns
 * resultCode 101. The upload URL takes its token from that field, and the task updates the same
 * object after a successful upload.
 */
package cn.valrolio.zms.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.ImageUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.DialogUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.component.permission.PermissionFail;
import cn.valrolio.zms.component.permission.PermissionGen;
import cn.valrolio.zms.component.permission.PermissionSuccess;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.mine.response.PhotoResponse;
import cn.valrolio.zms.module.mine.util.UploadUtils;
import cn.valrolio.zms.module.pub.util.PublicUtil;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;


import java.io.File;

/**
 * 个人信息
 */

public class InfoActivity extends BaseActivity {
    private TextView tv_phone,tv_name;
    private LinearLayout layout_phone,linear_address,linear_password;
    /**
     * Holds the cropped avatar bitmap last loaded in the 109 branch of onActivityResult; it is
     * assigned after the upload task has been started.
     */
    private Bitmap bitmap = null;
    private ImageView image;
    private Button btn_regist;

    /**
     * Snapshot of the logged-in user from DataModule; it is replaced when an edit screen returns
     * 101, and after a successful upload its avatar URL is changed and written back.
     */
    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and setListener, because both use the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("个人信息");
    }

    @Override
    public void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);

        linear_address=(LinearLayout) findViewById(R.id.linear_address);
        linear_password=(LinearLayout) findViewById(R.id.linear_password);
        image=(ImageView) findViewById(R.id.image);
        tv_name=(TextView) findViewById(R.id.tv_name);
        btn_regist=(Button) findViewById(R.id.btn_regist);

    }

    @Override
    public void initData() {
        // Assumes a logged-in user is stored; each shown field is passed through
        // StringUtil.StrTrim before display.
        user = DataModule.getInstance().getLoginUserInfo();

        tv_name.setText(StringUtil.StrTrim(user.getNick_name()));
        tv_phone.setText("手机号："+StringUtil.StrTrim(user.getMobile()));
        // Draws the avatar with a corner radius of 20, using default_head_man as the placeholder.
        ImageLoaderUtil.displayRoundedCorner(user.getAvatar_url(),image, 20, R.drawable.default_head_man);

    }

    @Override
    public void setListener() {
        // Every row, the avatar, the name and the logout button send their clicks to this
        // activity's onClick.
        layout_phone.setOnClickListener(this);
        linear_address.setOnClickListener(this);
        linear_password.setOnClickListener(this);
        image.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        btn_regist.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_regist:
                // Result code 111 tells the caller that the user logged out; it is set before
                // finish() so that it is delivered with the closing activity.
                setResult(111);
                GlobeConfig.logout();
                finish();
                break;
            case R.id.image:
                // Request code 100 ties this request to onPermissionGranted() and
                // onPermissionDenied(); it is also used for the edit screens' results, which
                // onActivityResult tells apart by resultCode 101.
                PermissionGen.with(InfoActivity.this).addRequestCode(100).permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).request();

                break;
            case R.id.layout_phone:
                // The phone and nickname editors share request code 100; a resultCode of 101 from
                // either one triggers the reload in onActivityResult.
                skipForResult(AmendPhoneActivity.class, 100);
                break;
            case R.id.linear_address:
                // Appends the user's id as a query parameter and opens the page in the in-app web
                // view titled 地址.
                WebViewActivity.start(this, "http://service.example/mall/mall_address.html?userId=" + user.getId(), "地址");
                break;
            case R.id.linear_password:
                skip(AmendPasswordActivity.class, true);
                break;
            case R.id.tv_name:
                skipForResult(AmendActivity.class, 100);
                break;
            default:
                break;
        }
    }


    @PermissionSuccess(requestCode = 100)
    public void onPermissionGranted() {
        MyUtil.showLog("获取权限成功");
        final String[] items = {getString(R.string.basic_pic_gallery),
                getString(R.string.basic_pic_camera)};

        DialogUtil.createListDialog(InfoActivity.this,
                items, new DialogUtil.ListDialogCallback() {

                    @Override
                    public void onItemClick(int id) {
                        // Id 0 starts the content picker with code 107; any other id starts the
                        // camera with code 108.
                        if (id == 0) {
                            Intent intent = new Intent();
                            /* 开启Pictures画面Type设定为image */
                            intent.setType("image/*");
                            /* 使用Intent.ACTION_GET_CONTENT这个Action */
                            intent.setAction(Intent.ACTION_GET_CONTENT);
						/* 取得相片后返回本画面 */
                            startActivityForResult(intent, 107);
                        } else {
                            Intent cameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to a fixed temp file under the "head" key. An old
                            // copy is deleted first, so the existence check in the 108 branch only
                            // passes if the camera wrote a new file.
                            String filename = PublicUtil.getTakePhotoTempFilename("head");
                            File f = new File(filename);
                            if (f.exists()) {
                                f.delete();
                            }
                            Uri uri = Uri.fromFile(f);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(cameraIntent, 108);
                        }
                    }
                }).show();
    }

    @PermissionFail(requestCode = 100)
    private void onPermissionDenied() {
        MyUtil.showLog("获取权限失败");
    }


    /**
     * 系统回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 matches none of the photo branches below, so after this reload it falls through
        // them harmlessly.
        if (requestCode==100&&resultCode == 101) {
            user = DataModule.getInstance().getLoginUserInfo();

            tv_name.setText(StringUtil.StrTrim(user.getNick_name()));
            tv_phone.setText("手机号：" + StringUtil.StrTrim(user.getMobile()));
        }

        // Cancelled results leave the photo flow where it is; nothing is cropped or uploaded.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 107) {
                // 是从相册选择照片
                if (data != null) {
                    // Crops the content URI that the picker returned.
                    startPhotoCrop(data.getData());
                }
            } else if (requestCode == 108) {
                // The camera branch checks the file that it passed as EXTRA_OUTPUT instead of
                // reading data, because that file is where the photo was written.
                String filename = PublicUtil
                        .getTakePhotoTempFilename("head");
                File f = new File(filename);
                if (f.exists()) {
                    startPhotoCrop(Uri.fromFile(f));
                } else {
                    ToastUtil.showToast(this.getString(R.string.basic_data_load_pic_error));
                }
            } else if (requestCode == 109) {
                // 裁剪
                if (data != null) {
                    // Requires a non-null data Intent, but the bitmap itself is read from the
                    // "head-crop" file that startPhotoCrop set as the crop output.
                    MyUtil.showLog("ooooo", "ooooo");
                    Bitmap bmp;
                    try {
                        // Loading the bitmap acts as a check that the crop produced a readable
                        // image; the upload starts only if it does.
                        bmp = ImageUtil.loadBitmapFromFile(PublicUtil
                                .getTakePhotoTempFilename("head-crop"));
                        if (bmp != null) {
                            MyUtil.showLog("ggggggg", "ggggggggg");

                            String picPath = PublicUtil.getTakePhotoTempFilename("head-crop");
                            MyUtil.showLog("222222", picPath);
                            if (picPath != null && picPath.length() > 0) {
                                // The user's token goes into the upload URL. The task's
                                // constructor already shows its progress dialog before execute is
                                // called.
                                UploadFileTask uploadFileTask = new UploadFileTask(this, "https://service.example/api/members/avatar?token="+ user.getToken());
                                // execute returns the task itself, so the log shows only the task
                                // object and not the reply.
                                MyUtil.showLog("1111111", uploadFileTask.execute(picPath) + "");
                            }
                            bitmap = bmp;
                        }
                    } catch (Exception e) {
                        // Any failure while loading or uploading is only logged, and no message is
                        // shown to the user.
                        e.printStackTrace();
                    }


                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Uploads one file path (params[0]) in the background and applies the reply on the UI thread.
     * As an inner class it can reach the outer image view and user.
     */
    class UploadFileTask extends AsyncTask<String, Void, String> {

        /**
         * Stays empty unless the two-argument constructor is used.
         */
        public String requestURL = "";
        private Activity context = null;
        private ProgressDialog pdialog;

        public UploadFileTask (Activity ctx){
            this.context = ctx;
            // The dialog is shown when the task is constructed, not in onPreExecute, and
            // onPostExecute is the only place that dismisses it.
            pdialog = ProgressDialog.show(this.context,"正在加载...","系统正在处理您的请求");
        }

        public UploadFileTask (Activity ctx,String url){
            this.context = ctx;
            this.requestURL = url;
            pdialog = ProgressDialog.show(this.context,"正在加载...","系统正在处理您的请求");
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            pdialog.dismiss();
            MyUtil.showLog("头像上传返回数据",result);
            // No reply (the upload failed) or one that is no JSON leaves response null.
            PhotoResponse response=UploadUtils.parseReply(result, PhotoResponse.class);
            // Success requires status_code 200. The nested data value is the new avatar URL, which
            // is both displayed and saved.
            if(response!=null&&response.getStatus_code()==200){
                ToastUtil.showToast("上传头像成功");
                ImageLoaderUtil.displayRoundedCorner(response.getData().getData(),image, 20, R.drawable.default_head_man);


                // Updating the in-memory user and saving it lets other screens that read
                // DataModule see the new avatar.
                user.setAvatar_url(response.getData().getData());
                DataModule.getInstance().saveLoginedUserInfo(user);
            }else{
                ToastUtil.showToast("上传头像失败");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Void... params) {
        }

        @Override
        protected String doInBackground(String... params) {
            MyUtil.showLog("url",params[0]);
            File file = new File(params[0]);
            // Sends the file under the multipart field name "avatar_file" and returns the reply
            // string for onPostExecute.
            return UploadUtils.uploadFile(file,requestURL, "avatar_file");
        }

    }

    // 裁剪图片
    public void startPhotoCrop(Uri uri) {
        try {
            // Uses the implicit crop action. If nothing handles it, the exception is caught and
            // logged, and no crop result arrives.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // An aspect ratio of 1:1 and an output of 300×300 give a square avatar 300 pixels
            // wide.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            // The crop is written to the "head-crop" temp file, which the 109 branch of
            // onActivityResult reads back.
            intent.putExtra("output", Uri.fromFile(new File(PublicUtil.getTakePhotoTempFilename("head-crop"))));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 109);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }



}
