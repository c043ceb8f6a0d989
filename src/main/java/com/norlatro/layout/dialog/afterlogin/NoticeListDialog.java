/*
 * Shows a list of notices as a pager of H5SimpleView pages, one page per NoticeInfo, with up to
 * five indicator dots. When the layout contains a menu body, it also shows one clickable menu item
 * per notice. initViews looks up the widgets, wires the listeners and then builds the pages, so
 * the page-change listener relies on pageViews and roundImages that initData fills afterwards.
 * currentPage and currentView track the page on screen. Each page switch passes false to the old
 * page and true to the new one through viewPagePageChangeListener, and dismiss passes false to the
 * last page shown.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.PagerViewAdapter;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.widget.H5SimpleView;
import com.norlatro.layout.widget.NoticeMenuItemView;
import com.norlatro.layout.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * 公告列表弹窗
 */
public class NoticeListDialog extends BaseContentDialog implements View.OnClickListener {

    /**
     * Clicks on this layout are taken by onClick and do nothing, so they do not reach views behind
     * it.
     */
    private LinearLayout decorLayout;
    private ViewPager mViewPager;
    private PagerViewAdapter pagerAdapter;

    /**
     * Pages in notice order: index i matches noticeList index i and, in the menu layout,
     * menuItemViews index i.
     */
    private ArrayList<View> pageViews;
    /**
     * Index of the page last reported as shown; onPageSelected reads it as the page being left
     * before overwriting it.
     */
    private int currentPage = 0;
    private ImageView closeImage;

    /**
     * Indicator dots 0 to 4 in order; an entry is null when the layout lacks that dot, so every
     * use checks for null.
     */
    private ArrayList<ImageView> roundImages;
    private ImageView roundImage0, roundImage1, roundImage2, roundImage3, roundImage4;

    private LinearLayout mBodyMenuItem;
    private ArrayList<NoticeMenuItemView> menuItemViews; //主菜单列表

    private ArrayList<NoticeInfo> noticeList;

    /**
     * Page last told it is visible, kept so that dismiss can tell it to stop.
     */
    private H5SimpleView currentView;

    public NoticeListDialog(Context context, ArrayList<NoticeInfo> mNoticeList) {
        super(context);
        setCanceledOnTouchOutside(true);
        noticeList = mNoticeList;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View getContentView() {
        // Landscape picks the _land layout, whose pager is vertical; initView makes the same check
        // to choose the matching cast.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_notice_list_merged_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_notice_list_merged");
        }
    }

    @Override
    public void initViews() {
        // Order matters: initView fills the widget fields that initListener and initData
        // dereference.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mBodyMenuItem = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_noticelist_menuitem_body");
        decorLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_noticelist_layout_decor_view");
        closeImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_iv_notice_close");
        roundImage0 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_notice_round_0");
        roundImage1 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_notice_round_1");
        roundImage2 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_notice_round_2");
        roundImage3 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_notice_round_3");
        roundImage4 = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_notice_round_4");

        // Both branches read the same widget id; the landscape VerticalViewPager is stored in the
        // ViewPager field, so later code treats both orientations alike.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mViewPager = (VerticalViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_noticelist_view_pager");
        } else {
            mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_noticelist_view_pager");
        }

        // Keeps one page on each side of the current page alive inside the pager.
        mViewPager.setOffscreenPageLimit(1);
        currentPage = 0;

        setTitleText("公告");

        // The title bar's right image dismisses through DialogManager, the same way as the close
        // image in onClick.
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissNoticeListDialog();
            }
        });
    }

    private void initListener() {
        decorLayout.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any error from the casts or list lookups is caught here, so a failed switch is
                // only logged.
                try {
                    // currentPage still holds the old index at this point, so the old page is told
                    // false before currentPage moves to position.
                    H5SimpleView previousView = (H5SimpleView) pageViews.get(currentPage);
                    previousView.viewPagePageChangeListener(false);
                    H5SimpleView nextView = (H5SimpleView) pageViews.get(position);
                    nextView.viewPagePageChangeListener(true);
                    currentView = nextView;

                    currentPage = position;

                    // Example: with three pages and position 1, dot 1 gets round_2 while dots 0
                    // and 2 get round_1; dots 3 and 4 keep the GONE state that initData set.
                    for (int i = 0; i < pageViews.size(); i++) {
                        if (i == position) {
                            if (roundImages.get(i) != null) {
                                roundImages.get(i).setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_round_2"));
                            }
                        } else {
                            if (roundImages.get(i) != null) {
                                roundImages.get(i).setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_round_1"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (closeImage != null) {
            closeImage.setOnClickListener(NoticeListDialog.this);
        }
    }

    private void initData() {
        roundImages = new ArrayList<>();
        roundImages.add(roundImage0);
        roundImages.add(roundImage1);
        roundImages.add(roundImage2);
        roundImages.add(roundImage3);
        roundImages.add(roundImage4);


        pageViews = new ArrayList<>();
        menuItemViews = new ArrayList<>();
        //适配带菜单的公告布局
        if (mBodyMenuItem != null) {
            if (noticeList != null && noticeList.size() > 0) {
                for (int i = 0; i < noticeList.size(); i++) {
                    // Stores each notice's index on it, so the click handler can map the item back
                    // to its page through getPosition.
                    noticeList.get(i).setPosition(i);
                    NoticeMenuItemView noticeMenuItemView = new NoticeMenuItemView(getContext(), noticeList.get(i));
                    // Only the first item starts selected, matching page 0, which the pager opens
                    // on.
                    if (i == 0) {
                        noticeMenuItemView.selectStyle();
                    }
                    final int itemIndex = i;
                    // A click unselects every notice, selects the clicked one and moves the pager
                    // to its page, which fires onPageSelected. Then all menu items are restyled
                    // from those flags.
                    noticeMenuItemView.setMainMenuItemClickListener(new NoticeMenuItemView.MainMenuItemClickListener() {
                        @Override
                        public void onItemClick(NoticeInfo info) {
                            for (NoticeInfo notice : noticeList) {
                                notice.setSelected(false);
                            }
                            noticeList.get(itemIndex).setSelected(true);
                            mViewPager.setCurrentItem(info.getPosition());
                            refreshMenuStyle();
                        }
                    });
                    menuItemViews.add(noticeMenuItemView);
                    mBodyMenuItem.addView(noticeMenuItemView);

                    // Hides the border of the last item only; with one notice, that item is also
                    // the first. Example: three notices hide the border on index 2 alone.
                    if (noticeList.size() == 1) {
                        if (noticeMenuItemView.getTvBorder() != null) {
                            noticeMenuItemView.getTvBorder().setVisibility(View.GONE);
                        }
                    } else if (noticeList.size() > 1 && i == noticeList.size() - 1) {
                        if (noticeMenuItemView.getTvBorder() != null) {
                            noticeMenuItemView.getTvBorder().setVisibility(View.GONE);
                        }
                    }

                    final H5SimpleView pageView = new H5SimpleView(getContext(), noticeList.get(i).getTitle(), noticeList.get(i).getDetailUrl(), String.valueOf(noticeList.get(i).getNoticeId()));
                    pageViews.add(pageView);
                    if (i == 0) {
                        currentView = pageView;
                    }

                }
            }
        } else {
            if (noticeList != null && noticeList.size() > 0) {
                for (int i = 0; i < noticeList.size(); i++) {
                    final H5SimpleView pageView = new H5SimpleView(getContext(), noticeList.get(i).getTitle(), noticeList.get(i).getDetailUrl(), String.valueOf(noticeList.get(i).getNoticeId()));
                    pageViews.add(pageView);
                    if (i == 0) {
                        currentView = pageView;
                    }
                }
            }
        }
        pagerAdapter = new PagerViewAdapter(pageViews);
        mViewPager.setAdapter(pagerAdapter);

        // Shows one dot per page, up to five; example: two pages leave dots 0 and 1 visible and
        // dots 2 to 4 GONE.
        for (int i = 0; i < roundImages.size(); i++) {
            if (i < pageViews.size()) {
                if (roundImages.get(i) != null) {
                    roundImages.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if (roundImages.get(i) != null) {
                    roundImages.get(i).setVisibility(View.GONE);
                }
            }
        }

        ((H5SimpleView) pageViews.get(0)).viewPagePageChangeListener(true);
    }

    @Override
    public void onClick(View view) {
        // Compares view ids, so decorLayout and closeImage need distinct ids for the close branch
        // to be reachable.
        int viewID = view.getId();
        if (viewID == decorLayout.getId()) {
            // 点击背景区域不做处理
        } else if (viewID == closeImage.getId()) {
            DialogManager.getInstance().dismissNoticeListDialog();
        }
    }

    private void refreshMenuStyle() {
        // Runs only when there is one menu item per notice, which holds after the menu branch of
        // initData; in the plain layout menuItemViews stays empty and nothing changes.
        if (menuItemViews.size() == noticeList.size()) {
            for (int i = 0; i < noticeList.size(); i++) {
                if (noticeList.get(i).isSelected()) {
                    menuItemViews.get(i).selectStyle();
                } else {
                    menuItemViews.get(i).unSelectStyle();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // After the base dismiss, the last page shown is told false so that it stops what it does
        // while visible.
        super.dismiss();
        if (currentView != null) {
            currentView.viewPagePageChangeListener(false);
        }
    }
}
