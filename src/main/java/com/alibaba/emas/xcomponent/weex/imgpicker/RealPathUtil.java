/*
 * Converts between files and Uris. A file becomes a Uri that other apps can open, a Uri becomes a
 * filesystem path where its scheme or the media store provides one, and a path gives its size. A
 * path outside the provider's directories, an unknown scheme or a failed query gives null.
 */
package com.alibaba.emas.xcomponent.weex.imgpicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 文件与 Uri 之间的转换
 */
public class RealPathUtil {

    private static final String TAG = "RealPathUtil";

    /**
     * 7.0 起通过应用的 FileProvider（authority 为 包名 + ".provider"）生成 content Uri，之前为 file Uri。
     * 文件不在 FileProvider 配置的目录中时返回 null。
     */
    @Nullable
    public static Uri compatUriFromFile(@NonNull Context context, @NonNull File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        // Must equal the authorities value of the FileProvider declared in the manifest; package
        // a.b, for example, gives a.b.provider.
        String authority = context.getApplicationContext().getPackageName() + ".provider";
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "compatUriFromFile", e);
            return null;
        }
    }

    /**
     * 文件不存在时为 0
     */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * file Uri 直接取路径；content Uri 查询媒体库的 _data 列。取不到时返回 null。
     */
    @Nullable
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A null scheme also ends here, since equalsIgnoreCase(null) is false.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // Only the first row is read; a cursor with no rows or no _data column gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromURI", e);
        } finally {
            // This also runs after the return inside try, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
