/*
 * A single entry in the notice screen's side menu. It loads a layout by name that depends on
 * screen orientation and shows the title of the NoticeInfo it was built with. When tapped, it
 * passes that same NoticeInfo to a MainMenuItemClickListener. The owner sets the listener after
 * construction and switches the highlight with selectStyle and unSelectStyle, because the view
 * keeps no selection state of its own.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;

/**
 * @desc 公告侧边导航ItemView
 **/
public class NoticeMenuItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * 标题
     */
    private TextView mTvTitle;
    private TextView mTvBorder;

    private NoticeInfo mData;

    /**
     * Root of the loaded item layout. It, not this LinearLayout, receives clicks, so onClick
     * compares against its id.
     */
    View contentView;

    MainMenuItemClickListener mainMenuItemClickListener;

    public NoticeMenuItemView(Context context, NoticeInfo data) {
        this(context, null, data);
    }

    /**
     * The view tree is built before the click listener is registered, because initListener needs
     * contentView to be set already.
     */
    public NoticeMenuItemView(Context context, AttributeSet attrs, final NoticeInfo info) {
        super(context, attrs);
        this.mContext = context;
        mData = info;
        initView();
        initListener();
    }

    private void initView() {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(mContext)
                    .getLayoutView("mixsdk_adapter_notice_menuitem_land", this);
        } else {
            contentView = ReflectResource.getInstance(mContext)
                    .getLayoutView("mixsdk_adapter_notice_menuitem", this);
        }

        mTvTitle = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_adapter_item_name");
        mTvBorder = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "mixsdk_tv_border");
        // Weight 1 with a zero length on the stacking axis makes the items share the parent
        // equally: vertically in landscape (zero height) and horizontally in portrait (zero
        // width).
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }else {
            setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        }
        // A null info leaves whatever title text the layout itself supplies.
        if (mData != null) {
            mTvTitle.setText(mData.getTitle());
        }
    }

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == contentView.getId()) {
            // Clicks that arrive before a listener is set are ignored.
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }
    }

    /**
     * 设置item点击事件
     */
    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    /**
     * 主菜单点击接口
     */
    public interface MainMenuItemClickListener {
        void onItemClick(NoticeInfo info);
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvBorder() {
        return mTvBorder;
    }

    /**
     * Only the background changes, so callers must call unSelectStyle on the previously selected
     * item themselves.
     */
    public void selectStyle() {
        setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_notice_select_land"));
    }

    public void unSelectStyle() {
        setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_transparent"));
    }
}
