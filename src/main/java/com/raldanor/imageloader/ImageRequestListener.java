package com.raldanor.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * These are no-op defaults that return false. Subclasses override only the callbacks they need.
 */
public class ImageRequestListener {

    public boolean onLoadFailed(Drawable drawable) {
        return false;
    }

    public boolean onResourceReady(String url, Bitmap bitmap) {
        return false;
    }
}
