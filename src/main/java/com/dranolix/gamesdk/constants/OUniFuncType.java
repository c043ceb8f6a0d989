/*
 * Integer identifiers for extra features: 0 means undefined, and the feature codes run without
 * gaps from 100 to 108.
 */
package com.dranolix.gamesdk.constants;

/**
 * @Description: 附加功能类型标识
 */
public class OUniFuncType {
    /**
     * Zero stays well apart from the 100–108 feature range, so it never collides with any feature
     * code.
     */
    public static final int UNDEFIEND = 0;
    /**
     * SHARE:分享标识
     * SPLASH:广告标识
     * USER_CENTER：用户中心
     * SWITCH_ACCOUNT：切换账号
     * SHOW_TOOLBAR:显示浮点
     * HIDE_TOOLBAR:隐藏浮点
     * ENTER_BBS：进入bbs
     * APP_INSTALLED: app是否已安装
     * LAUNCH_OR_DOWNLOAD: 启动或者下载
     */
    public static final int SHARE = 100;
    public static final int SPLASH = 101;
    public static final int USER_CENTER = 102;
    public static final int SWITCH_ACCOUNT = 103;
    public static final int SHOW_TOOLBAR = 104;
    public static final int HIDE_TOOLBAR = 105;
    public static final int ENTER_BBS = 106;
    public static final int APP_INSTALLED = 107;
    public static final int LAUNCH_OR_DOWNLOAD = 108;
}
