package com.netease.ntsharesdk;

import java.util.HashMap;

/**
 * Stand-in for NetEase's share SDK arguments (com.netease.ntsharesdk, which no registry serves):
 * the named values of one share (text, title, url, img_data, thumb_data, to_blog, ...) and, after
 * a failed share, its reason.
 */
public class ShareArgs {
	static final String FAIL_MSG = "fail_msg";

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public String getFailMsg() {
		return (String) values.get(FAIL_MSG);
	}
}
