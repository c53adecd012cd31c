/*
 * Reads response headers, each looked up by name without regard to case, to find the body charset
 * and to build a Cache.Entry from the Date, ETag and Cache-Control headers.
 */
package com.rh.android.network_common.volley.toolbox;

import com.rh.android.network_common.volley.Cache;
import com.rh.android.network_common.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 从响应头取字符集和缓存信息
 */
public class HttpHeaderParser {

    /**
     * Content-Type里的charset，没有时用UTF-8(json的编码)
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            // Content-Type parameters are split on ; and the first charset=value wins; for
            // example, application/json; charset=GBK gives GBK.
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * 按Date、ETag和Cache-Control的max-age填缓存项
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.etag = header(response.headers, "ETag");
        try {
            entry.serverDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                    .parse(header(response.headers, "Date")).getTime();
        } catch (Exception e) {
            // A missing or unparsable Date ends here, since parsing null also throws, and the
            // server date is left at 0.
            entry.serverDate = 0;
        }
        long maxAge = 0;
        String cacheControl = header(response.headers, "Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                // The last max-age token wins; a non-numeric value resets it to 0.
                if (token.trim().startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.trim().substring(8));
                    } catch (NumberFormatException e) {
                        maxAge = 0;
                    }
                }
            }
        }
        // Both expiry times are absolute: max-age=60 gives now plus 60000 ms, and no max-age gives
        // now.
        entry.ttl = entry.softTtl = System.currentTimeMillis() + maxAge * 1000;
        return entry;
    }

    private static String header(Map<String, String> headers, String name) {
        // A linear scan returns the first matching key; null headers give null.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
