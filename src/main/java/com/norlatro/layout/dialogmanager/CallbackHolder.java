/*
 * Keeps one shared, lazily created holder with a single slot for each of six SDK callback kinds,
 * so code that registers a callback and code that later fires it can meet through getInstance.
 * Setting a slot replaces whatever was there, and reset empties five of the slots while the
 * check-page slot keeps its value.
 */
package com.norlatro.layout.dialogmanager;

import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.CheckPageCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;

/**
 * Stores the SDK callbacks in one place.
 */
public class CallbackHolder {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static CallbackHolder instance;

    private AuthCallBack authCallBack;
    private LoginCallBack loginCallBack;
    private LogoutAccountCallBack logoutAccountCallBack;
    private ExitCallBack exitCallBack;
    private PayCallBack payCallBack;
    private CheckPageCallBack checkPageCallBack;
    /**
     * Creates the holder only when none exists yet, so every caller after the first gets the same
     * object and sees the same callbacks.
     */
    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to reach a holder.
     */
    private CallbackHolder() {
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    /**
     * Overwrites any earlier auth callback; passing null empties the slot, and the getter then
     * returns null.
     */
    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public CheckPageCallBack getCheckPageCallBack() {
        return checkPageCallBack;
    }

    public void setCheckPageCallBack(CheckPageCallBack checkPageCallBack) {
        this.checkPageCallBack = checkPageCallBack;
    }

    /**
     * Clear the stored callbacks, except the check page callback.
     */
    public void reset() {
        // After this the five matching getters return null until their setters are called again,
        // so callers must check before invoking.
        authCallBack = null;
        loginCallBack = null;
        logoutAccountCallBack = null;
        exitCallBack = null;
        payCallBack = null;
    }
}
