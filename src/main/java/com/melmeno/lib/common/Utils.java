/*
 * Static helper that loads a whole text asset into a String.
 */
package com.melmeno.lib.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * 读取 assets 中的文本文件（UTF-8）；读取失败返回 null
     */
    public static String getFromAssets(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. Bytes are buffered raw and decoded once at
            // the end, so a UTF-8 character split across two 4096-byte reads still decodes
            // correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("EmasClient", "read asset fail " + fileName, e);
            return null;
        } finally {
            // Close errors are ignored so they cannot replace the result or the null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
