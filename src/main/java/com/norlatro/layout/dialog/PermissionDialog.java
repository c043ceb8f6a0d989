/*
 * Shows a permission-request dialog whose title and message are chosen from the requested
 * permission string. The left button runs the caller's left listener directly. The right button
 * closes the choice dialog through DialogManager, runs a UsesPermission request for that single
 * permission, and sends the outcome to the left or right listener. The fields set in the
 * constructor feed both the text selection and the request callbacks.
 */
package com.norlatro.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.permission_new.UsesPermission;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;

import java.util.ArrayList;

/**
 * 权限申请弹窗
 */
public class PermissionDialog extends BaseDialog {
    /**
     * Assigned in initView and read in initListener, so initView must run first.
     */
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Compared with Manifest permission constants and two plain action-name strings; any other
     * value falls through to the generic text.
     */
    private String permission;
    /**
     * When true, onTips returns null instead of the superclass text, but only while
     * SdkConfig.FLAG_B_DISABLED is false.
     */
    private boolean hideTips;
    /**
     * Both listeners are also called with a null View after the permission request, so they must
     * not depend on their argument.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public PermissionDialog(Context context, String permission,
                            boolean hideTips, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.permission = permission;
        this.hideTips = hideTips;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    public View getContentView() {
        // The layout is looked up by name at runtime through ReflectResource rather than through a
        // generated R id.
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
    }

    @Override
    public void initViews() {
        // Order matters: initListener dereferences the buttons that initView looks up from
        // mContentView.
        initView();
        initListener();
    }

    private void initView() {
        //标题左边返回图标
        ImageView backView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_nomal_iv_back");
        //标题
        TextView titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_nomal_tv_title");
        //消息内容
        TextView messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_nomal_tv_message");
        //取消按钮，左边
        leftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_nomal_tv_left");
        //确定按钮，右边
        rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_nomal_tv_right");
        //隐藏标题左边的图标
        backView.setVisibility(View.GONE);
        // Left unassigned here; every branch below sets it before the setText call.
        String message;
        // Default title; the two write-settings branches set only the message, so they keep this
        // title.
        String title = "允许开启你的“修改系统设置”授权";

        //手机状态
        boolean isPhoneState = Manifest.permission.READ_PHONE_STATE.equals(permission);
        // Branches are tested in order and the first match wins; for example, CAMERA sets the
        // camera title and photo-upload message.
        if (isPhoneState) {
            title = "允许访问你的“手机状态”";
            message = "建议开启读取手机状态权限，便于我们标识你的设备。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            //存储
            title = "允许开启你的“写入存储”授权";
            message = "我们将使用存储权限，用以提供写入、读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";

        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            //存储
            title = "允许开启你的“读取存储”授权";
            message = "我们将使用存储权限，用以提供读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            //相机
            title = "允许开启你的“相机”授权";
            message = "你还没有开启相机权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            //录音
            title = "允许开启你的“录像”授权";
            message = "你还没有开启录像权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            //电话
            title = "允许开启你的“电话拨打”授权";
            message = "你还没有电话权限，开启后即可直接拨号客服电话。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            //悬浮窗
            message = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
            // The SYSTEM_ALERT_WINDOW constant and the "ACTION_MANAGE_OVERLAY_PERMISSION" string
            // produce identical text.
            title = "允许开启你的“悬浮窗”授权";
        } else if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(permission)) {
            //悬浮窗
            message = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
            title = "允许开启你的“悬浮窗”授权";
        } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(permission)) {
            //写入设置
            message = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            //写入设置
            message = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            //定位
            title = "允许开启你的“位置”授权";
            message = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            //定位
            title = "开启你的“位置”授权";
            message = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        } else {
            // Fallback for any unmatched string, including null, since each check calls equals on
            // the literal or constant.
            title = "开启你的授权";
            message = "你还没有开启权限。你也可以在“设置”中更改权限配置";
        }
        titleView.setText(title);
        messageView.setText(message);
    }

    private void initListener() {
        leftButton.setOnClickListener(leftListener);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request always covers exactly the one permission this dialog was built for.
                String permissions[] = new String[]{permission};
                // The choice dialog is dismissed before the request starts, so the system prompt
                // is not stacked on it.
                DialogManager.getInstance().dismissChoiceDialog();
                // Requires mContext to be an Activity; any other Context fails the cast when the
                // button is clicked.
                new UsesPermission((Activity) mContext, mContext.getApplicationContext(), permissions) {
                    @Override protected void onComplete(ArrayList<String> grantedPermission,
                                                        ArrayList<String> deniedPermission, ArrayList<String> neverAskAgainPermission,
                                                        ArrayList<String> permissionRationale, ArrayList<String> permissionDismiss) {
                        // The superclass handling runs before the outcome is routed.
                        super.onComplete(grantedPermission, deniedPermission, neverAskAgainPermission,
                                permissionRationale, permissionDismiss);
                        // A non-empty rationale list goes to the left listener. A null or empty
                        // list counts as granted and goes to the right listener, even when the
                        // permission landed in another list, such as denied.
                        if (permissionRationale != null && permissionRationale.size() != 0) {
                            //拒绝了
                            PermissionDialog.this.leftListener.onClick(null);
                        } else {
                            //通过
                            PermissionDialog.this.rightListener.onClick(null);
                        }
                    }

                    @Override protected String onTips(int tipsType, ArrayList<String> dialog_list, boolean is_show_dialog) {
                        // When the flag is set, the superclass always decides the tip. Otherwise a
                        // tip is shown only if hideTips is false, is_show_dialog is true and
                        // tipsType is above zero.
                        if(!SdkConfig.FLAG_B_DISABLED) {
                            if(PermissionDialog.this.hideTips){
                                return null;
                            }
                            if(is_show_dialog && tipsType>0){
                                return super.onTips(tipsType,dialog_list,is_show_dialog);
                            }else{
                                return null;
                            }
                        }
                        return super.onTips(tipsType,dialog_list,is_show_dialog);
                    }
                }.run();
            }
        });
    }
}
