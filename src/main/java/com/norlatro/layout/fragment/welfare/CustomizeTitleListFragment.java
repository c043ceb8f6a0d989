/*
 * Shows a paged, pull-to-refresh list of customized titles for the role, server, position and
 * issue status passed in the fragment arguments. onCreateView finds the widgets, reads the
 * arguments and wires the listeners, in that order. onActivityCreated then asks the refresh layout
 * to start the first load. onRefresh resets paging and onLoadMore continues it, and both go
 * through requestData, which replaces the CustomizeTitleLoader and passes the shared
 * actionCallback. That callback merges each page into the items list behind the adapter, advances
 * currentPage, sets hasMore from the reported total and switches the state layout between data,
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
import com.norlatro.layout.account.UserSession;
import com.norlatro.layout.adapter.CustomizeTitleAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.CustomizeTitleItemInfo;
import com.norlatro.layout.bean.welfare.CustomizeTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.welfare.CustomizeTitleLoader;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 定制头衔 列表
 */
public class CustomizeTitleListFragment extends BaseSimpleFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    /**
     * 功能描述：分页行数
     */
    private int pageSize;
    /**
     * 功能描述：分页页数
     */
    private int currentPage = 1;
    /**
     * 功能描述：用于提供获取网络数据
     */
    CustomizeTitleLoader requestTask;
    /**
     * 功能描述：网络请求功能的回调
     */
    private ActionCallBack actionCallback;
    /**
     * 控制是否请求下一页
     */
    private boolean hasMore = true;
    /**
     * 列表
     */
    CustomizeTitleAdapter adapter;
    /**
     * 数据列表
     */
    ArrayList<CustomizeTitleItemInfo> items;
    /**
     * 上拉下拉
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * 数据状态
     */
    private PullableRelativeLayout stateLayout;
    /**
     * 滚动控件
     */
    private PullableListView listView;
    /**
     * 没有更多界面
     */
    private View noMoreView;
    /**
     * 回到顶部
     */
    ImageView scrollToTopButton;

    /**
     * 定制头衔发放状态
     */
    int issueStatus;

    /**
     * Like issueStatus, these three come from the fragment arguments in initData and are sent
     * unchanged with every page request.
     */
    int positionId;

    String roleId;

    String serverId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout name depends on the global screen orientation: landscape uses the _land
        // variant and any other value uses the portrait layout.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_list");
        }
        // The order matters: initView looks widgets up inside mContentView, initData needs
        // listView to attach the adapter, and initListener registers on widgets found by initView.
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A load starts here only when no loader has been created yet, so an earlier request
        // prevents a second automatic refresh.
        if (requestTask == null) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void initView() {
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_welfare_center_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        stateLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有记录哦!");
        stateLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败!");
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollToTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_ic_scroll_to_top");
        scrollToTopButton.setVisibility(View.GONE);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // These keys must match the ones used by whoever builds this fragment's arguments; a
        // missing int key yields 0 and a missing string key yields null.
        issueStatus = bundle.getInt("KEY_FaFangZhuangTai");
        positionId = bundle.getInt("KEY_DangWeiID");
        roleId = bundle.getString("KEY_JueSeID");
        serverId = bundle.getString("KEY_QuFuID");
        currentPage = 1;
        pageSize = 20;
        hasMore = true;
        // An existing list is kept if the view is recreated, and the new adapter wraps that same
        // list, so the adapter shows whatever items holds after notifyDataSetChanged.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new CustomizeTitleAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollToTopButton.setOnClickListener(this);
        actionCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // A response that arrives while no content view is set is dropped without touching
                // any widget.
                if(mContentView == null){
                    return;
                }
                // State 2 is handled as a pull-down refresh: old rows and the no-more footer are
                // removed before the page is merged. Any other state is handled as load-more.
                if (refreshLayout.getState() == 2) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                // Result code 1 means success, with a CustomizeTitleListInfo in obj; any other
                // code carries a String message in obj.
                if (resultCode == 1) {
                    // The page counter advances on every success, even when the page comes back
                    // empty.
                    currentPage++;
                    CustomizeTitleListInfo info = (CustomizeTitleListInfo) obj;
                    ArrayList<CustomizeTitleItemInfo> titles = info.getList();
                    if(titles == null || titles.size() <=0 ){
                        // An empty page ends paging only once the rows already held reach the
                        // reported count. Load-more is disabled only when that count is at least
                        // 1, and this branch adds no footer.
                        if(items.size() >= info.getCount()){
                            hasMore = false;
                            if(info.getCount() >=1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }else{
                        // Example: with a count of 45 and pageSize 20, the list holds 20 rows and
                        // then 40. A third page of 5 gives 40 + 5 >= 45, so paging stops and the
                        // no-more footer is shown.
                        if(items.size() + titles.size() >= info.getCount()){
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        items.addAll(titles);
                        adapter.notifyDataSetChanged();
                    }

                    // This ends whichever gesture started the request, using the same state check
                    // as above.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (items == null || items.size() == 0) {
                        stateLayout.showNoDataView(true);
                    } else {
                        stateLayout.showDataView();
                    }
                } else {
                    // A failed refresh shows the error view along with the message. A failed
                    // load-more ends the gesture and keeps the rows already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1,(String)obj);
                        stateLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        // The back-to-top button appears after scrolling down and hides again once the first item
        // is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener(){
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
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset so that the request asks for page 1. The old rows are cleared later in
        // the callback, not here.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            requestData();
        }
    }

    private void requestData() {
        // Any loader still held is cancelled before a new one is created, so requestTask always
        // refers to the newest request.
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
        requestTask = new CustomizeTitleLoader(getContext());
        // The account name is read from the current session on every request.
        String userName = UserSession.getUserInfo().getUserName();
        requestTask.fetchCustomizeTitles(issueStatus , positionId, roleId, userName, serverId, pageSize, currentPage, actionCallback);
    }

    @Override
    public void onClick(View view) {
        // Only the back-to-top button is handled; it smoothly scrolls the list to the first row.
        if(view.getId() == scrollToTopButton.getId()){
            listView.smoothScrollToPosition(0);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels an outstanding request when the fragment detaches; unlike the DFaFang list, the
        // reference is left in place.
        if (requestTask != null) {
            requestTask.cancelRequest();
        }
    }
}
