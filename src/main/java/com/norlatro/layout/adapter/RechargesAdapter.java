/*
 * Lists recharge records, one row per entry, in a layout picked from the screen orientation when
 * the row is first inflated. Each row shows the order number, bank name, finish time, a title
 * built from the product name and a signed amount. Entries whose coin-recharge flag is "1" get a
 * plus sign, an orange amount and a pink background. All others get a minus sign, a blue amount
 * and a blue background.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;

import java.util.ArrayList;

public class RechargesAdapter extends BaseAdapter {

    ArrayList<RechargesInfo> recharges;
    Context mContext;
    public RechargesAdapter(ArrayList<RechargesInfo> recharges, Context mContext){
        this.recharges = recharges;
        this.mContext = mContext;
    }

    /**
     * Swaps the backing list and asks attached views to rebind. The list must not be null, since
     * getCount calls size on it.
     */
    public void setRecharges(ArrayList<RechargesInfo> recharges) {
        this.recharges = recharges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public Object getItem(int i) {
        return recharges.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids shift when the list is replaced.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RechargesHolder holder;
        if (convertView == null){
            holder = new RechargesHolder();
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND){
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_trading_center_land");
            }else{
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_trading_center");
            }
            holder.bodyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_llay_item_body");
            holder.rechargeNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_tv_recharges_num");
            holder.payByPort = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_tv_pay_by_port");
            holder.payByLand = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_tv_pay_by_land");
            holder.payTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_tv_pay_");
            holder.time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_tv_time");
            holder.moneyAndType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_tv_money_and_type");

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (RechargesHolder) view.getTag();
        }
        RechargesInfo info = recharges.get(position);
        holder.rechargeNum.setText("订单号："+info.getRechargeOrder());
        // The bank name goes into both pay-by fields, but only payByLand also has its color
        // changed below.
        holder.payByPort.setText(info.getBankName());
        holder.payByLand.setText(info.getBankName());
        holder.time.setText(info.getRechargeFinishTime());
        // Matches "1" exactly, so null or any other flag takes the else branch. For an amount of
        // 30, the coin branch shows "+30" and the other branch shows "-30".
        if ("1".equals(info.getIsCoinRecharge())){
            holder.payTitle.setText(info.getPidName()+"充值");
            holder.moneyAndType.setText("+"+info.getRechargeAmount());
            // Colors are ARGB literals with a full-alpha 0xFF byte, so the text is fully opaque.
            holder.moneyAndType.setTextColor(0xFFFF895E);
            holder.bodyLayout.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_bg_trading_item_pink"));
            holder.payByLand.setTextColor(0xFF958782);
        }else{
            holder.payTitle.setText("《"+info.getPidName()+"》充值");
            holder.moneyAndType.setText("-"+info.getRechargeAmount());
            holder.moneyAndType.setTextColor(0xFF4894FF);
            holder.bodyLayout.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_bg_trading_item_blue"));
            holder.payByLand.setTextColor(0xFF757D90);
        }
        return view;
    }
    class RechargesHolder{
        TextView rechargeNum,payByPort,payByLand,payTitle,time,moneyAndType;
        LinearLayout bodyLayout;
    }
}
