package com.taltevia.photoalbum_camera.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.common.SwitchConfig;
import com.taltevia.photoalbum_camera.crop.ImageCrop$PortPluginActivity;
import com.taltevia.photoalbum_camera.manager.MyActivityManager;
import com.taltevia.photoalbum_camera.photoalbum.adapter.PhotoAlbumAdapter;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFileInfo;
import com.taltevia.photoalbum_camera.photoalbum.bean.ImageFloderDir;
import com.taltevia.photoalbum_camera.photoalbum.util.ImageLoader;
import com.taltevia.photoalbum_camera.photoalbum.util.PhotoAlbumPresense;
import com.taltevia.photoalbum_camera.photoalbum.util.XGridLayoutManager;
import com.taltevia.photoalbum_camera.photoalbum.view.ListImageDirPopupWindow;
import com.taltevia.photoalbum_camera.photoalbum.view.PreviewPopupWindow;
import com.taltevia.photoalbum_camera.photoalbum.view.widget.AutoLoadRecyclerView;
import com.taltevia.photoalbum_camera.photoalbum.view.widget.ListImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：插件相册选取
 */
public class PhotoAlbum$PortPluginActivity extends Activity implements View.OnClickListener {

    private boolean mIsSignleSelect = true;//是否是单选

    private ImageView mIvBack;
    private RelativeLayout mDirList;
    private RelativeLayout mLoadingView;
    private TextView mTvDirName;
    private AutoLoadRecyclerView mRecyclerView;
    private TextView mTvPreview;
    private Button mBtnFinish;

    private PhotoAlbumAdapter mAlbumAdapter;//适配器
    private List<ImageFileInfo> mBitmapList;//显示集合
    private ImageLoader mImageLoader;//图片加载器

    private List<String> mImgList;//存放当前目录下的图片
    private Map<String,String> mSelectMap;//选中的集合
    private Handler mLoadBitmapHandler;//加载图片Handler
    private String mLastLoadDirName;//上一次加载的目录名称

    private PhotoAlbumPresense mPhotoAlbumPresense;//扫描获取相册图片逻辑类
    private int mPreviewNum;
    private ArrayList<String> mSelectArrays;//要返回的结果集合
    private int mSelectListMaxNum = 3;//最多选取多少张，默认3张
    ListImageDirPopupWindow mPpopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        View rootView = ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_photoalbum");
        setContentView(rootView);
        MyActivityManager.getInstance().putActivity(this.getClass().getName(), this);
        /**
         * 获取传递过来的值
         * 判断是否是单选，并且获取传递过来的选择列表的最大个数（此功能在多选的情况下使用）
         */
        mIsSignleSelect = getIntent().getBooleanExtra("request_pa_issingle_select",true);
        mSelectListMaxNum = getIntent().getIntExtra("request_pa_select_list_num",3);

        mBitmapList = new ArrayList<ImageFileInfo>(); //图片集合

        //根据反射创建对象
        mRecyclerView = (AutoLoadRecyclerView) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_recycleview");
        mLoadingView = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_rlay_loading");
        mIvBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_btn_back");
        mDirList = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_ll_dir");
        mTvDirName = (TextView) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_tv_dir");
        mTvPreview = (TextView) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_btn_preview");
        mBtnFinish = (Button) ReflectResource.getInstance(this).getWidgetView(rootView, "mixsdk_btn_ok");

        mRecyclerView.setLayoutManager(new XGridLayoutManager(PhotoAlbum$PortPluginActivity.this, 4));
        mImageLoader = new ImageLoader();
        mImageLoader.setLoadingView(mLoadingView);
        //AutoLoadRecyclerView滚动时监听监听
        mRecyclerView.setOnPauseListenerParams(mImageLoader, true, true);

        if (mPhotoAlbumPresense == null) {
            mPhotoAlbumPresense = new PhotoAlbumPresense();
        }
        mLoadingView.setVisibility(View.VISIBLE);
        //调用扫描图片方法
        mPhotoAlbumPresense.getImages(PhotoAlbum$PortPluginActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //显示图片列表
                setAdapter();
            }
        });
        //绑定各个点击事件的监听
        mIvBack.setOnClickListener(this);
        mDirList.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
    }

    /**
     * 设置图片列表
     */
    private void setAdapter() {
        try {
            if (mPhotoAlbumPresense.getMaxImgDir() == null){
                Toast.makeText(PhotoAlbum$PortPluginActivity.this,"获取图片目录失败！",Toast.LENGTH_SHORT).show();
                mLoadingView.setVisibility(View.GONE);
                return;
            }
            List<String> mList = Arrays.asList(mPhotoAlbumPresense.getMaxImgDir().list(mPhotoAlbumPresense.getFileterImage()));
            mImgList = new ArrayList<>(mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //创建Handler
        mLoadBitmapHandler =  new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //设置RecyclerView的适配器
                mAlbumAdapter = new PhotoAlbumAdapter(PhotoAlbum$PortPluginActivity.this,mBitmapList,
                        mIsSignleSelect,mSelectListMaxNum,mImageLoader);
                mRecyclerView.setAdapter(mAlbumAdapter);
                //设置控件显示
                mLoadingView.setVisibility(View.GONE);
                mLastLoadDirName = mPhotoAlbumPresense.getMaxImgDir().getName();
                mTvDirName.setText(mPhotoAlbumPresense.getMaxImgDir().getName());
                //初始化Map集合
                if (mSelectMap == null) {
                    mSelectMap = new HashMap<String,String>();
                }
                mSelectMap.clear();
                //请设置单击监听
                mAlbumAdapter.setItemClickListener(new PhotoAlbumAdapter.ItemClickListener() {
                    @Override
                    public void itemSingleSelect(View view,int position,String imagePath) { //单选回调方法
                        Intent intent = new Intent(PhotoAlbum$PortPluginActivity.this, ImageCrop$PortPluginActivity.class);
                        intent.putExtra("imagePhoto",imagePath);
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void itemListSecect(String imagePath, boolean isSelect, int selectNum) {
                        mPreviewNum = selectNum;
                        mTvPreview.setText("预览("+mPreviewNum+")");
                        if (isSelect) {
                            mSelectMap.put(imagePath,imagePath);
                        }else if (mSelectMap.containsKey(imagePath)) {
                            mSelectMap.remove(imagePath);
                        }
                    }

                    @Override
                    public void selectListIsFull() {
                        Toast.makeText(PhotoAlbum$PortPluginActivity.this,"已达到最大选择数量",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        mPhotoAlbumPresense.loadImgList(mImgList,mBitmapList,mPhotoAlbumPresense.getMaxImgDir().getAbsolutePath(),mLoadBitmapHandler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mDirList.getId()) {                        //选择相册
            if (mAlbumAdapter == null) {    //首个相册尚未加载完
                return;
            }
            if (mPpopupWindow == null) {
                mPpopupWindow = new ListImageDirPopupWindow(this, mPhotoAlbumPresense.getImageFloderDirs());
            }
            mPpopupWindow.showAtDropDownCenter(mDirList);
            mPpopupWindow.setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {

                @Override
                public void selected(ImageFloderDir floder) {
                    if (mLastLoadDirName != null && mLastLoadDirName.equals(floder.getName())) {
                        mPpopupWindow.dismiss();
                        return;
                    }
                    mPpopupWindow.dismiss();
                    mLoadingView.setVisibility(View.VISIBLE);

                    if (mSelectMap != null) {
                        mSelectMap.clear();
                    }

                    final File file = new File(floder.getDir());
                    try {
                        if (mImgList != null) {
                            mImgList.clear();
                        }
                        List<String> mList = Arrays.asList(file.list(mPhotoAlbumPresense.getFileterImage()));
                        mImgList = new ArrayList<>(mList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mLoadBitmapHandler =  new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            mAlbumAdapter.notifyDataSetChanged(mBitmapList);
                            mLoadingView.setVisibility(View.GONE);
                            mLastLoadDirName = file.getName();
                            mTvDirName.setText(file.getName());
                            mPreviewNum = 0;
                            mTvPreview.setText("预览(" + mPreviewNum + ")");
                        }
                    };
                    mAlbumAdapter.notifyDataSetChanged(new ArrayList<ImageFileInfo>());
                    for (ListImageView listImageView : mImageLoader.getViewHashMap().values()) {
                        if (listImageView != null) {
                            listImageView.setImageBitmap(null);
                        }
                    }
                    mImageLoader.getViewHashMap().clear();
                    for (Bitmap bitmap : mImageLoader.getBitmapHashMap().values()) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    mImageLoader.getBitmapHashMap().clear();
                    mPhotoAlbumPresense.loadImgList(mImgList,mBitmapList,floder.getDir(),mLoadBitmapHandler);
                }
            });

        }else if (id == mIvBack.getId()) {    //点击返回按键
            finish();
        }  else if (id == mBtnFinish.getId()) {  //点击“完成”按键，添加集合，并关闭Activity
            if (mSelectArrays == null) {
                mSelectArrays = new ArrayList<String>();
            }
            mSelectArrays.clear();
            for (String path : mSelectMap.values()) {
                mSelectArrays.add(path);
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra_result_items_array", mSelectArrays);
            setResult(2002, resultIntent);
            finish();
        }else if (id == mTvPreview.getId()) {//预览按钮
            if (mSelectMap == null || mSelectMap.size() == 0) {
                return;
            }
            if (mSelectArrays == null) {
                mSelectArrays = new ArrayList<String>();
            }
            mSelectArrays.clear();
            for (String path : mSelectMap.values()) {
                mSelectArrays.add(path);
            }
            //判断集合是否>0，如果是就显示预览popupwindow
            if (mSelectArrays != null && mSelectArrays.size() > 0) {
                //创建预览popupwindow
                PreviewPopupWindow mPreviewPopupWindow = new PreviewPopupWindow(PhotoAlbum$PortPluginActivity.this,mSelectArrays);
                //设置预览popupwindow的数据监听
                mPreviewPopupWindow.setOnImageSelectedStatus(new PreviewPopupWindow.OnImageSelectedStatus() {
                    @Override
                    public void selectedStatus(String path,boolean isRemove) {
                        if (isRemove && mSelectMap.containsKey(path)) {//移除选择的图片
                            mSelectMap.remove(path);
                        }
                        if (!isRemove && !mSelectMap.containsKey(path)) {
                            mSelectMap.put(path,path);
                        }
                    }
                });
                //设置预览popupwindow的销毁监听
                mPreviewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SwitchConfig.mCanLoadImage = true;
                        //如果在预览窗口删除了图片，列表也需要更新其他的图片选择状态
                        if (mPreviewNum > mSelectMap.size()) {
                            mPreviewNum = mSelectMap.size();
                            mTvPreview.setText("预览("+mPreviewNum+")");

                            for (int m = 0; m < mBitmapList.size(); m++) {
                                if (mSelectMap.containsKey(mBitmapList.get(m).getImgPath())) {
                                    mBitmapList.get(m).setSelect(true);
                                } else {
                                    mBitmapList.get(m).setSelect(false);
                                }
                            }
                            //通知列表数据发生改变
                            mAlbumAdapter.notifyDataSetChanged(mBitmapList,mPreviewNum);
                        }
                    }
                });
                //设置显示
                mPreviewPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 &&
                resultCode == 2001) {
            String cropData = data.getStringExtra("extra_result_items");
            //将裁剪后的图片路径返回
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra_result_items", cropData);
            setResult(2000, resultIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPhotoAlbumPresense.getThreadLoadPath().isAlive()) {//关闭线程
            SwitchConfig.mThreadLoadPathBoo = false;
            mPhotoAlbumPresense.getThreadLoadPath().interrupt();
        }
        if (mPhotoAlbumPresense.getThreadLoadBitmap().isAlive()) {//关闭线程
            SwitchConfig.mThreadLoadBitmapBoo = false;
            mPhotoAlbumPresense.getThreadLoadBitmap().interrupt();
        }
        //回收图片
        for (ListImageView listImageView : mImageLoader.getViewHashMap().values()) {
            if (listImageView != null) {
                listImageView.setImageBitmap(null);
            }
        }
        mImageLoader.getViewHashMap().clear();
        for (Bitmap bitmap : mImageLoader.getBitmapHashMap().values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mImageLoader.getBitmapHashMap().clear();
        if (mBitmapList != null) {
            mBitmapList.clear();
        }
        System.gc();
        super.onDestroy();
        MyActivityManager.getInstance().removeActivity(this.getClass().getName());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回按键时
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
