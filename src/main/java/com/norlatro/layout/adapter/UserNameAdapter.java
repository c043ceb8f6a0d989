/*
 * Lists usernames with an icon showing which one is selected, inflating each row once and caching
 * its two widgets in a holder kept as the row's tag.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.UserName;

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Fixed at construction with no setter, so changes must be made to this same list and followed
     * by notifyDataSetChanged.
     */
    private ArrayList<UserName> list;
    public UserNameAdapter(Context mContext, ArrayList<UserName> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only fresh rows build a holder. Both paths then read it back from the tag, so a recycled
        // row reuses the cached widgets.
        if (view == null){
            view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_select_username");
            UserNameHolder holder = new UserNameHolder();
            holder.selectIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_adapter_item_selectname_iv");
            holder.nameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"mixsdk_adapter_item_selectname_tv_name");
            view.setTag(holder);
        }
        UserNameHolder holder = (UserNameHolder) view.getTag();
        UserName name = list.get(i);
        holder.nameText.setText(name.getUsername());
        // Calls equals on the flag itself, so each UserName must have a non-null select flag or
        // binding throws NullPointerException. A flag of "1" shows the selected drawable, and
        // anything else shows the unselected one.
        if (name.getIsSelect().equals("1")){
            holder.selectIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_agreement_select"));
        }else{
            holder.selectIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_agreement_unselect"));
        }
        return view;
    }
    public class UserNameHolder{
        ImageView selectIcon;
        TextView nameText;

    }
}
