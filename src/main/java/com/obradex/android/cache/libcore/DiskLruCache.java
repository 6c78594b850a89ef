package com.obradex.android.cache.libcore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 磁盘 LRU 缓存：委托给 com.jakewharton.disklrucache.DiskLruCache。
 * That library accepts only keys matching [a-z0-9_-]{1,64}, so keys are lower-cased here; the
 * upper-case MD5 hex keys of DiskCache map one to one onto lower-case ones.
 */
public final class DiskLruCache {

    private final com.jakewharton.disklrucache.DiskLruCache mCache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        mCache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * Returns null while another edit of the same entry is in progress.
     */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = mCache.edit(toKey(key));
        return editor == null ? null : new Editor(editor);
    }

    /**
     * Returns null when the entry does not exist or is not readable.
     */
    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = mCache.get(toKey(key));
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public void flush() throws IOException {
        mCache.flush();
    }

    public void close() throws IOException {
        mCache.close();
    }

    private static String toKey(String key) {
        return key.toLowerCase(Locale.US);
    }

    public static final class Editor {

        private final com.jakewharton.disklrucache.DiskLruCache.Editor mEditor;

        private Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return mEditor.newOutputStream(index);
        }

        public void commit() throws IOException {
            mEditor.commit();
        }

        public void abort() throws IOException {
            mEditor.abort();
        }
    }

    public static final class Snapshot {

        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot mSnapshot;

        private Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            mSnapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return mSnapshot.getInputStream(index);
        }
    }
}
