package com.raldanor.hook.proxy;

import android.app.Activity;

/**
 * 在宿主 Manifest 中注册的占位 Activity（对话框样式），代替未注册的 $DialogPluginActivity 通过系统检查（见 ProxyUtils）
 */
public class DialogProxyActivity extends Activity {
}
