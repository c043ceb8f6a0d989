/*
 * Each call cancels the stored RedPointRequest, if there is one, and replaces it with a new
 * request, so this manager keeps a reference to only the latest one. Both methods pass empty
 * callbacks, so results are never reported back to the caller.
 */
package com.norlatro.layout.dialogmanager;

import android.content.Context;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.RedPointRequest;

public class PopupDialogManager {

    private static PopupDialogManager instance;

    /**
     * The most recent request, replaced on every show call.
     */
    private RedPointRequest promptDialog;

    private PopupDialogManager() {
    }

    public static PopupDialogManager getInstance() {
        if (instance == null) {
            instance = new PopupDialogManager();
        }
        return instance;
    }

    

    /**
     * 取消上一个请求并发起新的请求
     */
    public void showPrompt(Context context, String type, String pointList) {

        if (promptDialog != null) {
            promptDialog.cancelRequest();
            promptDialog = null;
        }
        promptDialog = new RedPointRequest(context);
        // The callback body is empty, so the caller learns nothing about the outcome of this
        // update.
        promptDialog.updateRedPoint(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
            }
        }, type, pointList);
    }

    /**
     * 取消上一个请求并发起新的请求
     */
    public void showPromptWithButtons(Context context, String title, String btnFirst, String btnSecond, String pointList) {

        if (promptDialog != null) {
            promptDialog.cancelRequest();
            promptDialog = null;
        }
        promptDialog = new RedPointRequest(context);
        // Same replacement pattern as showPrompt, passing the title and both button labels to
        // updateRedPointStatus.
        promptDialog.updateRedPointStatus(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object obj) {
            }
        }, title,btnFirst, btnSecond,pointList);
    }
}
