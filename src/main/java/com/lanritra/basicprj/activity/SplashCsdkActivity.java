/*
 * Runs a full-screen splash that keeps a four-dot progress animation going while it asks for the
 * overlay permission and the runtime permissions, then opens the game's main screen. onCreate
 * loads SDK resources and reads launch settings from assets. It then reads the permission list and
 * the splash layout settings, and builds the views. The views start one 250 ms Timer whose ticks
 * run on the main thread. On the fourth tick the permission chain begins: overlay check, runtime
 * request, then the grant callback. Each step ends by setting the static isGetPermission flag.
 * Once the tick count reaches animRefreshSum and that flag is true, the tick handler starts the
 * configured game activity and finishes the splash.
 */
package com.lanritra.basicprj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.bean.PermissionBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.dialog.DialogManager;
import com.lanritra.basicprj.utils.ChannelPrefs;
import com.lanritra.basicprj.utils.DensityUtil;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.JsonUtil;
import com.lanritra.basicprj.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static isGetPermission flag is the gate between the permission callbacks and the tick
 * handler; being static, it lives beyond one instance in the process and is cleared when the game
 * screen is started.
 */
public class SplashCsdkActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * 权限流程是否已完成，完成后可跳转游戏主界面<br>
	 */
	private static boolean isGetPermission = false;

	private View contentView;

	/**
	 * Index 0 to 3 of the dot shown highlighted; the tick handler wraps it from 3 back to 0.
	 */
	private int animPosition = 0;//tip采用序列点动画
	/**
	 * Counts ticks and never wraps: the fourth tick starts the permission chain, and any tick at
	 * or past animRefreshSum may launch the game.
	 */
	private int animSize = 0;//tip动画 总次数
	
	/**
	 * 12 ticks × 250 ms puts the earliest launch at the 12th tick, which fires 11 × 250 = 2750 ms
	 * after the first immediate tick.
	 */
	private final static int animRefreshSum = 12;//0.25秒为间隔刷新，动画停止次数，3秒左右/0.25=12

	/**
	 * Set just before launching so the launch block runs at most once even if more ticks arrive
	 * before finish takes effect.
	 */
	private boolean isRunChannelAuth = false;

	/**
	 * Defaults to true; getFloatPermission overrides it only when the asset value is exactly
	 * "true" or "false".
	 */
	private boolean mIsOpenFloatPermission = true; // 是否开启悬浮窗授权

	// layout views组件
	private RelativeLayout layoutRoot;
	private LinearLayout layoutLogo, layoutTip;
	private ImageView imgLogo, imgTip1, imgTip2, imgTip3, imgTip4;
	private ImageView imgBottomTip1, imgBottomTip2, imgBottomTip3, imgBottomTip4;//进度条Tip
	private LinearLayout layoutBottomTip;

	private TextView versionShow;

	// start config activity info
	private String action;
	private String category;
	/**
	 * When non-null this class name wins over action and category in the launch step.
	 */
	private String mainActivity;

	// static loading view config
	private boolean isShowLogoLayout;
	private boolean isShowLogoView;
	private boolean isShowTipLayout;
	private String tipLayoutGravity;//进度条Tip位置样式 top/bottom
	private int logoViewWidth;
	private int logoViewHeight;
	/**
	 * Holds "1", "2" or "0" from getScreenType, or stays null if the guide config fails to load
	 * before it is set.
	 */
	private String screenType;//屏幕方向
	private String backGroundDrawableName;//背景图
	/**
	 * Created by starTipAnim and cancelled either at launch or in onDestroy.
	 */
	private Timer timer;

	/**
	 * The order matters: initGuideConfig fills the fields initView reads, and initView starts the
	 * timer whose fourth tick reads mPermissions from initPermissionList.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			// If SDK resources can't be set up, the activity closes before any layout is inflated
			// or timer started.
			FileUtil.initResourceApk(this);
		} catch (BaseYLException e) {
			SwitchConfig2.testModeEnabled = false;
			Toast.makeText(this, "资源初始化失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			this.finish();
			return;
		}

		// The layout is looked up by name through ResourceFinder rather than an R constant, and
		// child views are found the same way.
		contentView = ResourceFinder.getInstance(this).inflateLayout("ylcsdk_auth_layout");
		setContentView(contentView);

		LogUtil.initLog(SplashCsdkActivity.this);// 初始化log开关
		// Overrides whatever initLog set; LOG_I prints only when this cached preference is true,
		// and the default is false.
		SwitchConfig2.onlineLogEnabled =
				ChannelPrefs.getInstance(this).getBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY, false);// 根据缓存信息设置log开关

		// 获取游戏配置信息
		action = FileUtil.getStrConfigFassets(this, "START_ACTION");
		category = FileUtil.getStrConfigFassets(this, "START_CATEGORY");
		mainActivity = FileUtil.getStrConfigFassets(this, "MAIN_ACTIVITY_NAME");

		// Logs only when online logging is on.
		LOG_I("action:" + action + ";action:" + category + ", main:" + mainActivity);

		// 过滤掉非任务根的重复启动
		appStartFilter();

		// 获取权限列表
		initPermissionList();

		// 获取闪屏页配置信息
		initGuideConfig();

		// 获取控件
		initView();
	}

	/**
	 * Every branch below calls starTipAnim exactly once, because the timer it starts also drives
	 * the permission chain and the launch, not just the dots.
	 */
	@SuppressLint("WrongConstant")
	private void initView() {
		layoutRoot = (RelativeLayout) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_rootlayout");
		layoutLogo = (LinearLayout) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_logolayout");
		imgLogo = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_logo");
		layoutTip = (LinearLayout) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_tiplayout");
		imgTip1 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_tip1");
		imgTip2 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_tip2");
		imgTip3 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_tip3");
		imgTip4 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_tip4");

		layoutBottomTip = (LinearLayout) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_tiplayout_bottom");
		imgBottomTip1 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_bottom_tip1");
		imgBottomTip2 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_bottom_tip2");
		imgBottomTip3 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_bottom_tip3");
		imgBottomTip4 = (ImageView) ResourceFinder.getInstance(this).findViewByName(contentView, "ylcsdk_auth_bottom_tip4");

		versionShow = (TextView) ResourceFinder.getInstance(this).findViewByName(contentView, "basic_sdk_version");

		// 设置背景图片
		layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));

		// The version label is a fixed text.
		versionShow.setText("4.1");

		// logo layout
		if (isShowLogoLayout) {
			layoutLogo.setVisibility(View.VISIBLE);
			// logo
			if (isShowLogoView) {
				imgLogo.setVisibility(View.VISIBLE);
				// Width and height were converted from dp to pixels in initGuideConfig.
				LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
				ps.width = logoViewWidth;
				ps.height = logoViewHeight;
				imgLogo.setLayoutParams(ps);
				imgLogo.setImageDrawable(getAssetsDrawable("ylcsdk_auth_logo.png"));
			} else {
				imgLogo.setVisibility(View.INVISIBLE);
			}
			// tip layout
			if (isShowTipLayout) {
				// Any value other than exactly "bottom", including null, puts the dots in the top
				// layout.
				if ("bottom".equals(tipLayoutGravity)) {
					layoutBottomTip.setVisibility(View.VISIBLE);
					layoutTip.setVisibility(View.GONE);
					starTipAnim(layoutBottomTip);
				} else {
					layoutTip.setVisibility(View.VISIBLE);
					layoutBottomTip.setVisibility(View.GONE);
					starTipAnim(layoutTip);
				}
			} else {
				// With the tip layout hidden, the animation still runs on the invisible bottom
				// layout so the timer-driven flow continues.
				layoutTip.setVisibility(View.INVISIBLE);
				layoutBottomTip.setVisibility(View.INVISIBLE);
				starTipAnim(layoutBottomTip);
			}
		} else {
			layoutLogo.setVisibility(View.INVISIBLE);
			layoutTip.setVisibility(View.GONE);
			layoutBottomTip.setVisibility(View.GONE);
			// Same as above: nothing is shown, but the timer is still needed for permissions and
			// launch.
			starTipAnim(layoutBottomTip);
		}
	}

	/**
	 * Resets the tick counter and launch guard, then reads splash options from the guide config in
	 * assets.
	 */
	private void initGuideConfig() {
		animSize = 0;
		isRunChannelAuth = false;

		InputStream fis = null;
		try {
			Properties pp = new Properties();
			// The file is read with Properties, so it uses key=value lines.
			fis = getResources().getAssets().open("ylcsdk_guide_res" + "/" + "ylcsdk_guide_config.ini");
			pp.load(fis);
			// A missing key makes get return null and toString throw; the catch below then leaves
			// that field and every later one at its Java default, such as false, 0 or null.
			isShowLogoLayout = Boolean.parseBoolean(pp.get("IsShowLogoLayout").toString());
			isShowLogoView = Boolean.parseBoolean(pp.get("IsShowLogoView").toString());
			isShowTipLayout = Boolean.parseBoolean(pp.get("IsShowTipLayout").toString());
			tipLayoutGravity = pp.get("TipLayoutGravity").toString();

			// Sizes in the file are dp and become pixels here, e.g. 100 dp at density 3.0 gives
			// 300 px if dip2px scales by density.
			logoViewWidth = DensityUtil.dip2px(SplashCsdkActivity.this,
					Integer.parseInt(pp.get("LogoViewWidth").toString()));
			logoViewHeight = DensityUtil.dip2px(SplashCsdkActivity.this,
					Integer.parseInt(pp.get("LogoViewHeight").toString()));

			// Assigned last, so any earlier failure leaves screenType null.
			screenType = String.valueOf(getScreenType());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only "1" selects the landscape background; "2", "0" and null all pick the portrait one.
		if ("1".equals(screenType)) {
			backGroundDrawableName = "ylcsdk_auth_background_land.png";
		} else {
			backGroundDrawableName = "ylcsdk_auth_background_port.png";
		}
	}

	/**
	 * 初始化方向进行判断
	 * 
	 * @return 1：横屏；2：竖屏；0：非法；
	 */
	private int getScreenType() {
		// Returns a value only when the configuration orientation and the display's pixel shape
		// agree; a mismatch gives 0.
		int ori = 0;
		int widthOri = getResources().getConfiguration().orientation;
		if (widthOri == Configuration.ORIENTATION_LANDSCAPE) {
			ori = 1;
		} else if (widthOri == Configuration.ORIENTATION_PORTRAIT) {
			ori = 2;
		}
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int orientation = 0;
		// A square display counts as landscape here since only height > width yields 2.
		if (dm.heightPixels > dm.widthPixels) {
			orientation = 2;
		} else {
			orientation = 1;
		}
		// Example: landscape config on 1920×1080 pixels gives 1; landscape config on 1080×1920
		// gives 0.
		if (ori == 1 && orientation == 1) {
			return 1;
		} else if (ori == 2 && orientation == 2) {
			return 2;
		}
		return 0;
	}

	/**
	 * 过滤app重复启动<br>
	 * 如果检测是重新启动App，则关闭Activity<br>
	 */
	private void appStartFilter() {
		// A launcher start that isn't the task root means the app's task already exists, so this
		// extra splash closes.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					Log.e("csdk_log", "App Start Filter: 启动过滤执行！");
					// finish only schedules the close; the rest of onCreate still runs for this
					// instance.
					finish();
				}
			}
		}
	}

	// 解析资源文件里的图片
	private Drawable getAssetsDrawable(String filename) {
		// Loads an image from the guide folder in assets and returns null on any failure,
		// including OutOfMemoryError.
		Drawable draw = null;
		InputStream is = null;
		try {
			is = getResources().getAssets().open("ylcsdk_guide_res" + "/" + filename);
			draw = Drawable.createFromStream(is, null);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Callers pass the result straight to views, so a failed load shows no image rather than
		// crashing.
		return draw;
	}

	/**
	 * The view's id chooses which set of four dots to update; a view matching neither layout still
	 * counts ticks and drives the flow.
	 */
	private void starTipAnim(View v) {
		final int id = v.getId();

		timer = new Timer();
		// Bound to the main looper so the Timer thread only posts messages while all view and
		// permission work runs on the UI thread.
		final Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Both dot images are decoded from assets again on every tick.
				Drawable tip1 = getAssetsDrawable("ylcsdk_auth_tip_dark.png");
				Drawable tip2 = getAssetsDrawable("ylcsdk_auth_tip_orange.png");

				// Positions 0 to 3 light dots 1 to 4 in turn, with the other three set dark.
				if (id == layoutTip.getId()) {
					if (animPosition == 0) {
						imgTip1.setImageDrawable(tip2);
						imgTip2.setImageDrawable(tip1);
						imgTip3.setImageDrawable(tip1);
						imgTip4.setImageDrawable(tip1);
					} else if (animPosition == 1) {
						imgTip1.setImageDrawable(tip1);
						imgTip2.setImageDrawable(tip2);
						imgTip3.setImageDrawable(tip1);
						imgTip4.setImageDrawable(tip1);
					} else if (animPosition == 2) {
						imgTip1.setImageDrawable(tip1);
						imgTip2.setImageDrawable(tip1);
						imgTip3.setImageDrawable(tip2);
						imgTip4.setImageDrawable(tip1);
					} else if (animPosition == 3) {
						imgTip1.setImageDrawable(tip1);
						imgTip2.setImageDrawable(tip1);
						imgTip3.setImageDrawable(tip1);
						imgTip4.setImageDrawable(tip2);
					}
				} else if (id == layoutBottomTip.getId()) {
					if (animPosition == 0) {
						imgBottomTip1.setImageDrawable(tip2);
						imgBottomTip2.setImageDrawable(tip1);
						imgBottomTip3.setImageDrawable(tip1);
						imgBottomTip4.setImageDrawable(tip1);
					} else if (animPosition == 1) {
						imgBottomTip1.setImageDrawable(tip1);
						imgBottomTip2.setImageDrawable(tip2);
						imgBottomTip3.setImageDrawable(tip1);
						imgBottomTip4.setImageDrawable(tip1);
					} else if (animPosition == 2) {
						imgBottomTip1.setImageDrawable(tip1);
						imgBottomTip2.setImageDrawable(tip1);
						imgBottomTip3.setImageDrawable(tip2);
						imgBottomTip4.setImageDrawable(tip1);
					} else if (animPosition == 3) {
						imgBottomTip1.setImageDrawable(tip1);
						imgBottomTip2.setImageDrawable(tip1);
						imgBottomTip3.setImageDrawable(tip1);
						imgBottomTip4.setImageDrawable(tip2);
					}
				}
				// Increment happens before the checks, so the first tick makes animSize 1 and the
				// fourth tick, at 750 ms, starts the permission chain.
				animSize++;

				// Equality means the chain starts once from here; later restarts come only from
				// onActivityResult.
				if(animSize == 4) {
					getFloatPermission();// 获取悬浮权限
				}
				// Wraps the highlight 0,1,2,3,0…
				if (animPosition >= 3) {
					animPosition = 0;
				} else {
					animPosition++;
				}
				// 动画结束且权限流程完成后，进入游戏
				if (animSize >= animRefreshSum && !isRunChannelAuth && isGetPermission) {
					// Both flags change before startActivity so a tick already queued can't launch
					// a second time.
					isRunChannelAuth = true;
					isGetPermission = false;

					// Stops further ticks; purge drops the cancelled task from the timer queue.
					timer.cancel();
					timer.purge();

					// The launch choice is: explicit component from MAIN_ACTIVITY_NAME, else the
					// package name used as the intent action when both action and category are
					// null, else the configured action plus category.
					if (mainActivity != null) {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(getPackageName(), mainActivity));
						startActivity(intent);
					} else if (action == null && category == null) {
						Intent intent = new Intent(getPackageName());
						startActivity(intent);
					} else {
						/* start game */
						Intent intent = new Intent();
						intent.setAction(action);
						intent.addCategory(category);
						startActivity(intent);
					}
					// Finishing removes the splash so returning from the game doesn't land here.
					SplashCsdkActivity.this.finish();
				}
			}
		};

		// First run is immediate, then every 250 ms, each run only posting an empty message to the
		// handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 250);// 0.25秒为间隔刷新
	}
	
	/**
	 * 检查悬浮窗权限，再申请其他权限
	 */
	private void getFloatPermission() {
		//检查权限列表
		if (null == mPermissions || mPermissions.length == 0) {
			// mPermissions is null when initPermissionList failed, or empty when the asset list
			// had no entries; either way the splash closes and never launches.
			Toast.makeText(this, "获取权限列表失败！", Toast.LENGTH_SHORT).show();
			LOG_I("获取权限列表失败！");
			finish();
			return;
		}

		// 获取控制悬浮权限开关值
		String sw = FileUtil.getStrConfigFassets(SplashCsdkActivity.this, "IS_OPEN_FLOAT_PERMISSION");
		// Any other value, including null or "TRUE", leaves mIsOpenFloatPermission unchanged.
		if (!TextUtils.isEmpty(sw) && (sw.equals("true") || sw.equals("false"))) {
			mIsOpenFloatPermission = Boolean.parseBoolean(sw);
		}

		if (!mIsOpenFloatPermission) { // 不开启悬浮权限申请
			LOG_I("-----[跳过悬浮权限申请，准备检查其他权限]-----");
			getPermissionList(SplashCsdkActivity.this);
			return;
		}

		// The overlay check applies only when both the device and the app target are API 23 or
		// above; otherwise the flag is set here and the runtime request step is skipped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SplashCsdkActivity.this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			// 6.0及以上，检查悬浮窗权限
			if (!Settings.canDrawOverlays(SplashCsdkActivity.this)) {//悬浮窗权限
				LOG_I("-----[无悬浮权限，进行提示]-----");
				// actionCode 1 opens the overlay settings; actionCode 3 skips the overlay and goes
				// on to the runtime permissions.
				DialogManager.getInstance().showTip(SplashCsdkActivity.this, "为了更好的体验游戏乐趣，我们需要您授权开启悬浮窗权限！", new ActionCallBack() {
					@Override
					public void onActionResult(final int actionCode, final Object data) {
						if (actionCode == 1) {//选择确定
							DialogManager.getInstance().dismissTip();
							// Waits 400 ms after closing the tip before leaving for the settings
							// screen.
							new android.os.Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									LOG_I("-----[无悬浮权限，准备跳转授权页面]-----");
									Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
											Uri.parse("package:" + getPackageName()));
									// Request code 123 is matched in onActivityResult, which
									// re-runs this check on return.
									startActivityForResult(intent, 123);
								}
							}, 400L);
						} else if (actionCode == 3) {//点击取消或关闭
							DialogManager.getInstance().dismissTip();
							LOG_I("-----[拒绝悬浮权限，准备检查其他权限]-----");
							// Declining the overlay still continues to the runtime permission
							// request.
							getPermissionList(SplashCsdkActivity.this);
						}
					}
				});
			} else {//有悬浮权限
				// Closes any tip left open from an earlier round before moving on.
				DialogManager.getInstance().dismissTip();
				LOG_I("-----[有悬浮权限，准备检查其他权限]-----");
				getPermissionList(SplashCsdkActivity.this);
			}
		} else {
			// Older devices or targets have no runtime grants, so the flow is marked complete.
			isGetPermission = true;
		}
	}

	/**
	 * 获取权限，并申请<br>
	 * @param activity
	 */
	public void getPermissionList(Activity activity) {
		// Missing permissions are only logged; both branches below clear the flag and request the
		// full list, so onRequestPermissionsResult decides when the flow completes.
		boolean isAllPermissionOpen = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			for (int i = 0; i < mPermissions.length; i++) {
				if (ContextCompat.checkSelfPermission(activity,
						mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
					LOG_I("-----[无权限" + mPermissions[i] + "]-----");
					isAllPermissionOpen = false;
				}
			}
			if (isAllPermissionOpen) {
				isGetPermission = false;
				LOG_I("-----[所有权限均已具备，准备再次确认]-----");
				startRequestPermission(activity);
			} else {
				isGetPermission = false;
				LOG_I("-----[权限不全，准备授权]-----");
				startRequestPermission(activity);
			}
		} else {
			// Below API 23 on device or target, permissions come from install time, so the flow is
			// marked complete.
			isGetPermission = true;
		}
	}

	/**
	 * 申请权限列表中的权限
	 * @param activity
	 */
	public void startRequestPermission(Activity activity) {
		// Request code 321 must match the check in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(activity, mPermissions, 321);
	}

	/**
	 * 权限回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Other request codes are ignored and leave isGetPermission unchanged.
		if (requestCode == 321) {
			// The length check means nothing is logged when the two arrays differ in size.
			for (int i = 0; i < permissions.length
					&& permissions.length == grantResults.length; i++) {
				LOG_I(permissions.length + ":-----[" + grantResults[i] + "," + permissions[i] + "]-----");
			}
			//检查授权结果
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// With empty result arrays the loop finds no denial, so isAllowedAll stays true
				// and the flow continues.
				boolean isAllowedAll = true;
				for (int result : grantResults) {
					if (result == PackageManager.PERMISSION_DENIED) {
						isAllowedAll = false;
					}
				}
				if (isAllowedAll) {//所有权限都授权了，通过标识
					isGetPermission = true;
				} else {//拒绝过一个就走下面流程
					// actionCode 1 opens app details and ends the process; actionCode 3 accepts
					// the denial and lets the splash proceed.
					DialogManager.getInstance().showTip(SplashCsdkActivity.this, "权限获取失败，你可以到应用详情页中权限相关内容自行授权！", new ActionCallBack() {
						@Override
						public void onActionResult(final int actionCode, final Object data) {
							if (actionCode == 1) {//选择确定
								DialogManager.getInstance().dismissTip();
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivity(intent);
								SplashCsdkActivity.this.finish();
								// After opening the settings page the process is killed and
								// exited, so the next start begins from a fresh process.
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							} else if (actionCode == 3) {//点击取消或关闭
								// Setting the flag here lets the next tick past the count launch
								// the game despite the denial.
								DialogManager.getInstance().dismissTip();
								//权限拒绝点关闭的时候也进行下一步
								isGetPermission = true;
							}
						}
					});
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 is the overlay settings request from getFloatPermission.
		if (requestCode == 123) {
			// Checks again 600 ms after returning; if the overlay is still not granted, the tip
			// appears again.
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getFloatPermission();// 获取悬浮权限
				}
			}, 600L);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null if onCreate returned early, so the guard avoids a null call; cancelling
		// stops further ticks after destruction.
		if (null != timer) {
			timer.cancel();
			timer.purge();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the back key from closing the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Filled by initPermissionList from assets; stays null if that read fails.
	 */
	private String[] mPermissions;
	/**
	 * The default list is not referenced by any method here; mPermissions comes only from the
	 * asset file.
	 */
	private static String[] mPermissionsBack = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_SMS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CALL_PHONE, };//默认权限组列表

	/**
	 * 从assets读取权限列表，初始化权限数组
	 */
	private void initPermissionList() {
		// Reads a JSON array of PermissionBean from assets and keeps each entry's permission
		// string in order.
		try {
			InputStream is = getAssets().open("yl-csdkPermissionList.info");
			// available() is used as the full asset size, and a single read fills the buffer.
			int size = is.available();// 获取文件的字节数
			byte[] buffer = new byte[size];// 创建byte数组
			is.read(buffer);// 将文件中的数据读入到数组中
			is.close();

			String jsonStr = new String(buffer, "UTF-8");
			// JsonUtil is given both the list type and the element type so each entry becomes a
			// PermissionBean.
			ArrayList<PermissionBean> permissionInfos = (ArrayList<PermissionBean>) JsonUtil.fromJson(jsonStr, ArrayList.class, PermissionBean.class);
			// The array matches the list's size, so an empty JSON array yields a zero-length
			// array, which getFloatPermission treats as a failure.
			mPermissions = new String[permissionInfos.size()];
			for (int i = 0; i < permissionInfos.size(); i++) {
				mPermissions[i] = permissionInfos.get(i).getPermission();
			}
		} catch (IOException e) {
			// On any error the method only logs, leaving mPermissions null for getFloatPermission
			// to handle.
			LOG_I("找不到指定的文件xzgame_permission.info" + ":   " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			LOG_I("yl-csdkPermissionList.info文件内容格式可能不正确");
			LOG_I(e.getMessage());
			e.printStackTrace();
		}
	}

	public void LOG_I(String msg) {
		// Controlled by the cached online-log preference read in onCreate.
		if (SwitchConfig2.onlineLogEnabled) {
			Log.i("csdk_log", msg);
		}
	}

}
