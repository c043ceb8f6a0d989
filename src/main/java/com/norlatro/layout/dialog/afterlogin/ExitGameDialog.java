/*
 * Asks the player to confirm leaving the game and, while open, tries to show an advert image.
 * initViews binds the exit, continue and advert views to this class's onClick, then asks
 * AdvertController for an advert. Depending on the result it shows the image, a default drawable,
 * or a fallback message text. Choosing exit clears the session user, role and float data, stops
 * collection, unregisters the timer receiver, closes activities and dialogs, and calls the
 * registered exit callback last. Choosing continue only dismisses the login-info dialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.dialogmanager.ActivityStack;
import com.norlatro.layout.dialogmanager.CallbackHolder;
import com.norlatro.layout.dialogmanager.ConfigManager;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.AdvertController;
import com.norlatro.layout.stats.AdClickStat;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

/**
 * 显示退出游戏
 * <p/>
 */
public class ExitGameDialog extends BaseDialog implements View.OnClickListener {
    private TextView exitView;
    private TextView continueView;

    private GifView adGifView;
    private TextView msgInfoView;
    /**
     * Kept so that a pending advert request can be cancelled before a new one is started.
     */
    AdvertController advertLoader;

    private ImageLoader mImageLoader;
    /**
     * Set by the advert callback and read by onClick; it stays null until a load succeeds with
     * resultCode 1.
     */
    private AdvertInfo advertInfo;

    public ExitGameDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_exit_game");
    }

    @Override
    public void initViews() {
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        msgInfoView  = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_msg_info");
        exitView     = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_exit");
        continueView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_continue");
        adGifView    = (GifView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_iv_gif_logout_ad");

        exitView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        adGifView.setOnClickListener(this);

        // advertLoader is null on a fresh dialog, so this cancel only takes effect if initViews
        // runs again on the same instance.
        if(advertLoader != null){
            advertLoader.cancelPendingTask();
        }
        advertLoader = new AdvertController(mContext);
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // Both views are hidden first, and then one path makes one of them visible again.
                // If resultCode is 1 and the image is not empty, the gif view is shown. If the
                // result code is anything else, or the image is empty, the message text is shown
                // instead.
                msgInfoView.setVisibility(View.INVISIBLE);
                adGifView.setVisibility(View.INVISIBLE);
                if (resultCode == 1) {
                    advertInfo = (AdvertInfo)data;
                    if (advertInfo != null && !TextUtils.isEmpty(advertInfo.getCarouselImage())) {
                        adGifView.setVisibility(View.VISIBLE);
                        if(advertInfo.getCarouselImage()!=null&&advertInfo.getCarouselImage().startsWith("http")&&advertInfo.getCarouselImage().length()>20){
                            mImageLoader.loadImage(new ImageRequestListener() {
                                @Override
                                public boolean onResourceReady(String path, Bitmap bitmap) {
                                    // After a successful download, the gif plays from the local
                                    // path, with the default drawable as its fallback.
                                    adGifView.setGifImageByPath(path, 1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    return true;
                                }
                                @Override
                                public boolean onLoadFailed(Drawable errorDrawable) {
                                    // On failure, if the click link passes the same "http" and
                                    // over-20-characters test, the default drawable stays visible
                                    // so the advert can still be clicked. Otherwise the advert is
                                    // hidden and the message text is shown.
                                    if(advertInfo.getCarouselLink()!=null&&advertInfo.getCarouselLink().startsWith("http")&&advertInfo.getCarouselLink().length()>20){
                                        adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    }else{
                                        adGifView.setVisibility(View.INVISIBLE);
                                        msgInfoView.setVisibility(View.VISIBLE);
                                    }
                                    return true;
                                }
                            }, advertInfo.getCarouselImage(),
                                    adGifView, true,ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
                        }else{
                            adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                        }
                    }else{
                        msgInfoView.setVisibility(View.VISIBLE);
                    }
                }else{
                    msgInfoView.setVisibility(View.VISIBLE);
                }
            }
        },6);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The branches compare view ids, so the exit, continue and advert views must have distinct
        // ids for the right branch to run.
        if (exitView.getId()==id) {
            // The teardown clears the collection user id and stops timed collection, then clears
            // the session role and float data. It cancels the config tasks, resets the float
            // permission flag, and unregisters the timer receiver only when the SDK context
            // exists.
            CollectManager.getInstance().setUserUniqueID(null);
            CollectManager.getInstance().onTimeCollectStop(mContext);

            DialogManager.getInstance().dismissLoginInfoDialog();
            UserSession.setRoleInfo(null);
            UserSession.setFloatInfo(null);
            ConfigManager.getInstance().cancelAll();
            MixSDK.setIsRequestFloatPermission(false);
            if(MixSDK.getContext()!=null){
                SystemTimerReceiver.unregisterReceiver(MixSDK.getContext().getApplicationContext());
            }
            UserSession.setUserInfo(null);
            UserSession.setCachedUserInfo(null);
            FloatWindowManager.getInstance().removeAllViews();
            ActivityStack.getInstance().closeAllActivity();
            FloatWindowManager.getInstance().setStatus(-1);
            DialogManager.getInstance().dismissAll();
            // The exit callback runs only after all teardown is done; getExitCallBack must return
            // a non-null callback at this point.
            CallbackHolder.getInstance().getExitCallBack().onExit();

        } else if (continueView.getId()==id) {
            DialogManager.getInstance().dismissLoginInfoDialog();
        }else if (id == adGifView.getId()) {
            if (advertInfo!=null&&advertInfo.getCarouselLink()!=null&&advertInfo.getCarouselLink().startsWith("http")&&advertInfo.getCarouselLink().length()>7){
                AdClickStat adClickStat = new AdClickStat(getBaseContext());
                adClickStat.reportClick(null, "10");
                ActivityLauncher.startH5Activity(mContext,advertInfo.getCarouselName(),advertInfo.getCarouselLink(),false,-1,false);
                DialogManager.getInstance().dismissWaitDialog();
            }
        }
    }
}
