/*
 * Stores the app cache directory and an external storage root in static fields on the first
 * getInstance call, and hands out one shared instance. When external storage is not mounted, the
 * external root falls back to the cache path. hasSpace compares free external space, in KB, with a
 * threshold. deleteRecursively removes a file or a whole directory tree, children first.
 */
package com.meltavex.photo.android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    private static String cachePath;
    private static String externalPath;
    private static StorageUtils instance;

    public static StorageUtils getInstance(Context context) {
        // The paths are set only while externalPath is null, so later calls ignore their context
        // and any change in mount state.
        if (StorageUtils.externalPath == null) {
            String state = Environment.getExternalStorageState();
            StorageUtils.cachePath = context.getCacheDir().getAbsolutePath();
            if ("mounted".equals(state)) {
                StorageUtils.externalPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            } else {
                StorageUtils.externalPath = StorageUtils.cachePath;
            }
        }
        if (StorageUtils.instance == null) {
            StorageUtils.instance = new StorageUtils();
        }
        return StorageUtils.instance;
    }

    /**
     * 判断SD卡是否有剩余200K的空间<br>
     */
    public static boolean hasEnoughSpace() {
        // 200K
        return hasSpace(200);
    }

    /**
     * 判断SD卡是否有大于spare的空间<br>
     * 
     * @param spare 剩余空间，单位KB
     * @return 是否有大于spare的剩余空间<br>
     */
    public static boolean hasSpace(int spare) {
        boolean flag = false;

        String status = Environment.getExternalStorageState();
        // When external storage is not mounted, the result is false whatever spare is.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();

            StatFs statFs = new StatFs(sdcard);
            // Both values are held in long before multiplying, so large volumes do not overflow
            // int.
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();

            // Example: 50 free blocks of 4096 bytes is 204800 bytes, or 200 KB. That is not
            // greater than 200, so hasEnoughSpace returns false; 51 blocks gives 204 KB and
            // returns true.
            long availableSpare = (blocks * blockSize) / 1024;

            Log.d("剩余空间", "availableSpare = " + availableSpare);
            if (availableSpare > spare) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 递归删除cacheDirPath下的文件和文件夹(包括文件夹本身)
     *
     * @param cacheDirPath
     */
    public boolean deleteRecursively(String cacheDirPath) {

        // A null path returns false; a path that does not exist returns true, as it is already
        // gone.
        if (cacheDirPath == null) {
            return false;
        }
        File file = new File(cacheDirPath);
        if (!file.exists()) {
            return true;
        }
        if (file != null && file.isFile()) {
            return file.delete();
        } else if (file != null && file.isDirectory()) {
            try {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error; the directory is then deleted directly.
                if (files == null || files.length == 0) {
                    return file.delete();
                } else {
                    // Child results are ignored. The return value reflects only deleting this
                    // directory, which fails if any child remains.
                    for (File f : files) {
                        deleteRecursively(f.getAbsolutePath());
                    }
                    boolean r = file.delete();
                    return r;
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return false;
    }
}
