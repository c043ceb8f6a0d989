/*
 * Holds the orientation codes: 1 for landscape, 2 for portrait.
 */
package com.dranolix.gamesdk.model.params;

/**
 * 屏幕方向
 */

public class OUniScreenType {
    public static int SCREEN_LAND = 1;   //横屏
    public static int SCREEN_PORT = 2;   //竖屏
}
