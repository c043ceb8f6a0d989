package com.norlatro.layout.util;

import android.content.Context;

import com.raldanor.resloader.ReflectResource;

import java.io.InputStream;

/**
 * 读取资源包中的 raw 文本资源
 */
public class RawResourceReader {

    public String readRawResource(Context context, String name) {
        try (InputStream inputStream = ReflectResource.getInstance(context).openRawResource(name)) {
            return AssetUtil.readText(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
