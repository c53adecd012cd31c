package cn.valrolio.zms.common.bean;

/**
 * 内嵌协议 "cmd:" 之后的活动数据（ShopUtil 只校验其 JSON 格式）
 */
public class ActivityBean {
}
