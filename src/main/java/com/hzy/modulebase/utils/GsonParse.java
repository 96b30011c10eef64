/*
 * Wraps one shared Gson instance for converting between JSON text and objects of a given class.
 */
package com.hzy.modulebase.utils;

import com.google.gson.Gson;

/**
 * Gson 解析工具
 */
public class GsonParse {

    private static final Gson GSON = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
