/*
 * Binds a list of title-application entries to list rows, each showing a name, a title name, an
 * apply time, a picture and a status icon picked from the entry's numeric status. Rows are
 * inflated by resource name through ReflectResource, and their child views are cached in a holder
 * kept as the row's tag, so recycled rows skip the lookups. Pictures load through a shared
 * ImageLoader, and tapping a picture opens a dialog showing only that picture. setItems swaps the
 * backing list and asks the list to redraw.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.CustomizeTitleItemInfo;
import com.norlatro.layout.dialogmanager.DialogManager;

import java.util.ArrayList;

public class CustomizeTitleAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getView and the click handler; only the reference is stored,
     * so later edits to the same list show on the next redraw.
     */
    ArrayList<CustomizeTitleItemInfo> items;
    Context mContext;
    private ImageLoader mImageLoader;

    public CustomizeTitleAdapter(Context context, ArrayList<CustomizeTitleItemInfo> items) {
        this.mContext = context;
        this.items = items;
        // Obtained once per adapter, with the LIFO type, and reused to load every row's picture.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    public void setItems(ArrayList<CustomizeTitleItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomizeTitleViewHolder holder;
        View itemView = convertView;
        // No view to recycle: inflate the row and resolve each child by its resource name once,
        // keeping the results in the holder tagged onto the row.
        if (convertView == null) {
            holder = new CustomizeTitleViewHolder();
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_customize_title");
            holder.nameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_welfare_service_name");
            holder.titleImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_iv_title");
            holder.exampleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_tv_title_example");
            holder.applyTimeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_welfare_apply_time");
            holder.errMsgText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_welfare_err_msg");
            holder.tempText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_temp001");
            holder.statusImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_iv_welfare_status");
            itemView.setTag(holder);
        } else {
            holder = (CustomizeTitleViewHolder) itemView.getTag();
        }

        CustomizeTitleItemInfo itemInfo = items.get(position);
        holder.nameText.setText(itemInfo.getTitleName());
        holder.exampleText.setText(itemInfo.getTitleTempName());
        holder.applyTimeText.setText(itemInfo.getApplyTime());
        // The remark is always written with a reason label, but it stays hidden unless the status
        // is 2.
        holder.errMsgText.setText("原因：" + itemInfo.getRemark());
        // Both reason views are reset to GONE before the status check, so a recycled row that last
        // showed a status-2 entry does not keep them visible.
        holder.tempText.setVisibility(View.GONE);
        holder.errMsgText.setVisibility(View.GONE);
        // Statuses 0, 1, 2 and 3 each select their own drawable, and any other value falls back to
        // the status-0 drawable. Only status 2 reveals the reason views.
        if (itemInfo.getStatus()==0){
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }else if (itemInfo.getStatus()==1){
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ytg"));
        }else if (itemInfo.getStatus()==2){
            holder.tempText.setVisibility(View.VISIBLE);
            holder.errMsgText.setVisibility(View.VISIBLE);
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ybh"));
        }else if(itemInfo.getStatus()==3){
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_yff"));
        }else{
            holder.statusImage.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }

        mImageLoader.loadImage(itemInfo.getTitlePicture(), holder.titleImage, true);
        // Stores the row position on the image, keyed by the image's own widget ID; the click
        // handler reads it back, so a recycled image reports the position it was last bound to.
        holder.titleImage.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_iv_title"), position);
        final CustomizeTitleViewHolder clickHolder = holder;
        holder.titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a one-element URL list from the entry at the tagged position and opens
                // the image-list dialog at index 0, which is that picture.
                int pos = (Integer) clickHolder.titleImage.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_iv_title"));
                ArrayList<String> urls = new ArrayList<>();
                urls.add(items.get(pos).getTitlePicture());
                DialogManager.getInstance().showImageListDialog(mContext, 0, urls);
            }
        });

        return itemView;
    }

    /**
     * Child views of one inflated row, kept in the row's tag.
     */
    class CustomizeTitleViewHolder {
        TextView nameText;// 服务名
        ImageView titleImage;// 称号图片
        TextView exampleText;//称号名称
        TextView applyTimeText;// 申请时间
        TextView errMsgText; // 错误信息
        TextView tempText;//原因
        ImageView statusImage;
    }
}
