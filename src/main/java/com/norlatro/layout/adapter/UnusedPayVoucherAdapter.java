/*
 * Shows pay vouchers with a corner icon keyed to the voucher status, in a landscape or portrait
 * row chosen from SdkConfig when a row is inflated. Unlike PayVoucherAdapter, its count is simply
 * the list size and no text colors change. Each row shows the name, amount, formatted end date,
 * server and a minimum-spend line, with widgets cached in a holder stored as the row's tag.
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

public class UnusedPayVoucherAdapter extends BaseAdapter {

    private ArrayList<PayVoucher> vouchers;
    Context mContext;
    public UnusedPayVoucherAdapter(ArrayList<PayVoucher> vouchers, Context mContext){
        this.vouchers = vouchers;
        this.mContext = mContext;
    }

    /**
     * Swaps in a new list and notifies attached views. getCount follows the list directly, so no
     * separate count needs updating.
     */
    public void setVouchers(ArrayList<PayVoucher> vouchers) {
        this.vouchers = vouchers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every voucher in the list; the list must not be null.
        return vouchers.size();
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
        UnusedPayVoucherHolder holder;
        if (convertView == null){
            holder = new UnusedPayVoucherHolder();
            // The orientation is read only on inflation, so recycled rows keep the layout picked
            // when they were created.
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pay_voucher_unuse_land");
            }else{
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pay_voucher_unuse");
            }

            holder.amount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_amount");
            holder.amountLabel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_amount_label");
            holder.name = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_tv_name");
            holder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_tv_time");
            holder.serverLabel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_tv_server_label");
            holder.server = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_tv_server");
            holder.limit = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_tv_limit");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_item_pay_voucher_unuse_iv_stauts");

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (UnusedPayVoucherHolder) view.getTag();
        }
        PayVoucher voucher = vouchers.get(position);
        holder.name.setText(voucher.getType_name());
        holder.amount.setText(String.valueOf(voucher.getType_amount()));
        // Long.parseLong throws on a null or non-numeric end time, so every voucher here needs a
        // numeric one.
        holder.time.setText(String.format("截止:%s", DateUtils.formatDate(Long.parseLong(voucher.getType_etime()))));
        holder.server.setText(voucher.getType_sid());
        // Null, empty, zero or negative minimums get the no-amount-threshold label, while "100"
        // gives the minimum-spend text with "100" inserted as written. Parsing happens only after
        // the empty check, and a non-numeric value throws.
        if (TextUtils.isEmpty(voucher.getType_Minimum()) || Double.parseDouble(voucher.getType_Minimum()) <= 0 ){
            holder.limit.setText("无金额门槛");
        }else{
            holder.limit.setText(String.format("满%s元可用", voucher.getType_Minimum()));
        }
        // Statuses 1 to 4 each select a corner icon and make it visible again, since a recycled
        // row may have hidden it. Status 0 or any other value hides the icon. For example, status
        // 2 shows the expired subscript drawable.
        if (voucher.getVoucher_status() == 1 ){
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_subscript_used"));
        }else if (voucher.getVoucher_status() == 2) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_subscript_expired"));
        }else if (voucher.getVoucher_status() == 3) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_subscript_useing"));
        }else if (voucher.getVoucher_status() == 4) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_subscript_future"));
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }
        return view;
    }
    class UnusedPayVoucherHolder{
        TextView amount,amountLabel,name,time,serverLabel,server,limit;
        ImageView statusIcon;
    }
}
