package com.lanritra.quickchannel;

import android.content.Context;

import com.quicksdk.Sdk;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

/**
 * Application-level hook that prepares the Quick SDK for the current channel build.
 */
public class ChannelApplication {
	/**
	 * Created lazily by getInstance; one wrapper per process.
	 */
	private static ChannelApplication channelApplication = null;
	private IAdapterFactory adapterFactory = null;

	private ChannelApplication() {

	}

	/**
	 * Returns the process-wide SDK application wrapper.
	 */
	public static ChannelApplication getInstance() {
		// Locking on the class stops two threads from each creating an instance.
		synchronized (ChannelApplication.class) {
			if (channelApplication == null) {
				channelApplication = new ChannelApplication();
			}
			return channelApplication;
		}
	}

	/**
	 * Initializes SDK configuration and global receivers before application creation.
	 */
	protected void attachBaseContext(Context context) {
		// Runs from the host's attachBaseContext, so config and receivers exist before onCreate
		// below.
		AppConfig.getInstance().init(context);
		Sdk.getInstance().registerGlobalReceiver(context);
		// 初始化异常收集
		ExCollector.a(context);
	}

	/**
	 * Dispatches application creation to the channel-specific adapter implementation.
	 */
	public void onCreate(Context context) {
		// The adapter is fetched again on every call and replaces any earlier one.
		adapterFactory = a.a();
		adapterFactory.adtActivity().onApplicationInit(context);
	}

}
