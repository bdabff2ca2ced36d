/*
 * Measures and empties the internal and external cache directories by walking them recursively,
 * and clears Glide's memory and disk caches separately.
 */
package com.example.administrator.workers.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 缓存大小和清除缓存(内部和外部缓存目录,Glide缓存).
 */
public class ClearCacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can be null without external storage; getFolderSize counts that as
        // 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        // Only the contents are removed; both cache directories remain.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    //Glide的内存缓存在主线程清,磁盘缓存必须在子线程清
    public static void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        // The thread is not awaited, so the disk cache may still be clearing when this returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children go first because a directory deletes only when empty.
            deleteContents(f);
            f.delete();
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // 1024-based: 1536 bytes gives 1.5KB, 3145728 bytes gives 3.0MB.
        if (kb < 1024) return String.format("%.1fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format("%.1fMB", mb);
        return String.format("%.1fGB", mb / 1024);
    }
}
