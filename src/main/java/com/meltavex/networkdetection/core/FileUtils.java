/*
 * Small static file helpers: create directories, delete a file, test for a file or directory, and
 * copy a file or stream to a destination. The copy helpers report failure by returning false
 * rather than throwing.
 */
package com.meltavex.networkdetection.core;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	
	public static void makeDirs(String filepath) {
		File file = new File(filepath);
		file.mkdirs();
	}

    public static void deleteFile(String directoryPath, String fileName) {
        File file = new File(directoryPath, fileName);
        String fileAbsolutePath = directoryPath +fileName;
        // directoryPath is concatenated directly, so it must end with a separator. Example:
        // ("/c/detect_log/", "detectlog.tmp") matches "/c/detect_log/detectlog.tmp" and is
        // deleted. Without the trailing slash the prefix becomes "/c/detect_logdetectlog.tmp" and
        // nothing is deleted. A relative directoryPath also never matches, because getAbsolutePath
        // prepends the working directory.
        if (file.exists() && file.getAbsolutePath().startsWith(fileAbsolutePath)) {
        	file.delete();
        }
    }

    /**
     * Returns false when src cannot be opened. The input stream is closed after the copy whether
     * it succeeds or fails.
     */
    public static boolean copyFile(File src, File dst) {
        try {
            final InputStream inStream = new FileInputStream(src);

            try {
                return writeStreamToFile(inStream, dst);
            } finally {
                inStream.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Any existing dst is deleted first, then inStream is copied in 4 KiB chunks until read
     * returns -1.
     */
    public static boolean writeStreamToFile(InputStream inStream, File dst) {
        try {
            if (dst.exists()) {
                dst.delete();
            }

            FileOutputStream outStream = new FileOutputStream(dst);

            try {
                final byte[] buffer = new byte[1024 * 4];
                int readed;
                while ((readed = inStream.read(buffer)) >= 0) {
                    outStream.write(buffer, 0, readed);
                }
            } finally {
                // Flush, fsync and close run even if the copy fails midway. A sync failure is
                // ignored, but a flush or close failure makes the method return false.
                outStream.flush();

                try {
                    outStream.getFD().sync();
                } catch (IOException e) {
                }

                outStream.close();
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }
    
    public static boolean isFile(String filePath) {
        File file = new File(filePath);
        if (file != null && file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty source path, a missing source file or an empty destination.
     * Missing parent directories are created, then copyFile replaces the destination's contents.
     */
    public static boolean copyFileByPath(String src, String des) {

        if (TextUtils.isEmpty(src)) {
            return false;
        }

        File srcFile = new File(src);
        if (srcFile == null || !srcFile.exists()) {
            return false;
        }

        if (TextUtils.isEmpty(des)) {
            return false;
        }

        File desFile = new File(des);

        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
            try {
                desFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!desFile.exists() || desFile.length() <= 0) {
            try {
                desFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (copyFile(srcFile, desFile)) {
            return true;
        }
        return false;
    }
    
    public static boolean isDirectory(String filePath) {
        File file = new File(filePath);
        if (file != null && file.exists() && file.isDirectory()) {
            return true;
        }
        return false;
    }
}
