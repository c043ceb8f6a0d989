package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.PayInfo;

import java.util.List;

/**
 * 支付中心支付方式列表Adapter（单选，isSelect为"1"的项为选中）
 */
public class PayTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayInfo> items;

    public PayTypeAdapter(Context context, List<PayInfo> items) {
        this.mContext = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeHolder holder;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pay_type");
            holder = new PayTypeHolder();
            holder.selectIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_item_pay_type_iv_select");
            holder.nameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_item_pay_type_tv_name");
            convertView.setTag(holder);
        } else {
            holder = (PayTypeHolder) convertView.getTag();
        }
        PayInfo info = items.get(position);
        boolean selected = "1".equals(info.getIsSelect());
        holder.nameText.setText(info.getPayname());
        convertView.setSelected(selected);
        if (selected) {
            holder.selectIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_agreement_select"));
        } else {
            holder.selectIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_agreement_unselect"));
        }
        return convertView;
    }

    class PayTypeHolder {
        ImageView selectIcon;
        TextView nameText;
    }
}
