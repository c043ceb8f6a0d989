/*
 * One item of a side menu. It inflates a layout with a title, a red-dot marker and two GIF icons,
 * one for the selected state and one for the unselected state, and fills them from a
 * FloatItemInfo. Each icon is loaded from its own URL through the image loader. It falls back to a
 * default drawable when the URL fails the check or the load fails. A click on the inflated content
 * passes the item data to the registered listener, and the host switches the look with
 * reSetItemMenuStyle and reSetItemMenuStyleToTrue.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.widget.gif.GifView;

/**
 * @Description:侧滑菜单item
 */
public class MainMenuItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private GifView mGifIconTrue;
    private GifView mGifIconFalse;
    private TextView mTvTitle;
    private ImageView mIvRedView;

    /**
     * Item data shown in the view and passed back on click; when it is null, the children keep
     * their layout defaults.
     */
    private FloatItemInfo mData;
    private ImageLoader mImageLoader;
    View contentView;
    MainMenuItemClickListener mainMenuItemClickListener;

    public MainMenuItemView(Context context, FloatItemInfo data) {
        super(context);
        this.mContext = context;
        this.mData = data;
        // Both constructors ask getInstance for the loader with the same settings instead of
        // creating one per item.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
    }

    public MainMenuItemView(Context context, AttributeSet attrs, FloatItemInfo data) {
        super(context, attrs);
        this.mContext = context;
        this.mData = data;
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        initView();
        initListener();
    }

    private void initView() {
        // All the child lookups below go through contentView, so inflation must come first.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_main_menuitem", this);
        mGifIconFalse = (GifView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_icon");
        mGifIconTrue = (GifView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_icon_select");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_name");
        mIvRedView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_redpoint");
        // Weight 1 with a zero size along the row's axis makes the items share the parent's length
        // equally. In landscape they split the height and in portrait the width, so four items
        // each get a quarter.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            LayoutParams layoutParams =
                    new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
            setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams =
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            setLayoutParams(layoutParams);
        }

        if (mData != null) {
            mTvTitle.setText(mData.getModuleName());
            // The red dot is only ever made visible here, never hidden, so its default visibility
            // comes from the layout.
            if ("1".equals(mData.getDotTag())) {
                mIvRedView.setVisibility(View.VISIBLE);
            }
            if (mData.getIconUrl() != null
                    && mData.getIconUrl().startsWith("http")
                    && mData.getIconUrl().length() > 20) {
                this.mImageLoader.loadImage(new ImageRequestListener() {
                    @Override
                    public boolean onResourceReady(String resource,
                                                   Bitmap bitmap) {
                        // The loaded resource path goes to the GIF view, with the default drawable
                        // as its fallback.
                        mGifIconTrue.setGifImageByPath(
                                resource,
                                1,
                                ReflectResource.getInstance(mContext).getDrawable(
                                        "mixsdk_ic_default"));
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(Drawable errorDrawable) {
                        // A failed load shows the default icon.
                        mGifIconTrue.setDefaultDrawable(
                                ReflectResource.getInstance(mContext).getDrawable(
                                        "mixsdk_ic_default"));
                        return true;
                    }
                }, mData.getIconUrl(), mGifIconTrue, true,
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
            } else {
                mGifIconTrue.setDefaultDrawable(
                        ReflectResource.getInstance(mContext).getDrawable(
                                "mixsdk_ic_default"));
            }


            // Same URL rule and fallback as above, applied to the unselected icon.
            if (mData.getIconUrlFalse() != null
                    && mData.getIconUrlFalse().startsWith("http")
                    && mData.getIconUrlFalse().length() > 20) {
                this.mImageLoader.loadImage(new ImageRequestListener() {
                    @Override
                    public boolean onResourceReady(String resource,
                                                   Bitmap bitmap) {
                        mGifIconFalse.setGifImageByPath(
                                resource,
                                1,
                                ReflectResource.getInstance(mContext).getDrawable(
                                        "mixsdk_ic_default"));
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(Drawable errorDrawable) {
                        mGifIconFalse.setDefaultDrawable(
                                ReflectResource.getInstance(mContext).getDrawable(
                                        "mixsdk_ic_default"));
                        return true;
                    }
                }, mData.getIconUrlFalse(), mGifIconFalse, true,
                        ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
            } else {
                mGifIconFalse.setDefaultDrawable(
                        ReflectResource.getInstance(mContext).getDrawable(
                                "mixsdk_ic_default"));
            }

        }
    }

    private void initListener() {
        // The listener goes on the inflated content, not on this view, which is why onClick
        // compares against contentView's id.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is registered.
        if (v.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    /**
     * Receives the item's FloatItemInfo, which is null when the view was built without data.
     */
    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo data);
    }

    /**
     * Returns the icon shown in the selected state.
     */
    public GifView getGifIcon() {
        return mGifIconTrue;
    }

    public GifView getmGifIconFalse(){
        return mGifIconFalse;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public ImageView getIvRedView() {
        return mIvRedView;
    }

    //重置为未选中样式
    public void reSetItemMenuStyle() {
        // Grey text and the unselected icon; after either style method runs, exactly one of the
        // two icons is visible.
        mTvTitle.setTextColor(0XFF666666);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(GONE);
        mGifIconFalse.setVisibility(VISIBLE);
    }

    //设置为选中样式
    public void reSetItemMenuStyleToTrue() {
        // Blue text and the selected icon.
        mTvTitle.setTextColor(0XFF4894FF);
        mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mGifIconTrue.setVisibility(VISIBLE);
        mGifIconFalse.setVisibility(GONE);
    }

}
