package com.lanritra.basicprj.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 解析
 */
public class JsonUtil {

    /**
     * 解析集合，如 fromJson(json, ArrayList.class, PermissionBean.class)
     */
    public static Object fromJson(String json, Class<?> collectionClass, Class<?> elementClass) {
        return new Gson().fromJson(json, TypeToken.getParameterized(collectionClass, elementClass).getType());
    }
}
