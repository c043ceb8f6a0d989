/*
 * Shows the details of one welfare activity, identified by the id and type passed in its
 * arguments, and lets the player pick a server role to act on. Requests run in a chain: initData
 * requests the detail, the detail callback requests the role list, and the role callback restores
 * the last saved role. For type 31 a restored or picked role loads a points balance; for other
 * types it loads a paged list of reward gears. The chosen role lives in roleList and
 * selectedRoleIndex, and in a stored string read by the click handlers and by the broadcast
 * receiver. That receiver is registered in onAttach and unregistered in onDetach.
 */
package com.norlatro.layout.fragment.welfare;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.SettingsStore;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.RebateGearAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.welfare.AccountIntegralInfo;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.bean.welfare.WelfareRebateDetailInfo;
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.welfare.AccountIntegralLoader;
import com.norlatro.layout.welfare.ItemStatusTask;
import com.norlatro.layout.welfare.RebateDetailController;
import com.norlatro.layout.welfare.RebateGearListController;
import com.norlatro.layout.welfare.RebateTitleListController;
import com.norlatro.layout.welfare.WelfareRoleListController;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.CountFormatter;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;
import com.taltevia.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.taltevia.pickwheellibrary.pickview.view.OptionsPickerView;

import java.util.ArrayList;

/**
 * 福利详情页面
 */
public class WelfareDetailFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    /**
     * Both are read from the arguments in initData; an activeType of 31 switches the screen to the
     * points-redeem panel instead of the gear list.
     */
    private int activeId;
    private int activeType;

    /**
     * pageSize is set to 20 in initData; currentPage is the next page to request and only advances
     * after a successful response.
     */
    private int pageSize;
    private int currentPage = 1;
    /**
     * Gates onLoadMore; cleared once the number of loaded gears reaches the total count reported
     * by the server.
     */
    private boolean hasMore = true;

    private View contentLayout;
    private TextView titleText;
    private TextView timeText;
    private TextView redeemTimeText;
    private TextView specialText;
    private TextView descText;
    private ImageView tagImage;
    private TextView selectServerHint;
    private TextView selectServerInfo;
    private LinearLayout selectServerLayout;

    private WelfareRebateDetailInfo rebateDetail;
    private RebateDetailController detailLoader;
    private ActionCallBack detailCallback;

    private WelfareRoleListController roleListLoader;
    private ActionCallBack roleListCallback;
    /**
     * Null for the automatic load that follows the detail, set to a message for the load started
     * by tapping the selector; an empty role list passes this value to the toast.
     */
    private String roleErrorMessage = null;
    /**
     * Index into roleList, or -1 when no role is chosen; onRefresh, onLoadMore and the adapter
     * callbacks index roleList with it.
     */
    private int selectedRoleIndex = -1;


    private PullableRelativeLayout dataLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Inflated on its own and attached as a list footer only when the last page is reached; a
     * pull-to-refresh removes it again.
     */
    private View noMoreView;
    private View topButton;


    private RebateGearListController gearListLoader;
    private RebateGearAdapter gearAdapter;
    private ActionCallBack gearListCallback;
    /**
     * Accumulates every loaded page and is handed to the adapter after each append; a refresh
     * clears it first.
     */
    private ArrayList<RebateGearItemBean> gearList;
    private ArrayList<WelfareRoleItemBean> roleList;

    /// 有礼兑换
    private RelativeLayout redeemLayout;             // 包含积分兑换的
    private TextView pointsNameText;                // 积分名称
    private TextView integralText;                   // 剩余点数
    private LinearLayout fafangStatusLayout;          // 扣除 +  发放多少
    private TextView fafangDffText;
    private TextView fafangFfzText;
    private TextView fafangSuccessText;              // 发放成功
    private TextView fafangFailText;                    // 发放失败
    private TextView redeemRecordText;               // 兑换记录
    private TextView redeemExchangeText;             // 兑换
    private ActionCallBack integralCallback;
    private AccountIntegralLoader integralLoader;
    private AccountIntegralInfo accountIntegral;

    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Times of the last accepted tap on exchange and on record, used to drop a repeat tap within
     * 1000 ms.
     */
    private long lastExchangeClickTime;
    private long lastRecordClickTime;

    /**
     * Taken from the detail response and shown as the label before the balance and passed on to
     * the exchange screens.
     */
    private String pointsName;                       // 积分名称


    public static String ARG_ACTIVE_ID = "KEY_ACTIVE_ID";
    public static String ARG_ACTIVE_TYPE = "KEY_ACTIVE_TYPE";

    /**
     * Packs the id and type into the argument bundle that initData reads, then pushes the fragment
     * through the host activity.
     */
    public static void launch(Float$TransPluginActivity activity, int activeId, int activeType) {
        WelfareDetailFragment fragment = new WelfareDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ACTIVE_ID, activeId);
        bundle.putInt(ARG_ACTIVE_TYPE, activeType);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Landscape uses its own layout; both layouts must contain every widget name that initView
        // looks up.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_act_detail_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_act_detail");
        }

        // initData must run last because it sends the first request using the callbacks built in
        // setupCallbacks and the list view bound in initView.
        initBaseView();
        initView();
        setupCallbacks();
        initListener();
        initData();

        return mContentView;
    }

    /**
     * Binds widgets by resource name and sets the defaults: the go-top button and the content are
     * hidden and the hint asks the player to pick a role.
     */
    private void initView() {
        setTitleText("福利详情");
        contentLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_content_layout");
        titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_title");
        timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_time");
        specialText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_specail");
        descText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_des");
        tagImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_tag");
        selectServerHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_select_server_hint");
        selectServerInfo = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_select_server_info");
        selectServerLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_select_server_layout");
        redeemTimeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_redeem_time");
        redeemLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_redeem_layout");
        pointsNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_integral_name");
        integralText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_redeem_integral");
        fafangStatusLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_fafang_status_layout");
        fafangDffText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_fafang_status_num_dff");
        fafangFfzText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_fafang_status_num_ffz");
        fafangSuccessText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_fafang_status_ffcg");
        fafangFailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_fafang_status_ffsb");
        redeemRecordText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_record");
        redeemExchangeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_item_act_detail_redeem_exchange");


        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_list");
        // Load more starts enabled and is switched off by the gear callback once the last page is
        // in.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        dataLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        dataLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");

        // This view is not attached here; the gear callback adds it as a footer when there is
        // nothing more to load.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");


        topButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_act_detail_top_layout_gotop");
        topButton.setVisibility(View.GONE);                                        // 默认不展示

        selectServerHint.setText("请先选择区服角色");              // 默认显示下拉选择区服
        // Stays hidden while the detail and role requests run; the role callback makes it visible
        // whatever its result.
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the four response handlers; resultCode 1 is treated as success in each, and any other
     * code carries a message in data.
     */
    private void setupCallbacks() {

        /**
         * 请求详情回调
         */
        this.detailCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                if (resultCode == 1) {

                    // On success data is the detail; it is kept for the rule link and its points
                    // name for the redeem panel.
                    rebateDetail = (WelfareRebateDetailInfo) data;

                    titleText.setText(rebateDetail.getActiveName());
                    pointsName = rebateDetail.getPointsName();

                    if (rebateDetail.getActiveBeginStatus() == 10) {           // 已结束
                        tagImage.setVisibility(View.VISIBLE);
                        tagImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_welfare_status_ygq"));

                    } else if (rebateDetail.getActiveBeginStatus() == 5) {      // 有礼兑换
                        tagImage.setVisibility(View.VISIBLE);
                        tagImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_welfare_status_redeem"));

                    } else {
                        tagImage.setVisibility(View.GONE);
                    }

                    // The rule link becomes clickable only here, so onClick can rely on
                    // rebateDetail being set when it opens the rule page.
                    descText.setOnClickListener(WelfareDetailFragment.this);

                    // 有礼兑换
                    if (rebateDetail.getActiveType() == 31) {

                        // Type 31 shows two periods. If either the redemption range or the
                        // acquisition range differs from the permanent marker, both appear with
                        // labels; only when both match is the acquisition line hidden and the bare
                        // range shown.
                        redeemTimeText.setVisibility(View.VISIBLE);

                        if (!"永久有效".equals(rebateDetail.getRedemptionTimeRange()) || !"永久有效".equals(rebateDetail.getActiveTimeType())) {      // 不是永久有效的
                            timeText.setText("获取期：" + rebateDetail.getActiveTimeType());
                            redeemTimeText.setText("兑换期：" + rebateDetail.getRedemptionTimeRange());
                        } else {
                            timeText.setVisibility(View.GONE);
                            redeemTimeText.setText(rebateDetail.getRedemptionTimeRange());
                        }

                    } else {
                        // Other types show only the activity period in the single time line.
                        timeText.setText(rebateDetail.getActiveTimeType());
                    }

                    // 请求区服角色
                    roleListLoader = new WelfareRoleListController(getContext());
                    // Clearing the message means an empty list from this automatic load shows no
                    // custom text, unlike a load started from the selector.
                    roleErrorMessage = null;
                    roleListLoader.loadWelfareRoles(roleListCallback);

                } else {
                    // A failed detail hides the loading view, leaves the page and toasts the
                    // returned message.
                    hideEmptyLayout();
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    ToastUtils.show(data);
                }
            }
        };


        /**
         * 请求区服角色
         */
        this.roleListCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                // The loading view started in initData is hidden here on success and on failure
                // alike, before the login check.
                contentLayout.setVisibility(View.VISIBLE);
                hideEmptyLayout();

                if (!MixSDK.isLogin()) return;

                if (resultCode == 1) {

                    // On success data is the role list; an empty list leaves no role selected.
                    roleList = (ArrayList<WelfareRoleItemBean>) data;
                    if (roleList.size() == 0) {
                        ToastUtils.show(roleErrorMessage);
                        return;
                    }

                    // 选中上次选择的角色
                    String info = SettingsStore.getInstance(getContext()).loadKey(SettingsStore.lastSelectServerRoleKey);
                    // Without a saved selection nothing is preselected and the player must open
                    // the picker.
                    if (TextUtils.isEmpty(info)) return;

                    // Saved format is user&&&server&&&role&&&serverName, so "u1&&&12&&&9001&&&S12"
                    // splits into four parts with the server at 1 and the role at 2.
                    String[] infos = info.split("&&&");

                    if (infos.length < 3) return;
                    // A selection saved under another account name is ignored, so one player's
                    // role is never restored for another.
                    if (!UserSession.getUserInfo().getUserName().equals(infos[0])) return;

                    // Matches server number and role id as strings; the first match is selected
                    // and the loop stops, and with no match the index stays -1.
                    for (int x = 0; x < roleList.size(); x++) {
                        if (String.valueOf(roleList.get(x).getServer_num()).equals(infos[1])
                                && String.valueOf(roleList.get(x).getRole_id()).equals(infos[2])) {
                            selectedRoleIndex = x;
                            selectServerInfo.setText(roleList.get(x).getServer_name() + "-" + roleList.get(x).getRole_name());

                            selectServerHint.setText("区服角色");
                            // Restoring a role starts the same work as picking one: the points
                            // balance for type 31, or a refresh that runs onRefresh.
                            if (activeType == 31) {               // 有礼兑换
                                loadIntegral(roleList.get(x).getRole_id(), roleList.get(x).getServer_num());

                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                            }

                            break;

                        }
                    }

                } else {
                    // A failed load clears roles and selection so the next tap on the selector
                    // reloads the list instead of opening the picker.
                    roleList = null;
                    selectedRoleIndex = -1;
                    selectServerInfo.setText("");
                    selectServerHint.setText("请先选择区服角色");
                    ToastUtils.show(data);
                }
            }
        };


        // Shared by refresh and load more; a refreshing state (2) marks a first-page response, so
        // old items, the footer and the loading view are cleared before appending.
        this.gearListCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (refreshLayout.getState() == 2) {
                    gearList.clear();
                    gearAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                    hideEmptyLayout();
                }

                if (resultCode == 1) {
                    // Advancing only on success lets a failed load more retry the same page.
                    currentPage++;

                    RebateGearListInfo info = (RebateGearListInfo) data;

                    ArrayList<RebateGearItemBean> list = info.getList();
                    if (list != null && list.size() > 0) {
                        // Last-page check: with a count of 45 and 40 loaded, a page of 5 gives 45
                        // >= 45, so load more is switched off and the footer added before
                        // appending.
                        if (gearList.size() + list.size() >= info.getCount()) {                  // 已经是最后一页了
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        gearList.addAll(list);
                        gearAdapter.setData(gearList);

                    } else {                // 如果一页加载完成之后，在加载某页数据，然后没有数据了，就显示没有更多
                        // An empty page ends paging once the loaded count reaches the total; the
                        // footer is added only when the total is at least 1, so an empty activity
                        // shows just the no-data view.
                        if (gearList.size() >= info.getCount()) {           // 没有更多
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (info.getCount() >= 1) {
                                listView.addFooterView(noMoreView);
                            }
                        }
                    }

                    // Ends whichever gesture started the request, checking the same state as the
                    // clearing step above.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    // With no gears after a successful load the no-data placeholder is shown
                    // instead of the list.
                    if (gearList == null || gearList.size() == 0) {
                        dataLayout.showNoDataView();
                    } else {
                        dataLayout.showDataView();
                    }

                } else {
                    // A failed refresh shows the error view with the message; a failed load more
                    // only ends the gesture and keeps the loaded items.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) data);
                        dataLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }

            }
        };


        this.integralCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                // A failure toasts the message, or a fixed text when data is null, and leaves the
                // panel as it was.
                if (resultCode != 1) {
                    ToastUtils.show(data != null ? data.toString() : "获取数据失败");
                    return;
                }

                // For type 31 the redeem panel replaces the gear list.
                redeemLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);

                accountIntegral = (AccountIntegralInfo) data;

                if (accountIntegral == null) return;

                if (!TextUtils.isEmpty(pointsName)) {
                    pointsNameText.setText(pointsName + "：");
                }
                // The balance is converted with Double.valueOf and shown with two decimals, so
                // 12.5 becomes "12.50".
                integralText.setText(String.format("%.2f", Double.valueOf(accountIntegral.getIntegral())));

                // The issue counts appear only once the account has applied; the layout is then
                // clickable and opens the deduct dialog.
                if (accountIntegral.isHasApply()) {
                    fafangStatusLayout.setVisibility(View.VISIBLE);
                    fafangFfzText.setText(CountFormatter.formatCount(accountIntegral.getIngIssueCount()));
                    fafangSuccessText.setText(CountFormatter.formatCount(accountIntegral.getSuccessIssueCount()));
                    fafangFailText.setText(CountFormatter.formatCount(accountIntegral.getFailIssueCount()));

                } else {
                    fafangStatusLayout.setVisibility(View.GONE);
                }

            }
        };

    }


    /**
     * The role id comes before the server id here, and the loader also receives the activity id.
     */
    private void loadIntegral(String roleId, String serverId) {
        integralLoader.fetchAccountIntegral(integralCallback, activeId, roleId, serverId);
    }

    /**
     * Wires the go-top button, the scroll tracking, back navigation, the selector, paging and the
     * redeem buttons to this fragment.
     */
    private void initListener() {
        /************************ 滚动状态监听 *****************************/
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        // The go-top button appears after scrolling down and hides again once the first item is
        // visible.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                //  回到顶部控件出现
                topButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                // 头部出现了
                // 回到顶部控件消失
                topButton.setVisibility(View.GONE);
            }
        });

        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        selectServerLayout.setOnClickListener(this);            // 选择区服
        refreshLayout.setOnRefreshListener(this);

        redeemRecordText.setOnClickListener(this);
        redeemExchangeText.setOnClickListener(this);
        fafangStatusLayout.setOnClickListener(this);
    }


    /**
     * 处理展开详情、申请、查询、免费获取
     * @param type - 1申请服务名，2查询服务名申请，3自定义标题列表，4福利申请
     */
    private void handleGearAction(RebateGearItemBean bean, int type) {
        // Works from the saved role string rather than roleList: part 2 is the role id, part 1 the
        // server id and part 0 the user name.
        String info = SettingsStore.getInstance(getContext()).loadKey(SettingsStore.lastSelectServerRoleKey);
        // Only null is caught here; an empty or short string splits into fewer than four parts and
        // is caught by the length check.
        if (info == null) {
            ToastUtils.show("缺少角色信息！");
            return;
        }

        String[] infos = info.split("&&&");

        if (infos.length < 4) {
            ToastUtils.show("缺少角色信息！");
            return;
        }

        if (type == 1) {
            // Only this route also passes the gear's upper and lower numbers and the user name.
            ApplyServiceNameFragment.launch((Float$TransPluginActivity) getActivity(), bean.getNumUp(), bean.getNumDown(), bean.getGearId(), infos[2], infos[0], infos[1]);

        } else if (type == 2) {
            ServiceNameApplyListFragment.launch((Float$TransPluginActivity) getActivity(), bean.getGearId(), infos[2], infos[1]);

        } else if (type == 3) {
            CustomizeTitleMainListFragment.open((Float$TransPluginActivity) getActivity(), bean.getGearId(), infos[2], infos[1]);

        } else if (type == 4) {
            ApplyWelfareFragment.launch((Float$TransPluginActivity) getActivity(), bean.getGearId(), infos[2], infos[1]);
        }
    }

    /**
     * Resets paging and selection, reads the arguments, builds the adapter and sends the detail
     * request that starts the chain.
     */
    private void initData() {

        currentPage = 1;
        pageSize = 20;
        selectedRoleIndex = -1;
        hasMore = true;

        // Reads the bundle without a null check, so the fragment must be created through launch.
        Bundle bundle = getArguments();
        activeId = bundle.getInt(ARG_ACTIVE_ID);
        activeType = bundle.getInt(ARG_ACTIVE_TYPE);

        // The adapter takes three callbacks: a main action routed by gear type (21 custom title,
        // 22 service name, other welfare apply), a details action, and a claim action.
        gearAdapter = new RebateGearAdapter(getActivity(), new ArrayList<RebateGearItemBean>(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                RebateGearItemBean bean = (RebateGearItemBean) data;

                if (bean.getActiveType() == 21) {     // 自定义标题福利
                    openGearReward(bean);

                } else if (bean.getActiveType() == 22) {     // 服务名福利

                    handleGearAction(bean, 1);

                } else {
                    handleGearAction(bean, 4);                   // 跳转福利申请
                }
            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                RebateGearItemBean bean = (RebateGearItemBean) data;

                // The details action opens title or service-name lists for types 21 and 22; any
                // other type opens the issue detail for the selected role.
                if (bean.getActiveType() == 21) {     // 自定义标题福利
                    handleGearAction(bean, 3);

                } else if (bean.getActiveType() == 22) {     // 服务名福利

                    handleGearAction(bean, 2);

                } else {
                    // The last flag is true for every gear type except 12 and 18.
                    FafangDetailFragment.launch((Float$TransPluginActivity) getActivity(),

                            roleList.get(selectedRoleIndex).getRole_id(),
                            bean.getGearId(),
                            roleList.get(selectedRoleIndex).getServer_num(),
                            bean.getIngIssueCount(),
                            bean.getFailIssueCount(),
                            bean.getActiveType() != 12 && bean.getActiveType() != 18
                    );                   // 跳转发放详情
                }

            }
        }, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                RebateGearItemBean bean = (RebateGearItemBean) data;
                // The loading view shown here is hidden in the status response on success and
                // failure alike.
                showLoading();

                // Sends the activity id with the selected role's server and role id; a success
                // triggers a list refresh so the item shows its new state.
                ItemStatusTask picTask = new ItemStatusTask(getContext());
                picTask.requestStatus(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        hideEmptyLayout();
                        if (1 == resultCode) {

                            if (refreshLayout != null) {
                                refreshLayout.autoRefresh();
                            }

                            ToastUtils.show("(MixSDK)获取成功");

                        } else {
                            ToastUtils.show(data);
                        }
                    }
                }, activeId, roleList.get(selectedRoleIndex).getServer_num(), roleList.get(selectedRoleIndex).getRole_id());
            }
        });

        // The adapter starts on its own empty list; gearList is handed to it with setData after
        // each page arrives.
        gearList = new ArrayList<>();
        listView.setAdapter(gearAdapter);

        // This loading view stays up until the role callback, or the detail failure branch, hides
        // it.
        showLoading();
        detailLoader = new RebateDetailController(getContext());
        detailLoader.loadRebateDetail(detailCallback, activeId);


        // Used only from loadIntegral, which runs after the role list arrives or from the
        // receiver.
        integralLoader = new AccountIntegralLoader(getContext());
    }

    /**
     * 用户已经选择区服角色，点击自定义标题展开详情
     */
    private void openGearReward(final RebateGearItemBean bean) {

        // Only the result code of the title request is used; on success the gear's bounds, the
        // selected role and the gear id go to the custom title screen.
        showLoading();

        RebateTitleListController controller = new RebateTitleListController(getContext());
        controller.loadRebateTitleList(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                hideEmptyLayout();

                if (1 == resultCode) {
                    CustomTitleFragment.show((Float$TransPluginActivity) getActivity(), bean.getNumUp(), bean.getNumDown(),

                            roleList.get(selectedRoleIndex).getRole_id(),
                            roleList.get(selectedRoleIndex).getServer_num(),
                            bean.getGearId());

                } else {
                    ToastUtils.show(data);
                }

            }
        }, 1, 5, bean.getGearId());

    }

    /**
     * Dispatches by view id among the rule link, the role selector, the two redeem buttons and the
     * issue-status layout.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == descText.getId()) {
            WelfareRuleWebFragment.open((Float$TransPluginActivity) getActivity(), rebateDetail.getActiveRuleUrl());
        } else if (id == selectServerLayout.getId()) {
            // With no roles and no selection the list is requested again, and this time an empty
            // result toasts the set message.
            if ((roleList == null || roleList.size() == 0) && selectedRoleIndex == -1) {
                showLoading("正在加载区服角色列表");

                roleListLoader = new WelfareRoleListController(getContext());
                roleErrorMessage = "(MixSDK)当前区服角色信息不存在";
                roleListLoader.loadWelfareRoles(roleListCallback);

            } else if (refreshLayout.getState() == 2) {        // 正在刷新
                ToastUtils.show("(MixSDK)数据正在刷新，请等待刷新完成操作");

            } else {
                showRolePicker();
            }
        } else if (id == redeemExchangeText.getId()) {      // 兑换

            long currentTime = System.currentTimeMillis();
            // A tap at 1500 ms after one accepted at 1000 ms gives 500 < 1000 and is dropped; the
            // time is stored only for accepted taps.
            if (currentTime - lastExchangeClickTime < 1000) return;

            lastExchangeClickTime = currentTime;

            String info = SettingsStore.getInstance(getContext()).loadKey(SettingsStore.lastSelectServerRoleKey);
            if (info == null) {
                ToastUtils.show("缺少角色信息！");
                return;
            }

            String[] infos = info.split("&&&");

            // Needs all four saved parts and a loaded balance; without either the same
            // missing-role toast appears.
            if (infos.length < 4 || accountIntegral == null) {
                ToastUtils.show("缺少角色信息！");
                return;
            }

            // Passes the activity id, role id, points name, balance, the balance record id and the
            // server id.
            WelfareIntegralFragment.open((Float$TransPluginActivity) getActivity(), activeId, infos[2], pointsName, accountIntegral.getIntegral(), accountIntegral.getId(), infos[1]);

        } else if (id == redeemRecordText.getId()) {        // 兑换记录

            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRecordClickTime < 1000) return;

            lastRecordClickTime = currentTime;

            String info = SettingsStore.getInstance(getContext()).loadKey(SettingsStore.lastSelectServerRoleKey);
            if (info == null) {
                ToastUtils.show("缺少角色信息！");
                return;
            }

            String[] infos = info.split("&&&");

            if (infos.length < 4 || accountIntegral == null) {
                ToastUtils.show("缺少角色信息！");
                return;
            }

            // Same checks as exchange, but the record screen gets no balance record id.
            ExchangeRecordFragment.open((Float$TransPluginActivity) getActivity(), activeId, infos[2], pointsName, accountIntegral.getIntegral(), infos[1]);

        } else if (id == fafangStatusLayout.getId()) {                     // 发放状态
            DialogManager.getInstance().showDeductDialog(getContext());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {           // 暂时无用

    }


    /**
     * Starts page 1 for the selected role; a refresh with no role ends the gesture and asks the
     * player to pick one.
     */
    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        if (selectedRoleIndex < 0) {
            refreshLayout.loadmoreFinish(0);
            ToastUtils.show("(MixSDK)请先选择区服角色");
            return;
        }

        // A load more that is still running (state 4) is ended before the refresh takes over.
        if (refreshLayout.getState() == 4) {         // 当前正在加载更多
            refreshLayout.loadmoreFinish(0);
        }

        // 重置分页
        currentPage = 1;
        // Paging is reset before the request so the gear callback counts the first page from zero.
        hasMore = true;
        listView.setCanLoadMore(true);

        // Cancelling the previous request keeps a late page from an older request out of the new
        // list.
        if (gearListLoader != null) {
            gearListLoader.cancelRequest();
        }

        // The request carries paging, channel values from SdkConfig, the account name, the
        // activity id and the selected role and server.
        gearListLoader = new RebateGearListController(getContext());
        RebateGearListRequestBody requestBody = new RebateGearListRequestBody();
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setOriginalGamePid(SdkConfig.CHANNEL_ID);
        requestBody.setPlatId(SdkConfig.CHANNEL_VERSION);
        requestBody.setPlayerAccount(UserSession.getUserInfo().getUserName());
        requestBody.setActiveId(activeId);
        requestBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
        requestBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
        gearListLoader.loadRebateGearList(gearListCallback, requestBody);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        // Without a role or role list the gesture is ended with no request.
        if (selectedRoleIndex < 0 || roleList == null) {
            refreshLayout.loadmoreFinish(0);
            return;
        }

        if (hasMore) {

            if (gearListLoader != null) {
                gearListLoader.cancelRequest();
            }

            gearListLoader = new RebateGearListController(getContext());
            RebateGearListRequestBody requestBody = new RebateGearListRequestBody();
            requestBody.setPageSize(pageSize);
            requestBody.setCurrentPage(currentPage);
            requestBody.setOriginalGamePid(SdkConfig.CHANNEL_ID);
            requestBody.setPlatId(SdkConfig.CHANNEL_VERSION);
            requestBody.setPlayerAccount(UserSession.getUserInfo().getUserName());
            requestBody.setActiveId(activeId);
            requestBody.setRoleId(roleList.get(selectedRoleIndex).getRole_id());
            requestBody.setServerId(roleList.get(selectedRoleIndex).getServer_num());
            gearListLoader.loadRebateGearList(gearListCallback, requestBody);
        }
    }


    /**
     * Reacts only to its own class name as the action. A continue_return of "100" notifies the
     * welfare center and leaves the page; otherwise it reloads the balance for type 31 or
     * refreshes the gear list.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            String continueStatus = intent.getStringExtra("continue_return");

            if (RefreshBroadcastReceiver.class.getName().equals(action)) {
                if ("100".equals(continueStatus)) {       // 通知福利中心刷新并回到上一个Fragment

                    // The 900 ms delay runs on the main looper, because onReceive is called on the
                    // main thread for this registration.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent();
                            intent.setAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }
                    }, 900);

                } else if (activeType == 31) {               // 有礼兑换
                    // Reloads the balance from the saved role string, needing all four parts; a
                    // null or short string does nothing.
                    String info = SettingsStore.getInstance(getContext()).loadKey(SettingsStore.lastSelectServerRoleKey);
                    if (info == null) return;

                    String[] infos = info.split("&&&");

                    if (infos.length >= 4) {
                        loadIntegral(infos[2], infos[1]);
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }

            }
        }
    }

    /**
     * Registers on the application context; any previous receiver is unregistered first so a
     * repeated attach does not leave two registered.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (refreshReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RefreshBroadcastReceiver.class.getName());
        // From Android O the receiver is registered with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * Cancels the detail, role and gear requests so their callbacks do not reach the detached
     * views, then unregisters the receiver.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (detailLoader != null) {
            detailLoader.cancelRequest();
            detailLoader = null;
        }

        if (roleListLoader != null) {
            roleListLoader.cancelRequest();
            roleListLoader = null;
        }

        if (gearListLoader != null) {
            gearListLoader.cancelRequest();
            gearListLoader = null;
        }

        if (refreshReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    /**
     * Clears the shown texts and the selected index, so onRefresh and onLoadMore stop until a role
     * is restored or picked again.
     */
    @Override
    public void onFirstResume() {
        super.onFirstResume();

        // 数据重置
        if (selectServerInfo != null) selectServerInfo.setText("");
        if (descText != null) descText.setText("规则");
        if (timeText != null) timeText.setText("");
        if (titleText != null) titleText.setText("");

        selectedRoleIndex = -1;
    }


    /**
     * Kept in a field so the custom confirm and cancel buttons built inside the builder can reach
     * the picker.
     */
    OptionsPickerView rolePicker;

    /**
     * Builds a bottom-sheet wheel over roleList using the landscape or portrait picker layout.
     */
    private void showRolePicker() {

        String layoutRes = "mixsdk_dialog_select_role_new";

        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            layoutRes = "mixsdk_dialog_select_role_new_land";
        }

        rolePicker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The first wheel index is a roleList position because setPicker receives
                // roleList. The pick is shown, starts the balance load or a refresh, and is saved
                // as user&&&server&&&role&&&serverName.
                selectedRoleIndex = options1;

                selectServerInfo.setText(roleList.get(options1).getServer_name() + "-" + roleList.get(options1).getRole_name());

                selectServerHint.setText("区服角色");
                if (activeType == 31) {               // 有礼兑换
                    loadIntegral(roleList.get(options1).getRole_id(), roleList.get(options1).getServer_num());
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }

                // 保存当前角色，规则:用户名&&&区服id&&&角色id&&&区服名
                SettingsStore.getInstance(getContext()).saveKey(SettingsStore.lastSelectServerRoleKey,
                        UserSession.getUserInfo().getUserName() + "&&&" + roleList.get(options1).getServer_num() + "&&&" + roleList.get(options1).getRole_id() + "&&&" + roleList.get(options1).getServer_name());

            }
        }).setLayoutRes(ReflectResource.getInstance(getActivity()).getLayoutId(layoutRes), new CustomListener() {
            @Override
            public void customLayout(View v) {
                // Both buttons come from the custom layout, so that layout must contain these two
                // ids.
                final TextView tvSubmit = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "mixsdk_id_btn_confirm");
                final TextView ivCancel = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(v, "mixsdk_id_btn_cancel");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData sends the current wheel position to onOptionsSelect before
                        // the dialog closes.
                        rolePicker.returnData();
                        rolePicker.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rolePicker.dismiss();
                    }
                });
            }
        })
                .isDialog(true)
                .setTitleText("选择角色")
                .setLineSpacingMultiplier(2.0F).setDividerColor(0x00000000)
                .setTextColorOut(Color.parseColor("#999999"))  //设置外部文字的颜色
                .setTextColorCenter(Color.parseColor("#4894FF")) //设置选中项文字颜色
                .setCyclic(false, false, false)
                .build();


        // In dialog mode the container is stretched full width and pinned to the bottom with a
        // slide-in animation and a light dim.
        Dialog dialog = rolePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            rolePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(getActivity()).getAnimId("mixsdk_anim_pickerview_slide_in_bottom"));
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
                dialogWindow.setSoftInputMode(2);
            }
        }

        // The roles are set after build and before show, so the wheel opens already filled.
        rolePicker.setPicker(roleList);
        rolePicker.show();
    }

}
