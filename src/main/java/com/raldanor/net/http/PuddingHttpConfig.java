package com.raldanor.net.http;

/**
 * 网络请求配置：是否打印请求与返回信息（随 PUDApi.initLog 的 logcat 开关）
 */
public class PuddingHttpConfig {

    private static boolean sPrintInfo = false;

    public static boolean isPrintInfo() {
        return sPrintInfo;
    }

    public static void setPrintInfo(boolean printInfo) {
        sPrintInfo = printInfo;
    }
}
