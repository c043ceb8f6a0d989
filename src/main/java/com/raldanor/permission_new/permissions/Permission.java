package com.raldanor.permission_new.permissions;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限的显示名称
 */
public class Permission {

    private static final Map<String, String[]> NAMES = new HashMap<>();

    static {
        NAMES.put(Manifest.permission.CAMERA, new String[]{"相机", "카메라"});
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, new String[]{"读取存储", "저장공간 읽기"});
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{"写入存储", "저장공간 쓰기"});
        NAMES.put(Manifest.permission.READ_MEDIA_IMAGES, new String[]{"读取图片", "사진 읽기"});
        NAMES.put(Manifest.permission.READ_PHONE_STATE, new String[]{"读取手机状态", "전화 상태 읽기"});
        NAMES.put(Manifest.permission.CALL_PHONE, new String[]{"拨打电话", "전화 걸기"});
        NAMES.put(Manifest.permission.READ_SMS, new String[]{"读取短信", "문자 읽기"});
        NAMES.put(Manifest.permission.RECORD_AUDIO, new String[]{"录音", "녹음"});
        NAMES.put(Manifest.permission.ACCESS_FINE_LOCATION, new String[]{"精确定位", "정확한 위치"});
        NAMES.put(Manifest.permission.ACCESS_COARSE_LOCATION, new String[]{"大致定位", "대략적인 위치"});
        NAMES.put(Manifest.permission.SYSTEM_ALERT_WINDOW, new String[]{"悬浮窗", "다른 앱 위에 표시"});
        NAMES.put(Manifest.permission.WRITE_SETTINGS, new String[]{"修改系统设置", "시스템 설정 수정"});
    }

    /**
     * @param permission 权限
     * @param language   语言：3 韩语，其它为中文
     * @return 权限名称，未收录的权限返回权限本身
     */
    public static String queryName(String permission, int language) {
        String[] names = NAMES.get(permission);
        if (names == null) {
            return permission;
        }
        return language == 3 ? names[1] : names[0];
    }
}
