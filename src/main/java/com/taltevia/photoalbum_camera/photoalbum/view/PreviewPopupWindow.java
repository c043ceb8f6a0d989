/*
 * Full-screen pager that previews images by file path. For every path it builds a page holding the
 * image, decoded near screen size, and a checkbox toggle. A counter such as 2/5 follows the
 * current page. Checkbox taps report that page's path to the OnImageSelectedStatus callback if one
 * is set. Decoded bitmaps are collected in mBitmaps and recycled when the popup is dismissed.
 * initListener reads the pager and counter that initView sets, so initView must run first.
 */
package com.taltevia.photoalbum_camera.photoalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.base.BaseIViewPopupwindow;
import com.taltevia.photoalbum_camera.photoalbum.adapter.PhotoPreviewAdapter;
import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;

import java.util.ArrayList;
import java.util.List;

public class PreviewPopupWindow extends BaseIViewPopupwindow implements PopupWindow.OnDismissListener {

    List<String> mImgPath;
    List<View> mViews;
    PhotoPreviewAdapter mAdapter;
    ViewPager mViewPager;
    TextView mTvListTag;
    List<Bitmap> mBitmaps;
    private OnImageSelectedStatus onImageSelectedStatus;

    public PreviewPopupWindow(Context context, List<String> mImgs) {
        super(context);
        // The path list is assigned before setContentView, so it is already set whenever any init
        // hook reads it.
        this.mImgPath = mImgs;
        setContentView("mixsdk_popwin_big_preview");
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_viewpager");
        mTvListTag = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_bigimg_list_tag");
        // The counter starts at page 1 of the total; an empty path list shows 1/0.
        mTvListTag.setText(new StringBuffer().append(1).append("/").append(mImgPath.size()));
    }

    @Override
    public void initViewData() {
        mViews = new ArrayList<>();
        mBitmaps = new ArrayList<>();

        for (final String path : mImgPath) {
            View view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_view_big_img");
            final ListImageView imageView = (ListImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_big_imageview");
            final ListImageView selectStatus = (ListImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_iv_img_select");
            // Tag 1 pairs with the checked drawable and tag 0 with the normal one. Each tap flips
            // the tag and reports the path, with isSelected true when moving to tag 0 and false
            // when moving to tag 1.
            selectStatus.setTag(1);
            selectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == (Integer) selectStatus.getTag()) {
                        selectStatus.setTag(0);
                        selectStatus.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_checkbox_normal"));
                        if (onImageSelectedStatus != null) {
                            onImageSelectedStatus.selectedStatus(path, true);
                        }
                    } else {
                        selectStatus.setTag(1);
                        selectStatus.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_ic_checkbox_checked"));
                        if (onImageSelectedStatus != null) {
                            onImageSelectedStatus.selectedStatus(path, false);
                        }
                    }
                }
            });
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight; decodeFile returns null here, so
            // no pixels are allocated.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Calculate inSampleSize
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // Example: a 4000x3000 photo on a 1080x1920 screen gives a sample size of 4000/1080 =
            // 3.
            options.inSampleSize = calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
            options.inJustDecodeBounds = false;
            // Decode bitmap with inSampleSize set
            bitmap = BitmapFactory.decodeFile(path, options);
            mBitmaps.add(bitmap);
            imageView.setImageBitmap(bitmap);
            mViews.add(view);
        }

        mAdapter = new PhotoPreviewAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, hence the +1 so the first page reads 1/total.
                mTvListTag.setText(new StringBuffer().append(position + 1).append("/").append(mImgPath.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.setOnDismissListener(this);
    }

    /**
     * Only when a side exceeds the screen, the longer side is divided by the matching screen side
     * using integer division. A 1000x2500 image for 1080x1920 gives 2500/1920 = 1, so no
     * reduction. A failed bounds read leaves the sizes at -1 and returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onDismiss() {
        // Frees the pixels decoded in initViewData. The page views still reference these bitmaps,
        // so they must not be drawn after dismiss.
        for (Bitmap bitmap : mBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (mBitmaps != null)
            mBitmaps.clear();
        {
            mBitmaps = null;
        }
        // Only a hint to the VM to collect after the list is dropped.
        System.gc();
    }

    public interface OnImageSelectedStatus {
        void selectedStatus(String path, boolean isSelected);
    }

    /**
     * Passing null stops reporting; the toggles still flip their drawables.
     */
    public void setOnImageSelectedStatus(OnImageSelectedStatus onImageSelectedStatus) {
        this.onImageSelectedStatus = onImageSelectedStatus;
    }
}
