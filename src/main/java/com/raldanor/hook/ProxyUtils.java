package com.raldanor.hook;

import com.raldanor.hook.proxy.BehindProxyActivity;
import com.raldanor.hook.proxy.DialogProxyActivity;
import com.raldanor.hook.proxy.GenProxyActivity;
import com.raldanor.hook.proxy.LandProxyActivity;
import com.raldanor.hook.proxy.NoTitleBarProxyActivity;
import com.raldanor.hook.proxy.PortProxyActivity;
import com.raldanor.hook.proxy.TransProxyActivity;

public class ProxyUtils {
    /**
     * This maps a class name to the proxy Activity that stands in for it, and returns null when no
     * suffix matches. The suffixes do not overlap, so at most one check succeeds. For example,
     * "a.B$TransPluginActivity" gives TransProxyActivity.
     */
    public static Class getPluginActivityClass(String clzName) {
        if (isGenPluginActivity(clzName)) {
            return GenProxyActivity.class;
        } else if (isTransPluginActivity(clzName)) {
            return TransProxyActivity.class;
        } else if (isDialogPluginActivity(clzName)) {
            return DialogProxyActivity.class;
        } else if (isBehindPluginActivity(clzName)) {
            return BehindProxyActivity.class;
        } else if (isPortPluginActivity(clzName)) {
            return PortProxyActivity.class;
        } else if (isLandPluginActivity(clzName)) {
            return LandProxyActivity.class;
        } else if (isNoTitleBarPluginActivity(clzName)) {
            return NoTitleBarProxyActivity.class;
        } else {
            return null;
        }
    }

    public static boolean isGenPluginActivity(String tar) {
        // The plugin suffix requires '$', meaning a nested class. The proxy suffix has none, so a
        // proxy's own class name maps to that same proxy.
        return tar.endsWith("$GenPluginActivity") || tar.endsWith("GenProxyActivity");
    }

    public static boolean isTransPluginActivity(String tar) {
        return tar.endsWith("$TransPluginActivity") || tar.endsWith("TransProxyActivity");
    }

    public static boolean isDialogPluginActivity(String tar) {
        return tar.endsWith("$DialogPluginActivity") || tar.endsWith("DialogProxyActivity");
    }

    public static boolean isBehindPluginActivity(String tar) {
        return tar.endsWith("$BehindPluginActivity") || tar.endsWith("BehindProxyActivity");
    }

    public static boolean isPortPluginActivity(String tar) {
        return tar.endsWith("$PortPluginActivity") || tar.endsWith("PortProxyActivity");
    }

    public static boolean isLandPluginActivity(String tar) {
        return tar.endsWith("$LandPluginActivity") || tar.endsWith("LandProxyActivity");
    }

    public static boolean isNoTitleBarPluginActivity(String tar) {
        return tar.endsWith("$NoTitleBarPluginActivity") || tar.endsWith("NoTitleBarProxyActivity");
    }
}
