/*
 * Queues runtime permission requests so only one is in flight at a time. When the class is idle,
 * requestPermissions lets a request start and sets a shared busy flag. Otherwise it stores the
 * request in a static queue. When a result arrives, onRequestPermissionsResult clears the flag,
 * issues the oldest queued request for the same activity class, and sets the flag again. The queue
 * and flag are static and shared by every activity, and onDestroy empties the queue.
 */
package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dranolix.gamesdk.model.bean.RequestPermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请排队：同一时间只发起一个申请，其余申请在结果回调中依次发起。
 */
public class OUniActivityCompat {
    private static String TAG = "OUniActivityCompat";
    /**
     * Pending requests in arrival order; an entry leaves only when it is dispatched or when
     * onDestroy clears the list.
     */
    private static List<RequestPermissionInfo> mRequestPermissionsList = new ArrayList<>();
    private static boolean isInRequestPermission = false;

    /**
     * Matches by class name, not by instance, so a recreated activity of the same class still
     * receives entries queued by the old one. Example: for an A activity, the queue [A code 1, B
     * code 2, A code 3] gives [A1, A3].
     */
    private static List<RequestPermissionInfo> getCurActivityAllRequestPermissionInfo(Activity activity) {
        List<RequestPermissionInfo> list = new ArrayList<>();
        for (RequestPermissionInfo info : mRequestPermissionsList) {
            if (info == null)
                continue;
            if (info.getActivity().getClass().getName().equals(activity.getClass().getName())) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * An entry counts as a duplicate only when the activity class, the joined permission string
     * and the request code all match.
     */
    private static boolean isExist(RequestPermissionInfo info) {
        boolean ret = false;
        for (RequestPermissionInfo item : mRequestPermissionsList) {
            if (item == null)
                continue;
            if (item.getActivity() == null || info.getActivity() == null)
                continue;
            if (item.getActivity().getClass().getName().equals(info.getActivity().getClass().getName())
                    && stringArrat2String(item.getPermissions()).equals(stringArrat2String(info.getPermissions()))
                    && item.getRequestCode() == info.getRequestCode()) {
                ret = true;
            }
        }
        return ret;
    }

    public static void onDestroy() {
        if (mRequestPermissionsList != null) {
            mRequestPermissionsList.clear();
        }
    }

    /**
     * 逐个执行权限的请求，在回调中执行下一个权限的申请
     */
    public static synchronized void onRequestPermissionsResult(Activity activity,
                                                               int requestCode, String[] permissions, int[] grantResults) {
        // Cleared before the activity checks, so a finished or destroyed activity still frees the
        // flag.
        isInRequestPermission = false;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Log.i(TAG, "收到权限申请结果 onRequestPermissionsResult activity=" + activity.getClass().getName() + " requestCode=" + requestCode + " permissions=" + OUniActivityCompat.stringArrat2String(permissions));
        List<RequestPermissionInfo> lists = getCurActivityAllRequestPermissionInfo(activity);
        // Below API 23 nothing is dispatched, and queued entries stay in the list.
        if (lists.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Index 0 is the oldest entry for this activity, so requests run in the order they
            // were queued.
            RequestPermissionInfo requestPermissionInfo = lists.get(0);
            mRequestPermissionsList.remove(requestPermissionInfo);
            String[] permission = requestPermissionInfo.getPermissions();
            int code = requestPermissionInfo.getRequestCode();
            Log.i(TAG, "延迟申请权限准备执行申请activity=" + activity.getClass().getName() + " requestCode=" + code + " permissions=" + OUniActivityCompat.stringArrat2String(permission));
            isInRequestPermission = true;
            ActivityCompat.requestPermissions(activity, permission, code);
        } else {
            Log.i(TAG, "权限申请全部完成!");
        }
    }

    public static synchronized boolean requestPermissions(Activity activity, String[] permissions,
                                                          int requestCode) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || permissions == null || permissions.length <= 0) {
            return false;
        }
        RequestPermissionInfo info = new RequestPermissionInfo(activity, permissions, requestCode);
        // Proceeds when idle, or when an identical request is already queued; that queued entry is
        // left in place. No system request is issued here: true means the caller may proceed, and
        // false means the request waits for a later result callback.
        if (isExist(info) || !isInRequestPermission) {
            isInRequestPermission = true;
            Log.i(TAG, "开始进行权限申请activity=" + activity.getClass().getName() + " requestCode=" + requestCode + " permissions=" + OUniActivityCompat.stringArrat2String(permissions));
            return true;
        } else {
            mRequestPermissionsList.add(info);
            Log.i(TAG, "正在申请权限中，延迟其他权限申请activity=" + activity.getClass().getName() + " requestCode=" + requestCode + " permissions=" + OUniActivityCompat.stringArrat2String(permissions));
            return false;
        }
    }

    /**
     * 字符串数组转换成以逗号分隔的字符串
     */
    private static String stringArrat2String(String[] permissions) {
        // Null and an empty array both give an empty string, and {"a","b"} gives "a,b"; isExist
        // compares these strings.
        if (permissions == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (i < permissions.length - 1)
                    builder.append(permissions[i] + ",");
                else
                    builder.append(permissions[i]);
            }
        }
        return builder.toString();
    }
}
