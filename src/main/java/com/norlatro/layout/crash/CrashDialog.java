/*
 * Shows a crash dialog with a title, a message and up to three buttons, using a portrait or
 * landscape layout loaded by name through ReflectResource. A constructor stores the texts and
 * listeners. When the base class creates the dialog, setupContent runs initView, which sets texts
 * and visibilities, and then initListener, which attaches listeners only to buttons left visible.
 * An empty title or message falls back to a fixed default text, an empty left text hides the left
 * button and its spacer, and a null close listener hides the close button.
 */
package com.norlatro.layout.crash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;

public class CrashDialog extends BaseDialog {

    private String title;
    private String msg;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener closeListener;

    private ImageView closeButton;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * This constructor never sets closeListener, so it stays null and the close button is hidden.
     */
    public CrashDialog(Context context, String title, String msg, String leftText, String rightText,
                       View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    /**
     * This is the only constructor that sets closeListener, so the close icon appears only for
     * dialogs built here with a non-null listener.
     */
    public CrashDialog(Context context, String title, String msg, String leftText, String rightText,
                       View.OnClickListener leftListener, View.OnClickListener rightListener, View.OnClickListener closeListener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.closeListener = closeListener;
    }

    @Override
    public View getContentView() {
        // The layout is chosen at creation from the global orientation setting, not from the
        // device's current orientation.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_crash_land");
        } else {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_crash");
        }
    }

    @Override
    public void setupContent() {
        initView();
        initListener();
    }

    private void initView() {
        // Widgets are found by resource name inside mContentView, so this must run after
        // BaseDialog has assigned that field.
        TextView tv_title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_title");
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_iv_close");
        TextView tv_msg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_message");
        leftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_left");
        rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_right");
        View v_padding = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_v_padding");

        if (closeListener == null) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(title)) {
            tv_title.setText("提示");
        } else {
            tv_title.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            tv_msg.setText("提示");
        } else {
            tv_msg.setText(msg);
        }

        // The spacer v_padding follows the left button's visibility, so hiding the left button
        // removes the spacer as well.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            v_padding.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            v_padding.setVisibility(View.VISIBLE);
        }

        // Only the right button's text is set here, falling back to a fixed default; its
        // visibility is left unchanged.
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setText("确定");
        } else {
            rightButton.setText(rightText);
        }
    }

    private void initListener() {
        // The visibility set in initView decides which listeners are attached. For example, with
        // leftText empty the left button is GONE, so leftListener is never attached.
        if (leftButton.getVisibility() == View.VISIBLE) {
            leftButton.setOnClickListener(leftListener);
        }
        if (rightButton.getVisibility() == View.VISIBLE) {
            rightButton.setOnClickListener(rightListener);
        }
        if (closeButton.getVisibility() == View.VISIBLE) {
            closeButton.setOnClickListener(closeListener);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
