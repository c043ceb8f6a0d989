/*
 * Shows a paged list of trading records for a start and end date, with pull-down refresh and
 * pull-up load-more. Creating the view builds the widgets, hooks up the listeners, then sets a
 * default range of the last seven days and asks the layout to refresh. Refresh and load-more both
 * read the dates back from the two text views, cancel any earlier request, and send a new
 * TradingRecordRequest for the current page. One shared callback clears or appends rows, advances
 * the page, decides whether more pages exist, and finishes the refresh or load-more state. A date
 * picked in the picker is checked and, once a request has been made, starts a new refresh.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.RechargesAdapter;
import com.norlatro.layout.request.TradingRecordRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.DataTimeSelectUtil;
import com.norlatro.layout.util.DateUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * Description : 交易记录页面
 *
 */

public class TradingCenterFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {


    /**
     * Rows collected across pages. The callback clears it when a refresh result arrives. It is
     * created in initData, so the callback depends on initData having run.
     */
    ArrayList<RechargesInfo> records;
    private TextView startTimeView;
    private TextView endTimeView;
    private PullableListView listView;
    private PullableRelativeLayout listContainer;
    private PullToRefreshLayout refreshLayout;
    /**
     * Footer that is inflated once. It is added when the last page is reached and removed at the
     * start of every refresh result.
     */
    private View noMoreView;

    /**
     * Holds the latest request. While it is non-null, a query has been issued, and that state
     * decides whether initData and the date picker start a refresh.
     */
    TradingRecordRequest recordRequest;//交易记录请求
    RechargesAdapter recordAdapter;//交易记录适配器
    ActionCallBack recordCallback;//记录回调

    /**
     * One-based page number sent with the next query. It is reset to 1 on refresh and increased
     * only after a successful result.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Turned off once the loaded count reaches the server's total. onRefresh turns it back on, and
     * onLoadMore checks it before sending anything.
     */
    private boolean canLoadMore = true;//是否能触发加载更多的请求

    /**
     * Both bounds are Unix seconds, not milliseconds. They drive the picker's ordering checks and
     * the picker's starting value, while queries parse the text views again.
     */
    private long startTime;
    private long endTime;
    /**
     * onClick sets this before opening the picker, so the picker's single callback knows which
     * bound to update.
     */
    private boolean selectingStartTime = true;//是否正在选择开始时间
    DataTimeSelectUtil dateSelectUtil;//时间选择帮助类

    /** 功能：页面初始化创建View */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape and portrait layouts are chosen by SdkConfig, and initView looks up the
        // same widget names in whichever one is loaded.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_trading_center_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_trading_center");
        }
        // Order matters: initListener uses the views that initView found, and initData may start
        // the first refresh, whose query passes the recordCallback that initListener creates.
        initBaseView();
        // 2.初始化各种组件控件
        initView();
        // 3.初始化各种组件控件的事件(基本上和logic挂钩)
        initListener();
        // 4.加载网络数据（如果有的话）
        initData();

        return mContentView;
    }

    /** 功能：初始化各种组件控件 */
    private void initView() {

        listContainer = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_lv_listview");
        // The callback turns load-more off when every row has been loaded, and onRefresh turns it
        // on again.
        listView.setCanLoadMore(true);//设置能否加载更多
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        listView.setOnItemClickListener(this);
        // The no-data and error placeholders configured here are what the callback later shows
        // through showNoDataView and showErrDataView.
        listContainer.setNoDataViewData("mixsdk_bg_trading_nodata", "当前没有交易记录哦");
        listContainer.setErrorViewData("mixsdk_bg_trading_nodata", "获取交易记录失败");

        startTimeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_start_time");
        endTimeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_end_time");

        // The footer view is inflated on its own and only attached to the list as a footer by the
        // callback.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        // The cast assumes the host is Float$TransPluginActivity; any other host makes the back
        // click throw ClassCastException.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        //设置标题
        setTitleText("交易记录");
    }

    /** 功能：初始化各种组件控件的事件(基本上和logic挂钩) */
    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        //交易记录请求回调
        recordCallback = (resultCode, obj) -> {
            //如果是刷新请求（状态2：刷新中）
            if (refreshLayout.getState() == 2) {
                // State 2 means a refresh. Its result replaces the list instead of appending to
                // it, so the old rows and footer are dropped first, whether the request succeeded
                // or failed.
                records.clear();                                //清除现有数据
                recordAdapter.notifyDataSetChanged();
                listView.removeFooterView(noMoreView);          //移除footer
            }

            //如果当前请求是成功状态，进行数据解析
            if (resultCode == 1) {

                // The page only advances on success, so a failed load-more asks for the same page
                // again next time.
                currentPage++;                                                  //自增1页
                // When resultCode is 1 the payload is a TradingCenterResponse; otherwise it is
                // read as a String message.
                TradingCenterResponse tradingCenterResponse = (TradingCenterResponse) obj;
                ArrayList<RechargesInfo> list = tradingCenterResponse.getList();           //获取交易记录列表数据
                //如果请求成功需要刷新数据
                if (list != null && list.size() > 0) {
                    // Example with total 45 and pageSize 20: pages give 0+20 and then 20+20, both
                    // under 45, so paging continues. The third page gives 40+5=45, which reaches
                    // the total, so the footer is added and paging stops.
                    if (records.size() + list.size() >= tradingCenterResponse.getTotal()) {
                        canLoadMore = false;//设置不可继续加载更多
                        listView.setCanLoadMore(false);
                        listView.addFooterView(noMoreView);
                    }
                    // Rows are appended after the total check, so that check uses the count from
                    // before this page was added.
                    records.addAll(list);
                    recordAdapter.setRecharges(records);
                } else {/*为了防止出现，边界元素相等时的，不显示底部*/
                    // An empty page stops paging once the total is reached. The footer appears
                    // only when total is at least 1, so an empty result with total 0 shows only
                    // the no-data placeholder.
                    if (records.size() >= tradingCenterResponse.getTotal()) {
                        canLoadMore = false;//设置不可继续加载更多
                        listView.setCanLoadMore(false);

                        if(tradingCenterResponse.getTotal() >=1){
                            listView.addFooterView(noMoreView);
                        }
                    }
                }

                //=========================================================================================================
                //                    在此处更改数据
                //=========================================================================================================
                if (refreshLayout.getState() == 2) {
                    // The state is still 2 here because nothing has finished the refresh yet, so
                    // the same test picks which finish call to make.
                    refreshLayout.refreshFinish(0);                //刷新成功
                } else {
                    refreshLayout.loadmoreFinish(0);               //加载更多成功
                }

                // A refresh that returns no rows leaves records empty, which shows the no-data
                // placeholder instead of the list.
                if (records == null || records.size() == 0) {
                    listContainer.showNoDataView(true);
                } else {
                    listContainer.showDataView();
                }

            } else //如果当前请求是失败状态，给出响应提示
            {
                // A failed refresh passes the message on and shows the error placeholder. A failed
                // load-more keeps the rows already shown.
                if (refreshLayout.getState() == 2) {
                    refreshLayout.refreshFinish(1, (String) obj);                        //刷新失败
                    listContainer.showErrDataView(true);
                } else {
                    refreshLayout.loadmoreFinish(1);                        //加载更多失败
                }
            }

        };
    }

    /** 功能：加载网络数据（如果有的话） */
    private void initData() {
        currentPage = 1;                                        //重置页面
        canLoadMore = true;                                     //重置加载更多标志
        long timeNow = System.currentTimeMillis() / 1000;
        // 86400*7 is 604800 seconds, so if now is 1,000,000 the start becomes 395,200.
        startTime = timeNow - (86400*7);      //一周之前
        endTime = timeNow;
        // The labels are the source the queries read back, so the text formatDate produces must
        // parse again through DateUtils.parseDate.
        String startStr =DateUtils.formatDate(startTime);
        String endStr =  DateUtils.formatDate(endTime);
        startTimeView.setText(startStr);
        endTimeView.setText(endStr);

        // The adapter starts with its own empty list. The callback later hands it records through
        // setRecharges.
        recordAdapter = new RechargesAdapter(new ArrayList<>(), getContext());
        records = new ArrayList<>();
        listView.setAdapter(recordAdapter);

        //如果没有请求过数据，向服务器请求数据
        if (recordRequest == null && refreshLayout != null) {
            // The first load happens only while no request exists. The layout's refresh listener
            // is this fragment, registered in initListener.
            refreshLayout.autoRefresh();
        }

        //=========================================================================================================
        //                   初始化时间选择器
        //=========================================================================================================
        dateSelectUtil = new DataTimeSelectUtil(getContext());
        // One picker serves both bounds, and selectingStartTime decides which one a selection
        // updates.
        dateSelectUtil.setSelectCallback(new DataTimeSelectUtil.SelectCallback(){

            @Override
            public void selectTime(String dateStr) {
                if (selectingStartTime) {//正在选起始时间
                    long timeNow = System.currentTimeMillis() / 1000;
                    // parseDate's result is divided by 1000 so it can be compared with the
                    // second-based bounds.
                    long startLong = DateUtils.parseDate(dateStr) / 1000;
                    //防止用户选择晚于当前的时间
                    if (startLong > timeNow) {
                        ToastUtils.show("(MIXSDK)选择时间不能大于当前时间！");
                        return;
                    }
                    //防止用户选择的开始时间比结束时间更大
                    if (startLong > endTime) {
                        ToastUtils.show("(MIXSDK)开始时间不能大于结束时间！");
                        return;
                    }

                    // The bound and its label change only after both checks pass, so a rejected
                    // pick leaves both untouched.
                    startTime = startLong;
                    Logger.i("tiemNow=" + timeNow + "&startLong=" + startLong);
                    startTimeView.setText(dateStr);
                    // A new pick re-queries only after the first request exists, which avoids a
                    // second start before the initial refresh.
                    if (recordRequest != null && refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                } else { //正在选结束时间
                    // The end branch mirrors the start branch: it rejects future times and ends
                    // before startTime, while an end equal to the start is allowed.
                    long timeNow = System.currentTimeMillis() / 1000;
                    long endLong = DateUtils.parseDate(dateStr) / 1000;
                    //防止用户选择晚于当前的时间
                    if (endLong > timeNow) {
                        ToastUtils.show("(MIXSDK)选择时间不能大于当前时间！");
                        return;
                    }
                    //防止用户选择的结束时间比开始时间更小
                    if (endLong < startTime) {
                        ToastUtils.show("(MIXSDK)结束时间不能小于开始时间！");
                        return;
                    }

                    endTime = endLong;
                    Logger.i("tiemNow=" + timeNow + "&endLong=" + endLong);
                    endTimeView.setText(dateStr);
                    if (recordRequest != null && refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }

            @Override
            public void selectAddress(String addressStr) {
            }
        });
    }


    /** 功能：ListItem的点击响应（目前没有响应事件）*/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /** 功能：当Fragment与Activity脱离的时候*/
    @Override
    public void onDetach() {
        // Destroys the picker, cancels any request in flight, and drops the reference. With the
        // reference gone, initData can auto-refresh again if the view is rebuilt.
        super.onDetach();
        dateSelectUtil.destroy();

        //中断并清空交易记录请求
        if(recordRequest != null){
            recordRequest.cancel();//中断请求
            recordRequest = null;//释放内存
        }
    }

    /** 功能：下拉刷新时调用 */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Paging state resets here, but the rows are cleared only when the result reaches the
        // callback.
        currentPage = 1;//重置页面
        canLoadMore = true;//重置加载更多标志
        listView.setCanLoadMore(true);
        listContainer.showDataView();

        // Any previous request is cancelled before a new one replaces it in recordRequest.
        if (recordRequest != null) {
            recordRequest.cancel();
        }

        String startStr=startTimeView.getText().toString();
        String endStr=  endTimeView.getText().toString();
        long startLong = DateUtils.parseDate(startStr) / 1000;//精确到秒
        // Adding 86399 seconds (one day minus one second) stretches the end: if the end label
        // parses to 1,000,000 seconds, the query ends at 1,086,399, just before the next day
        // begins.
        long endLong = (DateUtils.parseDate(endStr) / 1000) +86399;//精确到秒，次日0点之前
        Logger.i("startStr=" + startStr+"&endStr="+endStr);
        Logger.i("startLong=" + startLong+"&endLong="+endLong);
        recordRequest = new TradingRecordRequest(getContext());
        // Both times are sent as strings of seconds, together with the current page and the fixed
        // page size of 20.
        recordRequest.query(recordCallback, String.valueOf(startLong), String.valueOf(endLong),currentPage, pageSize);

    }

    /** 功能：上拉加载更多时调用 */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // Once every row is loaded, the pull sends no request.
        if (canLoadMore) { //是否允许执行上拉请求
            if (recordRequest != null) {
                recordRequest.cancel();
            }
            String startStr=startTimeView.getText().toString();
            String endStr=  endTimeView.getText().toString();
            // The range is built the same way as in onRefresh, so load-more pages stay within the
            // range the refresh used.
            long startLong = DateUtils.parseDate(startStr) / 1000;//精确到秒
            long endLong = (DateUtils.parseDate(endStr) / 1000) +86399;//精确到秒，次日0点之前
            Logger.i("startStr=" + startStr+"&endStr="+endStr);
            Logger.i("startLong=" + startLong+"&endLong="+endLong);
            recordRequest = new TradingRecordRequest(getContext());
            recordRequest.query(recordCallback, String.valueOf(startLong), String.valueOf(endLong),currentPage, pageSize);

        }

    }

    /** 功能：组件的监听事件 */
    @Override
    public void onClick(View view) {
        //获取当前view的ID
        int id = view.getId();
        // The ids are compared so each label opens the picker on its own current bound, and the
        // flag is set before the picker is shown.
        if (id == startTimeView.getId()) {//选中起始时间
            selectingStartTime = true;
            dateSelectUtil.showTimePicker(DateUtils.formatDate(startTime));
        } else if (id == endTimeView.getId()) {//选中结束时间
            selectingStartTime = false;
            dateSelectUtil.showTimePicker(DateUtils.formatDate(endTime));
        }
    }
}
