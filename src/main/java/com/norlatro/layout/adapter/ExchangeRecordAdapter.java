/*
 * Shows a list of exchange records, one row each with a time, a change-type name, an amount to two
 * decimals and a red-point marker for records that still have failed or in-progress issues. Child
 * views are found by resource name once per inflated row and kept in a holder in the row tag.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ExchangeRecordItemInfo;

import java.util.ArrayList;

public class ExchangeRecordAdapter extends BaseAdapter {

    /**
     * Only the reference is kept; getRecords returns this same list.
     */
    private ArrayList<ExchangeRecordItemInfo> records;
    private Context mContext;

    @Override
    public Object getItem(int i) {
        // Delegates to getRecord, so both return the same element for a position.
        return getRecord(i);
    }

    public ExchangeRecordAdapter(Context mContext, ArrayList<ExchangeRecordItemInfo> records) {
        this.mContext = mContext;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    public ExchangeRecordItemInfo getRecord(int index) {
        return records.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View itemView;
        ExchangeRecordViewHolder holder;

        // A new row is inflated only when none is offered to recycle; otherwise the tagged holder
        // is reused.
        if (convertView == null){
            holder = new ExchangeRecordViewHolder();
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_exchange_record");
            holder.nameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_exchange_name");
            holder.timeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_exchange_time");
            holder.amountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_exchange_amount");
            holder.redPointImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_exchange_right_redpoint");

            itemView.setTag(holder);
        }else{
            itemView = convertView;
            holder = (ExchangeRecordViewHolder) itemView.getTag();
        }

        ExchangeRecordItemInfo item = records.get(i);
        holder.timeText.setText(item.getCreateTime());
        holder.nameText.setText(item.getRebateSetChangeTypeName());
        // String.format uses the default locale, so the decimal separator follows the device; 12.5
        // shows as 12.50 in an English locale.
        holder.amountText.setText(String.format("%.2f", item.getChangeAmount()));

        // The marker shows when either count is positive and is hidden otherwise, so a recycled
        // row never keeps an old marker.
        if (item.getFailIssueCount() > 0 || item.getIngIssueCount() > 0){
            holder.redPointImage.setVisibility(View.VISIBLE);
        }else{
            holder.redPointImage.setVisibility(View.GONE);
        }

        return itemView;
    }

    public ArrayList<ExchangeRecordItemInfo> getRecords() {
        return records;
    }

    class ExchangeRecordViewHolder{
        TextView nameText;
        TextView timeText;
        TextView amountText;
        ImageView redPointImage;
    }
}
