/*
 * Shows a non-cancelable "logging in" notice that greets the given user name and offers a
 * switch-account action wired to the caller's listener. Whether that action is visible is read
 * from a config file in the app's assets each time the views are built.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContentDialog;

import java.util.Properties;

/**
 * @Title: LoggingInDialog
 * @Description:
 */
public class LoggingInDialog extends BaseContentDialog {
    private String userName;
    private View.OnClickListener switchListener;

    public LoggingInDialog(Context context,String userName, View.OnClickListener onClickListener) {
        super(context);
        // Neither the back key nor a tap outside can close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.userName = userName;
        this.switchListener = onClickListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_logining");
    }

    @Override
    public void initViews() {
        initView();
    }


    private void initView() {
        TextView tvSwitch = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_logining_tv_switch");
        TextView tvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_logining_tv_account_status");
        tvHint.setText(String.format("%s，登录中……", userName));
        tvSwitch.setOnClickListener(switchListener);

        boolean showSwitch = true;
        try {
            Properties ymConfig = new Properties();
            ymConfig.load(mContext.getResources().getAssets().open("NorlaTroConfig.ini"));
            // If the LoginSwitch key is missing, String.valueOf(null) gives "null", which parses
            // as false and hides the switch. If the file is missing or unreadable, the exception
            // is logged and the default true stays.
            showSwitch = Boolean.parseBoolean(String.valueOf(ymConfig.get("LoginSwitch")));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        if (!showSwitch) {
            tvSwitch.setVisibility(View.GONE);
        }
    }

}
