/*
 * Converts between files and Base64 text. readFileAsBase64 reads a whole file into memory and
 * encodes it. writeFileFromBase64 decodes text and writes the bytes to a path, creating missing
 * parent directories first. Both copy through a 1024-byte buffer, and every failure propagates as
 * an exception.
 */
package com.norlatro.layout.account;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileBase64Utils {
    private static final int BUFFER_SIZE = 1024;

    public static byte[] decode(String str) throws Exception {
        return Base64.decode(str.getBytes(), 0);
    }

    public static String encode(byte[] data) throws Exception {
        return new String(Base64.encode(data, 0));
    }

    public static String readFileAsBase64(String src) throws Exception {
        return encode(readFile(src));
    }

    public static void writeFileFromBase64(String fileName, String str) throws Exception {
        writeFile(decode(str), fileName);
    }

    /**
     * A path that does not exist returns an empty array instead of failing, so readFileAsBase64
     * gives "" for a missing file.
     */
    public static byte[] readFile(String src) throws Exception {
        File file = new File(src);
        byte[] data = new byte[0];
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
            int b = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {
                b = fis.read(buffer);
                if (b != -1) {
                    bos.write(buffer, 0, b);
                    bos.flush();
                } else {
                    bos.close();
                    fis.close();
                    // toByteArray still works after close, because closing a ByteArrayOutputStream
                    // has no effect.
                    return bos.toByteArray();
                }
            }
        } else {
            return data;
        }
    }

    public static void writeFile(byte[] dataBytes, String destFile) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
        File file = new File(destFile);
        // A path with no directory part, such as "a.bin", has a null parent, so the method returns
        // without writing anything.
        if (file.getParentFile() == null)
            return;
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // If the file exists, createNewFile just returns false, and the FileOutputStream below
        // truncates it, so old content is replaced.
        file.createNewFile();
        OutputStream os = new FileOutputStream(file);
        int read = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((read = bais.read(buffer)) != -1) {
            os.write(buffer, 0, read);
            os.flush();
        }
        os.close();
        bais.close();
    }
}
