/*
 * Shows a tabbed detail screen for one role, gear and server, with a ViewPager holding three or
 * four child list fragments. launch packs the arguments into a Bundle. onCreateView then runs
 * initBaseView, initView, initListener and initData in that order: views are looked up before
 * listeners attach to them, and the pager adapter is built last from those arguments. When the
 * dffVisible flag is false, the first tab is left out and every later tab moves one page index
 * down. onClick, updateTabStyles and onFirstResume all apply this same offset. Two red-point views
 * start from the ffz and ffsb counts, can later be toggled through CallbackRegistry, and those
 * callbacks are cleared again in onDetach.
 */
package com.norlatro.layout.fragment.welfare;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.FragmentTabAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.CallbackRegistry;

import java.util.ArrayList;

/**
 * @类名: FafangDetailFragment
 * @功能描述: 发放详情界面
 */
public class FafangDetailFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Filled from the arguments in initData, then copied into each child fragment's own Bundle
     * under the same keys.
     */
    private String roleId;
    private int gearId;
    private String serverId;
    /**
     * Pending counts from the arguments; above zero they make the matching red point visible when
     * the screen opens.
     */
    private int ffsbNum;
    private int ffzNum;
    /**
     * True when the first tab and its page exist. It decides whether the other tabs sit at pages 1
     * to 3 or 0 to 2.
     */
    private boolean dffVisible;
    /**
     * Public keys shared by this fragment's arguments and by the Bundles built for the child
     * fragments.
     */
    public static String roleIdKey = "roleId";
    public static String gearIdKey = "gearId";
    public static String serverIdKey = "serverId";
    public static String ffsbNumKey = "ffsbNum";
    public static String ffzNumKey = "ffzNum";
    public static String dffVisibilityKey = "dFFVisibility";


    private ViewPager mViewPager;
    private TextView dffTab;
    private TextView ffzTab;
    private TextView ffcgTab;
    private TextView ffsbTab;
    private View dffIndicator;
    private View ffzIndicator;
    private View ffcgIndicator;
    private View ffsbIndicator;
    /**
     * Red-point badges on the ffsb and ffz tab headers, toggled both from the counts and from
     * CallbackRegistry.
     */
    private View ffsbPoint;
    private View ffzPoint;
    private RelativeLayout dffLayout;
    private RelativeLayout ffzLayout;
    private RelativeLayout ffcgLayout;
    private RelativeLayout ffsbLayout;


    /**
     * Builds the fragment with all six values in its arguments and hands it to the host activity's
     * child-fragment navigation. The data is only read later, in initData, so it must go through
     * setArguments.
     */
    public static void launch(Float$TransPluginActivity activity, String roleId, int gearId, String serverId, int ffzNum, int ffsbNum, boolean ifDFFVisible) {
        FafangDetailFragment fragment = new FafangDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(roleIdKey, roleId);
        bundle.putInt(gearIdKey, gearId);
        bundle.putString(serverIdKey, serverId);
        bundle.putInt(ffzNumKey, ffzNum);
        bundle.putInt(ffsbNumKey, ffsbNum);
        bundle.putBoolean(dffVisibilityKey, ifDFFVisible);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the landscape or portrait layout by name from the global orientation setting. Both
        // layouts must contain every widget name looked up in initView.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_list");
        }
        // The order matters: initView must run before initListener and initData, because both
        // dereference the views it assigns.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    /**
     * Resolves each tab's header layout, label, underline indicator and the two point views by
     * resource name from mContentView. A name missing from the chosen layout leaves that field
     * null.
     */
    private void initView() {
        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_pager");
        dffLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_dff");
        dffTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_dff");
        dffIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_dff");
        ffzLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffz");
        ffzTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffz");
        ffzIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffz");
        ffcgLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffcg");
        ffcgTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffcg");
        ffcgIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffcg");
        ffsbLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffsb");
        ffsbTab = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffsb");
        ffsbIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffsb");
        ffsbPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_point_ffsb");
        ffzPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_point_ffz");
    }

    private void initListener() {
        setTitleText("发放详情");
        // Clears the adapter's fragments before stepping back. It assumes initData has already set
        // a FragmentTabAdapter on the pager.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentTabAdapter) mViewPager.getAdapter()).clearFragments();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        dffLayout.setOnClickListener(this);
        ffzLayout.setOnClickListener(this);
        ffcgLayout.setOnClickListener(this);
        ffsbLayout.setOnClickListener(this);

        // The registry keeps these handlers so other screens can show or hide the points. They
        // capture this fragment's point views, so onDetach nulls them again.
        CallbackRegistry.getInstance().setTertiaryPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                ffsbPoint.setVisibility(visibility);
            }
        });
        CallbackRegistry.getInstance().setQuaternaryPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                ffzPoint.setVisibility(visibility);
            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        roleId = bundle.getString(roleIdKey);
        gearId = bundle.getInt(gearIdKey);
        serverId = bundle.getString(serverIdKey);
        ffzNum = bundle.getInt(ffzNumKey);
        ffsbNum = bundle.getInt(ffsbNumKey);
        dffVisible = bundle.getBoolean(dffVisibilityKey);
        // Two parallel lists, pages and their titles. They are appended in matching order, so
        // index i of one belongs to index i of the other.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> tabItle = new ArrayList<String>();
        // The first page is only added when dffVisible is set. With four pages it is index 0 and
        // ffz, ffcg and ffsb follow at 1, 2 and 3. Without it the three pages are 0, 1 and 2.
        if (dffVisible) {
            DFaFangFragment dFaFangFragment = new DFaFangFragment();
            Bundle bundleDffFragment = new Bundle();
            bundleDffFragment.putString(roleIdKey, roleId);
            bundleDffFragment.putInt(gearIdKey, gearId);
            bundleDffFragment.putString(serverIdKey, serverId);
            dFaFangFragment.setArguments(bundleDffFragment);
            fragments.add(dFaFangFragment);
            tabItle.add("待发放");
        }
        // Hides the first tab header along with its page, so the header row matches the pager.
        dffLayout.setVisibility(dffVisible ? View.VISIBLE : View.GONE);

        // The three remaining pages always exist. Each gets its own Bundle with the same role,
        // gear and server.
        FaFangZFragment faFangZFragment = new FaFangZFragment();
        Bundle bundleZFragment = new Bundle();
        bundleZFragment.putString(roleIdKey, roleId);
        bundleZFragment.putInt(gearIdKey, gearId);
        bundleZFragment.putString(serverIdKey, serverId);
        faFangZFragment.setArguments(bundleZFragment);
        fragments.add(faFangZFragment);
        tabItle.add("发放中");

        FaFangChengGFragment faFangChengGFragment = new FaFangChengGFragment();
        Bundle bundleChengGFragment = new Bundle();
        bundleChengGFragment.putString(roleIdKey, roleId);
        bundleChengGFragment.putInt(gearIdKey, gearId);
        bundleChengGFragment.putString(serverIdKey, serverId);
        faFangChengGFragment.setArguments(bundleChengGFragment);
        fragments.add(faFangChengGFragment);
        tabItle.add("发放成功");

        FaFangShiBFragment faFangShiBFragment = new FaFangShiBFragment();
        Bundle bundleShiBFragment = new Bundle();
        bundleShiBFragment.putString(roleIdKey, roleId);
        bundleShiBFragment.putInt(gearIdKey, gearId);
        bundleShiBFragment.putString(serverIdKey, serverId);
        faFangShiBFragment.setArguments(bundleShiBFragment);
        fragments.add(faFangShiBFragment);
        tabItle.add("发放失败");

        // Sets the initial point state. For example, ffzNum 0 and ffsbNum 2 hide the ffz point and
        // show the ffsb point.
        ffzPoint.setVisibility(ffzNum > 0 ? View.VISIBLE : View.GONE);
        ffsbPoint.setVisibility(ffsbNum > 0 ? View.VISIBLE : View.GONE);
        // Uses the child fragment manager, so the pages are owned by this fragment rather than by
        // the activity.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager());
        tabAdapter.setFragments(fragments, tabItle);
        mViewPager.setAdapter(tabAdapter);
        // With at most four pages, keeping three pages on each side of the current one means
        // ViewPager never destroys any page.
        mViewPager.setOffscreenPageLimit(3);
        // Only onPageSelected acts. It restyles the headers whenever the pager settles on a new
        // page, whether by swipe or by setCurrentItem.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Maps a pager position back to a tab, taking the dffVisible offset into account. The chosen
     * tab gets 16sp bold blue text and a visible indicator. The other three get 14sp normal gray
     * text and no indicator. The first tab is restyled even when hidden. A position outside the
     * range matches no branch and leaves the styles unchanged.
     */
    private void updateTabStyles(int currentIndex) {
        if (dffVisible && 0 == currentIndex) {
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            dffIndicator.setVisibility(View.VISIBLE);
            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffzIndicator.setVisibility(View.GONE);
            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffcgIndicator.setVisibility(View.GONE);
            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffsbIndicator.setVisibility(View.GONE);
        } else if ((dffVisible && 1 == currentIndex) || (!dffVisible && 0 == currentIndex)) {
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            dffIndicator.setVisibility(View.GONE);
            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            ffzIndicator.setVisibility(View.VISIBLE);
            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffcgIndicator.setVisibility(View.GONE);
            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffsbIndicator.setVisibility(View.GONE);
        } else if ((dffVisible && 2 == currentIndex) || (!dffVisible && 1 == currentIndex)) {
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            dffIndicator.setVisibility(View.GONE);
            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffzIndicator.setVisibility(View.GONE);
            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            ffcgIndicator.setVisibility(View.VISIBLE);
            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffsbIndicator.setVisibility(View.GONE);
        } else if ((dffVisible && 3 == currentIndex) || (!dffVisible && 2 == currentIndex)) {
            dffTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dffTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dffTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            dffIndicator.setVisibility(View.GONE);
            ffzTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffzTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffzTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffzIndicator.setVisibility(View.GONE);
            ffcgTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ffcgTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ffcgTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            ffcgIndicator.setVisibility(View.GONE);
            ffsbTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ffsbTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ffsbTab.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            ffsbIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a header click into a pager position with the same offset as updateTabStyles. The dff
     * header always maps to page 0; it can only be clicked while visible, which means that page
     * exists.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == dffLayout.getId()) {
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == ffzLayout.getId()) {
            if (dffVisible) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        } else if (v.getId() == ffcgLayout.getId()) {
            if (dffVisible) {
                mViewPager.setCurrentItem(2);
            } else {
                mViewPager.setCurrentItem(1);
            }
        } else if (v.getId() == ffsbLayout.getId()) {
            if (dffVisible) {
                mViewPager.setCurrentItem(3);
            } else {
                mViewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * Removes both point handlers from the registry, so it no longer calls into this fragment's
     * views after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        CallbackRegistry.getInstance().setTertiaryPointVisibilityCallBack(null);
        CallbackRegistry.getInstance().setQuaternaryPointVisibilityCallBack(null);
    }

    // Switches to the "发放成功" tab
    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The ffcg page is index 2 when the first page is present and index 1 otherwise. Moving
        // there from page 0 fires onPageSelected, which applies the tab styles.
        if (dffVisible) {
            mViewPager.setCurrentItem(2);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }
}
