/*
 * Shows welfare title images in rows of up to three tiles, each tile with a selected or unselected
 * mark. Each list entry is one array of beans; getView shows one, two or three tiles depending on
 * which of the first three slots are filled. A tap on a tile passes the row index and the tile's
 * index in the row (0–2) to the SelectCallback. Images come from a shared ImageLoader, and the row
 * layout depends on the screen orientation set in SdkConfig.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.CustomTitleItemBean;
import com.norlatro.layout.constant.SdkConfig;

import java.util.ArrayList;

/**
 * 福利标题列表Adapter，每行最多显示三项
 *
 */
public class CustomTitleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each element is one row. Every array must have at least three slots, because getView reads
     * indexes 0, 1 and 2.
     */
    ArrayList<CustomTitleItemBean[]> items;
    private ImageLoader mImageLoader;

    class ItemViewHolder {
        View layout1, layout2, layout3;
        ImageView image1, select1, image2, select2, image3, select3;
    }

    /**
     * Must be called before any tile is tapped, because the click listeners call the callback
     * without a null check.
     */
    public void setSelectCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public interface SelectCallback {
        /**
         * 选中
         *
         * @param rowPosition  行数
         * @param listPosition 在一行中的位置，0，1，2
         */
        void onSelect(int rowPosition, int listPosition);
    }

    //回调
    private SelectCallback callback;

    public CustomTitleAdapter(ArrayList<CustomTitleItemBean[]> items, Context context) {
        this.items = items;
        this.mContext = context;
        // Gets the shared loader with a pool size of 3 and LIFO ordering, as requested by these
        // arguments.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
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
        final ItemViewHolder holder;
        // The landscape or portrait layout is chosen only when a row is inflated; a recycled row
        // keeps the layout it was created with.
        if (convertView == null) {
            holder = new ItemViewHolder();
            View view = null;
            if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_benefits_apply_land");
            } else {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_benefits_apply");
            }
            holder.layout1 = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_layout_1");
            holder.image1 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_img_1");
            holder.select1 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_select_1");
            holder.layout2 = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_layout_2");
            holder.image2 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_img_2");
            holder.select2 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_select_2");
            holder.layout3 = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_layout_3");
            holder.image3 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_img_3");
            holder.select3 = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_benefits_apply_item_select_3");
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The three branches cover rows filled from slot 0 with one, two or three beans. Unused
        // tiles are set to GONE so a short last row has no empty slots.
        CustomTitleItemBean[] listBean = items.get(position);
        if (listBean[0] != null && listBean[1] == null && listBean[2] == null) {
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 0);
                }
            });
            // Clears the listeners of hidden tiles so a recycled row cannot report a tap for a
            // slot this row does not fill.
            holder.layout2.setOnClickListener(null);
            holder.layout3.setOnClickListener(null);

            bindItem(listBean[0], holder.image1, holder.select1);
        } else if (listBean[0] != null && listBean[1] != null && listBean[2] == null) {

            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);

            // Listeners are recreated on each bind so they report this row's current position.
            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 0);
                }
            });
            holder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 1);
                }
            });
            holder.layout3.setOnClickListener(null);

            bindItem(listBean[0], holder.image1, holder.select1);
            bindItem(listBean[1], holder.image2, holder.select2);
        } else if (listBean[0] != null && listBean[1] != null && listBean[2] != null) {
            holder.layout1.setVisibility(View.VISIBLE);
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);

            holder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 0);
                }
            });
            holder.layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 1);
                }
            });
            holder.layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSelect(position, 2);
                }
            });

            bindItem(listBean[0], holder.image1, holder.select1);
            bindItem(listBean[1], holder.image2, holder.select2);
            bindItem(listBean[2], holder.image3, holder.select3);
        }

        return convertView;
    }

    /**
     * Sets the mark icon from the bean's selected flag, then loads the bean's title picture into
     * the tile image.
     */
    private void bindItem(CustomTitleItemBean itemBean, ImageView view, ImageView select) {
        if (itemBean.isSelect()) {
            select.setImageDrawable(
                    ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_benefits_select"));
        } else {
            select.setImageDrawable(
                    ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_cxb_benefits_unselect"));
        }
        mImageLoader.loadImage(itemBean.getTitlePicture(),view,true);
    }
}
