/*
 * Drives the login flow from an Activity. login gathers the device id and signature, shows a
 * progress dialog and starts a DeepLoginControl; the ActionCallBack built in the constructor
 * handles the reply. On success it stores a UserInfoBean, shows the float view and any pending
 * notice, optionally rechecks the token, and calls loginSuccess. On failure it clears the user,
 * closes the float view, logs out, calls loginFaild and shows an alert. Both paths then dismiss
 * the progress dialog.
 */
package com.lanritra.basicprj.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.LoginResponse;
import com.lanritra.basicprj.dialog.DialogManager;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.LoginCallBack;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.LogUtil;
import com.lanritra.basicprj.utils.Utils;
import com.raldanor.phone.DeviceUtil;

public class SimpleLoginCtol {
    /**
     * Holds the latest login request so the next login call can cancel it.
     */
    private DeepLoginControl loginControl;
    private ActionCallBack actionCallback;
    private Activity activity;
    private LoginCallBack loginCallback;
    public SimpleLoginCtol(final Activity activity, LoginCallBack callback) {
        this.activity = activity;
        loginCallback = callback;
        actionCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    // DeepLoginControl sends a LoginResponse with action code 1, so this cast
                    // matches its success path.
                    LoginResponse resultVo = (LoginResponse) data;
                    UserInfoBean bean = new UserInfoBean();
                    bean.setToken(resultVo.getToken());
                    bean.setUsername(resultVo.getUsername());
                    if(resultVo.getH5SpeedConfig()!=null){
                        bean.setH5SpeedConfig(resultVo.getH5SpeedConfig());
                    }
                    UserHelper.setUserInfo(bean);
                    // 展示悬浮球
                    MainSDK.showFloatView(SimpleLoginCtol.this.activity);
                    //显示广告弹窗
                    NoticeBean noticeBean = UserHelper.getNoticeBean();
                    // The notice cached by GetAdDataControl is shown only when showWhere is 1 and
                    // the activity is not destroyed, since a dialog needs a live window.
                    if(noticeBean != null && noticeBean.getShowWhere()==1){
                        if(SimpleLoginCtol.this.activity!=null && !SimpleLoginCtol.this.activity.isDestroyed()){
                            DialogManager.getInstance().showNotice(SimpleLoginCtol.this.activity,noticeBean,null);
                        }
                    }
                    // 校验登录状态
                    if(SwitchConfig2.cacheEnabled){
                        // This second check of the new token runs only when the cache switch is
                        // on. On failure it just logs and shows a toast, and it does not hold back
                        // loginSuccess below.
                        CheckLoginControl checkLoginControl = new CheckLoginControl(activity);
                        checkLoginControl.requestCheckLogin(CsdkContants.PID, resultVo.getToken(), new ActionCallBack() {
                            @Override
                            public void onActionResult(int actionCode, Object data) {
                                if(actionCode == 1){
                                }else{
                                    LogUtil.e("登录验证失败！-->"+(String)data);
                                    Toast.makeText(activity,"登录验证失败！",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    SimpleLoginCtol.this.loginCallback.loginSuccess(bean);
                } else {
                    // Clearing the stored user and logging out leaves no session behind after a
                    // failed login. The data here is the message string sent by DeepLoginControl.
                    UserHelper.setUserInfo(null);
                    MainSDK.closeFloatView(SimpleLoginCtol.this.activity);
                    MainSDK.logout(SimpleLoginCtol.this.activity);
                    SimpleLoginCtol.this.loginCallback.loginFaild(0, (String) data);
                    showAlert(SimpleLoginCtol.this.activity, (String) data);
                }
                //结束进度条
                DialogManager.getInstance().dismissProgress();
            }
        };
    }
    public void login(String openid,String token,String logintime){
        // An unfinished earlier login request is cancelled before a new one starts.
        if (loginControl != null) {
            loginControl.cancelRequest();
        }
        //显示等待进度条
        if(activity!=null && !activity.isDestroyed()){
            DialogManager.getInstance().showProgress(activity, "登录中...");
        }else {
            LogUtil.e("login activity is destroyed !");
        }
        loginControl = new DeepLoginControl(activity);
        // The device id and the signature for this app's package are read on the calling thread
        // and sent with the login.
        String mIMEI = DeviceUtil.getDevID(activity);
        String signData = Utils.getAppSignatureMD5(activity, activity.getPackageName());
        loginControl.requestDeepLogin(openid,token,logintime,mIMEI ,signData, actionCallback);
    }
    public void showAlert(Context context, String str) {
        // A null or empty message shows no dialog, so a failure without text is reported only
        // through loginFaild.
        if (!TextUtils.isEmpty(str)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage(str);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
