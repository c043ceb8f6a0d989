/*
 * Shows a paged, pull-to-refresh list of unusable pay vouchers in a dialog anchored to the bottom
 * start of the screen. initViews builds the views and resets paging, then triggers an automatic
 * refresh. That refresh runs onRefresh, which requests page 1, while onLoadMore asks for the next
 * page as long as hasMore holds. Both requests report to the one responseCallBack, which reads the
 * refresh layout's state to tell a refresh from a load-more and appends pages. It also switches
 * the state layout between the data, empty and error views. Each new request cancels the previous
 * task, and so does cancelling the dialog.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.adapter.UnusedPayVoucherAdapter;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.request.VoucherListRequest;
import com.norlatro.layout.util.AmountCalculator;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class UnuseVoucherDialog extends BaseContentDialog implements DialogInterface.OnCancelListener, View.OnClickListener,
        AdapterView.OnItemClickListener,OnRefreshListener{

    private PullableListView listView;
    private VoucherListRequest requestTask;
    private ActionCallBack responseCallBack;

    private UnusedPayVoucherAdapter adapter;

    private ArrayList<PayVoucher> vouchers;

    /**
     * The next page to request: a refresh resets it to 1, and each successful response increments
     * it, so a load-more asks for the page after the last one received.
     */
    private int currentPage = 1;
    /**
     * initData replaces this with 30 before the automatic refresh builds the first request.
     */
    private int pageSize = 20;
    /**
     * Goes false once the vouchers held reach the server's total, after which onLoadMore sends
     * nothing until a refresh sets it back.
     */
    private boolean hasMore = true;
    private View noMoreView;
    private PullableRelativeLayout stateLayout;
    private PullToRefreshLayout refreshLayout;

    public UnuseVoucherDialog(Context context){
        super(context);
    }

    /**
     * Picks the landscape or portrait layout from the configured screen orientation.
     */
    @Override
    public View getContentView(){
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_pay_select_voucher_unuse_land");
        }else{
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_pay_select_voucher_unuse");
        }
    }

    @Override
    public void initViews(){
        adapter = new UnusedPayVoucherAdapter(new ArrayList<PayVoucher>(),mContext);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_unuse_list_body");
        listView =(PullableListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_unuse_lv_listview");
        // Load-more starts enabled; the callback turns it off when the total is reached, and
        // onRefresh turns it back on.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_unuse_refresh_view_body");
        listView.setOnItemClickListener(this);
        stateLayout.setNoDataViewData("mixsdk_bg_voucher_nodata","你当前没有无效代金券哦");
        stateLayout.setErrorViewData("mixsdk_bg_voucher_nodata","获取不可用代金券失败");
        // Inflated once and added as a list footer when the last page arrives; a refresh response
        // removes it before new rows are shown.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        setTitleText("无效券");
    }

    private void initData() {
        currentPage = 1;
        pageSize = 30;
        hasMore = true;
        adapter = new UnusedPayVoucherAdapter(new ArrayList<PayVoucher>(), mContext);
        vouchers = new ArrayList<PayVoucher>();
        listView.setAdapter(adapter);

        // autoRefresh leads to onRefresh, which sends the first request; the guard skips this when
        // a task already exists or the refresh view was not found.
        if(requestTask == null && refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissBindDialog();
            }
        });
        setOnCancelListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Shared by refresh and load-more: code 1 carries a PayVoucherListResponse, and any other
        // code carries a String message that a failed refresh passes to refreshFinish.
        responseCallBack = new ActionCallBack(){
            @Override
            public void onActionResult(int code,Object object){

                // state 2: pull-to-refresh in progress
                if(refreshLayout.getState() == 2){
                    // A refresh drops the old rows and the footer first, so page 1 is not appended
                    // after stale data.
                    vouchers.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }

                if(code == 1) {

                    // The page counter advances on every success, even when the page comes back
                    // empty.
                    currentPage++;

                    PayVoucherListResponse response = (PayVoucherListResponse) object;
                    ArrayList<PayVoucher> list = response.getList();
                    if (list != null && list.size() > 0) {

                        // Example: 20 held, a page of 10 arrives, total 30; 30 >= 30 stops paging
                        // and adds the footer. With a total of 0, no footer is added.
                        if (vouchers.size() + list.size() >= response.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (response.getTotal() >= 1) {
                                listView.addFooterView(noMoreView);
                            }
                        }

                        vouchers.addAll(list);
                        adapter.setVouchers(vouchers);
                    }else if(vouchers.size() >= response.getTotal()){
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        if(response.getTotal() >= 1) {
                            listView.addFooterView(noMoreView);
                        }
                    }
                    // The refresh state decides which spinner to end; 0 is the success result
                    // here, and 1 is used on failure.
                    if(refreshLayout.getState() == 2){
                        refreshLayout.refreshFinish(0);
                    }else{
                        refreshLayout.loadmoreFinish(0);
                    }
                    if(vouchers ==null || vouchers.size() ==0){
                        stateLayout.showNoDataView();
                    }else{
                        stateLayout.showDataView();
                    }

                }else {
                    // A failed refresh shows the error view and message, while a failed load-more
                    // keeps the rows already loaded and only ends the load-more.
                    if(refreshLayout.getState() == 2){
                        refreshLayout.refreshFinish(1,(String) object);
                        stateLayout.showErrDataView();
                    }else{
                        refreshLayout.loadmoreFinish(1);
                    }
                }

            }
        };
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset before the request, so the response is handled as page 1.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        stateLayout.showDataView();
        // The previous task is cancelled before it is replaced, so requestTask always refers to
        // the newest request.
        if(requestTask != null) requestTask.cancel();
        requestTask = new VoucherListRequest(getContext());
        // The same requestRefresh call serves the first page and later pages; only currentPage
        // differs, and the server id comes from the current role.
        requestTask.requestRefresh(responseCallBack, UserSession.getRoleInfo().getServerId(),currentPage,pageSize);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(hasMore) {
            if(requestTask != null) requestTask.cancel();
            requestTask = new VoucherListRequest(getContext());
            requestTask.requestRefresh(responseCallBack, UserSession.getRoleInfo().getServerId(),currentPage,pageSize);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog also cancels any pending voucher request.
        if(requestTask != null) requestTask.cancel();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sizes the window after super.show. In portrait, width is 5/6 of the short side and height
     * 5/6 of the long side (1080×1920 gives 900×1600). In landscape, width is 3/4 of the long side
     * and height fills the screen (2340×1080 gives 1755 wide).
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        if(dialogWindow != null) {
            dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_PORT){
                int w = DensityUtils.getScreenWidth(mContext);
                int h = DensityUtils.getScreenHeight(mContext);
                // When the reported width exceeds the height, w and h trade places, so the width
                // still comes from the shorter side.
                if(w>h){
                    lp.width = (int) AmountCalculator.divide(AmountCalculator.multiply(h,5),6);
                    lp.height = (int) AmountCalculator.divide(AmountCalculator.multiply(w,5),6);
                }else{
                    lp.width = (int) AmountCalculator.divide(AmountCalculator.multiply(w,5),6);
                    lp.height = (int) AmountCalculator.divide(AmountCalculator.multiply(h,5),6);
                }

            }else{
                int w = DensityUtils.getScreenWidth(mContext);
                int h = DensityUtils.getScreenHeight(mContext);
                if(w>h){
                    lp.width = (int) AmountCalculator.divide(AmountCalculator.multiply(w, 3),4);
                }else{
                    lp.width = (int) AmountCalculator.divide(AmountCalculator.multiply(h, 3),4);
                }
                lp.height=WindowManager.LayoutParams.MATCH_PARENT;
            }
            dialogWindow.setAttributes(lp);
            // The window animation is looked up by name among the platform's android style
            // resources.
            dialogWindow.setWindowAnimations(Resources.getSystem().getIdentifier("Animation.SubMenuPanel","style","android"));
        }
    }
}
