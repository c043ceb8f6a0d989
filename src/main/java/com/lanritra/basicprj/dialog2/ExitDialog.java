/*
 * Shows an exit confirmation built from the shared hint layout, with the cancel and confirm
 * buttons both using this dialog as their click listener. Confirming closes the dialog, asks
 * DialogManager to drop its exit dialog, clears the stored user, shuts the SDK down against the
 * hosting activity and only then reports exitSuccess to the caller. Declining just closes it.
 * show() sizes the window by screen orientation after the base class has shown it.
 */
package com.lanritra.basicprj.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.dialog.DialogManager;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.DensityUtil;

public class ExitDialog extends BaseDialog implements
        View.OnClickListener {
    private View rootView;
    private TextView yesButton;

    private TextView noButton;

    /**
     * Supplied by the constructor; when it is null neither button reacts, so the dialog can then
     * only be closed by back or an outside touch.
     */
    ExitCallBack callback;

    /**
     * 退出游戏界面
     */
    public ExitDialog(Context context, ExitCallBack callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(dialogContext).inflateLayout("ylcsdk_dialog_hint");
        setContentView(rootView);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        ResourceFinder.getInstance(dialogContext).findViewByName(rootView, "tv_title");

        TextView mTvContent = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(
                rootView, "tv_content");

        noButton = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView,
                "tv_no");

        yesButton = (TextView) ResourceFinder.getInstance(dialogContext).findViewByName(rootView,
                "tv_yes");

        noButton.setOnClickListener(this);

        yesButton.setOnClickListener(this);

        mTvContent.setText("确定要退出游戏吗？");
    }

    @Override
    public void onClick(View v) {
        if (v == yesButton && callback != null) {
            dismiss();
            DialogManager.getInstance().dismissExit();

            if (callback != null) {
                // The user record is cleared and the SDK shut down before exitSuccess fires, so
                // the caller is told only after shutdown has run; dialogContext must be an
                // Activity here or the cast throws ClassCastException.
                UserHelper.setUserInfo(null);
                // 关闭SDK页面
                MainSDK.exitSDK((Activity) dialogContext);

                callback.exitSuccess();
            }
        } else if (v == noButton && callback != null) {
            this.dismiss();
            DialogManager.getInstance().dismissExit();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = DensityUtil.getScreenWidth(dialogContext);
        int height = DensityUtil.getScreenHeight(dialogContext);
        // Landscape gets half the screen width and portrait eight tenths, with height wrapped to
        // content; a 1920 px wide landscape screen gives 960 px, a 1080 px wide portrait screen
        // gives 864 px.
        if (width > height) {
            // 横屏
            lp.width = DensityUtil.getScreenWidth(dialogContext) * 5 / 10;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = DensityUtil.getScreenWidth(dialogContext) * 8 / 10;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        }
        this.getWindow().setAttributes(lp);
    }
}
