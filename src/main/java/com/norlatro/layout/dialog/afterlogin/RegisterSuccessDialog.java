/*
 * Shows a newly registered account and password, and can save the dialog's content view as a
 * screenshot. The dialog cannot be cancelled, so it closes only through its close button or after
 * a save finishes. On Android 6.0 and later, with a matching target SDK, saving first asks an
 * Activity for write-storage permission and continues only when the result is 1. After the
 * capture, a toast is shown and the title dialog is dismissed one second later.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.floatview.GlobalScreenshotFloatView;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.PermissionHelper;

/**
 * @description 注册成功保存截图dialog
 */
public class RegisterSuccessDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used only by initView to fill in the two labels.
     */
    private String account;
    private String password;

    private TextView saveView;
    private TextView closeView;

    /**
     * 构造方法
     */
    public RegisterSuccessDialog(Context context, String account, String password) {
        super(context);
        // With cancelling disabled, the back key cannot dismiss the dialog; dismissal happens only
        // through the close button or the end of saveScreenshot.
        this.setCancelable(false);

        this.account = account;
        this.password = password;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext)
                .getLayoutView("mixsdk_dialog_register_success");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
    }

    private void initView() {
        saveView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_register_success_tv_save");
        closeView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_register_success_tv_close");
        TextView accountView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_register_success_tv_account");
        TextView passwordView = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(mContentView, "mixsdk_register_success_tv_passwd");
        // The values are inserted as they are; a null account or password is shown as the text
        // "null" by String.format.
        accountView.setText(String.format("账号：%s", account));
        passwordView.setText(String.format("密码：%s", password));
    }

    private void initListener() {
        saveView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the clicked view's id is compared with each
        // button's id to choose the action.
        int id = view.getId();
        if (id == saveView.getId()) {
            /**
             * Check if we have write permission
             */
            if (Build.VERSION.SDK_INT >= 23 && getContext().getApplicationInfo().targetSdkVersion >= 23) {
                // Prefers mContext when it is an Activity and falls back to the login Activity; if
                // neither exists, the click does nothing and no toast is shown.
                Activity lis = null;
                if(mContext instanceof Activity ) {
                    lis = (Activity) mContext;
                }
                if(lis ==null && MixSDK.getLoginActivity() != null) {
                    lis = MixSDK.getLoginActivity();
                }
                if(lis == null) {
                    return;
                }
                PermissionHelper.requestPermissions(lis,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new ActionCallBack() {
                            @Override
                            public void onActionResult(int resultCode, Object data) {
                                // Any result other than 1 skips the save without a message.
                                if (1 == resultCode) {
                                    saveScreenshot();
                                }
                            }
                        });

            } else {
                saveScreenshot();
            }

        } else if (id == closeView.getId()) {
            // Dismisses this dialog through the title-dialog slot, the same call saveScreenshot
            // makes after a save.
            DialogManager.getInstance().dismissTitleDialog();
        }
    }

    public void saveScreenshot() {
        // A new capture view is created for every save, and it captures mContentView, the dialog
        // content that shows the account and password.
        GlobalScreenshotFloatView takeScreenshotView = new GlobalScreenshotFloatView(mContext);
        takeScreenshotView.takeScreenshot(mContentView, new GlobalScreenshotFloatView.OverListener() {
            @Override
            public void onOver(boolean whetherToSaveLocal) {
                if (whetherToSaveLocal) {
                    ToastUtils.show("(MixSDK)已保存至相册");
                } else {
                    ToastUtils.show("(MixSDK)已保存至相册");
                }
                // The dismissal is posted on the content view with a 1000 ms delay, so the dialog
                // stays up for a second after the capture reports back.
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissTitleDialog();
                    }
                }, 1000);
            }
        }, false, false);
    }
}
