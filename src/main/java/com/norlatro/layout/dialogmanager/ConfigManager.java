/*
 * Owns at most one live request object of each of six kinds and starts, replaces and cancels them
 * on the caller's behalf. Every show or load method first dismisses any request already held in
 * that slot, then builds a new one from the given context and starts it with the caller's
 * arguments. Every dismiss method cancels the held request if there is one and empties the slot.
 * cancelAll runs all six dismissals. showWebView and loadWebView share one slot, so starting
 * either one cancels whichever of the two is running.
 */
package com.norlatro.layout.dialogmanager;

import android.content.Context;

import com.norlatro.layout.request.FloatInfoRequest;
import com.norlatro.layout.request.LoaderRequest;
import com.norlatro.layout.request.NoticeController;
import com.norlatro.layout.request.ToastRequest;
import com.norlatro.layout.servicecenter.ServiceCenterLoader;
import com.norlatro.layout.report.OnlineRateReporter;
import com.norlatro.layout.callback.function.ActionCallBack;

/**
 * Handles all SDK networking components.
 */
public class ConfigManager {

    /**
     * Built lazily by getInstance and then shared by all callers.
     */
    private static ConfigManager instance;
    /**
     * Each of these slots is null until its show method runs and again after its dismiss method
     * runs; while non-null, it holds the request that was started most recently.
     */
    private FloatInfoRequest actionPanel;
    private NoticeController actionDialog;
    private ServiceCenterLoader actionPopup;
    private ToastRequest actionToast;
    private OnlineRateReporter actionWebView;
    private LoaderRequest actionLoader;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private ConfigManager() {
    }


    /**
     * Dismissing first means a second call cancels the earlier panel request before the new one
     * starts, so the slot only ever holds one request.
     */
    public void showPanel(Context context, ActionCallBack callBack) {
        if(actionPanel != null){
            dismissPanel();
        }
        actionPanel = new FloatInfoRequest(context);
        actionPanel.requestFloatInfo(callBack);
    }

    public void dismissPanel() {
        if (actionPanel != null) {
            actionPanel.cancelRequest();
        }
        // Cleared even when it was already null, which makes repeated dismiss calls harmless.
        actionPanel = null;
    }

    public void showDialog(Context context, ActionCallBack callBack) {
        if(actionDialog != null){
            dismissDialog();
        }
        actionDialog = new NoticeController(context);
        actionDialog.loadNotices(callBack);
    }

    public void dismissDialog() {
        if (actionDialog != null) {
            actionDialog.cancelPendingTask();
        }
        actionDialog = null;
    }

    /**
     * The type string is passed through unchanged to the service-center load, along with the
     * callback.
     */
    public void showPopup(Context context, String type , ActionCallBack callBack) {
        if(actionPopup != null){
            dismissPopup();
        }
        actionPopup = new ServiceCenterLoader(context);
        actionPopup.loadServiceCenter(type ,  callBack);
    }

    public void dismissPopup() {
        if (actionPopup != null) {
            actionPopup.cancelRequest();
        }
        actionPopup = null;
    }

    public void showToast(Context context , ActionCallBack callBack) {
        if(actionToast != null){
            dismissToast();
        }
        actionToast = new ToastRequest(context);
        actionToast.requestToast(callBack);

    }

    public void dismissToast() {
        if (actionToast != null) {
            actionToast.cancelRequest();
        }
        actionToast = null;
    }

    /**
     * Starts an online-rate upload with the given data and signature, reusing the slot that
     * loadWebView also uses.
     */
    public void showWebView(Context context , ActionCallBack callBack , String data , String signature) {
        if(actionWebView != null){
            dismissWebView();
        }
        actionWebView = new OnlineRateReporter(context);
        actionWebView.uploadOnlineRate(data , signature , callBack);
    }

    /**
     * Like showWebView, but it calls submitOnlineReport instead of uploadOnlineRate; either call
     * replaces a request the other one started.
     */
    public void loadWebView(Context context , ActionCallBack callBack , String data , String signature) {
        if(actionWebView != null){
            dismissWebView();
        }
        actionWebView = new OnlineRateReporter(context);
        actionWebView.submitOnlineReport(data , signature , callBack );
    }

    public void dismissWebView() {
        if (actionWebView != null) {
            actionWebView.cancelRequest();
        }
        actionWebView = null;
    }

    public void showLoader(Context context) {
        if(actionLoader != null){
            dismissLoader();
        }
        actionLoader = new LoaderRequest(context);
        // Started with a null argument, so the caller cannot supply a callback for the loader.
        actionLoader.load(null);
    }

    public void dismissLoader() {
        if (actionLoader != null) {
            actionLoader.cancelRequest();
        }
        actionLoader = null;
    }

    /**
     * Every dismiss method copes with an empty slot, so this can be called at any time, including
     * before anything was shown.
     */
    public void cancelAll() {
        dismissPanel();
        dismissDialog();
        dismissPopup();
        dismissToast();
        dismissWebView();
        dismissLoader();
    }

}
