// Stand-in for the analytics SDK's host-app description.
package com.ut.mini;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public interface IUTApplication {
    IUTRequestAuthentication getUTRequestAuthInstance();

    boolean isUTCrashHandlerDisable();

    String getUTChannel();

    IUTCrashCaughtListner getUTCrashCraughtListener();

    boolean isUTLogEnable();

    boolean isAliyunOsSystem();

    String getUTAppVersion();
}
