package com.norlatro.layout.constant;

import android.content.Context;
import android.text.TextUtils;

import com.norlatro.layout.main.MixSDK;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 运行时配置（鉴权参数、设备信息、开关）与服务器地址
 */
public class SdkConfig {

    /** 资源包（资源APK）的包名 */
    public static final String RES_PACKAGE_NAME = "com.norlatro.layout.res";

    /** 屏幕方向：ScreenType.SCREEN_LAND / SCREEN_PORT */
    public static int SCREEN_ORIENTATION = 2;
    /** 是否全屏（鉴权参数 FullScreen） */
    public static boolean FLAG_B_ENABLED;
    /** 是否开启切换账号/自动登录（鉴权参数 Switch） */
    public static boolean FLAG_C_ENABLED;
    /** 是否关闭浮标（NorlaTroConfig.ini 的 CloseFloatView） */
    public static boolean FLAG_A_DISABLED;
    /** 权限确认开关（NorlaTroConfig.ini 的 PermissionConfirm） */
    public static boolean FLAG_B_DISABLED;
    /** 是否关闭个人信息保护指引弹窗（NorlaTroConfig.ini 的 ClosePersonalInfo） */
    public static boolean CACHE_FLAG;

    /** 平台ID（pid） */
    public static String CHANNEL_ID;
    /** 平台密钥（PKey，统一接口签名key） */
    public static String GAME_ID;
    /** 渠道号（NorlaTroConfig.ini 的 ChannelId，总台 pfmId） */
    public static String CHANNEL_VERSION;
    /** 投放渠道（鉴权参数 DeepChannel） */
    public static String CHANNEL_CODE;
    /** 聚合渠道的 pid（聚合接口） */
    public static String SERVER_ID;
    /** 聚合渠道的 PKey（聚合接口签名key） */
    public static String ROLE_ID;
    /** 聚合平台在总台的 pfmId（获取聚合密钥） */
    public static String USER_ID;
    /** 协议类型（NorlaTroConfig.ini 的 JLProtocolType） */
    public static String SDK_APP_KEY;
    /** 宿主应用包名 */
    public static String PACKAGE_NAME;
    /** 推广信息 introduction / sourceid / other */
    public static String CACHE_VALUE_M;
    public static String CACHE_VALUE_N;
    public static String CACHE_VALUE_O;

    /** 设备号（以 imei 上报） */
    public static String DEVICE_ID;
    /** MAC地址（以 mac/userMac 上报） */
    public static String IMEI;
    public static String ANDROID_ID;
    /** 是否模拟器：1 是，0 否（以 isVM 上报） */
    public static int CACHE_COUNT;
    /** 机型 */
    public static String MODEL;
    /** 手机号（以 tel 上报） */
    public static String OS_VERSION;
    public static String LANGUAGE;

    /** 微信小程序支付的 AppId 与原始ID */
    public static String APP_ID;
    public static String ORIGIN_ID;
    /** 客服中心的在线客服地址 */
    public static String SERVICE_TYPE_DESC;

    /** 聚合接口默认域名，按 RuntimeFlags.SERVER_GROUP 取 */
    private static final String[] API_HOSTS = {"main", "one", "two", "three", "four", "five",
            "six", "seven", "eight", "nine", "ten", "eleven"};

    /**
     * 总台网关地址（以 / 结尾）：NorlaTroConfig.ini 的 GatewayUrl，未配置时为默认域名
     */
    public static String getGatewayUrl() {
        return readUrl("GatewayUrl", "https://gw.partner-gateway.example/");
    }

    /**
     * 聚合接口地址（以 / 结尾）：NorlaTroConfig.ini 的 ApiUrl，未配置时按聚合分组取默认域名
     */
    public static String getApiBaseUrl() {
        int group = RuntimeFlags.SERVER_GROUP;
        String host = API_HOSTS[group > 0 && group < API_HOSTS.length ? group : 0];
        return readUrl("ApiUrl", "https://api.partner-" + host + ".example/");
    }

    /**
     * 客服工单H5地址（以 / 结尾）：NorlaTroConfig.ini 的 ServiceH5Url，未配置时为默认域名
     */
    public static String getServiceH5Url() {
        return readUrl("ServiceH5Url", "https://cs-h5.support.example/");
    }

    private static String readUrl(String key, String defaultUrl) {
        Context context = MixSDK.getContext();
        if (context == null) {
            context = MixSDK.localApplication;
        }
        if (context != null) {
            try (InputStream inputStream = context.getAssets().open("NorlaTroConfig.ini")) {
                Properties properties = new Properties();
                properties.load(inputStream);
                String url = properties.getProperty(key);
                if (!TextUtils.isEmpty(url)) {
                    return url.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultUrl;
    }
}
