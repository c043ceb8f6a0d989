/*
 * Shows a paged list of welfare items in a pull-to-refresh list and keeps it current. initFragment
 * builds the views, a fresh adapter over itemList and a broadcast receiver. initData2 and initData
 * share pendingRefresh so the first automatic refresh runs only once the list exists and the page
 * is resumed. Pull-down and load-more both call requestWelfareList, whose callback clears old rows
 * on a refresh, appends new rows and sets hasMore by comparing the loaded count with the server
 * total. A broadcast whose action is the receiver's class name also triggers a refresh; onDetach
 * unregisters the receiver and cancels any pending request.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.WelfareCenterAdapter;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.WelfareCenterBean;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.welfare.WelfareCenterTask;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 福利中心页
 */
public class WelfareCenterFragment extends BaseFirstFragment implements OnRefreshListener {

    /**
     * Page number sent with each query: reset to 1 on refresh and advanced after every successful
     * response.
     */
    private int currentPage = 1;
    /**
     * Rows asked for per page, sent with every query.
     */
    private int pageSize = 20;
    /** 是否还有下一页数据 */
    private boolean hasMore = true;
    /** 标记：页面显示时列表尚未就绪，待初始化完成后再刷新列表 */
    private boolean pendingRefresh = false;

    /** 列表刷新容器 */
    private PullToRefreshLayout refreshLayout;
    /** 列表体容器 */
    private PullableRelativeLayout listBodyLayout;
    private PullableListView listView;
    /*** 福利请求 */
    private WelfareCenterTask welfareRequest;
    /**
     * The same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the rows; only initData replaces it.
     */
    private ArrayList<WelfareCenterItemBean> itemList;
    private WelfareCenterAdapter welfareAdapter;
    /** 页尾提示：没有更多数据了 */
    private View noMoreView;


    /**
     * Hidden at start, shown when the list scrolls down and hidden again when the first item comes
     * back into view.
     */
    ImageView scrollToTopView;
    private WCenterBroadcastReceiver refreshReceiver;

    /**
     * Holds a start timestamp from initData2, then is overwritten by initListener2 with the
     * elapsed milliseconds.
     */
    private long onLineTimes = 0;


    @Override
    public View getContentView() {
        // Chooses the landscape layout when the SDK is configured for landscape, otherwise the
        // portrait one.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_center_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_center");
        }
    }

    @Override
    public void initData2() {
        onLineTimes = System.currentTimeMillis();
        // Refreshes at once only if no request has been made yet, the list exists and the page is
        // resumed.
        if (welfareRequest == null && refreshLayout != null && resumed) {
            refreshLayout.autoRefresh();
        } else if (!resumed || refreshLayout == null) {
            // 如果当前页面未显示出来，或者列表还未创建，提前设置强制刷新标志位
            pendingRefresh = true;
        }
    }

    @Override
    public void initListener2() {
        // Elapsed milliseconds since initData2; if the field still held 0 or an earlier elapsed
        // value, the result is close to the current epoch time and fails the 500000000 upper bound
        // below.
        onLineTimes = System.currentTimeMillis() - onLineTimes;
        if (onLineTimes < 500000000 && onLineTimes > loadingDelay && getContext() != null) {
            // Reports the visit as whole seconds under type "3", e.g. 12345 ms is sent as "12".
            StatisticsManager.getInstance().showBehaviorDialog(getContext(), "3", String.valueOf(onLineTimes / 1000));
        }
    }

    @Override
    public void initFragment() {
        // Views must be bound first, because initData sets the adapter on listView and
        // initListener attaches to the views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Each widget is found by its resource name through ReflectResource rather than by a
        // generated id.
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_welfare_center_list");
        listView.setCanLoadMore(true);
        listBodyLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有福利哦");
        listBodyLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败！");
        // The footer is inflated once and then added to or removed from the list as paging state
        // changes.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        scrollToTopView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_ic_scroll_to_top");
        scrollToTopView.setVisibility(View.GONE);
    }

    private void initData() {
        // Paging starts again from the first page whenever the fragment is rebuilt.
        currentPage = 1;
        hasMore = true;
        // 标题设置
        setTitleText("福利中心");

        itemList = new ArrayList<>();
        welfareAdapter = new WelfareCenterAdapter(itemList, getContext());
        listView.setAdapter(welfareAdapter);

        // Unregisters a receiver left from an earlier initData call so the same fragment is not
        // registered twice.
        if (refreshReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        refreshReceiver = new WCenterBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the receiver's class name; onReceive checks for the same string.
        intentFilter.addAction(WCenterBroadcastReceiver.class.getName());
        // From Android O the overload taking a flags argument is used, passing RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, intentFilter);
        }

        // 页面已先显示过时，列表就绪后补做刷新
        if (welfareRequest != null || refreshLayout == null || !pendingRefresh) {
            return;
        }
        // Cleared so the deferred refresh runs only once.
        pendingRefresh = false;
        refreshLayout.autoRefresh();
    }

    private void initListener() {
        scrollToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps on positions past the data, such as the footer, whose position
                // equals itemList.size().
                if (i >= itemList.size()) {
                    return;
                }
                if (welfareAdapter == null || welfareAdapter.getCount() <= 0) {
                    return;
                }
                WelfareCenterItemBean item = (WelfareCenterItemBean) welfareAdapter.getItem(i);
                // Opens the detail page with the item's active id and type; the hosting activity
                // is cast to Float$TransPluginActivity.
                WelfareDetailFragment.launch((Float$TransPluginActivity) getActivity(), item.getActiveId(), item.getActiveType());
            }
        });
        // This fragment receives both pull-down (onRefresh) and load-more (onLoadMore) events.
        refreshLayout.setOnRefreshListener(this);
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                scrollToTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollToTopView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts paging and re-enables load-more, which an earlier last page may have
        // switched off.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestWelfareList();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page is loaded, load-more gestures send no request.
        if (hasMore) {
            requestWelfareList();
        }
    }

    private void requestWelfareList() {
        // Without a logged-in user no request is sent.
        if (!MixSDK.isLogin()) {
            return;
        }
        // Cancels any earlier request before a new task replaces it.
        if (welfareRequest != null) {
            welfareRequest.cancelRequest();
        }
        welfareRequest = new WelfareCenterTask(getContext());
        welfareRequest.queryWelfareCenter(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // 状态 2：下拉刷新中，清空旧数据
                if (refreshLayout.getState() == 2) {
                    // Clearing the rows and removing the footer lets a refresh rebuild the list
                    // from empty.
                    itemList.clear();
                    welfareAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                // Result code 1 is the success path; any other code is handled as a failure, with
                // data read as a message string.
                if (resultCode == 1) {
                    currentPage++;
                    WelfareCenterBean tempCenterBean = (WelfareCenterBean) data;
                    ArrayList<WelfareCenterItemBean> tempList = tempCenterBean.getList();
                    if (tempList != null && tempList.size() > 0) {
                        // 累加本次条数，判断数据是否已全部加载
                        if (itemList.size() + tempList.size() >= tempCenterBean.getCount()) {
                            // Example: 20 rows loaded, 20 new rows and a server total of 35 gives
                            // 40 >= 35, so paging stops and the footer is shown; with a total of
                            // 50 paging continues.
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        itemList.addAll(tempList);
                        welfareAdapter.notifyDataSetChanged();
                    } else {
                        // 本次无数据且已加载条数 >= 服务器总数：没有下一页数据
                        if (itemList.size() >= tempCenterBean.getCount()) {
                            hasMore = false;
                            // With a total of 0, load-more is not switched off and no footer is
                            // added.
                            if (tempCenterBean.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }
                    // Ends whichever gesture started the request, matching the same state 2 test
                    // used above.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // Shows the empty-state picture when no rows are loaded, otherwise the list.
                    if (itemList == null || itemList.size() == 0) {
                        listBodyLayout.showNoDataView(true);
                    } else {
                        listBodyLayout.showDataView();
                    }
                    if (itemList.size() > 0) {
                        // The first item's apply flag controls whether the activity shows red dot
                        // "9".
                        if (itemList.get(0).getApplyFlag() == 1 && getActivity() != null) {
                            ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("9", View.VISIBLE);
                        } else {
                            if (getActivity() != null) {
                                ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("9", View.GONE);
                            }
                        }
                    }
                } else {
                    // A failed refresh shows the error view with the returned message; a failed
                    // load-more only ends the gesture and keeps the rows already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) data);
                        listBodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        }, UserSession.getUserInfo().getUserName(), pageSize, currentPage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Unregisters on the application context, the same context used to register it, before the
        // fragment detaches.
        if (refreshReceiver != null && getContext() != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDetach();
        // The pending request is cancelled after detaching.
        if (welfareRequest != null) {
            welfareRequest.cancelRequest();
        }
    }

    /**
     * A non-static inner class, so it reaches the fragment's refreshLayout directly.
     */
    public class WCenterBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action registered in initData triggers a refresh, and only after the list
            // has been bound.
            if (WCenterBroadcastReceiver.class.getName().equals(action)) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }
    }
}
