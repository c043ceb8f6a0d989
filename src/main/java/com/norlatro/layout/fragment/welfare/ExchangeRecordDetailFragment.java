/*
 * Hosts four pages in a ViewPager behind a row of four tab headers. The first page is an
 * ExchangeFragment and the other three are FaFang status lists, and all four get the same rebate
 * apply id. start packs the role, gear and rebate ids into the arguments and pushes the fragment
 * through the host activity. onCreateView finds the views, wires tab clicks, the back button and
 * two badge callbacks in the shared CallbackRegistry, then builds the pages. Tab clicks move the
 * pager and page changes restyle the headers, and onDetach clears the registry callbacks.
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
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.dialogmanager.CallbackRegistry;

import java.util.ArrayList;

public class ExchangeRecordDetailFragment extends BaseSimpleFragment implements View.OnClickListener{
    private int rebateApplyId;

    private ViewPager mViewPager;

    /**
     * Header row for pages 0 to 3 in order. Each tab has a clickable layout, a text label and an
     * indicator shown only under the selected tab.
     */
    private RelativeLayout tabOneLayout,tabTwoLayout,tabThreeLayout,tabFourLayout;
    private TextView tabOneText,tabTwoText,tabThreeText,tabFourText;
    private View tabOneIndicator,tabTwoIndicator,tabThreeIndicator,tabFourIndicator;
    /**
     * Badge dots on the fourth and second tabs, shown or hidden through CallbackRegistry
     * callbacks.
     */
    private View tabFourPoint, tabTwoPoint;
    private String roleId;
    private int gearId;
    private String serverId;

    /**
     * Only prepares the fragment and a bundle with the keys initData reads. goChildFragmentForword
     * on the passed activity shows it.
     */
    public static void start(Float$TransPluginActivity context, String roleId,
                             int gearId,int rebateApplyId) {
        ExchangeRecordDetailFragment fg = new ExchangeRecordDetailFragment();
        Bundle bl = new Bundle();
        bl.putString("KEY_JueSeID", roleId);
        bl.putInt("KEY_DangWeiID",gearId);
        bl.putInt("KEY_RebateApplyId", rebateApplyId);
        fg.setArguments(bl);
        context.goChildFragmentForword(fg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_exchange_record_detail");
        initBaseView();
        // initView fills the fields that initListener and initData use, so it must run first.
        // initData sets the pager adapter that the back button later reads.
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView(){
        // The dff, ffz, ffcg and ffsb suffixed views pair with pages 0, 1, 2 and 3, as onClick
        // maps them.
        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_pager");

        tabOneLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_dff");
        tabOneText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_dff");
        tabOneIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_dff");

        tabTwoLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffz");
        tabTwoText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffz");
        tabTwoIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffz");

        tabThreeLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffcg");
        tabThreeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffcg");
        tabThreeIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffcg");

        tabFourLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffsb");
        tabFourText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffsb");
        tabFourIndicator = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffsb");

        tabFourPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_point_ffsb");
        tabTwoPoint = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_point_ffz");
    }

    private void initListener(){
        setTitleText("兑换详情");
        // The back button empties the pager's adapter of its fragments before the activity pops
        // this screen. The cast expects the FragmentTabAdapter that initData sets during
        // onCreateView.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTabAdapter adapter = (FragmentTabAdapter) mViewPager.getAdapter();
                adapter.clearFragments();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // All four headers share onClick, which tells them apart by view id.
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);
        tabThreeLayout.setOnClickListener(this);
        tabFourLayout.setOnClickListener(this);
        // These callbacks touch this fragment's badge views: the tertiary one drives the fourth
        // tab's dot and the quaternary one the second tab's. Each passes the value straight to
        // setVisibility. onDetach sets both back to null.
        CallbackRegistry.getInstance().setTertiaryPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visible) {
                tabFourPoint.setVisibility(visible);
            }
        });
        CallbackRegistry.getInstance().setQuaternaryPointVisibilityCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visible) {
                tabTwoPoint.setVisibility(visible);
            }
        });
    }

    private void initData(){
        Bundle bl = getArguments();
        // Reads the keys that start writes, plus KEY_QuFuID for serverId.
        roleId = bl.getString("KEY_JueSeID");
        gearId = bl.getInt("KEY_DangWeiID");
        serverId = bl.getString("KEY_QuFuID");
        rebateApplyId = bl.getInt("KEY_RebateApplyId");

        // fgs and titles are parallel lists: the fragment at each index gets the title at the same
        // index. That index is the page position used by onClick and updateTabStyle.
        ArrayList<Fragment> fgs = new ArrayList<Fragment>();
        ArrayList<String> titles = new ArrayList<String>();

        // The exchange page gets the role, gear and rebate ids under the same keys this fragment
        // reads. ExchangeFragment reads KEY_RebateApplyId from them.
        ExchangeFragment exchangeFg = new ExchangeFragment();
        Bundle exBl = new Bundle();
        exBl.putInt("KEY_DangWeiID", gearId);
        exBl.putString("KEY_JueSeID", roleId);
        exBl.putInt("KEY_RebateApplyId", rebateApplyId);
        exchangeFg.setArguments(exBl);
        fgs.add(exchangeFg);
        titles.add("兑换列表");

        // Each of the three status pages gets role and server ids under FafangDetailFragment's key
        // constants, 0 as the gear id, and the rebate apply id under the shared key.
        FaFangZFragment faFangZFg = new FaFangZFragment();
        Bundle exBl4 = new Bundle();
        exBl4.putString(FafangDetailFragment.roleIdKey, roleId);
        exBl4.putInt(FafangDetailFragment.gearIdKey, 0);
        exBl4.putString(FafangDetailFragment.serverIdKey, serverId);
        exBl4.putInt("KEY_RebateApplyId", rebateApplyId);
        faFangZFg.setArguments(exBl4);
        fgs.add(faFangZFg);
        titles.add("发放中");

        FaFangChengGFragment faFangCGFg = new FaFangChengGFragment();
        Bundle exBl1 = new Bundle();
        exBl1.putString(FafangDetailFragment.roleIdKey, roleId);
        exBl1.putInt(FafangDetailFragment.gearIdKey, 0);
        exBl1.putString(FafangDetailFragment.serverIdKey, serverId);
        exBl1.putInt("KEY_RebateApplyId", rebateApplyId);
        faFangCGFg.setArguments(exBl1);
        fgs.add(faFangCGFg);
        titles.add("发放成功");

        FaFangShiBFragment faFangSBFg = new FaFangShiBFragment();
        Bundle exBl2 = new Bundle();
        exBl2.putString(FafangDetailFragment.roleIdKey, roleId);
        exBl2.putInt(FafangDetailFragment.gearIdKey, 0);
        exBl2.putString(FafangDetailFragment.serverIdKey, serverId);
        exBl2.putInt("KEY_RebateApplyId", rebateApplyId);
        faFangSBFg.setArguments(exBl2);
        fgs.add(faFangSBFg);
        titles.add("发放失败");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentTabAdapter fta = new FragmentTabAdapter(getChildFragmentManager());
        fta.setFragments(fgs, titles);
        mViewPager.setAdapter(fta);

        // With four pages, a limit of 3 keeps every other page attached, so switching tabs does
        // not tear down and reload a page's list.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Styles the tab at position as selected: 16sp bold in the blue colour resource with its
     * indicator visible. The other three become 14sp normal in the gray resource with indicators
     * gone. A position outside 0 to 3 changes nothing.
     */
    private void updateTabStyle(int position) {
        // Page 0: first tab selected.
        if(position == 0) {
            tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            tabOneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabOneText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            tabOneIndicator.setVisibility(View.VISIBLE);

            tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabTwoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTwoText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabTwoIndicator.setVisibility(View.GONE);

            tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabThreeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabThreeText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabThreeIndicator.setVisibility(View.GONE);

            tabFourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabFourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFourText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabFourIndicator.setVisibility(View.GONE);
        } else if(1 == position) {
            tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabOneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabOneText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabOneIndicator.setVisibility(View.GONE);

            tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            tabTwoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabTwoText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            tabTwoIndicator.setVisibility(View.VISIBLE);

            tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabThreeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabThreeText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabThreeIndicator.setVisibility(View.GONE);

            tabFourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabFourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFourText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabFourIndicator.setVisibility(View.GONE);
        } else if(2 == position) {
            tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabOneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabOneText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabOneIndicator.setVisibility(View.GONE);

            tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabTwoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTwoText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabTwoIndicator.setVisibility(View.GONE);

            tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            tabThreeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabThreeText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            tabThreeIndicator.setVisibility(View.VISIBLE);

            tabFourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabFourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFourText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabFourIndicator.setVisibility(View.GONE);
        } else if(3 == position) {
            tabOneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabOneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabOneText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabOneIndicator.setVisibility(View.GONE);

            tabTwoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabTwoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTwoText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabTwoIndicator.setVisibility(View.GONE);

            tabThreeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            tabThreeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabThreeText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            tabThreeIndicator.setVisibility(View.GONE);

            tabFourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            tabFourText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFourText.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            tabFourIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against each header's id and moves the pager to that page. The
        // new page is then restyled through onPageSelected.
        int id = v.getId();
        if(id == tabOneLayout.getId()) {
            mViewPager.setCurrentItem(0);
        } else if(id == tabTwoLayout.getId()){
            mViewPager.setCurrentItem(1);
        } else if(id == tabThreeLayout.getId()){
            mViewPager.setCurrentItem(2);
        } else if(id == tabFourLayout.getId()){
            mViewPager.setCurrentItem(3);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears both registry slots so the registry holds no callbacks that reach this fragment's
        // views once it is detached.
        CallbackRegistry.getInstance().setTertiaryPointVisibilityCallBack(null);
        CallbackRegistry.getInstance().setQuaternaryPointVisibilityCallBack(null);
    }

}
