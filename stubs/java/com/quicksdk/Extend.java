// Stand-in for QuickSDK (com.quicksdk, the Quick channel SDK): a plain local channel that answers through its notifiers.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The stand-in channel's extra functions: 103 shows its toolbar (a small float view over the
 * game's screen; tapping it switches the channel account), 104 hides it, 105 opens the page
 * whose URL is given.
 */
public class Extend {
    public static final int SHOW_TOOLBAR = 103;
    public static final int HIDE_TOOLBAR = 104;
    public static final int OPEN_URL = 105;
    public static final String TOOLBAR_TEXT = "QuickSDK";

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == SHOW_TOOLBAR || funcType == HIDE_TOOLBAR || funcType == OPEN_URL;
    }

    /** Runs a function that takes no parameters: "true" when done, else "false". */
    public String callFunction(final Activity activity, int funcType) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View toolbar = content == null ? null : content.findViewWithTag(TOOLBAR_TEXT);
        if (funcType == SHOW_TOOLBAR && content != null) {
            if (toolbar == null) {
                TextView view = new TextView(activity);
                view.setText(TOOLBAR_TEXT);
                view.setTag(TOOLBAR_TEXT);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User.getInstance().switchAccount(activity);
                    }
                });
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            }
            return "true";
        }
        if (funcType == HIDE_TOOLBAR && content != null) {
            if (toolbar != null) {
                content.removeView(toolbar);
            }
            return "true";
        }
        return "false";
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        if (funcType == OPEN_URL && params.length > 0 && params[0] != null && params[0].toString().length() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params[0].toString())));
        } else {
            callFunction(activity, funcType);
        }
    }

    public void callFunctionWithParamsCallBack(final Activity activity, final int funcType, final BaseCallBack callBack, final Object... params) {
        Sdk.post(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSupported(funcType)) {
                    callFunctionWithParams(activity, funcType, params);
                    callBack.onSuccess();
                } else {
                    callBack.onFailed("function " + funcType + " is not supported");
                }
            }
        });
    }
}
