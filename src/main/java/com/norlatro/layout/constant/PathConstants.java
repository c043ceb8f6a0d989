package com.norlatro.layout.constant;

import java.io.File;

/**
 * 资源包路径（相对于应用 files 目录）
 */
public class PathConstants {

    /** assets 中资源APK的文件名 */
    public static final String RES_APK_NAME = "NorlaTroSDK_Res.apk";
    /** 资源APK复制后的路径 */
    public static final String RES_APK_PATH = "NorlaTroSDK" + File.separator + "Res" + File.separator + RES_APK_NAME;
    /** 资源APK解压目录 */
    public static final String UNZIP_PATH = "NorlaTroSDK" + File.separator + "ResUnzip";
    /** 解压后的 so 目录 */
    public static final String LIB_PATH = UNZIP_PATH + File.separator + "lib";
    /** 解压后的 assets 目录 */
    public static final String ASSETS_PATH = UNZIP_PATH + File.separator + "assets";
}
