/*
 * Request description that adds a target host and port to the inherited request settings; both are
 * set at construction and have no setters.
 */
package com.rh.android.network_common.bean;

/**
 * socket请求，bodyMap转成json一行发给host:port，回复的一行按响应类型解析
 */
public class SocketRequestBean<T> extends HttpRequestBean<T> {
    private String host;
    private int port;

    public SocketRequestBean(Class<T> t, String host, int port) {
        super(t);
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
