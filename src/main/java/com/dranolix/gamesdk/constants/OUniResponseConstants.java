/*
 * Status codes grouped by concern; the same numbers appear in several groups, so a code only has
 * meaning together with its group.
 */
package com.dranolix.gamesdk.constants;

/**
 * @Description: 请求状态码常量类
 */
public class OUniResponseConstants {
    /**
     * 网络请求返回状态码
     */
    public static final int REQUEST_SUCCESS = 1;
    /**
     * Request codes 1–3 overlap the download and hot-fix codes; for example, 2 means REQUEST_FAIL,
     * STATUS_DOWNLOAD_COMPOLETE and STATUS_FIX_UPDATA_RES.
     */
    public static final int REQUEST_FAIL = 2;
    public static final int REQUEST_CANCEL = 3;

    /*************更新部分 start****************/
    public static final int STATUS_DOWNLOAD_COMPOLETE = 2;
    public static final int STATUS_REFRESH_PROGRESS = 1;
    public static final int STATUS_UNZIP_COMPOLETE = 3;
    /*************更新部分 end****************/
    /*************热更新部分 start****************/
    public static final int STATUS_FIX_UPDATA_CLASS = 1;
    public static final int STATUS_FIX_UPDATA_RES = 2;
    public static final int STATUS_FIX_UPDATA_ALL = 3;
    /**
     * Done is 0, below the three hot-fix update kinds 1–3.
     */
    public static final int STATUS_FIX_UPDATA_DONE = 0;
    /*************热更新部分 end****************/
    /*************防沉迷/实名 start****************/
    public static final int STATUS_INTERCEPT = 4;
    public static final int STATUS_EXCEPTION = 5;
    /*************防沉迷/实名 end****************/
    /*************热更新成功返回码****************/
    public static final int STATUS_HOT_FIX_SUCCESS = 6;
    /*************热更新成功返回码 end****************/
}
