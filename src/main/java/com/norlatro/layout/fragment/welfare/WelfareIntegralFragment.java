/*
 * Shows a paged, searchable list of exchangeable items and submits the user's selection as an
 * exchange application. The arguments packed by open are read back in initData. Pull-to-refresh,
 * load-more and the search box all go through loadExchangeList, and its replies arrive in
 * listCallBack, which either replaces exchangeItems or appends to it depending on the refresh
 * state and the searching flag. The running total and item count are not computed here: they
 * arrive by broadcast in MoneyChangeBroadcastReceiver, which stores selectedMoney and enables the
 * submit button only while the total fits within integralNum. onClick then builds two JSON arrays
 * from the selected rows and sends them together with selectedMoney.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ExchangeItemAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.ExchangItemInfo;
import com.norlatro.layout.bean.welfare.ExchangListInfo;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.welfare.ExchangeApplyTask;
import com.norlatro.layout.welfare.ExchangeListTask;
import com.norlatro.layout.util.KeyboardUtils;
import com.norlatro.layout.util.ValidationUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareIntegralFragment extends BaseSimpleFragment implements View.OnClickListener, OnRefreshListener {

    private EditText searchEdit;
    private TextView applyHintView;
    private TextView sumMoneyView;

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private PullableRelativeLayout dataLayout;

    private TextView submitButton;
    private ExchangeListTask integralRequest;
    private ExchangeApplyTask exchangeRequest;

    /**
     * Next page to request. Refresh and search reset it to 1, and every successful list reply
     * increments it, so load-more asks for the page after the last one received.
     */
    private int currentPage = 1;
    private int pageSize;
    private boolean hasMore = true; //是否有更多数据
    /**
     * After a search it stays true until the next refresh or load-more clears it, so only the
     * first reply to a search replaces the list.
     */
    private boolean searching; //是否正在搜索

    private View noMoreView;

    private String roleId;
    private int dangWeiId;
    private String pointsName;
    /**
     * Remaining balance from the arguments; the receiver enables submit only while the broadcast
     * total is at most this value.
     */
    private double integralNum;
    private int accountId;
    private String serverId;
    /**
     * Last total received by broadcast, 0 until one arrives; it is the amount sent with the
     * application.
     */
    private double selectedMoney;

    private ArrayList<ExchangItemInfo> exchangeItems;
    private ExchangeItemAdapter exchangeAdapter;
    private ActionCallBack listCallBack;
    private MoneyChangeBroadcastReceiver moneyChangeReceiver;

    /**
     * Packs the caller's values under the same keys that initData reads back, so a key renamed
     * here must also change there; then pushes the fragment onto the activity's child-fragment
     * stack.
     */
    public static void open(Float$TransPluginActivity activity, int dangWeiId, String roleId, String pointsName, double integralNum, int accountId, String serverId) {
        WelfareIntegralFragment fragment = new WelfareIntegralFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", dangWeiId);
        bundle.putString("KEY_JueSeID", roleId);
        bundle.putString("KEY_PointsName", pointsName);
        bundle.putDouble("KEY_IntegralNum", integralNum);
        bundle.putInt("KEY_AccountId", accountId);
        bundle.putString("KEY_QuFuID", serverId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by resource name through ReflectResource instead of the inflater
        // passed in; initBaseView runs before initView, which sets the title and back handler.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_integral");
        initBaseView();
        initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListener must come after initData, since listCallBack uses exchangeAdapter and
        // exchangeItems, and both must come before autoRefresh so the listener and callback exist
        // once a refresh starts.
        initData();
        initListener();
        //第一次进入，开启自动刷新
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void initView() {
        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_lv_listview");
        // Load-more starts enabled; listCallBack turns it off once the server count is reached,
        // and onRefresh turns it back on.
        listView.setCanLoadMore(true);

        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        dataLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata",
                "当前游戏没有道具哦");
        dataLayout.setErrorViewData("mixsdk_bg_welfare_center_nodata",
                "获取道具失败");

        applyHintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_hint");
        sumMoneyView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_sum_money");
        submitButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_submit");
        searchEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_et_search");

        // The footer shown after the last page is inflated on its own; listCallBack adds it once
        // all rows are loaded and removes it whenever the list is cleared.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitleText("申请");
        ValidationUtils.setNoSpaceFilter(searchEdit);
        sumMoneyView.setText("合计:0.0");
        // Submit starts disabled and grey, and only MoneyChangeBroadcastReceiver enables it, once
        // a valid total arrives.
        submitButton.setEnabled(false);
        submitButton.setTextColor(0xFF999999);
        submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));
    }

    private void initData() {
        currentPage = 1;
        pageSize = 20; //每页显示数
        hasMore = true;

        Bundle bundle = getArguments();
        dangWeiId = bundle.getInt("KEY_DangWeiID");
        roleId = bundle.getString("KEY_JueSeID");
        pointsName = bundle.getString("KEY_PointsName");
        integralNum = bundle.getDouble("KEY_IntegralNum");
        accountId = bundle.getInt("KEY_AccountId");
        serverId = bundle.getString("KEY_QuFuID");

        StringBuilder builder = new StringBuilder();
        // Balance shown with two decimals, for example 12.5 becomes 12.50.
        builder.append("活动剩余").append(pointsName).append("：").append(String.format("%.2f", integralNum));
        applyHintView.setText(builder);

        // The list object is created once and kept, because the adapter holds this same instance
        // and listCallBack edits it in place before notifyDataSetChanged.
        if (exchangeItems == null) {
            exchangeItems = new ArrayList<ExchangItemInfo>();
        }
        exchangeAdapter = new ExchangeItemAdapter(getContext(), exchangeItems, new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                // When the adapter reports an action, obj is the item, and a dialog shows its prop
                // name and group text; the list itself is not changed.
                ExchangItemInfo info = (ExchangItemInfo) obj;
                DialogManager.getInstance().showCancelDialog(getContext(), info.getPropName(), info.getPropGroupRelStr());
            }
        });
        listView.setAdapter(exchangeAdapter);
        // One task object serves every list request; loadExchangeList cancels its earlier request
        // before sending the next.
        integralRequest = new ExchangeListTask(getContext());
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        submitButton.setOnClickListener(this);

        listCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int what, Object obj) {
                // 状态 2 表示正在下拉刷新
                if (refreshLayout.getState() == 2 || searching) {
                    exchangeItems.clear();
                    exchangeAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }

                if (what == 1) {
                    // The page counter advances even when the returned page is empty.
                    currentPage++;
                    ExchangListInfo info = (ExchangListInfo) obj;
                    ArrayList<ExchangItemInfo> itemList = info.getList();
                    if (itemList != null && itemList.size() > 0) {
                        // Worked case with pageSize 20 and count 45: after page 1, 0+20 < 45;
                        // after page 2, 20+20 < 45; page 3 brings 40+5 = 45, so load-more stops
                        // and the footer is added.
                        if ((exchangeItems.size() + itemList.size()) >= info.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        exchangeItems.addAll(itemList);
                        exchangeAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging when the loaded rows already cover the count;
                        // with a count of 0 the list view keeps load-more enabled, but hasMore is
                        // false, so onLoadMore does nothing.
                        if (exchangeItems.size() >= info.getCount()) {
                            hasMore = false;
                            if (info.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }

                    // The refresh state decides which spinner to close, so a search reply, which
                    // is not a pull-down, closes the load-more one.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    if (exchangeItems == null || exchangeItems.size() == 0) {
                        dataLayout.showNoDataView(false);
                    } else {
                        dataLayout.showDataView();
                    }

                } else {
                    // On failure obj is the message text; a failed refresh shows it along with the
                    // error view, while a failed load-more keeps the rows already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        dataLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done and a hardware Enter key-down all start a search; Enter key-up and
                // other actions fall through and return false.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    String searchKey = searchEdit.getText().toString().trim();

                    // 隐藏软键盘
                    KeyboardUtils.hideSoftInput(getContext(), searchEdit);

                    // An empty key is rejected with a toast, so a search always carries text; a
                    // pull-down refresh sends whatever the box holds, including nothing.
                    if (TextUtils.isEmpty(searchKey)) {
                        ToastUtils.show("搜索的内容不能为空");
                        return false;
                    }
                    // A search restarts from page 1 and sets searching so that its first reply
                    // replaces the current list.
                    currentPage = 1;
                    searching = true;

                    loadExchangeList(searchKey);
                    Log.e("TAG", "onEditorAction");
                    return true;
                }
                return false;
            }
        });
    }

    private void loadExchangeList(String searchKey) {
        if (integralRequest != null) {
            integralRequest.cancelRequest();
        }

        // The same roleId, dangWeiId and serverId from the arguments go with every page; only the
        // key and currentPage change.
        integralRequest.queryExchangeList(listCallBack, searchKey, roleId, dangWeiId, serverId, pageSize, currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created once and registered on each onResume for its own class name as
        // action, not exported on Android O and later; onStop unregisters it, so totals are not
        // received while the fragment is stopped.
        if (moneyChangeReceiver == null) {
            moneyChangeReceiver = new MoneyChangeBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(MoneyChangeBroadcastReceiver.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(moneyChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(moneyChangeReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (moneyChangeReceiver != null) {
            getContext().unregisterReceiver(moneyChangeReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            // Selected rows are split by isPropGroupFlag: non-group rows, with rebatePropInfoId,
            // go into groupList, and group rows, with rebatePropGroupId, go into infoList; rows
            // with a select count of 0 are skipped.
            JSONArray groupList = new JSONArray();
            JSONArray infoList = new JSONArray();

            try {
                for (ExchangItemInfo modelInfo : exchangeAdapter.getItems()) {
                    if (modelInfo.getSelectNum() > 0) {
                        if (modelInfo.isPropGroupFlag()) {
                            JSONObject group = new JSONObject();
                            group.put("rebateSetPropRelationId", modelInfo.getId());
                            group.put("exchangeNum", modelInfo.getSelectNum());
                            group.put("rebatePropGroupId", modelInfo.getRebatePropGroupId());
                            infoList.put(group);
                        } else if (!modelInfo.isPropGroupFlag()) {
                            JSONObject info = new JSONObject();
                            info.put("rebateSetPropRelationId", modelInfo.getId());
                            info.put("exchangeNum", modelInfo.getSelectNum());
                            info.put("rebatePropInfoId", modelInfo.getRebatePropInfoId());
                            groupList.put(info);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, and the request still goes out with the rows added
                // so far.
                e.printStackTrace();
            }

            // A pending apply is cancelled and the task reused; the task is only created on the
            // first submit.
            if (exchangeRequest != null) {
                exchangeRequest.cancelRequest();
            } else {
                exchangeRequest = new ExchangeApplyTask(getContext());
            }

            // The button stays disabled until the reply, so repeated taps during the request send
            // nothing more; every reply path re-enables it below.
            submitButton.setEnabled(false);
            showLoading();
            exchangeRequest.submitExchangeApply(dangWeiId, selectedMoney, roleId, accountId, groupList, infoList, new ActionCallBack() {
                @Override
                public void onActionResult(int what, Object obj) {
                    // Code 1 is success: the detail page gets a refresh broadcast through the
                    // application context, and this page closes.
                    if (what == 1) {
                        ToastUtils.show("(MixSDK)提交成功");
                        // 发送刷新页面广播
                        Intent intent = new Intent();
                        intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                        getContext().getApplicationContext().sendBroadcast(intent);

                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    } else if (what == 2) {
                        FailPublicBean failBean = (FailPublicBean) obj;
                        // Fail code 1 sends the refresh broadcast with continue_return set to 100
                        // and closes; code 2 sends it without the extra and closes; any other code
                        // only shows the message and stays open.
                        if (failBean != null && "1".equals(failBean.getCode())) {
                            ToastUtils.show(failBean.getMsg());

                            Intent intent = new Intent();
                            intent.putExtra("continue_return", "100");
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (failBean != null && "2".equals(failBean.getCode())) {
                            ToastUtils.show(failBean.getMsg());
                            // 发送刷新页面广播
                            Intent intent = new Intent();
                            intent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(intent);

                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                        } else if (failBean != null) {
                            ToastUtils.show(failBean.getMsg());
                        }
                    }
                    // Runs for every outcome, including what values other than 1 and 2, which show
                    // nothing.
                    hideEmptyLayout();
                    submitButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;//刷新从第一页开始
        hasMore = true;//刷新之后就认为有更多
        searching = false;//不是搜索是刷新
        listView.setCanLoadMore(true);
        // The search box text is kept, so a refresh reloads page 1 of the current filter.
        if (searchEdit != null) {
            loadExchangeList(searchEdit.getText().toString().trim());
        } else {
            loadExchangeList("");
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more uses the current search text and the page counter left by the last success,
        // and does nothing once hasMore is false.
        if (hasMore) {
            searching = false;
            loadExchangeList(searchEdit.getText().toString().trim());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (integralRequest != null) {
            integralRequest.cancelRequest();
        }

        // exchangeRequest is null unless a submit has happened.
        if (exchangeRequest != null) {
            exchangeRequest.cancelRequest();
        }
    }

    /**
     * Receives the running total as a string and the selected item count from broadcasts whose
     * action is this class's name.
     */
    public class MoneyChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MoneyChangeBroadcastReceiver.class.getName().equals(action)) {
                String moneyStr = intent.getStringExtra("select_money_num");
                int exchangeNum = intent.getIntExtra("select_exchange_num", 0);
                // Missing, unparsable, NaN or infinite totals are ignored, leaving the last total
                // and the button state as they were.
                if (moneyStr == null) {
                    return;
                }
                double money;
                try {
                    money = Double.parseDouble(moneyStr);
                } catch (NumberFormatException e) {
                    return;
                }
                if (Double.isNaN(money) || Double.isInfinite(money)) {
                    return;
                }
                selectedMoney = money;
                // The label shows the string as received, not reformatted.
                sumMoneyView.setText("合计:" + moneyStr);
                // With integralNum 100: a total of 50 with 2 items enables submit; a total of 120
                // shows the over-limit label and stays disabled; a total of 50 with 0 items, or a
                // negative total, keeps the submit label but stays disabled.
                if (exchangeNum > 0 && money >= 0 && money <= integralNum) {
                    submitButton.setText("提交");
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(0xFFFFFFFF);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable(
                            "mixsdk_background_blue_radius_50dp"));
                } else if (money > integralNum) {
                    submitButton.setText("超出额度");
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0xFF999999);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable(
                            "mixsdk_bg_color_eeeeee_radius_18dp"));
                } else {
                    submitButton.setText("提交");
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(0xFF999999);
                    submitButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable(
                            "mixsdk_bg_color_eeeeee_radius_18dp"));
                }
            }
        }
    }
}
