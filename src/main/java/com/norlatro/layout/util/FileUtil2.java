/*
 * Zips a directory tree into an archive and unpacks, opens or lists archive entries, copying data
 * through fixed-size buffers. unzip and unzipSingleEntry walk a ZipInputStream entry by entry and
 * copy each file entry to disk. zip recurses through a folder with zipFile so that every entry
 * name starts with the folder's own name. openZipEntry and listZipFiles read an archive without
 * extracting it.
 */
package com.norlatro.layout.util;

import android.text.TextUtils;

import com.raldanor.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil2 {
    public static final String TAG = "ZIP";

    /**
     * 解压缩功能.
     * 将zipFile文件解压到targetPath目录下.
     *
     * @throws Exception
     */
    public static void unzip(String zipFile, String targetPath) throws Exception {
        // File.delete removes only a plain file or an empty directory. If targetPath is a
        // directory with content, it stays, and entries are written into it.
        File zipReadFile = new File(targetPath);
        if (zipReadFile.exists()) {
            zipReadFile.delete();
        }
        int BUFFER = 1024;
        File file = new File(zipFile);
        ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
        ZipEntry entry;

        while ((entry = zis.getNextEntry()) != null) {
            String zipEntryName = entry.getName();
            // Entries with empty names are skipped.
            if (TextUtils.isEmpty(zipEntryName)) continue;
            if (entry.isDirectory()) {
                // Directory entry names end with "/", which is dropped before the folder is
                // created; for example, "res/img/" becomes targetPath/res/img.
                zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                // the directory is also a file
                File folder = new File(targetPath + File.separator + zipEntryName);
                folder.mkdirs();
            } else {
                File fileOutputStream = new File(targetPath + File.separator + zipEntryName);
                // skip entries that would be written outside the target directory
                if (!fileOutputStream.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath() + File.separator)) continue;
                Logger.e(TAG + targetPath + File.separator + zipEntryName);
                if (!fileOutputStream.exists()) {
                    Logger.e(TAG + "  Create the file:" + targetPath + File.separator + zipEntryName);
                    // Parent folders are created here because an archive may list a file before
                    // its directory entry, or without one.
                    fileOutputStream.getParentFile().mkdirs();
                    fileOutputStream.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(fileOutputStream);
                int count;
                byte data[] = new byte[BUFFER];
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one entry.
                while ((count = zis.read(data)) != -1) {
                    fos.write(data, 0, count);
                    fos.flush();
                }
                fos.close();
            }

        }
        zis.close();
    }

    /**
     * Uses the same loop as unzip but ignores entry names. Every file entry is written to
     * targetPath/targetName, and FileOutputStream truncates on open, so the file ends up holding
     * the bytes of the last file entry.
     */
    public static void unzipSingleEntry(String zipFile, String targetPath, String targetName) throws Exception {
        File zipReadFile = new File(targetPath);
        if (zipReadFile.exists()) {
            zipReadFile.delete();
        }
        int BUFFER = 1024;
        File file = new File(zipFile);
        ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
        ZipEntry entry;

        while ((entry = zis.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                String dirName = targetName.substring(0, targetName.length() - 1);
                // the directory is also a file
                File folder = new File(targetPath + File.separator + dirName);
                folder.mkdirs();
            } else {
                Logger.e(TAG + targetPath + File.separator + targetName);
                File fileOutputStream = new File(targetPath + File.separator + targetName);
                if (!fileOutputStream.exists()) {
                    Logger.e(TAG + "  Create the file:" + targetPath + File.separator + targetName);
                    fileOutputStream.getParentFile().mkdirs();
                    fileOutputStream.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(fileOutputStream);
                int count;
                byte data[] = new byte[BUFFER];
                while ((count = zis.read(data)) != -1) {
                    fos.write(data, 0, count);
                    fos.flush();
                }
                fos.close();
            }

        }
        zis.close();
    }

    /**
     * 压缩功能. 将folderPath目录压缩为zipFile.
     *
     * @throws Exception
     */
    public static void zip(String folderPath, String zipFile) throws Exception {
        // Entries are named relative to the folder's parent. Zipping /data/app/logs therefore
        // gives entries such as logs/a.txt, and the archive unpacks into a logs folder.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        File file = new File(folderPath);
        zipFile(file.getParent() + File.separator, file.getName(), out);
        out.finish();
        out.close();
    }

    /**
     * Adds base plus fileName to the archive under the name fileName. A file becomes one entry,
     * copied in 4 KB chunks. An empty directory becomes one entry ending in the separator. A
     * non-empty directory recurses into each child with the path extended. File.list returns null
     * for a path that is not a readable directory, and then nothing is added.
     */
    private static void zipFile(String base, String fileName, ZipOutputStream zos) throws Exception {

        if (zos == null) return;
        File file = new File(base + fileName);

        if (file.isFile()) {
            ZipEntry e = new ZipEntry(fileName);
            FileInputStream fis = new FileInputStream(file);
            zos.putNextEntry(e);
            int count;
            byte[] buffer = new byte[4 * 1024];
            while ((count = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, count);
            }
            fis.close();
            zos.closeEntry();
        } else {
            String fileList[] = file.list();
            // 如果文件夹为空, 则只需在ZIP文件中产生一个目录:
            if (fileList != null && fileList.length <= 0) {
                ZipEntry e = new ZipEntry(fileName + File.separator);
                zos.putNextEntry(e);
                zos.closeEntry();
            }
            if (fileList != null) {
                for (String fileItem : fileList) {
                    zipFile(base, fileName + File.separator + fileItem, zos);
                }
            }

        }
    }


    /**
     * 打开指定的zip文件，对其中指定的项进行读取，返回这个项的输入流
     *
     * @param zipFile       zip压缩文件的文件路径
     * @param zipItemFile   zip项(zip条目)的文件相对路径
     * @return 返回对应zip项(zip条目)的输入流
     */
    public static InputStream openZipEntry(String zipFile, String zipItemFile) throws Exception {
        // getEntry needs the exact stored name, including any folder prefix, and returns null when
        // no entry matches.
        ZipFile zip = new ZipFile(zipFile);
        ZipEntry entry = zip.getEntry(zipItemFile);
        return zip.getInputStream(entry);
    }


    /**
     * 列表式显示一个zip文件的内容项
     *
     * @param zipFile         zip文件的路径
     * @param isQueryFolder   是否需要查询出文件夹
     * @param isQueryFiles    是否需要查询出文件
     * @return 返回解析的zip压缩文件的文件列表.
     */
    public static List<File> listZipFiles(String zipFile, boolean isQueryFolder,
                                          boolean isQueryFiles) throws Exception {
        // Builds File objects from entry names only: they are relative paths, and nothing is
        // extracted. Directory names lose their trailing "/", and the two flags choose which kinds
        // are returned, so passing false for both yields an empty list.
        List<File> fList = new ArrayList<>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // get the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (isQueryFolder) {
                    fList.add(folder);
                }

            } else {
                File file = new File(szName);
                if (isQueryFiles) {
                    fList.add(file);
                }
            }
        }

        inZip.close();
        return fList;
    }
}
