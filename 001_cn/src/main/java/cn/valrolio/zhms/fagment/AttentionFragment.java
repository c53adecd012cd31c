/*
 * Shows a titled page with a banner and a two-column grid of links fetched from a remote API, and
 * opens a tapped link in WebViewActivity. BaseFragment calls initView, then setViewStyles, then
 * initData, so the grid request starts from initView and the banner request from initData. Both
 * xUtils GET callbacks parse the JSON with Gson and act only on status_code 200. mLists is shared
 * by the grid adapter and the click handler. A nested JavaScript bridge can open a QR scanner or
 * the login screen, and the results come back through onActivityResult and the EasyPermissions
 * callbacks, matched by the same request codes.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AttentionFragment extends BaseFragment implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {

    private TextView title_name;
    private ImageView white_bar;
    private Banner banner;
    private GridView attention_gridView;

    private Context mContext;
    /**
     * Grid entries. Each successful getLifeGv response appends to this list, and AttenAdapter and
     * onItemClick both read it, so its order decides what each cell opens.
     */
    private List<LifeModel.DataBean> mLists = new ArrayList<>();

    private LifeModel lifeModel;
    private View loadingView;
    private AttenAdapter adapter;
    /**
     * Banner image URLs. Each successful banner response builds a new list, and addHeadImage puts
     * exactly one URL into it.
     */
    private List<String> headImges;
    /**
     * Kept from initView so that setViewStyles can get a Context for the dp conversion.
     */
    private View childView;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void initData() {
        getLifeImages();//加载头部图片
    }

    @Override
    protected void initView(View childView) {
        mContext = getActivity();
        this.childView = childView;
        title_name = childView.findViewById(R.id.title_name);
        white_bar = childView.findViewById(R.id.white_bar);
        title_name.setText("爆料");
        childView.findViewById(R.id.title_back).setVisibility(View.GONE);
        banner = childView.findViewById(R.id.life_arl);
        attention_gridView = childView.findViewById(R.id.attention_gridView);

        int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();// 屏幕宽（像素）
        //设置图片的宽高
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) banner.getLayoutParams(); //取banner当前的布局参数
        linearParams.width = screenWidth;// 宽度设为屏幕宽
        // The width is multiplied before dividing so integer division loses less. A 720 px wide
        // screen gives 720*400/1080 = 266 px, and a 1080 px screen gives 400 px.
        linearParams.height = screenWidth * 400 / 1080;// 高度按1080:400的比例
        banner.setLayoutParams(linearParams); //使设置好的布局参数应用到banner

        //loading 条
        loadingView = childView.findViewById(R.id.loadingView);

        // Here the font is applied only to tv_guan. Grid titles load the same asset again in
        // getView.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/fzssjw.ttf");

        TextView tv_guan = childView.findViewById(R.id.tv_guan);
        tv_guan.setTypeface(tf);

        //设置监听器
        attention_gridView.setOnItemClickListener(this);
        // The grid request is sent before setViewStyles and initData run, and its result arrives
        // later on the callback. The click listener is already in place when the adapter is
        // attached.
        getLifeGv();//加载GridView
    }



    @Override
    protected void setViewStyles() {
        //状态栏占位的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform has no status_bar_height dimen, and then a
            // 10 dp fallback converted by MyUtil.dip2px is used. Below API 21 the block is skipped
            // and white_bar keeps its layout height.
            int height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : MyUtil.dip2px(childView.getContext(), 10);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)white_bar.getLayoutParams(); //取white_bar当前的布局参数
            linearParams.height = height;// 高度设为状态栏高度
            white_bar.setLayoutParams(linearParams); //使设置好的布局参数应用到white_bar
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play follows the fragment's lifecycle: it starts here and stops in onPause, so the
        // banner stops cycling while the fragment is paused.
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }


/*************************************************************************
    获取头部图片
 *************************************************************************/
    private void getLifeImages(){
        // Fetches the category info whose data object carries the banner's image URL.
        String url = "https://media-api.example/api/categories/info?id=54";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // An empty body shows a toast and nothing else changes. A non-200 status_code and
                // any network error are dropped silently, because onError, onCancelled and
                // onFinished are empty.
                if (StringUtil.isEmpty(s)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("输出111111",s);
                AttenModel attenModel = new Gson().fromJson(s, AttenModel.class);
                if (attenModel == null) {
                    Log.e("输出3",s);
                    return;
                }

                if (attenModel.getStatus_code() == 200) {
                    // A fresh list replaces any earlier one, so a repeated response does not stack
                    // images.
                    headImges = new ArrayList<>();
                    addHeadImage(attenModel);

                    //轮播图
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    // The loader and the image list are set before start(), which builds the
                    // banner pages from them. With the single URL from addHeadImage, the banner
                    // cycles every 3000 ms.
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(headImges);
                    banner.isAutoPlay(true);//设置自动轮播，默认为true
                    banner.setDelayTime(3000);//设置轮播时间
                    banner.setIndicatorGravity(BannerConfig.RIGHT);//设置指示器位置（当banner模式中有指示器时）
                    banner.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads data.image_url from the parsed model, so each response contributes exactly one banner
     * entry.
     */
    private void addHeadImage(AttenModel attenModel) {
        String image_url = attenModel.getData().getImage_url();
        Log.e("输出2",image_url);
        headImges.add(image_url);
    }

    /*************************************************************************
     * 解析并填充GridView
     *************************************************************************/
    private void getLifeGv() {
        // The token is appended only when it is non-empty, so a signed-out user gets the same
        // request without it. Calling length() requires the stored token to be non-null.
        String token = PreferencesUtil.getToken(mContext);
        String url = "";
        if(token.length()>0) {
            // Only page 1 with a page size of 20 is requested. Nothing in this class asks for
            // later pages.
            url = "https://media-api.example/api/links?site_id=15&category_id=54&page_size=20&page=1&token="+token;
        }else{
            url = "https://media-api.example/api/links?site_id=15&category_id=54&page_size=20&page=1";
        }
         RequestParams params = new RequestParams(url);
         x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtil.isEmpty(s)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                lifeModel = new Gson().fromJson(s, LifeModel.class);

                if (lifeModel == null) {
                    return;
                }

                if (lifeModel.getStatus_code() == 200) {
                    // Entries are appended, not replaced. This request runs once per fragment
                    // instance, because BaseFragment caches its root view and calls initView only
                    // on the first build.
                    mLists.addAll(lifeModel.getData());
                    // A new adapter is attached after each successful response, and it reads
                    // mLists directly.
                    adapter = new AttenAdapter();
                    attention_gridView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

/*************************************************************************
     点击GridView条目事件
 *************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//详情页面的网址
        // Positions at or past the data size belong to the padding cell that AttenAdapter adds for
        // an odd count. With 5 entries the grid has 6 cells, and a tap on position 5 is ignored.
        if (position >= mLists.size()) {
            return;
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // The entry's url goes under WebViewActivity's content key, and its title goes under
        // "title".
        intent.putExtra(WebViewActivity.WEBVIEW_PARAM_KEY_CONTENT, mLists.get(position).getUrl());
        intent.putExtra("title",mLists.get(position).getTitle());
        startActivity(intent);
    }

/*************************************************************************
     GridView 的适配器，两列对齐
 *************************************************************************/
    private class AttenAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is rounded up to an even number so the last row of the two-column grid is
            // full. 5 entries give 6 cells, 4 give 4, and 0 give 0.
            int size = mLists.size();
            //条目为奇数时补一个空位
            return size % 2 != 0 ? size + 1 : size;
        }

        @Override
        public Object getItem(int position) {
            // Both methods return the position itself rather than the entry. The code here reads
            // entries from mLists instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AttenHolder holder = null;
            // A view is inflated only when no recycled one is offered. The AttenHolder stored as
            // its tag saves repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.life_atten_item, null);
                holder = new AttenHolder();
                holder.gvImage = (ImageView) convertView.findViewById(R.id.image);
                holder.gvTitle = (TextView) convertView.findViewById(R.id.tv_bo);
                holder.view = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (AttenHolder) convertView.getTag();
            }

            int index;
            // position equals mLists.size() only for the padding cell, because getCount adds at
            // most one extra cell.
            if (position == mLists.size()) {
                //补位的空格子：沿用上一条数据，但隐藏内容
                index = position - 1;
                holder.gvImage.setVisibility(View.INVISIBLE);
                holder.gvTitle.setVisibility(View.INVISIBLE);
            } else {
                // Real cells set image and title back to VISIBLE because a recycled view may come
                // from the padding cell, which hid them.
                holder.gvImage.setVisibility(View.VISIBLE);
                holder.gvTitle.setVisibility(View.VISIBLE);
                index = position;
            }

            // The typeface is created from the asset file on every getView call, so once for each
            // cell that is bound.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/fzssjw.ttf");
            holder.gvTitle.setTypeface(tf);

            String image_url = mLists.get(index).getImage_url();

            //分隔线只在右列显示
            if (position % 2 == 0) {
                // With two columns, even positions are the left cell. Position 4 hides the divider
                // and position 3 shows it. The padding cell of an odd count sits at an odd
                // position, so it keeps the divider.
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }

            // Picasso loads the image asynchronously and applies CircleTransform. An empty URL
            // skips the load and leaves the ImageView as it was.
            if (StringUtil.isNotEmpty(image_url)) {
                Picasso.with(mContext).load(image_url).transform(new CircleTransform()).into(holder.gvImage);
            }

            // Concatenating with "" always yields a String, so a null title shows as the text
            // "null".
            holder.gvTitle.setText("" + mLists.get(index).getTitle());

            return convertView;
        }
    }

/*************************************************************************
    AttenAdapter 的Holder
*************************************************************************/
    private class AttenHolder {
        /**
         * Holds the image, the title and the divider view, found once for each inflated cell.
         */
        ImageView gvImage;
        TextView gvTitle;
        View view;
    }

/*************************************************************************
     适配器
 *************************************************************************/
    private class mGvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mLists.size();
        }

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
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.life_gv_item, null);
                holder = new ViewHolder();
                holder.gvImage = (ImageView) convertView.findViewById(R.id.gv_item_iv);
                holder.gvTitle = (TextView) convertView.findViewById(R.id.gv_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String image_url = mLists.get(position).getImage_url();

            if (StringUtil.isNotEmpty(image_url)) {
                Picasso.with(mContext).load(image_url).transform(new CircleTransform()).into(holder.gvImage);
            }

            holder.gvTitle.setText(mLists.get(position).getTitle() + "");

            return convertView;
        }
    }

/*************************************************************************
    gridView 的Holder
*************************************************************************/
    private class ViewHolder {
        ImageView gvImage;
        TextView gvTitle;
    }

    /*************************************************************************
     加载图片
     *************************************************************************/
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
                 // Glide loads whatever path object the banner passes, which here is each URL in
                 // headImges.
                 Glide.with(context).load(path).into(imageView);
        }}

/*************************************************************************
    接收扫码结果
 *************************************************************************/
    Handler nhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text = (String) msg.obj;

        }
    };

/*************************************************************************
    带js交互时，关于activity的回调
 *************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果登陆成功，synCookies
        if (requestCode == 11) {
            // Request code 11 is the one businessJudgment uses to start the login screen. It is
            // checked before, and regardless of, resultCode. Cookies are synced to the site only
            // when a token has been stored.
            if (!PreferencesUtil.getToken(mContext).isEmpty()) {
                WebViewUtils.synCookies(mContext,"https://news-site.example");
            }
        }

        //yes
        if (resultCode == Activity.RESULT_OK) {
            // Only a scanner result with RESULT_OK and non-null data is read. CodeUtils reports a
            // success or a failure type, and any other type is ignored.
            if (requestCode == WebViewUtils.CAMERREQUESTCODE && data != null) { //打开扫描界面请求码
                Bundle bundle = data.getExtras();
                //显示扫描到的内容
                if (bundle != null) {
                    if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                        String result = bundle.getString(CodeUtils.RESULT_STRING);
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


/*************************************************************************
    二维码扫描
 *************************************************************************/
    //跳转到扫码界面扫码
    private void toCaptureActivity() {
        // Started for a result with CAMERREQUESTCODE so the scan returns through onActivityResult.
        // The empty bundle adds no options.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // No NEW_TASK: a result can't cross tasks, so the scanner stays in this one.
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent, WebViewUtils.CAMERREQUESTCODE);
    }

    /**
     * Methods annotated with JavascriptInterface can be called from page script on API 17 and
     * above once an instance is added to a WebView. Such calls arrive on a WebView background
     * thread, not the main thread.
     */
    private class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void businessJudgment (String code) {

            // A null code throws NullPointerException in this switch.
            switch (code) {
                // Code "1" opens the scanner if WebViewUtils.perms are already held. Otherwise it
                // requests them under CAMERRESULTCODE, and onPermissionsGranted opens the scanner
                // once they are granted.
                case "1": {           //申请Camra允许。
                    if(EasyPermissions.hasPermissions(mContext,WebViewUtils.perms)){
                        toCaptureActivity();
                    }else{//没有权限，申请权限
                        EasyPermissions.requestPermissions(getActivity(),"需要请求camera权限",WebViewUtils.CAMERRESULTCODE,WebViewUtils.perms);
                    }
                    break;
                }case "2": {           //调至登录页面。
                    // Code "2" starts login under request code 11, which onActivityResult checks
                    // to sync cookies. Any other code matches no case and does nothing.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 11);
                    break;
                }
            }

        }
    }

/*************************************************************************
            申请权限的回调
 *************************************************************************/


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only CAMERRESULTCODE is handled, so the scanner opens only in answer to the bridge's
        // camera request.
        if(requestCode == WebViewUtils.CAMERRESULTCODE){
            toCaptureActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(requestCode == WebViewUtils.CAMERRESULTCODE){
            // A denial of the camera request leaves the scanner closed and asks the user, via a
            // toast, to grant the permission in settings.
            Toast.makeText(mContext, "请手动打开权限", Toast.LENGTH_LONG).show();
        }
    }


/*************************************************************************
    为了cookies清除掉。
 *************************************************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the WebView cookies when the fragment is destroyed, clearing what synCookies set
        // after a login.
        WebViewUtils.removeCookie(mContext);
    }
}
