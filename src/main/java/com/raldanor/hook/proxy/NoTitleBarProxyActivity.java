package com.raldanor.hook.proxy;

import android.app.Activity;

/**
 * 在宿主 Manifest 中注册的占位 Activity（无标题栏），代替未注册的 $NoTitleBarPluginActivity 通过系统检查（见 ProxyUtils）
 */
public class NoTitleBarProxyActivity extends Activity {
}
