/*
 * FileProvider subclass with no added behavior, registered under its own class name.
 */
package com.lanritra.quickchannel;

import android.support.v4.content.FileProvider;

public class QuickFileProvider extends FileProvider {
}
