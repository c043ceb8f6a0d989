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
 * 返利发放失败列表Adapter（显示失败原因）
 */
public class RebateIssueAdapter2 extends BaseAdapter {
    ArrayList<RebateIssueItemBean> items;
    private Context mContext;
    private ActionCallBack callBack;

    public RebateIssueAdapter2(ArrayList<RebateIssueItemBean> list, Context context, ActionCallBack callBack) {
        items = list;
        mContext = context;
        this.callBack = callBack;
    }

    public void setItems(ArrayList<RebateIssueItemBean> list) {
        items = list;
        notifyDataSetChanged();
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
        FailIssueViewHolder holder;
        View itemView = convertView;
        if (convertView == null) {
            holder = new FailIssueViewHolder();
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_fafang_ffsb");

            holder.propNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_fafang_ffsb_title");
            holder.propNumText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_fafang_ffsb_num");
            holder.reasonText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_fafang_ffsb_reason");
            holder.groupLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_fafang_ffsb_group_layout");
            holder.groupNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_fafang_ffsb_group_name");

            itemView.setTag(holder);
        } else {
            holder = (FailIssueViewHolder) itemView.getTag();
        }

        RebateIssueItemBean itemBean = items.get(position);
        holder.propNameText.setText(itemBean.getPropName());
        holder.propNumText.setText(String.format("道具数量：%d", itemBean.getPropNum()));
        holder.reasonText.setText(itemBean.getRemark());

        if (!TextUtils.isEmpty(itemBean.getBelongPropGroupName())) {
            holder.groupLayout.setVisibility(View.VISIBLE);
            holder.groupNameText.setText("【" + itemBean.getBelongPropGroupName() + "】");
            holder.groupNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onActionResult(1, items.get(position));
                }
            });
        } else {
            holder.groupLayout.setVisibility(View.GONE);
        }

        return itemView;
    }

    class FailIssueViewHolder {
        TextView propNameText;
        TextView propNumText;
        TextView reasonText;
        LinearLayout groupLayout;
        TextView groupNameText;
    }
}
