package com.netease.cc.voice;

/**
 * Stand-in for CC voice's JNIRetObject (NetEase CC's native voice SDK, which no registry serves):
 * the answer of an engine call, a JSON text.
 */
public class JNIRetObject {
	public String result;

	public JNIRetObject(String result) {
		this.result = result;
	}
}
