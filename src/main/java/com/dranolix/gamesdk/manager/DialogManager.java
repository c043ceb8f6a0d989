/*
 * Singleton that keeps at most one open dialog of each of four kinds: update, user agreement, auth
 * privacy and upload loading. Each show method first dismisses and drops any dialog of the same
 * kind, then creates and shows a new one with the given Context. Each dismiss method closes the
 * held dialog, if any, and clears its reference so the next show starts fresh.
 */
package com.dranolix.gamesdk.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.dranolix.gamesdk.view.dialog.UpdataDialog;
import com.dranolix.gamesdk.view.dialog.UploadLoadingDialog;
import com.dranolix.gamesdk.view.dialog.UserAgreementDialog;

public class DialogManager {

    /**
     * Creates the instance on the first call; later calls return the same one, so all callers see
     * the same held dialogs.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void showUpdateDialog(Context context, UpdataResponse responseData) {
        if (updataDialog != null) {
            dismissUpdateDialog();
        }
        updataDialog = new UpdataDialog(context, responseData);
        updataDialog.show();
        updataDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field only when the closing dialog is still the held one, so an older
                // update dialog that closes late does not drop its replacement.
                if (dialog == updataDialog) {
                    dismissUpdateDialog();
                }
            }
        });
    }

    public void showUserAgreement(Context context, String url) {
        if (userAgreementDialog != null) {
            dismissUserAgreement();
        }
        userAgreementDialog = new UserAgreementDialog(context,url);
        userAgreementDialog.show();
    }

    public void showAuthPrivacy(Context context, OUniActionCallBack callBack) {
        if (authPrivacyDialog != null) {
            dismissAuthPrivacy();
        }
        authPrivacyDialog = new AuthPrivaceDialog(context, callBack);
        authPrivacyDialog.show();
    }

    public void showUploadLoading(Context context) {
        if (uploadLoadingDialog != null) {
            dismissUploadLoading();
        }
        uploadLoadingDialog = new UploadLoadingDialog(context);
        uploadLoadingDialog.show();
    }

    public void dismissUpdateDialog() {
        if (updataDialog != null) {
            updataDialog.dismiss();
        }
        // The field is cleared even when nothing was held, so calling this twice does no harm.
        updataDialog = null;
    }

    public void dismissUploadLoading() {
        if (uploadLoadingDialog != null) {
            uploadLoadingDialog.dismiss();
        }
        // Clearing the reference lets the next showUploadLoading create a new dialog instead of
        // reusing a dismissed one.
        uploadLoadingDialog = null;
    }

    public void dismissAuthPrivacy() {
        if (authPrivacyDialog != null) {
            authPrivacyDialog.dismiss();
        }
        authPrivacyDialog = null;
    }

    public void dismissUserAgreement() {
        if (userAgreementDialog != null) {
            userAgreementDialog.dismiss();
        }
        userAgreementDialog = null;
    }

    private DialogManager() {
    }

    private static DialogManager instance;
    private static UpdataDialog updataDialog = null;
    private static UploadLoadingDialog uploadLoadingDialog = null;
    private AuthPrivaceDialog authPrivacyDialog = null;
    /**
     * Like the auth privacy field, this holds at most one dialog, which the matching show method
     * replaces.
     */
    private UserAgreementDialog userAgreementDialog = null;

}
