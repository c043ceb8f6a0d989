package com.lanritra.basicprj.common;

/**
 * 功能类型
 */
public class FuncType {

    //未定义
    public static final int UNDEFIEND = 0;
    //分享
    public static final int SHARE = 100;
    //闪屏
    public static final int SPLASH = 101;
    //用户中心
    public static final int USER_CENTER = 102;
    //切换账号
    public static final int SWITCH_ACCOUNT = 103;
    //显示工具栏
    public static final int SHOW_TOOLBAR = 104;
    //隐藏工具栏
    public static final int HIDE_TOOLBAR = 105;
    //进入论坛
    public static final int ENTER_BBS = 106;
    //安装应用
    public static final int APP_INSTALLED = 107;
    //启动 or 下载
    public static final int LAUNCH_OR_DOWNLOAD = 108;

}
