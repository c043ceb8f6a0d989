/*
 * Stand-in for the YLWL plug-in host (com.ylwl.virtualapk.YLPluginManager). No plug-in is
 * installed here, so it has no plug-in assets: every look-up throws, and the callers fall back to
 * the app's own assets as they are written to.
 */
package com.ylwl.virtualapk;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class YLPluginManager {

    private static final YLPluginManager sInstance = new YLPluginManager();

    public static YLPluginManager getInstance() {
        return sInstance;
    }

    /**
     * The loaded plug-in's assets.
     */
    public AssetManager getAssets(Context context) {
        throw new IllegalStateException("no plug-in is loaded");
    }

    /**
     * A config file from the loaded plug-in's assets.
     */
    public InputStream getAssetsConfigParameter(Context context, String fileName) throws FileNotFoundException {
        throw new FileNotFoundException("no plug-in is loaded: " + fileName);
    }
}
