package cn.valrolio.zms.module.home.bean;

import cn.valrolio.zms.base.wapi.BaseRespone;

/**
 * 只看返回状态的接口（收藏是否存在、token 是否有效等）
 */
public class CheckToken extends BaseRespone {

}
