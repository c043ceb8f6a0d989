/*
 * Lists the welfare items a player can request for one gear and submits the chosen quantities. A
 * pull-to-refresh, started automatically on first creation, calls loadList, which asks
 * WelfareMaxValueLoader for the allowed total and the items grouped by day. listCallback flattens
 * those groups into the shared items list behind ApplyWelfareAdapter.
 * MoneyChangeBroadcastReceiver, registered in onResume, receives the selected total and enables
 * submit only when it is positive and within maxTotal. onClick sends each item with a selected
 * count through ServiceApplyTask and, on success or failure codes "1" and "2", broadcasts a
 * refresh to WelfareDetailFragment and pops back.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ApplyWelfareAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ApplyWelfareDayNumInfo;
import com.norlatro.layout.bean.welfare.ApplyWelfareItemInfo;
import com.norlatro.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.welfare.ServiceApplyTask;
import com.norlatro.layout.welfare.WelfareMaxValueLoader;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请福利界面
 */
public class ApplyWelfareFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private PullableRelativeLayout listContainer;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private TextView applyHintView, sumMoneyView, submitButton;
    private View footerView;

    /**
     * Flattened rows shown by the adapter, with day header rows followed by item rows. The list
     * outlives view recreation because initData creates it only when null.
     */
    private ArrayList<ApplyWelfareItemInfo> items;
    private ApplyWelfareAdapter adapter;
    private int currentPage = 1;
    private int pageSize;
    /**
     * Cleared once a load produces rows. After that onLoadMore does nothing until onRefresh sets
     * it again.
     */
    private boolean hasMore = true;
    private ActionCallBack listCallback;
    /**
     * Also works as a first-load marker: onActivityCreated only auto-refreshes while it is null.
     */
    WelfareMaxValueLoader listRequest;

    private int gearId;
    private String roleId, serverId;
    private ServiceApplyTask applyRequest;

    /**
     * Allowed total from the last successful load, against which the receiver compares incoming
     * sums. It stays 0.0 until a load succeeds, so before then any positive sum counts as over the
     * limit.
     */
    private double maxTotal;
    private MoneyChangeBroadcastReceiver moneyReceiver;

    /**
     * initData reads these arguments back under the same keys, and the fragment is shown through
     * the activity's child fragment stack.
     */
    public static void launch(Float$TransPluginActivity context, int gearId, String roleId, String serverId) {
        ApplyWelfareFragment fragment = new ApplyWelfareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", gearId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_QuFuID", serverId);

        fragment.setArguments(bundle);

        context.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_welfare_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_welfare");
        }
        initBaseView();
        initView();

        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData and initListener run here, after onCreateView has looked up the widgets they
        // use. The refresh listener and listCallback are therefore set before autoRefresh starts
        // the first load.
        initData();
        initListener();
        if(listRequest == null) {
            if(refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void initView() {
        listContainer = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_lv_listview");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        listView.setOnItemClickListener(this);
        listContainer.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前游戏没有福利哦");
        listContainer.setErrorViewData("mixsdk_bg_welfare_center_nodata", "获取福利失败");
        applyHintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_hint");
        sumMoneyView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_sum_money");
        submitButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_submit");
        // Inflated once and attached after a successful load to mark the end of the list.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("申请福利");
        sumMoneyView.setText("合计:0.0");
        // Submit starts disabled and grey. Only MoneyChangeBroadcastReceiver enables it, once a
        // valid total arrives.
        submitButton.setEnabled(false);
        submitButton.setTextColor(0xFF999999);
        submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));
    }


    private void initData() {
        currentPage = 1;
        pageSize = 20;
        hasMore = true;

        Bundle bundle = getArguments();
        gearId = bundle.getInt("KEY_DangWeiID");
        roleId = bundle.getString("KEY_JueSeID");
        serverId = bundle.getString("KEY_QuFuID");

        if (items == null) {
            items = new ArrayList<>();
        }
        // A new adapter is bound to the existing items list on each view creation. Its callback
        // receives an ApplyWelfareItemInfo and opens a cancel dialog with the item's prop name and
        // relation string.
        adapter = new ApplyWelfareAdapter(getContext(), items, new ActionCallBack() {
            @Override
            public void onActionResult(int actionResultCode, Object entity) {
                ApplyWelfareItemInfo info = (ApplyWelfareItemInfo) entity;

                DialogManager.getInstance().showCancelDialog(getContext(), info.getPropName(), info.getPropGroupRelStr());

            }
        });
        listView.setAdapter(adapter);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        submitButton.setOnClickListener(this);

        listCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionResultCode, Object entity) {
                // This callback treats state 2 as a refresh: old rows and the footer are dropped
                // before new rows are added, and refreshFinish is used below instead of
                // loadmoreFinish.
                if (refreshLayout.getState() == 2) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }

                if (actionResultCode == 1) {
                    currentPage++;

                    ApplyWelfareMaxValueInfo info = (ApplyWelfareMaxValueInfo) entity;
                    maxTotal = info.getMaxValue();
                    // maxTotal is shown with two decimals, so 50 appears as 50.00.
                    applyHintView.setText("注:总金额不可超过"+String.format("%.2f", maxTotal));

                    ArrayList<ApplyWelfareDayNumInfo> list = info.getList();
                    // With more than one day group, each group gets a header row that carries only
                    // the day number, followed by its items with the day string nulled. Example:
                    // day 1 with two items and day 3 with one item yields five rows: header 1,
                    // item, item, header 3, item.
                    if(list != null && list.size() > 1){
                        for (int i = 0; list != null && i < list.size(); i++) {
                            ApplyWelfareDayNumInfo data = list.get(i);
                            ArrayList<ApplyWelfareItemInfo> prop = data.getPropList();

                            //首先要创建一个显示天数的头,
                            ApplyWelfareItemInfo topInfo = new ApplyWelfareItemInfo();
                            topInfo.setDayNumStr(""+data.getDayNum());
                            items.add(topInfo);
                            //再添加每天的物品
                            for (ApplyWelfareItemInfo argDayNumBean : prop) {
                                argDayNumBean.setDayNumStr(null);
                                items.add(argDayNumBean);
                            }
                        }
                    }else if(list != null && list.size() == 1){
                        ArrayList<ApplyWelfareItemInfo> item = list.get(0).getPropList();
                        for (ApplyWelfareItemInfo argDayNumBean : item) {
                            argDayNumBean.setDayNumStr(null);
                            items.add(argDayNumBean);
                        }
                    }

                    // Any rows mean the whole list is loaded, so load-more is switched off and the
                    // footer added. A null or empty day list adds nothing and leads to the no-data
                    // view below.
                    if (items != null && items.size() > 0) {
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        listView.addFooterView(footerView);
                        adapter.setItems(items);
                    }

                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    if (items == null || items.size() == 0) {
                        listContainer.showNoDataView(false);
                    } else {
                        listContainer.showDataView();
                    }
                } else {
                    // On a failed refresh the entity is cast to String as the error message and
                    // the error view is shown. During load-more only the load is finished.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String)entity);
                        listContainer.showErrDataView(true);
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
        // Resetting the paging state reopens load-more before loadList replaces the rows.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);

        loadList();
    }

    private void loadList() {
        // Any earlier loader is cancelled before a new one is created, so listRequest holds only
        // the most recent request.
        if (listRequest != null) {
            listRequest.cancelRequest();
        }
        listRequest = new WelfareMaxValueLoader(getContext());
        listRequest.fetchMaxValue(listCallback, gearId);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            loadList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(moneyReceiver == null){
            moneyReceiver = new MoneyChangeBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(MoneyChangeBroadcastReceiver.class.getName());
        // From Android O the receiver is registered as not exported, and older versions use the
        // two-argument call. The action is the receiver's class name, which senders must match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(moneyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            getContext().registerReceiver(moneyReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistered in onStop, so totals are only tracked between resume and stop.
        if (moneyReceiver != null) {
            getContext().unregisterReceiver(moneyReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == submitButton.getId()) {
            // Only items with a selected count above zero go into the request, each as an object
            // with propNum and rebateGearPropId. Example: selecting 2 of one item and none of
            // another sends a one-element array.
            JSONArray propInfo = new JSONArray();
            try {
                for (ApplyWelfareItemInfo info : adapter.getItems()) {
                    if (info.getSelectNum() > 0) {
                        JSONObject tmp = new JSONObject();
                        tmp.put("propNum", info.getSelectNum());
                        tmp.put("rebateGearPropId", info.getRebateGearPropId());

                        propInfo.put(tmp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An existing task has its pending request cancelled and is reused; otherwise a new
            // task is created.
            if (applyRequest != null) {
                applyRequest.cancelRequest();
            }else{
                applyRequest = new ServiceApplyTask(getContext());
            }
            submitButton.setEnabled(false);
            showLoading();
            applyRequest.submitServiceApply(gearId, propInfo, UserSession.getUserInfo().getUserName(), roleId, serverId, new ActionCallBack() {
                @Override
                public void onActionResult(int actionResultCode, Object entity) {
                    // Code 1 broadcasts a plain refresh to WelfareDetailFragment and pops back.
                    // For code 2, bean code "1" adds continue_return=100 to the broadcast and bean
                    // code "2" sends a plain refresh, and both pop back. Other bean codes only
                    // show the message.
                    if (actionResultCode == 1) {
                        ToastUtils.show("(MixSDK)提交成功");
                        Intent refreshIntent = new Intent();
                        refreshIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                        getContext().getApplicationContext().sendBroadcast(refreshIntent);

                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }else if(actionResultCode == 2){
                        FailPublicBean bean = (FailPublicBean)entity;
                        if(bean != null && "1".equals(bean.getCode())){
                            ToastUtils.show(bean.getMsg());

                            Intent backIntent = new Intent();
                            backIntent.putExtra("continue_return", "100");
                            backIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(backIntent);

                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }else if(bean != null && "2".equals(bean.getCode())){
                            ToastUtils.show(bean.getMsg());
                            Intent refreshIntent = new Intent();
                            refreshIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(refreshIntent);

                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }else if(bean != null) {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                    // Runs for every result, so the button is re-enabled after any response.
                    hideEmptyLayout();
                    submitButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending list and submit requests are cancelled when the fragment is destroyed.
        if (listRequest != null) {
            listRequest.cancelRequest();
        }

        if (applyRequest != null) {
            applyRequest.cancelRequest();
        }
    }

    public class MoneyChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MoneyChangeBroadcastReceiver.class.getName().equals(action)){
                // The sum arrives as a string extra. A missing, unparseable, NaN or infinite value
                // is ignored and leaves the display unchanged.
                String sumNum = intent.getStringExtra("select_money_for_all_num");
                if (sumNum == null) {
                    return;
                }
                double sumValue;
                try {
                    sumValue = Double.parseDouble(sumNum);
                } catch (NumberFormatException e) {
                    return;
                }
                if (Double.isNaN(sumValue) || Double.isInfinite(sumValue)) {
                    return;
                }
                // The raw string is shown as received, not the parsed number.
                sumMoneyView.setText("合计:"+sumNum);
                // Example with maxTotal 50: "30" enables the blue submit button, "60" disables it
                // with the over-limit label, and "0" or a negative value disables it with the
                // normal label.
                if(sumValue > 0 && sumValue <= maxTotal){
                    submitButton.setText("提交");
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(0xFFFFFFFF);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_50dp"));
                }else if(sumValue > maxTotal){
                    submitButton.setText("超出额度");
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0xFF999999);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));
                }else{
                    submitButton.setText("提交");
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0xFF999999);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));
                }
            }
        }
    }
}
