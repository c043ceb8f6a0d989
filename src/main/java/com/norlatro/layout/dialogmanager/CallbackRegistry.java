/*
 * Process-wide holder for UI callbacks. One component registers a listener through a setter, and
 * another fetches it through the matching getter to report results back. Each slot holds one
 * callback, so a later set replaces the earlier one. Getters return null until something is set,
 * or after reset has cleared that slot. The single instance is created on the first getInstance
 * call and is never discarded.
 */
package com.norlatro.layout.dialogmanager;

import com.norlatro.layout.callback.ChangeHeadCallBack;
import com.norlatro.layout.callback.InputListener;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.callback.UpdateUserMsgCallback;
import com.norlatro.layout.callback.WebPicSelectCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;

public class CallbackRegistry {
    private ChangeHeadCallBack changeHeadCallBack;
    private UpdateUserMsgCallback updateUserMsgCallback;
    private WebPicSelectCallBack webPicSelectCallBack;
    private InputListener inputListener;
    /**
     * Independent of inputListener; setting one of the two input slots never changes the other.
     */
    private InputListener secondInputListener;

    /**
     * Five separate visibility slots, each stored and replaced on its own. Which slot a component
     * uses is decided by the caller, not here.
     */
    private PointVisibilityCallBack primaryPointVisibilityCallBack;
    private PointVisibilityCallBack secondaryPointVisibilityCallBack;
    private PointVisibilityCallBack tertiaryPointVisibilityCallBack;
    private PointVisibilityCallBack quaternaryPointVisibilityCallBack;
    private PointVisibilityCallBack quinaryPointVisibilityCallBack;
    /**
     * Two independent action slots, each replaced only by its own setter.
     */
    private ActionCallBack primaryActionCallBack;
    private ActionCallBack secondaryActionCallBack;


    /**
     * Created on first access and never cleared. The constructor is private, so getInstance is the
     * only way to obtain it.
     */
    private static CallbackRegistry instance;

    private CallbackRegistry() {
    }

    /**
     * Lazy creation: the first call builds the instance, and later calls return that same object.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    
    /**
     * Returns null when no callback has been registered or after reset, so callers need a null
     * check before invoking the result.
     */
    public ChangeHeadCallBack getChangeHeadCallBack() {
        return changeHeadCallBack;
    }

    public void setChangeHeadCallBack(ChangeHeadCallBack changeHeadCallBack) {
        this.changeHeadCallBack = changeHeadCallBack;
    }

    public UpdateUserMsgCallback getUpdateUserMsgCallback() {
        return updateUserMsgCallback;
    }

    public void setUpdateUserMsgCallback(UpdateUserMsgCallback callback) {
        this.updateUserMsgCallback = callback;
    }

    public WebPicSelectCallBack getWebPicSelectCallBack() {
        return webPicSelectCallBack;
    }

    public void setWebPicSelectCallBack(WebPicSelectCallBack callback) {
        this.webPicSelectCallBack = callback;
    }

    public InputListener getInputListener() {
        return inputListener;
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public InputListener getSecondInputListener() {
        return secondInputListener;
    }

    public void setSecondInputListener(InputListener secondInputListener) {
        this.secondInputListener = secondInputListener;
    }

    public PointVisibilityCallBack getPrimaryPointVisibilityCallBack() {
        return primaryPointVisibilityCallBack;
    }

    public void setPrimaryPointVisibilityCallBack(PointVisibilityCallBack callBack) {
        this.primaryPointVisibilityCallBack = callBack;
    }

    public PointVisibilityCallBack getSecondaryPointVisibilityCallBack() {
        return secondaryPointVisibilityCallBack;
    }

    public void setSecondaryPointVisibilityCallBack(PointVisibilityCallBack secondaryPointVisibilityCallBack) {
        this.secondaryPointVisibilityCallBack = secondaryPointVisibilityCallBack;
    }

    public PointVisibilityCallBack getTertiaryPointVisibilityCallBack() {
        return tertiaryPointVisibilityCallBack;
    }

    public void setTertiaryPointVisibilityCallBack(PointVisibilityCallBack tertiaryPointVisibilityCallBack) {
        this.tertiaryPointVisibilityCallBack = tertiaryPointVisibilityCallBack;
    }

    public PointVisibilityCallBack getQuaternaryPointVisibilityCallBack() {
        return quaternaryPointVisibilityCallBack;
    }

    public void setQuaternaryPointVisibilityCallBack(PointVisibilityCallBack quaternaryPointVisibilityCallBack) {
        this.quaternaryPointVisibilityCallBack = quaternaryPointVisibilityCallBack;
    }

    public PointVisibilityCallBack getQuinaryPointVisibilityCallBack() {
        return quinaryPointVisibilityCallBack;
    }

    public void setQuinaryPointVisibilityCallBack(PointVisibilityCallBack quinaryPointVisibilityCallBack) {
        this.quinaryPointVisibilityCallBack = quinaryPointVisibilityCallBack;
    }

    public ActionCallBack getPrimaryActionCallBack() {
        return primaryActionCallBack;
    }

    public void setPrimaryActionCallBack(ActionCallBack primaryActionCallBack) {
        this.primaryActionCallBack = primaryActionCallBack;
    }

    public ActionCallBack getSecondaryActionCallBack() {
        return secondaryActionCallBack;
    }

    public void setSecondaryActionCallBack(ActionCallBack secondaryActionCallBack) {
        this.secondaryActionCallBack = secondaryActionCallBack;
    }

    /**
     * Drops the references to the listed callbacks so the singleton no longer holds the objects
     * that registered them. The quaternary and quinary visibility callbacks are not touched here
     * and keep their last values across a reset.
     */
    public void reset() {
        updateUserMsgCallback = null;
        changeHeadCallBack = null;
        webPicSelectCallBack = null;
        inputListener = null;
        secondInputListener = null;
        primaryPointVisibilityCallBack = null;
        secondaryPointVisibilityCallBack = null;
        tertiaryPointVisibilityCallBack = null;
        primaryActionCallBack = null;
        secondaryActionCallBack = null;
    }
}
