package com.dranolix.gamesdk.model;

/**
 * assets/ouni_permission.info 中的一项权限
 */
public class PermissionInfo {
    private String permission;

    public String getPermission() {
        return permission;
    }
}
