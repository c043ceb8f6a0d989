package com.taltevia.photoalbum_camera.manager;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录相册、裁剪、拍照页面中正在运行的 Activity
 */
public class MyActivityManager {

    private static MyActivityManager instance;
    private final Map<String, Activity> activities = new LinkedHashMap<>();

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }
}
