package com.norlatro.layout.constant;

/**
 * 热更新版本
 */
public class FixVersionConstants {

    /** 当前包内的热更新（补丁）版本号 */
    public static final String SDK_VERSION = "1.0";
}
