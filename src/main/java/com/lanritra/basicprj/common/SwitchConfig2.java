/*
 * Global runtime switches, all off by default. mergeSwitch starts at 0, which makes ApiUrls choose
 * an empty host unless API_HOST_URL is set.
 */
package com.lanritra.basicprj.common;

public class SwitchConfig2 {
    /**
     * 是否开启内部测试日志输出
     */
    public static boolean onlineLogEnabled = false;
    /**
     * 是否将内部测试日志输出到sdcard
     */
    public static boolean sdcardLogEnabled = false;
    /**
     * 接口域名选择开关
     */
    public static int mergeSwitch;
    /**
     * 是否开启本地缓存
     */
    public static boolean cacheEnabled = false;
    /**
     * 是否开启内部测试模式
     */
    public static boolean testModeEnabled = false;
}
