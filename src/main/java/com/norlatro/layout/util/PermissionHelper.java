package com.norlatro.layout.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;

/**
 * 逐个申请权限：未授予的权限先弹出说明弹窗（PermissionDialog），再发起系统申请。
 * 回调 1 表示全部同意，2 表示有被拒绝的权限。
 * "ACTION_MANAGE_OVERLAY_PERMISSION" 表示悬浮窗权限，同意后由调用方跳转系统设置。
 */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, String[] permissions, ActionCallBack callBack) {
        requestPermissions(activity, permissions, callBack, false);
    }

    /**
     * @param hideTips 为 true 时拒绝后不再弹出去设置的提示
     */
    public static void requestPermissions(Activity activity, String[] permissions, ActionCallBack callBack, boolean hideTips) {
        requestNext(activity, permissions, 0, callBack, hideTips, true);
    }

    private static void requestNext(final Activity activity, final String[] permissions, int index,
                                    final ActionCallBack callBack, final boolean hideTips, final boolean allGranted) {
        while (index < permissions.length && isGranted(activity, permissions[index])) {
            index++;
        }
        if (index >= permissions.length) {
            callBack.onActionResult(allGranted ? 1 : 2, null);
            return;
        }
        final int next = index + 1;
        DialogManager.getInstance().showChoiceDialog(activity, permissions[index], hideTips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝
                DialogManager.getInstance().dismissChoiceDialog();
                requestNext(activity, permissions, next, callBack, hideTips, false);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意
                requestNext(activity, permissions, next, callBack, hideTips, allGranted);
            }
        });
    }

    private static boolean isGranted(Activity activity, String permission) {
        if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
