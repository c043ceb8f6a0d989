/*
 * Runs the authentication flow in stages: an optional privacy prompt, an init step when a cached
 * MMKV value is missing, then a login launch. The login launch's callback builds a JHAuthInfo from
 * OUniApi settings and passes it to the IAuth component. The caller's OUniAuthCallBack is stored
 * in AuthCallbackHolder at the start. Later stages report through that holder, not the original
 * argument, so a newer authenticate call replaces the callback that receives the result. init must
 * run first; without an IAuth component, authenticate fails at once and isAuthed returns false.
 */
package com.dranolix.gamesdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.manager.ActionLauncher;
import com.dranolix.gamesdk.manager.AuthCallbackHolder;
import com.dranolix.gamesdk.manager.ComponentFactory;
import com.dranolix.gamesdk.manager.DialogManager;
import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.dranolix.gamesdk.utils.MMKVUtils;
import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.face.IAuth;

public class AuthProxy {

    private static AuthProxy instance;

    public static AuthProxy getInstance() {
        if (instance == null) {
            instance = new AuthProxy();
        }
        return instance;
    }

    /**
     * Set by init from component id 1; null means authentication is unavailable.
     */
    private IAuth auth;

    public void authenticate(final Context context, final OUniAuthCallBack callback) {
        if (auth == null) {
            callback.onAuthFailed();
            return;
        }

        // Stored before any dialog or async step, so the nested callbacks in checkPrivacy and
        // doAuth can reach it later.
        AuthCallbackHolder.getInstance().setAuthCallback(callback);
        // The dialog shows only when both this stored flag and OUniApi.getShowPrivace() are true.
        // The flag defaults to true when no value is stored.
        boolean isPrivated = AppSharedPreferences.getInstance(context).loadBooleanKey("String_ShowPrivace",true);
        if (OUniApi.getShowPrivace() && isPrivated) {
            DialogManager.getInstance().showAuthPrivacy(context, new OUniActionCallBack() {
                @Override
                public void onActionResult(int actionType, Object obj) {
                    switch (actionType) {
                        // Action type 1 continues the flow. Any other result from the privacy
                        // dialog kills the process, and no auth callback fires.
                        case 1:
                            checkPrivacy(context);
                            break;
                        default:
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            break;
                    }
                }
            });
        } else {
            checkPrivacy(context);
        }
    }
    /**
     * Runs the init step first when the MMKV key holds no string, or an empty one; otherwise it
     * authenticates directly.
     */
    public void checkPrivacy(final Context ctx){
        if (TextUtils.isEmpty(MMKVUtils.getInstance().decodeString("String_VIPARA_General_Super"))) {
            // nothing stored yet: run the init step before authenticating
            ActionLauncher.getInstance().startInit(ctx, new OUniActionCallBack() {
                @Override
                public void onActionResult(int actionType, Object obj) {
                    switch (actionType) {
                        case 1:
                            doAuth(ctx);
                            break;
                        // Any init result other than 1 reports failure through the held callback,
                        // if one is still set.
                        default:
                            if (AuthCallbackHolder.getInstance().getAuthCallback() != null) {
                                AuthCallbackHolder.getInstance().getAuthCallback().onAuthFailed();
                            }
                            break;
                    }
                }
            });
        }else {
            doAuth(ctx);
        }
    }
    public void init() {
        auth = (IAuth) ComponentFactory.getInstance().createComponent(1);
    }

    /**
     * Authentication has two stages: startLogin runs first, and only its callback builds the
     * JHAuthInfo and calls auth.auth. That callback does not inspect the action type, so any login
     * result proceeds to auth.
     */
    public void doAuth(final Context context) {
        OUniActionCallBack authCallBack = new OUniActionCallBack() {
            @Override
            public void onActionResult(int actionType, Object obj) {
                JHAuthCallBack jhAuthCallBack = new JHAuthCallBack() {
                    @Override
                    public void onAuthFailed() {
                        if (AuthCallbackHolder.getInstance().getAuthCallback() != null) {
                            AuthCallbackHolder.getInstance().getAuthCallback().onAuthFailed();
                        }
                    }

                    @Override
                    public void onAuthSuccess() {
                        if (AuthCallbackHolder.getInstance().getAuthCallback() != null) {
                            AuthCallbackHolder.getInstance().getAuthCallback().onAuthSuccess();
                        }

                        boolean needDeepActive = AppSharedPreferences.getInstance(context).loadBooleanKey("NEED_DEEP_ACTIVE_INFO",true);
                        if(needDeepActive){
                            ActionLauncher.getInstance().startUpload(context);
                            AppSharedPreferences.getInstance(context).saveBooleanKey("NEED_DEEP_ACTIVE_INFO",false);
                        }
                    }
                };
                // Fields are read from OUniApi when the login callback fires, not when doAuth was
                // called. Boolean and numeric settings become strings through String.valueOf; for
                // example, isDebug() returning true becomes "true".
                JHAuthInfo info = new JHAuthInfo();
                info.setAppVersion(OUniApi.getAppVersion());
                info.setChannelKey(OUniApi.getChannelKey());
                info.setDebug(String.valueOf(OUniApi.isDebug()));
                info.setDeepChannel(OUniApi.getDeepChannel());
                info.setFullScreen(String.valueOf(OUniApi.getFullScreen()));
                info.setGameId(OUniApi.getGameId());
                info.setGameName(OUniApi.getGameName());
                info.setIntroduction(OUniApi.getIntroduction());
                info.setOther(OUniApi.getOther());
                info.setParam(OUniApi.getParam());
                info.setPid(OUniApi.getPId());
                info.setPKey(OUniApi.getPKey());
                info.setResApkPath(OUniApi.getFixResDir(context));
                info.setScreenType(String.valueOf(OUniApi.getScreenType()));
                info.setSourceId(OUniApi.getSourceId());
                info.setSwitch(String.valueOf(OUniApi.getAccountSwitch()));
                auth.auth(context, info, jhAuthCallBack);
            }
        };
        ActionLauncher.getInstance().startLogin(context, authCallBack, OUniApi.getAppVersion(), OUniApi.getDeepChannel());
    }

    /**
     * Delegates to the component; returns false when init has not produced one.
     */
    public boolean isAuthed() {
        if (auth == null) {
            return false;
        }
        return auth.isAuthed();
    }

}
