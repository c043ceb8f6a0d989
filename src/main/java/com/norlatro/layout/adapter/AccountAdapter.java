/*
 * Shows the saved login accounts as rows of a dropdown list, each row with the account name and a
 * delete icon. Rows are inflated by layout name through ReflectResource, and a view holder cached
 * in the row's tag lets recycled rows skip the widget lookups. Pressing a row's delete icon
 * removes that account from storage through UserInfoDao and from the in-memory list, then redraws
 * the list. If the text dialog is open, it also clears or refills that dialog's credentials to
 * match what is left.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.account.UserInfoDao;
import com.norlatro.layout.dialogmanager.DialogManager;

import java.util.List;

/**
 * 账号选择下拉框的用户列表Adapter
 */
public class AccountAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so deletions made here also change the caller's
     * list.
     */
    private List<UserInfo> users;

    class ItemViewHolder {
        TextView textView;
        ImageView deleteIcon;
    }

    public AccountAdapter(Context context, List<UserInfo> users) {
        this.mContext = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public UserInfo getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its two
        // widgets are looked up once; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ItemViewHolder();
            View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pop_select_account");
            holder.textView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_pop_select_account_tv_name");
            holder.deleteIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,
                    "mixsdk_item_pop_select_account_iv_delete");
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        UserInfo item = users.get(position);
        // The account flagged as the current login selection is drawn in blue, and every other
        // account is drawn in gray.
        if (item.isLoginSelect()) {
            holder.textView.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_blue_4894ff"));
        } else {
            holder.textView.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_gray_8b8e99"));
        }
        holder.textView.setText(item.getAccount());
        // A new listener is set on each bind so that it uses the position of the row it is now
        // showing.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is deleted from storage first, using the account at this position,
                // and only then removed from the list; reversing the order would delete whatever
                // account moved into this position.
                UserInfoDao dao = new UserInfoDao(mContext);
                dao.deleteUserByAccount(users.get(position).getAccount());
                dao.close();
                users.remove(position);
                AccountAdapter.this.notifyDataSetChanged();
                if (DialogManager.getInstance().getTextDialog() != null) {
                    // With no accounts left, the dialog's fields are cleared; with exactly one
                    // left, they are filled with that account and its password. With two or more
                    // left, the dialog is left unchanged.
                    if (users.size() == 0) {
                        DialogManager.getInstance().getTextDialog().fillCredentials(null, null);
                    } else if (users.size() == 1) {
                        DialogManager.getInstance().getTextDialog().fillCredentials(users.get(0).getAccount(),
                                users.get(0).getPassword());
                    }
                }
            }
        });
        return convertView;
    }
}
