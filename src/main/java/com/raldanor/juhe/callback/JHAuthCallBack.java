/*
 * Callback pair reporting only whether an authorization attempt succeeded or failed.
 */
package com.raldanor.juhe.callback;

public interface JHAuthCallBack {
    void onAuthSuccess();
    void onAuthFailed();
}
