/*
 * Shows a paged, pull-to-refresh list of rebate items still awaiting issue for one role, rebate
 * gear and server taken from the fragment arguments. onCreateView finds the widgets, reads the
 * arguments and creates the adapter, asks the refresh layout for an automatic refresh, and then
 * wires the listeners. onRefresh and onLoadMore each replace the RebateIssueListController and
 * send a request body built from the current paging fields. The shared actionCallback merges each
 * page into items, hands that list to the adapter, advances currentPage, sets hasMore from the
 * reported total and switches the state layout between data, empty and error views. When the
 * adapter reports an item through its own callback, a dialog shows that item's group name and
 * contents.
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
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.welfare.RebateIssueListController;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 待返利发放
 */
public class DFaFangFragment extends BaseSimpleFragment
        implements AdapterView.OnItemClickListener, OnRefreshListener{/**
 * 分頁行数
 */
private int pageSize;
    /**
     * 分頁页号
     */
    private int currentPage = 1;

    /**
     * 获取网络数据
     */
    private RebateIssueListController requestTask;

    /**
     * 网络请求功能的回调
     */
    private ActionCallBack actionCallback;

    /**
     * 控制是否请求下一页
     */
    private boolean hasMore = true;

    /**
     * 列表
     */
    private RebateIssueAdapter adapter;

    /**
     * 返利数据列表
     */
    private ArrayList<RebateIssueItemBean> items;


    /**
     * 上拉下拉
     */
    private PullToRefreshLayout refreshLayout;

    /**
     * 数据状态
     */
    private PullableRelativeLayout stateLayout;


    /**
     * 滚动控件
     */
    private PullableListView listView;
    /**
     * 没有更多界面
     */
    private View noMoreView;

    /**
     * 回到顶部
     */
    private View scrollToTopButton;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 返利档位ID
     */
    private int gearId;

    /**
     * 区服ID
     */
    private String serverId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout name depends on the global screen orientation: landscape uses the _land
        // variant and any other value uses the portrait layout.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        // The order matters: initView finds the widgets that initData and initListener use, and
        // all of them are looked up inside mContentView.
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    /**
     * 初始化组件，获取组件
     */
    private void initView() {
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        // Item clicks are routed to onItemClick, which does nothing; per-item actions come through
        // the adapter callback instead.
        listView.setOnItemClickListener(this);
        stateLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        stateLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");

        // The no-more footer is inflated once on its own and is only attached to the list when
        // paging ends.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollToTopButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_gotop");
        scrollToTopButton.setVisibility(View.GONE);
    }

    /**
     * 初始化数据,设置adapter数据
     */
    private void initData() {
        // Paging starts fresh on every view creation: page 1, 20 rows per page, more pages
        // assumed.
        currentPage = 1;
        pageSize = 20;
        hasMore = true;

        //roleId,gearId,serverId
        Bundle bundle = this.getArguments();
        // The argument keys are the constants defined on FafangDetailFragment, so both classes
        // must agree on them.
        roleId = bundle.getString(FafangDetailFragment.roleIdKey);
        gearId = bundle.getInt(FafangDetailFragment.gearIdKey);
        serverId = bundle.getString(FafangDetailFragment.serverIdKey);

        //创建adapter及其其他处理
        adapter = new RebateIssueAdapter(new ArrayList<RebateIssueItemBean>(), getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // The adapter hands back the item it was asked about, and the dialog is titled
                // with the item's group name and shows the group's contents string.
                RebateIssueItemBean bean = (RebateIssueItemBean) obj;
                DialogManager.getInstance().showCancelDialog(getContext(),
                        bean.getBelongPropGroupName(),
                        bean.getPropGroupRelStr());
            }
        });
        items = new ArrayList<>();

        listView.setAdapter(adapter);

        // An automatic refresh is requested only when no controller exists. onDetach clears
        // requestTask, so a view created after detaching also triggers this refresh.
        if (requestTask == null) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void initListener() {
        //滑动监听
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        // The button appears after scrolling down and hides again once the first item is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                scrollToTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollToTopButton.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnRefreshListener(this);

        //ActionCallBack回调
        actionCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                    // State 2 is handled as a pull-down refresh: old rows and the no-more footer
                    // are removed before the page is merged. Any other state is handled as
                    // load-more.
                    if (refreshLayout.getState() == 2) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                        listView.removeFooterView(noMoreView);
                    }
                    // Result code 1 means success, with a RebateIssueListInfo in obj; any other
                    // code carries a String message in obj. The page counter advances on every
                    // success, even an empty one.
                    if (resultCode == 1) {
                        currentPage++;
                        RebateIssueListInfo info = (RebateIssueListInfo) obj;
                        ArrayList<RebateIssueItemBean> newRebateInfoList = info.getList();
                        if(newRebateInfoList == null || newRebateInfoList.size() <=0 ){
                            // An empty page ends paging once the rows held reach the reported
                            // count. The footer is added only when that count is at least 1, so a
                            // result with a count of 0 shows the empty view with no footer.
                            if(items.size() >= info.getCount()){
                                hasMore = false;
                                listView.setCanLoadMore(false);
                                if(info.getCount() >=1) {
                                    listView.addFooterView(noMoreView);
                                }
                            }
                        } else {
                            // Example: with a count of 30 and pageSize 20, the first page gives 20
                            // rows, which is below 30. A second page of 10 gives 20 + 10 >= 30, so
                            // paging stops and the footer is added.
                            if(items.size() + newRebateInfoList.size() >= info.getCount()){
                                hasMore = false;
                                listView.setCanLoadMore(false);
                                listView.addFooterView(noMoreView);
                            }
                            items.addAll(newRebateInfoList);
                            // The whole merged list is passed to the adapter on every page, not
                            // just the new rows.
                            adapter.setItems(items);
                        }
                        // This ends whichever gesture started the request, using the same state
                        // check as above.
                        if (refreshLayout.getState() == 2) {
                            refreshLayout.refreshFinish(0);
                        } else {
                            refreshLayout.loadmoreFinish(0);
                        }
                        // The empty view is shown only when no rows are held after merging, which
                        // includes an empty first page.
                        if (items == null || items.size() == 0) {
                            stateLayout.showNoDataView();
                        } else {
                            stateLayout.showDataView();
                        }
                    } else {
                        // A failed refresh shows the error view along with the message. A failed
                        // load-more ends the gesture and keeps the rows already shown.
                        if (refreshLayout.getState() == 2) {
                            refreshLayout.refreshFinish(1,(String)obj);
                            stateLayout.showErrDataView();
                        } else {
                            refreshLayout.loadmoreFinish(1);
                        }
                    }
            }
        };
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset and the data view is shown before the request, so a previous empty or
        // error view is replaced while page 1 loads.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        stateLayout.showDataView();
        // Any controller still held is cancelled before a new one replaces it.
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
        requestTask = new RebateIssueListController(getContext());
        requestTask.loadRebateIssueList(actionCallback, buildRequestBody());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // When hasMore is false, no request is sent for the load-more gesture.
        if (hasMore) {
            if (requestTask != null) {
                requestTask.cancelRequest();
            }
            requestTask = new RebateIssueListController(getContext());
            requestTask.loadRebateIssueList(actionCallback, buildRequestBody());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (requestTask != null) {
            // Cancels and clears the controller, so a later initData sees no controller and asks
            // for an automatic refresh again.
            requestTask.cancelRequest();
            requestTask = null;
        }
    }

    private RebateIssueListRequestBody buildRequestBody(){
        // The body is built at request time, so it carries the current paging fields: after a
        // successful page, currentPage already points at the next page.
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        // The plat id and the original game pid come from the global SDK channel settings, and the
        // player account comes from the current session.
        requestBody.setPlatId(SdkConfig.CHANNEL_VERSION);
        requestBody.setOriginalGamePid(SdkConfig.CHANNEL_ID);
        requestBody.setPlayerAccount(UserSession.getUserInfo().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        // 待审核0
        requestBody.setIssueStatus(0);
        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        return requestBody;
    }
}
