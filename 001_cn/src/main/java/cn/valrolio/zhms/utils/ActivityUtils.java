/*
 * Opens the news detail screen for a list item, first moving that item to the front of the local
 * history.
 */
package cn.valrolio.zhms.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.valrolio.zhms.bean.FirstNewsListBean;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;

/**
 * 打开页面
 */
public class ActivityUtils {

    /**
     * 打开内容详情并记入历史；from 是打开它的列表（1 栏目新闻，2 收藏、历史），随 tag 交给详情页
     */
    public static void startDetial(Context context, FirstNewsListBean.DataBean bean, int from) {
        // Recording comes first, so every open, including a re-open, moves the item to the front
        // of history.
        PreferencesUtil.addHistory(context, bean);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://news-site.example/api/contents/detail?site_id=1&id=" + bean.getId());
        bundle.putString("title", bean.getTitle());
        bundle.putString("img_url", bean.getImage_url());
        bundle.putInt("id", bean.getId());
        // content_type is fixed at 1 for every item opened here, and tag carries from as a string,
        // e.g. "2" for history.
        bundle.putInt("content_type", 1);
        bundle.putInt("comments", bean.getComments());
        bundle.putString("tag", String.valueOf(from));
        context.startActivity(new Intent(context, DetailNewsActivity.class).putExtra("data", bundle));
    }
}
