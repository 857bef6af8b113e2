/* Stand-in for the outside dk frame library (not available): JsonParser over fastjson. */
package com.dk.frame.json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        ArrayList<T> result = new ArrayList<T>();
        if (json == null || json.length() == 0) {
            return result;
        }
        List<T> list = JSON.parseArray(json, clazz);
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }
}
