/*
 * Builds the profile tab, where initView binds the header, menu rows and logout button, and
 * onClick routes each tap by view id. A stored user id from PreferencesUtil serves as the login
 * test: if none is stored, the gated rows open LoginActivity instead of their own screen. updateUI
 * redraws the name, avatar and logout button from the stored values. onResume calls it, so the tab
 * shows the current state after returning from login. Both logout confirmations clear all
 * preferences and then call updateUI again, which switches the tab to its logged-out look.
 */
package cn.valrolio.zhms.fagment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.activity.mine.AboutActivity;
import cn.valrolio.zms.module.mine.activity.ShouCangActivity;
import cn.valrolio.zhms.activity.mine.HistoryListActivity;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.mine.activity.InfoActivity;
import cn.valrolio.zhms.activity.mine.PushMsgListActivity;
import cn.valrolio.zms.module.mine.activity.MySettingsActivity;
import cn.valrolio.zhms.utils.PreferencesUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zhms.view.CircleImageView;
import cn.valrolio.zhms.view.PrivacyAgreement;

import cn.valrolio.zms.common.util.DialogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MineFragment extends BaseFragment  implements  View.OnClickListener{
    /**
     * Shows the stored face image through Glide while logged in, and is reset to the mine_head
     * drawable on logout.
     */
    private CircleImageView mine_head_img;
    private TextView mine_name;
    /**
     * One instance is kept for the fragment and reused on every tap of the privacy row.
     */
    private PrivacyAgreement _privacyAgreement  = new PrivacyAgreement();

    RelativeLayout mine_ts,mine_collect,mine_history;
    TextView  tv_info, tv_setting,tv_about,logoutButton;

    /**
     * Set to the hosting activity in initView; every preference lookup and Intent in this class
     * goes through it, so initView must run before onClick or updateUI.
     */
    private Context mContext;
    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setViewStyles() {

    }

    @Override
    protected void initView(View parentView) {
        // Captured here rather than in a field initializer, because getActivity() only returns the
        // host once the fragment is attached.
        mContext=getActivity();
        mine_head_img= parentView.findViewById(R.id.mine_head_img);
        mine_name=parentView.findViewById(R.id.mine_name);
        mine_ts=parentView.findViewById(R.id.mine_ts);
        mine_history=parentView.findViewById(R.id.mine_history);
        tv_info=parentView.findViewById(R.id.tv_info);
        tv_setting=parentView.findViewById(R.id.tv_setting);
        tv_about=parentView.findViewById(R.id.tv_about);
        logoutButton=parentView.findViewById(R.id.logoutButton);

        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        mine_head_img.setOnClickListener(this);
        mine_name.setOnClickListener(this);
        mine_ts.setOnClickListener(this);
        mine_history.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // The privacy row gets no field because nothing besides its click handler touches it.
        parentView.findViewById(R.id.tv_privacy).setOnClickListener(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mine_head_img:
                // Tapping the avatar or the name only leads somewhere when no id is stored; once
                // logged in, these taps do nothing.
                if(StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.mine_name:
                if(StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.mine_ts:
               // The message, history and info rows share one gate: with no stored id they open
               // login, otherwise their own list or form.
               if(StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
        else {
                   startActivity(new Intent(mContext, PushMsgListActivity.class));
               }
                break;
            case R.id.mine_history:
               if(StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
        else {
                   startActivity(new Intent(mContext, HistoryListActivity.class));
               }
                break;
            case R.id.tv_info:
               if(StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
        else {
                   startActivity(new Intent(mContext, InfoActivity.class));
               }
                break;
            // Settings and About open whether or not a user is logged in.
            case R.id.tv_setting:
                startActivity(new Intent(mContext, MySettingsActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;

            case R.id.logoutButton:
                logout();
                break;
            case R.id.tv_privacy:
                _privacyAgreement.showPrivacyAgreement(getActivity(), true,false);
                break;
            case 5:
                showNormalDialog();
                break;

        }
    }

    private void logout() {
        // Only the OK callback acts; Cancel leaves the stored login untouched. Both buttons are
        // coloured red and the title and message are centred before show().
        DialogUtil.confirmDialog(getActivity(), "退出登录", "退出后将不能评论、收藏和接收消息等，\n确认退出登录吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick(Bundle retData) {
                // Clearing every preference removes the id as well, so the following updateUI
                // takes its logged-out branch and hides the logout button.
                PreferencesUtil.clearall(getActivity());
                updateUI();
            }
            @Override
            public void onCancleClick() {

            }
        })
                .setMessageGravityIsCenter(true)
                .setButton1TextColor(Color.RED)
                .setButton2TextColor(Color.RED)
                .setTitleBarGravity(Gravity.CENTER)
                .show();
    }

    /**
     * Login here is judged by the user name instead of the id used elsewhere. The mineto value
     * travels to ShouCangActivity as the "MINETO" extra.
     */
    private  void startHistory(int mineto){
        // A user with an id but no stored name is still sent to login here.
        if(StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))){
            startActivity(new Intent(mContext, LoginActivity.class));
        }else{
            Intent intent=new Intent(mContext, ShouCangActivity.class);
            intent.putExtra("MINETO",mineto);
            startActivity(intent);
        }
    }

    /**
     * Derives the whole header from preferences alone, so it can run at any time after initView,
     * such as on resume or after a logout.
     */
    private void updateUI() {
        if(StringUtil.isNotEmpty(PreferencesUtil.getId(mContext))){
            mine_name.setText(PreferencesUtil.getNickName(mContext));
            // When logged in without a face URL, the avatar keeps whatever image it already shows.
            if (StringUtil.isNotEmpty(PreferencesUtil.getUrl_Face(mContext))) {
                // Glide shows default_avatar while the image loads, when loading fails, and when
                // the URL resolves to null.
                Glide.with(mContext).load(PreferencesUtil.getUrl_Face(mContext))
                        .error(R.drawable.default_avatar)//异常时候显示的图片
                        .placeholder(R.drawable.default_avatar)//加载成功前显示的图片
                        .fallback(R.drawable.default_avatar)
                        .into(mine_head_img);
            }
            logoutButton.setVisibility(View.VISIBLE);
        }else{
            mine_name.setText(getResources().getString(R.string.login_no));
            mine_head_img.setImageResource(R.drawable.mine_head);
            // GONE rather than INVISIBLE, so the hidden button also gives up its space in the
            // layout.
            logoutButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or profile change made in another activity.
        updateUI();
    }

    /**
     * Offers the same logout as logout(), built with the platform AlertDialog: confirming clears
     * preferences, refreshes the header and dismisses the dialog.
     */
    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle("系统提示");
        normalDialog.setMessage("您确定要退出登录吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtil.clearall(mContext);
                        updateUI();
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }
}
