/*
 * Reads the logged-in user's fields from the shared GlobeConfig user. It also keeps a viewing
 * history as a JSON array under the "history" key. The history is read whole, edited as a list and
 * written back whole, so each addHistory call reparses and rewrites the stored array.
 */
package cn.valrolio.zhms.utils;

import android.content.Context;

import cn.valrolio.zhms.bean.FirstNewsListBean;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.data.SharedUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.module.login.bean.UserBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录用户的信息：读的是 DataModule 保存的同一份登录数据，没有登录时都返回 ""；
 * 还有本机的历史（看过的内容）
 */
public class PreferencesUtil {

    public static String getId(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getId());
    }

    public static String getToken(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getToken());
    }

    public static String getNickName(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getNick_name());
    }

    //登录账号（手机号）
    public static String getUserName(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getMobile());
    }

    public static String getUrl_Face(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getAvatar_url());
    }

    /**
     * 看过的内容（历史），最近看的在前
     */
    public static List<FirstNewsListBean.DataBean> getHistory(Context context) {
        // A missing key yields "[]", so the result is empty rather than null. Copying into an
        // ArrayList makes it resizable, because Arrays.asList is fixed-size.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(SharedUtil.getString("history", "[]"),
                FirstNewsListBean.DataBean[].class)));
    }

    /**
     * 记下看过的内容：放到最前，同一条只留一次
     */
    public static void addHistory(Context context, FirstNewsListBean.DataBean bean) {
        List<FirstNewsListBean.DataBean> history = getHistory(context);
        // Walking backwards keeps the indexes valid while removing. Example: stored ids [5, 7, 5];
        // adding 5 removes indexes 2 and 0 and gives [new 5, 7].
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getId() == bean.getId()) {
                history.remove(i);
            }
        }
        history.add(0, bean);
        SharedUtil.setString("history", new Gson().toJson(history));
    }

    /**
     * 退出登录：清掉保存的登录信息
     */
    public static void clearall(Context context) {
        // Only the login data is cleared; the viewing history stays.
        GlobeConfig.logout();
    }
}
