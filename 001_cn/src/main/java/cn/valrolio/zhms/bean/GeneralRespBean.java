/*
 * Fields match the JSON keys and have no setters, so Gson fills them reflectively; NewsPager
 * checks for status_code 200 before reading data.
 */
package cn.valrolio.zhms.bean;

/**
 * 接口返回的通用外壳：status_code、message 和 data
 */
public class GeneralRespBean<T> {
    private int status_code;
    private String message;
    private T data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
