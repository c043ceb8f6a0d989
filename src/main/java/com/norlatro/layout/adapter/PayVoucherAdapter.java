/*
 * Shows pay vouchers in a list, picking a landscape or portrait row layout from SdkConfig and
 * caching the looked-up widgets in a holder kept as the row's tag. Each row gets gray text when
 * the use status is "0" and a multi-color scheme otherwise. It shows the status icon when the
 * voucher is marked selected, plus a name, amount, formatted end date, server and minimum-spend
 * line. The row count comes from voucherCount, which is set apart from the list, so both setters
 * together decide what is shown.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.util.DateUtils;

import java.util.ArrayList;

public class PayVoucherAdapter extends BaseAdapter {

    private ArrayList<PayVoucher> vouchers;
    Context mContext;
    /**
     * Row count reported by getCount. It must not exceed vouchers.size(), since getView indexes
     * the list with every position below it.
     */
    int voucherCount;
    public PayVoucherAdapter(ArrayList<PayVoucher> vouchers, int voucherCount, Context mContext){
        this.vouchers = vouchers;
        this.mContext = mContext;
        this.voucherCount = voucherCount;
    }

    public void setVouchers(ArrayList<PayVoucher> vouchers) {
        this.vouchers = vouchers;
        notifyDataSetChanged();
    }
    /**
     * Does not notify the list itself. The new count takes effect on the next
     * notifyDataSetChanged, for example from setVouchers.
     */
    public void setVoucherCount(int voucherCount){
        this.voucherCount = voucherCount;
    }

    @Override
    public int getCount() {
        return voucherCount;
    }

    @Override
    public Object getItem(int i) {
        return vouchers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PayVoucherHolder holder;
        if (convertView == null){
            holder = new PayVoucherHolder();
            // The orientation is read only when a row is inflated, so a recycled row keeps
            // whichever layout was chosen then.
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pay_voucher_land");
            }else{
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pay_voucher");
            }
            holder.leftLayout = ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_layout_left");
            holder.rightLayout = ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_layout_right");
            holder.amount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_amount");
            holder.amountLabel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_amount_label");
            holder.name = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_tv_name");
            holder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_tv_time");
            holder.serverLabel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_tv_server_label");
            holder.server = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_tv_server");
            holder.limit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_tv_limit");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_iv_stauts");

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (PayVoucherHolder) view.getTag();
        }
        PayVoucher voucher = vouchers.get(position);
        // Both branches set the color of all seven text views, so a recycled row never keeps the
        // colors of the voucher it showed before.
        if ("0".equals(voucher.getVoucher_use_status())){
            holder.amount.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));
            holder.amountLabel.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));
            holder.name.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));
            holder.time.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));
            holder.serverLabel.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));
            holder.server.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));
            holder.limit.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_DDDDDD"));

        }else {
            holder.amount.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_blue_4894ff"));
            holder.amountLabel.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_blue_4894ff"));
            holder.name.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_273358"));
            holder.time.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_acb0bf"));
            holder.serverLabel.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_acb0bf"));
            holder.server.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_8a8d99"));
            holder.limit.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_acb0bf"));

        }
        // Only the exact string "1" shows the icon; null or any other value hides it.
        if ("1".equals(voucher.getIsSelect())){
            holder.statusIcon.setVisibility(View.VISIBLE);
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }
        holder.name.setText(voucher.getType_name());
        holder.amount.setText(String.valueOf(voucher.getType_amount()));
        // The end time must be a decimal long, which is passed to DateUtils.formatDate. A null or
        // non-numeric value makes Long.parseLong throw.
        holder.time.setText(String.format("截止:%s", DateUtils.formatDate(Long.parseLong(voucher.getType_etime()))));
        holder.server.setText(voucher.getType_sid());
        // An empty or null minimum short-circuits before parsing and gets the no-threshold label,
        // as does any value at or below zero. A minimum of "50" instead yields the minimum-spend
        // text with "50" inserted as written. A non-numeric minimum makes parseDouble throw.
        if (TextUtils.isEmpty(voucher.getType_Minimum()) || Double.parseDouble(voucher.getType_Minimum()) <= 0 ){
            holder.limit.setText("无门槛");
        }else{
            holder.limit.setText(String.format("满%s元可用", voucher.getType_Minimum()));
        }

        return view;
    }
    class PayVoucherHolder{
        View leftLayout,rightLayout;
        TextView amount,amountLabel,name,time,serverLabel,server,limit;
        ImageView statusIcon;
    }
}
