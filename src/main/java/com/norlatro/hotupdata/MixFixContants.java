/*
 * Names the hot-fix files (package zip, patch dex and resource apk) and builds two relative
 * directories under the NorlaTroSDK folder.
 */
package com.norlatro.hotupdata;

import java.io.File;

public class MixFixContants {
    public final static String YD_FIX_ZIP_NAME = "MixFixPackage.zip";
    public final static String YD_FIX_NAME = "MixFixPatch.dex";
    public final static String YD_RES_NAME = "MixFixResApk.apk";
    public final static String YL_FOLDER_PATH = "NorlaTroSDK";
    public final static String YD_FIX_PATH = "MixFixPatch";
    public final static String YD_APK_PATH = "MixApkTemp";
    /**
     * With "/" as File.separator, this gives NorlaTroSDK/MixFixPatch, and the download directory
     * gives NorlaTroSDK/MixApkTemp.
     */
    public final static String YD_FIX_DIR = YL_FOLDER_PATH+File.separator+YD_FIX_PATH;
    public final static String YD_APKDOWNLOAD_DIR = YL_FOLDER_PATH+File.separator+YD_APK_PATH;

}
