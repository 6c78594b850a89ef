// Stand-in for the update framework's listener of one update type. The updaters answer in two
// shapes (a boolean or an int flag), so the data source calls both and each updater implements one.
package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

public interface UpdateListener {

    default void onUpdate(boolean isForce, JSONObject data, String from) {
    }

    default void onUpdate(int mustUpdateFlag, JSONObject data, String from) {
    }

    default boolean doUpdate(JSONObject data, int remindLevel, String from) {
        return false;
    }

    void patchProcessListener(PatchListener listener);

    interface PatchListener {
        void patchStart();

        void patchSuccess();

        void patchFailed(String msg);

        void hasPatched(boolean patched);
    }
}
