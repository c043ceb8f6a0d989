package com.raldanor;

/**
 * Pudding 库的公共路径（相对于外部存储 / 应用目录）
 */
public class Constants {

    /** 日志目录：LOG_FOLDER_PATH/日期/Log.txt */
    public static final String LOG_FOLDER_PATH = "Pudding/Log";

    /** 图片目录：ImageLoader 的磁盘缓存、裁剪图片 */
    public static final String LOG_PIC_PATH = "Pudding/Picture";
}
