/*
 * Application subclass that inherits all of its behavior from QuickSdkApplication.
 */
package com.lanritra.quickchannel;

import com.quicksdk.QuickSdkApplication;

public class SdkApplication extends QuickSdkApplication {
}
