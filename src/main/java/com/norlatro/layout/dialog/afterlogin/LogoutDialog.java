/*
 * Asks whether to log out of the current account and, while open, tries to show an advert. The
 * label and the advert start hidden; the advert callback then reveals the gif view for a usable
 * image, or the label otherwise. Exit turns off auto-login in SettingsStore and calls
 * MixSDK.logoutAccount. Continue, and a click on a valid advert, dismiss through the wait dialog;
 * an advert click also records a click stat and opens the link in an H5 activity. Detaching
 * cancels any pending advert request.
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
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.ActivityLauncher;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.request.AdvertController;
import com.norlatro.layout.stats.AdClickStat;
import com.norlatro.layout.widget.gif.GifView;

/**
 * 显示退出账号界面
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {
    private TextView exitView;
    private TextView continueView;

    private GifView adGifView;
    private TextView logoutLabelView;
    /**
     * Kept so that a pending advert request can be cancelled before a new load and on detach.
     */
    AdvertController advertLoader;

    private ImageLoader mImageLoader;
    private AdvertInfo advertInfo;

    public LogoutDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_logout");
    }

    @Override
    public void initViews() {
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        exitView     = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_exit");
        continueView = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_continue");
        logoutLabelView    = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_lable_logout");
        adGifView    = (GifView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_iv_gif_logout_ad");

        exitView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        adGifView.setOnClickListener(this);

        // Both views stay hidden until the advert result decides which one appears, so neither
        // shows before the result arrives.
        logoutLabelView.setVisibility(View.INVISIBLE);
        adGifView.setVisibility(View.INVISIBLE);

        // This cancel only matters when initViews runs again on the same instance, because
        // onDetachedFromWindow sets the loader back to null.
        if(advertLoader != null){
            advertLoader.cancelPendingTask();
        }
        advertLoader = new AdvertController(mContext);
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    advertInfo = (AdvertInfo)data;
                    if (advertInfo != null && !TextUtils.isEmpty(advertInfo.getCarouselImage())) {
                        adGifView.setVisibility(View.VISIBLE);
                        if(advertInfo.getCarouselImage()!=null&&advertInfo.getCarouselImage().startsWith("http")&&advertInfo.getCarouselImage().length()>20){
                            mImageLoader.loadImage(new ImageRequestListener() {
                                @Override
                                public boolean onResourceReady(String path, Bitmap bitmap) {
                                    adGifView.setGifImageByPath(path, 1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    return true;
                                }
                                @Override
                                public boolean onLoadFailed(Drawable errorDrawable) {
                                    // On a failed download, a usable link keeps the default
                                    // drawable so the advert can still be clicked; otherwise the
                                    // label replaces the advert.
                                    if(advertInfo.getCarouselLink()!=null&&advertInfo.getCarouselLink().startsWith("http")&&advertInfo.getCarouselLink().length()>20){
                                        adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    }else{
                                        adGifView.setVisibility(View.INVISIBLE);
                                        logoutLabelView.setVisibility(View.VISIBLE);
                                    }
                                    return true;
                                }
                            }, advertInfo.getCarouselImage(),
                                    adGifView, true,ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
                        }else{
                            adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                        }
                    }else{
                        logoutLabelView.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A result code other than 1 leaves the advert hidden and shows the label.
                    logoutLabelView.setVisibility(View.VISIBLE);
                }
            }
        },0);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (exitView.getId()==id) {
            // The auto-login flag is saved as false before logoutAccount runs.
            SettingsStore.getInstance(getContext()).saveBooleanKey(SettingsStore.isAutoLoginKey, false);
            MixSDK.logoutAccount();
        } else if (continueView.getId()==id) {
            // Continue closes through DialogManager.dismissWaitDialog rather than calling dismiss
            // on this dialog.
            DialogManager.getInstance().dismissWaitDialog();
        }else if (id == adGifView.getId()) {
            // The gif view only becomes visible after advertInfo is set with a non-empty image,
            // and an invisible view gets no clicks. The link must start with "http" and be longer
            // than 7 characters.
            if (advertInfo.getCarouselLink()!=null&&advertInfo.getCarouselLink().startsWith("http")&&advertInfo.getCarouselLink().length()>7){
                AdClickStat adClickStat = new AdClickStat(getBaseContext());
                adClickStat.reportClick(null, "9");
                ActivityLauncher.startH5Activity(mContext,advertInfo.getCarouselName(),advertInfo.getCarouselLink(),false,-1,false);
                DialogManager.getInstance().dismissWaitDialog();
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps a late advert result from updating a closed dialog's views.
        // Setting the loader to null makes the next initViews skip its cancel.
        if(advertLoader != null){
            advertLoader.cancelPendingTask();
            advertLoader = null;
        }
    }
}
