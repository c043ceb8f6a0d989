/*
 * Wraps CCVoiceEngine's static calls around the Activity given at construction; control and
 * getJsonData return the engine's result string, or an empty string when that result is null.
 */
package com.netease.sgrlz.common;

import android.app.Activity;

import com.netease.cc.voice.CCVoiceEngine;
import com.netease.cc.voice.JNIRetObject;

public class CCMini {
	private Activity m_context = null;
	
	public CCMini(Activity context) {
		m_context = context;
	}
	
	public void start()
	{
		// Passes the stored Activity, with the second argument fixed at false.
		CCVoiceEngine.StartCCMini(m_context,false);
	}
	
	public void close()
	{
		CCVoiceEngine.CloseCCMini();
	}
	
	public String control(String text,int newWindow){
		JNIRetObject jniRet = CCVoiceEngine.ControlMini(text, newWindow);
		if( null != jniRet.result){
			return jniRet.result;
		}
		return "";
	}
	
	public String getJsonData(){
		JNIRetObject jniRet = CCVoiceEngine.GetJsonData();
		if( null != jniRet.result){
			return jniRet.result;
		}
		return "";
	}
}
