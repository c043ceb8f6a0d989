package com.dranolix.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * JSON 与对象的转换
 */
public class JSONHelper {

    /**
     * 解析 JSON 数组为集合，例如 parseCollection(json, ArrayList.class, PlugnConfig.class)
     */
    public static Object parseCollection(String json, Class<?> collectionClass, Class<?> elementClass) throws JSONException {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(collectionClass, elementClass).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * 解析 JSON 对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
