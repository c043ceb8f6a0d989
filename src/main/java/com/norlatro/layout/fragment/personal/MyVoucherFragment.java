/*
 * Shows the user's valid vouchers as a paged list with pull-to-refresh and load-more, plus a field
 * to redeem a voucher code. onRefresh and onLoadMore start a VoucherListTask for currentPage and
 * pageSize, and one shared callback appends each page, advances the page and stops loading more
 * once the count reaches the server total. A refresh layout state of 2 marks the result as a
 * refresh rather than a load-more, which decides whether the list is cleared and which finish
 * animation runs. A successful redemption triggers a refresh and posts a status to
 * SecondStatusObservable.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.request.VoucherExchangeTask;
import com.norlatro.layout.request.VoucherListTask;
import com.norlatro.layout.util.status.SecondStatusObservable;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 我的代金券
 *
 */
public class MyVoucherFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    /**
     * Only one list request runs at a time, since each new one cancels this one; it stays null
     * until the first refresh, which initData checks.
     */
    private VoucherListTask listTask;
    private VoucherExchangeTask exchangeTask;
    /**
     * Accumulates every loaded page; the adapter is handed this list after each non-empty page.
     */
    private ArrayList<VoucherInfo> vouchers;
    private VoucherAdapter voucherAdapter;
    private ActionCallBack voucherCallback;
    /**
     * currentPage names the next page to fetch, starting at 1 and advancing after each successful
     * result; pageSize is set to 20 in initData.
     */
    private int currentPage = 1, pageSize;
    /**
     * Cleared once the loaded count reaches the server total; onLoadMore ignores pulls while it is
     * false and onRefresh sets it again.
     */
    private boolean canLoadMore = true;

    private LinearLayout introLayout;
    private Button getCodeButton;
    private EditText codeEdit;
    private PullableRelativeLayout listContainer;
    private PullableListView voucherListView;
    private PullToRefreshLayout refreshLayout;
    private View bottomNoMoreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext())
                    .getLayoutView("mixsdk_fragment_my_voucher_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext())
                    .getLayoutView("mixsdk_fragment_my_voucher");
        }
        // The adapter survives view recreation and is created only the first time.
        if (voucherAdapter == null)
            voucherAdapter = new VoucherAdapter(new ArrayList<VoucherInfo>(), getContext());
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    private void initView() {
        codeEdit = (EditText) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_et_voucher_code");
        getCodeButton = (Button) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_btn_act_code_get");
        introLayout = (LinearLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_llay_introduction");
        listContainer = (PullableRelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_list_body");
        voucherListView = (PullableListView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_lv_listview");
        voucherListView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        voucherListView.setOnItemClickListener(this);
        // Sets the drawable name and message used when the list is empty or the request fails.
        listContainer.setNoDataViewData("mixsdk_bg_voucher_nodata", "当前没有有效代金券哦");
        listContainer.setErrorViewData("mixsdk_bg_voucher_nodata", "获取有效代金券失败");
        bottomNoMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("我的代金券");
        // The right text opens the invalid voucher list, while the right image, handled in
        // onClick, opens the introduction.
        setRightTextAndListener("无效券", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyVoucherUnUseFragment unUseFragment = new MyVoucherUnUseFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(unUseFragment);
            }
        });
        mImgTitleRight.setVisibility(View.VISIBLE);
        mImgTitleRight.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_what"));
    }

    private void initData() {
        // Paging state is reset every time the view is built, and the voucher list starts empty.
        currentPage = 1;
        pageSize = 20;
        canLoadMore = true;
        if (voucherAdapter == null)
            voucherAdapter = new VoucherAdapter(new ArrayList<VoucherInfo>(), getContext());
        vouchers = new ArrayList<VoucherInfo>();
        voucherListView.setAdapter(voucherAdapter);
        // Refreshes automatically only when no list task exists, which holds on first creation and
        // after onDetach has cleared it.
        if (listTask == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        voucherCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                // State 2 marks a refresh, so old items and the footer are dropped before any
                // result, success or failure, is applied.
                if (refreshLayout.getState() == 2) {
                    vouchers.clear();
                    voucherAdapter.notifyDataSetChanged();
                    voucherListView.removeFooterView(bottomNoMoreView);
                }
                if (what == 1) {//请求成功,加载一次数据，就加1
                    // The page advances on every success, even when the page comes back empty.
                    currentPage++;
                    VoucherListResponse response = (VoucherListResponse) obj;
                    ArrayList<VoucherInfo> data = response.getVouDataList();
                    if (data != null && data.size() > 0) {
                        // With total 45 and page size 20, pages one and two give 40 items, and
                        // page three's 5 make 45, which reaches the total, so loading more stops
                        // and the footer is added.
                        if (vouchers.size() + data.size() >= response.getTotal()) {
                            canLoadMore = false;
                            voucherListView.setCanLoadMore(false);
                            voucherListView.addFooterView(bottomNoMoreView);
                        }
                        vouchers.addAll(data);
                        voucherAdapter.setVouchers(vouchers);
                    } else {
                        // An empty page stops paging only once the count already reaches the
                        // total; the footer is shown only when the total is at least 1, leaving an
                        // empty list to the no-data view.
                        if (vouchers.size() >= response.getTotal()) {
                            canLoadMore = false;
                            voucherListView.setCanLoadMore(false);
                            if (response.getTotal() >= 1) {
                                voucherListView.addFooterView(bottomNoMoreView);
                            }
                        }
                    }
                    // The matching animation is finished with code 0 for success.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (vouchers == null || vouchers.size() == 0)
                        listContainer.showNoDataView(false);
                    else
                        listContainer.showDataView();
                } else {
                    // A failed refresh shows obj as the message and the error view; a failed
                    // load-more only ends its animation and keeps the loaded items.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        listContainer.showErrDataView(true);
                    } else
                        refreshLayout.loadmoreFinish(1);
                }
            }
        };
        getCodeButton.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        mImgTitleRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared because this fragment handles clicks for the button, the intro layout
        // and the title image.
        if (getCodeButton.getId() == id) {
            String code = codeEdit.getText().toString();
            // An empty code shows a toast and sends no request.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("(MixSDK)请输入激活码");
                return;
            }
            // Any exchange still pending is cancelled before the new code is sent.
            if (exchangeTask != null)
                exchangeTask.cancelPendingTask();
            exchangeTask = new VoucherExchangeTask(getContext());
            exchangeTask.exchangeVoucher(new ActionCallBack() {
                @Override
                public void onActionResult(int what, Object obj) {
                    if (what == 1) {
                        ToastUtils.show("(MixSDK)领取成功");
                        // After a successful redemption the list is refreshed and "success" is
                        // posted, but only when a list task exists.
                        if (listTask != null && refreshLayout != null) {
                            refreshLayout.autoRefresh();

                            SecondStatusObservable.getInstance().notifyStatus("success");

                        }
                    }
                }
            }, code);
        } else if (introLayout.getId() == id) {

        } else if (mImgTitleRight.getId() == id) {
            VoucherIntroductionFragment introductionFragment = new VoucherIntroductionFragment();
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(introductionFragment);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts at page 1, enables loading more again and replaces any request still
        // in flight.
        currentPage = 1;
        canLoadMore = true;
        voucherListView.setCanLoadMore(true);
        listContainer.showDataView();
        if (listTask != null)
            listTask.cancelPendingTask();
        listTask = new VoucherListTask(getContext());
        // Vouchers are requested for the server of the current role.
        listTask.loadVoucherList(voucherCallback, UserSession.getRoleInfo().getServerId(),
                currentPage, pageSize);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests currentPage, which the last successful result has already advanced.
        if (canLoadMore) {
            if (listTask != null)
                listTask.cancelPendingTask();
            listTask = new VoucherListTask(getContext());
            listTask.loadVoucherList(voucherCallback, UserSession.getRoleInfo().getServerId(),
                    currentPage, pageSize);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field lets initData auto-refresh the next time the view is created.
        if (listTask != null) {
            listTask.cancelPendingTask();
            listTask = null;
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // The code field is emptied on the first resume.
        if (codeEdit != null) {
            codeEdit.setText("");
        }
    }
}
