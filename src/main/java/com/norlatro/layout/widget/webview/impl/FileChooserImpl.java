package com.norlatro.layout.widget.webview.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.raldanor.selectfile.SelectFileCallback;
import com.raldanor.selectfile.SelectFileUtil;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.PermissionHelper;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;

/**
 * description: File Chooser
 */
public class FileChooserImpl implements FileChooserInterceptor {
    private final Activity activity;
    /**
     * Pending callback from openFileChooser, non-null only until a result or cancel is delivered.
     */
    private ValueCallback<Uri> uploadCallbackBelow;
    /**
     * Pending callback from onShowFileChooser, cleared the same way.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;

    public FileChooserImpl(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        this.uploadCallbackBelow = callback;
        if (acceptType.contains("image/*")) {
            showChoosePhoto();
        } else {
            selectFile();
        }
    }

    @Override
    public void onShowFileChooser(final ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.uploadCallbackAboveL = callback;
        final String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Both the device level and the app's target SDK must be 23 or more for the runtime
        // permission request. Otherwise the chooser opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= 23) {
            PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object obj) {
                    // A result of 1 continues to the chooser. Any other value cancels, so the
                    // WebView callback still gets an answer.
                    if (1 == result) {
                        if (acceptTypes[0].contains("image/*")) {
                            showChoosePhoto();
                        } else {
                            selectFile();
                        }
                    } else {
                        cancelHandle();
                    }
                }
            });
        } else {
            if (acceptTypes[0].contains("image/*")) {
                showChoosePhoto();
            } else {
                selectFile();
            }
        }
    }

    private void checkNeedPermissions(Context ctx) {
    }

    private void selectFile() {
        SelectFileUtil util = new SelectFileUtil(activity);
        // Each reported outcome ends in resultHandle or cancelHandle, so the pending callback is
        // settled.
        util.selectFile().setSelectPhoto(new SelectFileCallback() {
            @Override
            public void succeed(String path, Uri filepath) {
                resultHandle(filepath);
            }

            @Override
            public void failure(int errorCode, String errorDescription) {
                cancelHandle();
            }
        });
    }

    private void showChoosePhoto() {
        // Picking settles the pending callback with the photo. Failing or dismissing the sheet
        // cancels it.
        DialogManager.getInstance().showBottomSheetDialog(activity, false, new SelectBottomSheetDialog.SelectPhoto() {
            @Override
            public void succeed(String path, Uri filepath) {
                resultHandle(filepath);
            }

            @Override
            public void failure(int errorCode, String errorDescription) {
                cancelHandle();
            }

            @Override
            public void cancel() {
                cancelHandle();
            }
        });
    }

    /**
     * Sends the single Uri to whichever callback is pending, wrapped in a one-element array for
     * the newer one. The callback is then cleared so a later result cannot reach a finished
     * request.
     */
    private void resultHandle(Uri filepath) {
        if (uploadCallbackBelow != null) {
            uploadCallbackBelow.onReceiveValue(filepath);
            uploadCallbackBelow = null;
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(new Uri[]{filepath});
            uploadCallbackAboveL = null;
        }

    }

    /**
     * Delivers null, which tells the WebView the selection was cancelled. Clearing both callbacks
     * lets the next chooser start fresh.
     */
    private void cancelHandle() {
        if (uploadCallbackBelow != null) {
            uploadCallbackBelow.onReceiveValue(null);
            uploadCallbackBelow = null;
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(null);
            uploadCallbackAboveL = null;
        }
    }
}
