/* Stand-in for the outside dk frame library (not available): JsonUtils over fastjson, null on bad input. */
package com.dk.frame.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
