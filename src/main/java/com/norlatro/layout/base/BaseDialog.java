/*
 * Base for plain dialogs that dim the screen behind them and that the user cannot dismiss. The
 * constructor rejects an application context and removes the title and background. onCreate takes
 * the subclass's view from getContentView, sets it, then calls initViews, printing any exception.
 * show displays the dialog only while an Activity is alive, then applies a half-strength dim and
 * enables keyboard input.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norlatro.layout.main.MixSDK;

/**
 * @name 提供无布局基类弹窗
 **/
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    public View mContentView;

    /**
     * Returns the context passed to the constructor, as stored in mContext.
     */
    public Context getBaseContext() {
        return mContext;
    }

    public BaseDialog(Context context) {
        super(context);
        //1、检验上下文
        if (!context.getClass().equals("Application") && !context.equals(context.getApplicationContext())) {
            mContext = context;
            //2、取消默认标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //3、取消背景色
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            //4、设置不可取消（这样用户无论点击屏幕哪个位置都不会取消）
            setCancelable(false);
            // Together with setCancelable(false), neither the back key nor a tap outside closes
            // the dialog, so only code can dismiss it.
            setCanceledOnTouchOutside(false);

        } else {
            throw new IllegalArgumentException(
                    "BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getContentView or setContentView throws, initViews is skipped and the stack trace is
        // always printed.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only guards against a null content view; no widgets are bound in this class.
     */
    private void initBaseView() {
        if (null == mContentView) {
            return;
        }

    }


    @Override
    public void show() {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        } else if (!(mContext instanceof Activity) && MixSDK.getContext() instanceof Activity && !((Activity) MixSDK.getContext()).isFinishing()) {
            super.show();
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            // dimAmount 0.5 together with FLAG_DIM_BEHIND darkens what lies behind the dialog to
            // half strength, while alpha 1 keeps the dialog itself fully opaque.
            layoutParams.dimAmount = 0.5f;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 设置变暗
            // Lets the window take focus and use the input method, and asks for the soft keyboard
            // once it is focused.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    /**
     * @name 加载布局
     **/
    public abstract View getContentView();

    /**
     * @name 实例化 view
     **/
    public abstract void initViews();

}
