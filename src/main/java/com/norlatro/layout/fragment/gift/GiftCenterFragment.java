/*
 * Shows a paged, pull-to-refresh list of gifts fetched twenty at a time, and lets the user claim
 * one from its row. Refreshing or loading more runs loadGiftList, whose callback clears the list
 * on a pull-down reload, appends the new page, tracks whether more pages remain and switches
 * between the data, empty and error views. The adapter reads the same list object that the
 * fragment fills, so each notifyDataSetChanged shows the latest contents. A claim first fetches
 * the user's info: a bound phone leads straight to the claim request, otherwise the bind-phone
 * page opens and its callback runs the claim. In-flight tasks and the notice dialog are held in
 * fields so that onDetach can cancel or dismiss them.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.account.ServiceCenterNavigator;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialogmanager.DialogManager;
import com.norlatro.layout.dialogmanager.StatisticsManager;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.request.CancellationStatusRequest;
import com.norlatro.layout.gift.GiftCenterTask;
import com.norlatro.layout.gift.ReceiveGiftTask;
import com.norlatro.layout.util.status.SecondStatusObservable;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//礼包中心列表页面
public class GiftCenterFragment extends BaseFirstFragment implements OnRefreshListener {
    private PullableRelativeLayout contentLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Holds every loaded page in order; the adapter wraps this same instance, so pages are cleared
     * and appended in place.
     */
    private List<GiftCenterBean.GiftInfo> giftList;
    private GiftAdapter adapter;
    /**
     * Set by the first load and kept until onDetach nulls it, so initData2 and initData
     * auto-refresh only while no load has been started since the last detach.
     */
    private GiftCenterTask giftListTask;
    private CancellationStatusRequest userInfoTask;
    private ReceiveGiftTask receiveGiftTask;
    private ConfirmDialog noticeDialog;
    /**
     * Next page to request, starting at 1 and advanced after each successful response.
     */
    private int currentPage = 1;
    /**
     * Cleared once the loaded count reaches the server total; onLoadMore does nothing while it is
     * false.
     */
    private boolean hasMore = true;
    /**
     * Holds a start timestamp after initData2 and an elapsed duration in milliseconds after
     * initListener2.
     */
    private long onLineTimes = 0;
    /**
     * Records that initData2 ran before the refresh layout existed or while not resumed, so
     * initData can start the deferred refresh.
     */
    private boolean pendingRefresh = false;
    /**
     * Added as a list footer when the last page arrives and removed when a reload clears the list.
     */
    private View noMoreView;//没有更多的底部foorView

    @Override
    public void initData2() {
        // Stores the start time that initListener2 turns into a duration, so initData2 must run
        // before it.
        onLineTimes = System.currentTimeMillis();
        // Auto-refresh needs the layout, a resumed fragment and no earlier load; a missing layout
        // or a paused fragment defers it through the flag, while a resumed fragment with a load
        // already started does neither.
        if (giftListTask == null && refreshLayout != null && resumed) {
            refreshLayout.autoRefresh();
        } else if (!resumed || refreshLayout == null) {
            pendingRefresh = true;
        }
    }

    @Override
    public void initListener2() {
        // Example: a start of 1,000,000 ms and a call at 1,012,000 ms give 12,000 ms; if that
        // exceeds loadingDelay and stays under the upper bound, "12" whole seconds is reported.
        onLineTimes = System.currentTimeMillis() - onLineTimes;
        if (onLineTimes < 500000000 && onLineTimes > loadingDelay && getContext() != null) {
            StatisticsManager.getInstance().showBehaviorDialog(getContext(), "3", String.valueOf(onLineTimes / 1000));
        }
    }

    @Override
    public View getContentView() {
        // Only a landscape SDK setting picks the landscape layout; every other orientation gets
        // the portrait one.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_center_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_center");
        }
    }

    @Override
    public void initFragment() {
        // initData and initListener both use views that initView looks up, so initView must come
        // first.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_center_list");
        // Load-more starts enabled; loadGiftList turns it off when the last page arrives.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");

        // Icons and messages used later by showNoDataView and showErrDataView in loadGiftList.
        contentLayout.setNoDataViewData("mixsdk_ic_empty_gift_center", "当前游戏没有礼包哦");
        contentLayout.setErrorViewData("mixsdk_ic_empty_gift_center", "获取礼包失败！");

        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    private void initData() {
        // Resets paging and binds a fresh list and adapter, so the page count always matches an
        // empty list.
        currentPage = 1;
        hasMore = true;
        setTitleText("礼包中心");
        giftList = new ArrayList<>();
        adapter = new GiftAdapter(giftList);
        listView.setAdapter(adapter);
        // Runs the refresh that initData2 deferred and clears the flag so it fires once.
        if (giftListTask == null && refreshLayout != null && pendingRefresh) {
            pendingRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    private void initListener() {
        // The title's right-hand action opens the user's own gift list as a child fragment.
        setRightTextAndListener("我的礼包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGiftFragment giftFragment = new MyGiftFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(giftFragment);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //礼包详情回调
                ActionCallBack actionCallBack = new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object msg) {
                        // When the details page reports code 1, the list reloads from page one.
                        if (code == 1) {
                            refreshLayout.autoRefresh();
                        }
                    }
                };
                // The footer sits at index giftList.size(), so clicks on it, or on any position
                // past the data, are ignored.
                if (position >= giftList.size()) {
                    return;
                }
                GiftDetailsFragment detailsFragment = new GiftDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("giftId", giftList.get(position).getGiftId());
                bundle.putInt("fromWhere", 1);//1.是从礼包中心跳转
                detailsFragment.setArguments(bundle);
                detailsFragment.setActionCallBack(actionCallBack);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(detailsFragment);
            }
        });

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A reload restarts at page one and re-enables load-more; old items stay until the
        // response arrives and the callback clears them.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        // Hides any earlier empty or error view while the reload runs.
        contentLayout.showDataView();
        loadGiftList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the total has been reached, pulling up requests nothing further.
        if (hasMore) {
            loadGiftList();
        }
    }

    //获取礼包列表
    private void loadGiftList() {
        // Cancelling the earlier request keeps two responses from appending into the same list.
        if (giftListTask != null) {
            giftListTask.cancelTask();
        }
        giftListTask = new GiftCenterTask(getContext());
        giftListTask.loadGiftCenter(currentPage, 20, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object msg) {
                // State 2 is the case this callback later closes with refreshFinish; the list and
                // footer are cleared here, before the result code is checked, so a failed reload
                // also leaves the list empty.
                if (refreshLayout.getState() == 2) {
                    giftList.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                if (code == 1) {
                    // The page advances only on success, so a failed load-more retries the same
                    // page.
                    currentPage++;
                    GiftCenterBean giftCenterBean = (GiftCenterBean) msg;
                    List<GiftCenterBean.GiftInfo> centerList = giftCenterBean.getGiftBeanList();
                    if (centerList != null && centerList.size() > 0) {
                        // The check runs before appending: with a total of 45, pages give 0+20 and
                        // 20+20, then 40+5 reaches 45, so the third page disables load-more and
                        // adds the footer.
                        if ((giftList.size() + centerList.size()) >= giftCenterBean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        giftList.addAll(centerList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging when the loaded count already meets the total;
                        // the list's load-more is disabled only when the total is at least 1, but
                        // hasMore still blocks further loads when it is 0.
                        if (giftList.size() >= giftCenterBean.getTotal()) {
                            hasMore = false;
                            if (giftCenterBean.getTotal() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }
                    // Closes whichever gesture started this load, passing 0 on success.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // After a successful load an empty list shows the no-gift view, otherwise the
                    // data view.
                    if (giftList == null || giftList.size() == 0) {
                        contentLayout.showNoDataView(true);
                    } else {
                        contentLayout.showDataView();
                    }
                } else {
                    // A failed reload shows the server message and the error view, while a failed
                    // load-more keeps the items already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, ((String) msg));
                        contentLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Cancels all three requests and the notice dialog; nulling giftListTask lets a later
        // initData2 auto-refresh again.
        super.onDetach();
        if (giftListTask != null) {
            giftListTask.cancelTask();
            giftListTask = null;
        }
        if (userInfoTask != null) {
            userInfoTask.cancelPendingTask();
            userInfoTask = null;
        }
        if (receiveGiftTask != null) {
            receiveGiftTask.cancelTask();
            receiveGiftTask = null;
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    private class GiftAdapter extends BaseAdapter {

        /**
         * The same instance as the fragment's giftList, so fragment-side changes show up after
         * notifyDataSetChanged.
         */
        private final List<GiftCenterBean.GiftInfo> gifts;

        GiftAdapter(List<GiftCenterBean.GiftInfo> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGiftInfo(position);
        }

        public GiftCenterBean.GiftInfo getGiftInfo(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder;
            // New rows inflate the layout for the configured orientation and keep their holder in
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_gift_center_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_gift_center");
                }
                convertView.setEnabled(false);
                holder = new GiftViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            final GiftCenterBean.GiftInfo gift = getGiftInfo(position);
            holder.titleView.setText(gift.getGiftName());
            holder.contentView.setText(gift.getGiftContent());
            holder.timeView.setText(String.format("截至：%s", gift.getGiftEndTime()));
            // The button has three looks: received (gray, "已领取"), out of stock when giftNumber
            // parses to 0 (gray, "补货申请"), otherwise yellow "领  取".
            if (gift.isReceiveGift()) {
                holder.receiveButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_15dp"));
                holder.receiveButton.setText("已领取");
            } else if (Integer.parseInt(gift.getGiftNumber()) == 0) {
                holder.receiveButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_15dp"));
                holder.receiveButton.setText("补货申请");
            } else {
                holder.receiveButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_yellow_ffc160_radius_15dp"));
                holder.receiveButton.setText("领  取");
            }
            final GiftViewHolder clickHolder = holder;
            holder.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The received case is read back from the text getView set, the stock case
                    // re-parses giftNumber, and only the remaining case starts a claim.
                    if (clickHolder.receiveButton.getText().equals("已领取")) {
                        ToastUtils.show("(MixSDK)您已经领取过礼包");
                    } else if (Integer.parseInt(gift.getGiftNumber()) == 0) {
                        // Kept in a field so onDetach can dismiss it; the first button goes to
                        // customer service, the second only closes the dialog.
                        noticeDialog = new ConfirmDialog(getContext(), "温馨提示", "你来迟了，礼包已经领完了\n请联系客服申请补货", "联系客服", "我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到客服页面
                                boolean successSelect = ((Float$TransPluginActivity) getActivity()).selectMainItemPage("6");
                                // The service center opens only if the activity managed to select
                                // main page item "6"; the dialog closes either way.
                                if (successSelect) {
                                    ServiceCenterNavigator.getInstance().openServiceCenter(getActivity());
                                }
                                noticeDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                            }
                        });
                        noticeDialog.setCanceledOnTouchOutside(true);
                        noticeDialog.setCancelable(true);
                        noticeDialog.show();
                    } else {
                        checkBindingThenClaim(gift);
                    }
                }
            });
            // Whole percentage of stock left, rounded down: 7 left of 30 gives 700/30 = 23, shown
            // as "剩余：23%", where the doubled %% prints a literal percent sign.
            int percent = Integer.parseInt(gift.getGiftNumber()) * 100 / Integer.parseInt(gift.getGiftTotal());
            holder.percentView.setText(String.format(Locale.getDefault(), "剩余：%d%%", percent));
            return convertView;
        }

        //领取礼包前先检查绑定情况
        private void checkBindingThenClaim(final GiftCenterBean.GiftInfo giftInfo) {
            // Cancels any earlier user-info request so only the latest tap's result goes on.
            if (userInfoTask != null) {
                userInfoTask.cancelPendingTask();
            }
            // This loading dialog is dismissed first thing in the callback, whatever the outcome.
            DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
            userInfoTask = new CancellationStatusRequest(mContext);
            userInfoTask.requestUserInfo(null, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object msg) {
                    DialogManager.getInstance().dismissLoadingDialog();
                    // A non-empty bound phone claims directly; an empty phone and a failed request
                    // both open the binding page.
                    if (code == 1) {
                        if (!TextUtils.isEmpty(((UserInfo) msg).getBindingPhone())) {
                            //是绑定手机号状态的用户，直接领取密钥
                            claimGift(giftInfo);
                        } else {
                            //跳转到绑定手机号页面
                            bindPhoneThenClaim(giftInfo);
                        }
                    } else {
                        //跳转到绑定手机号页面
                        bindPhoneThenClaim(giftInfo);
                    }
                }
            });
        }

        //跳转到绑定手机号页面，绑定完成后，直接领取密钥
        private void bindPhoneThenClaim(final GiftCenterBean.GiftInfo giftInfo) {
            //注册回调
            ActionCallBack callBack = new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object msg) {
                    // Claims whatever code the binding page reports.
                    claimGift(giftInfo);
                }
            };

            // The callback is attached before navigation so the binding page can report back to
            // this row's gift.
            BindOrChangeBindPhoneFragment bindPhoneFragment = new BindOrChangeBindPhoneFragment();
            bindPhoneFragment.setCallback(callBack);
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(bindPhoneFragment);
        }

        private void claimGift(GiftCenterBean.GiftInfo giftInfo) {
            // Cancels an earlier claim request before sending a new one.
            if (receiveGiftTask != null) {
                receiveGiftTask.cancelTask();
            }
            receiveGiftTask = new ReceiveGiftTask(getContext());
            DialogManager.getInstance().showLoadingDialog(getContext(), "加载中...");
            receiveGiftTask.receiveGift(giftInfo.getGiftId(), new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object msg) {
                    DialogManager.getInstance().dismissLoadingDialog();
                    // On failure only the loading dialog is dismissed.
                    if (code == 1) {
                        GetGiftBean giftBean = (GetGiftBean) msg;
                        // Notifies status observers with "success" on every successful claim, even
                        // when no key comes back.
                        SecondStatusObservable.getInstance().notifyStatus("success");
                        // The key dialog appears only for a non-empty key; its callback reloads
                        // the list from page one.
                        if (!TextUtils.isEmpty(giftBean.getGiftKey())) {
                            DialogManager.getInstance().showTextActionDialog(getContext(), giftBean.getGiftKey(), giftBean.getGiftMethod(), new ActionCallBack() {
                                @Override
                                public void onActionResult(int code, Object msg) {
                                    refreshLayout.autoRefresh();
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * Caches the five row views looked up by resource name so recycled rows skip the lookups.
         */
        class GiftViewHolder {
            TextView titleView;
            TextView contentView;
            TextView timeView;
            TextView receiveButton;
            TextView percentView;

            GiftViewHolder(View item) {
                titleView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(item, "mixsdk_gift_title");
                contentView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(item, "mixsdk_gift_content");
                timeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(item, "mixsdk_gift_time");
                receiveButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(item, "mixsdk_gift_receive");
                percentView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(item, "mixsdk_gift_percent");
            }
        }
    }
}
