/*
 * Presents an update prompt built from a HotUpdataResponse: a scrollable description plus left and
 * right buttons whose click handlers are supplied by the caller. initViews starts in the prompt
 * state with the loading view hidden. It also removes the left button and its spacer when the
 * update is mandatory. showLoading switches to the loading view and hides the message and buttons;
 * it uses views found in initViews, so it must be called after them.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.HotUpdataResponse;

public class HotUpdateDialog extends BaseDialog {

    private HotUpdataResponse updateInfo;
    private ScrollView scrollView;
    private View loadingView;
    private View commitView;
    /**
     * Both listeners are attached to the buttons as given; the dialog adds no click behaviour of
     * its own.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public HotUpdateDialog(Context context, HotUpdataResponse updateInfo, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.updateInfo = updateInfo;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_hot");
    }

    @Override
    public void initViews() {
        loadingView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_layout_loading");
        commitView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_layout_commit");
        scrollView = (ScrollView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_sv_message");
        TextView tvMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_tv_message");
        TextView tvLeft = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_tv_left");
        TextView tvRight = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_tv_right");
        View vPadding = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_hot_v_padding");

        // The initial state is set explicitly, so the prompt shows whatever the layout's defaults
        // are.
        loadingView.setVisibility(View.GONE);
        commitView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        // 是否强制更新
        if(1 == updateInfo.getMandatoryUpdate()) {
            tvLeft.setVisibility(View.GONE);
            vPadding.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
            vPadding.setVisibility(View.VISIBLE);
        }
        // An empty or null description leaves the layout's own text in place.
        if(!TextUtils.isEmpty(updateInfo.getUpdateDesc())) {
            tvMessage.setText(updateInfo.getUpdateDesc());
        }
        tvLeft.setOnClickListener(leftListener);
        tvRight.setOnClickListener(rightListener);
    }

    /**
     * Hides the description and both buttons, so after this call the user can no longer trigger
     * either listener.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        commitView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

}
