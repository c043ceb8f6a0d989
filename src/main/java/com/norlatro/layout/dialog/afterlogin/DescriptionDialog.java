/*
 * Shows a fixed description layout, loaded by resource name through ReflectResource, and hands its
 * close text to the listener the caller supplies, so closing the dialog is left entirely to that
 * caller.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

public class DescriptionDialog extends BaseDialog {

    private Context mContext;
    private View.OnClickListener closeListener;

    public DescriptionDialog(Context context, View.OnClickListener closeListener) {
        super(context);
        this.mContext = context;
        this.closeListener = closeListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_des_fafang");
    }

    @Override
    public void initViews() {
        TextView tvClose = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_des_tv_close");
        // The dialog never dismisses itself here; a tap on the close text only runs the given
        // listener, which may be null.
        tvClose.setOnClickListener(closeListener);
    }
}
