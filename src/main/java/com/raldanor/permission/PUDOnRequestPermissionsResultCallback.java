package com.raldanor.permission;

/**
 * Permissioner 的回调：申请的权限全部授予
 */
public interface PUDOnRequestPermissionsResultCallback {

    void onSuccess();
}
