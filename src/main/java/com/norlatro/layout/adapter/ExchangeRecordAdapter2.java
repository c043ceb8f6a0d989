/*
 * Binds exchange records to list rows, each showing a prop name, a count and, when the record
 * belongs to a group, a clickable group name. Rows are built by resource name through
 * ReflectResource, and their widgets are cached in a holder stored as the view's tag, so recycled
 * rows skip the lookups. Clicking a group name sends the record to the ActionCallBack with action
 * code 1.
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
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.ArrayList;

public class ExchangeRecordAdapter2 extends BaseAdapter {

    /**
     * Read on every call, so changes to this list show once the hosting view refreshes. It must
     * not be null, because getCount calls size on it.
     */
    private ArrayList<ExchangeRecordDetailItemInfo> exchangeRecords;
    private Context mContext;
    private ActionCallBack callback;
    public ExchangeRecordAdapter2(ArrayList<ExchangeRecordDetailItemInfo> exchangeRecords, Context mContext, ActionCallBack callback){
        this.exchangeRecords = exchangeRecords;
        this.mContext = mContext;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return exchangeRecords.size();
    }

    @Override
    public Object getItem(int i) {
        return exchangeRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ExchangeRecordHolder holder;
        // No recycled row is available, so the layout is inflated once and its child views are
        // cached in the holder.
        if (convertView == null){
            holder = new ExchangeRecordHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_record");
            holder.title = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_record_title");
            holder.num = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_record_num");
            holder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_record_time");
            holder.groupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_record_group_layout");
            holder.groupName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_record_group_name");
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ExchangeRecordHolder) view.getTag();
        }
        ExchangeRecordDetailItemInfo info = exchangeRecords.get(position);
        holder.title.setText(info.getPropName());
        holder.num.setText(String.format("道具数量：%d", info.getExchangeNum()));
        // An empty or null group name hides the whole group row. Otherwise the name is wrapped in
        // corner brackets, so "A" shows as 【A】.
        if (!TextUtils.isEmpty(info.getBelongPropGroupName())){
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.groupName.setText("【"+info.getBelongPropGroupName()+"】");
            holder.groupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the item at click time, not at bind time, so it reports whatever
                    // sits at this position when the tap happens.
                    callback.onActionResult(1,exchangeRecords.get(position));
                }
            });
        }else{
            holder.groupLayout.setVisibility(View.GONE);
        }
        return view;
    }
    class ExchangeRecordHolder{
        TextView title,num,time;
        LinearLayout groupLayout;
        TextView groupName;
    }
}
