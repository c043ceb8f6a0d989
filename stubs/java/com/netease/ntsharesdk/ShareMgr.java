package com.netease.ntsharesdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for NetEase's share SDK manager (com.netease.ntsharesdk, which no registry serves):
 * it knows a small set of platforms, keeps the app key given for each, and ends every share by
 * telling the end listener: success for a known platform with a key, failure (with its reason in
 * the args) otherwise.
 */
public class ShareMgr {
	public static final int SHARE_SUCCESS = 0;
	public static final int SHARE_FAILED = 1;

	private static final List<String> PLATFORMS = Arrays.asList("Yixin", "Weibo", "Weixin");
	private static ShareMgr sInst;

	private final HashMap<String, String> mApiKeys = new HashMap<String, String>();
	private OnShareEndListener mListener;

	public static synchronized ShareMgr getInst() {
		if (sInst == null) {
			sInst = new ShareMgr();
		}
		return sInst;
	}

	public boolean hasPlatform(String platform) {
		return PLATFORMS.contains(platform);
	}

	public void updateApi(String key, String platform) {
		mApiKeys.put(platform, key);
	}

	public void setShareEndListener(OnShareEndListener listener) {
		mListener = listener;
	}

	public void share(ShareArgs args, String platform) {
		String failMsg = null;
		if (!hasPlatform(platform)) {
			failMsg = "unknown platform: " + platform;
		} else if (mApiKeys.get(platform) == null) {
			failMsg = "no app key for " + platform;
		}
		args.setValue(ShareArgs.FAIL_MSG, failMsg);
		if (mListener != null) {
			mListener.onShareEnd(platform, failMsg == null ? SHARE_SUCCESS : SHARE_FAILED, args);
		}
	}
}
