/*
 * Shows a paged list of rebate issue records for one rebate application and one role, gear and
 * server. `onCreateView` picks a landscape or portrait layout from `SdkConfig`, binds the widgets,
 * reads the arguments, builds the adapter and installs the listeners. Pull-down and pull-up each
 * replace the controller with a new `RebateIssueListController` and send a request body built from
 * the current paging fields. One shared callback merges each response into `items` and hands the
 * list to the adapter. A callback stored in `CallbackRegistry` lets other screens force a full
 * reset and reload; `onDetach` clears that callback and cancels the pending request.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.adapter.RebateIssueAdapter;
import com.norlatro.layout.welfare.RebateIssueListController;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.CallbackRegistry;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class FaFangChengGFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener,OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView listView;
    private View noMoreView;
    private View scrollTopView;

    private String roleId;
    private String serverId;
    private int gearId;
    /**
     * Holds every loaded row; the adapter starts with its own empty list and receives this one
     * through `setItems` after each non-empty page.
     */
    private ArrayList<RebateIssueItemBean> items;
    private RebateIssueAdapter adapter;


    /**
     * Read from the arguments and sent with every request, so the list shows only rows for that
     * rebate application.
     */
    private int rebateApplyId;

    /**
     * 1-based page number for the next request; `buildRequestBody` reads it at call time.
     */
    private int currentPage = 1;
    private int pageSize ;
    private boolean hasMore = true;
    /**
     * One response handler shared by refresh and load-more, built in `initListener`.
     */
    private ActionCallBack callback;

    private RebateIssueListController requestTask;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout variant follows the configured screen orientation; both variants must contain
        // the widget names looked up in `initView`.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        initBaseView();
        initView();
        initData();
        initListener();

        return mContentView;
    }

    private void initView() {
        bodyLayout =  (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,
                "mixsdk_fafang_child_list_list_body");

        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout=  (PullToRefreshLayout)ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        bodyLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        bodyLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollTopView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_gotop");
        scrollTopView.setVisibility(View.GONE);

    }
    private  void initData(){
        currentPage = 1;
        pageSize = 20;
        hasMore = true;

        Bundle arguments = getArguments();

        // Role, gear and server are read with key constants from `FafangDetailFragment`, so the
        // caller must store them under those keys.
        roleId = arguments.getString(FafangDetailFragment.roleIdKey);
        gearId = arguments.getInt(FafangDetailFragment.gearIdKey);
        serverId = arguments.getString(FafangDetailFragment.serverIdKey);

        rebateApplyId =arguments.getInt("KEY_RebateApplyId");
        // The adapter reports a tapped row action with its `RebateIssueItemBean`, and a cancel
        // dialog is shown with that item's group name and group string.
        adapter = new RebateIssueAdapter(new ArrayList<RebateIssueItemBean>(),getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                RebateIssueItemBean bean = (RebateIssueItemBean)obj;
                DialogManager.getInstance().showCancelDialog(getContext(),bean.getBelongPropGroupName(),bean.getPropGroupRelStr());

            }
        });
        items = new ArrayList<>();
        listView.setAdapter(adapter);


        // `requestTask` is still null here, so a refresh is started as soon as the data is
        // initialised.
        if(requestTask == null && refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }
    private void initListener() {

        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                scrollTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollTopView.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(this);


        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                // state 2: pull-down refresh in progress
                if (refreshLayout.getState() == 2) {
                    // On a pull-down the old rows and the footer are dropped before page 1 is
                    // merged.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                if (state == 1) {
                    // Advanced only on success, so a failed page is requested again next time.
                    currentPage++;
                    RebateIssueListInfo info = (RebateIssueListInfo) obj;
                    ArrayList<RebateIssueItemBean> tmps = info.getList();
                    if (tmps != null && tmps.size() > 0) {
                        // Stops paging once the loaded rows reach the server total. With a total
                        // of 25 and pages of 20: 0+20 is below 25, then 20+5 = 25 disables
                        // load-more and adds the footer.
                        if (items.size() + tmps.size() >= info.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        items.addAll(tmps);
                        adapter.setItems(items);
                    } else if (items.size() >= info.getCount()) {
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        if (info.getCount() >= 1)
                            listView.addFooterView(noMoreView);
                    }

                    // State 2 means a pull-down is finishing; otherwise the load-more is finished.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if(items == null || items.size() == 0){
                        bodyLayout.showNoDataView();
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // A failed pull-down shows the message passed in `obj` and the error view; a
                    // failed load-more leaves the current rows in place.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        bodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        // Lets other code force a reset. It scrolls to the top, cancels and drops the controller,
        // ends any running pull-down (state 2) or load-more (state 4), clears the rows and footer,
        // then refreshes.
        CallbackRegistry.getInstance().setPrimaryActionCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                if (listView == null || refreshLayout == null || refreshLayout == null) {
                    return;
                }
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                    scrollTopView.setVisibility(View.GONE);
                }
                if (requestTask != null) {
                    requestTask.cancelRequest();
                    requestTask = null;
                }
                // state 2: refreshing, state 4: loading more
                if (refreshLayout.getState() == 2) {
                    refreshLayout.refreshFinish(0);
                } else if (refreshLayout.getState() == 4) {
                    refreshLayout.loadmoreFinish(0);
                }
                items.clear();
                adapter.notifyDataSetChanged();
                listView.removeFooterView(noMoreView);
                // `requestTask` was set to null above, so this starts a new refresh whenever the
                // layout exists.
                if(requestTask == null && refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);

        // Hides any earlier no-data or error view before the new page 1 arrives.
        bodyLayout.showDataView();

        // The previous request is cancelled and a new controller is created for every request, so
        // only the latest request's callback is expected to fill the list.
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
        requestTask = new RebateIssueListController(getContext());
        requestTask.loadRebateIssueList(callback,buildRequestBody());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page has loaded, no request is sent.
        if (!hasMore) return;
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
        requestTask = new RebateIssueListController(getContext());
        requestTask.loadRebateIssueList(callback,buildRequestBody());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the registry entry so the reset callback, which uses this fragment's views, is
        // not called after detach.
        CallbackRegistry.getInstance().setPrimaryActionCallBack(null);
        if(requestTask != null) {
            requestTask.cancelRequest();
            requestTask = null;
        }
    }

    /**
     * Builds the request from the current paging fields and the arguments; because it reads
     * `currentPage` on each call, the page advanced by the callback is used by the next load-more.
     */
    private RebateIssueListRequestBody buildRequestBody() {
        RebateIssueListRequestBody body = new RebateIssueListRequestBody();
        body.setPlatId(SdkConfig.CHANNEL_VERSION);
        body.setOriginalGamePid(SdkConfig.CHANNEL_ID);
        // The player account is the user name from the current `UserSession`.
        body.setPlayerAccount(UserSession.getUserInfo().getUserName());
        body.setPageSize(pageSize);
        body.setCurrentPage(currentPage);
        // The issue status filter is always 1 for this list.
        body.setIssueStatus(1);
        body.setRoleId(roleId);
        body.setGearId(gearId);
        body.setServerId(serverId);
        body.setRebateApplyId(rebateApplyId);

        return body;
    }

}
