// Stand-in for the update framework's data source: keeps one listener per update type and hands
// each part of an update server answer ({"main":{..}, "dynamic":{..}, "dexpatch":{..}}) to the
// listener of its type, off the main thread. sUpdateAdapter is the server the app set, if any.
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.common.framework.UpdateRuntime;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateDataSource {
    public static UpdateAdapter sUpdateAdapter = new UpdateAdapter() {
        @Override
        public JSONObject invokePullApi(Serializable request, android.content.Context context, String ttid, boolean background) {
            return null;
        }
    };

    private static final UpdateDataSource instance = new UpdateDataSource();
    private final Map<String, UpdateListener> listeners = new LinkedHashMap<String, UpdateListener>();
    private JSONObject cache;

    public static UpdateDataSource getInstance() {
        return instance;
    }

    public synchronized void registerListener(String type, UpdateListener listener) {
        listeners.put(type, listener);
    }

    public synchronized void clearCache() {
        cache = null;
    }

    /**
     * Hands an update answer to the listeners, as the server's answer arrives.
     *
     * @param isForce passed on as the updaters' force / must-update flag
     * @param from    where the answer came from (e.g. UpdateConstant.SCAN)
     */
    public void onUpdate(final JSONObject response, final boolean isForce, final String from) {
        synchronized (this) {
            cache = response;
        }
        UpdateRuntime.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(response, isForce, from);
            }
        });
    }

    void dispatch(JSONObject response, boolean isForce, String from) {
        Map<String, UpdateListener> copy;
        synchronized (this) {
            copy = new LinkedHashMap<String, UpdateListener>(listeners);
        }
        for (Map.Entry<String, UpdateListener> entry : copy.entrySet()) {
            JSONObject data = response.getJSONObject(entry.getKey());
            if (data == null) {
                continue;
            }
            try {
                entry.getValue().onUpdate(isForce, data, from);
                entry.getValue().onUpdate(isForce ? 1 : 0, data, from);
            } catch (Throwable e) {
                UpdateRuntime.log("update listener " + entry.getKey() + " failed", e);
            }
        }
    }
}
