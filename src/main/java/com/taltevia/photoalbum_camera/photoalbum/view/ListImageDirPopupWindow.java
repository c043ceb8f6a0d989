/*
 * Popup that lists image folders. It first shows a loading view, then decodes each folder's first
 * image into a thumbnail on a worker thread. Afterwards, on the handler's thread, it attaches the
 * adapter and reveals the list. Tapping a row passes that folder to the OnImageDirSelected
 * callback if one is set. initViewData must run before initListener, because the click listener is
 * set on the adapter that initViewData creates. The folder list passed in is kept by reference and
 * gets its bitmaps set in place.
 */
package com.taltevia.photoalbum_camera.photoalbum.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.base.BaseIViewPopupwindow;
import com.taltevia.photoalbum_camera.photoalbum.adapter.PhotoDirAdapter;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;
import com.taltevia.photoalbum_camera.photoalbum.util.PhotoAlbumPresense;
import com.taltevia.photoalbum_camera.photoalbum.util.XLinearLayoutManager;
import com.taltevia.widget.RecyclerView;

import java.util.List;

public class ListImageDirPopupWindow extends BaseIViewPopupwindow implements PopupWindow.OnDismissListener {

    RecyclerView mRrecyclerView;
    private RelativeLayout mLoadingView;
    List<ImageFloderDir> mImageFloders;
    PhotoDirAdapter mAdapter;
    private OnImageDirSelected onImageDirSelected;
    LinearLayout mTempFlag;

    public ListImageDirPopupWindow(Context context, List<ImageFloderDir> mImageFloders) {
        super(context);
        this.mImageFloders = mImageFloders;
        setContentView("mixsdk_popwin_photodir");
    }

    @Override
    public void initView() {
        mRrecyclerView = (RecyclerView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_recycleview");
        mLoadingView = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_rlay_loading");
        mTempFlag = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_temp001");
    }

    @Override
    public void initViewData() {
        // Hide the list and the flag view and show loading until the thumbnails are ready;
        // handleMessage reverses all three.
        mTempFlag.setVisibility(View.GONE);
        mRrecyclerView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        mAdapter = new PhotoDirAdapter(mContext, mImageFloders);
        mRrecyclerView.setLayoutManager(new XLinearLayoutManager(mContext));

        // The no-argument Handler binds to the Looper of the thread running initViewData, so that
        // thread needs a Looper, and handleMessage runs there, which is where the views may be
        // touched.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mRrecyclerView.setAdapter(mAdapter);

                mLoadingView.setVisibility(View.GONE);
                mTempFlag.setVisibility(View.VISIBLE);
                mRrecyclerView.setVisibility(View.VISIBLE);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the handler's thread and writes each folder's bitmap into the shared
                // list; the adapter is attached only after the message arrives, so it never sees a
                // half-filled list.
                for (int i = 0; i < mImageFloders.size(); i++) {
                    mImageFloders.get(i).setBitmap(PhotoAlbumPresense.revitionImageSize(mImageFloders.get(i).getFirstImagePath(), 100, 100));
                }
                // The message is sent only after every folder is processed, plus a 100 ms delay;
                // with an empty list it still fires and reveals an empty list.
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }).start();
    }


    @Override
    public void initListener() {
        mAdapter.setItemClickListener(new PhotoDirAdapter.ItemClickListener() {
            @Override
            public void itemClick(View view, int postion, ImageFloderDir data) {
                if (onImageDirSelected != null) {
                    onImageDirSelected.selected(data);
                }
            }
        });
        this.setOnDismissListener(this);
    }

    /**
     * Acts as a toggle, so a call while showing dismisses. Otherwise the popup is placed at x 0
     * with its top at the anchor's top on screen; an anchor at y 240 puts the popup's top at 240.
     */
    public void showAtDropDownCenter(View mAnchor) {
        if (!isShowing()) {
            int[] location = new int[2];
            mAnchor.getLocationOnScreen(location);
            showAtLocation(mAnchor, Gravity.TOP | Gravity.START, 0, location[1]);
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnImageDirSelected {
        void selected(ImageFloderDir floder);
    }

    /**
     * Passing null clears the callback, and row taps are then ignored.
     */
    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }
}
