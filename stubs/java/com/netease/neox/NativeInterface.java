package com.netease.neox;

import android.util.Log;

/**
 * Stand-in for the NeoX engine's NativeInterface (the engine's closed Java/native bridge, which no
 * registry serves). In the engine these calls go into the game's native code; here each call is
 * written to the log.
 */
public class NativeInterface {

	public static void NativeOnShareEnd(int platform, int result, String reason) {
		Log.i("NeoX", "NativeOnShareEnd platform=" + platform + " result=" + result + " reason=" + reason);
	}

	public static void NativeOnVideoSizeChanged(long player, int width, int height) {
		Log.i("NeoX", "NativeOnVideoSizeChanged player=" + player + " size=" + width + "x" + height);
	}

	public static void NativeOnVideoCompletion(long player) {
		Log.i("NeoX", "NativeOnVideoCompletion player=" + player);
	}
}
