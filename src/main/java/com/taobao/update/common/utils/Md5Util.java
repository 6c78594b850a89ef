/*
 * Computes MD5 digests as lowercase hex strings. It either streams a file through a channel and
 * compares the result with an expected value, or hashes a string's bytes. Both public methods
 * share the private hex encoder and its digit table.
 */
package com.taobao.update.common.utils;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * The digits are lowercase, so every encoded digest is lowercase and matches an expected value
     * that has been lowercased first.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Returns true when no expected hash is given. Returns false for a null path or for any open,
     * read or digest error. Otherwise returns whether the file's MD5 equals the expected value,
     * ignoring the case of the expected value.
     */
    public static boolean isMd5Same(String original_md5, String path) {
        if (TextUtils.isEmpty(original_md5)) {
            return true;
        }
        original_md5 = original_md5.toLowerCase();
        if( path != null) {
            FileInputStream fis = null;
            FileChannel ch = null;

            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");

                fis = new FileInputStream(path);
                ch = fis.getChannel();
                // The file is hashed in chunks of 102400 bytes. Resetting the position to 0 after
                // each chunk makes the next read refill the same array from its start. The 1 ms
                // sleep per chunk adds about eleven pauses for a 1 MB file.
                ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
                int length = -1;
                while ((length = ch.read(byteBuffer)) != -1) {
                    digest.update(byteBuffer.array(), 0, length);
                    byteBuffer.position(0);
                    Thread.sleep(1);
                }
                return byteToHexString(digest.digest())
                        .equals(original_md5) ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ch != null) {
                    try {
                        ch.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hashes the string's bytes in the platform default charset. Any failure, including a null
     * text, leaves the result as the empty string.
     */
    public static String getTextMd5(String text) {
        String md5Str = "";
        try {
            md5Str = byteToHexString(MessageDigest.getInstance("MD5")
                    .digest(text.getBytes()));
        } catch (Throwable e) {

        }
        return md5Str;
    }

    /**
     * Encodes exactly the first 16 bytes, the MD5 length, into 32 hex chars, high nibble first.
     * For byte 0xA5 (int -91), the shifted-and-masked value is 10 and the low mask is 5, giving
     * "a5".
     */
    private static final String byteToHexString(byte[] b) {
        char[] buf = new char[32];
        // 将每个byte转换为两个字符并加入buf中
        int index = 0;
        for (int i = 0; i < 16; i++) {
            int digit = b[i];
            buf[index++] = hexDigits[digit >>> 4 & 0xf];
            buf[index++] = hexDigits[digit & 0xf];
        }
        return new String(buf);
    }

}
