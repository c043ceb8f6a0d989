/*
 * Shows a customer-service notice whose title, image and message come from the bean held by
 * ServiceCenterNavigator. The close icon dismisses it through DialogManager. The connect button
 * needs a non-empty link; it sends a sales event through SalesEventReporter, opens the link with
 * an ACTION_VIEW intent and dismisses. When the report's callback runs, it records the user in
 * KeyValueStore2 and rewrites three display fields on the bean before storing it back in the
 * navigator.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.report.SalesEventReporter;
import com.norlatro.layout.util.KeyValueStore2;

/**
 * 客服中心提示
 */
public class ServiceCenterDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private ImageView closeView;
    private ImageView imageView;
    private TextView messageView;
    private TextView connectButton;
    private ServiceCenterBean serviceCenter;
    /**
     * These four values are used only as arguments to the sales report; userName is also the
     * preferred KeyValueStore2 key.
     */
    private String serverId;
    private String roleId;
    private String gameId;
    private String userName;

    public ServiceCenterDialog(Context context, String gameId, String userName, String serverId, String roleId) {
        super(context);
        // Not cancelable, so the close icon and the connect button are the only ways out.
        setCancelable(false);

        this.serverId = serverId;
        this.roleId = roleId;
        this.gameId = gameId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == closeView.getId()) {
            DialogManager.getInstance().dismissDoubleChoiceDialog();
        } else if (buttonId == connectButton.getId()) {
            // A missing bean or empty link ends with a toast and a dismiss; no report is sent and
            // nothing is opened.
            if (serviceCenter == null || TextUtils.isEmpty(serviceCenter.getKefuMarketLink())) {
                ToastUtils.show("(MixSDK)客服链接为空");
                DialogManager.getInstance().dismissDoubleChoiceDialog();
                return;
            }
            //上报数据
            new SalesEventReporter(mContext).reportSalesEvent(gameId, userName, serverId, roleId, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object obj) {
                    // The callback ignores resultCode, so the user is marked and the bean
                    // rewritten whether or not the report succeeded; without a userName the
                    // session user's name is the key, and with neither nothing is stored.
                    if (!TextUtils.isEmpty(userName)) {
                        KeyValueStore2.getInstance().put(userName, Boolean.TRUE);
                    } else {
                        if (UserSession.getUserInfo() != null) {
                            KeyValueStore2.getInstance().put(UserSession.getUserInfo().getUserName(), Boolean.TRUE);
                        }
                    }
                    // The bean is changed in place and then set back on the navigator.
                    serviceCenter.setKefuMarketRoleGradeLimit(0);
                    serviceCenter.setKefuMarketRegJumpShow(2);
                    serviceCenter.setKefuMarketRechargeShow(2);
                    ServiceCenterNavigator.getInstance().setServiceCenterBean(serviceCenter);
                }
            });
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri url = Uri.parse(serviceCenter.getKefuMarketLink());
            intent.setData(url);
            mContext.startActivity(intent);
            DialogManager.getInstance().dismissDoubleChoiceDialog();
        }
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_connect_service");
    }

    @Override
    public void initViews() {
        initView();
        initListener();
        // The bean is read only after the views exist; if it is null the layout keeps its default
        // texts.
        serviceCenter = ServiceCenterNavigator.getInstance().getServiceCenterBean();
        if (serviceCenter != null) {
            titleView.setText(serviceCenter.getKefuMarketTitle());
            // The image is only loaded when the bean carries a non-empty image URL.
            if (!TextUtils.isEmpty(serviceCenter.getKefuMarketImg())) {
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(serviceCenter.getKefuMarketImg(), imageView, true);
            }
            messageView.setText(serviceCenter.getKefuMarketMsg());
        }
    }

    private void initView() {
        titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_title_tv");
        closeView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_clsoe_iv");
        imageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_iv");
        messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_detail_content_tv");
        connectButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_connect_service_btn");
    }

    private void initListener() {
        closeView.setOnClickListener(this);
        connectButton.setOnClickListener(this);
    }

}
