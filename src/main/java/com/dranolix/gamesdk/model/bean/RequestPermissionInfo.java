package com.dranolix.gamesdk.model.bean;

import android.app.Activity;

/**
 * 一次权限申请（排队用）
 */
public class RequestPermissionInfo {
    private Activity activity;
    private String[] permissions;
    private int requestCode;

    public RequestPermissionInfo(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
