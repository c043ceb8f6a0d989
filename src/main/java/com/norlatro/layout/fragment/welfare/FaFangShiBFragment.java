/*
 * Shows a paged, pull-to-refresh list of rebate issue records for one role, gear and server, and
 * lets the user send the issue request again. onCreateView picks a landscape or portrait layout,
 * then initView finds the widgets, initData reads the arguments, builds the adapter and asks for
 * the first refresh, and initListener wires scrolling, the confirm button and the shared response
 * callback. onRefresh and onLoadMore each cancel any pending RebateIssueListController and start a
 * new one with buildRequestBody, whose page number comes from currentPage. Every response lands in
 * dataCallback, which updates rebateItems, currentPage, hasMore, the footer, the empty or error
 * views and the confirm bar.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.RebateIssueAdapter2;
import com.norlatro.layout.welfare.RebateIssueListController;
import com.norlatro.layout.welfare.RetryIssueController;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.CallbackRegistry;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class FaFangShiBFragment  extends BaseSimpleFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,OnRefreshListener {

    /**
     * Holds the most recent list request; each refresh or load-more cancels it before replacing
     * it, and onDetach cancels and clears it.
     */
    private RebateIssueListController requestTask;
    private RebateIssueAdapter2 adapter;
    /**
     * Rows from every page loaded since the last refresh; handed to the adapter after each
     * non-empty page and compared with the server's total count to decide when paging ends.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;

    private PullableRelativeLayout dataLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Added as a list footer once every record is loaded, and removed again when a refresh clears
     * the rows.
     */
    private View noMoreView;
    private View toTopView;

    private TextView confirmButton;

    /**
     * Next page to request, starting at 1; dataCallback raises it only after a successful
     * response, so a failed load-more leaves it unchanged and the same page is asked for again.
     */
    private int currentPage =1;
    private int pageSize;
    /**
     * Becomes false once the loaded row count reaches the server's total; onLoadMore does nothing
     * while it is false, and onRefresh sets it back to true.
     */
    private boolean hasMore = true;
    private String roleId;
    /**
     * 档位 id
     */
    private int gearId;
    private String serverId;
    /**
     * Read with getInt, so it is 0 when the argument is absent, and any value of 0 or below makes
     * the confirm button send role, gear and server instead of this id.
     */
    private int rebateApplyId;

    /**
     * Shared handler for every list response, from refresh and load-more alike; built in
     * initListener.
     */
    private ActionCallBack dataCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Landscape screens use their own layout resource; initView looks up the same widget names
        // in whichever one is inflated.
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        }else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }

        // Widgets must be found before initData attaches the adapter to the list view and asks for
        // the first refresh.
        initBaseView();
        initView();
        initData();
        initListener();

        return mContentView;
    }

    private void initView() {
        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_list_body");

        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_list");
        // Load-more starts enabled; dataCallback turns it off when the last page arrives and
        // onRefresh turns it back on.
        listView.setCanLoadMore(true);

        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_apply_refresh_view_body");

        listView.setOnItemClickListener(this);

        dataLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata","当前没有记录哦");
        dataLayout.setErrorViewData("mixsdk_bg_errdata","加载失败");

        // Inflated on its own rather than found in the content view, because it is only attached
        // as a list footer when paging ends.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        toTopView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_gotop");
        // Stays hidden until the scroll listener sees a downward scroll.
        toTopView.setVisibility(View.GONE);

        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_confirm");
    }

    private void initData() {

        // Paging starts over from page 1 with 20 rows per request.
        this.currentPage = 1;
        this.pageSize = 20;
        this.hasMore = true;

        // getArguments must not be null here; the ids come from keys defined on
        // FafangDetailFragment plus a literal key for the rebate apply id.
        Bundle bundle = this.getArguments();
        roleId = bundle.getString(FafangDetailFragment.roleIdKey);
        gearId = bundle.getInt(FafangDetailFragment.gearIdKey);
        serverId = bundle.getString(FafangDetailFragment.serverIdKey);
        rebateApplyId = bundle.getInt("KEY_RebateApplyId");

        // The adapter starts with its own empty list and gets rows later through setItems; its
        // action callback receives the tapped row and shows a dialog with that row's prop group
        // name and relation string.
        adapter = new RebateIssueAdapter2(new ArrayList<RebateIssueItemBean>(),getContext(),new ActionCallBack() {
            @Override
            public void onActionResult(int flag, Object data) {
                RebateIssueItemBean itemBean  =(RebateIssueItemBean) data;
                DialogManager.getInstance().showCancelDialog(getContext(),itemBean.getBelongPropGroupName(),itemBean.getPropGroupRelStr());
            }
        });
        rebateItems = new ArrayList<RebateIssueItemBean>();

        listView.setAdapter(adapter);


        // The first load is only requested when no list request exists yet.
        if(requestTask == null && refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    private void initListener() {

        toTopView.setOnClickListener(this);
        // Shows the back-to-top button after a downward scroll and hides it again once the first
        // item is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                toTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                toTopView.setVisibility(View.GONE);

            }
        });

        refreshLayout.setOnRefreshListener(this);


        // Flag 1 means success with a RebateIssueListInfo in data; any other flag means failure
        // with a message string in data.
        dataCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int flag, Object data) {
                // state 2: refreshing
                if (refreshLayout.getState() == 2){
                    // A refresh replaces the whole list, so old rows and the footer are dropped
                    // before the new page is merged.
                    rebateItems.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }

                if(flag == 1){
                    currentPage ++;

                    RebateIssueListInfo info = (RebateIssueListInfo) data;
                    ArrayList<RebateIssueItemBean> list = info.getList();

                    if(list != null && list.size() >0){
                        // Paging ends when this page reaches the total: with a count of 45 and 20
                        // per page, the pages bring the list to 20, 40 and then 45 rows, so the
                        // third page sets hasMore to false and adds the footer.
                        if ( (rebateItems.size()+list.size()) >= info.getCount() ){
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }

                        rebateItems.addAll(list);
                        adapter.setItems(rebateItems);
                    }else {

                        // An empty page ends paging only if the rows already loaded cover the
                        // total; when the total is 0 no footer is added, so only the no-data view
                        // shows.
                        if (rebateItems.size() >= info.getCount()){
                            hasMore = false;
                            listView.setCanLoadMore(false);

                            if (info.getCount() >= 1){
                                listView.addFooterView(noMoreView);
                            }
                        }
                    }

                    // The layout state decides which spinner to stop, since this one callback
                    // serves both gestures.
                    if (refreshLayout.getState() == 2){
                        refreshLayout.refreshFinish(0);
                    }else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    // If a tertiary point visibility callback is registered, it is told whether
                    // this list has any rows.
                    if(rebateItems == null || rebateItems.size() == 0){
                        dataLayout.showNoDataView();
                        if(CallbackRegistry.getInstance().getTertiaryPointVisibilityCallBack() != null ){
                            CallbackRegistry.getInstance().getTertiaryPointVisibilityCallBack().onShow(View.INVISIBLE);
                        }
                    }else{
                        dataLayout.showDataView();
                        if(CallbackRegistry.getInstance().getTertiaryPointVisibilityCallBack() != null ){
                            CallbackRegistry.getInstance().getTertiaryPointVisibilityCallBack().onShow(View.VISIBLE);
                        }
                    }

                }else {
                    // A failed refresh passes the message to the layout and shows the error view;
                    // a failed load-more only stops its spinner and keeps the rows already shown.
                    if(refreshLayout.getState() == 2){
                        refreshLayout.refreshFinish(1,(String)data);
                        dataLayout.showErrDataView();
                    }else{
                        refreshLayout.loadmoreFinish(1);
                    }
                }

                // Runs after success and failure alike. currentPage is 2 right after the first
                // page loads, so the list jumps to the top only then; the confirm bar is visible
                // only while rows exist.
                if(rebateItems != null && rebateItems.size() >0){
                    if ( currentPage<=2){
                        listView.smoothScrollToPosition(0);
                    }

                    if(mContentView != null){
                        View confirmRootLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_confirm_layout");
                        confirmRootLayout.setVisibility(View.VISIBLE);
                    }

                }else{
                    if(mContentView != null){
                        View confirmRootLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_confirm_layout");
                        confirmRootLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        confirmButton.setOnClickListener(this);


    }

    @Override
    public void onClick(final View view) {
        int vid = view.getId();
        // Confirm sends the issue request again: a positive rebateApplyId selects the call that
        // takes the apply id, otherwise role, gear and server are sent.
        if(vid == confirmButton.getId()){
            showLoading();
            RetryIssueController issueController = new RetryIssueController(getContext());
            if(rebateApplyId <= 0){
                issueController.retryIssue(new ActionCallBack() {
                    @Override
                    public void onActionResult(int flag, Object data) {
                        hideEmptyLayout();
                        // On success the list reloads through autoRefresh; on failure data is
                        // shown as a toast.
                        if(1 == flag){
                            if (refreshLayout !=null)
                                refreshLayout.autoRefresh();
                        }else {
                            ToastUtils.show(data);
                        }
                    }
                },roleId,gearId,serverId);
            }else {
                issueController.retryIssue(new ActionCallBack() {
                    @Override
                    public void onActionResult(int flag, Object data) {
                        hideEmptyLayout();
                        if(1 == flag){
                            if (refreshLayout !=null)
                                refreshLayout.autoRefresh();
                        }else {
                            ToastUtils.show(data);
                        }
                    }
                },roleId,rebateApplyId);
            }

        }else if(vid ==toTopView.getId()){
            // The back-to-top button scrolls the list to its first row.
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts paging from page 1, re-enables load-more and shows the data view,
        // then cancels any earlier request before a new controller asks for the first page.
        this.currentPage = 1;
        this.hasMore = true;
        listView.setCanLoadMore(true);

        dataLayout.showDataView();

        if(requestTask != null){
            requestTask.cancelRequest();
        }

        requestTask = new RebateIssueListController(getContext());
        requestTask.loadRebateIssueList(dataCallback,buildRequestBody());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Ignored once hasMore is false; otherwise asks for currentPage, which dataCallback has
        // already moved past the last page loaded.
        if(hasMore){

            if(requestTask != null){
                requestTask.cancelRequest();
            }

            requestTask = new RebateIssueListController(getContext());
            requestTask.loadRebateIssueList(dataCallback,buildRequestBody());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels a pending list request when the fragment leaves its activity.
        if(requestTask != null){
            requestTask.cancelRequest();
            requestTask =null;
        }
    }

    /**
     * 构建请求
     */
    private RebateIssueListRequestBody buildRequestBody() {

        // Fills in the channel ids from SdkConfig, the signed-in user name from UserSession, the
        // current page and page size, and the same role, gear, server and apply id filters on
        // every page.
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();

        requestBody.setPlatId(SdkConfig.CHANNEL_VERSION);
        requestBody.setOriginalGamePid(SdkConfig.CHANNEL_ID);
        requestBody.setPlayerAccount(UserSession.getUserInfo().getUserName());

        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(2);//发放失败
        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        requestBody.setRebateApplyId(rebateApplyId);
        return requestBody;
    }
}
