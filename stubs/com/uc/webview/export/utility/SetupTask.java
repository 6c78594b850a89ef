// Stand-in for the UC web core's setup task: it keeps the options and call-backs it is handed;
// with no core to load, start() loads nothing and fires no event, so the system WebView stays.
package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCMRunningInfo;

import java.util.HashMap;
import java.util.Map;

public class SetupTask {
    public final Map<String, Object> options = new HashMap<>();
    public final Map<String, ValueCallback<SetupTask>> events = new HashMap<>();
    public boolean started;

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback<SetupTask> callback) {
        events.put(event, callback);
        return this;
    }

    public SetupTask setAsDefault() {
        return this;
    }

    public void start() {
        started = true;
    }

    public int getPercent() {
        return 0;
    }

    public Throwable getException() {
        return null;
    }

    public static UCMRunningInfo getTotalLoadedUCM() {
        return null;
    }
}
