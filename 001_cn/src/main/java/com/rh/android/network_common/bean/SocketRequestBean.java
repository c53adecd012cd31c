package com.rh.android.network_common.bean;

/**
 * socket请求，bodyMap转成json一行发给host:port，回复一行
 */
public class SocketRequestBean<T> extends HttpRequestBean<T> {
    private String host;
    private int port;

    public SocketRequestBean(String host, int port) {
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
