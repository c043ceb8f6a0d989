/*
 * Shows a dialog that offers login through a separate authorizing app. initViews looks that app up
 * by package to show its label and icon, and tapping the function area registers a broadcast
 * receiver once before opening the app through a custom-scheme deep link that carries this app's
 * package name. If nothing handles the link, a confirm dialog offers to open a download URL in a
 * browser. The receiver accepts only result broadcasts for this package, maps the result code, and
 * on success passes the token and user name to LoginManager. Cancelling or pressing back falls
 * back to the stored account, and detaching the window unregisters the receiver.
 */
package com.norlatro.layout.dialog.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.login.LoginManager;

/**
 * @Title: LoginOtherDialog
 * @Description:第三方app授权登录弹窗
 */
public class LoginOtherDialog extends BaseDialog {
    public ImageView ivBack;
    public ImageView ivFun;
    public TextView tvFun;
    public View layoutFun;
    /**
     * Created and registered on the first auth tap, and cleared in unregisterReceiver so a later
     * tap registers a fresh one.
     */
    private OtherAppAuthReceiver receiver;
    /**
     * Kept so that a prompt already on screen is dismissed before a new one is built, which stops
     * prompts from stacking.
     */
    private ConfirmDialog confirmDialog;

    public LoginOtherDialog(Context context) {
        super(context);
        // Lets the back key cancel the dialog, which runs the cancel listener set in initViews.
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_other");
    }

    @Override
    public void initViews() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_iv_back");
        ivFun = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_iv_fun");
        tvFun = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_tv_fun");
        layoutFun = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_login_other_layout_fun");
        // Cancel and the back arrow take the same path: log in with the stored account and dismiss
        // any progress dialog still showing.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                UserSession.loginWithStoredAccount(mContext);
                DialogManager.getInstance().dismissProgressDialog();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSession.loginWithStoredAccount(mContext);
                DialogManager.getInstance().dismissProgressDialog();
            }
        });
        layoutFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAuthFlow();
            }
        });
        //检测授权app是否已安装，已安装则显示其名称和图标
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo info = null;
        String appName = null;
        Drawable drawable = null;
        // getApplicationInfo throws NameNotFoundException when the app is absent; appName and
        // drawable then stay null, so the layout's default text and icon remain.
        try {
            info = pm.getApplicationInfo("com.ylwl.market", PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(info).toString();
            drawable = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(appName)){
            tvFun.setText(appName);
        }
        if (drawable!=null){
            ivFun.setImageDrawable(drawable);
        }
    }

    private void launchAuthFlow() {
        // The null check keeps repeated taps from registering a second receiver for the same
        // action.
        if (receiver == null) {
            receiver = new OtherAppAuthReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ylhzmarket.otherapp.auth");
            // On API 26 and above the flags overload is used; RECEIVER_EXPORTED lets a broadcast
            // sent by the other app reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else mContext.registerReceiver(receiver, intentFilter);
        }
        //packagename 当前游戏包名
        String url = String.format("ylhzmarket://otherapp/auth?type=%s&packagename=%s&gameplatid=%s", "1", mContext.getPackageName(), SdkConfig.CHANNEL_VERSION
        );
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app handles the custom scheme, and that
        // case is treated as the authorizing app not being installed.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            showInstallPrompt(mContext);
        }
    }

    private void showInstallPrompt(final Context context) {
        // Dismissing and nulling the old prompt first means that confirmDialog, as read by the
        // listeners below, always refers to the prompt being shown.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialog(
                mContext,
                "提示",
                "你还未安装番茄Fun，请先安装",
                "取消",
                "安装",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The download URL comes from UserSession.getNowTimeInfo(); any
                            // exception while parsing or launching is caught and only logged, so
                            // the prompt simply closes.
                            intent.setData(Uri.parse(UserSession.getNowTimeInfo().getAppUrl()));
                            // 尝试启动浏览器
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                // createChooser asks the user which browser should open the link
                                // instead of launching a default one.
                                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            } else {
                                ToastUtils.show("(MixSDK)请下载浏览器");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        confirmDialog.show();
    }

    /**
     * Public so an owner can release the receiver earlier; because the field is nulled, repeated
     * calls do nothing after the first.
     */
    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here ties the receiver's lifetime to the dialog's window, so no receiver
        // stays registered after the dialog is gone.
        unregisterReceiver(mContext);
    }

    /**
     * Example trace: result "1" maps to 0 and logs in with the token; "2" maps to 1 and reports a
     * cancelled authorization; "3" maps to 2 and reports the app as busy; any other string leaves
     * -1 and falls through to the failure toast.
     */
    private class OtherAppAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            String token = intent.getStringExtra("token");
            String userName = intent.getStringExtra("username");
            String packagename = intent.getStringExtra("packagename");
            // Broadcasts whose packagename differs from this app's are ignored, so results
            // addressed to other apps that listen on the same action are skipped.
            if (!TextUtils.equals(packagename, context.getPackageName())) return;
            // A null or empty result skips the switch entirely, since switching on a null string
            // would throw a NullPointerException.
            if (!TextUtils.isEmpty(result)) {
                int nResult = -1;
                switch (result) {
                    case "1":
                        nResult = 0;
                        break;
                    case "2":
                        nResult = 1;
                        break;
                    case "3":
                        nResult = 2;
                        break;
                }
                switch (nResult) {
                    case 0://授权成功
                        //隐藏登录中
                        DialogManager.getInstance().dismissProgressDialog();
                        //登录
                        LoginManager loginManager = new LoginManager();
                        // Uses the dialog's mContext rather than the context passed to onReceive;
                        // token and userName may be null if the broadcast omitted them.
                        loginManager.loginByBoxToken(mContext, token, userName);
                        break;
                    case 1://用户取消授权
                        ToastUtils.show("您取消了授权");
                        break;
                    case 2://授权app已被占用
                        ToastUtils.show("番茄Fun已被占用，请稍后再试");
                        break;
                    default:
                        ToastUtils.show("授权失败");
                        break;
                }
            } else {
                ToastUtils.show("授权失败");
            }
        }
    }
}
