/*
 * Shows a paged list of exchange records for the rebate apply id in its arguments, inside a
 * pull-to-refresh container. Pulling down calls onRefresh, which resets paging and asks
 * ExchangeRecordLoader for page 1. Reaching the bottom calls onLoadMore, which asks for the next
 * page while hasMore is true. Both requests report to loadCallback, which replaces or appends rows
 * in the list the adapter shares, decides when paging stops, and ends the refresh or load-more
 * animation. onDetach drops the loader so later triggers fetch nothing.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.ExchangeRecordAdapter2;
import com.norlatro.layout.welfare.ExchangeRecordLoader;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailItemInfo;
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ExchangeFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView listView;

    private View noMoreView;
    private View scrollToTopView;
    /**
     * Next page to request, starting at 1. loadCallback advances it only after a successful page,
     * so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;

    private int pageSize;
    /**
     * Cleared once the loaded rows reach the server's total count. While it is false, onLoadMore
     * sends no request.
     */
    private boolean hasMore = true;
    private int rebateApplyId;

    private ExchangeRecordLoader request;
    private ExchangeRecordAdapter2 adapter;

    /**
     * Same list object the adapter was built with, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<ExchangeRecordDetailItemInfo> records;

    private ActionCallBack loadCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the landscape or portrait list layout from the configured SDK orientation.
        // initView reads both with the same widget names.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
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

    private void initView(){
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        bodyLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        bodyLayout.setErrorViewData("mixsdk_bg_errdata","加载失败");
        // Inflated on its own and attached as a list footer only once the last page has arrived.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollToTopView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_gotop");
        scrollToTopView.setVisibility(View.GONE);
    }

    private void initData(){
        currentPage = 1;
        pageSize = 20;
        hasMore = true;

        // ExchangeRecordDetailFragment puts this key when it creates this fragment.
        rebateApplyId = getArguments().getInt("KEY_RebateApplyId");

        records = new ArrayList<ExchangeRecordDetailItemInfo>();

        adapter = new ExchangeRecordAdapter2(records, getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Row actions from the adapter carry the clicked record as data. The dialog shows
                // its group name and rel string.
                ExchangeRecordDetailItemInfo info = (ExchangeRecordDetailItemInfo)data;
                DialogManager.getInstance().showCancelDialog(getContext(), info.getBelongPropGroupName(), info.getPropGroupRelStr());
            }
        });
        listView.setAdapter(adapter);

        request = new ExchangeRecordLoader(getContext());

        if (refreshLayout != null){
            // Starts the first load through the refresh path, so page 1 arrives as a refresh.
            refreshLayout.autoRefresh();
        }

    }

    private void initListener(){

        scrollToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        // Shows the jump-to-top button on any downward scroll and hides it again once the first
        // row is visible.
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

        refreshLayout.setOnRefreshListener(this);

        loadCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // state 2: pull-to-refresh in progress
                if (refreshLayout.getState() == 2) {
                    // A refresh replaces the list, so old rows and the end footer are removed
                    // before the new page is added.
                    records.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                if (code == 1) {
                    // Example with pageSize 20 and count 45: pages 1 and 2 leave 40 < 45 rows, so
                    // paging goes on. Page 3 brings 5 rows, and 40 + 5 >= 45 turns hasMore off and
                    // adds the footer. currentPage ends at 4.
                    currentPage++;
                    ExchangeRecordDetailListInfo listInfo = (ExchangeRecordDetailListInfo) data;
                    ArrayList<ExchangeRecordDetailItemInfo> list = listInfo.getList();
                    // An empty page ends paging if the rows already cover the count. The footer is
                    // skipped when the count is 0, so an empty result shows only the no-data view.
                    if (list == null || list.size() <= 0) {
                        if (records.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (listInfo.getCount() >= 1) {
                                listView.addFooterView(noMoreView);
                            }
                        }
                    } else {
                        if (records.size() + list.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        records.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends whichever gesture started the request, with 0 as the success result.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (records == null || records.size() == 0) {
                        bodyLayout.showNoDataView();
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // On failure, data is cast to String for the refresh message. Only a failed
                    // refresh switches to the error view; a failed load-more keeps the rows
                    // already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) data);
                        bodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and turns load-more back on, since the last page may have turned it off,
        // before asking for page 1.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        bodyLayout.showDataView();
        // request is null after onDetach, so no fetch is made then. cancelRequest is called on the
        // loader before each new fetch.
        if (request != null) {
            request.cancelRequest();
            request.fetchExchangeRecords(rebateApplyId, pageSize, currentPage, loadCallback);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            if (request != null) {
                request.cancelRequest();
                request.fetchExchangeRecords(rebateApplyId, pageSize, currentPage, loadCallback);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the loader makes the null checks in onRefresh and onLoadMore skip any later
        // fetch.
        if (request != null) {
            request.cancelRequest();
            request = null;
        }
    }

}
