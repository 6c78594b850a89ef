// Stand-in for the update framework's local store: string values in one preferences file.
package com.taobao.update.datasource.local;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateLocalDataStore {
    private final SharedPreferences prefs;

    private UpdateLocalDataStore(Context context) {
        prefs = context.getSharedPreferences("update_local_data", Context.MODE_PRIVATE);
    }

    public static UpdateLocalDataStore getInstance(Context context) {
        return new UpdateLocalDataStore(context);
    }

    public String getSP(String key) {
        return prefs.getString(key, "");
    }

    public void updateSP(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
