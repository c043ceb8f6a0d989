/*
 * Builds the server endpoint URLs once, during class initialization, from a host chosen by
 * pickHostUrl. CsdkContants.API_HOST_URL and SwitchConfig2.mergeSwitch must be assigned before
 * this class is first touched, because later changes do not rebuild these strings.
 */
package com.lanritra.basicprj.common;

import android.text.TextUtils;

public class ApiUrls {

    /**
     * Declared before the URL fields because static initializers run in textual order. If the
     * chosen host is empty, each field below becomes a bare relative path such as "api/login".
     */
    public static String hostUrl = pickHostUrl();

    public static final String gatewayBaseUrl = "https://gateway.example/";
    public static final String apiPath = "api/v1/handler";
    public static String gatewayUrl = TextUtils.isEmpty(CsdkContants.API_HOST_URL) ? "https://gw.gamesdk.example/api/v1/handler" : hostUrl + apiPath;

    public static String loginUrl = hostUrl + "api/login";
    public static String buildOrderUrl = hostUrl + "api/buildOrder";
    public static String getRoleUrl = hostUrl + "api/getRole";
    public static String noticeUrl = hostUrl + "api/noticeUrl";
    public static String checkChannelTokenUrl = hostUrl + "api/checkChannelToken";
    public static String checkTokenUrl = hostUrl + "api/checkToken";


    /**
     * Same endpoints with a capitalized "Api" path segment.
     */
    public static String loginUrlAlt = hostUrl + "Api/login";
    public static String buildOrderUrlAlt = hostUrl + "Api/buildOrder";
    public static String getRoleUrlAlt = hostUrl + "Api/getRole";
    public static String noticeUrlAlt = hostUrl + "Api/noticeUrl";
    public static String checkChannelTokenUrlAlt = hostUrl + "Api/checkChannelToken";
    public static String checkTokenUrlAlt = hostUrl + "Api/checkToken";

    //根据 mergeSwitch 选择接口域名
    private static String pickHostUrl() {
        if (!TextUtils.isEmpty(CsdkContants.API_HOST_URL))
            return CsdkContants.API_HOST_URL;
        else if (SwitchConfig2.mergeSwitch == 1)
            return "https://api.host-one.example/";
        else if (SwitchConfig2.mergeSwitch == 3)
            return "https://api.host-three.example/";
        else if (SwitchConfig2.mergeSwitch == 2)
            return "https://api.host-two.example/";
        else if (SwitchConfig2.mergeSwitch == 4)
            return "https://api.host-four.example/";
        else if (SwitchConfig2.mergeSwitch == 6)
            return "https://api.host-six.example/";
        else if (SwitchConfig2.mergeSwitch == 5)
            return "https://api.host-five.example/";
        else if (SwitchConfig2.mergeSwitch == 7)
            return "https://api.host-seven.example/";
        else if (SwitchConfig2.mergeSwitch == 8)
            return "https://api.host-eight.example/";
        else if (SwitchConfig2.mergeSwitch == 9)
            return "https://api.host-nine.example/";
        else
            return "";
    }

}
