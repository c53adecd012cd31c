/*
 * Response envelope whose data is a list of news items; DataBean adds nothing to NewsBean.
 */
package cn.valrolio.zhms.bean;

import cn.valrolio.zms.module.home.bean.NewsBean;

import java.util.List;

/**
 * 内容列表（栏目新闻、收藏）的返回
 */
public class FirstNewsListBean extends GeneralRespBean<List<FirstNewsListBean.DataBean>> {

    public static class DataBean extends NewsBean {
    }
}
