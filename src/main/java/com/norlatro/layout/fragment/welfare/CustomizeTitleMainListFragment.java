package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.FragmentTabAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制头衔发放详情
 *
 */
public class CustomizeTitleMainListFragment extends BaseSimpleFragment implements View.OnClickListener{
    /**
     * 待审核:0
     */
    public static final int STATUS_PENDING = 0;
    /**
     * 审核通过:1
     */
    public static final int STATUS_APPROVED = 1;
    /**
     * 已发放:3
     */
    public static final int STATUS_ISSUED = 3;
    /**
     * 需要发放界面
     */
    List<Fragment> fragments;
    /**
     * 动态添加列表
     */
    private ViewPager mViewPager;

    /**
     * 待审核、审核通过、已发放
     */
    private TextView tabPendingText ;
    private TextView tabApprovedText;
    private TextView tabIssuedText;

    /**
     * 待审核、审核通过、已发放 - 图标
     */
    private ImageView tabPendingIcon ;
    private ImageView tabApprovedIcon;
    private ImageView tabIssuedIcon;

    /**
     * 待审核、审核通过、已发放 - 视图
     */
    private LinearLayout tabPendingLayout ;
    private LinearLayout tabApprovedLayout;
    private LinearLayout tabIssuedLayout;

    int positionId;
    String roleId;
    String serverId;

    /**
     * Entry point. The keys must match those read in initData. The issue status is not passed
     * here, because each child page sets its own.
     */
    public static void open(Float$TransPluginActivity ac,int positionId,String roleId , String serverId){
        CustomizeTitleMainListFragment fragment = new CustomizeTitleMainListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", positionId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_QuFuID", serverId);
        fragment.setArguments(bundle);

        ac.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_mainlist_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_mainlist");
        }
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    private void initView() {

        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_viewpager");
        tabPendingLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_viewpage_tab_1");
        tabApprovedLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_viewpage_tab_2");
        tabIssuedLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_viewpage_tab_3");

        tabPendingText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_tab_dsh");
        tabApprovedText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_tab_ysh");
        tabIssuedText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_tab_yff");

        tabPendingIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_iv_tab_dsh");
        tabApprovedIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_iv_tab_ysh");
        tabIssuedIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_iv_tab_yff");

        // This pre-styles the issued tab, page 2, which onFirstResume then selects. Selected is
        // 0xff4894ff at 16sp; resetTabs gives 0xff969eb7 at 14sp.
        resetTabs();
        tabIssuedText.setTextColor(0xff4894ff);
        tabIssuedText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16f);

        tabIssuedIcon.setVisibility(View.VISIBLE);

        setTitleText("发放详情");
    }

    private void initData() {
        fragments = new ArrayList<>();

        Bundle bundle = getArguments();
        positionId = bundle.getInt("KEY_DangWeiID");
        roleId = bundle.getString("KEY_JueSeID");
        serverId = bundle.getString("KEY_QuFuID");

        // The pages are nested in this fragment, so they use the child fragment manager.
        FragmentTabAdapter mTabAdapter = new FragmentTabAdapter(this.getChildFragmentManager());

        //待审核
        CustomizeTitleListFragment mPendingFragment = new CustomizeTitleListFragment();
        Bundle mPendingBundle = new Bundle();
        // Page order 0, 1, 2 must match the tab order in onClick and onPageSelected. The statuses
        // sent are 0, 1 and 3.
        mPendingBundle.putInt("KEY_FaFangZhuangTai", STATUS_PENDING);
        mPendingBundle.putInt("KEY_DangWeiID", positionId);
        mPendingBundle.putString("KEY_JueSeID",roleId);
        mPendingBundle.putString("KEY_QuFuID",serverId);
        mPendingFragment.setArguments(mPendingBundle);
        fragments.add(mPendingFragment);

        //审核通过
        CustomizeTitleListFragment mApprovedFragment = new CustomizeTitleListFragment();
        Bundle mApprovedBundle = new Bundle();
        mApprovedBundle.putInt("KEY_FaFangZhuangTai", STATUS_APPROVED);
        mApprovedBundle.putInt("KEY_DangWeiID", positionId);
        mApprovedBundle.putString("KEY_JueSeID",roleId);
        mApprovedBundle.putString("KEY_QuFuID",serverId);
        mApprovedFragment.setArguments(mApprovedBundle);
        fragments.add(mApprovedFragment);

        //已发放
        CustomizeTitleListFragment mIssuedFragment = new CustomizeTitleListFragment();
        Bundle mPaidBundle = new Bundle();
        mPaidBundle.putInt("KEY_FaFangZhuangTai", STATUS_ISSUED);
        mPaidBundle.putInt("KEY_DangWeiID", positionId);
        mPaidBundle.putString("KEY_JueSeID",roleId);
        mPaidBundle.putString("KEY_QuFuID",serverId);
        mIssuedFragment.setArguments(mPaidBundle);
        fragments.add(mIssuedFragment);

        // Tab titles are left empty because the tabs are the custom views bound in initView.
        mTabAdapter.setFragments(fragments, new ArrayList<String>());
        // A limit of 3 is at least pages minus one (2), so all three lists stay alive. Switching
        // tabs does not rebuild them or reload their data.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mTabAdapter);
    }

    private void initListener() {
        tabPendingLayout.setOnClickListener(this);
        tabApprovedLayout.setOnClickListener(this);
        tabIssuedLayout.setOnClickListener(this);
        // The adapter is cast back to FragmentTabAdapter, so this relies on initData having set
        // it.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentTabAdapter) mViewPager.getAdapter()).clearFragments();

                Float$TransPluginActivity mActivity = (Float$TransPluginActivity) getActivity();
                mActivity.goChildFragmentBack();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             *
             * @param position  当前页面，及点击滑动页（页卡）页卡标号
             * @param positionOffset  页面偏移百分比
             * @param positionOffsetPixels  页面偏移距离
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All tabs are restyled as unselected first, then the page at this position is
                // highlighted.
                resetTabs();
                // 选择后的视图
                if (position == 0) {
                    tabPendingText.setTextColor(0xff4894ff);
                    tabPendingText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16f);
                    tabPendingIcon.setVisibility(View.VISIBLE);

                }else if(position == 1){
                    tabApprovedText.setTextColor(0xff4894ff);
                    tabApprovedText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16f);
                    tabApprovedIcon.setVisibility(View.VISIBLE);
                }else if(position == 2){
                    tabIssuedText.setTextColor(0xff4894ff);
                    tabIssuedText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16f);
                    tabIssuedIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Unselected style for all three tabs. It must match the selected style set in initView and
     * onPageSelected.
     */
    private void resetTabs(){
        tabPendingIcon.setVisibility(View.INVISIBLE);
        tabPendingText.setTextColor(0xff969eb7);
        tabPendingText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,14f);

        tabApprovedIcon.setVisibility(View.INVISIBLE);
        tabApprovedText.setTextColor(0xff969eb7);
        tabApprovedText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,14f);

        tabIssuedIcon.setVisibility(View.INVISIBLE);
        tabIssuedText.setTextColor(0xff969eb7);
        tabIssuedText.setTextSize(TypedValue.COMPLEX_UNIT_SP ,14f);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Clicks only move the pager; onPageSelected does the restyling.
        if (vId == tabPendingLayout.getId()) {
            mViewPager.setCurrentItem(0);
        } else if (vId == tabApprovedLayout.getId()) {
            mViewPager.setCurrentItem(1);
        } else if (vId == tabIssuedLayout.getId()) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * 默认显示已发放页
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The pager starts on page 0. Moving to 2 fires onPageSelected, which repeats the styling
        // initView already applied.
        mViewPager.setCurrentItem(2); // 设置显示默认的页面
    }
}
