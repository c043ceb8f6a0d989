/*
 * Lists per-game exclusive coin balances: each row shows a game name, a fixed coin label and the
 * coin number, with a left flag whose drawable cycles through three variants by row position.
 * Views are resolved by resource name once per inflated row and cached in a holder kept in the
 * row's tag.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ExclusiveCoinInfo;

import java.util.ArrayList;

public class ExclusiveCoinAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ExclusiveCoinInfo> items;

    public ExclusiveCoinAdapter(Context mContext, ArrayList<ExclusiveCoinInfo> items) {
        this.mContext = mContext;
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
        ExclusiveCoinViewHolder holder = null;
        View itemView = convertView;
        // Only a new row pays for the inflation and the name lookups; recycled rows take the
        // holder from their tag.
        if (convertView == null){
            holder = new ExclusiveCoinViewHolder();
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_exclusive_coin");
            holder.bodyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_llay_item_body");
            holder.leftFlagImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_iv_excoin_left_flag");
            holder.gameNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_item_gname");
            holder.coinNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_item_coin_name");
            holder.coinNumText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_item_coin_num");

            itemView.setTag(holder);
        }else{
            holder = (ExclusiveCoinViewHolder) itemView.getTag();
        }

        ExclusiveCoinInfo item = items.get(position);
        holder.gameNameText.setText(item.getPidName());
        // The label is the same for every row; only the game name and the coin number vary.
        holder.coinNameText.setText("专属币：");
        holder.coinNumText.setText(item.getCoinNum());

        // position%3 picks the flag, so rows go c1, c2, c3 and repeat; position 4 gives 1 and so
        // c2. For the non-negative positions a list passes, one branch always runs, so a recycled
        // row's flag is always replaced.
        if (position%3 == 0){
            holder.leftFlagImage.setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_left_flag_c1"));
        }else if (position%3 == 1){
            holder.leftFlagImage.setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_left_flag_c2"));
        }else if (position%3 == 2){
            holder.leftFlagImage.setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_left_flag_c3"));
        }

        return itemView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    class ExclusiveCoinViewHolder{
        LinearLayout bodyLayout;
        ImageView leftFlagImage;
        TextView gameNameText;
        TextView coinNameText;
        TextView coinNumText;
    }
}
