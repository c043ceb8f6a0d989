/*
 * Shows a paged list of the user's feedback records that can be filtered by reply state, sorted by
 * time, pulled to refresh and scrolled to load more. onCreateView inflates a landscape or portrait
 * layout. initView then binds the widgets, initData creates the list and adapter and sends the
 * first request, and initListener wires navigation, row clicks and the two filter dropdowns. Every
 * load goes through requestData, which sends currentPage, stateFilter and timeOrder to the loader.
 * A refresh, whether from the pull gesture or a filter change, resets the page to 1 and puts
 * refreshLayout in state 2. The response callback reads that state to decide whether to clear the
 * old rows first and which finish method to call.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.servicecenter.FeedbackRecordLoader;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.PullBoxLayout;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈记录
 */

public class FeedbackRecordFragment extends BaseSimpleFragment implements OnRefreshListener {

    private LinearLayout stateLayout, timeLayout;//筛选
    private TextView stateText, timeText;
    private PullableRelativeLayout listContainer;//列表
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;//下拉刷新
    /**
     * Page number sent to the loader, starting at 1. It is reset to 1 on every refresh and
     * incremented after each successful response, so the next load-more asks for the following
     * page of 20.
     */
    private int currentPage = 1;
    /**
     * Set to false once the shown count reaches the server total. onLoadMore then does nothing
     * until a refresh sets it back to true.
     */
    private boolean hasMore = true;
    private FeedbackRecordAdapter adapter;
    private List<FeedbackRecordInfo> feedbackRecords;
    private PullBoxLayout statePopup, timePopup;
    /**
     * Index of the chosen entry in buildStateOptions, passed to the loader unchanged. It starts at
     * 0, the entry marked selected there.
     */
    private int stateFilter = 0;//状态筛选
    /**
     * Index of the chosen entry in buildTimeOptions, passed to the loader unchanged. It starts at
     * 1, so the first request uses the second option even though buildTimeOptions marks index 0 as
     * selected.
     */
    private int timeOrder = 1;//时间排序
    /**
     * Row added under the list once every record is loaded, and removed again at the start of a
     * refresh response. It is inflated once and reused.
     */
    private View footerView;

    /**
     * Created lazily by requestData and reused for later requests. onDestroy cancels it and clears
     * it.
     */
    private FeedbackRecordLoader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the global orientation setting, not on the current device
        // configuration.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_record_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_record");
        }
        // initView must run before initData and initListener, because both use listView,
        // refreshLayout and the filter widgets that initView assigns.
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    private void initListener() {
        // Back pops this child fragment through the host activity, so the host must be a
        // Float$TransPluginActivity or the cast fails.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // The header's right action opens online support as a web fragment that loads
        // SdkConfig.SERVICE_TYPE_DESC and shows a close button.
        setRightTextAndListener("在线客服", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", "在线客服");
                bundle.putString("url", SdkConfig.SERVICE_TYPE_DESC);
                bundle.putBoolean("is_show_close_btn", true);
                commonWebFragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(commonWebFragment);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A position at or past the record count is ignored. The "no more" footer occupies
                // exactly that position once it is added.
                if (position >= feedbackRecords.size()) {
                    return;
                }
                FeedbackDetailsFragment feedbackDetailsFragment = new FeedbackDetailsFragment();
                Bundle bundle = new Bundle();
                // The details fragment receives only the record's id, under the key FEEDBACK_ID.
                bundle.putInt("FEEDBACK_ID", feedbackRecords.get(position).getFeedbackId());
                feedbackDetailsFragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(feedbackDetailsFragment);
            }
        });
        refreshLayout.setOnRefreshListener(this);

        initStateFilter();
        initTimeFilter();
    }


    private void initView() {
        stateLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_recoil_state_layout");
        timeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_feedback_time_layout");
        stateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_recoil_state_text");
        timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_feedback_time_text");

        listContainer = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_problem_list");
        // Load-more starts enabled. A response that reaches the total disables it, and onRefresh
        // enables it again.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        // The empty state and the error state share the same image and differ only in their text.
        listContainer.setNoDataViewData("mixsdk_ic_empty_feedback_record", "当前没有反馈记录哦");
        listContainer.setErrorViewData("mixsdk_ic_empty_feedback_record", "获取反馈记录失败！");
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    private void initData() {
        currentPage = 1;
        hasMore = true;
        setTitleText("反馈记录");
        // This list instance is shared with the adapter. Later code changes it in place and never
        // replaces it, so the adapter keeps seeing the current rows.
        feedbackRecords = new ArrayList<>();
        adapter = new FeedbackRecordAdapter(feedbackRecords);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        showLoading();
        requestData();
    }

    //回复状态筛选
    private List<PullBoxInfo> buildStateOptions() {
        List<PullBoxInfo> stateOptions = new ArrayList<>();
        // Only the first entry starts selected, which matches the initial stateFilter of 0.
        stateOptions.add(new PullBoxInfo("全部", true));
        stateOptions.add(new PullBoxInfo("已回复", false));
        stateOptions.add(new PullBoxInfo("未回复", false));
        return stateOptions;
    }

    //时间排序初始化
    private List<PullBoxInfo> buildTimeOptions() {
        List<PullBoxInfo> timeOptions = new ArrayList<>();
        timeOptions.add(new PullBoxInfo("时间升序", true));
        timeOptions.add(new PullBoxInfo("时间降序", false));
        return timeOptions;
    }

    //初始化修改时间排序
    private void initTimeFilter() {
        // The options list is created once and captured by the listener, so the selection flags
        // persist each time the popup is reopened.
        final List<PullBoxInfo> timeOptions = buildTimeOptions();
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its item listener are built on the first tap only.
                if (timePopup == null) {
                    timePopup = new PullBoxLayout(getContext(), false);
                    timePopup.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo info, int position) {
                            timeText.setText(info.getMessage());
                            // Clears every flag and then sets the chosen one, so exactly one
                            // option stays marked.
                            for (int i = 0; i < timeOptions.size(); i++) {
                                timeOptions.get(i).setSelect(false);
                            }
                            timeOptions.get(position).setSelect(true);
                            // A new request is sent only when the index changes. Picking the
                            // current option again only updates the label.
                            if (position != timeOrder) {
                                timeOrder = position;
                                showLoading();
                                onRefresh();
                            }
                        }
                    });
                }
                // Tapping the header toggles the popup. Opening one popup closes the other, so at
                // most one dropdown is showing.
                if (timePopup.isShow) {
                    timePopup.dismiss();
                } else {
                    if (statePopup != null && statePopup.isShow) {
                        statePopup.dismiss();
                    }
                    // The popup is as wide as the header cell, with rows 40dp high in landscape
                    // and 35dp in portrait, converted to pixels. The data is set again on each
                    // open so the selection flags are current.
                    timePopup.setListData(timeOptions,  timeLayout.getWidth(), DensityUtils.dip2px(getContext(), SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? 40.0F : 35.0F));
                    timePopup.show(timeLayout);
                }
            }
        });
    }

    //初始化回复状态筛选
    private void initStateFilter() {
        final List<PullBoxInfo> stateOptions = buildStateOptions();
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily in the same way as the time popup.
                if (statePopup == null) {
                    statePopup = new PullBoxLayout(getContext(), false);
                    statePopup.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo info, int position) {
                            stateText.setText(info.getMessage());
                            for (int i = 0; i < stateOptions.size(); i++) {
                                stateOptions.get(i).setSelect(false);
                            }
                            stateOptions.get(position).setSelect(true);
                            // A different reply-state index resets paging through onRefresh, with
                            // the loading indicator shown.
                            if (position != stateFilter) {
                                stateFilter = position;
                                showLoading();
                                onRefresh();
                            }
                        }
                    });
                }
                if (statePopup.isShow) {
                    statePopup.dismiss();
                } else {
                    // Closes the time dropdown so the two popups never overlap.
                    if (timePopup != null && timePopup.isShow) {
                        timePopup.dismiss();
                    }
                    statePopup.setListData(stateOptions, stateLayout.getWidth(), DensityUtils.dip2px(getContext(), SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND ? 40.0F : 35.0F));
                    statePopup .show(stateLayout);
                }
            }
        });
    }

    /**
     * The pull gesture goes through the same reset path as a filter change.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        onRefresh();
    }

    private void onRefresh() {
        // 2: refreshing state
        refreshLayout.setState(2);
        // Resets paging so the request fetches page 1. The state set above tells the response
        // callback to clear the old rows before adding new ones.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);

        // Switches back from any empty or error view left over from the previous result.
        listContainer.showDataView();
        requestData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once everything is loaded, a load-more gesture sends no request.
        if (hasMore) {
            requestData();
        }
    }

    private void requestData() {
        // Cancels any request still running before the new one starts, so only the latest call
        // uses the loader.
        if (loader != null) {
            loader.cancelRequest();
        } else {
            loader = new FeedbackRecordLoader(getContext());
        }
        // Pages hold 20 records.
        loader.loadFeedbackRecords(currentPage, 20, stateFilter, timeOrder, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object object) {
                hideEmptyLayout();
                // On a refresh response the old rows and the footer are dropped first. After a
                // failed refresh the list is therefore left empty.
                if (refreshLayout.getState() == 2) {
                    feedbackRecords.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                if (result == 1) {
                    // The page advances on every success, including an empty page.
                    currentPage++;
                    FeedbackRecordBean feedbackRecordBean = (FeedbackRecordBean) object;
                    List<FeedbackRecordInfo> newList = feedbackRecordBean.getFeedbackRecordInfoList();
                    if (newList == null || newList.size() <= 0) {
                        // With an empty page, loading stops once the shown count has reached the
                        // total. The footer is added only if the total is at least 1, so a total
                        // of 0 shows the empty view without a "no more" row.
                        if (feedbackRecords.size() >= feedbackRecordBean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (feedbackRecordBean.getTotal() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                    } else {
                        // For example, with a total of 45, pages 1 and 2 bring the list to 40.
                        // Page 3 returns 5, and 40 + 5 >= 45, so loading stops and the footer is
                        // added before the rows are appended.
                        if (feedbackRecords.size() + newList.size() >= feedbackRecordBean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        feedbackRecords.addAll(newList);
                        adapter.notifyDataSetChanged();
                    }
                    // State 2 is checked again here to tell a refresh apart from a load-more. A
                    // finish code of 0 reports success.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // This is decided from this response's page alone, not from the accumulated
                    // list.
                    if (newList == null || newList.size() == 0) {
                        listContainer.showNoDataView(true);
                    } else {
                        listContainer.showDataView();
                    }
                } else {
                    // On failure the object is cast to String and used as the message. A failed
                    // refresh shows the error view, while a failed load-more only finishes with
                    // code 1 and keeps the rows already loaded.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1,(String)object);
                        listContainer.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Dropdowns still open when the fragment stops being visible are dismissed.
        if (!isVisibleToUser) {
            if (statePopup != null && statePopup.isShow) {
                statePopup.dismiss();
            }
            if (timePopup != null && timePopup.isShow) {
                timePopup.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running and drops the loader when the fragment is destroyed.
        if (loader != null) {
            loader.cancelRequest();
            loader = null;
        }
    }

    /**
     * Backed by the same list as feedbackRecords, so rows appear after that list changes and
     * notifyDataSetChanged is called.
     */
    private class FeedbackRecordAdapter extends BaseAdapter {
        private final List<FeedbackRecordInfo> records;

        FeedbackRecordAdapter(final List<FeedbackRecordInfo> records) {
            this.records = records;
        }

        @Override
        public Object getItem(int i) {
            return getFeedbackRecord(i);
        }

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        public FeedbackRecordInfo getFeedbackRecord(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. The click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedbackRecordViewHolder viewHolder = null;
            // Row views are inflated once per orientation and reused through the holder stored in
            // the tag.
            if (convertView == null) {
                if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_record_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_record");
                }
                viewHolder = new FeedbackRecordViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FeedbackRecordViewHolder) convertView.getTag();
            }

            FeedbackRecordInfo record = getFeedbackRecord(position);
            viewHolder.titleText.setText(record.getProblemType());
            viewHolder.contentText.setText(record.getProblemContent());
            // The reply flag selects both the status label and its colour.
            viewHolder.stateText.setText(record.isRevert() ? "已回复" : "未回复");
            viewHolder.stateText.setTextColor(ReflectResource.getInstance(getContext()).getColor(record.isRevert() ? "mixsdk_color_yellow_ffac60" : "mixsdk_color_green_8dcc42"));
            viewHolder.timeText.setText(record.getFeedbackTime());
            // The spacer shows only under the last record.
            viewHolder.divider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class FeedbackRecordViewHolder {
            TextView stateText, timeText, titleText, contentText;
            Space divider;

            FeedbackRecordViewHolder(View convertView) {
                stateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_state");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_feedback_time");
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_problem_title");
                contentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_problem_content");
                divider = (Space) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_space");
            }
        }
    }
}
