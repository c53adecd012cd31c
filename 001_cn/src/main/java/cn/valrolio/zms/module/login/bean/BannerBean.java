package cn.valrolio.zms.module.login.bean;

import java.io.Serializable;

/**
 * 启动配置里的一条 banner（ServerInitBean.banners）
 */
public class BannerBean implements Serializable {
}
