/*
 * Manages overlay windows drawn above other apps: a logo button and a top warning banner. Both are
 * added to the system WindowManager and tracked in a list so they can be detached together. On
 * devices and app targets at API 23 or higher, each show call first checks the overlay permission.
 * If the permission is missing, it asks once, guarded by a stored flag and an in-memory flag, and
 * shows nothing. showLogo clears every tracked view before re-adding the logo, so it also removes
 * an open banner. The static status records that the logo was requested, and refreshLogo uses it
 * to show the logo again once no tracked overlays remain.
 */
package com.norlatro.layout.dialogmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.floatview.LogoFloatView;
import com.norlatro.layout.floatview.TopWarnFloatView;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.PermissionHelper;
import com.norlatro.layout.util.notch.NotchDetector;
import com.norlatro.layout.util.notch.NotchFeatureUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowManager {

    /**
     * Built lazily by getInstance. Construction prepares the banner params only if the user is
     * logged in at that moment; otherwise showTopWarn builds them later.
     */
    private static FloatWindowManager instance;

    /**
     * Views currently added through this manager. removeAllViews detaches them and empties the
     * list; removeView and hideTopWarn leave the list entries in place.
     */
    private List<BaseFloatingView> floatViews = new ArrayList<BaseFloatingView>();
    
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }
    
    

    /**
     * Static and public, so every caller sees the same value. It is -1 until showLogo sets
     * STATUS_ACTIVE or setStatus changes it.
     */
    public static int status = -1;
    
    /**
     * Obtained from the application context when a view is first created. removeView depends on it
     * having been set by an earlier add.
     */
    private WindowManager mWindowManager;

    public static final int STATUS_ACTIVE = 1;

    private LogoFloatView logoView;
    private WindowManager.LayoutParams logoParams;
    private WindowManager.LayoutParams topWarnParams;
    private TopWarnFloatView topWarnView;
    
    
    /**
     * Logo params are always built. Banner params are built only if the user is already logged in;
     * otherwise they stay null until showTopWarn tries again.
     */
    private FloatWindowManager() {
        initLogoParams();
        initTopWarnParams();
    }

    private void initLogoParams() {
        // FLAG_NOT_FOCUSABLE keeps key input and the soft keyboard with the app window underneath.
        // The TYPE_PHONE passed here is replaced just below.
        logoParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // TYPE_PHONE is kept only for older releases.
        if (Build.VERSION.SDK_INT >= 26) {
            logoParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            logoParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Anchors the logo to the top corner on the layout's end side, which is the right side in
        // left-to-right locales.
        logoParams.gravity = Gravity.TOP | Gravity.END;
    }

    private void initTopWarnParams() {
        // Returning here leaves topWarnParams null, which showTopWarn reads as "cannot show the
        // banner yet".
        if (!MixSDK.isLogin()){
            return;
        }
        if (topWarnParams == null) {
            
            Activity loginActivity = MixSDK.getLoginActivity();
            // 判断Activity是否已经被销毁
            if (loginActivity != null && loginActivity.isFinishing()) {
                loginActivity = null;
            }
            // 如果Activity为null，或者已经被销毁，则不能获取DecorView实例
            if (loginActivity != null && loginActivity.isDestroyed()) {
                loginActivity = null;
            }
            int statusBarHeight = 0;
            if (loginActivity != null){
                try{
                    View decorView = loginActivity.getWindow().getDecorView();
                    View statusBar = ((ViewGroup)decorView).getChildAt(0);
                    int[] location = new int[2];
                    statusBar.getLocationOnScreen(location);
                    statusBarHeight = location[1];
                }catch (Exception e){
                }
            }

            if (NotchDetector.hasNotch(MixSDK.getApplicationContext()) 
                    && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_PORT
                    && statusBarHeight == 0
                    && MixSDK.getApplicationContext() != null){
                statusBarHeight = NotchDetector.getNotchHeight(MixSDK.getApplicationContext());
                
            }
            if (NotchFeatureUtil.isNotchFeatureSupported(MixSDK.getApplicationContext())
                    && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_PORT
                    && statusBarHeight == 0
                    && MixSDK.getApplicationContext() != null){
                statusBarHeight = DensityUtils.getStatusBarHeight(MixSDK.getApplicationContext());
            }
            // Full-width banner whose height is 35dp converted to pixels by DensityUtils, pinned
            // to the top centre at x and y of 0.
            topWarnParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(MixSDK.getApplicationContext(),35),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
            topWarnParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            topWarnParams.x = 0;

            if (Build.VERSION.SDK_INT >= 26) {
                topWarnParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                topWarnParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            topWarnParams.y = 0;
        }
    }

    /**
     * Detaches a view only if it is attached (non-null parent), so calling it again for an already
     * detached view does nothing.
     */
    public void removeView(BaseFloatingView floatView) {
        if (floatView.getParent() != null) {
            mWindowManager.removeView(floatView);
        }
    }

    /**
     * Null entries are skipped. logoView and topWarnView are reset so the next show call creates
     * fresh views.
     */
    public void removeAllViews() {
        for (BaseFloatingView floatingView : floatViews) {
            if (floatingView != null) {
                removeView(floatingView);
            }
        }
        floatViews.clear();
        logoView = null;
        topWarnView = null;
    }

    /**
     * Returns early while active with overlays still tracked. Otherwise it shows the logo again
     * only if the user is logged in and the logo was requested before. Example: status 1 with an
     * empty list after removeAllViews leads to showLogo.
     */
    public void refreshLogo(Context context) {
        if (status == STATUS_ACTIVE && floatViews != null && floatViews.size() > 0) {
            return;
        }
        if (MixSDK.isLogin() && status == STATUS_ACTIVE) {
            showLogo(context);
        }
    }

    @Deprecated
    public void showNoticeWindow(Context context, ArrayList<NoticeInfo> info) {
        // When the overlay permission is missing, the method returns without showing the notice
        // list. The first such call asks the user; later calls return silently while either
        // request flag stays set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    // Both flags are set before asking, so a second call that arrives while the
                    // prompt is open does not ask again.
                    if (!MixSDK.isIsRequestFloatPermission() && !SettingsStore.getInstance(context).loadBooleanKey(SettingsStore.requestFloatStatusKey,false)) {// 如果当前没有请求过悬浮窗，避免重复弹出当前窗口
                        SettingsStore.getInstance(context).saveBooleanKey(SettingsStore.requestFloatStatusKey,true);
                        MixSDK.setIsRequestFloatPermission(true);
                    
                        PermissionHelper.requestPermissions((Activity) context, new String[]{"ACTION_MANAGE_OVERLAY_PERMISSION"}, new ActionCallBack() {
                            @Override
                            public void onActionResult(int status, Object obj) {
                                DialogManager.getInstance().dismissChoiceDialog();
                                // A status of 1 from the prompt opens the system overlay settings
                                // for this package. From an Activity, request code 1895 sends the
                                // result back to that Activity; from any other context, NEW_TASK
                                // is needed to start it.
                                if (status == 1) {
                                    Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                    if (context instanceof Activity){
                                        ((Activity)context).startActivityForResult(i, 1895);
                                    }else{
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the permission check passes or does not apply to this device and target.
        DialogManager.getInstance().showNoticeListDialog(context,info);
    }

    public void showLogo(Context context) {
        // Set before any early return, so even with FLAG_A_DISABLED the logo counts as requested
        // when refreshLogo checks status.
        status = FloatWindowManager.STATUS_ACTIVE;
        if (SdkConfig.FLAG_A_DISABLED){
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    if (!MixSDK.isIsRequestFloatPermission() && !SettingsStore.getInstance(context).loadBooleanKey(SettingsStore.requestFloatStatusKey,false)) {// 如果当前没有请求过悬浮窗，避免重复弹出当前窗口
                        SettingsStore.getInstance(context).saveBooleanKey(SettingsStore.requestFloatStatusKey,true);
                        MixSDK.setIsRequestFloatPermission(true);
                        
                        PermissionHelper.requestPermissions((Activity) context, new String[]{"ACTION_MANAGE_OVERLAY_PERMISSION"}, new ActionCallBack() {
                            @Override
                            public void onActionResult(int status, Object obj) {
                                DialogManager.getInstance().dismissChoiceDialog();
                                if (status == 1) {
                                    Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                    if (context instanceof Activity){
                                        ((Activity)context).startActivityForResult(i, 1895);
                                    }else{
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                                    }
                                }
                            }
                        });

                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Clearing first prevents a second logo window from being added, and it also removes
            // the top warning banner if one is showing.
            removeAllViews();
            if (UserSession.getUserInfo() == null) {
                return;// 不存在账号信息，直接返回
            }
            if (KeyboardUtils.isBackground(context)){
                return;
            }
            // removeAllViews has just nulled logoView, so each call that gets this far builds a
            // new LogoFloatView. The window service comes from the application context rather than
            // from the passed-in context.
            if (logoView == null) {
                logoView = new LogoFloatView(context);
                mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            }
            // The parent check stops the view from being added twice. Once added, it is tracked so
            // removeAllViews can detach it.
            if (logoView.getParent() == null) {
                logoView.setParams(logoParams);
                mWindowManager.addView(logoView, logoParams);
                floatViews.add(logoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showTopWarn(Context context, TopContentInfo contentInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.canDrawOverlays(context)) {
                    if (!MixSDK.isIsRequestFloatPermission() && !SettingsStore.getInstance(context).loadBooleanKey(SettingsStore.requestFloatStatusKey,false)) {// 如果当前没有请求过悬浮窗，避免重复弹出当前窗口
                        SettingsStore.getInstance(context).saveBooleanKey(SettingsStore.requestFloatStatusKey,true);
                        MixSDK.setIsRequestFloatPermission(true);
                    
                        PermissionHelper.requestPermissions((Activity) context, new String[]{"ACTION_MANAGE_OVERLAY_PERMISSION"}, new ActionCallBack() {
                            @Override
                            public void onActionResult(int status, Object obj) {
                                DialogManager.getInstance().dismissChoiceDialog();
                                if (status == 1) {
                                    Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                    if (context instanceof Activity){
                                        ((Activity)context).startActivityForResult(i, 1895);
                                    }else{
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                                    }
                                }
                            }
                        });
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Banner params are built here if login happened after construction. If they are still
        // null, the user is not logged in and nothing is shown.
        if (topWarnParams == null){
            initTopWarnParams();
        }
        if (topWarnParams == null){
            return;
        }
        // contentInfo is used only when the banner view is created. While a banner exists, later
        // calls reuse it and their new content is not applied.
        if (topWarnView == null) {
            RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                   WindowManager.LayoutParams.WRAP_CONTENT);
            childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            topWarnView = new TopWarnFloatView(context,contentInfo);
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        }
        if (topWarnView.getParent() == null) {
            topWarnView.setParams(topWarnParams);
            mWindowManager.addView(topWarnView, topWarnParams);
            floatViews.add(topWarnView);
        }
    }

    /**
     * Detaches the banner and drops the reference, so the next showTopWarn builds a new one from
     * its content.
     */
    public void hideTopWarn() {
        if (topWarnView == null){
            return;
        }
        removeView(topWarnView);
        topWarnView = null;
    }

    /**
     * Writes the static field through the instance, so the change applies to every caller.
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
