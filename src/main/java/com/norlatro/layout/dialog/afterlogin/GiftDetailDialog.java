/*
 * Shows a gift's details: a title and a scrollable body, both passed in at construction. A null or
 * empty title or message falls back to the same fixed default text. The close image only forwards
 * the tap to the caller's listener, so closing the dialog is the caller's job.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

public class GiftDetailDialog extends BaseDialog {

    private Context mContext;
    private String title;
    private String msg;
    private View.OnClickListener closeListener;

    public GiftDetailDialog(Context context, String title, String msg, View.OnClickListener closeListener) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.msg = msg;
        this.closeListener = closeListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_welfare_gift_detail");
    }

    @Override
    public void initViews() {
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_welfare_gift_detail_title_tv");
        TextView tvContent = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_welfare_gift_detail_content_tv");
        ImageView ivClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_welfare_gift_detail_clsoe_iv");

        // TextUtils.isEmpty treats null and "" alike, so either one shows the default text in
        // place of the title or the message.
        if (TextUtils.isEmpty(title))
            tvTitle.setText("提示");
        else
            tvTitle.setText(title);
        if (TextUtils.isEmpty(msg))
            tvContent.setText("提示");
        else
            tvContent.setText(msg);
        // ScrollingMovementMethod lets a long message scroll inside the TextView instead of being
        // cut off.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivClose.setOnClickListener(closeListener);
    }


}
