/*
 * Binds WelfareCenterItemBean entries to list rows. A layout is fetched by name through
 * ReflectResource, its child views are cached in a WelfareViewHolder kept as the row's tag, and
 * getView fills them for each position. A row shows the time text, a status icon chosen from
 * getActiveBeginStatus, and the active name, which gets a small trailing image when getApplyFlag
 * is 1.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;

import java.util.ArrayList;

public class WelfareCenterAdapter extends BaseAdapter {
    ArrayList<WelfareCenterItemBean> welfareItems;
    private Context mContext;


    /**
     * The list is held by reference and has no setter, so changes go through the list returned by
     * getWelfareItems.
     */
    public WelfareCenterAdapter(ArrayList<WelfareCenterItemBean> welfareCenterList, Context mContext) {
        this.welfareItems = welfareCenterList;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return welfareItems.size();
    }

    @Override
    public Object getItem(int position) {
        return welfareItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WelfareViewHolder holder = null;
        // Only a fresh row does the widget lookups; recycled rows take the holder back from the
        // tag.
        if (convertView == null) {
            holder = new WelfareViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_welfare_center");
            holder.nameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_name");
            holder.timeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_time");
            holder.typeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_type");
            holder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_welfare_status");
            convertView.setTag(holder);
        }else {
            holder = (WelfareViewHolder) convertView.getTag();
        }
        WelfareCenterItemBean item = welfareItems.get(position);
        holder.timeText.setText(item.getActiveTimeType());
        // Statuses 5 and 10 each show their own icon, and any other value hides it. Visibility is
        // set on every branch so a recycled row drops the previous item's icon.
        if (item.getActiveBeginStatus() == 5) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_redeem"));
        } else if (item.getActiveBeginStatus() == 10) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ygq"));
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
        if (item.getApplyFlag() == 0) {
            holder.nameText.setText(item.getActiveName());
        } else if (item.getApplyFlag() == 1) { // append a small red icon after the name
            String activeName = item.getActiveName();
            // A trailing space is appended so the image span has a character to replace.
            SpannableString spannableString = new SpannableString(activeName + " ");
            // start is the length including that space: for "Gift" the string is "Gift " with
            // length 5, so the span covers index 4 to 5, which is the space alone.
            int start = spannableString.length();
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_small_red");
            // ImageSpan draws the drawable within its bounds, so this fixes the icon at 17 by 30
            // pixels whatever its intrinsic size.
            drawable.setBounds(0, 0, 17, 30);
            ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, start - 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(spannableString);
        }
        return convertView;
    }

    class WelfareViewHolder {
        TextView nameText;
        TextView timeText;
        TextView typeText;
        ImageView statusIcon;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must call notifyDataSetChanged
     * for the rows to update.
     */
    public ArrayList<WelfareCenterItemBean> getWelfareItems() {
        return welfareItems;
    }
}
