package com.raldanor.hook.proxy;

import android.app.Activity;

/**
 * 在宿主 Manifest 中注册的占位 Activity（竖屏），代替未注册的 $PortPluginActivity 通过系统检查（见 ProxyUtils）
 */
public class PortProxyActivity extends Activity {
}
