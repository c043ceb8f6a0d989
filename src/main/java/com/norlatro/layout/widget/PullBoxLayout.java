/*
 * A drop-down popup that lists PullBoxInfo entries as tappable rows and reports the chosen entry
 * and its index to an OnItemClickListener before closing. It runs in one of two modes fixed at
 * construction, a problem-tag list or a feedback-record date list, which differ in layout, sizing,
 * row alignment and drop offset. Callers construct it, fill it with setListData, then call show
 * with an anchor view. isShow tracks whether it is open: it is set when shown and cleared on
 * dismiss.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.DensityUtils;

import java.util.List;

/**
 *  用途：下拉框弹框
 */

public class PullBoxLayout extends PopupWindow {

    private Context mContext;
    private LinearLayout linearLayout;
    /**
     * Fixed at construction; init, setListData and show all branch on it.
     */
    private final boolean isProblemPull;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Set in the four-argument showAsDropDown and cleared in dismiss. It is public so callers can
     * read it directly.
     */
    public boolean isShow = false ;

    public PullBoxLayout(Context mContext, boolean isProblemPull) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = mContext;
        this.isProblemPull = isProblemPull;
        init();
    }

    /**
     * Runs from the constructor and only prepares the empty container, so rows appear only after
     * setListData.
     */
    public void init(){

        //设置弹出窗体可点击
        this.setOutsideTouchable(false);
        this.setTouchable(true);

        View view;
        if (isProblemPull){
            //问题反馈标签下拉框
            view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_problem_pull_box");
            // linearLayout is the row container that setListData fills. Both branches look it up
            // by the same id.
            linearLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_pull_box_layout");
            setContentView(view);
        }else {
            //问题记录日期下拉框
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_feedback_record_pull_box_land");
            } else {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_feedback_record_pull_box");
            }
            linearLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_pull_box_layout");
            setContentView(view);
        }
        // The animation resource is found by name at runtime through ReflectResource.
        this.setAnimationStyle(ReflectResource.getInstance(mContext).getAnimId("mixsdk_popmenu_animation"));

    }

    public void setListData(final List<PullBoxInfo> listData, int width , int height){
        if (linearLayout != null){
            // Clears rows from any earlier call, so repeated calls replace the list rather than
            // add to it.
            linearLayout.removeAllViews();

            //linearLayout大小设置
            View view;
            if (isProblemPull){
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                param.width = width;
                // Container height is one row height per entry: height 40 with 3 entries gives 120
                // pixels, and an empty list gives 0.
                param.height = height * listData.size();
                linearLayout.setLayoutParams(param);

            }else {
                //横竖屏适配
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
                float extraWidth;
                if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                    extraWidth = 10;
                } else {
                    extraWidth = 6;
                }
                // The date list widens by 10dp in landscape or 6dp in portrait and adds a further
                // 10dp of height, so 3 rows of 40 give 120 plus that margin.
                param.width = width + DensityUtils.dip2px(mContext,extraWidth);
                param.height = height * listData.size() + DensityUtils.dip2px(mContext, 10 );
                linearLayout.setLayoutParams(param);
            }

            // Each entry inflates a fresh row, sized to width and aligned left for problem tags or
            // centred for dates.
            for(int i = 0 ; i < listData.size() ; i++){
                if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                    view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pull_box_land");
                } else {
                    view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pull_box");
                }
                LinearLayout mLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_item_pull_box_layout");
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mLayout.getLayoutParams();
                param.width=width;
                mLayout.setLayoutParams(param);
                if (isProblemPull){
                    //设置左对齐
                    mLayout.setGravity(Gravity.START);
                }else {
                    mLayout.setGravity(Gravity.CENTER);
                }
                TextView msgTextView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_message");

                // Only portrait date rows get a fixed 35dp height and 16sp text; other rows keep
                // their layout values.
                if (! isProblemPull && SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_PORT) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgTextView.getLayoutParams();
                    params.height = DensityUtils.dip2px(mContext, 35);
                    msgTextView.setLayoutParams(params);
                    msgTextView.setTextSize(16);
                }
                View divider = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_divider");
                // The last row hides its divider. INVISIBLE keeps its space, so row heights stay
                // equal.
                if (i == listData.size() -1) {
                    divider.setVisibility(View.INVISIBLE);
                }

                int color = listData.get(i).isSelect() ? ReflectResource.getInstance(mContext).getColor("mixsdk_color_blue_4894ff") : ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_919399");
                msgTextView.setTextColor(color);
                // Copied to a final local so each anonymous listener captures its own index.
                final int position = i;
                msgTextView.setText(listData.get(i).getMessage());
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap neither reports nor dismisses, so the popup
                        // stays open.
                        if (mOnItemClickListener != null){
                            mOnItemClickListener.callback(listData.get(position), position );
                            dismiss();
                        }
                    }
                });
                linearLayout.addView(view);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
       this.mOnItemClickListener = onItemClickListener;
    }

    /**
     *item点击事件
     */
    public interface OnItemClickListener{
        void callback(PullBoxInfo data, int position);
    }

    /**
     * Problem tags drop 7dp (landscape) or 5dp (portrait) below the anchor with no sideways shift.
     * Date lists shift left 5dp or 3dp and down 7dp or 3dp.
     */
    public void show(View anchorView){
        if (isProblemPull){
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                showAsDropDown(anchorView, 0, DensityUtils.dip2px(mContext,7));
            } else {
                showAsDropDown(anchorView, 0, DensityUtils.dip2px(mContext,5));
            }
        }else {
            showAsDropDown(anchorView,
                    DensityUtils.dip2px(mContext, (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? -5 : -3)),
                    DensityUtils.dip2px(mContext, SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? 7 : 3));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * isShow is set only here. The platform's shorter showAsDropDown overloads forward to this
     * form, so every show path marks the popup open.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        isShow = true ;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // Also reached after a row tap, so choosing an entry clears isShow.
        isShow = false ;
        super.dismiss();
    }
}
