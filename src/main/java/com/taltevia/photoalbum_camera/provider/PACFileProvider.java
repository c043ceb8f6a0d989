/*
 * Subclass of the support FileProvider, giving this package its own provider class.
 */
package com.taltevia.photoalbum_camera.provider;

import android.support.v4.content.FileProvider;

public class PACFileProvider extends FileProvider {
}
