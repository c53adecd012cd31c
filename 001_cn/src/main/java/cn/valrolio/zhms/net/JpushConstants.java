package cn.valrolio.zhms.net;

import cn.valrolio.zhms.bean.JpushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送相关的常量
 */
public class JpushConstants {
    //推送历史列表，最新的在前
    public static List<JpushBean> liShiList = new ArrayList<>();
}
