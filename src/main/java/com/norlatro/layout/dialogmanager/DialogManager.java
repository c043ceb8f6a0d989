/*
 * Keeps one field per dialog kind inside a lazily created singleton, and wraps each kind in a show
 * method, an isShowing query and a dismiss method, so callers open and close dialogs by kind
 * without holding the instances. Most show methods first dismiss the instance already stored for
 * that kind, build a new one from the given arguments, attach a dismiss listener that clears the
 * field, and then show it. A few kinds instead reuse the stored instance and ignore fresh
 * arguments. The dismiss methods null their field even when nothing is stored, so isShowing
 * answers false afterwards. dismissAll and isAnyDialogShowing act across many kinds in one call.
 */
package com.norlatro.layout.dialogmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectAddressCallBack;
import com.norlatro.layout.callback.function.SelectDataCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialog.LoadingDialog;
import com.norlatro.layout.dialog.MessageDialog;
import com.norlatro.layout.dialog.PermissionDialog;
import com.norlatro.layout.dialog.login.CaptchaDialog;
import com.norlatro.layout.dialog.login.ForgotPasswordDialog;
import com.norlatro.layout.dialog.login.ForgotPasswordStepThreeDialog;
import com.norlatro.layout.dialog.login.ForgotPasswordStepTwoDialog;
import com.norlatro.layout.dialog.login.HotUpdateDialog;
import com.norlatro.layout.dialog.login.LoggingInDialog;
import com.norlatro.layout.dialog.login.LoginDialog;
import com.norlatro.layout.dialog.login.LoginOtherDialog;
import com.norlatro.layout.dialog.login.PersonalInfoGuideDialog;
import com.norlatro.layout.dialog.login.PrivacyDialog;
import com.norlatro.layout.dialog.login.RegisterNormalDialog;
import com.norlatro.layout.dialog.login.RegisterTelDialog;
import com.norlatro.layout.dialog.login.UserAgreementDialog2;
import com.norlatro.layout.dialog.login.UserPrivacyDialog;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.DescriptionDialog;
import com.norlatro.layout.dialog.afterlogin.DownloadNoticeDialog;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.norlatro.layout.dialog.afterlogin.GiftDetailDialog;
import com.norlatro.layout.dialog.afterlogin.ExitGameDialog;
import com.norlatro.layout.dialog.afterlogin.MsgInputDialog;
import com.norlatro.layout.dialog.afterlogin.ServiceCenterDialog;
import com.norlatro.layout.dialog.afterlogin.PayOrderDialog;
import com.norlatro.layout.dialog.afterlogin.UnuseVoucherDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameBindDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.dialog.afterlogin.RegisterSuccessDialog;
import com.norlatro.layout.dialog.afterlogin.AddressDialog;
import com.norlatro.layout.dialog.afterlogin.TimeDialog;
import com.norlatro.layout.dialog.afterlogin.VoucherSelectDialog;
import com.norlatro.layout.dialog.afterlogin.image.CommitSucceedDialog;
import com.norlatro.layout.dialog.afterlogin.image.PhotoViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有dialog的统一管理类 管理所有dialog
 * 单例模式
 */
public class DialogManager {

    /**
     * The single shared manager; it is created on the first getInstance call and then lives as
     * long as the class does, together with every dialog reference held in the fields below.
     */
    private static DialogManager instance;

    /**
     * Lazily creates the singleton with a plain null check and no locking, so it relies on being
     * called from one thread; Android dialogs must be shown and dismissed on the UI thread anyway,
     * which is where this is expected to run.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a manager and every caller shares the
     * same dialog fields.
     */
    private DialogManager() {
    }

    /**
     * Calls the dismiss method of each listed kind in turn; each one tolerates a null field and
     * nulls it afterwards, so this can be called at any time, even when nothing is open. Kinds not
     * listed here keep their stored instance and stay on screen.
     */
    public void dismissAll(){
        dismissLoadingDialog();
        dismissLoginInfoDialog();
        dismissChoiceDialog();
        dismissHotUpdateDialog();
        dismissTextDialog();
        dismissOptionDialog();
        dismissTipDialog();
        dismissWarningDialog();
        dismissAccountDialog();
        dismissAlertDialog();
        dismissUserNameDialog();
        dismissInputTextDialog();
        dismissHintDialog();
        dismissPromptDialog();
        dismissAgreementDialog();
        dismissProgressDialog();
        dismissOptionsDialog();
        dismissActionResultDialog();
        dismissTitleDialog();
        dismissTextActionDialog();
        dismissAgreeDialog();
        dismissImageListDialog();
        dismissUserInfoDialog();
        dismissWaitDialog();
        dismissSelectDataDialog();
        dismissSelectAddressDialog();
        dismissMsgInputDialog();
        dismissNoticeListDialog();
        dismissVoucherSelectDialog();
        dismissBindDialog();
        dismissExitPayDialog();
        dismissExitPayFailDialog();
        dismissPaySuccessDialog();
        dismissRechargeResultDialog();
        dismissDeductRuleDialog();
        dismissDeductDialog();
        dismissCopySuccessDialog();
        dismissDeductRuleDialog();
        dismissPayOrderDialog();
        dismissPayActionDialog();
        dismissPhotoPickDialog();
        dismissLoginConfirmDialog();
        dismissActionDialog();
        dismissInfoDialog();
        dismissCancelDialog();
    }

    /**
     * Returns true as soon as one of the listed kinds reports showing and false only after every
     * listed check fails; each check asks the stored dialog itself, so a kind whose field is null
     * or whose dialog has closed counts as not showing.
     */
    public boolean isAnyDialogShowing(){
        if (isOptionsDialogShowing()) {
            return true;
        }
        if (isActionResultDialogShowing()) {
            return true;
        }
        if (isTextDialogShowing()) {
            return true;
        }
        if (isProgressDialogShowing()) {
            return true;
        }
        if (isOptionDialogShowing()) {
            return true;
        }
        if (isTipDialogShowing()) {
            return true;
        }
        if (isAccountDialogShowing()) {
            return true;
        }
        if (isAlertDialogShowing()) {
            return true;
        }

        if (isTitleDialogShowing()) {
            return true;
        }
        if (isUserInfoDialogShowing()) {
            return true;
        }
        if (isUserNameDialogShowing()) {
            return true;
        }
        if (isInputTextDialogShowing()) {
            return true;
        }
        if (isWarningDialogShowing()) {
            return true;
        }
        if(isAgreeDialogShowing()){
            return true;
        }
        if(isImageListDialogShowing()){
            return true;
        }
        if(isWaitDialogShowing()){
            return true;
        }
        if(isSelectDataDialogShowing()){
            return true;
        }

        if(isMsgInputDialogShowing()){
            return true;
        }
        if(isHintDialogShowing()){
            return true;
        }
        if(isPromptDialogShowing()){
            return true;
        }
        if(isAgreementDialogShowing()){
            return true;
        }
        if(isSelectAddressDialogShowing()){
            return true;
        }
        if(isTextActionDialogShowing()){
            return true;
        }
        if(isExitPayDialogShowing()){
            return true;
        }
        if(isExitPayFailDialogShowing()){
            return true;
        }
        if(isPaySuccessDialogShowing()){
            return true;
        }
        if(isRechargeResultDialogShowing()){
            return true;
        }
        if(isPayOrderDialogShowing()){
            return true;
        }
        if(isPayActionDialogShowing()){
            return true;
        }
        if(isVoucherSelectDialogShowing()){
            return true;
        }
        if(isBindDialogShowing()){
            return true;
        }
        if(isPhotoPickDialogShowing()){
            return true;
        }
        // The else-if chain behaves the same as the separate ifs above: the first showing dialog
        // returns true, otherwise control falls through to false.
        if(isDeductDialogShowing()){
            return true;
        }else if(isInfoDialogShowing()){
            return true;
        }else if(isCancelDialogShowing()){
            return true;
        }
        return false;
    }

    /**
     * Holds the dialog opened by showWaitDialog, an instance of the afterlogin LogoutDialog class;
     * null when none is stored.
     */
    private com.norlatro.layout.dialog.afterlogin.LogoutDialog waitDialog;
    /**
     * Replaces any stored wait dialog with a new one for the given context. The order is dismiss
     * old, create, attach listener, show, so a second call never leaves two instances on screen,
     * and the listener is in place before the user can close the dialog.
     */
    public void showWaitDialog(Context context){
        if(waitDialog != null){
            dismissWaitDialog();
        }
        waitDialog = new com.norlatro.layout.dialog.afterlogin.LogoutDialog(context);
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Android delivers the dismiss callback through a posted message, so it can arrive
                // after the field already holds a newer dialog; comparing with the field keeps a
                // late callback from the old instance from clearing the new one.
                if(dialog == waitDialog){
                    dismissWaitDialog();
                }
            }
        });
        waitDialog.show();
    }
    /**
     * Null-safe: false when nothing is stored, otherwise whatever the stored dialog reports.
     */
    public boolean isWaitDialogShowing(){
        if(waitDialog == null){
            return false;
        }
        return waitDialog.isShowing();
    }
    /**
     * Dismisses the stored instance if there is one and nulls the field in every case. When
     * reached from the dialog's own dismiss listener the dialog is already closed, and the call
     * serves only to clear the field.
     */
    public void dismissWaitDialog(){
        if(waitDialog != null){
            waitDialog.dismiss();
        }
        waitDialog = null;
    }




    /**
     * Holds the TimeDialog opened by showSelectDataDialog; the field name and the class name
     * differ, and the field is what the other methods key on.
     */
    private TimeDialog selectDataDialog;
    /**
     * Same replace-then-show sequence as showWaitDialog; title and callBack go straight to the
     * TimeDialog constructor, and the new instance is returned so the caller can adjust it after
     * it appears.
     */
    public TimeDialog showSelectDataDialog(Context context, String title, SelectDataCallBack callBack){
        if(selectDataDialog != null){
            dismissSelectDataDialog();
        }
        selectDataDialog = new TimeDialog(context,title,callBack);
        selectDataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == selectDataDialog){
                    dismissSelectDataDialog();
                }
            }
        });
        selectDataDialog.show();
        return selectDataDialog;
    }
    public boolean isSelectDataDialogShowing(){
        if(selectDataDialog == null){
            return false;
        }
        return selectDataDialog.isShowing();
    }
    public void dismissSelectDataDialog(){
        if(selectDataDialog != null){
            selectDataDialog.dismiss();
        }
        selectDataDialog = null;
    }


    /**
     * Holds the afterlogin NoticeListDialog; isNoticeListDialogShowing reads this field, and
     * isAnyDialogShowing does not call it.
     */
    private com.norlatro.layout.dialog.afterlogin.NoticeListDialog noticeListDialog;
    /**
     * Builds a fresh dialog from the given list on every call, dismissing any stored one first;
     * the list is handed to the constructor as is.
     */
    public com.norlatro.layout.dialog.afterlogin.NoticeListDialog showNoticeListDialog(Context context, ArrayList<NoticeInfo> infos){
        if(noticeListDialog != null){
            dismissNoticeListDialog();
        }
        noticeListDialog = new com.norlatro.layout.dialog.afterlogin.NoticeListDialog(context,infos);
        noticeListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == noticeListDialog){
                    dismissNoticeListDialog();
                }
            }
        });
        noticeListDialog.show();
        return noticeListDialog;
    }
    public void dismissNoticeListDialog(){
        if(noticeListDialog != null){
            noticeListDialog.dismiss();
        }
        noticeListDialog = null;
    }
    public boolean isNoticeListDialogShowing(){
        if(noticeListDialog == null){
            return false;
        }
        return noticeListDialog.isShowing();
    }




    /**
     * Holds the MsgInputDialog opened by showMsgInputDialog; replaced on every show call.
     */
    private MsgInputDialog msgInputDialog;
    /**
     * maxL and minL go to the dialog constructor unchanged, in that order after placeHolder;
     * results reach the caller through the MsgCallBack given here, not through this manager.
     */
    public MsgInputDialog showMsgInputDialog(Context context, String title, String placeHolder, int maxL,int minL, MsgInputDialog.MsgCallBack callBack){
        if(msgInputDialog != null){
            dismissMsgInputDialog();
        }
        msgInputDialog = new MsgInputDialog(context,title,placeHolder,maxL,minL,callBack);
        msgInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == msgInputDialog){
                    dismissMsgInputDialog();
                }
            }
        });
        msgInputDialog.show();
        return msgInputDialog;
    }
    public boolean isMsgInputDialogShowing(){
        if(msgInputDialog == null){
            return false;
        }
        return msgInputDialog.isShowing();
    }
    public void dismissMsgInputDialog(){
        if(msgInputDialog != null){
            msgInputDialog.dismiss();
        }
        msgInputDialog = null;
    }




    /**
     * Holds the AddressDialog opened by showSelectAddressDialog.
     */
    private AddressDialog selectAddressDialog;
    /**
     * cnf and callBack are passed straight to the AddressDialog constructor; any stored address
     * dialog is dismissed first, so at most one is kept.
     */
    public AddressDialog showSelectAddressDialog(Context context, String cnf, SelectAddressCallBack callBack){
        if(selectAddressDialog != null){
            dismissSelectAddressDialog();
        }
        selectAddressDialog = new AddressDialog(context,cnf,callBack);
        selectAddressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == selectAddressDialog){
                    dismissSelectAddressDialog();
                }
            }
        });
        selectAddressDialog.show();
        return selectAddressDialog;
    }
    public boolean isSelectAddressDialogShowing(){
        if(selectAddressDialog == null){
            return false;
        }
        return selectAddressDialog.isShowing();
    }
    public void dismissSelectAddressDialog(){
        if(selectAddressDialog != null){
            selectAddressDialog.dismiss();
        }
        selectAddressDialog = null;
    }


    /**
     * Holds an ExitGameDialog under the name loginInfoDialog; dismissAll closes it, while
     * isAnyDialogShowing does not check it.
     */
    private ExitGameDialog loginInfoDialog;
    /**
     * Takes only a context; the dialog is built with no other input and returned after show.
     */
    public ExitGameDialog showLoginInfoDialog(Context context){
        if(loginInfoDialog != null){
            dismissLoginInfoDialog();
        }
        loginInfoDialog = new ExitGameDialog(context);
        loginInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == loginInfoDialog){
                    dismissLoginInfoDialog();
                }
            }
        });
        loginInfoDialog.show();
        return loginInfoDialog;
    }
    public boolean isLoginInfoDialogShowing(){
        if(loginInfoDialog == null){
            return false;
        }
        return loginInfoDialog.isShowing();
    }
    public void dismissLoginInfoDialog(){
        if(loginInfoDialog != null){
            loginInfoDialog.dismiss();
        }
        loginInfoDialog = null;
    }




    /**
     * Holds a LoginDialog under the name textDialog; getTextDialog exposes it only while it is
     * visible.
     */
    private LoginDialog textDialog;

    /**
     * Returns the stored dialog only when isTextDialogShowing is true; a stored but closed
     * instance, or none at all, yields null, so callers must null-check the result.
     */
    public LoginDialog getTextDialog() {
        if(isTextDialogShowing()){
            return textDialog;
        }
        return null;
    }

    /**
     * msg and title are passed to the LoginDialog constructor in that order; the stored instance
     * is replaced, not updated.
     */
    public LoginDialog showTextDialog(Context context,String msg,String title){
        if(textDialog != null){
            dismissTextDialog();
        }
        textDialog = new LoginDialog(context,msg,title);
        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == textDialog){
                    dismissTextDialog();
                }
            }
        });
        textDialog.show();
        return textDialog;
    }
    public boolean isTextDialogShowing(){
        if(textDialog == null){
            return false;
        }
        return textDialog.isShowing();
    }
    public void dismissTextDialog(){
        if(textDialog != null){
            textDialog.dismiss();
        }
        textDialog = null;
    }

    /**
     * Holds a LoginOtherDialog under the name progressDialog; it is unrelated to the LoadingDialog
     * field further down.
     */
    private LoginOtherDialog progressDialog;
    /**
     * Replace-then-show with no arguments besides the context; the returned dialog is the one now
     * stored.
     */
    public LoginOtherDialog showProgressDialog(Context context){
        if(progressDialog != null){
            dismissProgressDialog();
        }
        progressDialog = new LoginOtherDialog(context);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == progressDialog){
                    dismissProgressDialog();
                }
            }
        });
        progressDialog.show();
        return progressDialog;
    }
    public boolean isProgressDialogShowing(){
        if(progressDialog == null){
            return false;
        }
        return progressDialog.isShowing();
    }
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Holds the RegisterNormalDialog opened by showTipDialog.
     */
    private RegisterNormalDialog tipDialog;
    public RegisterNormalDialog showTipDialog(Context context){
        if(tipDialog != null){
            dismissTipDialog();
        }
        tipDialog = new RegisterNormalDialog(context);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == tipDialog){
                    dismissTipDialog();
                }
            }
        });
        tipDialog.show();
        return tipDialog;
    }
    public boolean isTipDialogShowing(){
        if(tipDialog == null){
            return false;
        }
        return tipDialog.isShowing();
    }
    public void dismissTipDialog(){
        if(tipDialog != null){
            tipDialog.dismiss();
        }
        tipDialog = null;
    }


    /**
     * Holds the RegisterTelDialog opened by showWarningDialog.
     */
    private RegisterTelDialog warningDialog;
    public RegisterTelDialog showWarningDialog(Context context){
        if(warningDialog != null){
            dismissWarningDialog();
        }
        warningDialog = new RegisterTelDialog(context);
        warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == warningDialog){
                    dismissWarningDialog();
                }
            }
        });
        warningDialog.show();
        return warningDialog;
    }
    public boolean isWarningDialogShowing(){
        if(warningDialog == null){
            return false;
        }
        return warningDialog.isShowing();
    }
    public void dismissWarningDialog(){
        if(warningDialog != null){
            warningDialog.dismiss();
        }
        warningDialog = null;
    }



    /**
     * Holds the RegisterSuccessDialog opened by showTitleDialog.
     */
    private RegisterSuccessDialog titleDialog;
    /**
     * msg comes before title in both this signature and the constructor call, matching the order
     * used by showTextDialog and showInputTextDialog.
     */
    public RegisterSuccessDialog showTitleDialog(Context context, String msg, String title){
        if(titleDialog != null){
            dismissTitleDialog();
        }
        titleDialog = new RegisterSuccessDialog(context,msg,title);
        titleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == titleDialog){
                    dismissTitleDialog();
                }
            }
        });
        titleDialog.show();
        return titleDialog;
    }
    public boolean isTitleDialogShowing(){
        if(titleDialog == null){
            return false;
        }
        return titleDialog.isShowing();
    }
    public void dismissTitleDialog(){
        if(titleDialog != null){
            titleDialog.dismiss();
        }
        titleDialog = null;
    }




    /**
     * Holds the LoggingInDialog opened by showOptionDialog; unlike most kinds, this instance is
     * reused across show calls while the field is set.
     */
    private LoggingInDialog optionDialog;
    /**
     * Creates the dialog only when none is stored; if one is stored, the msg and listener given
     * here are ignored and the existing dialog is shown again with its original text and listener.
     */
    public void showOptionDialog(Context context, String msg, View.OnClickListener listener){
        if(optionDialog == null){
            optionDialog = new LoggingInDialog(context,msg,listener);
        }
        // The listener is set again on every call, replacing the previous one, and it calls
        // dismissOptionDialog for any dismiss callback without comparing the dialog to the field.
        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissOptionDialog();
            }
        });
        optionDialog.show();
    }
    public boolean isOptionDialogShowing(){
        if(optionDialog == null){
            return false;
        }
        return optionDialog.isShowing();
    }
    /**
     * Dismisses only a dialog that is currently showing, then nulls the field, so the next
     * showOptionDialog builds a new instance with fresh arguments.
     */
    public void dismissOptionDialog(){
        if(optionDialog != null){
            if(optionDialog.isShowing()){
                optionDialog.dismiss();
            }
        }
        optionDialog = null;
    }


    /**
     * Holds a ForgotPasswordDialog under the name alertDialog.
     */
    private ForgotPasswordDialog alertDialog;
    public ForgotPasswordDialog showAlertDialog(Context context){
        if(alertDialog != null){
            dismissAlertDialog();
        }
        alertDialog = new ForgotPasswordDialog(context);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == alertDialog){
                    dismissAlertDialog();
                }
            }
        });
        alertDialog.show();
        return alertDialog;
    }
    public boolean isAlertDialogShowing(){
        if(alertDialog == null){
            return false;
        }
        return alertDialog.isShowing();
    }
    public void dismissAlertDialog(){
        if(alertDialog != null){
            alertDialog.dismiss();
        }
        alertDialog = null;
    }



    /**
     * Holds a BindPhoneDialog under the name userInfoDialog; both showUserInfoDialog overloads
     * write this one field, so opening one form replaces the other.
     */
    private BindPhoneDialog userInfoDialog;
    /**
     * Form without a callback; info and isCanReturn go to the BindPhoneDialog constructor
     * unchanged.
     */
    public BindPhoneDialog showUserInfoDialog(Context context, UserInfo info,boolean isCanReturn){
        if(userInfoDialog != null){
            dismissUserInfoDialog();
        }
        userInfoDialog = new BindPhoneDialog(context,info,isCanReturn);
        userInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == userInfoDialog){
                    dismissUserInfoDialog();
                }
            }
        });
        userInfoDialog.show();
        return userInfoDialog;
    }


    /**
     * Same flow as the overload above, but the ActionCallBack is handed to the dialog constructor
     * so the dialog can report back to the caller.
     */
    public BindPhoneDialog showUserInfoDialog(Context context, UserInfo info, boolean isCanReturn,ActionCallBack callback){
        if(userInfoDialog != null){
            dismissUserInfoDialog();
        }
        userInfoDialog = new BindPhoneDialog(context,info,isCanReturn,callback);
        userInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == userInfoDialog){
                    dismissUserInfoDialog();
                }
            }
        });
        userInfoDialog.show();
        return userInfoDialog;
    }
    public boolean isUserInfoDialogShowing(){
        if(userInfoDialog == null){
            return false;
        }
        return userInfoDialog.isShowing();
    }
    public void dismissUserInfoDialog(){
        if(userInfoDialog != null){
            userInfoDialog.dismiss();
        }
        userInfoDialog = null;
    }


    /**
     * Holds a ForgotPasswordStepTwoDialog under the name userNameDialog.
     */
    private ForgotPasswordStepTwoDialog userNameDialog;
    /**
     * userNames and mobile are passed to the constructor unchanged; a new dialog is built on every
     * call.
     */
    public ForgotPasswordStepTwoDialog showUserNameDialog(Context context, ArrayList<UserName> userNames, String mobile){
        if(userNameDialog != null){
            dismissUserNameDialog();
        }
        userNameDialog = new ForgotPasswordStepTwoDialog(context,userNames,mobile);
        userNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == userNameDialog){
                    dismissUserNameDialog();
                }
            }
        });
        userNameDialog.show();
        return userNameDialog;
    }
    public boolean isUserNameDialogShowing(){
        if(userNameDialog == null){
            return false;
        }
        return userNameDialog.isShowing();
    }
    public void dismissUserNameDialog(){
        if(userNameDialog != null){
            userNameDialog.dismiss();
        }
        userNameDialog = null;
    }

    /**
     * Holds a ForgotPasswordStepThreeDialog under the name inputTextDialog.
     */
    private ForgotPasswordStepThreeDialog inputTextDialog;
    public ForgotPasswordStepThreeDialog showInputTextDialog(Context context, String msg, String title){
        if(inputTextDialog != null){
            dismissInputTextDialog();
        }
        inputTextDialog = new ForgotPasswordStepThreeDialog(context,msg,title);
        inputTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == inputTextDialog){
                    dismissInputTextDialog();
                }
            }
        });
        inputTextDialog.show();
        return inputTextDialog;
    }
    public boolean isInputTextDialogShowing(){
        if(inputTextDialog == null){
            return false;
        }
        return inputTextDialog.isShowing();
    }
    public void dismissInputTextDialog(){
        if(inputTextDialog != null){
            inputTextDialog.dismiss();
        }
        inputTextDialog = null;
    }



    /**
     * One LoadingDialog shared by the three loading show methods; each reuses whatever instance is
     * stored, so settings such as cancelable or message made by one call remain until
     * dismissLoadingDialog clears the field.
     */
    private LoadingDialog loadingDialog;
    /**
     * Reuses the stored loading dialog or creates one, re-attaches a listener that clears the
     * field on dismiss, and shows it only under the activity check below. The instance is stored
     * and returned even when it is not shown, for example when context is not an Activity.
     */
    public LoadingDialog showLoadingDialog(Context context, CharSequence msg){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLoadingDialog();
            }
        });
        // only shown for a live activity
        if (context instanceof Activity) {
              // Skipping show when the activity is finishing avoids attaching a window to an
              // activity that is going away, and skipping it when already showing makes repeated
              // calls idempotent; in both skipped cases the message is not updated either.
              if((!((Activity) context).isFinishing()) && (!loadingDialog.isShowing())){
                loadingDialog.show();
                // The message is set after show, and a null or empty msg leaves the text the
                // dialog already had. Example: a call with "Loading" followed by one with "" keeps
                // showing "Loading".
                if(!TextUtils.isEmpty(msg)){
                    loadingDialog.setMessage(msg);
                }

            }
        }
        return loadingDialog;
    }
    public boolean isLoadingDialogShowing(){
        if(loadingDialog == null){
            return false;
        }
        return loadingDialog.isShowing();
    }


    /**
     * Unlike showLoadingDialog, this shows without checking the context type or activity state,
     * and it shows again even if the dialog is already visible.
     */
    public LoadingDialog showLoadingDialogNotCancelable(Context context, CharSequence msg){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLoadingDialog();
            }
        });
        // Set on the shared instance, so if another loading show method reuses this instance
        // before it is dismissed, the dialog stays non-cancelable.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if(!TextUtils.isEmpty(msg)){
            loadingDialog.setMessage(msg);
        }
        return loadingDialog;
    }

    /**
     * Changes the text only while the loading dialog is visible; with no dialog, or a stored but
     * hidden one, the call does nothing.
     */
    public void setLoadingMessage(CharSequence msg){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.setMessage(msg);
        }
    }

    /**
     * Integer variant that takes a resource id instead of text; 0 is treated as no message,
     * leaving the current one in place. The message is applied before show, and no activity check
     * is made.
     */
    public LoadingDialog showLoadingDialog(Context context, int msg){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(context);
        }
        if(msg != 0){
            loadingDialog.setMessageRes(msg);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissLoadingDialog();
            }
        });
        loadingDialog.show();
        return loadingDialog;
    }
    /**
     * The finally block nulls the field even if isShowing or dismiss throws, so a failed dismiss
     * never leaves a stale instance that later show calls would reuse; the exception itself still
     * propagates.
     */
    public void dismissLoadingDialog(){
        try {
            if(loadingDialog != null){
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }finally {
            loadingDialog = null;
        }
    }

    /**
     * Holds the RealNameDialog opened by showOptionsDialog; reused while the field is set.
     */
    private RealNameDialog optionsDialog;
    /**
     * Returns the dialog typed as Dialog. When an instance is already stored, isBind, status, msg
     * and callback from this call are ignored and the old dialog is shown again.
     */
    public Dialog showOptionsDialog(Context context, boolean isBind,int status, String msg, ActionCallBack callback){
        if(optionsDialog == null){
            optionsDialog = new RealNameDialog(context,isBind, status,msg,callback);
        }
        optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissOptionsDialog();
            }
        });
        optionsDialog.show();
        return optionsDialog;
    }
    public boolean isOptionsDialogShowing(){
        if(optionsDialog == null){
            return false;
        }
        return optionsDialog.isShowing();
    }
    /**
     * Dismisses only if showing, then nulls the field so the next show call creates a dialog with
     * the new arguments.
     */
    public void dismissOptionsDialog(){
        if(optionsDialog != null && optionsDialog.isShowing()){
            optionsDialog.dismiss();
        }
        optionsDialog = null;
    }
    /**
     * Holds the RealNameBindDialog opened by showActionResultDialog; reused while the field is
     * set, like optionsDialog.
     */
    private RealNameBindDialog actionResultDialog;
    /**
     * status, msg and callback are only used when no dialog is stored; otherwise the existing one
     * is shown again unchanged.
     */
    public Dialog showActionResultDialog(Context context,int status, String msg, ActionCallBack callback){
        if(actionResultDialog == null){
            actionResultDialog = new RealNameBindDialog(context,status,msg,callback);
        }
        actionResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissActionResultDialog();
            }
        });
        actionResultDialog.show();
        return actionResultDialog;
    }
    public boolean isActionResultDialogShowing(){
        if(actionResultDialog == null){
            return false;
        }
        return actionResultDialog.isShowing();
    }
    public void dismissActionResultDialog(){
        if(actionResultDialog != null && actionResultDialog.isShowing()){
            actionResultDialog.dismiss();
        }
        actionResultDialog = null;
    }
    /**
     * Holds the CaptchaDialog opened by showAccountDialog.
     */
    private CaptchaDialog accountDialog;
    public CaptchaDialog showAccountDialog(Context context, ActionCallBack callBack, boolean isFromThird){
        if(accountDialog != null){
            dismissAccountDialog();
        }
        accountDialog = new CaptchaDialog(context,callBack,isFromThird);
        // show runs before the dismiss listener is attached; Android reads the listener when the
        // dialog is dismissed, so the field is still cleared as long as the dialog is not
        // dismissed within this call.
        accountDialog.show();
        accountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == accountDialog){
                    dismissAccountDialog();
                }
            }
        });
        return accountDialog;
    }
    public boolean isAccountDialogShowing(){
        if(accountDialog == null){
            return false;
        }
        return accountDialog.isShowing();
    }


    public void dismissAccountDialog(){
        if(accountDialog != null){
            accountDialog.dismiss();
        }
        accountDialog = null;
    }
    /**
     * Holds the VoucherSelectDialog opened by showVoucherSelectDialog.
     */
    private VoucherSelectDialog voucherSelectDialog;
    /**
     * infos, price and callBack go to the dialog unchanged; the selection is reported through
     * callBack, and the manager only tracks whether the dialog is open.
     */
    public VoucherSelectDialog showVoucherSelectDialog(Context context, ArrayList<PayVoucher> infos, double price, SelectVoucherCallBack callBack){
        if(voucherSelectDialog != null){
            dismissVoucherSelectDialog();
        }
        voucherSelectDialog = new VoucherSelectDialog(context,infos,price,callBack);
        voucherSelectDialog.show();
        voucherSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == voucherSelectDialog){
                    dismissVoucherSelectDialog();
                }
            }
        });
        return voucherSelectDialog;
    }
    public boolean isVoucherSelectDialogShowing(){
        if(voucherSelectDialog == null){
            return false;
        }
        return voucherSelectDialog.isShowing();
    }
    /**
     * Any Exception thrown by dismiss is caught and discarded, and the finally block nulls the
     * field either way, so callers never see a dismiss failure here.
     */
    public void dismissVoucherSelectDialog(){
        try{
            if(voucherSelectDialog != null){
                voucherSelectDialog.dismiss();
            }
        }catch (Exception e){

        }finally {
            voucherSelectDialog = null;
        }
    }
    /**
     * Holds a ConfirmDialog built with fixed texts: the title reads "recharge result" and the
     * message says the transaction is being confirmed and asks the user to end this payment.
     */
    private ConfirmDialog rechargeResultDialog;
    /**
     * callBack must be non-null, since the click listener built here calls it directly.
     */
    public ConfirmDialog showRechargeResultDialog(Context context, ActionCallBack callBack){
        if(rechargeResultDialog != null){
            dismissRechargeResultDialog();
        }
        // The fourth and sixth arguments are null; the only listener supplied is the last one,
        // paired with the text 确定 ("OK").
        rechargeResultDialog = new ConfirmDialog(context, "充值结果","交易确认中，请结束本次支付", null, "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports result code 1 with an empty message to the caller before closing; the
                // callback runs first, so it sees the dialog still stored and showing.
                callBack.onActionResult(1,"");
                dismissRechargeResultDialog();
            }
        });

        // The dialog is shown only for an Activity that is not finishing and only when it is not
        // already visible; otherwise it is created, stored and returned without appearing.
        if (context instanceof Activity) {
                if((!((Activity) context).isFinishing()) && (!rechargeResultDialog.isShowing())){
                rechargeResultDialog.show();
            }
        }
        // Attached after the show step; the identity check keeps a late callback from an earlier
        // recharge dialog from clearing this one.
        rechargeResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == rechargeResultDialog){
                    dismissRechargeResultDialog();
                }
            }
        });
        return rechargeResultDialog;
    }
    public boolean isRechargeResultDialogShowing(){
        if(rechargeResultDialog == null){
            return false;
        }
        return rechargeResultDialog.isShowing();
    }
    /**
     * Swallows any Exception from dismiss and always nulls the field in finally, the same pattern
     * as dismissVoucherSelectDialog.
     */
    public void dismissRechargeResultDialog(){
        try{
            if(rechargeResultDialog != null){
                rechargeResultDialog.dismiss();
            }
        }catch (Exception e){

        }finally {
            rechargeResultDialog = null;
        }
    }
    /**
     * Holds an UnuseVoucherDialog under the name bindDialog.
     */
    private UnuseVoucherDialog bindDialog;
    public UnuseVoucherDialog showBindDialog(Context context){
        if(bindDialog != null){
            dismissBindDialog();
        }
        bindDialog = new UnuseVoucherDialog(context);
        bindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == bindDialog){
                    dismissBindDialog();
                }
            }
        });
        bindDialog.show();
        return bindDialog;
    }
    public boolean isBindDialogShowing(){
        if(bindDialog == null){
            return false;
        }
        return bindDialog.isShowing();
    }
    public void dismissBindDialog(){
        if(bindDialog != null){
            bindDialog.dismiss();
        }
        bindDialog = null;
    }

    /**
     * Holds the MessageDialog that shows the coin deduction rules.
     */
    private MessageDialog deductRuleDialog;
    public void showDeductRuleDialog(Context context){
        if (deductRuleDialog != null){
            dismissDeductRuleDialog();
        }
        // The fixed text says that in mixed payment the platform coin balance is deducted first
        // and then the exclusive coin balance. The click listener closes the dialog through the
        // manager, so the field is cleared as well.
        deductRuleDialog = new MessageDialog(context, "扣币规则", "混合支付时扣币规则\n先扣减平台币余额，再扣减专属币余额", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDeductRuleDialog();
            }
        });
        // Cancelable, so the back key or an outside tap can also close it; the dismiss listener
        // attached below clears the field in that case too.
        deductRuleDialog.setCancelable(true);
        deductRuleDialog.show();
        deductRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == deductRuleDialog){
                    dismissDeductRuleDialog();
                }
            }
        });
    }

    public boolean isDeductRuleDialogShowing(){
        if(deductRuleDialog == null){
            return false;
        }
        return deductRuleDialog.isShowing();
    }

    public void dismissDeductRuleDialog(){
        if(deductRuleDialog != null){
            deductRuleDialog.dismiss();
        }
        deductRuleDialog = null;
    }

    /**
     * Holds the DescriptionDialog opened by showDeductDialog; its only listener argument dismisses
     * it through the manager.
     */
    private DescriptionDialog deductDialog;
    public void showDeductDialog(Context context){
        if (deductDialog != null){
            dismissDeductDialog();
        }
        deductDialog = new DescriptionDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDeductDialog();
            }
        });
        deductDialog.setCancelable(true);
        deductDialog.show();
        deductDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == deductDialog){
                    dismissDeductDialog();
                }
            }
        });
    }

    public boolean isDeductDialogShowing(){
        if(deductDialog == null){
            return false;
        }
        return deductDialog.isShowing();
    }

    public void dismissDeductDialog(){
        if (deductDialog != null){
            deductDialog.dismiss();
        }
        deductDialog = null;
    }

    /**
     * Holds the MessageDialog titled "copied successfully"; both copy-success show methods write
     * this field.
     */
    private MessageDialog copySuccessDialog;
    /**
     * The click listener only dismisses the dialog; msg is shown as the body text.
     */
    public void showCopySuccessDialog(Context context, String msg){
        if (copySuccessDialog != null){
            dismissCopySuccessDialog();
        }
        copySuccessDialog = new MessageDialog(context, "复制成功", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCopySuccessDialog();
            }
        });
        copySuccessDialog.setCancelable(true);
        copySuccessDialog.show();
        copySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == copySuccessDialog){
                    dismissCopySuccessDialog();
                }
            }
        });
    }

    public void showCopySuccessDialogWithListener(Context context, String msg, View.OnClickListener listener){
        if (copySuccessDialog != null){
            dismissCopySuccessDialog();
        }
        // The caller's listener replaces the managed one, so a click closes the dialog only if
        // that listener does so itself; cancel and the dismiss listener still clear the field.
        copySuccessDialog = new MessageDialog(context, "复制成功", msg, listener);
        copySuccessDialog.setCancelable(true);
        copySuccessDialog.show();
        copySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == copySuccessDialog){
                    dismissCopySuccessDialog();
                }
            }
        });
    }


    public boolean isCopySuccessDialogShowing(){
        if(copySuccessDialog == null){
            return false;
        }
        return copySuccessDialog.isShowing();
    }

    public void dismissCopySuccessDialog(){
        if(copySuccessDialog != null){
            copySuccessDialog.dismiss();
        }
        copySuccessDialog = null;
    }

    /**
     * Holds the confirm dialog asking whether to end an unfinished payment.
     */
    private ConfirmDialog exitPayDialog;
    public ConfirmDialog showExitPayDialog(Context context, View.OnClickListener listener){
        if (exitPayDialog != null){
            dismissExitPayDialog();
        }
        // The texts "confirm exit" and "continue payment" are followed by the caller's listener
        // and then a listener that only dismisses, so the caller decides what exiting means while
        // the other choice just closes this dialog.
        exitPayDialog = new ConfirmDialog(context, "退出支付", "交易未完成，是否结束支付",  "确定退出", "继续支付", listener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissExitPayDialog();
            }
        });
        exitPayDialog.show();
        exitPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == exitPayDialog){
                    dismissExitPayDialog();
                }
            }
        });
        return exitPayDialog;
    }

    public boolean isExitPayDialogShowing(){
        if(exitPayDialog == null){
            return false;
        }
        return exitPayDialog.isShowing();
    }

    public void dismissExitPayDialog(){
        if(exitPayDialog != null){
            exitPayDialog.dismiss();
        }
        exitPayDialog = null;
    }

    /**
     * Holds the ConfirmDialog that states the transaction is not complete.
     */
    private ConfirmDialog exitPayFailDialog;
    public ConfirmDialog showExitPayFailDialog(Context context, View.OnClickListener listener){
        if (exitPayFailDialog != null){
            dismissExitPayFailDialog();
        }
        // Same argument layout as the recharge dialog: nulls in the fourth and sixth places and
        // the caller's listener paired with 确定 ("OK"). Closing on click is left to that listener.
        exitPayFailDialog = new ConfirmDialog(context, "退出支付", "交易未完成",  null, "确定", null, listener);
        exitPayFailDialog.show();
        // Set after show takes effect at once, so the back key and outside taps cannot close this
        // dialog; only code, such as the caller's listener or dismissExitPayFailDialog, can.
        exitPayFailDialog.setCancelable(false);
        exitPayFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == exitPayFailDialog){
                    dismissExitPayFailDialog();
                }
            }
        });
        return exitPayFailDialog;
    }

    public boolean isExitPayFailDialogShowing(){
        if(exitPayFailDialog == null){
            return false;
        }
        return exitPayFailDialog.isShowing();
    }

    public void dismissExitPayFailDialog(){
        if(exitPayFailDialog != null){
            exitPayFailDialog.dismiss();
        }
        exitPayFailDialog = null;
    }

    /**
     * Holds the non-cancelable payment success notice; it is built the same way as
     * exitPayFailDialog but with "notice" as the title and "payment successful" as the message.
     */
    private ConfirmDialog paySuccessDialog;
    public ConfirmDialog showPaySuccessDialog(Context context, View.OnClickListener listener){
        if (paySuccessDialog != null){
            dismissPaySuccessDialog();
        }
        paySuccessDialog = new ConfirmDialog(context, "提示", "支付成功",  null, "确定", null, listener);
        paySuccessDialog.show();
        paySuccessDialog.setCancelable(false);
        paySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == paySuccessDialog){
                    dismissPaySuccessDialog();
                }
            }
        });
        return paySuccessDialog;
    }

    public boolean isPaySuccessDialogShowing(){
        if(paySuccessDialog == null){
            return false;
        }
        return paySuccessDialog.isShowing();
    }

    public void dismissPaySuccessDialog(){
        if(paySuccessDialog != null){
            paySuccessDialog.dismiss();
        }
        paySuccessDialog = null;
    }

    /**
     * Holds the PayOrderDialog; reused while the field is set, so info and callBack are only read
     * when it is first created.
     */
    private PayOrderDialog payOrderDialog;
    /**
     * Re-attaches a listener that clears the field on any dismiss and shows the stored or new
     * dialog; later calls with different order info still display the first order until
     * dismissPayOrderDialog runs.
     */
    public PayOrderDialog showPayOrderDialog(Context context, PayOrderInfo info, ActionCallBack callBack){
        if(payOrderDialog == null){
            payOrderDialog = new PayOrderDialog(context,info,callBack);
        }
        payOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayOrderDialog();
            }
        });
        payOrderDialog.show();
        return payOrderDialog;
    }

    public boolean isPayOrderDialogShowing(){
        if(payOrderDialog == null){
            return false;
        }
        return payOrderDialog.isShowing();
    }
    /**
     * Dismisses only a showing dialog, then nulls the field so the next call builds a dialog with
     * the new order info.
     */
    public void dismissPayOrderDialog(){
        if(payOrderDialog != null && payOrderDialog.isShowing()){
            payOrderDialog.dismiss();
        }
        payOrderDialog = null;
    }
    /**
     * Updates the stored dialog's message whether or not it is visible; a null msg or no stored
     * dialog makes this do nothing.
     */
    public void setPayOrderMessage(CharSequence msg){
        if(payOrderDialog != null && msg != null){
            payOrderDialog.setMessage(msg);
        }
    }

    /**
     * Holds the LoadingDialog from the afterlogin package, a different class from the
     * loadingDialog field's type; reused while the field is set.
     */
    private com.norlatro.layout.dialog.afterlogin.LoadingDialog payActionDialog;
    /**
     * callBack is used only when a new dialog is created; a stored instance keeps the callback it
     * was built with.
     */
    public com.norlatro.layout.dialog.afterlogin.LoadingDialog showPayActionDialog(Context context, ActionCallBack callBack){
        if(payActionDialog == null){
            payActionDialog = new com.norlatro.layout.dialog.afterlogin.LoadingDialog(context,callBack);
        }
        payActionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissPayActionDialog();
            }
        });
        payActionDialog.show();
        return payActionDialog;
    }

    public boolean isPayActionDialogShowing(){
        if(payActionDialog == null){
            return false;
        }
        return payActionDialog.isShowing();
    }
    public void dismissPayActionDialog(){
        if(payActionDialog != null && payActionDialog.isShowing()){
            payActionDialog.dismiss();
        }
        payActionDialog = null;
    }
    /**
     * Holds the HotUpdateDialog built from the update response.
     */
    private HotUpdateDialog hotUpdateDialog;
    /**
     * response and both listeners go to the constructor; the dialog is made non-cancelable before
     * show, so it can only be closed through code.
     */
    public void showHotUpdateDialog(Context context, HotUpdataResponse response, View.OnClickListener listener, View.OnClickListener listener2){
        if(hotUpdateDialog != null){
            dismissHotUpdateDialog();
        }
        hotUpdateDialog = new HotUpdateDialog(context,response,listener,listener2);
        hotUpdateDialog.setCancelable(false);
        hotUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == hotUpdateDialog){
                    dismissHotUpdateDialog();
                }
            }
        });
        hotUpdateDialog.show();
    }
    /**
     * Forwards to the dialog's own loading state only while it is visible; with no dialog, or a
     * closed one, the call returns without effect.
     */
    public void showHotUpdateLoading(){
        if(!isHotUpdateDialogShowing()){
            return;
        }
        hotUpdateDialog.showLoading();
    }
    public boolean isHotUpdateDialogShowing(){
        if(hotUpdateDialog == null){
            return false;
        }
        return hotUpdateDialog.isShowing();
    }
    /**
     * Unlike the voucher and recharge variants, a caught exception is printed, not silently
     * dropped; the field is nulled after the try in either case.
     */
    public void dismissHotUpdateDialog(){
        try{
            if(hotUpdateDialog != null){
                hotUpdateDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        hotUpdateDialog = null;
    }
    /**
     * Holds the CommitSucceedDialog opened by showAgreeDialog.
     */
    private CommitSucceedDialog agreeDialog;
    /**
     * No dismiss listener is attached, so when the user closes this dialog the field keeps the
     * instance until dismissAgreeDialog or the next show call; isAgreeDialogShowing still answers
     * false because it asks the dialog.
     */
    public void showAgreeDialog(Context context,ActionCallBack actionCallBack){
        if(agreeDialog != null){
            dismissAgreeDialog();
        }
        agreeDialog = new CommitSucceedDialog(context,actionCallBack);
        agreeDialog.show();
    }
    public boolean isAgreeDialogShowing(){
        if(agreeDialog == null){
            return false;
        }
        return agreeDialog.isShowing();
    }
    public void dismissAgreeDialog(){
        if(agreeDialog != null){
            agreeDialog.dismiss();
        }
        agreeDialog = null;
    }
    /**
     * Holds the text GiftCodeDialog opened by showTextActionDialog; like agreeDialog, it is stored
     * without a dismiss listener.
     */
    private com.norlatro.layout.dialog.afterlogin.text.GiftCodeDialog textActionDialog;
    /**
     * title, hint and actionCallBack go to the constructor unchanged; any stored instance is
     * dismissed first.
     */
    public void showTextActionDialog(Context context, String title, String hint, ActionCallBack actionCallBack){
        if(textActionDialog != null){
            dismissTextActionDialog();
        }
        textActionDialog = new com.norlatro.layout.dialog.afterlogin.text.GiftCodeDialog(context,title,hint,actionCallBack);
        textActionDialog.show();
    }
    public boolean isTextActionDialogShowing(){
        if(textActionDialog == null){
            return false;
        }
        return textActionDialog.isShowing();
    }
    public void dismissTextActionDialog(){
        if(textActionDialog != null){
            textActionDialog.dismiss();
        }
        textActionDialog = null;
    }
    /**
     * Holds the PhotoViewDialog; both showImageListDialog overloads share it.
     */
    private com.norlatro.layout.dialog.afterlogin.image.PhotoViewDialog imageListDialog;
    /**
     * URL form: index comes before the list, while the bitmap overload takes the list first. The
     * argument order is what picks the overload, so swapping it breaks compilation, not behaviour.
     */
    public void showImageListDialog(Context context, int index, List<String> url){
        if(imageListDialog != null){
            dismissImageListDialog();
        }
        imageListDialog = new PhotoViewDialog(context,index,url);
        imageListDialog.show();
    }
    /**
     * Bitmap form of the image viewer; it replaces any stored viewer, whichever overload opened
     * it.
     */
    public void showImageListDialog(Context context, List<Bitmap> bitmaps, int index){
        if(imageListDialog != null){
            dismissImageListDialog();
        }
        imageListDialog = new PhotoViewDialog(context,bitmaps,index);
        imageListDialog.show();
    }
    public boolean isImageListDialogShowing(){
        if(imageListDialog == null){
            return false;
        }
        return imageListDialog.isShowing();
    }
    public void dismissImageListDialog(){
        if(imageListDialog != null){
            imageListDialog.dismiss();
        }
        imageListDialog = null;
    }
    /**
     * Holds the GetPhotoDialog; the chosen photo is reported through the SelectPhoto callback
     * handed to the dialog.
     */
    private GetPhotoDialog photoPickDialog;
    public void showPhotoPickDialog(Context context, GetPhotoDialog.SelectPhoto selectPhoto){
        if(photoPickDialog != null){
            dismissPhotoPickDialog();
        }
        photoPickDialog = new GetPhotoDialog(context,selectPhoto);
        photoPickDialog.show();
    }
    public void dismissPhotoPickDialog(){
        if(photoPickDialog != null){
            photoPickDialog.dismiss();
        }
        photoPickDialog = null;
    }
    public boolean isPhotoPickDialogShowing(){
        if(photoPickDialog == null){
            return false;
        }
        return photoPickDialog.isShowing();
    }


    /**
     * Holds the SelectBottomSheetDialog; this field is cleared only by dismissBottomSheetDialog,
     * which neither dismissAll nor isAnyDialogShowing calls.
     */
    private SelectBottomSheetDialog bottomSheetDialog;
    /**
     * Three-argument form; isSave and selectPhoto are passed to the constructor unchanged.
     */
    public void showBottomSheetDialog(Context context ,boolean isSave , SelectBottomSheetDialog.SelectPhoto selectPhoto){
        if(bottomSheetDialog != null){
            dismissBottomSheetDialog();
        }
        bottomSheetDialog = new SelectBottomSheetDialog(context,isSave,selectPhoto);
        bottomSheetDialog.show();
    }

    /**
     * Same as the form above, with ifPhoto forwarded as a fourth constructor argument.
     */
    public void showBottomSheetDialog(Context context ,boolean isSave , SelectBottomSheetDialog.SelectPhoto selectPhoto , boolean ifPhoto){
        if(bottomSheetDialog != null){
            dismissBottomSheetDialog();
        }
        bottomSheetDialog = new SelectBottomSheetDialog(context,isSave,selectPhoto,ifPhoto);
        bottomSheetDialog.show();
    }
    public boolean isBottomSheetDialogShowing(){
        if(bottomSheetDialog == null){
            return false;
        }
        return bottomSheetDialog.isShowing();
    }
    public void dismissBottomSheetDialog(){
        if(bottomSheetDialog != null){
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = null;
    }
    /**
     * Holds a UserAgreementDialog2 under the name hintDialog; msg is its only content argument.
     */
    private UserAgreementDialog2 hintDialog;
    public void showHintDialog(Context context, String msg){
        if(hintDialog != null){
            dismissHintDialog();
        }
        hintDialog = new UserAgreementDialog2(context,msg);
        hintDialog.show();
    }
    public boolean isHintDialogShowing(){
        if(hintDialog == null){
            return false;
        }
        return hintDialog.isShowing();
    }
    public void dismissHintDialog(){
        if(hintDialog != null){
            hintDialog.dismiss();
        }
        hintDialog = null;
    }

    /**
     * Holds a UserPrivacyDialog under the name promptDialog; it is replaced on each show and has
     * no dismiss listener.
     */
    private UserPrivacyDialog promptDialog;
    public void showPromptDialog(Context context, String msg){
        if(promptDialog != null){
            dismissPromptDialog();
        }
        promptDialog = new UserPrivacyDialog(context,msg);
        promptDialog.show();
    }
    public boolean isPromptDialogShowing(){
        if(promptDialog == null){
            return false;
        }
        return promptDialog.isShowing();
    }
    public void dismissPromptDialog(){
        if(promptDialog != null){
            promptDialog.dismiss();
        }
        promptDialog = null;
    }
    /**
     * Holds the PrivacyDialog built from the user and agreement info.
     */
    private PrivacyDialog agreementDialog;
    /**
     * userInfo, info and callBack go to the constructor unchanged; any result reaches the caller
     * through callBack.
     */
    public void showAgreementDialog(Context context, UserInfo userInfo, AgreementInfo info, ActionCallBack callBack){
        if(agreementDialog != null){
            dismissAgreementDialog();
        }
        agreementDialog = new PrivacyDialog(context,userInfo, info,callBack);
        agreementDialog.show();
    }
    public boolean isAgreementDialogShowing(){
        if(agreementDialog == null){
            return false;
        }
        return agreementDialog.isShowing();
    }
    public void dismissAgreementDialog(){
        if (agreementDialog != null){
            agreementDialog.dismiss();
        }
        agreementDialog = null;
    }
    /**
     * Holds the PermissionDialog opened by showChoiceDialog.
     */
    private PermissionDialog choiceDialog;
    public void showChoiceDialog(Context context,String code,boolean isBind,View.OnClickListener listener,View.OnClickListener listener2){
        if(choiceDialog != null){
            dismissChoiceDialog();
        }
        choiceDialog = new PermissionDialog(context,code,isBind,listener,listener2);
        // Made non-cancelable before show, so the dialog closes only through code such as the two
        // listeners or dismissChoiceDialog.
        choiceDialog.setCancelable(false);
        choiceDialog.show();
        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == choiceDialog){
                    dismissChoiceDialog();
                }
            }
        });
    }
    public boolean isChoiceDialogShowing(){
        if(choiceDialog == null){
            return false;
        }
        return choiceDialog.isShowing();
    }
    public void dismissChoiceDialog(){
        if(choiceDialog != null){
            choiceDialog.dismiss();
        }
        choiceDialog = null;
    }
    /**
     * Holds the ConfirmDialog asking whether to log in to an account whose deregistration is
     * pending.
     */
    private ConfirmDialog loginConfirmDialog;
    public ConfirmDialog showLoginConfirmDialog(Context context, View.OnClickListener listener, View.OnClickListener cancelListener) {
        if (loginConfirmDialog != null) {
            dismissLoginConfirmDialog();
        }
        // The message warns that confirming login withdraws the deregistration request; "log in"
        // and "continue deregistration" are followed by listener and then cancelListener, so both
        // choices are handled by the caller.
        loginConfirmDialog = new ConfirmDialog(context, "提示",
                "当前账号正在注销处理中，确认登录将撤回你的注销申请。", "登录", "继续注销", listener,cancelListener);
        loginConfirmDialog.show();
        loginConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == loginConfirmDialog){
                    dismissLoginConfirmDialog();
                }
            }
        });
        return loginConfirmDialog;
    }

    public boolean isLoginConfirmDialogShowing() {
        if (loginConfirmDialog == null) {
            return false;
        }
        return loginConfirmDialog.isShowing();
    }

    public void dismissLoginConfirmDialog() {
        if (loginConfirmDialog != null) {
            loginConfirmDialog.dismiss();
        }
        loginConfirmDialog = null;
    }

    /**
     * Holds the PersonalInfoGuideDialog opened by showActionDialog; stored without a dismiss
     * listener.
     */
    private PersonalInfoGuideDialog actionDialog;
    public void showActionDialog(Context context,ActionCallBack actionCallBack){
        if(actionDialog != null){
            dismissActionDialog();
        }
        actionDialog = new PersonalInfoGuideDialog(context,actionCallBack);
        actionDialog.show();
    }
    public boolean isActionDialogShowing(){
        if(actionDialog == null){
            return false;
        }
        return actionDialog.isShowing();
    }
    public void dismissActionDialog(){
        if(actionDialog != null){
            actionDialog.dismiss();
        }
        actionDialog = null;
    }
    /**
     * Holds a DownloadNoticeDialog under the name infoDialog; msg and title go to the constructor
     * in that order.
     */
    private DownloadNoticeDialog infoDialog;
    public void showInfoDialog(Context context,String msg,String title){
        if(infoDialog != null){
            dismissInfoDialog();
        }
        infoDialog = new DownloadNoticeDialog(context,msg,title);
        infoDialog.show();
    }
    public boolean isInfoDialogShowing(){
        if(infoDialog == null){
            return false;
        }
        return infoDialog.isShowing();
    }
    public void dismissInfoDialog(){
        if(infoDialog != null){
            infoDialog.dismiss();
        }
        infoDialog = null;
    }

    /**
     * Holds a GiftDetailDialog under the name cancelDialog.
     */
    private GiftDetailDialog cancelDialog;
    public void showCancelDialog(Context context, String title, String msg){
        if(cancelDialog != null){
            dismissCancelDialog();
        }
        // The click listener closes the dialog through the manager; with no dismiss listener
        // attached, other ways of closing it leave the field set until the next show or
        // dismissCancelDialog.
        cancelDialog = new GiftDetailDialog(context,title,msg,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCancelDialog();
            }
        });
        cancelDialog.show();
    }
    public boolean isCancelDialogShowing(){
        if(cancelDialog == null){
            return false;
        }
        return cancelDialog.isShowing();
    }
    public void dismissCancelDialog(){
        if(cancelDialog != null){
            cancelDialog.dismiss();
        }
        cancelDialog = null;
    }

    /**
     * Holds the ServiceCenterDialog opened by showDoubleChoiceDialog; neither dismissAll nor
     * isAnyDialogShowing touches it.
     */
    private ServiceCenterDialog doubleChoiceDialog;
    /**
     * The argument order is msg, cancelText, okText, title, and it is passed to the constructor
     * unchanged; the returned dialog lets the caller wire up the choices.
     */
    public ServiceCenterDialog showDoubleChoiceDialog(Context context, String msg, String cancelText, String okText, String title){
        if(doubleChoiceDialog != null){
            dismissDoubleChoiceDialog();
        }
        doubleChoiceDialog = new ServiceCenterDialog(context,msg, cancelText, okText,title);
        // Shown before the dismiss listener is attached, as with the account and voucher dialogs;
        // the identity check guards against late callbacks from a replaced instance.
        doubleChoiceDialog.show();
        doubleChoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialog == doubleChoiceDialog){
                    dismissDoubleChoiceDialog();
                }
            }
        });
        return doubleChoiceDialog;
    }
    public boolean isDoubleChoiceDialogShowing(){
        if(doubleChoiceDialog == null){
            return false;
        }
        return doubleChoiceDialog.isShowing();
    }
    public void dismissDoubleChoiceDialog(){
        if(doubleChoiceDialog != null){
            doubleChoiceDialog.dismiss();
        }
        doubleChoiceDialog = null;
    }
}
