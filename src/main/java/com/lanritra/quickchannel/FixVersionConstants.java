/*
 * Holds a fixed channel SDK version string as a shared constant.
 */
package com.lanritra.quickchannel;

public class FixVersionConstants {

    /**
     * 固定版本号  渠道sdk版本号
     */
    public static final String SDK_VERSION = "1.0";
}
