package com.norlatro.layout.dialogmanager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * SDK 打开的 Activity 栈（按打开顺序，key 为类名）
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 保存 Activity，返回移除时使用的 key（同一类已存在时在类名后加实例标识）
     */
    public String putActivity(String name, Activity activity) {
        String key = activities.containsKey(name) ? name + "@" + Integer.toHexString(System.identityHashCode(activity)) : name;
        activities.put(key, activity);
        return key;
    }

    public void removeActivity(String key) {
        activities.remove(key);
    }

    public Activity getActivity(String name) {
        return activities.get(name);
    }

    /** 最后打开的 Activity，栈为空时返回 null */
    public Activity getLastActivity() {
        Activity last = null;
        for (Activity activity : activities.values()) {
            last = activity;
        }
        return last;
    }

    /** 是否还有未关闭的 Activity */
    public boolean isActivityExist() {
        for (Activity activity : activities.values()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    public void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }
}
