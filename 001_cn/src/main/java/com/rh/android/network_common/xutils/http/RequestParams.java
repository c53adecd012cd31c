/*
 * Collects the parts of one request in insertion-ordered lists of name and value entries; repeated
 * names are all kept and sent in order. The fields are package-private and HttpHandler reads them
 * directly.
 */
package com.rh.android.network_common.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：请求头、拼在地址后的参数、请求体，或以multipart上传的文件
 */
public class RequestParams {
    final List<Map.Entry<String, String>> headers = new ArrayList<>();
    final List<Map.Entry<String, String>> queryParams = new ArrayList<>();
    final List<Map.Entry<String, File>> fileParams = new ArrayList<>();
    /**
     * Only one entity is kept, and a later set replaces it; it is sent only with POST when no file
     * was added.
     */
    HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    /**
     * When any file is added, the request becomes multipart/form-data and the file parts are sent
     * in the order they were added.
     */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new AbstractMap.SimpleEntry<>(name, file));
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }
}
