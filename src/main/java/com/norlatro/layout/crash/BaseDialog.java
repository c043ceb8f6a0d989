/*
 * Base for untitled dialogs whose subclasses supply a content view and then fill it in. The
 * constructor prepares the window, onCreate calls getContentView and then setupContent with
 * mContentView already assigned, and show adjusts the window attributes each time the dialog is
 * shown.
 */
package com.norlatro.layout.crash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raldanor.log.Logger;

public abstract class BaseDialog extends Dialog {

    protected Context mContext;

    public Context getBaseContext() {
        return mContext;
    }

    public View mContentView;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        // The no-title feature is requested here because Android accepts window features only
        // before content is set, and content is set later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // By default neither a back press nor an outside touch closes the dialog; callers can turn
        // this back on after construction.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from building or filling the content is logged and swallowed, so the
        // dialog can still show, possibly without its content.
        try {
            // Stored in the field before setupContent runs, because subclasses look up their
            // widgets inside mContentView.
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            setupContent();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    public abstract View getContentView();

    public abstract void setupContent();

    private void initBaseView() {
        if (mContentView == null) return;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow()==null) return;
        // Attributes are set after super.show() so they apply to the window just shown: full
        // opacity, with the area behind dimmed to half.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing these two flags lets the dialog take focus and work with the soft keyboard,
        // which is then asked to be visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
