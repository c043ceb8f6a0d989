/*
 * Shows a swipeable pager of images with a "current/total" counter and a close button. Each
 * constructor fills only one source: the first takes image URLs, which ImageLoader fills into the
 * page views, and the second takes Bitmaps, which are shown directly. The adapter's page count,
 * the page-change listener and the initial counter all read the same two list fields, so whichever
 * list was supplied decides how many pages there are and what the counter says. initViews wires
 * the listener and the adapter first and only then jumps to the starting page.
 */
package com.norlatro.layout.dialog.afterlogin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContentDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.dialogmanager.DialogManager;

import java.util.List;
import java.util.Locale;

/**
 * 查看图片弹窗
 */

public class PhotoViewDialog extends BaseContentDialog {
    private List<String> imageUrls;
    /**
     * Zero-based index of the page shown first; the counter shows it plus one, so position 2 in a
     * list of 5 images reads "3/5".
     */
    private int mPosition;
    private TextView pageIndicator;
    private List<Bitmap> bitmaps;


    public PhotoViewDialog(Context context, int mPosition, List<String> imageUrls) {
        super(context);
        this.mPosition = mPosition;
        this.imageUrls = imageUrls;
    }

    public PhotoViewDialog(Context context, List<Bitmap> bitmaps, int mPosition) {
        super(context);
        this.mPosition = mPosition;
        this.bitmaps = bitmaps;
    }

    @Override
    public View getContentView() {
        // Landscape gets its own layout; any other orientation value falls through to the portrait
        // layout.
        if (SdkConfig.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_view_photo_land");

        }
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_view_photo");
    }

    @Override
    public void initViews() {

        ViewPager viewpager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_viewpager");
        pageIndicator = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_show_current_position");
        // Sets the counter for the starting page before any swipe happens; when both lists are
        // null or empty, neither branch runs and the text stays as the layout defines it.
        if (bitmaps != null && bitmaps.size() > 0)
            pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, bitmaps.size()));
        if (imageUrls != null && imageUrls.size() > 0)
            pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, imageUrls.size()));
        View close = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissImageListDialog();
            }
        });

        // The cache is cleared before the adapter is attached, so every page in this dialog is
        // loaded after the clear.
        ImageLoader.getInstance().clearCache(mContext, false);

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (bitmaps != null && bitmaps.size() > 0)
                    pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
                if (imageUrls != null && imageUrls.size() > 0)
                    pageIndicator.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, imageUrls.size()));
            }
        });
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Bitmaps are checked first; null or empty lists give zero pages, leaving the
                // pager blank and the counter untouched.
                if (bitmaps != null && bitmaps.size() > 0)
                    return bitmaps.size();
                if (imageUrls != null && imageUrls.size() > 0)
                    return imageUrls.size();
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page inflates a fresh view from this layout, so its root must be an
                // ImageView or the cast throws.
                ImageView imageView = (ImageView) ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_photo_view");
                if (bitmaps != null && bitmaps.size() > 0) {
                    Bitmap bitmap = bitmaps.get(position);
                    imageView.setImageBitmap(bitmap);
                    // The container's params are copied and then resized to the bitmap's pixel
                    // size, so a 1080×720 bitmap gets a view 1080 wide and 720 high.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(container.getLayoutParams());
                    params.width = bitmap.getWidth();
                    params.height = bitmap.getHeight();
                    container.addView(imageView, params);
                }
                if (imageUrls != null && imageUrls.size() > 0) {
                    // URL pages are added with default layout params instead of a bitmap-sized
                    // box, since the image size is not known at this point.
                    ImageLoader.getInstance().loadImage(imageUrls.get(position), imageView, true, "ViewPhotoDialog");
                    container.addView(imageView);
                }

                // The view itself is the page key, which is why isViewFromObject compares by
                // identity and destroyItem can cast the key straight back to a View.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

        });

        // Called after setAdapter so the page count is known; ViewPager clamps an index past the
        // end to the last page.
        viewpager.setCurrentItem(mPosition);

    }
}
