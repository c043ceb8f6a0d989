package com.netease.ntsharesdk;

/**
 * Stand-in for NetEase's share SDK listener (com.netease.ntsharesdk, which no registry serves):
 * told how each share ended.
 */
public interface OnShareEndListener {
	void onShareEnd(String platform, int result, ShareArgs retArgs);
}
