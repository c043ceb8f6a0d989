package com.raldanor.fixcore;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * 补丁加载：用 DexClassLoader 加载补丁 dex，把它的 dexElements 放到应用 ClassLoader 的最前面，
 * 之后加载的类优先取补丁中的版本
 */
public class DroidFix {

    private static final String TAG = "DroidFix";

    public static void installPatch(Context context, File patchFile) {
        if (patchFile == null || !patchFile.isFile()) {
            Log.e(TAG, "patch not found: " + patchFile);
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                patchFile.setReadOnly(); // Android 14 起动态加载的 dex 须为只读
            }
            File optimizedDir = context.getDir("droidfix_odex", Context.MODE_PRIVATE);
            ClassLoader appLoader = context.getClassLoader();
            DexClassLoader patchLoader = new DexClassLoader(patchFile.getAbsolutePath(),
                    optimizedDir.getAbsolutePath(), null, appLoader);

            Object appPathList = getField(BaseDexClassLoader.class, "pathList", appLoader);
            Object patchPathList = getField(BaseDexClassLoader.class, "pathList", patchLoader);
            Object appElements = getField(appPathList.getClass(), "dexElements", appPathList);
            Object patchElements = getField(patchPathList.getClass(), "dexElements", patchPathList);

            int patchLength = Array.getLength(patchElements);
            int appLength = Array.getLength(appElements);
            Object elements = Array.newInstance(appElements.getClass().getComponentType(), patchLength + appLength);
            System.arraycopy(patchElements, 0, elements, 0, patchLength);
            System.arraycopy(appElements, 0, elements, patchLength, appLength);

            Field field = appPathList.getClass().getDeclaredField("dexElements");
            field.setAccessible(true);
            field.set(appPathList, elements);
            Log.i(TAG, "patch installed: " + patchFile);
        } catch (Throwable e) {
            Log.e(TAG, "install patch failed: " + patchFile, e);
        }
    }

    private static Object getField(Class<?> clazz, String name, Object target) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
