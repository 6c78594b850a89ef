/*
 * Provides the SDK's key-value storage on top of EncryptedPreferences. Blocking methods commit on
 * the caller's thread. Async variants run the same edit on AsyncTask's default executor and report
 * through an optional listener. The async methods validate their input first, telling the listener
 * false with null data for a null or empty key or value. Write and remove results carry only the
 * key; reads also carry the stored value.
 */
package com.alibaba.dynamicconfigadapter.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.dynamic.action.adapter.StorageAdapter;
import com.alibaba.dynamic.data.StorageResultData;
import com.alibaba.dynamicconfigadapter.preferences.EncryptedPreferences;

public class DefaultStorageAdapter implements StorageAdapter {

    private static final String LOG_TAG = "DefaultStorageAdapterImpl";
    /**
     * A single preferences instance is shared by every method and background task.
     */
    private final EncryptedPreferences prefs;

    public DefaultStorageAdapter(Context context) {
        prefs = new EncryptedPreferences(context);
    }

    @Override
    public boolean setItem(final String key, final String value) {
        // A null key or value returns false, but empty strings are accepted here, unlike in
        // setItemAsync.
        if (key == null || value == null) {
            return false;
        }
        // commit() writes synchronously and returns whether the change reached persistent storage.
        return prefs.edit().putString(key, value).commit();
    }

    @Override
    public void setItemAsync(final String key,
                             final String value,
                             final OnResultReceivedListener listener) {
        // An empty key or value gives a false callback before any background work is queued.
        if (!checkNotEmpty(key, listener)) {
            return;
        }
        if (!checkNotEmpty(value, listener)) {
            return;
        }

        // AsyncTask.execute(Runnable) uses the serial default executor, so edits queued by this
        // adapter run in submission order.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = prefs.edit().putString(key, value).commit();
                if (listener != null) {
                    // Result data holds only the key; data.data is null even after a successful
                    // write.
                    listener.onReceived(result, resultForKey(key));
                }
            }
        });
    }

    @Override
    public String getItem(String key) {
        // The blocking read has no empty-key check and returns null for a missing key.
        return prefs.getString(key, null);
    }

    @Override
    public void getItemAsync(final String key, final OnResultReceivedListener listener) {
        if (!checkNotEmpty(key, listener)) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String value = prefs.getString(key, null);
                if (listener != null) {
                    // result is false whenever no value is stored, and data.data then holds null.
                    listener.onReceived(value != null, createResultData(key, value));
                }
            }
        });
    }

    @Override
    public boolean removeItem(String key) {
        return prefs.edit().remove(key).commit();
    }

    @Override
    public void removeItemAsync(final String key, final OnResultReceivedListener listener) {
        if (!checkNotEmpty(key, listener)) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = prefs.edit().remove(key).commit();
                if (listener != null) {
                    listener.onReceived(result, resultForKey(key));
                }
            }
        });
    }

    @Override
    public void removeAll(final OnResultReceivedListener listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // clear() drops every key in these preferences, so the engine's daily update
                // counter starts over too.
                boolean result = prefs.edit().clear().commit();
                if (listener != null) {
                    listener.onReceived(result, null);
                }
            }
        });
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }


    /**
     * For a null or empty string, tells the listener (when present) false with null data and
     * returns false.
     */
    private boolean checkNotEmpty(String data, OnResultReceivedListener listener) {
        if (TextUtils.isEmpty(data)) {
            if (listener != null) {
                listener.onReceived(false, null);
            }
            return false;
        }
        return true;
    }

    private StorageResultData resultForKey(String key) {
        return createResultData(key, null);
    }

    private StorageResultData createResultData(String key, String data) {
        StorageResultData storageResultData = new StorageResultData();
        storageResultData.key = key;
        storageResultData.data = data;
        return storageResultData;
    }

}
