/*
 * Lists the user names linked to a recovery code, lets the user select exactly one, and passes it
 * with the code to the next step through DialogManager.showInputTextDialog. The selection lives on
 * the UserName objects as a "1"/"0" string. The same list is shared with UserNameAdapter, so
 * onItemClick rewrites the flags and refreshes the adapter, and next scans the flags for the
 * selected name. The back button and cancelling both end by showing the alert dialog.
 */
package com.norlatro.layout.dialog.login;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.UserNameAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.dialogmanager.DialogManager;

import java.util.ArrayList;

/**
 * 忘记密码第二步弹窗
 */
public class ForgotPasswordStepTwoDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * This is the same list given to the adapter, so flag changes made here are what the rows
     * display after a refresh.
     */
    private ArrayList<UserName> userNames;
    private String code;
    private ImageView ivBack;
    private ListView usernameList;
    private TextView tvConfirm;
    private UserNameAdapter adapter;

    public ForgotPasswordStepTwoDialog(Context context,ArrayList<UserName> userNames,String code) {
        super(context);
        setCancelable(true);
        this.userNames = userNames;
        this.code = code;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_two");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_two_iv_back");
        usernameList = (ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_two_username_lv");
        tvConfirm = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_forgot_two_tv_confirm");

        adapter = new UserNameAdapter(mContext, userNames);
        usernameList.setAdapter(adapter);
    }

    private void initListener() {
        // On cancel, the dialog is closed through dismissInputTextDialog, while the back button in
        // onClick uses dismissUserNameDialog; both then show the alert dialog.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().dismissInputTextDialog();
                DialogManager.getInstance().showAlertDialog(mContext);
            }
        });
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        usernameList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == ivBack.getId()) {
            DialogManager.getInstance().dismissUserNameDialog();
            DialogManager.getInstance().showAlertDialog(mContext);
        } else if(viewId == tvConfirm.getId()) {
            next();
        }
    }

    private void next() {
        // The first entry flagged "1" wins, and the name stays null if none is flagged, which
        // leads to the toast. Every flag must be non-null, because equals is called on it.
        String username = null;
        for(UserName userName : userNames) {
            if(userName.getIsSelect().equals("1")) {
                username = userName.getUsername();
                break;
            }
        }
        if(TextUtils.isEmpty(username)) {
            ToastUtils.show("(MixSDK)请选择一个用户名");
            return;
        }
        DialogManager.getInstance().dismissUserNameDialog();
        DialogManager.getInstance().showInputTextDialog(mContext, username, code);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with three names and a tap at position 1, the flags become "0", "1", "0",
        // so at most one name is ever selected.
        for(int i = 0; i < userNames.size(); i++) {
            if(i == position) {
                userNames.get(i).setIsSelect("1");
            } else {
                userNames.get(i).setIsSelect("0");
            }
        }
        // Without this refresh the rows would keep showing the old selection even though the flags
        // have changed.
        adapter.notifyDataSetChanged();
    }
}
