/*
 * Shows a loading dialog with an animated image and a message line; the animation starts as soon
 * as the dialog is created.
 */
package com.dranolix.gamesdk.view.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.gamesdk.base.BaseDialog;

public class UploadLoadingDialog extends BaseDialog {

    private View contentView;
    private ImageView mIvLoading;
    private TextView mTvMsg;
    private AnimationDrawable mAnim;

    public UploadLoadingDialog(Context context) {
        super(context);
    }

    private void initData() {
        // The image's background in the layout must be an AnimationDrawable or this cast fails,
        // and initView must run first to find the image.
        mAnim = (AnimationDrawable) mIvLoading.getBackground();
        mAnim.start();
    }

    private void initView() {
        int iconId = mContext.getResources().getIdentifier("ouni_upload_loading_iv", "id", getContext().getPackageName());
        int msgId = mContext.getResources().getIdentifier("ouni_upload_loading_tv", "id", getContext().getPackageName());
        mIvLoading = contentView.findViewById(iconId);
        mTvMsg = contentView.findViewById(msgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = mContext.getResources().getIdentifier("ouni_upload_loading_view", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.setContentView(contentView);
        initView();
        initData();
    }

    /**
     * Call only after onCreate, since mTvMsg is assigned there; a null message shows the default
     * text 加载中....
     */
    public void setMsg(String message) {
        mTvMsg.setText(message == null ? "加载中..." : message);
    }
}
