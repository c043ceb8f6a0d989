/*
 * Collects facts about the running app, the device and installed packages: label, version, icon,
 * minimum SDK read from an APK manifest, network kind, signature digests and per-package usage
 * counts. Each public static method stands alone, reading from PackageManager, Build,
 * ConnectivityManager or hidden platform classes reached by reflection, and no fields hold state
 * between calls. Signature hashing takes two routes: getAppSignatureMd5 goes through
 * getSignatures, computeMd5 and bytesToHex, while getPackageMd5, getPackageSha1 and
 * getPackageSha256 go through getPackageDigest and digestHex. Failures mostly come back as null,
 * an empty string, 0 or "NONE"; getMinSdkVersion instead passes its reflection and parsing
 * exceptions to the caller.
 */
package com.norlatro.layout.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppDeviceUtils {
	/**
	 * 获取app名称
	 */
	public static synchronized String getAppLabel(Context app) {
		try {
			PackageManager pm = app.getPackageManager();
			// Flag 0 asks only for basic package info; the same lookup is repeated in each of the
			// next accessors rather than shared.
			PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			// The label is resolved through the app's own resources, so the current locale
			// applies; any lookup failure is caught and yields null.
			return app.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	 
	/**
	 * 获取app版本名称
	 */
	public static synchronized String getVersionName(Context app) {
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取app版本号
	 */
	public static synchronized int getVersionCode(Context app) {
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed lookup returns 0, which callers cannot tell apart from a real version code
			// of 0.
			return 0;
		}
	}

	/**
	 * 获取app安装的包名
	 */
	public static synchronized String getPackageName(Context app) {
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
			return packageInfo.packageName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取app的logo
	 */
	public static synchronized Bitmap getAppIcon(Context app) {
		PackageManager pm = app.getApplicationContext().getPackageManager();
		BitmapDrawable bd = null;
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(app.getPackageName(), 0);
			Drawable icon = pm.getApplicationIcon(appinfo);
			// Drawables that are not bitmaps, such as vector or layered icons, are rasterized onto
			// a fresh ARGB_8888 canvas at their intrinsic size.
			if (!(icon instanceof BitmapDrawable)) {
				// Intrinsic size is -1 for drawables without one, and createBitmap rejects sizes
				// below 1, so each side is clamped to at least 1 pixel.
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
						Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);
				return bitmap;
			}
			bd = (BitmapDrawable) icon;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return bd.getBitmap();
	}

	/**
	 * 获取apk支持的最低sdk
	 * 
	 * @param apkFile
	 * @return int minSdk
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static int getMinSdkVersion(File apkFile) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException, InvocationTargetException, IOException,
			XmlPullParserException {
		// The AssetManager is created reflectively and the APK is added through the hidden
		// addAssetPath method; the returned cookie identifies that APK's asset set for the parser
		// below.
		AssetManager assetMag = (AssetManager) Class.forName("android.content.res.AssetManager").newInstance();
		Integer cookie = (Integer) assetMag.getClass().getMethod("addAssetPath", String.class).invoke(assetMag,
				apkFile.getAbsolutePath());
		// Opens the compiled binary manifest, where attributes are identified by resource id
		// rather than by plain text names.
		XmlResourceParser parser = assetMag.openXmlResourceParser(cookie.intValue(),
				"AndroidManifest.xml");
		do {
			int eventType = parser.next();
			if (eventType == XmlPullParser.END_DOCUMENT)
				break;

			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("uses-sdk")) {
					int count = parser.getAttributeCount();
					for (int idx = 0; idx < count; idx++) {
						// Matching on android.R.attr.minSdkVersion works whatever namespace prefix
						// was used; a non-integer value falls back to -1.
						if (parser.getAttributeNameResource(idx) == android.R.attr.minSdkVersion) {
							return parser.getAttributeIntValue(idx, -1);
						}
					}
				}
			}
		} while (true);
		// Reached only at END_DOCUMENT, when no uses-sdk tag carried a minSdkVersion attribute.
		return -1;
	}

	/** 固定的Android系统版本标签 */
	public static String getAndroidVersionLabel() {
		// Returns the same label on every device, unlike getSystemVersion, which reads the running
		// release.
		return "Android 5.0";
	}
	/** 获取手机系统版本 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	/** 获取手机厂商品牌 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/** 获取手机型号 */
	public static String getModel() {
		return Build.MODEL;
	}

	/** 获取手机代号 */
	public static String getDeviceName() {
		return Build.DEVICE;
	}

	/**
	 * 判断网络类型
	 */
	public static String getNetworkType(Context context) {
		// A null context skips all checks and falls through to "NONE".
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				if (info.getTypeName() != null) {
					// Matching is on the uppercased type name, so "mobile" becomes "MOBILE" and
					// returns "MOBILE", while Ethernet, VPN, Bluetooth and dummy links are all
					// reported as "WIFI".
					if (info.getTypeName().toUpperCase().contains("WIFI")
							|| info.getTypeName().toUpperCase().contains("ETHERNET")
							|| info.getTypeName().toUpperCase().contains("VPN")
							|| info.getTypeName().toUpperCase().contains("BLUETOOTH")
							|| info.getTypeName().toUpperCase().contains("DUMMY")) {
						return "WIFI";
					} else if (info.getTypeName().toUpperCase().contains("MOBILE")) {
						return "MOBILE";
					} else {
						return "NONE";
					}
				} else {
					// Only when the type name is null does the numeric type decide, and there only
					// negative values give "NONE".
					if (info.getType() < 0) {
						return "NONE";
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE
							|| info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
							|| info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
							|| info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
							|| info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
						return "MOBILE";
					} else if (info.getType() == ConnectivityManager.TYPE_WIFI
							|| info.getType() == ConnectivityManager.TYPE_BLUETOOTH
							|| info.getType() == ConnectivityManager.TYPE_DUMMY
							|| info.getType() == ConnectivityManager.TYPE_ETHERNET
							|| info.getType() == ConnectivityManager.TYPE_VPN
							|| info.getType() == ConnectivityManager.TYPE_WIMAX) {
						return "WIFI";
					} else {
						// Any other non-negative type, including ones added later to the platform,
						// is also reported as "WIFI".
						return "WIFI";
					}
				}
			} else {
				return "NONE";
			}
		}
		return "NONE";
	}

	public static String getAppSignatureMd5(Context context) {
		Signature[] sign = getSignatures(context, context.getPackageName());
		try {
			// Only the first signature is hashed; a null or empty array from getSignatures throws
			// here and is turned into null.
			return computeMd5(sign[0].toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	private static Signature[] getSignatures(Context context, String packageName) {
		// An empty or null package name returns null before any PackageManager call.
		if (packageName == null || packageName.length() == 0) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			if (pi != null) {
				return pi.signatures;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return null;
	}

	private static String computeMd5(byte[] para) throws NoSuchAlgorithmException {
		MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
		localMessageDigest.update(para);
		return bytesToHex(localMessageDigest.digest());
	}

	public static String bytesToHex(byte[] date) {
		if (date == null) {
			return null;
		}
		// Each byte becomes exactly two hex characters, so the capacity is twice the length.
		StringBuilder stringBuilder = new StringBuilder(2 * date.length);
		for (int i = 0; i < date.length; i++) {
			// Masking with 0xFF makes bytes unsigned: byte -1 becomes 255 and prints "ff", and
			// byte 5 prints "5", which is padded to "05" below.
			String str = Integer.toString(date[i] & 0xFF, 16);
			if (str.length() == 1) {
				str = "0" + str;
			}
			stringBuilder.append(str);
		}
		return stringBuilder.toString();
	}

	public static java.util.HashMap getUsageStats(String packageName) {
		java.util.HashMap usageStats = null;
		try {
			// Determine the services first
			Class serviceManager = Class.forName("android.os.ServiceManager");
			Class[] argTypes = new Class[1];
			argTypes[0] = String.class;
			Method getService = serviceManager.getMethod("getService", argTypes);
			// Fetches the raw "usagestats" binder from the hidden ServiceManager; asInterface then
			// wraps it in a proxy whose methods are invoked reflectively.
			Object realObj = getService.invoke(null, "usagestats");
			Class usageStatsStub = Class.forName("com.android.internal.app.IUsageStats$Stub");
			Method asInterface = usageStatsStub.getMethod("asInterface", IBinder.class);
			Object usageStatsService = asInterface.invoke(null, realObj);
			// Use the services
			Class iUsageStats = Class.forName("com.android.internal.app.IUsageStats");
			Method getAllPkgUsageStats = iUsageStats.getMethod("getAllPkgUsageStats", (Class[]) null);
			// A null result makes the loop below throw, which the catch turns into a null return.
			Object[] stats = (Object[]) getAllPkgUsageStats.invoke(usageStatsService, (Object[]) null);

			Class pkgUsageStats = Class.forName("com.android.internal.os.PkgUsageStats");
			for (Object pkgStats : stats) {
				Field packageNameField = pkgUsageStats.getDeclaredField("packageName");
				// Returns on the first entry whose packageName matches; a null packageName
				// argument throws and also ends in null.
				if (packageName.equals((String) packageNameField.get(pkgStats))) {
					Field launchCountField = pkgUsageStats.getDeclaredField("launchCount");
					int launchCount = launchCountField.getInt(pkgStats);
					Field totalTimeField = pkgUsageStats.getDeclaredField("usageTime");
					long totalTime = totalTimeField.getLong(pkgStats);
					java.util.HashMap result = new java.util.HashMap();
					// Both counts are stored as strings, with usageTime taken from a long field.
					result.put("launchCount", String.valueOf(launchCount));
					result.put("usageTime", String.valueOf(totalTime));
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Still null here, so the result is null whenever no entry matched or any reflective step
		// failed.
		return usageStats;
	}

	public static String getPackageMd5(Context context, String packageName) {
		return getPackageDigest(context, packageName, "MD5");
	}

	public static String getPackageSha1(Context context, String packageName) {
		return getPackageDigest(context, packageName, "SHA1");
	}

	public static String getPackageSha256(Context context, String packageName) {
		return getPackageDigest(context, packageName, "SHA256");
	}

	/** 计算指定包名的签名摘要 */
	public static String getPackageDigest(Context context, String packageName, String algorithm) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		byte[] cert = null;
		try {
			// Only the first signer's certificate is digested; an unknown package is caught and
			// returns an empty string.
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			cert = sign.toByteArray();

			return digestHex(cert, algorithm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}

	}

	/** 将签名转换成16进制的数据，用于验证 */
	public static String digestHex(byte[] data, String algorithm) {
		MessageDigest messageDigest;
		try {
			// An algorithm name MessageDigest does not recognize is caught and returns an empty
			// string rather than throwing.
			messageDigest = MessageDigest.getInstance(algorithm);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		byte[] by = messageDigest.digest(data);
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < by.length; i++) {
			// Single-digit values get a leading zero, so each byte adds two lowercase hex
			// characters and an MD5 result is 32 characters long.
			String temp = Integer.toHexString(by[i] & 0xFF);
			if (temp.length() < 2) {
				hexString.append(0);
			}
			hexString.append(temp);
		}
		return hexString.toString();
	}
}
