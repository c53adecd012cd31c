/*
 * Builds the life-services screen: a banner image, a grid of service links, and support for QR
 * scanning and login. initData sends two independent requests. One fetches the category's
 * image_url, which becomes the banner's only image. The other fetches the link list, with the
 * saved token when there is one, then fills mLists and installs the grid adapter. Tapping a grid
 * cell opens WebViewActivity with that link's URL and title. JavascriptInterface turns code "1"
 * into a camera-permission check followed by the scanner, and code "2" into the login screen.
 * onActivityResult then syncs cookies after login or posts the decoded QR text to nhandler; the
 * cookies are removed in onDestroy.
 */
package cn.valrolio.zhms.fagment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zhms.bean.AttenModel;
import cn.valrolio.zhms.bean.LifeModel;
import cn.valrolio.zhms.utils.CircleTransform;
import cn.valrolio.zhms.utils.PreferencesUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zhms.utils.WebViewUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 生活服务页面
 */

public class ServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    private GridView mLifeGv;
    /**
     * Backing data for the grid; the adapter and onItemClick both index into it by position.
     */
    private List<LifeModel.DataBean> mLists = new ArrayList<>();
    private Context mContext;
    mGvAdapter adapter;
    private LifeModel lifeModel;
    private View childView;
    private ImageView white_bar;
    //本地显示的可滚动的轮播图列表
    private List<String> headImges;
    /**
     * Auto-play is started in onResume and stopped in onPause.
     */
    private Banner banner;


    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_life;
    }

    @Override
    protected void initData() {
        // The banner and grid requests run independently, and either may finish first.
        getLifeImages();

        //加载网络图片
        getLifeGv();
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        childView = view;
        white_bar = (ImageView) view.findViewById(R.id.white_bar);
        TextView title_tv = (TextView) view.findViewById(R.id.title_name);
        title_tv.setText("服务");
        View backView = view.findViewById(R.id.title_back);
        backView.setVisibility(View.GONE);
        banner = (Banner) view.findViewById(R.id.life_arl);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layout.width = width;
        // Keeps a 1080:400 aspect ratio: a 1080 px screen gives 400 px, and a 720 px screen gives
        // 288000 / 1080 = 266 px after integer division.
        layout.height = 400 * width / 1080;
        banner.setLayoutParams(layout);

        mLifeGv = (GridView) view.findViewById(R.id.life_gridView);
        //标题栏字体修改
        TextView tv_service = (TextView) view.findViewById(R.id.tv_service);
        // Loads the title font from the app's assets; the same file is used for the grid labels.
        Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/fzssjw.ttf");
        tv_service.setTypeface(mTypeface);
        //获取生活服务列表gridView栏目
        mLifeGv.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    //获取生活服务的列表
    private void getLifeGv() {
        // An empty token selects the URL without the token parameter; either way only the first 20
        // links are requested.
        String token = PreferencesUtil.getToken(mContext);
        String urlString = "";
        if (token.length() > 0) {
            urlString = "https://portal.example/api/links?site_id=15&category_id=55&page_size=20&page=1&token=" + token;
        } else {
            urlString = "https://portal.example/api/links?site_id=15&category_id=55&page_size=20&page=1";
        }
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                LifeModel model = gson.fromJson(result, LifeModel.class);
                if (model == null) {
                    return;
                }
                // Adds the returned items to mLists and sets a new adapter over it; any other
                // status leaves the grid unchanged.
                if (model.getStatus_code() == 200) {
                    mLists.addAll(model.getData());
                    adapter = new mGvAdapter();
                    mLifeGv.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //获取生活栏目图片
    private void getLifeImages() {
        RequestParams params = new RequestParams("https://portal.example/api/categories/info?id=55");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                Gson gson = new Gson();
                AttenModel attenModel = gson.fromJson(result, AttenModel.class);
                // The banner receives one image, the category's image_url.
                if (attenModel.getStatus_code() == 200) {
                    headImges = new ArrayList<>();
                    String image_url = attenModel.getData().getImage_url();
                    headImges.add(image_url);
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(headImges);
                    banner.isAutoPlay(true);
                    // Three seconds between slides, with a circle indicator on the right.
                    banner.setDelayTime(3000);
                    banner.setIndicatorGravity(BannerConfig.RIGHT);
                    banner.start();

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Lets the banner load each entry of its image list through Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }


    private class mGvAdapter extends BaseAdapter {

        /**
         * The grid count follows mLists, so it is 0 until the links request succeeds.
         */
        @Override
        public int getCount() {
            return mLists.size();
        }

        /**
         * getItem and getItemId both return the position; onItemClick reads mLists directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {//第一次滑动的时候还没有合适的view咯
                // The holder is stored in the view's tag so recycled cells skip the findViewById
                // lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.life_gv_item, null);
                holder = new ViewHolder();
                holder.gvImage = (ImageView) convertView.findViewById(R.id.gv_item_iv);
                holder.gvTitle = (TextView) convertView.findViewById(R.id.gv_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //gridView的字体修改
            Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/fzssjw.ttf");
            // The typeface is created from assets on every getView call, whether the cell is new
            // or recycled.
            holder.gvTitle.setTypeface(mTypeface);

            String imgUrl = mLists.get(position).getImage_url();
            // Cells with an empty image URL keep whatever image they already show, which may come
            // from a recycled cell.
            if (StringUtil.isNotEmpty(imgUrl)) {
                Picasso.with(mContext).load(imgUrl).transform(new CircleTransform()).into(holder.gvImage);
            }
            // Concatenating with an empty string turns a null title into the text "null".
            holder.gvTitle.setText(mLists.get(position).getTitle() + "");
            return convertView;
        }
    }

    /***************************
     * ViewHolder
     **************************/
    private class ViewHolder {
        ImageView gvImage;
        TextView gvTitle;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The link URL goes under WebViewActivity's content key, and the title under "title".
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEBVIEW_PARAM_KEY_CONTENT, mLists.get(position).getUrl());
        intent.putExtra("title", mLists.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    protected void setViewStyles() {
        // Sizes the white bar to the status bar height from API 21 on, falling back to 10 dp when
        // the system dimension is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mStatusHeight;
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                mStatusHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                mStatusHeight = MyUtil.dip2px(childView.getContext(), 10.0f);
            }
            // The white bar sits in a LinearLayout here, unlike the RelativeLayout used in the
            // channel fragment.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) white_bar
                    .getLayoutParams();
            params.height = mStatusHeight;
            white_bar.setLayoutParams(params);
        }
    }



    Handler nhandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the decoded QR text sent from onActivityResult.
            String msgComming = (String) msg.obj;
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears WebView cookies when the fragment is destroyed, including those synced after a
        // login.
        WebViewUtils.removeCookie(mContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 is the login screen opened from the JavaScript bridge; after a login, cookies
        // are synced to the payment domain over https only.
        if (requestCode == 11) {
            // An empty token means the user did not log in, so nothing is synced.
            String token = PreferencesUtil.getToken(mContext);
            if (!token.isEmpty()) {
                WebViewUtils.synCookies(mContext, "https://webpay.example");//指定域名
            }
        }
        // Checked separately from the login case; a cancelled scan or a missing extras bundle is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == WebViewUtils.CAMERREQUESTCODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // RESULT_SUCCESS carries the decoded QR text, RESULT_FAILED means decoding
                    // failed; any other type is ignored.
                    if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                        String result = bundle.getString(CodeUtils.RESULT_STRING);
                        // The decoded text goes through nhandler rather than being handled inline.
                        Message msg = nhandler.obtainMessage();
                        msg.obj = result;
                        nhandler.sendMessage(msg);
                    } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                        Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The annotation makes businessJudgment callable from page script once this object is added to
     * a WebView.
     */
    private class JavascriptInterface {
        /*************************
         * 判断点击哪个按钮的方法
         *****************/
        @android.webkit.JavascriptInterface
        public void businessJudgment(String code) {
            switch (code) {
                // Code "1" opens the scanner at once when camera permission is already held;
                // otherwise it asks for it, and onPermissionsGranted opens the scanner afterwards.
                case "1":
                    if (EasyPermissions.hasPermissions(mContext, WebViewUtils.perms)) {
                        toCaptureActivity();
                    } else {

                        // CAMERRESULTCODE identifies this permission request in the grant and deny
                        // callbacks.
                        EasyPermissions.requestPermissions(getActivity(), "需要请求camera权限", WebViewUtils.CAMERRESULTCODE, WebViewUtils.perms);
                    }
                    break;
                // Code "2" opens the login screen with request code 11, which onActivityResult
                // uses to sync cookies.
                case "2":
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 11);
                    break;
                // Any other code is ignored.
                default:

                    break;
            }
        }
    }
    /*********************
     * 原生android权限请求
     *********************************/

    private void toCaptureActivity() {
        // Request code CAMERREQUESTCODE routes the scan result back to onActivityResult.
        Intent codeintent = new Intent(mContext, CaptureActivity.class);
        // No NEW_TASK: a result can't cross tasks, so the scanner stays in this one.
        Bundle bundle = new Bundle();
        codeintent.putExtras(bundle);
        startActivityForResult(codeintent, WebViewUtils.CAMERREQUESTCODE);
    }


    /**
     * EasyPermissions maps the system result onto onPermissionsGranted or onPermissionsDenied of
     * this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
//只需要调用EasyPermissions对象的对应触发方法,并将参数传递过去即可
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only the camera request opens the scanner; other request codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == WebViewUtils.CAMERRESULTCODE) {
            toCaptureActivity();
        }
    }

    /**
     * A denied camera request only shows a toast asking the user to enable the permission by hand.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == WebViewUtils.CAMERRESULTCODE) {
            Toast.makeText(mContext, "请手动打开权限", Toast.LENGTH_LONG).show();
        }
    }

}
