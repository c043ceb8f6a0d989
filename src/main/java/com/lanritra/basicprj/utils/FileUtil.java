/*
 * Copies packaged assets and files to storage, unpacks a zip asset, appends daily log lines and
 * reads keys from the YL-CsdkPramsConfig.ini properties asset. Asset reads first try
 * YLPluginManager and fall back to the Context's own AssetManager when that call throws anything.
 * The copy and config methods catch their exceptions, print a stack trace only when
 * SwitchConfig2.onlineLogEnabled is set, and report failure by returning null or 0 or by leaving
 * testModeEnabled false; unZip and initResourceApk throw instead. initResourceApk relies on
 * assetFile2sd both to export the resource package and to set SwitchConfig2.testModeEnabled, which
 * later calls read to skip the work.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.PathConfig;
import com.lanritra.basicprj.common.SwitchConfig2;
import com.ylwl.virtualapk.YLPluginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	/**
	 * 从本地中导出assert目录 下的资源
	 */
	public static void assetFile2sd(Context context,String assetName,String outputName) {
		Log.i("OUniApi", "assetFile2sd");
		try {
			// 做目录
			File desFile = new File(new File(outputName).getParent());
			// The result of mkdirs is not checked, so a folder that can't be made shows up as the
			// FileOutputStream below throwing.
			desFile.mkdirs();
			// assets的输出位置
			InputStream myInput;
			// The output is opened, which creates or truncates the file, before the asset is
			// opened, so the file exists even when neither asset source can supply it.
			OutputStream myOutput = new FileOutputStream(outputName);

			try {
				// Any Throwable from the plugin manager, even an Error, switches to the Context's
				// assets; if that open fails too, its IOException reaches the outer catch.
				myInput = YLPluginManager.getInstance().getAssets(context).open(assetName);

			}catch (Throwable e2) {
				Log.i("OUniApi", "assetFile2sd err:" + e2.getMessage());
				myInput = context.getAssets().open(assetName);
			}
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			// read returns -1 at end of stream and ends the loop; only the first length bytes of
			// the reused 1024-byte buffer are written each pass.
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();

			myInput.close();
			myOutput.close();

			// Success sets the flag, and initResourceApk returns early on later calls while it
			// stays true.
			SwitchConfig2.testModeEnabled = true;
			Log.i("OUniApi", "assetFile2sd HAS_INIT:");
		} catch (Exception e) {
			Log.i("OUniApi", "assetFile2sd err:" + e.getMessage());
			// Any failure clears the flag, so the next initResourceApk call tries again.
			SwitchConfig2.testModeEnabled = false;
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Does the same copy as assetFile2sd, but leaves testModeEnabled untouched and logs nothing,
	 * so callers see no sign of failure.
	 */
	public static void assetFile2Out(Context context,String assetName,String outputName) {
		try {
			// 做目录
			File desFile = new File(new File(outputName).getParent());
			desFile.mkdirs();

			// assets的输出位置
			InputStream myInput;
			OutputStream myOutput = new FileOutputStream(outputName);

			try {
				myInput = YLPluginManager.getInstance().getAssets(context).open(assetName);

			}catch (Throwable e2) {
				myInput = context.getAssets().open(assetName);
			}

			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
		} catch (Exception e) {
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		}
		
	}

	public static void initResourceApk(Context context) throws BaseYLException {
		Log.i("OUniApi", "initResourceApk");
		// Skips everything once an earlier assetFile2sd call has set the static flag.
		if (SwitchConfig2.testModeEnabled) {
			return;
		}
		try {
			// The target is the app-private files directory joined with PathConfig.resourcePath;
			// assetFile2sd creates any missing parent folders.
			String mPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConfig.resourcePath;
			File mFile = new File(mPath);

			if (mFile.exists()) {
				Log.i("OUniApi", "apk file is exists");
				// The hash is compared with a fixed expected value by exact, case-sensitive string
				// equality. Only a mismatch triggers the delete and re-export, and a matching file
				// leaves the flag unset, so each later call hashes it again.
				String tMD5 = FileHasher.hash(mFile);
			
				// 校验值不一致时删除并重新导出资源包
				if (!(tMD5.equals("FF40B040F665CD1EA634D971F5C85F9D"))) {
					mFile.delete();
					Log.i("OUniApi", "apk file is exists delete");
					assetFile2sd(context, PathConfig.resourceApkName, mPath);
				}

			} else {
				Log.i("OUniApi", "apk file is  not exists");
				assetFile2sd(context, PathConfig.resourceApkName, mPath);
			}

		} catch (Exception e) {
			// assetFile2sd catches its own errors, so exceptions that land here come from the path
			// lookup or the hashing; they are rethrown as BaseYLException with code 0.
			Log.i("OUniApi", "星河资源包初始化异常");
			SwitchConfig2.testModeEnabled = false;
			throw new BaseYLException(0, "星河资源包初始化异常");

		}


	}

	/**
	 * 将文件复制到指定文件夹 
	 */
	public static void inputFile2Out(Context context,String input,String outputName) {
		// Copies the file at path input byte for byte to outputName, making parent folders first;
		// errors are swallowed like those of the asset copies.
		try {
			// 做目录
			File desFile = new File(new File(outputName).getParent());
			desFile.mkdirs();

			// 指定的输出位置
			OutputStream myOutput = new FileOutputStream(outputName);
			// 从指定输入位置读出流
			InputStream myInput = new FileInputStream(input);
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
		} catch (Exception e) {
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 将zip文件解压缩到指定的文件夹中。
	 * @param assetName 输入文件
	 * @param outputDirectory  输出文件夹
	 * @throws IOException
	 */
	public static void unZip(Context cx,String assetName, String outputDirectory, boolean isReWrite) throws IOException {
		// Each entry is written under outputDirectory by joining the entry name to it, so an entry
		// named a/b.txt lands at outputDirectory/a/b.txt.
		File f = new File(outputDirectory);
		if(!f.exists()) {
			f.mkdirs();
		}
		InputStream in;
		try {
			in = YLPluginManager.getInstance().getAssets(cx).open(assetName);

		}catch (Throwable e) {
			in = cx.getAssets().open(assetName);
		}

	    // Errors from opening or reading the archive propagate as IOException, unlike the other
	    // copy methods here.
	    ZipInputStream zipIn = new ZipInputStream(in);
	    ZipEntry entry = zipIn.getNextEntry();
	    // iterates over entries in the zip file
	    byte[] buffer = new byte[1024 * 1024];
	    // Loops until getNextEntry returns null; the 1 MiB buffer above is shared by every file
	    // entry.
	    while (entry != null) {
	        if (entry.isDirectory()) {
	            // if the entry is a directory, make the directory
	            f = new File(outputDirectory + File.separator + entry.getName());

	            // Without isReWrite, an existing folder or file is left as it is; for a skipped
	            // file entry, getNextEntry below moves past its unread data.
	            if(isReWrite || (!f.exists())) {
	            	f.mkdirs();
	            }
	        } else {
	            // if the entry is a file, extract it
	        	f = new File(outputDirectory + File.separator + entry.getName());

	        	if(isReWrite || (!f.exists())) {
	        		// Parent folders are made here because a zip can list a file without a
	        		// separate directory entry before it.
	        		f.getParentFile().mkdirs();
	        		f.createNewFile();
	        		FileOutputStream fos = new FileOutputStream(f);
		            int len;

		            // read returns -1 at the end of the current entry, not of the whole archive,
		            // so this copies exactly one entry.
		            while ((len = zipIn.read(buffer)) > 0) {
		                fos.write(buffer, 0, len);
		            }
		            fos.close();
	        	}

	        }
	        entry = zipIn.getNextEntry();
	    }
	    // Closing zipIn also closes the underlying asset stream.
	    zipIn.close();

	}
	
	/**
	 * 写一个log信息到文档中 
	 */
	public static void writeCharToLogFile(String info,String str) {
			// Builds one line from info, the timestamp and str, joined by six-bar separators and
			// ending in a newline; for example, info iData and str x give
			// iData||||||<time>||||||x.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat dDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    String date = sDateFormat.format(new Date());
			String dateLog = dDateFormat.format(new Date());
			
			try{  
					info = info+ "||||||" + date+"||||||"+str+"\n";

					String filePath;
					// Uses external storage when DeviceInfo reports it mounted, otherwise the
					// download cache directory; both paths end in a folder named by dateLog that
					// holds Log.txt, so each calendar day gets a new file.
					if(DeviceInfo.isExternalStorageMounted()) {
						filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator + PathConfig.mainDirPrefix+File.separator + PathConfig.logDirName
								+ File.separator +CsdkContants.PACKAGE_NAME + File.separator +dateLog+File.separator+"Log.txt";
					}else{
						filePath = Environment.getDownloadCacheDirectory().getAbsolutePath()
								+ File.separator + PathConfig.mainDirPrefix+File.separator + PathConfig.logDirName
								+ File.separator +CsdkContants.PACKAGE_NAME + File.separator +dateLog+File.separator+"Log.txt";
					}
	
		            File file = new File(filePath);  
		            if (!file.exists()) {  
		            	File desFile = new File(file.getParent());
		      			desFile.mkdirs();
		            	file.createNewFile();  
		            }  
		            // Append mode keeps earlier lines; the file is opened and closed for every
		            // line, on the caller's thread.
		            FileOutputStream outStream = new FileOutputStream(file, true);  
		            outStream.write(info.getBytes());  
		            outStream.close();  
	        }catch(Exception e){
	        	if(SwitchConfig2.onlineLogEnabled) {
					e.printStackTrace();
				}
	        }  
	}
	
	
	/**获取图片的保存路径
	 */
	public static String getPhotoPath() {
		// Returns the path whether or not mkdirs succeeded; the folder sits at a fixed location on
		// external storage.
		String path = Environment.getExternalStorageDirectory() + "/lulu/picCache";
		File myCaptureFile = new File(path);
		// 创建文件夹
		myCaptureFile.mkdirs();
		return path;
	}
	
	
	
	/**
	 * 从assets中的YL-CsdkPramsConfig.ini 中读取多个字符串
	 */
	public static String[] getStrArrayConfigFassets(Context context, String[] flag){
		try {
			// A null flag gives a zero-length array here, but flag.length in the loop below then
			// throws, so the method returns null.
			String[] strings = new String[flag != null ? flag.length : 0];
			Properties pp = new Properties();
			InputStream fis;
			try {
				fis = YLPluginManager.getInstance().getAssetsConfigParameter(context,"YL-CsdkPramsConfig.ini");

			}catch (Throwable e2) {
				fis = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
			}
			InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
			pp.load(inputStreamReader);
			for (int i = 0; i < flag.length; i++) {
				// Properties.get returns null for a missing key and toString then throws, so one
				// missing key makes the whole result null rather than a partial array.
				strings[i] = pp.get(flag[i]).toString();
			}
			fis.close();
			inputStreamReader.close();
			return strings;
		} catch (Exception e) {
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 从assets中的YL-CsdkPramsConfig.ini 中读取字符串
	 */
	public static String getStrConfigFassets(Context context, String flag){
		try {
			Properties pp = new Properties();
			InputStream fis;
			try {
				fis = YLPluginManager.getInstance().getAssetsConfigParameter(context,"YL-CsdkPramsConfig.ini");

			}catch (Throwable e2) {
				fis = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
			}
			InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
			pp.load(inputStreamReader);
			fis.close();
			inputStreamReader.close();
			// A missing key makes toString throw, and the catch turns that into a null return; a
			// present key comes back as its raw string value.
			return pp.get(flag).toString();
		} catch (Exception e) {
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 从assets中的YL-CsdkPramsConfig.ini 中读取字符串
	 */
	private static String getStrConfigDirect(Context context, String flag){
		try {
			Properties pp = new Properties();
			// Reads only the Context's own assets, with no YLPluginManager lookup, and returns
			// null for a missing key as getStrConfigFassets does.
			InputStream fis = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
			InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
			pp.load(inputStreamReader);
			fis.close();
			inputStreamReader.close();
			return pp.get(flag).toString();
		} catch (IOException e) {
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			if(SwitchConfig2.onlineLogEnabled) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 从assets中的YL-CsdkPramsConfig.ini 中读取整数
	 */
	public static int getIntConfigFassets(Context context, String flag){
		try {
			Properties pp = new Properties();
			InputStream fis;
			try {
				fis = YLPluginManager.getInstance().getAssetsConfigParameter(context,"YL-CsdkPramsConfig.ini");

			}catch (Throwable e2) {
				fis = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
			}
			InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
			pp.load(inputStreamReader);

			fis.close();
			inputStreamReader.close();
			// A missing key, or a value that is not a decimal int, ends in a catch that returns 0,
			// so 0 means either a configured zero or a failed read.
			return Integer.parseInt(pp.get(flag).toString());
		} catch (IOException e) {
			if(SwitchConfig2.onlineLogEnabled) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			if(SwitchConfig2.onlineLogEnabled) {
				e1.printStackTrace();
			}
		}
		return 0;
	}
	

	/**
	 * 测试用代码
	 **/
	public static void test(){
		try { 
		    // Reads url1 and url11 from a fixed local ini file, then sets url2 and url1 and stores
		    // the properties back to the same file, replacing its contents; errors are always
		    // printed.
		    String filepath = "D:\\initest.ini";   
		    FileInputStream fis = new  FileInputStream(filepath);   
		    Properties pps = new  Properties();   
		    pps.load(fis);   
		    System.out.println(pps.getProperty("url1"));  
		    System.out.println(pps.getProperty("url11"));  
		      
		    OutputStream opt = new  FileOutputStream(filepath);   
		    pps.setProperty("url2", "v2");   
		    pps.setProperty("url1", "v1");   
		    pps.store(opt, null );   
		    opt.close();
		} catch (Exception e) {   
		    e.printStackTrace();
		} 
	}
}
