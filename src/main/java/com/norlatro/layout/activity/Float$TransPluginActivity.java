/*
 * Shows the floating-ball menu screen: a column of tab views and a pager holding one fragment per
 * menu item passed in the launch intent. initActivity runs view lookup, tab building, fragment
 * creation and listener wiring in that order, because each step reads fields the step before it
 * set. A tab tap goes through setIndexSelected, which moves the pager; the page-change listener
 * then calls initListener2 on the old fragment, records statistics, clears the red dot and calls
 * initData2 on the new fragment. Red-dot state is kept both in the tab views and in UserSession's
 * FloatInfoResponse, addressed by the same position. A bottom input bar passes typed text to
 * whichever input listener CallbackRegistry holds.
 */
package com.norlatro.layout.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.FragmentPageAdapter;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.CallbackRegistry;
import com.norlatro.layout.dialogmanager.FloatWindowManager;
import com.norlatro.layout.dialogmanager.PopupDialogManager;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.fragment.gift.GiftMainFragment;
import com.norlatro.layout.fragment.h5.H5MainFragment;
import com.norlatro.layout.fragment.integral.IntegralMainFragment;
import com.norlatro.layout.fragment.personal.PersonalMainFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceCenterMainFragment;
import com.norlatro.layout.fragment.welfare.WelfareMainFragment;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.widget.HorizontalViewPager;
import com.norlatro.layout.widget.MainMenuItemView;
import com.norlatro.layout.widget.VerticalViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The class is its own click listener for three views (root, send button, input bar), and it
 * forwards permission results to its fragments.
 */
public class Float$TransPluginActivity extends BaseActivity implements  ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    // 菜单项容器
    private LinearLayout mBodyMenuItem;
    /**
     * Declared as a plain ViewPager so the same code drives whichever pager subclass the inflated
     * layout contains.
     */
    private ViewPager mVerticalViewPager;
    private EditText mEtInput;
    private TextView mTvSend;
    private RelativeLayout mLayoutInput;
    private View mRootView;
    // 列表
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;

    //TabMenu列表
    private ArrayList<FloatItemInfo> mMenuItemLists;
    // 子页面Fragment
    private ArrayList<Fragment> mFragments;
    /**
     * Index of the tab that was selected before the last setIndexSelected call. Only
     * setIndexSelected updates it, and onPageSelected uses it to pick the fragment that gets
     * initListener2.
     */
    private int mIndexOld = 0;
    //当前选中的index
    private int mIndex = 0;
    /**
     * Between page selections this holds the timestamp of the last selection. Inside
     * onPageSelected it briefly holds the elapsed time since then. It starts at 0, so the first
     * selection always measures as far more than 1000 ms.
     */
    private long mTwiceClickTimeOffset = 0;
    /**
     * Lets onResume load the first fragment's data only once. Later loads come from
     * onPageSelected.
     */
    private boolean firstOpenTheActivity = true;

    @Override
    public View getContentView() {
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("mixsdk_background_transparent"));
        // The layout is picked from the global SdkConfig orientation, not from the device's
        // current configuration.
        if(SdkConfig.SCREEN_ORIENTATION ==  ScreenType.SCREEN_LAND){
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_float_main_land");
        }else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_float_main");
        }
    }

    @Override
    public void initActivity() {
        // initData adds tab views to mBodyMenuItem and initFragment sets the adapter on
        // mVerticalViewPager, so initView must run first. initListener calls setCurrentItem, so it
        // must run after the adapter exists.
        initView();
        initData();
        initFragment();
        initListener();
    }

    private void initData() {
        mMainMenuItemViewList = new ArrayList<>();
        Intent intent = getIntent();
        // If the extra is missing this is null, and no tabs or fragments are built.
        mMenuItemLists = (ArrayList<FloatItemInfo>) intent.getSerializableExtra("menu_item_lists");
        if (mMenuItemLists != null && mMenuItemLists.size() > 0) {
            for (int i = 0; i < mMenuItemLists.size(); i++) {
                // The stamped position lets the tab click listener map a tab back to its index.
                // That index equals the pager index only when every earlier item produced a
                // fragment in initFragment.
                mMenuItemLists.get(i).setPosition(i);
                if ("5".equals(mMenuItemLists.get(i).getModuleType())) {
                    final int positionFinal = i;
                    // Only module type "5" registers this callback, in the registry's primary
                    // slot. It captures this tab's index so other code can toggle that tab's dot
                    // later.
                    CallbackRegistry.getInstance().setPrimaryPointVisibilityCallBack(new PointVisibilityCallBack() {
                        @Override
                        public void onShow(int visibility) {
                            mMainMenuItemViewList.get(positionFinal).getIvRedView().setVisibility(visibility);
                            FloatInfoResponse info = UserSession.getFloatInfo();
                            if (info != null) {
                                if (info.getFloatBallAnother() != null && info.getFloatBallAnother().size() > 0) {
                                    // Writes "1" when the dot is shown and "0" otherwise into the
                                    // same index of getFloatBallAnother. This assumes that list is
                                    // in the same order as the menu items.
                                    info.getFloatBallAnother().get(positionFinal).setDotTag(visibility == View.VISIBLE ? "1" : "0");
                                    UserSession.setFloatInfo(info);
                                }
                            }
                        }
                    });
                }
                MainMenuItemView menuItemView = new MainMenuItemView(this, mMenuItemLists.get(i));
                menuItemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                    @Override
                    public void onItemClick(FloatItemInfo mainItemInfo) {
                        setIndexSelected(mainItemInfo.getPosition());
                    }
                });
                // The first tab starts highlighted to match the initial mIndex of 0.
                if (i == 0) {
                    menuItemView.reSetItemMenuStyleToTrue();
                } else {
                    menuItemView.reSetItemMenuStyle();
                }
                mMainMenuItemViewList.add(menuItemView);
                mBodyMenuItem.addView(menuItemView);
            }
        }
    }

    // 重新设置Item菜单样式
    private void reSetItemMenuStyle() {
        // Every tab is reset to the unselected style. The caller then highlights exactly one tab.
        for (MainMenuItemView menuItemView : mMainMenuItemViewList) {
            menuItemView.reSetItemMenuStyle();
        }
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // The null check sits in the loop condition, so a missing list skips the loop and leaves
        // an empty adapter.
        for (int x = 0; mMenuItemLists != null && x < mMenuItemLists.size(); x++) {
            FloatItemInfo info = mMenuItemLists.get(x);
            if ("2".equals(info.getModuleType())) {// 综合栏目
                H5MainFragment fragment = new H5MainFragment();
                // The token is appended with "&", which assumes the zone URL already has a query.
                // For example, a zone of "p?a=1" with token T becomes "p?a=1&token=T". Without
                // user info, the literal "userinfo_is_null" is sent instead.
                setArguments(fragment, info, info.getZone() + "&token=" + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().getToken() : "userinfo_is_null"), 1, false);
                fragment.initFragment();
                mFragments.add(fragment);
                // Only the item at position 0 records its statistic here. Later items record
                // theirs in onPageSelected.
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "1");
            } else if ("3".equals(info.getModuleType())) {//礼包
                GiftMainFragment fragment = new GiftMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "3");
            } else if ("4".equals(info.getModuleType())) {//积分
                IntegralMainFragment fragment = new IntegralMainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", info.getModuleName());
                // This branch builds its own Bundle instead of using setArguments, so it carries
                // only a title and URL and none of the extra keys.
                bundle.putString("KEY_URL", info.getIntegral() + "&token=" + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().getToken() : "userinfo_is_null"));
                fragment.setArguments(bundle);
                fragment.initFragment();
                mFragments.add(fragment);
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "5");
            } else if ("5".equals(info.getModuleType())) {//帐号管理
                PersonalMainFragment fragment = new PersonalMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "4");
            } else if ("6".equals(info.getModuleType())) {//客服中心
                ServiceCenterMainFragment fragment = new ServiceCenterMainFragment();

                Bundle bundle = new Bundle();
                bundle.putString("dot_tag", info.getDotTag());
                fragment.setArguments(bundle);

                fragment.initFragment();
                mFragments.add(fragment);
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "6");
            } else if ("7".equals(info.getModuleType())) {//官方公告
                H5MainFragment fragment = new H5MainFragment();
                setArguments(fragment, info, info.getInformation() + "&token=" + (UserSession.getUserInfo() != null ? UserSession.getUserInfo().getToken() : "userinfo_is_null"), 2, false);
                fragment.initFragment();
                mFragments.add(fragment);
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "2");
            } else if ("9".equals(info.getModuleType())) {//福利中心
                WelfareMainFragment fragment = new WelfareMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
                if (info.getLinkUrl() != null && info.getLinkUrl().trim().length() > 0) {
                    // The link URL is stored when non-blank and the key is removed otherwise, so
                    // an old value cannot outlive a menu that no longer has one.
                    SettingsStore.getInstance(Float$TransPluginActivity.this).saveKey("KEY_FuLiKeFuDiZhi", info.getLinkUrl());
                } else {
                    SettingsStore.getInstance(Float$TransPluginActivity.this).removeKey("KEY_FuLiKeFuDiZhi");
                }
                if (x == 0)
                    StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "7");
            } else if ("8".equals(info.getModuleType())) {//自定义
                H5MainFragment fragment = new H5MainFragment();
                // Type "8" uses the link URL unchanged, with no token, passes -1 as the source,
                // and records no statistic.
                setArguments(fragment, info, info.getLinkUrl(), -1, false);
                fragment.initFragment();
                mFragments.add(fragment);
            }
        }
        // The title list is empty, so the adapter gets fragments but no page titles.
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager());
        fragmentPageAdapter.setFragments(mFragments, new ArrayList<String>());
        mVerticalViewPager.setAdapter(fragmentPageAdapter);
        // With the limit equal to the item count, every page stays within the retained range once
        // created.
        if (mMenuItemLists != null)
            mVerticalViewPager.setOffscreenPageLimit(mMenuItemLists.size());
    }

    /**
     * Fills the common argument keys for H5MainFragment. KEY_PORT is always false and
     * key_isshowinmain is always true here.
     */
    private void setArguments(Fragment fragment, FloatItemInfo info, String url, int fromWhere, boolean showCloseAll) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", info.getModuleName());
        bundle.putString("KEY_URL", url);
        bundle.putInt("KEY_FROM_WHERE", fromWhere);
        bundle.putBoolean("KEY_SHOW_CLOSE_ALL", showCloseAll);
        bundle.putBoolean("KEY_PORT", false);//是否是竖屏
        bundle.putBoolean("key_isshowinmain", true);//在主页标签处
        fragment.setArguments(bundle);
    }

    private void initView() {
        // Every view is looked up by resource name through ReflectResource on mContentView instead
        // of by generated id.
        mRootView = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_decor_view");

        mBodyMenuItem = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_main_menuitem_body");
        mVerticalViewPager = (ViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_view_pager");

        //修改预加载界面
        try {
            // Reflection writes 0 into ViewPager's private offscreen fields and then calls
            // populate. A failure only logs. initFragment later calls setOffscreenPageLimit with
            // the item count, so the instance field written here holds only until then.
            Field[] declaredFields = ViewPager.class.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                String name = declaredField.getName();
                if (name.equals("mOffscreenPageLimit")) {
                    declaredField.setAccessible(true);
                    declaredField.setInt(mVerticalViewPager, 0);
                } else if (name.equals("DEFAULT_OFFSCREEN_PAGES")) {
                    declaredField.setAccessible(true);
                    declaredField.setInt(mVerticalViewPager, 0);
                }
            }
            Method populate = ViewPager.class.getDeclaredMethod("populate");
            populate.setAccessible(true);
            populate.invoke(mVerticalViewPager);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("悬浮球Tab-VerticalViewPager修改默认预加载页面失败");
        }

        if (mVerticalViewPager instanceof VerticalViewPager)
            mVerticalViewPager = (VerticalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_view_pager");
        else if (mVerticalViewPager instanceof HorizontalViewPager)
            mVerticalViewPager = (HorizontalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_view_pager");

        // These three views make up the input bar that showInputView and hideInputView toggle.
        mLayoutInput = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_input");
        mEtInput = (EditText) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_et_msg_detail_input");
        mTvSend = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_tv_msg_detail_send");

    }


    private void initListener() {
        // Tapping the input bar hides it, tapping the root closes the screen, and tapping send
        // passes the text on (see onClick).
        mLayoutInput.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvSend.setOnClickListener(this);

        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Every fragment is cast to BaseHViewPagerFragment. Any failed cast or bad
                    // index is caught below and skips the rest of this handler, including
                    // initData2.
                    BaseHViewPagerFragment baseFragmentOld = (BaseHViewPagerFragment) mFragments.get(mIndexOld);
                    BaseHViewPagerFragment baseFragment = (BaseHViewPagerFragment) mFragments.get(position);
                    // The old fragment's initListener2 runs before the new fragment's initData2
                    // below.
                    baseFragmentOld.initListener2();
                    long twiceClickTime = System.currentTimeMillis();
                    // Example: last selection at 10000 ms and this one at 10400 gives 400, so
                    // statistics and dot clearing are skipped. A selection at 11500 gives 1500, so
                    // they run.
                    mTwiceClickTimeOffset = twiceClickTime - mTwiceClickTimeOffset;

                    if (mTwiceClickTimeOffset > 1000) {
                        // The module type to statistics code mapping matches the one in
                        // initFragment, for example type "2" to "1" and type "7" to "2".
                        FloatItemInfo info = mMenuItemLists.get(position);
                        if ("2".equals(info.getModuleType())) {// 综合栏目
                            StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "1");
                        } else if ("3".equals(info.getModuleType())) {//礼包
                            StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "3");
                            PopupDialogManager.getInstance().showPrompt(Float$TransPluginActivity.this, "2", null);
                        } else if ("4".equals(info.getModuleType())) {//积分
                            StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "5");
                        } else if ("5".equals(info.getModuleType())) {//帐号管理
                            StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "4");
                        } else if ("6".equals(info.getModuleType())) {//客服中心
                            StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "6");
                        } else if ("7".equals(info.getModuleType())) {//官方公告
                            StatisticsManager.getInstance().showBehaviorPopup(Float$TransPluginActivity.this, "2");
                            PopupDialogManager.getInstance().showPrompt(Float$TransPluginActivity.this, "1", null);
                        } else if ("8".equals(info.getModuleType())) {//自定义

                        }
                        // Visiting a page clears its tab's dot and stored tag, except for types
                        // "5" and "9".
                        if (!"5".equals(info.getModuleType()) && !"9".equals(info.getModuleType())) {
                            mMainMenuItemViewList.get(position).getIvRedView().setVisibility(View.GONE);
                            FloatInfoResponse infoResponse = UserSession.getFloatInfo();
                            if (infoResponse != null) {
                                if (infoResponse.getFloatBallAnother() != null && infoResponse.getFloatBallAnother().size() > 0) {
                                    infoResponse.getFloatBallAnother().get(position).setDotTag("0");
                                    UserSession.setFloatInfo(infoResponse);
                                }
                            }
                        }
                    }
                    // The timestamp is restored even when the block was skipped, so each quick
                    // selection restarts the 1000 ms window.
                    mTwiceClickTimeOffset = twiceClickTime;

                    // initData2 runs on every selection, throttled or not.
                    baseFragment.initData2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab and pager both start at position 0.
        mVerticalViewPager.setCurrentItem(0);
    }

    /**
     * Sets the dot on every tab whose module type equals tag. It acts only when the item list and
     * tab list have the same size. VISIBLE stores "1" and GONE stores "0". INVISIBLE changes only
     * the view, not the stored tag.
     */
    public void setRedIvIsVisibility(String tag, int visibility) {
        if (mMenuItemLists != null && mMenuItemLists.size() > 0) {
            if (mMenuItemLists.size() == mMainMenuItemViewList.size()) {
                for (int index = 0; index < mMenuItemLists.size(); index++) {
                    FloatItemInfo info = mMenuItemLists.get(index);
                    if (info.getModuleType().equals(tag)) {
                        mMainMenuItemViewList.get(index).getIvRedView().setVisibility(visibility);

                        FloatInfoResponse infoResponse = UserSession.getFloatInfo();
                        if (visibility == View.VISIBLE) {
                            if (infoResponse != null) {
                                if (infoResponse.getFloatBallAnother() != null && infoResponse.getFloatBallAnother().size() > 0) {
                                    infoResponse.getFloatBallAnother().get(index).setDotTag("1");
                                    UserSession.setFloatInfo(infoResponse);
                                }
                            }
                        } else if (visibility == View.GONE) {
                            if (infoResponse != null) {
                                if (infoResponse.getFloatBallAnother() != null && infoResponse.getFloatBallAnother().size() > 0) {
                                    infoResponse.getFloatBallAnother().get(index).setDotTag("0");
                                    UserSession.setFloatInfo(infoResponse);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through cancelActivity, so a fragment that is mid-switch blocks closing.
        cancelActivity();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so the three click sources must have distinct ids.
        if (v.getId() == mRootView.getId()) {
            cancelActivity();
        } else if (v.getId() == mTvSend.getId()) {
            String content = mEtInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                // Empty or whitespace-only input shows a toast and sends nothing.
                ToastUtils.show("(MixSDK)请输入内容");
            } else {
                // The second input listener takes precedence. When neither is registered, the text
                // is dropped.
                if (CallbackRegistry.getInstance().getSecondInputListener() != null) {
                    CallbackRegistry.getInstance().getSecondInputListener().send(content);
                } else if (CallbackRegistry.getInstance().getInputListener() != null) {
                    CallbackRegistry.getInstance().getInputListener().send(content);
                }
            }
        } else if (v.getId() == mLayoutInput.getId()) {
            hideInputView();
        }
    }


    public void cancelActivity() {
        // If any fragment reports isSwitching, the method returns without closing, so the back
        // press or outside tap is ignored.
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                if (fragment instanceof BaseHViewPagerFragment) {
                    if (((BaseHViewPagerFragment) fragment).isSwitching())
                        return;
                }
            }
        }
        finish();
        // The slide animations are looked up by name in the android package. getIdentifier returns
        // 0 when a name is not found, and 0 means no animation for that side.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    public void setIndexSelected(int index) {
        // Re-selecting the current tab does nothing, and mIndexOld is left unchanged.
        if (mIndex == index) return;
        reSetItemMenuStyle();
        mMainMenuItemViewList.get(index).reSetItemMenuStyleToTrue();
        // mIndexOld must be updated before setCurrentItem, because the page-change listener reads
        // it while handling the move.
        mIndexOld = mIndex;
        mIndex = index;
        mVerticalViewPager.setCurrentItem(mIndex);
        // The instanceof test is evaluated, but neither branch does anything.
        if (mFragments.get(mIndex) instanceof ServiceCenterMainFragment) {

        } else {

        }
    }

    public void goChildFragmentBack() {
        // An out-of-range mIndex falls back to the first fragment. With an empty list, either path
        // throws.
        if (mIndex < mFragments.size() && mIndex >= 0) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goBack();
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).goBack();
        }
    }

    public void goChildFragmentForword(Fragment fragment) {
        if (mIndex < mFragments.size() && mIndex >= 0) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goForward(fragment);
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).goForward(fragment);
        }
    }

    /**
     * Returns false when a matching item was found and selected. Returns true when none matched,
     * including a null moduleType or null list.
     */
    public boolean selectMainItemPage(String moduleType) {
        for (int x = 0; mMenuItemLists != null && x < mMenuItemLists.size(); x++) {
            FloatItemInfo info = mMenuItemLists.get(x);
            if (moduleType != null && moduleType.equals(info.getModuleType())) {
                setIndexSelected(x);
                return false;
            }
        }
        return true;
    }

    public void goForwordAndClose(Fragment fragment) {
        if (mIndex < mFragments.size() && mIndex >= 0) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).goForwordAndClose(fragment);
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).goForwordAndClose(fragment);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture-select callback takes precedence over the change-head callback. Exceptions
        // are caught and discarded.
        try {
            if (CallbackRegistry.getInstance().getWebPicSelectCallBack() != null) {
                CallbackRegistry.getInstance().getWebPicSelectCallBack().onActivityResult(requestCode, resultCode, data);
            } else if (CallbackRegistry.getInstance().getChangeHeadCallBack() != null) {
                CallbackRegistry.getInstance().getChangeHeadCallBack().onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes the floating window views every time this screen resumes.
        FloatWindowManager.getInstance().removeAllViews();
        if (null != mFragments && mFragments.size() > 0) {
            if (firstOpenTheActivity) {
                firstOpenTheActivity = false;
                // The first resume loads page 0's data, since no page selection has happened yet
                // to trigger initData2.
                BaseHViewPagerFragment baseFragment = (BaseHViewPagerFragment) mFragments.get(0);
                baseFragment.initData2();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The size check guards mIndex. The current fragment's initListener2 runs before the base
        // class teardown.
        if (mFragments != null && mFragments.size() > mIndex) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).initListener2();
        }
        super.onDestroy();
        KeyboardUtils.hideSoftInput(Float$TransPluginActivity.this, mContentView);
        // These slots are reset so the registry stops holding the closures this activity
        // registered.
        CallbackRegistry.getInstance().setInputListener(null);
        CallbackRegistry.getInstance().setSecondInputListener(null);
        CallbackRegistry.getInstance().setWebPicSelectCallBack(null);
        CallbackRegistry.getInstance().setPrimaryPointVisibilityCallBack(null);
        CallbackRegistry.getInstance().setSecondaryPointVisibilityCallBack(null);
        CallbackRegistry.getInstance().setQuinaryPointVisibilityCallBack(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                // Every fragment receives the result whichever one made the request. Each must
                // check requestCode itself.
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * clearInput true empties the field before showing the bar and raising the keyboard.
     */
    public void showInputView(boolean clearInput) {
        if (clearInput) {
            mEtInput.setText("");
        }
        mLayoutInput.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(Float$TransPluginActivity.this, mContentView);
    }

    public void clearInput() {
        mEtInput.setText("");
    }

    public void hideInputView() {
        // The keyboard is hidden from the edit text while the bar is visible, and from the content
        // view otherwise.
        if (mLayoutInput.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideSoftInput(Float$TransPluginActivity.this, mEtInput);
            mLayoutInput.setVisibility(View.GONE);
        } else {
            KeyboardUtils.hideSoftInput(Float$TransPluginActivity.this, mContentView);
        }
    }
}
