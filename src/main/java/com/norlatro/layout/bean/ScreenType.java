/*
 * Defines the two integer codes for screen orientation: 1 for landscape and 2 for portrait.
 */
package com.norlatro.layout.bean;

public class ScreenType {
    /** 横屏标识 **/
    public static int SCREEN_LAND=1;
    /** 竖屏标识 **/
    public static int SCREEN_PORT=2;
}
