/*
 * Stores and retrieves string values in a DiskLruCache directory, each entry holding an 8-byte
 * expiry timestamp followed by the value's UTF-8 bytes. Instances come only from create, which
 * copies settings from a DiskCacheConfig. writeString and readString each run under the mLock
 * monitor, open the cache for that call alone, and map the caller's key through MD5 so both reach
 * the same entry. When a secret key is set, values are AES-encrypted before the timestamp is
 * prepended and decrypted after it is stripped.
 */
package com.obradex.android.cache;

import android.util.Log;

import com.obradex.android.cache.libcore.DiskLruCache;
import com.obradex.android.utility.CryptoUtil;
import com.obradex.android.utility.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Disk Cache functionality.
 *
 */
public class DiskCache {

    private final String TAG = "DiskCache";

    private final String CHARSET_UTF8 = "UTF-8";

    private String mCacheDir;
    private long mMaxSize;
    private int mVersion;
    /**
     * Each entry holds a single stream, addressed as index 0 by both newOutputStream(0) and
     * getInputStream(0).
     */
    private int mValueCount = 1;
    private String mSecretKey;
    /**
     * Zero-length array used only as a monitor, so reads and writes on the same instance never
     * overlap.
     */
    private byte[] mLock = new byte[0];

    /**
     * Private so that create is the only way to build an instance.
     */
    private DiskCache() {
    }

    /**
     * write string content to Disk Cache by default expired time(the cache is always valid).
     *
     * @param key   key cache content's key.
     * @param value content need to be cached.
     * @return {@code true} success, {@code false} failure.
     */
    public boolean writeString(String key, String value) {
        return writeString(key, value, 0);
    }

    /**
     * write string content to Disk Cache.
     *
     * @param key     key cache content's key.
     * @param value   content need to be cached.
     * @param expired content's expired time(current time + expired seconds). The cache never expires if seconds less or equal than {@literal 0}
     * @return {@code true} success, {@code false} failure.
     */
    public boolean writeString(String key, String value, long expired) {
        synchronized (mLock) {
            try {
                if (StringUtil.isNotEmpty(mSecretKey)) {
                    String encryptValue = CryptoUtil.aesEncrypt(mSecretKey, value);
                    value = StringUtil.nvl(encryptValue);
                }
                // Absolute expiry in milliseconds: expired 60 at now 1,000,000 gives 1,060,000;
                // expired 0 or negative stores 0, which readString treats as never expiring.
                byte[] expiredDate = longToBytes(expired > 0 ? System.currentTimeMillis() + (Math.max(expired, 0) * 1000) : 0);
                // readString applies the same hashing, so equal caller keys always reach the same
                // entry.
                key = genericKey(key);
                DiskLruCache diskCache = DiskLruCache.open(getCacheDir(), mVersion, mValueCount, mMaxSize);
                DiskLruCache.Editor editor = diskCache.edit(key);
                OutputStream outputStream = editor.newOutputStream(0);
                byte[] buffer = value.getBytes(CHARSET_UTF8);
                // stored layout: 8-byte expiry timestamp followed by the value bytes
                byte[] putContent = new byte[expiredDate.length + buffer.length];
                System.arraycopy(expiredDate, 0, putContent, 0, expiredDate.length);
                System.arraycopy(buffer, 0, putContent, expiredDate.length, buffer.length);
                boolean result = writeStream(outputStream, putContent);
                // Commit publishes the entry only after the whole payload was written; abort
                // leaves any previous value for the key in place.
                if (result) {
                    editor.commit();
                    diskCache.flush();
                    diskCache.close();
                } else {
                    editor.abort();
                    diskCache.flush();
                    diskCache.close();
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, "writeString", e);
                return false;
            } finally {
                // Runs while mLock is still held, as notifyAll requires.
                mLock.notifyAll();
            }
            // Reached only on the commit path, since the abort path and every exception return
            // false earlier.
            return true;
        }
    }

    /**
     * read string content from Disk Cache by key.
     *
     * @param key key of the string cache.
     * @return string cache's content, or {@code null} if missing or expired.
     */
    public String readString(String key) {
        // Declared outside the try so the finally block can close the cache on every path,
        // including early returns.
        DiskLruCache diskCache = null;
        synchronized (mLock) {
            try {
                key = genericKey(key);
                diskCache = DiskLruCache.open(getCacheDir(), mVersion, mValueCount, mMaxSize);
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot != null) {
                    byte[] getContent = readStream(snapshot.getInputStream(0));
                    // Splits the stored bytes back into the layout writeString uses: a 13-byte
                    // entry yields 8 expiry bytes and 5 value bytes.
                    byte[] expiredDateCache = new byte[8];
                    byte[] valueCache = new byte[getContent.length - expiredDateCache.length];
                    System.arraycopy(getContent, 0, expiredDateCache, 0, expiredDateCache.length);
                    System.arraycopy(getContent, expiredDateCache.length, valueCache, 0, valueCache.length);
                    long expiredDate = bytesToLong(expiredDateCache);
                    long now = System.currentTimeMillis();
                    // An expired entry returns null but stays on disk until overwritten.
                    if (expiredDate > 0 && now > expiredDate) {
                        return null;
                    }
                    String result = new String(valueCache, CHARSET_UTF8);
                    // Decryption mirrors the encryption in writeString, so the secret key must
                    // match the one used when the entry was written.
                    if (StringUtil.isNotEmpty(mSecretKey)) {
                        return CryptoUtil.aesDecrypt(mSecretKey, result);
                    }
                    return result;
                }
            } catch (Exception e) {
                Log.e(TAG, "readString", e);
            } finally {
                if (diskCache != null) {
                    try {
                        diskCache.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                mLock.notifyAll();
            }
        }
        return null;
    }

    /**
     * Returns true only when the write and flush both succeed; a null stream or an IOException
     * gives false, and the stream is closed either way.
     */
    private boolean writeStream(OutputStream outputStream, byte[] content) {
        if (outputStream != null) {
            BufferedOutputStream os = null;
            try {
                os = new BufferedOutputStream(outputStream);
                os.write(content);
                os.flush();
                return true;
            } catch (IOException e) {
                Log.w(TAG, "writeStream", e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.w(TAG, "writeStream: close outputStream", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sizes the buffer from available() and reads once; returns null for a null stream or on
     * IOException.
     */
    private byte[] readStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        BufferedInputStream bufferedStream = null;
        try {
            bufferedStream = new BufferedInputStream(inputStream);
            int available = bufferedStream.available();
            byte[] result = new byte[available];
            bufferedStream.read(result);
            return result;
        } catch (IOException e) {
            Log.w(TAG, "readStream", e);
        } finally {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException e) {
                    Log.w(TAG, "readStream: close inputStream", e);
                }
            }
        }
        return null;
    }

    /**
     * Uses a subdirectory named after TAG under the configured directory, creating it if absent;
     * the RuntimeException for a non-directory is caught by the callers, making the write return
     * false and the read return null.
     */
    private File getCacheDir() {
        File cacheDir = new File(mCacheDir, TAG);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.isDirectory()) {
            throw new RuntimeException(cacheDir.getAbsolutePath() + " is not a directory");
        }
        Log.d(TAG, "use cache dir: " + mCacheDir);
        return cacheDir;
    }

    private String genericKey(String key) {
        String genericKey = CryptoUtil.md5(key);
        return genericKey;
    }

    /**
     * ByteBuffer defaults to big-endian, matching longToBytes, so a stored value decodes to the
     * same long.
     */
    private long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getLong();
    }

    /**
     * Big-endian encoding: 1 becomes seven zero bytes followed by 0x01.
     */
    private byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * Settings are copied at creation, so changing the config afterwards does not affect this
     * instance.
     */
    public static DiskCache create(DiskCacheConfig diskCacheConfig) {
        DiskCache diskCache = new DiskCache();
        diskCache.mVersion = diskCacheConfig.getVersion();
        diskCache.mCacheDir = diskCacheConfig.getCacheDir();
        diskCache.mMaxSize = diskCacheConfig.getMaxSize();
        diskCache.mSecretKey = diskCacheConfig.getSecretKey();
        return diskCache;
    }
}
