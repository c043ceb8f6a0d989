/*
 * Holds the version text "4.1" as a compile-time constant, which other classes compile in
 * directly.
 */
package com.lanritra.basicprj.common;

public class ResVersion {

    public static final String JAR_VERSION = "4.1";

}
