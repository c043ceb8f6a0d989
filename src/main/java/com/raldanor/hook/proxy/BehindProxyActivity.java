package com.raldanor.hook.proxy;

import android.app.Activity;

/**
 * 在宿主 Manifest 中注册的占位 Activity（跟随前一 Activity 方向），代替未注册的 $BehindPluginActivity 通过系统检查（见 ProxyUtils）
 */
public class BehindProxyActivity extends Activity {
}
