/*
 * Response envelope whose data is one object carrying a content string.
 */
package cn.valrolio.zhms.bean;

/**
 * 内容信息：content 不为空时是图文内容
 */
public class CheckH5 extends GeneralRespBean<CheckH5.DataBean> {

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
