package com.raldanor.hook.proxy;

import android.app.Activity;

/**
 * 在宿主 Manifest 中注册的占位 Activity（普通），代替未注册的 $GenPluginActivity 通过系统检查（见 ProxyUtils）
 */
public class GenProxyActivity extends Activity {
}
