/*
 * Full-screen crop screen that reads an image path from the "imagePhoto" extra and decodes a
 * bitmap downsampled to the display size. It rotates the bitmap by the degree
 * BitmapUtil.getBitmapDegree reports for that path and shows it in a CropImageView with an 800x800
 * rectangular focus. Tapping OK asks the view to save a 700x700 crop into a cache folder, and
 * onBitmapSaveSuccess hands the file path back to the caller. The activity registers itself with
 * MyActivityManager on create, and on destroy it unregisters and frees both bitmaps.
 */
package com.taltevia.photoalbum_camera.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.Constants;
import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.common.StatisticsParams;
import com.taltevia.photoalbum_camera.crop.widget.CropImageView;
import com.taltevia.photoalbum_camera.manager.MyActivityManager;
import com.taltevia.photoalbum_camera.util.BitmapUtil;

import java.io.File;

public class ImageCrop$PortPluginActivity extends Activity implements View.OnClickListener,CropImageView.OnBitmapSaveCompleteListener {

    ImageView btn_back;
    Button btn_ok;
    private View mContentView;
    
    /**
     * 图片裁剪控件
     */
    private CropImageView mCropImageView;
    
    /**
     * 是否按矩形保存裁剪结果
     */
    private boolean mIsSaveRectangle = false;
    
    /**
     * 裁剪生成对应图片的大小规定
     */
    private int mOutputX = 700, mOutputY = 700;

    private int focusHeight = 800;
    private int focusWidth = 800;
    private Bitmap mBitmap;
    
    @Override
    protected void onCreate(Bundle icicle) {
        // Window features must be requested before any content is set, so these calls come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        // The layout is looked up by name through ReflectResource rather than a generated R id;
        // the widgets below are found the same way inside mContentView.
        mContentView = ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_image_crop");
        setContentView(mContentView);
        initActivity();

        MyActivityManager.getInstance().putActivity(getClass().getName(),this);
    }

    public void initActivity() {
        btn_back = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_btn_back");
        btn_back.setOnClickListener(this);
        btn_ok = (Button) ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_btn_ok");
        btn_ok.setOnClickListener(this);
        final TextView tv_des = (TextView)ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_tv_des");
        mCropImageView = (CropImageView)ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_cv_crop_image");
        
        mCropImageView.setOnBitmapSaveCompleteListener(this);
        Intent intent = getIntent();
        String path = intent.getStringExtra("imagePhoto");
        mCropImageView.setFocusStyle(CropImageView.Style.RECTANGLE);
        mCropImageView.setFocusWidth(focusWidth);
        mCropImageView.setFocusHeight(focusHeight);
        
        BitmapFactory.Options op=new BitmapFactory.Options();
        //inJustDecodeBounds  如果设置为true,仅仅返回图片实际的宽和高，宽和高是赋值给opts.outWidth,opts.outHeight;
        //如果设置为false,创建Bitmap对象.
        op.inJustDecodeBounds = true;
        
        // The returned bitmap is ignored; this pass only fills op.outWidth and op.outHeight for
        // calculateInSampleSize.
        BitmapFactory.decodeFile(path, op);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        
        /*inSampleSize:表示缩略图大小为原始图片大小的几分之一。若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9。*/
        op.inSampleSize = calculateInSampleSize(op, displayMetrics.widthPixels, displayMetrics.heightPixels);
        op.inJustDecodeBounds = false;
        
        //解析文件生成bitmap
        mBitmap = BitmapFactory.decodeFile(path, op);
        // A missing or unreadable file decodes to null, so the user is told and the screen is
        // closed.
        if(mBitmap == null){
        	Toast.makeText(ImageCrop$PortPluginActivity.this, "该图片已损坏，请另选一张！", Toast.LENGTH_SHORT).show();
        	finish();
        }
        mCropImageView.setImageBitmap(mCropImageView.rotate(mBitmap, BitmapUtil.getBitmapDegree(path)));

    }
    
    
    /**
     * Picks an integer downscale factor from the larger source side once either side exceeds the
     * target, e.g. a 4000x3000 image on a 1080x1920 display gives 4000/1080 = 3. Integer division
     * floors, so the decoded image can still exceed the target; images within both bounds keep 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options op, int reqWidth, int reqHeight)
    {
      int sampleSize = 1;
      int width = op.outWidth;
      int height = op.outHeight;
      if ((height > reqHeight) || (width > reqWidth))
      {
        if (width > height) {
          sampleSize = width / reqWidth;
        } else {
          sampleSize = height / reqHeight;
        }
      }
      return sampleSize;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == btn_back.getId()) {
            this.setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == btn_ok.getId()) {
        	// Passes the 700x700 output size and rectangle flag held in fields; the outcome
        	// arrives through the listener callbacks registered in initActivity, not as a return
        	// value.
        	mCropImageView.saveBitmapToFile(getCropCacheFolder(ImageCrop$PortPluginActivity.this), mOutputX, mOutputY, mIsSaveRectangle);
        }
    }

    
    /**
     * 裁剪后的图片保存成功
     * @param file
     */
	@Override
	public void onBitmapSaveSuccess(File file) {
		final String finallyImgPath = file.getAbsolutePath();

		Intent mIntent = new Intent();
		// The caller must check for RESULT_CODE_FROM_CROP, not RESULT_OK, and then read the crop's
		// absolute path from this extra.
		mIntent.putExtra(StatisticsParams.EXTRA_RESULT_ITEMS, finallyImgPath);

		setResult(StatisticsParams.RESULT_CODE_FROM_CROP, mIntent);
		finish();
	}

	
	/**
     * 裁剪后的图片保存失败
     * @param file
     */
	@Override
	public void onBitmapSaveError(File file) {
		 
	}

	/**
	 * Clears the listener so the view keeps no reference back to this activity, then recycles the
	 * source bitmap; the null and isRecycled checks cover a failed decode and an earlier recycle.
	 */
	protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.getInstance().removeActivity(getClass().getName());
        mCropImageView.setOnBitmapSaveCompleteListener(null);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        //回收裁剪控件的资源
        mCropImageView.recycleRes();
    }

    /**
     * 得到裁剪后的缓存地址
     * @param context
     * @return
     */
    public File getCropCacheFolder(Context context) {

        File cropFileFolder = null;
        // From API 29 the app-specific documents directory is used; below that, the external cache
        // when storage is mounted, else the internal cache, each with Constants.LOG_PIC_PATH
        // appended.
        if (android.os.Build.VERSION.SDK_INT >= 29) { //为了兼容Android Q
        	cropFileFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + Constants.LOG_PIC_PATH);
        } else {
	        //判断是否存在SD卡
	        String cacheFolderPath = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				cacheFolderPath = context.getExternalCacheDir().getPath()+ File.separator + Constants.LOG_PIC_PATH;
			} else {
				cacheFolderPath = context.getCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH;
			}
        	cropFileFolder = new File(cacheFolderPath);
        }
        
        Log.i("zengge","---------->"+"2"+"getPath="+cropFileFolder.getPath());
        Log.i("zengge","---------->"+"2"+"getAbsolutePath="+cropFileFolder.getAbsolutePath());
        return cropFileFolder;
    }
}
