/*
 * Method names that YlwlDo.executeChannelDefineMethod accepts; its switch matches each string
 * exactly.
 */
package com.mellerel.presenter;

public class YlwlDefineMethod {

    public static final String LAUNCH_OR_DOWNLOAD_APP = "launchOrDownloadApp";
    public static final String IS_APP_INSTALLED = "isAppInstalled";
    public static final String OPEN_COMMUNITY = "openCommunity";
}
