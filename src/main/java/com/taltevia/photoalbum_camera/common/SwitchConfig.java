/*
 * Process-wide mutable static switches: the debug flag is private and reached only through its
 * static getter and setter, while the other flags are public fields read and written directly.
 */
package com.taltevia.photoalbum_camera.common;

/**
 * 类SwitchConfig.java的实现描述：这个中的变量是用来控制系统业务开关的
 */
public class SwitchConfig {
	/**
	 * 是否是Debug模式
	 */
	private static boolean mIsDebug = true;
	
	/**
	 * 懒加载线程开关，可以开启点击浏览的线程开关
	 */
	public static boolean mThreadLoadPathBoo = true;
	
	/**
	 * 懒加载线程开关二：可以开启点击浏览的线程开关
	 */
	public static boolean mThreadLoadBitmapBoo = true;
	
	/**
	 * 是否可以加载图片，否的话点击GridView图片时无法加载图片
	 */
	public static boolean mCanLoadImage = true;

	/**
	 * 是否是Debug模式
	 */
	public static boolean isIsDebug() {
		return mIsDebug;
	}

	public static void setIsDebug(boolean mIsDebug) {
		SwitchConfig.mIsDebug = mIsDebug;
	}
	
}
