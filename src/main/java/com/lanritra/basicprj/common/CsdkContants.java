/*
 * Process-wide settings and key names, shared as public static fields. PID, PKEY and APP_DEVICE_ID
 * start null until assigned, while most other strings start empty, except DEEP_CHANNEL_ID, which
 * is "11". API_HOST_URL is read only once, when ApiUrls initializes. Each String_* constant holds
 * its own name as its value.
 */
package com.lanritra.basicprj.common;

public class CsdkContants {

    public static String PID;
    public static String PKEY;
    //广告参数
    public static String DEEP_PLANT_TYPE = "";
    public static String DEEP_CHANNEL = "";
    public static String DEEP_CHANNEL_ID = "11";
    public static String APP_DEVICE_ID;


    /**
     * SCREEN_TYPE is compared against these two values, 1 and 2; any other number matches neither.
     */
    public static int SCREEN_LAND = 1;
    public static int SCREEN_PORT = 2;

   //启动设置默认横竖屏 默认横屏
    public static int SCREEN_TYPE = CsdkContants.SCREEN_LAND;
    //是否全屏显示
    public static boolean FULL_SCREEN =true;
    public static boolean SWITCH_FUNCTION = true;
    public static String INTRODUCTION = "";
    public static String SOURCEID = "";
    public static String OTHER ="";


    /**
     * The default is the four-letter text "null", not a null reference, so a plain null check
     * cannot detect an unset package name.
     */
    public static String PACKAGE_NAME = "null";

    //接口域名（YL-CsdkPramsConfig.ini 的 API_HOST_URL），为空时按 mergeSwitch 选择
    public static String API_HOST_URL = "";

    public static final String String_VIPARA_All="String_VIPARA_All";
    public static final String String_iv_key_All="String_iv_key_All";
    public static final String String_VIPARA_General_Super="String_VIPARA_General_Super";
    public static final String String_iv_key_General_Super="String_iv_key_General_Super";
    public static final String String_VIPARA_Info="String_VIPARA_Info";
    public static final String String_iv_key_Info="String_iv_key_Info";
    public static final String String_EncryptAlg="String_EncryptAlg";
    public static final String String_CipherMode="String_CipherMode";
    public static final String String_Encode="String_Encode";
    public static final String String_RSA_General="String_RSA_General";

    public static String LOG_SWITCH_ONLINE_KEY = "log_switch_online_key";
    public static String LOG_SWITCH_SDCARD_ONLINE_KEY = "log_switch_sdcard_online_key";


    public static String SP_KEY_DEVICE_ID = "sp_key_device_id";


}
