/*
 * Shows one role's exchange records as a paged list that can be pulled down to reload and pulled
 * up to load more. `open` packs the caller's values into the fragment arguments. `onCreateView`
 * inflates the layout by resource name and binds the widgets. `onActivityCreated` reads the
 * arguments, builds the adapter and controller, registers a broadcast receiver and starts an
 * automatic refresh. Both refresh gestures go through `requestRecords`, whose callback clears the
 * list on pull-down, appends each page and compares the loaded count with the server's total to
 * decide whether more pages exist. `onDetach` unregisters the receiver and cancels any pending
 * request.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ExchangeRecordAdapter;
import com.norlatro.layout.welfare.ExchangeRecordController;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.welfare.ExchangeRecordItemInfo;
import com.norlatro.layout.bean.welfare.ExchangeRecordListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ExchangeRecordFragment extends BaseSimpleFragment implements OnRefreshListener{
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView recordList;
    private TextView integralLabel;
    ImageView scrollTopView;
    private View noMoreView;

    private long onLineTimes = 0;
    private ArrayList<ExchangeRecordItemInfo> items;
    private ExchangeRecordAdapter adapter;

    /**
     * 1-based page number of the next page to request; it is reset to 1 on refresh and advanced
     * only after a successful response.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Becomes false once the number of loaded items reaches the total the server reports, which
     * stops `onLoadMore` from sending requests.
     */
    private boolean hasMore = true;
    private boolean pendingRefresh = false;
    /**
     * Registered on the application context rather than the fragment, so it stays alive until
     * `onDetach` unregisters it.
     */
    private WCenterBroadcastReceiver receiver;

    private int dangWeiId;
    private String roleId;
    private String pointsName;
    private double integralNum;
    private String serverId;

    private ExchangeRecordController requestTask;

    /**
     * The argument keys written here must match the keys `initData` reads back; a mismatched key
     * yields 0 or null.
     */
    public static void open(Float$TransPluginActivity context, int dangWeiId, String roleId,
                            String pointsName, double integralNum, String serverId) {
        ExchangeRecordFragment frgm = new ExchangeRecordFragment();
        Bundle b = new Bundle();
        b.putInt("KEY_DangWeiID", dangWeiId);
        b.putString("KEY_JueSeID", roleId);
        b.putString("KEY_PointsName", pointsName);
        b.putDouble("KEY_IntegralNum", integralNum);
        b.putString("KEY_QuFuID", serverId);
        frgm.setArguments(b);
        context.goChildFragmentForword(frgm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is looked up by its resource name through `ReflectResource`, not by a
        // generated R id, and each widget below is found the same way.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_exchange_record");
        initBaseView();
        initView();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `initData` must run before `autoRefresh`, because the refresh reads the arguments and
        // needs the controller that `initData` creates.
        initData();
        initListener();
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    private void initView() {
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_rlay_list_body");
        recordList = (PullableListView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_exchange_record_list");
        integralLabel = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "mixsdk_tv_user_integral_name");
        // Load-more starts enabled and is switched off in the response callback once the last page
        // has arrived.
        recordList.setCanLoadMore(true);
        bodyLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有兑换记录哦");
        bodyLayout.setErrorViewData("mixsdk_bg_errdata", "获取兑换记录失败！");
        // Inflated on its own and attached as a list footer only when the last page is reached.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollTopView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_ic_scroll_to_top");
        // Stays hidden until the list scrolls down; the scroll listener in `initListener` toggles
        // it.
        scrollTopView.setVisibility(View.GONE);
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
    }

    private void initData() {
        currentPage = 1;
        hasMore = true;
        setTitleText("兑换记录");
        Bundle arguments = getArguments();
        dangWeiId = arguments.getInt("KEY_DangWeiID");
        roleId = arguments.getString("KEY_JueSeID");
        pointsName = arguments.getString("KEY_PointsName");
        integralNum = arguments.getDouble("KEY_IntegralNum");
        serverId = arguments.getString("KEY_QuFuID");

        // The balance is shown with two decimals, e.g. 12.5 becomes "12.50".
        integralLabel.setText(pointsName + "："+
                String.format("%.2f",integralNum));

        items = new ArrayList<>();
        adapter = new ExchangeRecordAdapter(getContext(), items);
        recordList.setAdapter(adapter);

        // Drops a receiver left from an earlier `initData` call, so repeated initialisation never
        // leaves two receivers registered.
        if (receiver != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new WCenterBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string is the welfare center receiver's class name, so this list reloads on
        // the same broadcasts that fragment listens for.
        filter.addAction(WelfareCenterFragment.WCenterBroadcastReceiver.class.getName());
        // From Android O on, the overload with an explicit export flag is used; older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else getContext().getApplicationContext().registerReceiver(receiver, filter);

        if (requestTask == null && refreshLayout != null && pendingRefresh) {
            pendingRefresh = false;
            refreshLayout.autoRefresh();
        }
        // `requestRecords` calls through this controller, so it must exist before the first
        // refresh is triggered.
        requestTask = new ExchangeRecordController(getContext());
    }

    private void initListener() {
        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordList.smoothScrollToPosition(0);
            }
        });
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the footer view report a position past the data, e.g. position 20 when
                // 20 records are loaded, and are ignored.
                if (position >= items.size()) {
                    return;
                }
                if (adapter == null || adapter.getCount() <= 0) {
                    return;
                }
                ExchangeRecordItemInfo info = adapter.getRecord(position);
                // Opens the detail screen for the tapped record, identified by its change id,
                // along with the role and gear ids.
                ExchangeRecordDetailFragment.start((Float$TransPluginActivity) getActivity(), roleId, dangWeiId, info.getChangeId());
            }
        });
        refreshLayout.setOnRefreshListener(this);
        recordList.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                // Scrolling down away from the top shows the scroll-to-top button; reaching the
                // first item hides it again.
                scrollTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollTopView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down restarts paging from page 1 and re-enables load-more, which may have been
        // disabled after the previous last page.
        currentPage = 1;
        hasMore = true;
        recordList.setCanLoadMore(true);
        requestRecords();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After the last page nothing is requested here.
        if (hasMore) {
            requestRecords();
        }
    }

    private void requestRecords() {
        // No request is made while the user is not logged in.
        if (!MixSDK.isLogin()) {
            return;
        }
        if (requestTask != null) {
            // Cancels any in-flight request before starting a new one, so a late response for an
            // older page is not merged into the list.
            requestTask.cancelRequest();
        }
        requestTask.loadExchangeRecords(dangWeiId, roleId, serverId, pageSize, currentPage, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object obj) {
                // state 2: pull-down refresh in progress
                if (refreshLayout.getState() == 2) {
                    // On a pull-down the old rows are cleared before page 1 is appended, and the
                    // footer is removed so it can be added again when the last page is reached.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    recordList.removeFooterView(noMoreView);
                }
                if (state == 1) {
                    // Advanced only on success, so a failed page is requested again on the next
                    // load-more.
                    currentPage++;
                    ExchangeRecordListInfo info = (ExchangeRecordListInfo) obj;
                    ArrayList<ExchangeRecordItemInfo> tmps = info.getList();
                    if (tmps != null && tmps.size() > 0) {
                        // Marks the last page when the loaded count reaches the total. Example
                        // with a total of 45 and pages of 20: 0+20 and 20+20 are below 45, then
                        // 40+5 = 45 stops paging and adds the footer.
                        if (items.size() + tmps.size() >= info.getCount()) {
                            hasMore = false;
                            recordList.setCanLoadMore(false);
                            recordList.addFooterView(noMoreView);
                        }
                        items.addAll(tmps);
                        adapter.notifyDataSetChanged();
                    } else if (items.size() >= info.getCount()) {
                        hasMore = false;
                        if (info.getCount() >= 1)
                            recordList.setCanLoadMore(false);
                    }

                    // Finishes whichever gesture started the request: state 2 is a pull-down,
                    // anything else is treated as load-more.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // An empty list after a successful response shows the no-data view instead of
                    // the list.
                    if(items == null || items.size() == 0){
                        bodyLayout.showNoDataView(true);
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // On failure, a pull-down shows the message passed in `obj` and the error
                    // view; a failed load-more keeps the rows already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        bodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Checks `getContext` before unregistering, because the receiver was registered on the
        // application context obtained from it.
        if (receiver != null && getContext() != null) {
            getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetach();
        // Cancels the pending request so its callback does not update views after the fragment is
        // detached.
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
    }

    /**
     * A non-static inner class, so it can reach this fragment's `refreshLayout`.
     */
    public class WCenterBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the welfare center action triggers a reload; any other action is ignored.
            if (WelfareCenterFragment.WCenterBroadcastReceiver.class.getName().equals(action)) {
                if (refreshLayout != null)
                    refreshLayout.autoRefresh();
            }
        }
    }
}
