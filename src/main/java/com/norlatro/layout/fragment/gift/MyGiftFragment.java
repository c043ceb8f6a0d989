/*
 * Lists the user's gifts in a pull-to-refresh list that MyGiftTask fetches 20 at a time. A pull or
 * autoRefresh resets paging and reloads page 1, and the old rows are cleared in the callback;
 * load-more fetches the next page while hasMore is true. The callback appends rows to giftList,
 * the same list the adapter reads, advances currentPage on success and stops further loading once
 * the rows reach the server's total. Tapping a row opens GiftDetailsFragment for that gift, and a
 * successful claim there triggers a refresh here.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.gift.MyGiftTask;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.giftcenter.MyGiftBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description : 我的礼包
 */
public class MyGiftFragment extends BaseSimpleFragment implements OnRefreshListener {

    /**
     * Holds the latest list request; initData starts a refresh only while this is still null, and
     * onDestroy cancels it.
     */
    private MyGiftTask myGiftListRequest;

    private PullToRefreshLayout refreshLayout;
    private PullableListView giftListView;
    private GiftAdapter giftAdapter;

    /**
     * Shared by reference with GiftAdapter, so loadGiftList changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<MyGiftBean.GiftInfo> giftList;
    /**
     * Inflated once in initView, added when every row has loaded, and removed again at the start
     * of a refreshed page 1.
     */
    private View noMoreFooterView;
    /**
     * The 1-based page to request next. onRefresh resets it, and it advances only after a
     * successful response, so a failed load-more retries the same page.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private TextView hintText;
    private PullableRelativeLayout listBodyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_gift_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_gift");
        }

        initBaseView();
        initView();
        // initListener registers this fragment as the refresh listener before initData requests
        // autoRefresh.
        initListener();
        initData();

        return mContentView;
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);

        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Lets the details screen report a successful claim, and state 1 refreshes this
                // list.
                ActionCallBack callBack = new ActionCallBack() {
                    @Override
                    public void onActionResult(int state, Object data) {
                        if (state == 1) {
                            refreshLayout.autoRefresh();
                        }
                    }
                };

                // Positions at or past the data size, such as the no-more footer row, open
                // nothing.
                if (position >= giftList.size()) {
                    return;
                }

                GiftDetailsFragment giftDetailsfragment = new GiftDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(GiftDetailsFragment.GIFT_ID_KEY, giftList.get(position).getGiftId());
                // The source marker 2 is sent under KEY_FROM_WHERE.
                bundle.putInt(GiftDetailsFragment.KEY_FROM_WHERE, 2);
                giftDetailsfragment.setArguments(bundle);
                giftDetailsfragment.setActionCallBack(callBack);

                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(giftDetailsfragment);
            }
        });
    }

    private void initView() {
        hintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_hint");
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        giftListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_my_gift_list");
        giftListView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        listBodyLayout.setNoDataViewData("mixsdk_ic_empty_gift_center", "你当前没有礼包哦");
        listBodyLayout.setErrorViewData("mixsdk_ic_empty_gift_center", "获取礼包失败");
        noMoreFooterView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    private void initData() {
        currentPage = 1;
        hasMore = true;
        setTitleText("我的礼包");

        giftList = new ArrayList<>();
        giftAdapter = new GiftAdapter(giftList);
        giftListView.setAdapter(giftAdapter);
        if (myGiftListRequest == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts at page 1 and turns loading more back on, since an earlier
        // pass may have reached the end.
        currentPage = 1;
        hasMore = true;
        giftListView.setCanLoadMore(true);
        listBodyLayout.showDataView();
        loadGiftList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once every row has loaded, further load-more gestures send no request.
        if (hasMore) {
            loadGiftList();
        }
    }

    private void loadGiftList() {

        if (myGiftListRequest != null) {
            myGiftListRequest.cancelTask();
        }

        myGiftListRequest = new MyGiftTask(getContext());
        // The page size is 20.
        myGiftListRequest.loadMyGifts(currentPage, 20, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                // 状态 2 表示正在下拉刷新
                if (refreshLayout.getState() == 2) {
                    // During a refresh the old rows are dropped only here, when the response
                    // arrives, whether it succeeded or failed; the footer is removed so it cannot
                    // be added twice.
                    giftList.clear();
                    giftAdapter.notifyDataSetChanged();
                    giftListView.removeFooterView(noMoreFooterView);
                }
                if (state == 1) {
                    currentPage += 1;
                    MyGiftBean myGiftBean = (MyGiftBean) data;
                    List<MyGiftBean.GiftInfo> gifts = myGiftBean.getGiftBeanList();
                    if (gifts != null && gifts.size() > 0) {
                        // Worked example with a total of 45: page 1 gives 0+20 and page 2 gives
                        // 20+20, both below 45; page 3 adds 5, so 40+5 reaches 45, loading more
                        // stops and the footer is added before the rows are appended.
                        if (giftList.size() + gifts.size() >= myGiftBean.getTotal()) {
                            hasMore = false;
                            giftListView.setCanLoadMore(false);
                            giftListView.addFooterView(noMoreFooterView);
                        }
                        giftList.addAll(gifts);
                        giftAdapter.notifyDataSetChanged();
                    } else if (giftList.size() >= myGiftBean.getTotal()) {
                        hasMore = false;
                        giftListView.setCanLoadMore(false);
                        if (myGiftBean.getTotal() >= 1) {
                            giftListView.addFooterView(noMoreFooterView);
                        }
                    }
                    // Finishes whichever gesture started the load, reporting result 0.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    // 如果没有数据，显示无数据界面
                    if (giftList == null || giftList.size() == 0) {
                        hintText.setVisibility(View.GONE);
                        listBodyLayout.showNoDataView();
                    } else {
                        hintText.setVisibility(View.VISIBLE);
                        listBodyLayout.showDataView();
                    }
                } else {
                    // On failure, a refresh passes the response data as its message and shows the
                    // error view; a failed load-more keeps both the rows and currentPage.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) data);
                        listBodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);

                    }
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request when the fragment is destroyed.
        if (myGiftListRequest != null) {
            myGiftListRequest.cancelTask();
            myGiftListRequest = null;
        }
    }

    /**
     * Adapter over the shared giftList, where getItem and getGiftInfo return the same element.
     */
    private class GiftAdapter extends BaseAdapter {
        private final List<MyGiftBean.GiftInfo> gifts;

        @Override
        public Object getItem(int position) {
            return getGiftInfo(position);
        }

        GiftAdapter(List<MyGiftBean.GiftInfo> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return gifts == null ? 0 : gifts.size();
        }

        public MyGiftBean.GiftInfo getGiftInfo(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            View rootView;
            // A row is inflated for the current orientation only when no view is being recycled,
            // and the holder kept in its tag saves repeated widget lookups.
            if (convertView == null) {
                if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                    rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_my_gift_land");
                } else {
                    rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_my_gift");
                }
                viewHolder = new ViewHolder(rootView);
                rootView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                rootView = convertView;
            }

            final MyGiftBean.GiftInfo giftInfo = getGiftInfo(position);
            viewHolder.titleText.setText(giftInfo.getGiftName());
            viewHolder.codeText.setText(giftInfo.getGiftCode());

            viewHolder.timeText.setText(String.format(Locale.getDefault(), "截至：%s", giftInfo.getGiftEndTime()));
            // The copy listener is set on every bind, so a recycled row copies the code and method
            // of the gift it now shows.
            viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showTextActionDialog(getContext(), giftInfo.getGiftCode(), giftInfo.getGiftMethod(), null);
                }
            });

            return rootView;
        }

        class ViewHolder {
            TextView titleText;
            TextView codeText;
            TextView timeText;
            TextView copyButton;

            ViewHolder(View rootView) {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_title");
                codeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_code_text");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_time");
                copyButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_copy");
            }
        }
    }
}
