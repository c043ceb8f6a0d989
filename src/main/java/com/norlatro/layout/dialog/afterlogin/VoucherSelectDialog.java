/*
 * Lets the user pick one pay voucher, or none, for an order of a given amount. The choice goes to
 * SelectVoucherCallBack, and DialogManager closes the dialog 250 ms later. Selection is written
 * straight onto the caller's PayVoucher items through setIsSelect, and selectedIndex tracks the
 * chosen item. The coin check box stands for "no voucher" and is checked when nothing is chosen.
 * The list first shows at most 8 rows and grows by up to 8 each time the user stops scrolling at
 * the end; once every voucher is shown, the final-pay view appears there.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.PayVoucherAdapter;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.util.AmountCalculator;
import com.norlatro.layout.util.DensityUtils;

import java.util.ArrayList;

public class VoucherSelectDialog extends BaseContentDialog {

    private ListView voucherListView;
    private ArrayList<PayVoucher> vouchers;
    private View coinLayout ;
    private CheckBox coinCheckBox;
    private PayVoucherAdapter voucherAdapter ;
    /**
     * -1 means no voucher is chosen; otherwise it is the index of the item marked "1".
     */
    private int selectedIndex =-1 ;
    /**
     * The order amount that each clicked voucher's minimum is compared against.
     */
    private double amount = 0 ;
    private SelectVoucherCallBack selectCallBack ;
    private View noDataView ;
    private View finalPayView ;
    /**
     * Refreshed on every scroll event; true when the last row the adapter exposes is on screen.
     */
    private boolean atBottom;
    /**
     * How many rows the adapter exposes: min(size, 8) at start, so 20 vouchers give 8 and 5 give
     * 5. A null list leaves it at 0.
     */
    private int showCount ;

    public VoucherSelectDialog(Context context, ArrayList<PayVoucher> vouchers,double amount, SelectVoucherCallBack selectCallBack){
        super(context);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);;
        selectedIndex = -1 ;
        this.vouchers = vouchers ;
        if(this.vouchers != null){
            if(this.vouchers.size() >8){
                showCount = 8 ;
            }else{
                showCount = this.vouchers.size() ;
            }

        }
        this.amount= amount ;
        this.selectCallBack = selectCallBack ;

    }

    @Override
    public View getContentView(){
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_pay_select_voucher_land");
        }else{
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_pay_select_voucher");
        }
    }

    @Override
    public void initViews(){
        initView();
        initListener();
    }

    private void initView() {
        coinLayout = ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_layout_coin");
        coinCheckBox = (CheckBox)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_cb_coin_select");
        voucherListView = (ListView)ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_lv_voucher");
        noDataView = ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_layout_nodata");
        finalPayView =ReflectResource.getInstance(mContext).getWidgetView(mContentView,"mixsdk_pay_tv_final");
        //无数据情况
        if(vouchers ==null || vouchers.size() ==0){
            noDataView.setVisibility(View.VISIBLE);
            voucherListView.setVisibility(View.GONE);
            coinLayout.setVisibility(View.GONE);
            finalPayView.setVisibility(View.GONE);
        }else{
            noDataView.setVisibility(View.GONE);
            voucherListView.setVisibility(View.VISIBLE);
            coinLayout.setVisibility(View.VISIBLE);
            // The first item whose isSelect is "1" becomes the selection; the scan stops there.
            for (int i = 0; i < vouchers.size(); i++) {
                if("1".equals(vouchers.get(i).getIsSelect())){
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex>=0) {
                //选择代金券
                coinCheckBox.setChecked(false);
            } else {
                //不使用代金券
                coinCheckBox.setChecked(true);
            }
            // The adapter gets the full list plus showCount, so only the first showCount rows
            // appear.
            voucherAdapter =new PayVoucherAdapter(vouchers,showCount, mContext);
            voucherListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                //当滚动到最底部时，改变isLoad的值，用于判断
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Example: first visible 3 plus visible 5 equals a total of 8, so the list is
                    // at the bottom. Any scroll away from the end hides the final-pay view.
                    atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                    Log.d("ymScroll", "onScroll :isLoad=" + atBottom + " totalItemCount="+totalItemCount+" " +
                            "firstVisibleItem="+firstVisibleItem+ " visibleItemCount="+visibleItemCount+ " view.getCount()="+view.getCount()+ " view.getLastVisiblePosition() ="+view.getLastVisiblePosition());
                    if(!atBottom){
                        finalPayView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Log.d("ymScroll", "onScrollStateChanged");

                    //当滚动到底部，并停止滚动时
                    if (atBottom && scrollState == SCROLL_STATE_IDLE&& view.getLastVisiblePosition() == view.getCount()-1) {
                        if(vouchers.size() >showCount ){
                            if(vouchers.size()-showCount >8){
                                showCount=showCount +8;
                            }else{
                                showCount=  vouchers.size();
                            }
                            voucherAdapter.setVoucherCount(showCount);
                            voucherAdapter.notifyDataSetChanged();
                        }else{
                            finalPayView.setVisibility(View.VISIBLE);
                            Log.d("ymScroll", "onScrollStateChanged 加载完成");
                        }

                    }
                    Log.d("ymScroll", "onScrollStateChanged :scrollState="+scrollState+" showCount="+showCount);
                }
            });
            voucherListView.setAdapter(voucherAdapter);
        }

        setTitleText("选择代金券");
        // The right-hand title action opens the dialog that DialogManager.showBindDialog shows.
        setRightTextAndListener("无效券",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showBindDialog(mContext);
            }
        });

    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissVoucherSelectDialog();
            }
        });
        coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the mark on the previously chosen item before forgetting its index, so no
                // item stays marked "1".
                if(selectedIndex>=0&& vouchers!=null && vouchers.size()>0 && selectedIndex< vouchers.size()){
                    vouchers.get(selectedIndex).setIsSelect("0");
                }
                selectedIndex=-1;
                if(!coinCheckBox.isChecked()){
                    coinCheckBox.setChecked(true);
                }
                ((PayVoucherAdapter)voucherListView.getAdapter()).notifyDataSetChanged();
                //不使用代金券
                if(selectCallBack!= null){
                    // A null result tells the caller no voucher is used.
                    selectCallBack.onSelectDataResult(null);
                }
                // The 250 ms delay lets the refreshed rows and check box show before the dialog
                // closes.
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissVoucherSelectDialog();
                    }
                }, 250);
            }
        });

        voucherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of the list is refused with a message, and the selection
                // is unchanged.
                if(position >= vouchers.size()){
                    ToastUtils.show("(MixSDK)列表数据异常请重新发起订单");
                    return;
                }
                // A use status of "0" blocks selection; the voucher's info text is shown if it has
                // any.
                if ("0".equals(vouchers.get(position).getVoucher_use_status())){
                    String info = vouchers.get(position).getVoucher_pInfo();
                    if(!TextUtils.isEmpty(info)) {
                        ToastUtils.show(info);
                    }
                    return ;
                }
                // The minimum is parsed as a double; for example, a minimum of "50" against an
                // amount of 30 is refused with a message.
                if(Double.parseDouble(vouchers.get(position).getType_Minimum()) >amount){
                    ToastUtils.show("(MixSDK)此代金券满"+ vouchers.get(position).getType_Minimum() +"元可用," +
                            "当前订单不满足使用门槛");
                    return;
                }
                if(coinCheckBox.isChecked()){
                    coinCheckBox.setChecked(false);
                }

                // The previous pick loses its mark before the new item is marked, so only one item
                // carries "1".
                if(selectedIndex >=0 && selectedIndex  < vouchers.size()){
                    vouchers.get(selectedIndex).setIsSelect("0");
                }
                vouchers.get(position).setIsSelect("1");
                selectedIndex = position ;
                ((PayVoucherAdapter)voucherListView.getAdapter()).notifyDataSetChanged();
                if(selectCallBack!= null){
                    selectCallBack.onSelectDataResult(vouchers.get(position));
                }
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissVoucherSelectDialog();
                    }
                }, 250);
            }
        });

    }

    /**
     * Uses the same sizing as the other dialog: portrait 1080×1920 gives 900×1600, and landscape
     * 2340×1080 gives 1755 wide at full height, anchored to the bottom left.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if(SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_PORT){
            int w = DensityUtils.getScreenWidth(mContext);
            int h = DensityUtils.getScreenHeight(mContext);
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
        dialogWindow.setWindowAnimations(Resources.getSystem().getIdentifier("Animation.SubMenuPanel","style","android"));

    }
}
