/*
 * Copies a bundled asset into a "wltlib" folder on external storage, unless a file of that name is
 * already there. write checks the target with isExist, creates the folder if needed, streams the
 * asset across in 512-byte chunks, and relies on closeQuietly to release both streams whether or
 * not the copy succeeded.
 */
package com.norsavan.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将 assets 中的文件复制到外部存储的 wltlib 目录
 *
 * @类名 WriteUtils
 */
public class WriteUtils {
    public static void write(String f, Context context) {
        File file;
        String path = Environment.getExternalStorageDirectory() + "/wltlib";
        String head_path = path + "/" + f;
        // An existing target is never overwritten, so later calls do nothing once the file is
        // present.
        if (false == isExist(head_path)) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = context.getResources().getAssets().open(f);

                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                fileOutputStream = new FileOutputStream(
                        path + "/" + f);
                byte[] buffer = new byte[512];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                System.out.println("success");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closeable.close has no effect on an already closed stream, so closing again here
                // is harmless after a normal copy and releases the streams if an exception stopped
                // the copy early.
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 文件是否存在
     *
     * @函数名 isExist
     */
    public static boolean isExist(String file) {
        File f = new File(file);
        // Returns true for a directory as well as a file.
        if (!f.exists()) {
            return false;
        } else {
            return true;
        }

    }


}
