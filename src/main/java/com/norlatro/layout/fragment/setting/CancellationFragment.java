/*
 * Shows a screen for withdrawing a pending account deregistration request. onCreateView picks a
 * landscape or portrait layout from SdkConfig.SCREEN_ORIENTATION and then wires the back and
 * confirm buttons. The confirm button opens a ConfirmDialog. Its confirm action calls
 * revokeCancellation, which shows a loading dialog while DeregisterRevokeController runs. On the
 * callback the screen either returns to the previous page with a success toast, or shows the
 * server's message or a generic failure toast.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.DeregisterRevokeController;

@Deprecated
public class CancellationFragment extends BaseSimpleFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_ing_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_ing");
        }

        // Both calls run only after mContentView is assigned, because initView looks up its
        // widgets inside that view.
        this.initBaseView();
        this.initView();

        return mContentView;
    }


    private void initView() {
        this.setTitleText("注销账号");
        // 确认按钮
        TextView confirmButton = (TextView) ReflectResource.getInstance(this.getContext()).getWidgetView(mContentView, "mixsdk_cancellation_confirm");

        // Back navigation casts the host activity, so this fragment expects to be hosted by
        // Float$TransPluginActivity.
        this.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一级页面
                ((Float$TransPluginActivity) CancellationFragment.this.getActivity()).goChildFragmentBack();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array lets the two listeners refer to the dialog that is still
                // being built; a plain local variable would not yet be assigned when the listeners
                // capture it.
                final ConfirmDialog[] dialog = {null};
                dialog[0] = new ConfirmDialog(CancellationFragment.this.getContext(), "提示", "确定撤回注销申请吗", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel action only closes the dialog and sends no request.
                        dialog[0].dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the revoke request starts, so the confirm
                        // dialog and the loading dialog are never shown together.
                        dialog[0].dismiss();

                        CancellationFragment.this.revokeCancellation();
                    }
                });

                dialog[0].show();
            }
        });
    }

    // 撤销注销申请
    private void revokeCancellation() {
        DialogManager.getInstance().showLoadingDialog(this.getContext(), "正在撤销...");
        DeregisterRevokeController deregisterRevokeController = new DeregisterRevokeController(this.getContext());
        deregisterRevokeController.revokeDeregistration(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // The loading dialog is closed before branching, so it goes away on success and on
                // failure alike.
                DialogManager.getInstance().dismissLoadingDialog();

                // Only result code 1 counts as success; every other code takes the failure path.
                if (resultCode == 1) {
                    // 返回上一级页面
                    ((Float$TransPluginActivity) CancellationFragment.this.getActivity()).goChildFragmentBack();

                    ToastUtils.show("(MixSDK)注销申请已撤销");
                } else {
                    // A String payload is shown as-is as the failure message; any other payload,
                    // including null, falls back to the generic retry message.
                    if (data != null && data instanceof String) {
                        ToastUtils.show(String.valueOf(data));
                    } else {
                        ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
                    }
                }
            }
        });
    }
}
