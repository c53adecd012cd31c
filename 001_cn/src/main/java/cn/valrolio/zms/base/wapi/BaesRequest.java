package cn.valrolio.zms.base.wapi;

import java.io.Serializable;

/**
 * 请求体的基类：子类的字段名就是请求 JSON 的键，空请求体为 {}
 */
public class BaesRequest implements Serializable {
}
