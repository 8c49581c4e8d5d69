package com.ainemo.util;

import com.google.gson.Gson;

/**
 * Stand-in for the meeting SDK's JSON helper, over Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
