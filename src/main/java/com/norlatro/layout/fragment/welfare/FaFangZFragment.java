/*
 * Shows a paged, pull-to-refresh list of rebate issue records requested with issue status 3 for
 * one role, gear and server, and lets the user fetch a row's activation codes through
 * lingquListener. onCreateView runs initView, initListener and then initData; initListener must
 * come first because it creates lingquListener, which initData passes to the adapter. Refresh and
 * load-more each cancel any pending RebateIssueListController and start a new one, and every
 * response goes to dataCallback, which merges rows and tracks currentPage, hasMore, the footer and
 * the empty or error views. initListener also registers a primary action callback in
 * CallbackRegistry that resets and reloads the list, and onDetach clears it.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.FafangZAdapter;
import com.norlatro.layout.welfare.ActivationCodeLoader;
import com.norlatro.layout.welfare.RebateIssueListController;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.ActivationCodeListInfo;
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

public class FaFangZFragment extends BaseSimpleFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener{

    /**
     * Holds the most recent list request; refresh and load-more cancel it before replacing it, and
     * the primary action callback and onDetach cancel and clear it.
     */
    private RebateIssueListController requestTask;
    private FafangZAdapter adapter;
    /**
     * Rows from every page loaded since the last refresh or reset, compared with the server's
     * total count to decide when paging ends.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;

    private PullableRelativeLayout dataLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private View noMoreView;
    private View toTopView;

    /**
     * Next page to request; dataCallback raises it only after a successful response, so a failed
     * load-more asks for the same page again.
     */
    private int currentPage =1;
    private int pageSize;
    /**
     * Becomes false once the loaded rows reach the server's total; onLoadMore does nothing while
     * it is false.
     */
    private boolean hasMore = true;
    private String roleId;
    /**
     * 档位 id
     */
    private int gearId;
    private String serverId;
    /**
     * Read with getInt, so it is 0 when the argument is absent, and is sent unchanged in every
     * request.
     */
    private int rebateApplyId;

    private ActionCallBack dataCallback;
    /**
     * Created in initListener and handed to the adapter in initData; the adapter would get null if
     * those two calls ran in the other order.
     */
    private FafangZAdapter.LingquListener lingquListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Landscape screens use their own layout resource; initView looks up the same widget names
        // in whichever one is inflated.
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        }else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }

        initBaseView();
        initView();
        initListener();
        // Runs last so that lingquListener already exists when the adapter is built.
        initData();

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

        // Inflated on its own because it is only attached as a list footer when paging ends.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        toTopView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_fafang_child_list_gotop");
        toTopView.setVisibility(View.GONE);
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

        // The adapter gets its own empty list, the listener for fetching codes, and an action
        // callback that shows a dialog with the tapped row's prop group name and relation string.
        adapter = new FafangZAdapter(new ArrayList<RebateIssueItemBean>(),getContext(),lingquListener,new ActionCallBack() {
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

        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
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

        // Called by the adapter with a row; shows a loading dialog and fetches that row's
        // activation codes by its issue id.
        lingquListener = new FafangZAdapter.LingquListener() {
            @Override
            public void lingqu(final RebateIssueItemBean data) {
                DialogManager.getInstance().showLoadingDialog(getActivity(),"正在领取中，请稍候...");
                ActivationCodeLoader codeLoader = new ActivationCodeLoader(getContext());
                codeLoader.fetchActivationCodes(data.getIssueId(),new ActionCallBack() {
                    @Override
                    public void onActionResult(int flag, Object data) {
                        // The loading dialog is closed before either outcome is handled.
                        DialogManager.getInstance().dismissLoadingDialog();
                        if(flag == 1){
                            ActivationCodeListInfo info = (ActivationCodeListInfo) data;
                            String text = "";
                            // No codes gives a fixed placeholder text; otherwise each code is
                            // followed by 、 and the last character is cut off, so codes A and B
                            // build A、B、 and end as A、B.
                            if(info == null || info.getList() == null || info.getList().length == 0){
                                text = "激活码为空";
                            }else{
                                for(int i = 0;i<info.getList().length;i++){
                                    text += (info.getList())[i] +"、";
                                }
                                text = text.substring(0,text.length()-1);
                            }
                            // The text is copied and shown in a success dialog only when the
                            // clipboard service is available; without it nothing is shown.
                            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", text);
                            if(cmb != null){
                                cmb.setPrimaryClip(clip);
                                DialogManager.getInstance().showCopySuccessDialogWithListener(getActivity(), "激活码为：\n" + text, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing the dialog fires the primary and secondary
                                        // action callbacks with flag 1; while this fragment is
                                        // attached, the primary slot holds the reset-and-reload
                                        // callback registered below.
                                        DialogManager.getInstance().dismissCopySuccessDialog();

                                        if(CallbackRegistry.getInstance().getPrimaryActionCallBack() != null){
                                            CallbackRegistry.getInstance().getPrimaryActionCallBack().onActionResult(1,null);
                                        }
                                        if(CallbackRegistry.getInstance().getSecondaryActionCallBack() != null){
                                            CallbackRegistry.getInstance().getSecondaryActionCallBack().onActionResult(1,null);
                                        }
                                    }
                                });
                            }

                        }else {
                            // On failure data is cast to String and shown as a toast.
                            ToastUtils.show((String) data);
                        }

                    }
                });
            }
        };
        // Shared handler for refresh and load-more responses: flag 1 means success with a
        // RebateIssueListInfo in data, any other flag means failure with a message string.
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

                    // If a quaternary point visibility callback is registered, it is told whether
                    // this list has any rows.
                    if(rebateItems == null || rebateItems.size() == 0){
                        dataLayout.showNoDataView();

                        if(CallbackRegistry.getInstance().getQuaternaryPointVisibilityCallBack() != null ){
                            CallbackRegistry.getInstance().getQuaternaryPointVisibilityCallBack().onShow(View.INVISIBLE);
                        }
                    }else {
                        dataLayout.showDataView();

                        if(CallbackRegistry.getInstance().getQuaternaryPointVisibilityCallBack() != null ){
                            CallbackRegistry.getInstance().getQuaternaryPointVisibilityCallBack().onShow(View.VISIBLE);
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

            }
        };

        // Registered globally so other code, including the activation-code dialog above, can make
        // this list start over; onDetach removes it.
        CallbackRegistry.getInstance().setPrimaryActionCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(int flag, Object data) {
                if(listView == null || refreshLayout == null || refreshLayout == null)
                    return;

                if(listView != null ){
                    // Scrolls back to the first row and hides the back-to-top button before the
                    // list is reset.
                    listView.smoothScrollToPosition(0);
                    toTopView.setVisibility(View.GONE);
                }

                // Cancels and clears the pending request, then finishes any refresh or load-more
                // still in progress with success code 0 so its spinner stops.
                if(requestTask != null){
                    requestTask.cancelRequest();
                    requestTask = null;
                }
                // state 2: refreshing, state 4: loading more
                if(refreshLayout.getState() == 2 ){
                    refreshLayout.refreshFinish(0);
                }else if(refreshLayout.getState() == 4){
                    refreshLayout.loadmoreFinish(0);
                }

                // Rows and footer are dropped right away rather than in dataCallback, and because
                // requestTask is now null the check below always asks for a refresh.
                rebateItems.clear();
                adapter.notifyDataSetChanged();
                listView.removeFooterView(noMoreView);

                if(requestTask == null && refreshLayout != null){
                    refreshLayout.autoRefresh();
                }

            }
        });
    }

    @Override
    public void onClick(final View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts paging from page 1 and re-enables load-more, then cancels any earlier
        // request before a new controller asks for the first page.
        this.currentPage = 1;
        this.hasMore = true;
        listView.setCanLoadMore(true);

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

        // Clears the registry slot so the dialog's primary action no longer reaches this
        // fragment's views after it is detached.
        CallbackRegistry.getInstance().setPrimaryActionCallBack(null);
        if(requestTask != null){
            requestTask.cancelRequest();
            requestTask =null;
        }
    }

    /**
     * 构建请求
     */
    private RebateIssueListRequestBody buildRequestBody() {
        // Same channel ids, user name, paging position and role, gear, server and apply id filters
        // on every request, with issue status 3.
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();

        requestBody.setPlatId(SdkConfig.CHANNEL_VERSION);
        requestBody.setOriginalGamePid(SdkConfig.CHANNEL_ID);
        requestBody.setPlayerAccount(UserSession.getUserInfo().getUserName());

        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(3);
        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        requestBody.setRebateApplyId(rebateApplyId);
        return requestBody;
    }
}
