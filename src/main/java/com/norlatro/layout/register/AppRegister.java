/*
 * Registers the app with the WeChat client on each broadcast it receives, by creating an OpenSDK
 * API handle for the configured app id and calling registerApp with that id.
 */
package com.norlatro.layout.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norlatro.layout.constant.SdkConfig;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, SdkConfig.APP_ID, true);
		api.registerApp(SdkConfig.APP_ID);
	}
}
