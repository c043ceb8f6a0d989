/*
 * Central static configuration: endpoint addresses, request and channel type codes, configuration
 * key names, mutable runtime values, and relative folder and file names for updates and patches.
 * getApi and getDeepApi both return BASE_URL when it is non-empty and otherwise fall back to a
 * built-in address. getDeepApi picks that address from ChannelConfig.channelType. Many fields are
 * non-final statics shared by all callers, so what a read returns depends on whether and when
 * something assigned them.
 */
package com.dranolix.gamesdk.constants;

import com.dranolix.gamesdk.model.params.OUniScreenType;

import java.io.File;

public class OUniConstants {

    /**
     * 接口请求地址
     */
    public static String getApi() {
        // A null or empty BASE_URL counts as no override, so for example BASE_URL set to "" still
        // yields BASE_URL_API_OUT.
        if (BASE_URL != null && BASE_URL.length() > 0) {
            return BASE_URL;
        }
        return OUniConstants.BASE_URL_API_OUT;
    }

    /**
     * 按当前渠道配置类型返回接口请求地址
     */
    public static String getDeepApi() {
        // The override is checked before the channel type, so a non-empty BASE_URL wins for every
        // channel.
        if (BASE_URL != null && BASE_URL.length() > 0) {
            return BASE_URL;
        }
        // The checks run in the order YLJH(1), DLJH(3), ZZYD(2), XZJH(5), 116JH(6), TMJH(7),
        // HXOS(4), QQ(10), 624(11), QP(9), and the first match returns; with the default
        // channelType 4, the first six checks fail and the HXOS branch returns
        // BASE_URL_HXOSDEPPSDK_OUT.
        if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_YLJH) {
            return OUniConstants.BASE_URL_YLDEPPSDK_OUT;
        }else if (ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_DLJH) {
            return OUniConstants.BASE_URL_DLDEPPSDK_OUT;
        }else if (ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_ZZYD) {
            return OUniConstants.BASE_URL_DEEPSDK_OUT;
        }else if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_XZJH){
            return OUniConstants.BASE_URL_XZDEPPSDK_OUT;
        }else if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_116JH){
            return OUniConstants.BASE_URL_116DEPPSDK_OUT;
        }else if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_TMJH){
            return OUniConstants.BASE_URL_TMDEPPSDK_OUT;
        }else if (ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_HXOS) {
            return OUniConstants.BASE_URL_HXOSDEPPSDK_OUT;
        }else if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_QQ){
            return OUniConstants.BASE_URL_QQDEPPSDK_OUT;
        }else if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_624){
            return OUniConstants.BASE_URL_624DEPPSDK_OUT;
        } else if(ChannelConfig.channelType == OUniConstants.CONFIG_TYPE_QP){
            return OUniConstants.BASE_URL_QPDEPPSDK_OUT;
        }else {
            // Reached by CONFIG_TYPE_HXJH (8), which has no branch of its own, and by any value
            // outside the listed codes, such as 0 or 12.
            return OUniConstants.BASE_URL_HXDEPPSDK_OUT;
        }
    }

    /**
     * 横竖屏默认为横屏
     */
    public static int SCREEN_TYPE = OUniScreenType.SCREEN_LAND;
    /**
     * 是否全屏，默认是
     */
    public static boolean FULL_SCREEN = true;

    /**
     * 请求类型
     */
    public static final int TYPE_AUTH = 1;
    /**
     * Request types run 1 through 6 with no gaps, so each code is distinct within this group.
     */
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_GET_INFO = 4;
    public static final int TYPE_APPLIFE = 5;
    public static final int TYPE_OTHER = 6;

    /**
     * 渠道配置类型
     */
    public static final int CONFIG_TYPE_OUT = 1;
    /**
     * CONFIG_TYPE_IN and CONFIG_TYPE_OUT share the values 2 and 1 with ZZYD and YLJH, so
     * getDeepApi treats IN exactly like ZZYD and OUT exactly like YLJH; the other channel types
     * take 3 through 11.
     */
    public static final int CONFIG_TYPE_IN = 2;
    public static final int CONFIG_TYPE_ZZYD = 2;
    public static final int CONFIG_TYPE_DLJH = 3;
    public static final int CONFIG_TYPE_YLJH = 1;
    public static final int CONFIG_TYPE_HXOS = 4;
    public static final int CONFIG_TYPE_XZJH = 5;
    public static final int CONFIG_TYPE_116JH = 6;
    public static final int CONFIG_TYPE_TMJH = 7;
    /**
     * getDeepApi never compares against this value, so channel 8 falls through to its final else
     * branch.
     */
    public static final int CONFIG_TYPE_HXJH = 8;
    public static final int CONFIG_TYPE_QP = 9;
    public static final int CONFIG_TYPE_QQ = 10;
    public static final int CONFIG_TYPE_624 = 11;

    /*****public地址 start********/
    public static final String BASE_URL_API_OUT = "https://gw.partner-gateway.example/";
    /**
     * Each _IN address is the plain-HTTP form of the matching _OUT host, and getApi and getDeepApi
     * return only _OUT addresses.
     */
    public static final String BASE_URL_API_IN = "http://gw.partner-gateway.example/";
    /**
     * These update paths start with "Api/", while the V1 paths below use "api/"; the base
     * addresses end with a slash and none of these paths starts with one.
     */
    public static final String HOT_FIX_URL_V2 = "Api/hotUpdata";
    public static final String ENFORCE_URL_V2 = "Api/checkUpdata";
    public static final String BASE_URL_HXOSDEPPSDK_OUT = "https://api.partner-four.example/";
    public static final String BASE_URL_HXOSDEPPSDK_IN = "http://api.partner-four.example/";
    /*****public地址 end********/

    public static final String BASE_URL_HXDEPPSDK_OUT = "https://api.partner-eight.example/";
    public static final String BASE_URL_HXDEPPSDK_IN = "http://api.partner-eight.example/";

    public static final String BASE_URL_DLDEPPSDK_OUT = "https://api.partner-three.example/";
    public static final String BASE_URL_DLDEPPSDK_IN = "http://api.partner-three.example/";

    public static final String BASE_URL_YLDEPPSDK_OUT = "https://api.partner-one.example/";
    public static final String BASE_URL_YLDEPPSDK_IN = "http://api.partner-one.example/";

    public static final String BASE_URL_XZDEPPSDK_OUT = "https://api.partner-five.example/";
    public static final String BASE_URL_XZDEPPSDK_IN = "http://api.partner-five.example/";

    public static final String BASE_URL_116DEPPSDK_OUT = "https://api.partner-six.example/";
    public static final String BASE_URL_116DEPPSDK_IN = "http://api.partner-six.example/";

    public static final String BASE_URL_TMDEPPSDK_OUT = "https://api.partner-seven.example/";
    public static final String BASE_URL_TMDEPPSDK_IN = "http://api.partner-seven.example/";

    public static final String BASE_URL_QPDEPPSDK_OUT = "https://api.partner-nine.example/";
    public static final String BASE_URL_QPDEPPSDK_IN = "http://api.partner-nine.example/";

    public static final String BASE_URL_QQDEPPSDK_OUT = "https://api.partner-ten.example/";
    public static final String BASE_URL_QQDEPPSDK_IN = "http://api.partner-ten.example/";

    public static final String BASE_URL_624DEPPSDK_OUT = "https://api.partner-eleven.example/";
    public static final String BASE_URL_624DEPPSDK_IN = "http://api.partner-eleven.example/";

    public static final String BASE_URL_DEEPSDK_OUT = "https://api.partner-main.example/";
    public static final String BASE_URL_DEEPSDK_IN = "http://api.partner-main.example/";

    /*****OUniApi所需常量字段 start****************/
    /**
     * 接口地址（ouni_config.info 的 BaseUrl，为空时用上面的地址）
     */
    public static final String BASE_URL_KEY = "BaseUrl";
    /**
     * BASE_URL and the game fields below have no initializer, so they stay null until assigned,
     * and getApi treats that null the same as an empty string.
     */
    public static String BASE_URL;
    public static String GAME_ID;
    public static String SOURCE_ID;
    public static String PID;
    public static String PKEY;
    public static String INTRODUCTION;
    public static String GAME_NAME;
    /*****OUniApi所需常量字段 end****************/

    public final static String All_INFOMATION_URL = "api/v1/handler";

    /**
     * Key names hold text used for lookups and are separate from the values, such as FULL_SCREEN
     * and SCREEN_TYPE above, that start with their own defaults.
     */
    public final static String FULL_SCREEN_KEY = "FullScreen";
    public final static String SCREEN_TYPE_KEY = "ScreenType";
    public static final String PARAM_KEY = "Param";
    /**
     * PARAM starts as an empty string while OTHER starts as null, so code that reads either one
     * has to handle a different unset value.
     */
    public static String PARAM = "";
    public static final String OTHER_KEY = "Other";
    public static String OTHER;
    public static final String GAME_ID_KEY = "GameId";
    public static final String SOURCE_ID_KEY = "SourceId";
    public static final String PID_KEY = "Pid";
    public static final String PKEY_KEY = "PKey";
    public static final String INTRODUCTION_KEY = "Introduction";
    public static final String GAME_NAME_KEY = "GameName";
    public final static String SWITCH_KEY = "Switch";
    /**
     * 是否开启DeBug模式
     */
    public final static String DEBUG_KEY = "Debug";
    public final static String APPVERSION_KEY = "AppVersion";
    /**
     * Each of these key names is identical to its constant's own name.
     */
    public final static String String_VIPARA_General_Super = "String_VIPARA_General_Super";
    public final static String String_RSA_General_Super = "String_RSA_General_Super";
    public final static String String_iv_key_General_Super = "String_iv_key_General_Super";
    public final static String String_Encode = "String_Encode";
    public final static String String_EncryptAlg = "String_EncryptAlg";
    public final static String String_CipherMode = "String_CipherMode";
    public final static String STRING_SHOWPRIVACE = "String_ShowPrivace";
    /**
     * APPVERSION has no initializer and stays null until assigned, separate from the
     * APPVERSION_KEY lookup name.
     */
    public static String APPVERSION;
    public static final String String_VIPARA_Info = "String_VIPARA_Info";
    public static final String String_iv_key_Info = "String_iv_key_Info";
    public static final String String_VIPARA_All = "String_VIPARA_All";
    public static final String String_iv_key_All = "String_iv_key_All";

    /**
     * This key, "showPrivace", is a different string from STRING_SHOWPRIVACE's
     * "String_ShowPrivace", so the two are not interchangeable.
     */
    public final static String SHOW_PRIVACE_KEY = "showPrivace";

    public static final String DEEP_CHANNEL_KEY = "DeepChannel";
    /**
     * The text of NEXT_CHANNEL_KEY is "ChannelKey", so lookups depend on that exact string rather
     * than on the constant's name.
     */
    public static final String NEXT_CHANNEL_KEY = "ChannelKey";
    public static String DEEP_CHANNEL;
    public static String NEXT_CHANNEL;
    /**
     * These API paths are not final, so they can be reassigned at runtime; they use the same
     * "Api/" casing as the V2 update paths.
     */
    public static String DEEP_LOGIN_URL = "Api/login";
    public static String DEEP_CREATE_ORDER_URL = "Api/buildOrder";
    public static String DEEP_SUBMITROLE_URL = "Api/getRole";
    public static String DEEP_ACTIVEINFO_URL = "Api/activeInfo";

    /******热更新V1版 start******/
    public final static String HOT_FIX_URL_V1 = "api/hotUpdata";
    /**
     * V1 paths use lowercase "api/", so V1 and V2 differ only in the case of the first segment.
     */
    public final static String ENFORCE_URL_V1 = "api/checkUpdata";
    /******热更新V1版 end******/

    public static String YD_FOLDER_PATH = "OUniApi";
    public static String YD_FIX_PATH = "OUniFixPatch";
    public static String YD_APK_PATH = "OUniApkTemp";
    /**
     * The path is built once when the class is initialized, so reassigning YD_FOLDER_PATH or
     * YD_APK_PATH later does not change it; with a "/" separator it is "OUniApi/OUniApkTemp".
     */
    public static String YD_APKDOWNLOAD_DIR = OUniConstants.YD_FOLDER_PATH +File.separator+OUniConstants.YD_APK_PATH;
    /**
     * Built once in the same way from YD_FOLDER_PATH and YD_FIX_PATH, giving
     * "OUniApi/OUniFixPatch" with a "/" separator.
     */
    public static String YD_FIX_DIR = OUniConstants.YD_FOLDER_PATH +File.separator+OUniConstants.YD_FIX_PATH;
    public static String YD_FIX_ZIP_NAME = "OUniFixPackage.zip";
    public static String YD_RES_NAME = "OUniResApk.apk";
    public static String YD_FIX_NAME = "OUniFixPatch.apk";
    public static String YD_LOG_PATH = "Log";
    public static String YD_CRASH_PATH = "Crash";

    /**
     * The default is the four-letter text "null", not a null reference, so a null check cannot
     * tell that it was never set.
     */
    public static String PACKAGE_NAME = "null";

    /**
     * The channel ID is kept as mutable text, not as an int like the CONFIG_TYPE codes.
     */
    public static String SUPER_CHANNEL_ID = "11";
}
