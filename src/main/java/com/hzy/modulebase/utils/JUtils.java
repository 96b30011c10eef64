/*
 * Uses fastjson to turn JSON text into objects, lists and maps, and to turn objects back into
 * JSON.
 */
package com.hzy.modulebase.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fastjson 解析工具
 */
public class JUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * 空串或 null 得到空列表
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        // isEmpty also treats whitespace-only text as empty. A null parse result is replaced with
        // an empty list too, so callers never receive null.
        List<T> list = StrUtils.isEmpty(json) ? null : JSON.parseArray(json, clazz);
        return list == null ? new ArrayList<>() : list;
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <V> Map<String, V> parseMap(String json, Class<V> clazz) {
        // Passing clazz fills the type argument V, so map values are parsed into that class
        // instead of generic JSON objects.
        return JSON.parseObject(json, new TypeReference<Map<String, V>>(clazz) {
        });
    }

    public static Map<String, Object> parseMap(String json) {
        // The result is a fastjson JSONObject, which is a Map<String, Object>.
        return JSON.parseObject(json);
    }
}
