/*
 * Holds the SDK folder and resource package names. resourcePath is joined once at class load,
 * giving CSDK_MainDir_/Resource/YL-CSDK-RES-1.2.apk on Android, so later edits to its parts leave
 * it unchanged.
 */
package com.lanritra.basicprj.common;

import java.io.File;

public class PathConfig {

    //文件夹前缀
    public static String mainDirPrefix = "CSDK_MainDir_";

    //日志文件夹
    public static String logDirName = "Log";


    //资源文件夹
    public static String resourceDirName = "Resource";

    //资源包文件名
    public static String resourceApkName = "YL-CSDK-RES-1.2.apk";

    //资源包名
    public static String resourcePackageName = "com.lanritra.basicprj.res";
    //资源apk路径
    public static String resourcePath = mainDirPrefix+ File.separator+resourceDirName+ File.separator+resourceApkName;

}
