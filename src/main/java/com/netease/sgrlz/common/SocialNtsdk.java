/*
 * Connects native game code to a share manager for three platforms, mapping integer codes to the
 * platform name strings the manager uses. initialize must run first: it caches which platforms the
 * manager reports and registers this object as the share-end listener. shareToFriend and updateApi
 * build their arguments on the calling thread and run the manager call on the activity's UI
 * thread. The outcome arrives later in onShareEnd, which maps the name back to a code and passes
 * it to native code.
 */
package com.netease.sgrlz.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.neox.NativeInterface;
import com.netease.ntsharesdk.OnShareEndListener;
import com.netease.ntsharesdk.ShareArgs;
import com.netease.ntsharesdk.ShareMgr;

public class SocialNtsdk implements OnShareEndListener
{
	static public final int SOCIAL_YIXIN = 1;
	static public final int SOCIAL_SINA_WEIBO = 2;
	static public final int SOCIAL_WEIXIN = 3;
	
	private Activity m_context;
	private boolean m_is_init;
	private boolean m_has_yixin;
	private boolean m_has_weibo;
	private boolean m_has_weixin;

	/**
	 * Longest-side pixel limits for the shared image and its thumbnail.
	 */
	static private final int MAX_SHARE_SIZE = 1280;
	static private final int THUMB_SIZE = 150;
	
	public SocialNtsdk(Activity context)
	{
		m_is_init = false;
		m_has_yixin = false;
		m_has_weibo = false;
		m_has_weixin = false;
		m_context = context;
	}
	
	public void initialize()
	{
		// Repeat calls do nothing, so platform availability is read only once.
		if (! m_is_init) {
			m_has_yixin = ShareMgr.getInst().hasPlatform("Yixin");
			m_has_weixin = ShareMgr.getInst().hasPlatform("Weixin");
			m_has_weibo = ShareMgr.getInst().hasPlatform("Weibo");
			ShareMgr.getInst().setShareEndListener(this);
			m_is_init = true;
		}
	}
	
	public String getSharePlatform(int app_type)
	{
		if (app_type == SOCIAL_YIXIN) {
			return "Yixin";
		} else if (app_type == SOCIAL_SINA_WEIBO) {
			return "Weibo";
		} else if (app_type == SOCIAL_WEIXIN) {
			return "Weixin";
		}
		
		// Unknown codes yield null, which shareToFriend and updateApi treat as a reason to return
		// early.
		return null;
	}
	
	public boolean hasShareApp(int app_type)
	{		
		if (app_type == SOCIAL_YIXIN) {
			return m_has_yixin;
		} else if (app_type == SOCIAL_WEIXIN) {
			return m_has_weixin;
		} else if (app_type == SOCIAL_SINA_WEIBO) {
			return m_has_weibo;
		}
		
		return false;
	}

	public boolean shareToFriend(int app_type, String title, String message, String image_path, boolean cycle)
	{
		// True only means the share was queued on the UI thread; success or failure is reported
		// through onShareEnd.
		boolean result = false;
		String platform = getSharePlatform(app_type);
		if (platform == null) {
			return result;
		}
		
		Bitmap bmp;
		Bitmap thumb_bmp;
		final ShareArgs args = new ShareArgs();
		args.setValue("text", message);
		// A message starting with "http" is sent as a link: only the thumbnail is attached, not
		// the full image.
		if (message.startsWith("http")) {
			args.setValue("title", title);
			args.setValue("url", message);
			if (image_path != null) {
				bmp = BitmapFactory.decodeFile(image_path);
				// The thumbnail is made before checkShareBitmap because that call may recycle the
				// decoded source.
				thumb_bmp = getThumbBitmap(bmp);
				bmp = checkShareBitmap(bmp);
				args.setValue("thumb_data", thumb_bmp);
			}
		} else {
			args.setValue("title", title);
			if (image_path != null) {
				bmp = BitmapFactory.decodeFile(image_path);
				thumb_bmp = getThumbBitmap(bmp);
				bmp = checkShareBitmap(bmp);
				args.setValue("img_data", bmp);
				args.setValue("thumb_data", thumb_bmp);
			}
		}

		// post to the timeline/blog as well, except for Weibo
		if (cycle && app_type != SOCIAL_SINA_WEIBO) {
			// Set only when cycle is true and the platform is not Weibo.
			args.setValue("to_blog", "1");
		}
		final String mplatform = platform;
		m_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ShareMgr.getInst().share(args, mplatform);
			}
			
		});
		
		result = true;
		
		return result;
	}
	
	public void updateApi(int app_type, String key)
	{
		String platform = getSharePlatform(app_type);
		final String mkey = key;
		if (platform == null) {
			return;
		}
		m_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ShareMgr.getInst().updateApi(mkey, platform);
			}
			
		});
	}
	
	private Bitmap checkShareBitmap(Bitmap source) {
		if (source == null) {
			return source;
		}
		int w  = source.getWidth();
		int h = source.getHeight();
		// For example, 2560x1440 gives r = 0.5 and becomes 1280x720, and the original is recycled.
		// Images whose longest side is at most 1280 are returned unchanged.
		float r = (float)(MAX_SHARE_SIZE) / (float)Math.max(w, h);
		Bitmap retval = source;
		if(r < 1.0f) {
			w = (int)(w * r);
			h = (int)(h * r);
			retval = Bitmap.createScaledBitmap(source, w, h, false);
			source.recycle();
		}
		return retval;
	}
	private Bitmap getThumbBitmap(Bitmap source) {
		if (source == null) {
			return source;
		}
		int w  = source.getWidth();
		int h = source.getHeight();
		// For example, 300x200 gives r = 0.5 and becomes 150x100 with filtering. The source is not
		// recycled because the caller still uses it.
		float r = (float)(THUMB_SIZE) / (float)Math.max(w, h);
		Bitmap retval = source;
		if(r < 1.0f) {
			w = (int)(w * r);
			h = (int)(h * r);
			retval = Bitmap.createScaledBitmap(source, w, h, true);
		}
		return retval;
	}

	@Override
	public void onShareEnd(String pf, int result, ShareArgs retArgs)
	{
		int pfCode;
		if ("Yixin".equals(pf)) {
			pfCode = SOCIAL_YIXIN;
		} else if ("Weibo".equals(pf)) {
			pfCode = SOCIAL_SINA_WEIBO;
		} else if ("Weixin".equals(pf)) {
			pfCode = SOCIAL_WEIXIN;
		} else {
			// Results for other platform names are dropped.
			return;
		}
		String reason = retArgs.getFailMsg();
		// A null failure message is passed to native code as an empty string.
		if (reason == null) {
			reason = "";
		}

		NativeInterface.NativeOnShareEnd(pfCode, result, reason);
	}

 }
