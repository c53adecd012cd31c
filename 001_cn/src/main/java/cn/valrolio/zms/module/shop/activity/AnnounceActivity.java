/*
 * Lets the user write a review of a shop: text, a star score and up to four photos. Each picked or
 * shot photo is uploaded at once by an UploadFileTask, and the URL the server returns is inserted
 * into dataList just before the trailing "ima_add" placeholder, which the grid shows as the add
 * cell. The adapter's handler removes entries by index. Submitting runs checkInfo, checks the
 * token with the server, and then RequestAnnounce drops the placeholder, joins the URLs with "|"
 * and posts them. A success with tag 102 finishes the screen with result 200.
 */
package cn.valrolio.zms.module.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.FileUtil;
import cn.valrolio.zms.common.pub.ImageUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.DialogUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.MyGridView;
import cn.valrolio.zms.common.view.RatingBar;
import cn.valrolio.zms.component.permission.PermissionGen;
import cn.valrolio.zms.component.permission.PermissionSuccess;
import cn.valrolio.zms.component.photoalbum.DDPhotoAlbumActivity;
import cn.valrolio.zms.module.home.bean.CheckToken;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.mine.response.PicResponseBean;
import cn.valrolio.zms.module.mine.util.UploadUtils;
import cn.valrolio.zms.module.pub.util.PublicUtil;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;
import cn.valrolio.zms.module.shop.adapter.MyGridViewRenAdapter;
import cn.valrolio.zms.module.shop.request.ComRequestBean;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnounceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private EditText edit_content;
    private MyGridView grid_addima;
    private Button button_ok;
    private List<String> dataList = new ArrayList<>();
    private MyGridViewRenAdapter adapter;
    /**
     * Mirrors dataList.size(), placeholder included. It is updated by hand wherever dataList
     * changes, because onPermissionGranted() derives the remaining photo slots from it.
     */
    private int size;
    private Bitmap bitmap = null;
    /**
     * Its float rating is cut down to an int into score, which stays 0 if the user never touches
     * the stars.
     */
    private RatingBar rating;
    private int score = 0;

    /**
     * Both are parsed from strings in the launching intent's "data" bundle and sent unchanged with
     * the comment.
     */
    private int shopId;
    private int shopType;

    /**
     * Set by checkInfo and read later by RequestAnnounce, so checkInfo must run before a submit.
     */
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce);
        // The launcher must supply a "data" bundle holding shopId and shopType as strings, or the
        // next line fails on a null bundle.
        Bundle bundle = getIntent().getBundleExtra("data");
        shopId = StringUtil.StrTrimInt(bundle.getString("shopId"));
        shopType = StringUtil.StrTrimInt(bundle.getString("shopType"));
        initTitle();
        initView();
        initData();
        setListener();
    }

    /**
     * Caps the photos at four, so dataList holds at most five entries: four URLs plus the
     * placeholder.
     */
    private static final int IMG_COUNT = 4;

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("评价");
    }

    @Override
    public void initView() {
        edit_content = findViewById(R.id.edit_content);
        grid_addima = findViewById(R.id.grid_addima);
        button_ok = findViewById(R.id.button_ok);
        rating = findViewById(R.id.rating);
        rating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast truncates, so 3.5 stars becomes a score of 3.
                score = (int) RatingCount;
            }
        });

    }

    @Override
    public void initData() {
        // The handler is passed in so the adapter can post removals; handleMessage treats msg.arg1
        // as the index to delete.
        adapter = new MyGridViewRenAdapter(this, handler).setLimit(IMG_COUNT);
        grid_addima.setAdapter(adapter);
        // The placeholder must stay the last element, because uploads insert at dataList.size() -
        // 1 and the remaining-slot count assumes it is counted in size.
        dataList.add("ima_add");
        adapter.setData(dataList);
        size = dataList.size();
    }

    @Override
    public void setListener() {
        button_ok.setOnClickListener(this);
        grid_addima.setOnItemClickListener(this);
        // The watcher only logs edits; the text is read once, in checkInfo, at submit time.
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MyUtil.showLog("onTextChangedCharSequence===" + s);
                MyUtil.showLog("onTextChangedstart===" + start);
                MyUtil.showLog("onTextChangedbefore===" + before);
                MyUtil.showLog("onTextChangedcount===" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MyUtil.showLog("beforeTextChangedCharSequence===" + s);
                MyUtil.showLog("beforeTextChangedstart===" + start);
                MyUtil.showLog("beforeTextChangedbefore===" + count);
                MyUtil.showLog("beforeTextChangedcount===" + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MyUtil.showLog("afterTextChanged=Editable==" + s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_ok:
                // Empty input stops here, so no token request is made.
                if (!checkInfo()) {
                    break;
                }
                String url = "https://api.shop.example/api/members/token/status?token=" + DataModule.getInstance().getLoginUserInfo().getToken();
                // The token is checked with the server before posting. A non-200 status opens the
                // login screen, and no reply or one that is no JSON (null) does nothing at all.
                WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
                    @Override
                    public void onFinished(DDResult result, Object data) {
                        CheckToken checkentity = result.parse(CheckToken.class);
                        if (checkentity != null) {
                            if (checkentity.getStatus_code() == 200) {
                                RequestAnnounce();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", 1);
                                skip(LoginActivity.class, bundle, false);
                            }
                        }

                    }
                });


                break;
            default:
                break;
        }
    }

    private boolean checkInfo() {
        boolean result = true;
        // Trimming means input made only of spaces counts as empty, shows a prompt toast and
        // blocks the submit.
        content = edit_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入内容");
            result = false;
            return result;
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every grid tap checks the token first; an invalid token sends the user to login whatever
        // cell was tapped.
        String url = "https://api.shop.example/api/members/token/status?token=" + DataModule.getInstance().getLoginUserInfo().getToken();
        WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {
                CheckToken checkentity = result.parse(CheckToken.class);
                if (checkentity != null) {
                    if (checkentity.getStatus_code() == 200) {
                        try {
                            // Only the placeholder cell starts the flow. Taps on uploaded photos
                            // do nothing here, and position is read when the reply arrives. Code
                            // 100 routes a grant to onPermissionGranted.
                            if (TextUtils.equals("ima_add", dataList.get(position))) {
                                PermissionGen.with(AnnounceActivity.this)
                                        .addRequestCode(100)
                                        .permissions(
                                                "android.permission.CAMERA",
                                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                                "android.permission.READ_EXTERNAL_STORAGE"
                                        )
                                        .request();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 1);
                        skip(LoginActivity.class, bundle, false);
                    }
                }

            }
        });

    }


    @PermissionSuccess(requestCode = 100)
    public void onPermissionGranted() {
        // size counts the placeholder, so the +1 cancels it out. With only the placeholder (size
        // 1) up to 4 photos may be picked, and with two photos (size 3) up to 2.
        setOnClickIma(IMG_COUNT - size + 1);
    }

    private void setOnClickIma(final int key_number) {
        // The list order sets which: 0 opens the album, anything else opens the camera.
        final String[] items = new String[]{getString(R.string.basic_pic_gallery), getString(R.string.basic_pic_camera)};

        DialogUtil.createListDialog(this, items, new DialogUtil.ListDialogCallback() {
            @Override
            public void onItemClick(int which) {
                if (which == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("max", key_number);
                    // The album gets the slot count as "max"; its reply comes back under request
                    // code 200.
                    skipForResult(DDPhotoAlbumActivity.class, bundle, 200);
                } else {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    String filename = PublicUtil.getTakePhotoTempFilename("device");
                    File f = new File(filename);
                    // An old temp file is deleted first, because onActivityResult treats an
                    // existing file as a new shot.
                    if (f.exists()) {
                        f.delete();
                    }
                    Uri uri = Uri.fromFile(f);
                    intent.putExtra("output", uri);
                    startActivityForResult(intent, 1);
                }

            }
        }).show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album reports success with resultCode 1, not RESULT_OK, and returns the chosen paths
        // under "list".
        if (requestCode == 200 && resultCode == 1) {// 来自相册选取
            ArrayList<String> list = data.getStringArrayListExtra("list");
            for (int i = 0; list != null && i < list.size(); i++) {
                String img_path = list.get(i);
                try {
                    // Decoding the file acts as a check. A path that throws shows an error toast
                    // and is skipped, while the others still upload, each in its own task.
                    ImageUtil.loadBitmapFromFile(img_path);
                    requestUploadPhoto(true, img_path);
                } catch (Exception e) {
                    ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
                }
            }
        } else if (requestCode == 1 && resultCode != Activity.RESULT_CANCELED) {// 来自拍照
            // No path comes back with the camera result; the same temp filename given to the
            // camera as output is rebuilt here.
            String filename = PublicUtil.getTakePhotoTempFilename("device");
            File f = new File(filename);
            if (f.exists()) {
                try {
                    requestUploadPhoto(true, f.getAbsolutePath());
                } catch (Exception e) {
                    ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
                }
            } else {
                ToastUtil.showToast(getString(R.string.basic_data_load_pic_error));
            }
        }
    }

    private void requestUploadPhoto(final boolean show_dialog, String PicPath) {
        if (DataModule.getInstance().getLoginUserInfo() != null) {
            // Each upload carries the current token in its query string; with no logged-in user,
            // the login screen opens instead.
            UploadFileTask uploadFileTask = new UploadFileTask(this, "https://api.shop.example/api/files/upload?type=1&token=" + DataModule.getInstance().getLoginUserInfo()
                    .getToken());
            // The log shows the task object returned by execute, not the upload reply.
            MyUtil.showLog("1111111", uploadFileTask.execute(PicPath) + "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            skip(LoginActivity.class, bundle, false);
        }
    }

    /**
     * Uploads one file per execute call off the main thread and, on the main thread, merges the
     * returned URL into dataList.
     */
    class UploadFileTask extends AsyncTask<String, Void, String> {
        public String requestURL = "";


        private Activity context = null;
        private ProgressDialog pdialog;

        public UploadFileTask(Activity ctx) {
            this.context = ctx;
            // The progress dialog opens as soon as the task is built, before execute, and is
            // closed only in onPostExecute.
            pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");
        }

        public UploadFileTask(Activity ctx, String requestURL) {
            this.context = ctx;
            this.requestURL = requestURL;
            pdialog = ProgressDialog.show(context, "正在加载...", "系统正在处理您的请求");
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            pdialog.dismiss();
            MyUtil.showLog("头像上传返回数据", result);
            // No reply (the upload failed) or one that is no JSON leaves response null.
            PicResponseBean response = UploadUtils.parseReply(result, PicResponseBean.class);
            if (response != null && response.getStatus_code() == 200) {
                ToastUtil.showToast("上传图片成功");
                // The camera temp file is deleted after every successful upload, including album
                // uploads.
                FileUtil.deleteFile(PublicUtil.getTakePhotoTempFilename("device"));
                String url = response.getData();
                if (!StringUtil.isBlank(url)) {
                    // The check lets a URL in only while there are fewer than four photos.
                    // Example: [a, b, ima_add] has size 3, so the URL goes in at index 2 and size
                    // becomes 4. On a full list the URL is dropped, but size is still resynced.
                    if (dataList.size() < IMG_COUNT + 1) {
                        dataList.add(dataList.size() - 1, url);//添加服务器返回的图片地址
                    }
                    size = dataList.size();
                } else {
                    ToastUtil.showToast(getString(R.string.reterror_network_error));
                }
                adapter.notifyDataSetChanged();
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
            // The file is sent as the multipart field "file"; the reply string goes to
            // onPostExecute.
            return UploadUtils.uploadFile(file, requestURL, "file");
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The bounds check ignores indexes that are stale or out of range. size is decremented
            // in step so onPermissionGranted stays correct.
            if (msg.arg1 >= 0 && msg.arg1 < dataList.size()) {
                dataList.remove(msg.arg1);
                size--;
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void RequestAnnounce() {
        DataModule.getInstance().getLoginUserInfo();
        StringBuffer images = new StringBuffer();
        // remove(Object) drops the first "ima_add", so the placeholder is gone from dataList
        // before the URLs are joined.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals("ima_add")) {
                dataList.remove("ima_add");
            }
        }
        // The URLs are joined with "|" between them: [a, b] gives "a|b", one photo gives "a", and
        // no photos give an empty string.
        for (int i = 0; i < dataList.size(); i++) {
            images.append(dataList.get(i));
            if (i < dataList.size() - 1) {
                images.append("|");
            }
        }
        int id = DataModule.getInstance().getLoginUserInfo().getId();
        ComRequestBean request = new ComRequestBean(id, shopId, shopType, content, score, images.toString());
        // Tag 102 identifies this request in onSuccessCallBack.
        RequestAPIUtil.requestAPI(this, "https://api.shop.example/api/mall/addComment" + "?token=" + DataModule.getInstance().getLoginUserInfo().getToken(), request, BaseRespone.class, true, 102);

    }

    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);
        // The match is on the tag's ending, so only the comment post finishes the screen. Result
        // code 200 tells the caller a comment was added.
        if (requestTag.endsWith(String.valueOf(102))) {
            ToastUtil.showToast("评论成功");
            setResult(200);
            finish();
        }

    }

    @Override
    public void onFailureCallBack(String failureMsg, String requestTag) {
        super.onFailureCallBack(failureMsg, requestTag);
    }
}
