/*
 * Holds the SDK version as the fixed string "8.2".
 */
package com.dranolix.gamesdk.constants;

/**
 * @Description: 版本常量类
 */
public class OUniVersionConstants {
    public static final String SDK_VERSION = "8.2";
}
