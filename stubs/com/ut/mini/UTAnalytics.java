// Stand-in for the analytics SDK: keeps the host app, version, channel and user it is handed
// and gives one default tracker; nothing is uploaded.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    public volatile Application application;
    public volatile IUTApplication utApplication;
    public volatile String appVersion;
    public volatile String channel;
    public volatile String registeredUser;
    public volatile String userNick;
    public volatile String userId;
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void userRegister(String userNick) {
        this.registeredUser = userNick;
    }

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
