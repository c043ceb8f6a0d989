/*
 * Shows a paged, pull-to-refreshable list of service-name entries for one gear, role and server.
 * launch stores these under string keys. onCreateView inflates a layout for the current
 * orientation and wires views, the adapter and listeners. onActivityCreated starts the first load.
 * Both refresh and load-more go through requestPage, which runs a ServiceNameListTask for the
 * current page. One shared ActionCallBack handles every result: it merges rows into items, tracks
 * whether more pages exist, finishes the matching refresh or load-more, and switches between data,
 * empty and error views.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.welfare.ServiceNameListTask;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ServiceNameApplyListFragment extends BaseSimpleFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout listBodyLayout;
    private PullableListView listView;
    private View noMoreFooter;


    /**
     * The task in flight, if any. It is replaced on every requestPage call and cancelled on
     * destroy.
     */
    ServiceNameListTask request;
    ServiceNameAdapter adapter;
    ArrayList<ServiceNameItemInfo> items;
    ImageView scrollToTopButton;
    private String roleId;
    private String serverId;
    private ActionCallBack callback;
    private int gearId;
    /**
     * currentPage is the next page to ask for, starting at 1, advanced after each successful
     * result and reset to 1 on refresh. hasMore gates load-more requests.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean hasMore = true;


    /**
     * The arguments are read back in initData under these same literal keys, so the keys must
     * match on both sides.
     */
    public static void launch(Float$TransPluginActivity activity, int dangweiid, String roleid, String quFuId) {
        ServiceNameApplyListFragment fragment = new ServiceNameApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", dangweiid);
        bundle.putString("KEY_JueSeID", roleid);
        bundle.putString("KEY_QuFuID", quFuId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_name_apply_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_name_apply_list");
        }
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the refresh layout to auto refresh only when no request has been made yet and the
        // view exists. A fragment that already queried keeps its data.
        if (request == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void initView() {
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_welfare_center_list");
        // Load-more starts enabled. The callback disables it once all rows counted by the server
        // are held.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        listBodyLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有记录哦！");
        listBodyLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败！");
        // The no-more footer is inflated once and reused. It is added when the last page arrives
        // and removed at the start of a refreshed result.
        noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollToTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_ic_scroll_to_top");
        scrollToTopButton.setVisibility(View.GONE);
        setTitleText("发放详情");
    }

    private void initData() {
        currentPage = 1;
        pageSize = 20;
        hasMore = true;
        getArguments();
        gearId = getArguments().getInt("KEY_DangWeiID");
        roleId = getArguments().getString("KEY_JueSeID");
        serverId = getArguments().getString("KEY_QuFuID");
        // items survives view recreation. The adapter is rebuilt over that same list, so rows
        // already loaded reappear without a new request.
        if (null == items) {
            items = new ArrayList<ServiceNameItemInfo>();
        }
        adapter = new ServiceNameAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }


    private void initListener() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollToTopButton.setOnClickListener(this);
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int flag, Object object) {
                // state 2: refreshing
                if (refreshLayout.getState() == 2) {
                    // A refresh result, success or failure, first drops the old rows and the
                    // footer, so the new page replaces them instead of adding to them and the
                    // footer is never added twice.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreFooter);
                }
                if (flag == 1) {
                    // The page number advances on any success, even one with no rows.
                    currentPage++;
                    ServiceNameListInfo itemInfos = (ServiceNameListInfo) object;
                    ArrayList<ServiceNameItemInfo> list = itemInfos.getList();
                    // An empty page only ends paging when the held rows already reach the server
                    // count. Load-more is turned off only when that count is at least 1. For
                    // example, count 0 and no rows sets hasMore false but leaves load-more enabled
                    // and adds no footer.
                    if (list == null || list.size() <= 0) {
                        if (items.size() >= itemInfos.getCount()) {
                            hasMore = false;
                            if (itemInfos.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    } else {
                        // Example: 20 rows held, 5 arriving and a count of 25 gives 25 >= 25, so
                        // paging stops and the footer is added before the 5 rows are appended.
                        if (items.size() + list.size() >= itemInfos.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooter);
                        }
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // Ends whichever gesture started the request, keyed on whether the layout is
                    // in its refreshing state.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (items == null || items.size() == 0) {
                        listBodyLayout.showNoDataView(true);
                    } else {
                        listBodyLayout.showDataView();
                    }
                } else {
                    // On failure the page number is not advanced, so the next load-more asks for
                    // the same page again. Only a failed refresh shows the error view, with the
                    // message passed in as object.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) object);
                        listBodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        // The scroll-to-top button appears while scrolling down and hides once the first item is
        // in view again.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                scrollToTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollToTopButton.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts paging from page 1 and re-enables load-more before requesting. The
        // old rows are cleared only when the result arrives.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestPage();
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Once hasMore is false, load-more makes no request.
        if (hasMore) {
            requestPage();
        }
    }

    private void requestPage() {
        // The previous task is cancelled before a new one is created, so only the newest request
        // is kept in request.
        if (request != null) {
            request.cancelRequest();
        }
        request = new ServiceNameListTask(getContext());
        // Sends the role, the logged-in user name from UserSession, the gear, the server, the page
        // size and the page number. The result goes to the shared callback.
        request.queryServiceNames(roleId, UserSession.getUserInfo().getUserName(), gearId, serverId, pageSize, currentPage, callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == scrollToTopButton.getId()) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request when the fragment is destroyed.
        if (request != null) {
            request.cancelRequest();
        }
    }
}
