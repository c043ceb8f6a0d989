/*
 * Runs a runtime-permission request for an Activity through an anonymous UsesPermission subclass
 * and reports success to a callback. The constructor calls init, which maps two special names and
 * builds the UsesPermission. star() then either reports success at once on pre-API-23 setups or
 * starts the request. If the request ends with permissions still missing, a dialog that cannot be
 * cancelled either retries through init and star or sends the user home and ends the process.
 */
package com.raldanor.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.raldanor.permission_new.UsesPermission;
import com.raldanor.permission_new.permissions.Permission;

import java.util.ArrayList;

public class Permissioner {

    /**
     * Set to true when a request is launched and to false only when the user chooses to quit. The
     * pre-23 path leaves it unchanged.
     */
    private boolean star = false;

    private Activity mPermissionActivity;
    private PUDOnRequestPermissionsResultCallback mResultCallback;
    private UsesPermission mUsesPermission;

    public boolean isStar() {
        return star;
    }

    /**
     * requestCode is ignored, so this behaves exactly like the three-argument constructor.
     */
    @Deprecated
    public Permissioner(String[] permissions, Activity permissionActivity, int requestCode, PUDOnRequestPermissionsResultCallback resultCallback) {
        init(permissions, permissionActivity, resultCallback);
    }

    public Permissioner(String[] permissions, Activity permissionActivity, PUDOnRequestPermissionsResultCallback resultCallback) {
        init(permissions, permissionActivity, resultCallback);
    }

    /**
     * 初始化
     *
     * @param permissions        申请的权限组
     * @param permissionActivity 当前的 Activity
     * @param resultCallback     权限申请的回调接口
     */
    private void init(final String[] permissions, final Activity permissionActivity,
                      final PUDOnRequestPermissionsResultCallback resultCallback) {

        // Also runs again from the dialog's retry button, which replaces mUsesPermission with a
        // fresh instance built from the same arguments.
        this.mPermissionActivity = permissionActivity;
        this.mResultCallback = resultCallback;

        // A null array leaves mUsesPermission null, so star() logs and returns without calling the
        // callback. The array is rewritten in place, so the caller's array ends up holding the
        // mapped manifest names.
        if (permissions != null) {
            for (int index = 0; index < permissions.length; index++) {
                if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(permissions[index])) {
                    permissions[index] = android.Manifest.permission.SYSTEM_ALERT_WINDOW; //悬浮窗
                } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(permissions[index])) {
                    permissions[index] = android.Manifest.permission.WRITE_SETTINGS; //修改系统信息
                }
            }

            mUsesPermission = new UsesPermission(permissionActivity, permissionActivity.getApplicationContext(), permissions) {

                @Override
                protected void onComplete(ArrayList<String> requestPermissions, ArrayList<String> rejectPermissions, ArrayList<String> rejectFinalPermissions,
                                          ArrayList<String> pressPermissions, ArrayList<String> grantPermissions) {
                    // pressPermissions holds the permissions that are still not granted. Any entry
                    // there triggers the dialog instead of onSuccess.
                    super.onComplete(requestPermissions, rejectPermissions, rejectFinalPermissions, pressPermissions, grantPermissions);

                    //存在未授权的权限
                    if (pressPermissions != null && pressPermissions.size() > 0) {
                        //拒绝授权
                        AlertDialog.Builder normalMoreButtonDialog = new AlertDialog.Builder(mPermissionActivity);

                        String title = "提示";
                        String msg = "权限:（" + join(pressPermissions) + "）未申请成功，请重新申请，拒绝申请则退出游戏";
                        String ok = "申请";
                        String cancel = "退出游戏";

                        //韩语
                        if (mUsesPermission.getLanguage() == 3) {
                            // Language code 3 from UsesPermission selects the Korean texts; every
                            // other value keeps the Chinese defaults.
                            title = "알림";
                            msg = "권한:（" + join(pressPermissions) + "）신청 실패시 재신청 바랍니다,신청 거부할시 게임에서 로그아웃 하게 됩니다";
                            ok = "신청";
                            cancel = "로그아웃";
                        }

                        normalMoreButtonDialog.setTitle(title);
                        normalMoreButtonDialog.setMessage(msg);

                        normalMoreButtonDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry runs on the UI thread, rebuilds the request and starts
                                // it again, so the dialog can reappear until everything is granted
                                // or the user quits.
                                permissionActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        init(permissions, permissionActivity, resultCallback);
                                        star();
                                    }
                                });
                            }
                        });
                        normalMoreButtonDialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                star = false;
                                // Brings the home screen to the front, then ends the process with
                                // killProcess and System.exit, so the callback is never called.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                permissionActivity.startActivity(intent);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);   //返回值为0代表正常退出
                            }
                        });
                        // Back presses and taps outside cannot dismiss the dialog, so the only
                        // ways out are the two buttons.
                        normalMoreButtonDialog.setCancelable(false);
                        normalMoreButtonDialog.show();
                    } else {
                        //授权完成
                        mResultCallback.onSuccess();
                    }
                }

                @Override
                protected void onTrue(ArrayList<String> rejectPermissions) {
                    // This and the remaining overrides only delegate to the UsesPermission
                    // defaults.
                    super.onTrue(rejectPermissions);
                }

                @Override
                protected void onFalse(ArrayList<String> pressPermissions, ArrayList<String> rejectPermissions, ArrayList<String> rejectFinalPermissions) {
                    super.onFalse(pressPermissions, rejectPermissions, rejectFinalPermissions);
                }

                @Override
                protected String onTips(int reject, ArrayList<String> permissions, boolean reject_final) {
                    return super.onTips(reject, permissions, reject_final);
                }

                @Override
                protected String onCancelTips(int cancel, ArrayList<String> permissions, boolean reject_final) {
                    return super.onCancelTips(cancel, permissions, reject_final);
                }

            };

        }
    }

    /**
     * 开始申请权限
     */
    public void star() {

        // A finishing Activity or a missing UsesPermission stops here without calling the
        // callback.
        if (mPermissionActivity == null || mPermissionActivity.isFinishing() || mUsesPermission == null) {
            Log.e("用户授权处理", "传入参数异常,不进行权限申请");
            return;
        }

        //当前机型为6.0以下或应用targetSdkVersion为23以下,不进行权限申请
        if (Build.VERSION.SDK_INT < 23 || mPermissionActivity.getApplicationInfo().targetSdkVersion < 23) {
            // Below API 23, or when targeting below it, permissions are granted at install time,
            // so success is reported without any request.
            Log.e("用户授权处理", "当前机型为6.0以下或应用targetSdkVersion为23以下,不进行权限申请");
            mResultCallback.onSuccess();
        } else {
            star = true;
            mUsesPermission.run();
        }
    }

    /**
     * 为了保持兼容
     */
    @Deprecated
    public void star(boolean isShowDialog) {
        star();
    }

    /**
     * 已废弃，为了保持兼容
     */
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    /**
     * 已废弃，为了保持兼容
     */
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 已废弃，为了保持兼容
     */
    @Deprecated
    public void onResume() {
    }

    /**
     * Turns each permission into a display name for the current language and joins the names with
     * commas. For two permissions that map to A and B the result is "A,B".
     */
    public String join(ArrayList<String> pressPermissions) {
        StringBuilder s = new StringBuilder();
        for (String permission : pressPermissions) {
            String query = Permission.queryName(permission, mUsesPermission.getLanguage());
            s.append(query);
            s.append(",");
        }
        if (s.length() > 0) {
            // Drops the trailing comma. An empty list gives "-", so the message never shows empty
            // parentheses.
            s.setLength(s.length() - 1);
        } else {
            s.append("-");
        }
        return s.toString();
    }

}
