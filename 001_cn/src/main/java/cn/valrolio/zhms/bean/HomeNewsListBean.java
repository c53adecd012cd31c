package cn.valrolio.zhms.bean;

import java.util.List;

/**
 * 首页栏目列表的返回
 */
public class HomeNewsListBean extends GeneralRespBean<List<ClummBean>> {
}
