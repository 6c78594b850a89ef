/*
 * Process-wide singleton holding the user action and the updater, created lazily and thread-safely
 * through a nested holder class.
 */
package com.obradex.android.update;

import com.obradex.android.update.ui.UpdateActivity;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.common.Config;

public class UpdateManager {
    private UserAction action;
    private CustomApkUpdater updater;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static final UpdateManager instance = new UpdateManager();
    }

    /**
     * Without a prior setUpdater, this lazily builds an updater with no credentials, which cannot
     * send install reports.
     */
    public CustomApkUpdater getUpdater() {
        if (updater == null) {
            updater = new CustomApkUpdater();
        }
        return updater;
    }

    public void setUpdater(CustomApkUpdater updater) {
        // Adds UpdateActivity to the config's blackDialogActivity collection on every call.
        Config.blackDialogActivity.add(UpdateActivity.class.getName());
        this.updater = updater;
    }

    public void setAction(UserAction action) {
        this.action = action;
    }

    public UserAction getAction() {
        return action;
    }
}
