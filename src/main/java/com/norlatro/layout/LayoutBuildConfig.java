/*
 * Fixed build constants for the layout library: a release build with debug off.
 */
package com.norlatro.layout;

public final class LayoutBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.norlatro.layout";
  public static final String BUILD_TYPE = "release";
}
