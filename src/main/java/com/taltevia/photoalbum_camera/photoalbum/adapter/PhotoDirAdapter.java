package com.taltevia.photoalbum_camera.photoalbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;

import java.util.List;

/**
 * 图片目录列表适配器（条目布局 mixsdk_item_photodir）
 */
public class PhotoDirAdapter extends RecyclerView.Adapter<PhotoDirAdapter.DirHolder> {

    public interface ItemClickListener {
        void itemClick(View view, int postion, ImageFloderDir data);
    }

    private final Context mContext;
    private final List<ImageFloderDir> mDirs;
    private ItemClickListener mItemClickListener;

    public PhotoDirAdapter(Context context, List<ImageFloderDir> dirs) {
        mContext = context;
        mDirs = dirs;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public DirHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_photodir");
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DirHolder(view);
    }

    @Override
    public void onBindViewHolder(final DirHolder holder, int position) {
        final ImageFloderDir dir = mDirs.get(position);
        holder.image.setImageBitmap(dir.getBitmap());
        holder.name.setText(dir.getName());
        holder.count.setText(dir.getCount() + "张");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(v, holder.getAdapterPosition(), dir);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDirs == null ? 0 : mDirs.size();
    }

    class DirHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        DirHolder(View view) {
            super(view);
            image = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_iv_dir_image");
            name = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_dir_name");
            count = ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_dir_count");
        }
    }
}
