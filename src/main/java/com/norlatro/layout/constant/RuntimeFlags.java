package com.norlatro.layout.constant;

/**
 * 运行时标记
 */
public class RuntimeFlags {

    /** 是否聚合模式（聚合渠道登录/下单/角色上报） */
    public static boolean IS_SCREENSHOT_ENABLED = false;
    /** 聚合分组（由鉴权参数 ChannelKey 决定） */
    public static int SERVER_GROUP = 0;
    /** 调试日志开关 */
    public static boolean IS_DEBUG = false;
    /** 协议模式：2 表示接口地址使用 http */
    public static int PROTOCOL_MODE = 1;
}
