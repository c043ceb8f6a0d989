/*
 * Tracks one current progress, notice, exit and tip dialog in static fields, reached through a
 * lazily created singleton. Each show method replaces or reuses its kind's dialog, shows it, and
 * installs a dismiss listener. That listener clears the field only when the dismissed dialog is
 * still the current one. Nothing is synchronized, so calls belong on the main thread, as Android
 * dialogs require.
 */
package com.lanritra.basicprj.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.dialog2.ExitDialog;
import com.lanritra.basicprj.dialog2.NoticeDialog;
import com.lanritra.basicprj.dialog2.ProgressDialog;
import com.lanritra.basicprj.dialog2.TipDialog;

public class DialogManager {

    private static DialogManager instance;

    private static ProgressDialog progressDialog;

    private static Context progressContext;

    private static NoticeDialog noticeDialog;

    private static ExitDialog exitDialog;

    private static TipDialog tipDialog;

    private DialogManager(){}

    /**
     * Created lazily without locking; all dialog state lives in the static fields, not in the
     * instance.
     */
    public static DialogManager getInstance() {
        if (instance == null){
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 加载对话框
     *
     * @param mContext 上下文
     */
    public ProgressDialog showProgress(Context mContext, CharSequence msg) {
        // The cached dialog is reused only for the same Context reference. A call from a different
        // Activity builds a new dialog bound to that context.
        if (progressDialog == null || progressContext != mContext) {
            progressDialog = new ProgressDialog(mContext);
            progressContext = mContext;
        }
        // Reinstalled on every call. The identity check stops a replaced dialog's late dismissal
        // from clearing a newer one.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == progressDialog) {
                    dismissProgress();
                }
            }
        });
        progressDialog.show();
        // A reused dialog keeps its previous message when msg is null or empty.
        if (!TextUtils.isEmpty(msg) && null != progressDialog) {
            progressDialog.setMessage(msg);
        }
        return progressDialog;
    }

    public void dismissProgress(){
        if (progressDialog != null) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
        // Cleared unconditionally, so the next showProgress builds a fresh dialog even for the
        // same context.
        progressDialog = null;
        progressContext = null;
    }

    public NoticeDialog showNotice(Context context, NoticeBean noticeBean,ActionCallBack actionCallBack){
        // Any earlier notice is dismissed first, and a new NoticeDialog is built on every call.
        if (noticeDialog != null){
            dismissNotice();
        }
        noticeDialog = new NoticeDialog(context,noticeBean,actionCallBack);
        noticeDialog.show();
        // If the field was already cleared or replaced, the comparison fails and nothing happens.
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == noticeDialog) {
                    dismissNotice();
                }
            }
        });
        return noticeDialog;
    }

    /**
     * Dismisses without an isShowing check and always drops the reference.
     */
    public void dismissNotice(){
        if (noticeDialog != null){
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    /**
     * Follows the same replace, show and guarded-listener sequence as showNotice.
     */
    public ExitDialog showExit(Context context, ExitCallBack exitCallBack){
        if (exitDialog != null){
            dismissExit();
        }
        exitDialog = new ExitDialog(context,exitCallBack);
        exitDialog.show();
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == exitDialog) {
                    dismissExit();
                }
            }
        });
        return exitDialog;
    }

    public void dismissExit(){
        if (exitDialog != null){
            exitDialog.dismiss();
        }
        exitDialog = null;
    }
    public TipDialog showTip(Context context , String text ,ActionCallBack actionCallBack){
        if (tipDialog != null){
            dismissTip();
        }
        tipDialog = new TipDialog(context);
        tipDialog.setCallback(actionCallBack);
        tipDialog.show();
        // Only null is skipped here. An empty string is still applied, unlike the
        // TextUtils.isEmpty test in showProgress.
        if (null != text){
            tipDialog.setContent(text);
        }
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == tipDialog) {
                    dismissTip();
                }
            }
        });
        return tipDialog;
    }
    /**
     * Like dismissProgress, it calls dismiss only while the dialog is showing, then clears the
     * field in every case.
     */
    public void dismissTip(){
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
        tipDialog = null;
    }


}
