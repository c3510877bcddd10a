/*
 * Reports device storage and memory figures. The disk methods build a StatFs on the data directory
 * or the external storage directory and multiply block size by a block count. The external pair
 * check the mount state first and return -1 when storage isn't mounted. The RAM methods return
 * readable size strings: the total is read from the first line of /proc/meminfo, and the available
 * amount comes from ActivityManager.
 */
package com.xh.baselibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StorageUtil {

    /**
     * Sentinel from the external-storage methods when storage isn't mounted, so callers must check
     * for -1 before treating the value as a byte count.
     */
    private static final int ERROR = -1;


    /**
     * 检查SDcard是否可用
     *
     * @return
     */
    public static boolean externalMemoryAvailable() {
        // Only MEDIA_MOUNTED counts; read-only mounts and every other state give false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获取内部存储可用空间
     *
     * @return
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The block size is widened to long before multiplying, so large volumes don't overflow:
        // 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes, beyond int range.
        return availableBlocks * blockSize;
    }


    /**
     * 获取内部存储总容量
     *
     * @return
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }


    /**
     * 获取SDcard可用存储空间
     *
     * @return
     */
    public static long getAvailableExternalMemorySize() {
        // An unmounted card returns ERROR here rather than a size.
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }


    /**
     * 获取SDcard总容量
     *
     * @return
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return ERROR;
        }
    }



    public static String getTotalMemory(Context context) {

        long totalMemorySize = 0;
        // 获得系统总内存，单位是KB，乘以1024转换为Byte
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            //meminfo的第一行数据
            String line = bufferedReader.readLine();
            // The first meminfo line looks like "MemTotal: 3809516 kB", so splitting on whitespace
            // leaves the kB figure at index 1.
            String[] array = line.split("\\s+");
            //获取系统总内存,单位KB
            for (String s : array) {
                // Logs each token with the whole line as the tag; it doesn't affect the result.
                Log.i(line, s + "\t");
            }
            //单位Byte
            totalMemorySize = Integer.valueOf(array[1]).intValue() * 1024L;
            bufferedReader.close();
        } catch (IOException e) {
        }

        // If the read throws IOException, the size stays 0 and a zero size is formatted.
        return Formatter.formatFileSize(context, totalMemorySize);
    }

    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place; availMem is in bytes, which formatFileSize turns into
        // readable text.
        am.getMemoryInfo(mi);
        //mi.availMem; 当前系统的可用内存
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

}
