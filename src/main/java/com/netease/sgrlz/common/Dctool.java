/*
 * Feeds a JSON configuration string into the unisdkdctool library and then starts it. startDctool
 * registers this object as the library's listener and resets the library document. It then walks
 * each key of the parsed JSON and routes it to the matching setter, storing unrecognized keys as
 * generic properties. ntStart is called only after every key has been applied; a parse or
 * conversion failure logs a message and skips the start. onUploadID is the listener callback and
 * only logs the id it receives.
 */
package com.netease.sgrlz.common;

import android.content.Context;
import android.util.Log;

import com.netease.unisdk.dctool.unisdkdctool;
import com.netease.unisdk.dctool.unisdkdctoolListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Dctool implements unisdkdctoolListener {
	private Context m_context = null;
	
	public Dctool(Context context) {
		m_context = context;
	}

	/**
	 * Expects a JSON object string; for example {"ProductName":"x","ServerPort":80} sets the
	 * product name, sets the port to 80, then starts the library. Each call initializes and resets
	 * again before applying its keys.
	 */
	public void startDctool(String dctoolCfgStr)
	{
		unisdkdctool.ntInitConfigOfdctool(m_context, this);
		// The reset runs before the string is parsed, so it happens even when the JSON turns out
		// to be invalid.
		unisdkdctool.ntResetDocument();
		try {
			// If the string is not a JSON object this throws JSONException, jumping to the catch
			// with no setter called and no start.
			JSONObject jObject = new JSONObject(dctoolCfgStr);
			Iterator<?> itor = jObject.keys();
			String key;
			while(itor.hasNext()){
				// Keys come from a parsed JSONObject, so each appears once; the cast is needed
				// because the iterator is untyped here.
				key = (String)itor.next();
				if(key.equals("OpenLog"))
				{
					// The value is read as a string and turns logging on only for the exact text
					// "true"; any other value, such as "TRUE", turns it off.
					boolean bOpen = ("true".equals(jObject.getString("OpenLog")));
					unisdkdctool.ntSetLogOpen(bOpen);
				}  
				else if(key.equals("ProductName"))
				{
					unisdkdctool.ntSetProduct(jObject.getString("ProductName"));
				}
				else if(key.equals("ChannelName"))
				{
					unisdkdctool.ntSetChannelName(jObject.getString("ChannelName"));
				}		
				else if(key.equals("GroupId"))
				{
					unisdkdctool.ntSetGroupId(jObject.getString("GroupId"));					
				}
				else if(key.equals("UserName"))
				{
					unisdkdctool.ntSetUserName(jObject.getString("UserName"));
				}
				else if(key.equals("UserId"))
				{
					unisdkdctool.ntSetUserId(jObject.getString("UserId"));
				}
				else if(key.equals("ServerName"))
				{
					unisdkdctool.ntSetServerName(jObject.getString("ServerName"));
				}
				else if(key.equals("ServerIP"))
				{
					unisdkdctool.ntSetServerIP(jObject.getString("ServerIP"));
				}
				else if(key.equals("ServerPort"))
				{
					// A value that getInt cannot convert throws JSONException, which ends the loop
					// before ntStart is reached.
					int tmp = jObject.getInt("ServerPort");
					unisdkdctool.ntSetServerPort(tmp);
				}
				else if(key.equals("ServerListURL"))
				{
					unisdkdctool.ntSetServerListURL(jObject.getString("ServerListURL"));
				}
				else if(key.equals("PatchListURL"))
				{
					unisdkdctool.ntSetPatchListURL(jObject.getString("PatchListURL"));
				}
				else if(key.equals("PatchURL"))
				{
					unisdkdctool.ntSetPatchURL(jObject.getString("PatchURL"));
				}
				else if(key.equals("StartType"))
				{
					unisdkdctool.ntSetStartType(jObject.getString("StartType"));
				}
				else if(key.equals("ChannelSDKInitial"))
				{
					// Only the integer 1 enables the flag; 0, 2 or any other number disables it.
					boolean result = ((1 == jObject.getInt("ChannelSDKInitial")) ? true : false);
					unisdkdctool.ntSetChannelSDKInitial(result);
				}
				else if(key.equals("ChannelSDKSignIn"))
				{
					// Same rule as the flag above: only 1 means true.
					boolean result = ((1 == jObject.getInt("ChannelSDKSignIn")) ? true : false);
					unisdkdctool.ntSetChannelSDKSignIn(result);
				}
				else if(key.equals("ChannelSDKPayment"))
				{
					boolean result = ((1 == jObject.getInt("ChannelSDKPayment")) ? true : false);
					unisdkdctool.ntSetChannelSDKPayment(result);
				}
				else if(key.equals("Scene"))
				{
					unisdkdctool.ntSetScene(jObject.getInt("Scene"));
				}
				else if(key.equals("customize_host1"))
				{
					unisdkdctool.ntSetManualURL1(jObject.getString("customize_host1"));
				}
				else if(key.equals("customize_host2"))
				{
					unisdkdctool.ntSetManualURL2(jObject.getString("customize_host2"));
				}
				else if(key.equals("customize_host3"))
				{
					unisdkdctool.ntSetManualURL3(jObject.getString("customize_host3"));
				}
				else if(key.equals("urs_result"))
				{
					// These named properties are passed to ntSetProp with the key as the property
					// name and the value read as a string.
					String keyName = "urs_result";
					unisdkdctool.ntSetProp(keyName, jObject.getString("urs_result"));
				}
				else if(key.equals("gas_result"))
				{
					String keyName = "gas_result";
					unisdkdctool.ntSetProp(keyName, jObject.getString("gas_result"));
				}
				else if(key.equals("loginserver_result"))
				{
					String keyName = "loginserver_result";
					unisdkdctool.ntSetProp(keyName, jObject.getString("loginserver_result"));
				}
				else if(key.equals("gameserver_result"))
				{
					String keyName = "gameserver_result";
					unisdkdctool.ntSetProp(keyName, jObject.getString("gameserver_result"));
				}
				else if(key.equals("time_cost"))
				{
					String keyName = "time_cost";
					unisdkdctool.ntSetProp(keyName, jObject.getString("time_cost"));
				}
				else if(key.equals("error_log"))
				{
					String keyName = "error_log";
					unisdkdctool.ntSetProp(keyName, jObject.getString("error_log"));
				}
				else if(key.equals("file_size"))
				{
					String keyName = "file_size";
					unisdkdctool.ntSetProp(keyName, jObject.getString("file_size"));
				}
				else if(key.equals("dl_speed"))
				{
					String keyName = "dl_speed";
					unisdkdctool.ntSetProp(keyName, jObject.getString("dl_speed"));
				}
				else if(key.equals("file_md5"))
				{
					String keyName = "file_md5";
					unisdkdctool.ntSetProp(keyName, jObject.getString("file_md5"));
				}
				else if(key.equals("patch_version"))
				{
					String keyName = "patch_version";
					unisdkdctool.ntSetProp(keyName, jObject.getString("patch_version"));
				}
				else if(key.equals("http_code"))
				{
					// Although noted as int, the value is read with getString and passed on as
					// text.
					String keyName = "http_code"; // int
					unisdkdctool.ntSetProp(keyName, jObject.getString("http_code"));
				}
				else if(key.equals("file_md5_result"))
				{
					String keyName = "file_md5_result";
					// string "1"左右
					unisdkdctool.ntSetProp(keyName, jObject.getString("file_md5_result"));
				}
				else if(key.equals("scene_id"))
				{
					String keyName = "scene_id";
					// 场景id
					unisdkdctool.ntSetProp(keyName, jObject.getString("scene_id"));
				}
				else if(key.equals("scene_location"))
				{
					String keyName = "scene_location";
					// 场景描述
					unisdkdctool.ntSetProp(keyName, jObject.getString("scene_location"));
				}
				else if(key.equals("lag_frame_rate"))
				{
					String keyName = "lag_frame_rate";
					// 卡顿时的帧率，一般是一个很小的数，
					unisdkdctool.ntSetProp(keyName, jObject.getString("lag_frame_rate"));
				}
				else if(key.equals("frame_rate_avg"))
				{
					String keyName = "frame_rate_avg";
					// 平均帧率，
					unisdkdctool.ntSetProp(keyName, jObject.getString("frame_rate_avg"));
				}
				else if(key.equals("play_stage"))
				{
					String keyName = "play_stage";
					// 区分出是配置貌似、初始化、还是登陆时，这种时间长在转圈圈的模式
					unisdkdctool.ntSetProp(keyName, jObject.getString("play_stage"));
				}
				else if(key.equals("lag_time"))
				{
					String keyName = "lag_time";
					// 记录发生卡顿时的时间点
					unisdkdctool.ntSetProp(keyName, jObject.getString("lag_time"));
				}
				else if(key.equals("url"))
				{
					String keyName = "url";
					unisdkdctool.ntSetProp(keyName, jObject.getString("url"));
				}
				else if(key.equals("file_num"))
				{
					String keyName = "file_num";
					unisdkdctool.ntSetProp(keyName, jObject.getString("file_num"));
				}
				else
				{
					// Any key not matched above is forwarded under its own name, so new properties
					// need no change here.
					String keyName = key;
					unisdkdctool.ntSetProp(keyName, jObject.getString(key));
				}	
			}
			// A failure part-way through the loop leaves the earlier setters applied but never
			// starts the library.
			unisdkdctool.ntStart();
		}
		catch (JSONException e) {
			Log.i("DcTool", "DCTOOL call neox fail: " + e.getMessage());
		}
		catch(Exception jException){
			Log.i("DcTool", "DCTOOL call neox fail: " + jException.getMessage());
		}
	}

	@Override
	public void onUploadID(String uploadId) {
		// The library calls this through the listener registered in startDctool; the id is only
		// logged under the DcTool tag.
		Log.i("DcTool", uploadId);		
	}
	
}
