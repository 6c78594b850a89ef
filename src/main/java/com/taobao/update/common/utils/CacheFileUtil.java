/*
 * Deletes a file or a whole directory tree recursively.
 */
package com.taobao.update.common.utils;

import java.io.File;

/**
 * 缓存文件清理。
 */
public class CacheFileUtil {

    /**
     * 删除目录及其中所有文件。
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null for a plain file, so the recursion stops there and the file itself is
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
