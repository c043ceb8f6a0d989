/*
 * Holds, for the whole process, the settings of an external resource package: its path, package
 * name, a checksum string, a debug flag, a library path and an assets path. getInstance creates
 * the single instance on first use, and init fills all six values in one call. ProxyContextImpl
 * reads the path and package name from here. isPluginPackageName checks the stored package name
 * against a fixed set of names.
 */
package com.raldanor.resloader;

import android.text.TextUtils;

public class ResSetting {

    private boolean isDebug;
    /**
     * The string settings start as empty strings, not null, until init or a setter replaces them.
     */
    private String mResPath = "";
    private String mResPackageName = "";
    private String mResMd5 = "";
    private String mLibPath = "";
    private String mAssetsPath = "";
    /**
     * Holds the one instance shared by all callers of getInstance.
     */
    private static ResSetting mInstance = null;

    private ResSetting() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ResSetting getInstance() {
        if (mInstance == null) {
            mInstance = new ResSetting();
        }
        return mInstance;
    }

    /**
     * Writes through mInstance rather than this. Because the constructor is private and
     * getInstance is the only place shown that creates an instance, both refer to the same object.
     */
    public synchronized void init(String resPath, String resPackageName, String resMd5,
                                  boolean isDebug, String libPath, String assetsPath) {
        if (mInstance == null) {
            throw new IllegalArgumentException("ResSetting.initLog -- mInstance can\'t be null !!!");
        }
        mInstance.setResPath(resPath);
        mInstance.setResPackageName(resPackageName);
        mInstance.setResMd5(resMd5);
        // The debug flag stored here is separate from the one passed to the ProxyContextImpl
        // constructor, which decides redirection on its own.
        mInstance.setDebug(isDebug);
        mInstance.setLibPath(libPath);
        mInstance.setAssetsPath(assetsPath);
    }

    public String getResPath() {
        return mResPath;
    }

    public void setResPath(String mResPath) {
        this.mResPath = mResPath;
    }

    public String getResPackageName() {
        return mResPackageName;
    }

    public void setResPackageName(String mPackageName) {
        this.mResPackageName = mPackageName;
    }

    public String getResMd5() {
        return mResMd5;
    }

    public void setResMd5(String mResMd5) {
        this.mResMd5 = mResMd5;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getLibPath() {
        return mLibPath;
    }

    public void setLibPath(String mLibPath) {
        this.mLibPath = mLibPath;
    }

    public String getAssetsPath() {
        return mAssetsPath;
    }

    public void setAssetsPath(String mAssetsPath) {
        this.mAssetsPath = mAssetsPath;
    }

    /**
     * A null or empty package name returns false. Every other branch returns true, so the order of
     * the checks does not change the result.
     */
    public boolean isPluginPackageName() {
        if (TextUtils.isEmpty(mResPackageName)) {
            return false;
        }

        if ("com.hxv2.res".equals(mResPackageName)) {
            return true;
        } else if ("com.xzsdk425.res".equals(mResPackageName)) {
            return true;
        } else if ("com.yl19196.res".equals(mResPackageName)) {
            return true;
        } else if ("com.deep19196.res".equals(mResPackageName)) {
            return true;
        } else if ("com.hx.res".equals(mResPackageName)) {
            return true;
        } else if ("com.hxgameos.res".equals(mResPackageName)) {
            return true;
        } else if ("com.ylgameos.res".equals(mResPackageName)) {
            return true;
        } else if ("com.yltianmu.res".equals(mResPackageName)) {
            return true;
        } else if ("com.yx116.res".equals(mResPackageName)) {
            return true;
        } else if ("com.sy182game.res".equals(mResPackageName)) {
            return true;
        } else if ("com.game191.res".equals(mResPackageName)) {
            return true;
        } else if ("com.sdklbwan.res".equals(mResPackageName)) {
            return true;
        } else if ("com.lanritra.basicprj.res".equals(mResPackageName)) {
            return true;
        } else if (mResPackageName.contains("com.ylwl.res.common")) {
            return true;
        } else if ("com.qprebat.res".equals(mResPackageName)) {
            return true;
        } else if ("com.kulong.res".equals(mResPackageName)) {
            return true;
        } else if ("com.ylwl.market".equals(mResPackageName)) {
            return true;
        }
        // Any name that matches none of the exact strings and does not contain the fragment is not
        // treated as a plugin.
        return false;
    }
}
