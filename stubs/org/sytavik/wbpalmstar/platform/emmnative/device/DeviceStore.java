// Replacement for the EMM SDK's device-id store (not served by any registry): an id made once and
// kept in the given preferences file, and the system serial as Android reports it to an app.
package org.sytavik.wbpalmstar.platform.emmnative.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class DeviceStore {
    private DeviceStore() {
    }

    public static String getStoredId(Context context, String prefsName) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String id = prefs.getString("storedId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("storedId", id).commit();
        }
        return id;
    }

    public static String getSystemId() {
        return Build.SERIAL;
    }
}
