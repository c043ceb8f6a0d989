/*
 * Shows a service-center screen with a title bar, a scrollable row of FAQ tabs bound to a
 * ViewPager, and two entries that open web pages for submitting feedback and viewing feedback
 * records. onCreate reads the close-button flag and the dot tag from the arguments, and
 * initFragment binds the views and installs the listeners. onViewCreated then builds one
 * ProblemFragment per FAQ category from the serialized bean, but only when the fragment is
 * visible. The touch, scroll-change and page-change listeners share fastSwipe, leftScrollOffset,
 * rightScrollOffset, tabOffsets and currentPage, so the tab strip scrolls by about one tab each
 * time the selected page changes. A red-dot image follows both the dot tag and a callback
 * registered with CallbackRegistry, which onDestroy clears.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.FragmentTabAdapter;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.CallbackRegistry;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.fragment.personal.PrivacyWebFragment;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.crypto.AesCipherUtil;
import com.norlatro.layout.widget.plugin.tablayout.TabView;
import com.norlatro.layout.widget.plugin.tablayout.YLTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterFragment extends BaseFirstFragment {
    /**
     * Argument key for the flag that decides whether the title-bar back button gets the handler
     * that clears the pager's fragments before going back.
     */
    public static final String SHOW_CLOSE_BTN_KEY = "is_show_close_btn";
    public static final String KEY_DATA = "key_data";
    /**
     * Argument key for the red-dot tag: only "0" hides the dot, and any other value, null
     * included, shows it.
     */
    public static final String DOT_TAG_KEY = "dot_tag";

    private boolean showCloseBtn = false;
    private String dotTag;

    private LinearLayout feedbackLayout;
    private RelativeLayout onlineServiceLayout;
    private YLTabLayout tabLayout;
    private ViewPager mViewPager;
    private HorizontalScrollView tabScrollView;
    private List<String> tabTitles;
    private int currentPage = 0;
    /**
     * Set on ACTION_UP when a touch on the tab strip lasts over 100 ms and moves over 20 px in
     * total. onPageSelected reads it and resets it to false once it has used it in a correction.
     */
    private boolean fastSwipe;//是否是快速滑动
    /**
     * Stack of forward step sizes (tab width plus 26 dp). It is pushed on forward page changes and
     * popped on backward ones, so a step back scrolls by the amount the matching step forward
     * used.
     */
    private List<Integer> tabOffsets;//存储view宽度
    /**
     * Both offsets are filled only by the scroll-change listener (API 23 and up) and record
     * scrolling made outside onPageSelected's own logic. Each direction is reduced by opposite
     * scrolls, and onPageSelected nets the two against each other and may zero them.
     */
    private int leftScrollOffset;//向左滑动距离
    private int rightScrollOffset;//向右滑动距离
    /**
     * Holds the start timestamp from initData2, then is overwritten with the elapsed duration in
     * initListener2.
     */
    private long onLineTimes = 0;
    private ImageView mIvRedView;

    /**
     * 设置fragment参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(this.getClass().toString() + ":onCreate");
        // If the arguments are missing, the NullPointerException is caught here, which leaves
        // showCloseBtn false and dotTag null, so the red dot is later shown.
        try
        {
            showCloseBtn = getArguments().getBoolean(SHOW_CLOSE_BTN_KEY);
            // The "0" default applies only when the key is absent from the arguments.
            dotTag = getArguments().getString(DOT_TAG_KEY,"0");
            Logger.d("onCreate  dotTag: "+dotTag);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void initData2() {
        //在线客服页面停留时间统计
        onLineTimes = System.currentTimeMillis();
    }

    @Override
    public void initListener2() {
        // resumed and loadingDelay are inherited from the base fragment.
        if (resumed)
        {
            // The duration is reported in whole seconds only when it is above loadingDelay and
            // below 500000000 ms, e.g. 12345 ms is sent as "12".
            long time = System.currentTimeMillis() - onLineTimes;
            onLineTimes = time;
            if (time < 500000000 && time > loadingDelay && getContext() != null) {
                StatisticsManager.getInstance().showBehaviorDialog(getContext(), "6", String.valueOf(time / 1000));
            }
        }
    }

    @Override
    public View getContentView() {
        // Picks the landscape or portrait layout by resource name, based on the configured
        // orientation.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_center_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_center");
        }
    }

    @Override
    public void initFragment() {
        //初始化组件
        initView();
        //初始化监听器
        initListener();
    }

    /**
     * Looks up widgets by resource name inside mContentView. This must run before initListener,
     * which dereferences every one of these views.
     */
    private void initView() {
        feedbackLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_feedback");
        onlineServiceLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_online_service");
        tabLayout = (YLTabLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tablayout");
        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_viewpager");
        tabScrollView = (HorizontalScrollView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_scrollview");
        mIvRedView = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "mixsdk_record_redpoint_iv");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //判断当前Fragment是否可见
        if (isVisible()) {
            initData();
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取传递来的参数对象
        ServiceCenterBean bean = (ServiceCenterBean) getArguments().getSerializable(KEY_DATA);

        // With no bean the pager gets no adapter and the tab lists stay unset.
        if (bean == null) {
            ToastUtils.show("(MixSDK)没有客服数据...");
            return;
        }
        SdkConfig.SERVICE_TYPE_DESC = bean.getServiceTypeDesc();
        setTitleText("客服中心");
        List<Fragment> fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // tabOffsets is reset together with the tab titles, so the scroll stack always matches the
        // current set of tabs.
        tabOffsets = new ArrayList<Integer>();
        // One page and one tab title per FAQ category, in list order. For example, three
        // categories give pages 0 to 2, each titled by its typeName.
        for (int i = 0; i < bean.getFaqInfoList().size(); i++) {
            ProblemFragment problemFragment = new ProblemFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("problem_list", bean);
            bundle.putInt("problem_position", i);
            problemFragment.setArguments(bundle);
            fragments.add(problemFragment);
            tabTitles.add(bean.getFaqInfoList().get(i).getTypeName());
        }
        FragmentTabAdapter mAdapter = new FragmentTabAdapter(getChildFragmentManager());
        mAdapter.setFragments(fragments, tabTitles);
        // The adapter must be on the pager before tabLayout.setViewPager binds to it.
        mViewPager.setAdapter(mAdapter);
        tabLayout.setTitleList(tabTitles);
        tabLayout.setSelectedTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
        tabLayout.setDefaultTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
        tabLayout.setDefaultTextSize(14);
        tabLayout.setSelectedTextSize(18);
        tabLayout.setTabIndicatorHeight(DensityUtils.dip2px(getContext(),14));
        tabLayout.setTabIndicatorWidth(DensityUtils.dip2px(getContext(),30));
        tabLayout.setTabIndicatorDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_tab_indicator"));
        tabLayout.setViewPager(mViewPager);

        Logger.i("dotTag:" + dotTag);

        // Initial red-dot state. The callback registered in initListener can change it later.
        if("0".equals(dotTag)){
            mIvRedView.setVisibility(View.GONE);
        }else{
            mIvRedView.setVisibility(View.VISIBLE);
        }
        //Fragment右上角在线客服按钮
        setRightImage("mixsdk_ic_online_kef", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("key_data", bean);
                args.putString("title", "在线客服");
                args.putString("url", bean.getServiceTypeDesc());
                args.putInt("from_where", Integer.parseInt("6"));
                args.putBoolean("is_show_close_btn", true);
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                commonWebFragment.setArguments(args);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
            }
        });

    }

    /**
     * 监听器部分
     */
    private void initListener() {
        //在线反馈
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sb = "pfmPlatId=" + SdkConfig.CHANNEL_VERSION +
                        "&pfmGameId=" + SdkConfig.CHANNEL_ID +
                        "&gameName=" + UserSession.getUserInfo().getGameName() +
                        "&playerAccount=" + UserSession.getUserInfo().getUserName() +
                        "&user_lang=zh";
                try {
                    String encryptParams = AesCipherUtil.encryptFixedKey(sb);
                    PrivacyWebFragment commonFragment = new PrivacyWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "在线反馈");
                    bundle.putString("url", SdkConfig.getServiceH5Url() + "sdkWorkOrder.html" + "?sign=" + encryptParams);
                    commonFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(commonFragment);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        //反馈记录
        onlineServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sb = "pfmPlatId=" + SdkConfig.CHANNEL_VERSION +
                        "&pfmGameId=" + SdkConfig.CHANNEL_ID +
                        "&gameName=" + UserSession.getUserInfo().getGameName() +
                        "&playerAccount=" + UserSession.getUserInfo().getUserName() +
                        "&user_lang=zh";

                try {
                    String encryptParams = AesCipherUtil.encryptFixedKey(sb);
                    PrivacyWebFragment commonFragment = new PrivacyWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "反馈记录");
                    bundle.putString("url", SdkConfig.getServiceH5Url() + "sdkWorkOrder.html" + "/order" + "?sign=" + encryptParams);
                    commonFragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(commonFragment);
                    ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("6",View.GONE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });


        //标题栏关闭按钮
        if (showCloseBtn) {
            setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentTabAdapter) mViewPager.getAdapter()).clearFragments();
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });

        }
        //标签栏滑动监听
        tabScrollView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;//按下时的位置
            private long lastDownTime;
            private float totalDeltaX;//滑动距离

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isTouch = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //在接收到down事件时，初始化 fastSwipe 为 false
                        fastSwipe = false;
                        totalDeltaX = 0;
                        lastX = event.getX();
                        lastDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //在接收到move事件时，计算滑动距离
                        totalDeltaX += Math.abs(event.getX() - lastX);
                        break;
                    case MotionEvent.ACTION_UP:
                        long currentTime = System.currentTimeMillis();
                        long touchDuration = currentTime - lastDownTime;
                        // For example, 150 ms and 35 px count as a fast swipe, while 80 ms with
                        // any distance does not.
                        fastSwipe = touchDuration > 100 && totalDeltaX > 20;//设置快速滑动
                        break;
                }
                // Below API 23 the event is consumed, so the strip does not scroll by touch and no
                // scroll-change listener exists. From API 23 it returns false, so the strip
                // scrolls and the listener below records it.
                int version = android.os.Build.VERSION.SDK_INT;
                if (version < 23) {
                    isTouch = true;
                }
                return isTouch;
            }
        });

        // View.setOnScrollChangeListener exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {//api23以上才能调用
            //标签栏监听滑动
            tabScrollView.setOnScrollChangeListener(new HorizontalScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // For example, a 40 px leftward scroll with rightScrollOffset 100 makes left
                    // +40 and right 60. If rightScrollOffset were 30, which is not greater than
                    // 40, it would stay 30.
                    if (scrollX != oldScrollX) {
                        if (oldScrollX > scrollX) {//向左滑动
                            int offset = oldScrollX - scrollX;
                            leftScrollOffset += offset;
                            if (rightScrollOffset > offset) {//forword后又回back
                                rightScrollOffset -= offset;
                            }
                        } else {
                            int offset = scrollX - oldScrollX;
                            rightScrollOffset += offset;
                            if (leftScrollOffset > offset) {//back后又forword
                                leftScrollOffset -= offset;
                            }
                        }

                    }
                }
            });
        }

        //TabLayout页卡切换监听
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the tab layout's children are TabViews in page order.
                TabView tabView = (TabView) tabLayout.getChildAt(position);
                //快速滑动时，tabView 可见也需要滑动适配
                if (
                        (position == 1 && currentPage == 0 && isViewFullyVisible(tabView) && !fastSwipe) ||
                                (position == tabTitles.size() - 2 && (tabTitles.size() - 1) == currentPage && isViewFullyVisible(tabView) && !fastSwipe)
                ) {//tab可见不需要滑动
                    currentPage = position;
                    return;
                }
                if (position != currentPage) {

                    //获取tab宽度
                    int tabOffset = tabView.getWidth() + DensityUtils.dip2px(getContext(), 26);
                    if (currentPage > position) {//往回滑动
                        if (tabOffsets.size() > 0) {//获取上个view的宽度
                            // When moving back, the width pushed by the matching forward step
                            // takes precedence over the current tab's width.
                            tabOffset = tabOffsets.get(tabOffsets.size() - 1);
                            tabOffsets.remove(tabOffsets.size() - 1);
                            // Nets the manual scroll offsets. For example, right 120 and left 50
                            // become right 70 and left 0; a visible tab then scrolls by
                            // -tabOffset, while a hidden one scrolls by -(70 + tabOffset) and both
                            // offsets are zeroed.
                            if ((fastSwipe && rightScrollOffset != 0) || leftScrollOffset != 0) {//forword后又回back || back后又回back
                                fastSwipe = false;
                                if (rightScrollOffset > leftScrollOffset) {
                                    rightScrollOffset = rightScrollOffset - leftScrollOffset;
                                    leftScrollOffset = 0;
                                    if (isViewFullyVisible(tabView)) {//判断是否在可视区域内，快速滑动可能会发生tab不在可视区域内
                                        tabScrollView.smoothScrollBy(-tabOffset, 0);
                                    } else {//快速滑动时候标签不在可视区域时需要另外处理
                                        tabScrollView.smoothScrollBy(-(rightScrollOffset + tabOffset), 0);
                                        rightScrollOffset = 0;
                                        leftScrollOffset = 0;
                                    }
                                } else {
                                    leftScrollOffset = leftScrollOffset - rightScrollOffset;
                                    rightScrollOffset = 0;
                                    if (isViewFullyVisible(tabView)) {//判断是否在可视区域内，快速滑动可能会发生tab不在可视区域内
                                        tabScrollView.smoothScrollBy(-tabOffset, 0);
                                    } else {//快速滑动时候标签不在可视区域时需要另外处理
                                        tabScrollView.smoothScrollBy(leftScrollOffset - tabOffset, 0);
                                        rightScrollOffset = 0;
                                        leftScrollOffset = 0;
                                    }
                                }
                            } else {
                                tabScrollView.smoothScrollBy(-tabOffset, 0);
                            }

                        } else {
                            tabScrollView.smoothScrollBy(-tabOffset, 0);
                        }
                    } else {//tab往前滑动
                        //如果是最后一个、可见且不是快速滑动，则不往tabOffsets添加值
                        if (tabLayout.getChildCount() - 1 != position || !isViewFullyVisible(tabView) || fastSwipe) {
                            tabOffsets.add(tabOffset);
                        }
                        // Same netting when moving forward. For example, left 80 and right 30
                        // become left 50 and right 0; if the tab is not fully visible the strip
                        // scrolls by 50 + tabOffset and both offsets are zeroed.
                        if ((fastSwipe && rightScrollOffset != 0) || leftScrollOffset != 0) {
                            //back后又forword || back后又forword
                            fastSwipe = false;
                            if (rightScrollOffset > leftScrollOffset) {
                                rightScrollOffset = rightScrollOffset - leftScrollOffset;
                                leftScrollOffset = 0;
                                if (isViewFullyVisible(tabView)) {//判断是否在可视区域内，快速滑动可能会发生tab不在可视区域内
                                    tabScrollView.smoothScrollBy(tabOffset, 0);
                                } else {
                                    tabScrollView.smoothScrollBy(-(rightScrollOffset - tabOffset), 0);
                                    rightScrollOffset = 0;
                                    leftScrollOffset = 0;
                                }
                            } else {
                                leftScrollOffset = leftScrollOffset - rightScrollOffset;
                                rightScrollOffset = 0;
                                if (isViewFullyVisible(tabView)) {//判断是否在可视区域内，快速滑动可能会发生tab不在可视区域内
                                    tabScrollView.smoothScrollBy(tabOffset, 0);
                                } else {
                                    tabScrollView.smoothScrollBy(leftScrollOffset + tabOffset, 0);
                                    rightScrollOffset = 0;
                                    leftScrollOffset = 0;

                                }
                            }
                        } else {
                            tabScrollView.smoothScrollBy(tabOffset, 0);
                        }
                    }
                }
                // Stored after any scrolling so the next selection can tell forward from backward.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Lets other code change the red dot's visibility while this fragment lives. onDestroy
        // removes the registration.
        CallbackRegistry.getInstance().setQuinaryPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                mIvRedView.setVisibility(visibility);
            }
        });

    }

    /**
     * 判断view是否可见
     *
     * @param view
     * @return isVisibleFully
     */
    private boolean isViewFullyVisible(View view) {
        // True only when some part of the view is on screen and the visible rectangle covers its
        // full measured width and height. A tab clipped by the strip's edge gives false.
        boolean isVisibleFully = false;
        Rect visibleRect = new Rect();
        if (view.getGlobalVisibleRect(visibleRect)) {
            // 判断视图的宽度和高度是否完全可见
            isVisibleFully = visibleRect.width() >= view.getMeasuredWidth()
                    && visibleRect.height() >= view.getMeasuredHeight();
        }
        return isVisibleFully;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration so the registry stops pointing at this fragment's red-dot view.
        CallbackRegistry.getInstance().setQuinaryPointVisibilityCallBack(null);
    }
}
