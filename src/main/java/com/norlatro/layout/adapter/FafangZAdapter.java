/*
 * Lists rebate props waiting to be issued, each row showing the prop name, count and, if it has
 * one, the group it belongs to. Rows whose issue type is 3 show a claim button that passes the
 * item to LingquListener; every other row shows the item's remark text in its place. Tapping the
 * group name sends the item to the ActionCallBack with action code 1. Views are reused through a
 * holder kept in each row's tag.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.ArrayList;

/**
 * 返利发放列表Adapter
 */
public class FafangZAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<RebateIssueItemBean> items;
    /**
     * Receives claim taps; it may be null, in which case the claim button does nothing.
     */
    LingquListener listener;
    private ActionCallBack callback;

    class ItemViewHolder {
        TextView titleView, numView, timeView, getButton;
        LinearLayout groupLayout;
        TextView groupNameView;
    }

    public FafangZAdapter(ArrayList<RebateIssueItemBean> items, Context context, LingquListener listener, ActionCallBack callback) {
        this.items = items;
        this.mContext = context;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Swaps in a new list and redraws; the list is kept by reference.
     */
    public void setItems(ArrayList<RebateIssueItemBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_fafang_ffz");

            holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_fafang_ffz_title");
            holder.numView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_fafang_ffz_num");
            holder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_fafang_ffz_time");
            holder.getButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_fafang_ffz_get");
            holder.groupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_fafang_ffz_group_layout");
            holder.groupNameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_fafang_ffz_group_name");
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final RebateIssueItemBean item = items.get(position);
        holder.titleView.setText(item.getPropName());
        holder.numView.setText(String.format("道具数量：%d", item.getPropNum()));
        // The group block is shown only for a non-empty group name, written in 【】 brackets. When
        // the block is hidden, its old click listener is left in place but cannot be tapped.
        if (!TextUtils.isEmpty(item.getBelongPropGroupName())) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.groupNameView.setText("【" + item.getBelongPropGroupName() + "】");
            holder.groupNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onActionResult(1, items.get(position));
                }
            });
        } else {
            holder.groupLayout.setVisibility(View.GONE);
        }

        // Issue type 3 swaps the time text for the claim button; the listener captures this row's
        // item, so a recycled view claims the item it currently shows.
        if (item.getIssueType() == 3) {//可领取
            holder.getButton.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.GONE);
            holder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.lingqu(item);
                    }
                }
            });
        } else {
            // For other issue types, the remark fills the time view and the button is hidden, so
            // the button's old listener from a previous item cannot fire.
            holder.timeView.setText(item.getRemark());
            holder.getButton.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Implemented by the screen hosting the list to handle a claim for a single item.
     */
    public interface LingquListener {
        public void lingqu(RebateIssueItemBean item);
    }
}
