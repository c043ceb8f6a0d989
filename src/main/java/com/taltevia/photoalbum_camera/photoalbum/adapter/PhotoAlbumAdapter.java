package com.taltevia.photoalbum_camera.photoalbum.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFileInfo;
import com.taltevia.photoalbum_camera.photoalbum.util.ImageLoader;
import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;

import java.util.List;

/**
 * 相册图片网格适配器（条目布局 mixsdk_item_photoalbum）：单选时点击即选中，多选时点击切换选中状态
 */
public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.PhotoHolder> {

    public interface ItemClickListener {
        /** 单选：选中了一张图片 */
        void itemSingleSelect(View view, int position, String imagePath);

        /** 多选：图片选中状态改变，selectNum 为已选数量 */
        void itemListSecect(String imagePath, boolean isSelect, int selectNum);

        /** 多选：已达到最多可选数量 */
        void selectListIsFull();
    }

    private final Context mContext;
    private List<ImageFileInfo> mList;
    private final boolean mIsSingleSelect;
    private final int mMaxSelectNum;
    private final ImageLoader mImageLoader;
    private int mSelectNum;
    private ItemClickListener mItemClickListener;

    public PhotoAlbumAdapter(Context context, List<ImageFileInfo> list, boolean isSingleSelect, int maxSelectNum,
                             ImageLoader imageLoader) {
        mContext = context;
        mList = list;
        mIsSingleSelect = isSingleSelect;
        mMaxSelectNum = maxSelectNum;
        mImageLoader = imageLoader;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 换一组图片，已选数量按新列表重新计算
     */
    public void notifyDataSetChanged(List<ImageFileInfo> list) {
        int selectNum = 0;
        for (ImageFileInfo info : list) {
            if (info.isSelect()) {
                selectNum++;
            }
        }
        notifyDataSetChanged(list, selectNum);
    }

    public void notifyDataSetChanged(List<ImageFileInfo> list, int selectNum) {
        mList = list;
        mSelectNum = selectNum;
        notifyDataSetChanged();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_photoalbum");
        int columns = 1;
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
        }
        // 正方形条目
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getMeasuredWidth() / columns));
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final ImageFileInfo info = mList.get(position);
        mImageLoader.loadImage(info.getImgPath(), holder.image);
        holder.select.setVisibility(mIsSingleSelect ? View.GONE : View.VISIBLE);
        holder.updateSelect(info.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener == null) {
                    return;
                }
                if (mIsSingleSelect) {
                    mItemClickListener.itemSingleSelect(v, holder.getAdapterPosition(), info.getImgPath());
                    return;
                }
                if (!info.isSelect() && mSelectNum >= mMaxSelectNum) {
                    mItemClickListener.selectListIsFull();
                    return;
                }
                info.setSelect(!info.isSelect());
                mSelectNum += info.isSelect() ? 1 : -1;
                holder.updateSelect(info.isSelect());
                mItemClickListener.itemListSecect(info.getImgPath(), info.isSelect(), mSelectNum);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        final ListImageView image;
        final ImageView select;

        PhotoHolder(View view) {
            super(view);
            image = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_iv_photo");
            select = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_iv_select");
        }

        void updateSelect(boolean isSelect) {
            select.setImageResource(ReflectResource.getInstance(mContext)
                    .getDrawableId(isSelect ? "mixsdk_ic_checkbox_checked" : "mixsdk_ic_checkbox_normal"));
        }
    }
}
