/*
 * File helpers: copying an asset to a path, unpacking a zip asset into a directory, deleting files
 * or directory trees, measuring a file, and appending to a per-day log file. The class has no
 * fields, so calls share no state. Most methods catch their own exceptions and print or drop them.
 * Callers learn of failure only through a return value, if at all, except from unZip, which throws
 * IOException.
 */
package com.dranolix.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import com.dranolix.gamesdk.constants.OUniConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @类说明: 文件工具类
 * 
 */

public class FileUtil {

	/**
	 * Copies one file, or recurses through a directory, creating each missing target directory
	 * before descending and joining child names with '/'.
	 */
	private void FileDirectoryCopy(String source, String target) {
		
        File sourceFile = new File(source);
        File targetFile = new File(target);
        // The buffer is sized to the whole source before the type check, so a file is copied with
        // a single read and write. Only the file branch uses it.
        byte[ ] bytes = new byte[(int) sourceFile.length()];
        if (sourceFile.isFile()) {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(sourceFile);
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                fileInputStream.read(bytes);
                fileOutputStream.write(bytes);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }else if (sourceFile.isDirectory()) {
            if (!targetFile.exists()) {
                targetFile.mkdir();
            }
            String[] file = sourceFile.list();
            for (int i = 0; i < file.length; i++) {
                FileDirectoryCopy(source + "/" + file[i], target + "/" + file[i]);
            }
        }
	}

    /**
     * 将Assets中的文件拷贝到指定路径
     * @param context 上下文对象
     * @param assetsFilePath Assets中的文件路径
     * @param sdcardFilePath 指定文件路径
     */
    public static void assetFile2sd(Context context, String assetsFilePath, String sdcardFilePath) {
        try {
            String fileName = sdcardFilePath;
            File parent = new File(new File(fileName).getParent());
            // Parent directories are created first so the output stream can open. An existing file
            // at the path is overwritten.
            parent.mkdirs();
            OutputStream os = new FileOutputStream(fileName);
            InputStream is = context.getAssets().open(assetsFilePath);
            int count = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset. A failure
            // midway leaves a partial file.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.flush();
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With deleteCurrent false, only a plain delete is tried, which fails for a non-empty
     * directory. With true, a directory is emptied depth first and then removed. The result
     * reflects only the final delete of the path itself: failures on children are ignored, and a
     * missing path returns false.
     */
    public static boolean delDir(String path, boolean deleteCurrent) {

        if (deleteCurrent) {
            File file = new File(path);
            if (file.isFile()) {
                return file.delete();
            } else {
                if (file.isDirectory()) {
                    if (file.listFiles().length == 0) {
                        return file.delete();
                    } else {
                        int length = file.listFiles().length;
                        File[] files = file.listFiles();
                        for (int i = 0; i < length; i++) {
                            if (files[i].isDirectory()) {
                                // The recursive call already removes the child directory, so the
                                // following delete on it just returns false, which is ignored.
                                delDir(files[i].getAbsolutePath(), true);
                            }
                            files[i].delete();
                        }
                        return file.delete();
                    }

                } else {
                    return false;
                }

            }
        } else {
            File file = new File(path);
            return file.delete();
        }
    }

    /**
     * 获取文件的大小
     */
    public static long getFileSizes(File file) {
        long size = 0;
        FileInputStream fis = null;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                // On a freshly opened stream, available() gives the bytes left to read, which for
                // a plain file is its length. A missing file or any exception leaves the result at
                // 0.
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Reads the zip from the app's assets, not the filesystem, and writes each entry beneath
     * outputDirectory under its stored name. With isReWrite false, an existing file keeps its
     * contents, and the next getNextEntry skips that entry's data.
     */
    public static void unZip(Context context, String zipFileName, String outputDirectory,
                             boolean isReWrite) throws IOException {
        File outFileDir = new File(outputDirectory);
        if (!outFileDir.exists()) {
            outFileDir.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(zipFileName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();

        int bufferSize = 1024 * 1024;
        byte[] buffer = new byte[bufferSize];//读写缓冲区

        while (zipEntry != null) {
            if (zipEntry.isDirectory()) {//文件夹
                outFileDir = new File(outputDirectory + File.separator + zipEntry.getName());
                if (isReWrite || !outFileDir.exists()) {//文件夹不存在或需要覆盖都生成文件夹
                    outFileDir.mkdirs();
                }
            } else {
                //文件
                File outFile = new File(outputDirectory + File.separator + zipEntry.getName());
                if (isReWrite || !outFile.exists()) {//文件不存在或需要覆盖都重新写入
                    outFile.getParentFile().mkdirs();
                    outFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    int len;
                    // read on a ZipInputStream stops at the end of the current entry, so this loop
                    // copies exactly one entry through the shared 1 MiB buffer.
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.close();
                }

            }
            zipEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.close();
    }

    /**
     * 向日志文件中输入日志
     *
     * 日志格式：标识+时间+日志内容
     *
     * @param userId 标识
     * @param content 日志内容
     */
    public static void writeCharToLogFile(String userId, String content) {

        // The full timestamp goes into the log line, and the date alone names the per-day folder,
        // so each day gets its own Log.txt.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        String time = sdf.format(new Date());
        String currentDate = sdf2.format(new Date());

        FileOutputStream out = null;
        try {
            // Fields are joined by six pipe characters: with userId u1 and content hi, the line
            // reads u1||||||<time>||||||hi plus a newline.
            String logString = userId + "||||||" + time + "||||||" + content + "\n";

            String logPath = "";
            // Falls back to the download cache directory when external storage is not mounted. The
            // rest of the path is the same in both branches.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                logPath = Environment.getExternalStorageDirectory().toString()
                        + File.separator
                        + OUniConstants.YD_FOLDER_PATH
                        + File.separator
                        + OUniConstants.YD_LOG_PATH
                        + File.separator
                        + OUniConstants.PACKAGE_NAME
                        + File.separator
                        + currentDate
                        + File.separator
                        + "Log.txt";
            } else {
                logPath = Environment.getDownloadCacheDirectory().toString()
                        + File.separator
                        + OUniConstants.YD_FOLDER_PATH
                        + File.separator
                        + OUniConstants.YD_LOG_PATH
                        + File.separator
                        + OUniConstants.PACKAGE_NAME
                        + File.separator
                        + currentDate
                        + File.separator
                        + "Log.txt";
            }

            File logFile = new File(logPath);
            if (!logFile.exists()) {
                File dirFile = new File(logFile.getParent());
                dirFile.mkdirs();
                logFile.createNewFile();
            }

            // Append mode keeps the day's earlier lines. The bytes use the platform default
            // charset, and any exception below is discarded.
            out = new FileOutputStream(logFile, true);

            out.write(logString.getBytes());
            out.close();

        } catch (Exception e) {
        }

    }

}
