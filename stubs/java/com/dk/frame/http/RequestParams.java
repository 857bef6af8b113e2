/* Stand-in for the outside dk frame library (not available): RequestParams, ordered form fields and files. */
package com.dk.frame.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        files.remove(key);
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        params.remove(key);
        files.put(key, file);
    }

    public void put(String key, Object value) {
        if (value instanceof File) {
            put(key, (File) value);
        } else {
            put(key, value == null ? null : String.valueOf(value));
        }
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public Map<String, File> getFiles() {
        return Collections.unmodifiableMap(files);
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }

    /** The text fields as an application/x-www-form-urlencoded UTF-8 string. */
    public String toFormString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
