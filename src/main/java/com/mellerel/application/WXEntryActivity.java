/*
 * Subclass that adds nothing but a public no-argument constructor.
 */
package com.mellerel.application;

public class WXEntryActivity extends com.norlatro.layout.demo.wxapi.WXEntryActivity {

    public WXEntryActivity() {}
}
