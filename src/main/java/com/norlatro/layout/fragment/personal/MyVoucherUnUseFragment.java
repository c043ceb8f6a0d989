/*
 * Shows one page after another of the user's vouchers in a pull-to-refresh list, with a landscape
 * or portrait layout picked from the SDK config. onCreateView inflates the layout, looks up the
 * widgets, resets the paging state and starts the first load. onRefresh and onLoadMore both send a
 * VoucherListRequest for currentPage. Their results go to one shared callback, which adds each
 * page to the vouchers list, advances the page and compares the list size with the server's total
 * to stop further loading. The fields currentPage, hasMore, vouchers and voucherRequest hold that
 * paging state.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.request.VoucherListRequest;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class MyVoucherUnUseFragment extends BaseSimpleFragment implements View.OnClickListener,AdapterView.OnItemClickListener, OnRefreshListener {
 private PullableListView listView; private PullableRelativeLayout stateLayout; private PullToRefreshLayout refreshLayout;  private VoucherAdapter adapter; private View footerView;
 private int currentPage = 1, pageSize; private boolean hasMore = true;private ArrayList<VoucherInfo> vouchers;private ActionCallBack callback; private VoucherListRequest voucherRequest;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_voucher_unuse_land");
 } else {mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_voucher_unuse");}
 // The widgets must be looked up in initView before initData and initListener use listView and
 // refreshLayout.
 adapter = new VoucherAdapter(new ArrayList<VoucherInfo>(), getContext());initBaseView(); initView(); initData(); initListener(); return mContentView;
}

private void initView() {
 stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
 listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_lv_listview");listView.setCanLoadMore(true);
 refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
 listView.setOnItemClickListener(this);stateLayout.setNoDataViewData("mixsdk_bg_voucher_nodata", "当前没有不可用代金券哦");
 stateLayout.setErrorViewData("mixsdk_bg_voucher_nodata", "获取不可用代金券失败");
 footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
 // The back button asks the host activity to go back one child fragment, so this fragment only
 // works inside a Float$TransPluginActivity.
 setBackOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {((Float$TransPluginActivity)getActivity()).goChildFragmentBack();}});setTitleText("无效券");
}

private void initData() {
 currentPage = 1;pageSize = 20;hasMore = true;adapter = new VoucherAdapter(new ArrayList<VoucherInfo>(), getContext());
 // An automatic refresh starts the first load only while no request has been made yet.
 vouchers = new ArrayList<>();listView.setAdapter(adapter);if (voucherRequest == null && refreshLayout!= null) {refreshLayout.autoRefresh();}
}

private void initListener() {
 refreshLayout.setOnRefreshListener(this);callback = new ActionCallBack() {@Override public void onActionResult(int resultCode, Object t) {
 // state 2: a pull-down refresh is in progress, so the list starts over
 if (refreshLayout.getState() == 2) {vouchers.clear();adapter.notifyDataSetChanged();listView.removeFooterView(footerView);}
 // Result code 1 means success and t is a VoucherListResponse. Any other code means t is the error
 // text, which a failed pull-down shows alongside the error view. A failed load-more just closes
 // its spinner.
 if (resultCode == 1) {
 // The page number advances only on success, so a failed load-more asks for the same page again.
 currentPage++; VoucherListResponse response = (VoucherListResponse) t; ArrayList<VoucherInfo> infos = response.getList();
 if (infos != null && infos.size() > 0 ) {
  // For example, with a total of 45 and pages of 20, lists of 20 and then 40 stay below it. The
  // third page of 5 reaches 45, which stops load-more and shows the no-more footer.
  if (vouchers.size() + infos.size() >= response.getTotal()) {
   hasMore = false; listView.setCanLoadMore(false);listView.addFooterView(footerView);
  }vouchers.addAll(infos);adapter.setVouchers(vouchers);} else if (vouchers.size() >= response.getTotal()) {
  // An empty page when the list already covers the total also stops loading. The footer is added
  // only if the total is at least 1, so an empty account shows just the no-data view.
  hasMore = false; listView.setCanLoadMore(false);if(response.getTotal()>=1)listView.addFooterView(footerView);
 }if (refreshLayout.getState() == 2) {refreshLayout.refreshFinish(0);} else {refreshLayout.loadmoreFinish(0);}
  if (vouchers == null || vouchers.size() == 0) {stateLayout.showNoDataView();} else {stateLayout.showDataView();}
 }else {if (refreshLayout.getState() == 2) {refreshLayout.refreshFinish(1, (String)t);stateLayout.showErrDataView();} else {refreshLayout.loadmoreFinish(1);}}}};
}

/**
 * A pull-down restarts at page 1 and turns load-more back on. Any pending request is cancelled
 * before the new one is sent.
 */
@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {currentPage = 1;hasMore = true;listView.setCanLoadMore(true);
 stateLayout.showDataView();if (voucherRequest != null) {voucherRequest.cancel();}
 voucherRequest = new VoucherListRequest(getContext());voucherRequest.requestList(callback, UserSession.getRoleInfo().getServerId(),currentPage, pageSize);
}

@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
 // Once the callback has cleared hasMore, load-more sends no request.
 if (hasMore) {if (voucherRequest != null) {voucherRequest.cancel();}
  voucherRequest = new VoucherListRequest(getContext());voucherRequest.requestList(callback,UserSession.getRoleInfo().getServerId(), currentPage, pageSize);
 }
}

/**
 * The request is cancelled and cleared when the fragment leaves its activity.
 */
@Override public void onDetach() {super.onDetach(); if (voucherRequest != null) {voucherRequest.cancel();voucherRequest = null;}}
/**
 * Item taps and view clicks are registered but do nothing.
 */
@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
}
@Override public void onClick(View view) {}
}
