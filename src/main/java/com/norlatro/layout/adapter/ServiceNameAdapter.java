/*
 * Lists welfare applications by server name, showing the alias, apply time and a status icon
 * chosen from the numeric status. Rows are recycled through a holder cached as the view's tag. The
 * reason line and its companion text stay hidden unless the status is 2.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;

import java.util.ArrayList;

public class ServiceNameAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Package-private and replaced wholesale by setServiceNames. getView reads it by position on
     * each bind.
     */
    ArrayList<ServiceNameItemInfo> serviceNames;

    public ServiceNameAdapter(Context mContext, ArrayList<ServiceNameItemInfo> serviceNames){
        this.mContext = mContext;
        this.serviceNames = serviceNames;
    }

    /**
     * Replaces the list and triggers a rebind; the new list must not be null.
     */
    public void setServiceNames(ArrayList<ServiceNameItemInfo> serviceNames) {
        this.serviceNames = serviceNames;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceNames.size();
    }

    @Override
    public Object getItem(int i) {
        return serviceNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ServiceNameHolder holder;
        if (convertView == null){
            holder = new ServiceNameHolder();
            view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_service_name");

            holder.serviceName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_welfare_service_name");
            holder.applyTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_welfare_apply_time");
            holder.errMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_welfare_err_msg");
            holder.tempText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_temp001");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_iv_welfare_status");

            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ServiceNameHolder) view.getTag();
        }
        ServiceNameItemInfo info = serviceNames.get(position);
        holder.serviceName.setText(info.getAliasServerName());
        holder.applyTime.setText(info.getApplyTime());
        // The reason text is filled for every row, even though it is only shown for status 2.
        holder.errMsg.setText("原因："+info.getRemark());
        // Both views are hidden first so that a recycled row that showed status 2 does not keep
        // its reason visible. Only the status 2 branch turns them back on.
        holder.tempText.setVisibility(View.GONE);
        holder.errMsg.setVisibility(View.GONE);
        // Statuses 0 to 3 each pick their own icon. Any other value, such as 5 or -1, falls back
        // to the same icon as 0.
        if (info.getStatus() == 0){
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }else if ( info.getStatus() == 1 ){
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ytg"));
        }else if ( info.getStatus() == 2 ){
            // Status 2 is the only case that reveals the extra text and the reason line.
            holder.tempText.setVisibility(View.VISIBLE);
            holder.errMsg.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ybh"));
        }else if ( info.getStatus() == 3 ){
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_yff"));
        }else{
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }

        return view;
    }
    class ServiceNameHolder{
        TextView serviceName,applyTime,errMsg,tempText;
        ImageView statusIcon;
    }
}
