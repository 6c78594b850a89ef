/*
 * Eager singleton that checks its arguments and forwards app setup, version, channel, user and
 * custom-event calls to UTAnalytics. A call whose check fails is logged through LogUtil and
 * dropped. init must run first with an Application and both credentials. It registers an
 * IUTApplication whose callbacks pass the key and secret to UTAnalytics, turn its crash handler
 * off and report the current LogUtil flag. Each event map goes to whatever tracker TrackerFactory
 * returns at send time.
 */
package com.alibaba.android.emas.man;

import android.app.Application;

import com.alibaba.android.emas.man.util.LogUtil;
import com.alibaba.android.emas.man.util.ParamValidator;
import com.alibaba.android.emas.man.hit.TrackerFactory;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.Map;

/**
 * MAN服务默认实现
 */
public class EmasManServiceImpl implements EMASMANService {
    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final EmasManServiceImpl instance = new EmasManServiceImpl();
    private String userNick = "";
    private String userId = "";

    /**
     * Reassigned on every send just before use; no other method reads it.
     */
    private UTTracker tracker = null;

    private EmasManServiceImpl() {
    }

    public static EmasManServiceImpl getInstance() {
        return instance;
    }

    @Override
    public void init(Application application, final String appKey, final String appSecret) {
        // A null Application, or a key or secret rejected by ParamValidator, ends the call before
        // UTAnalytics is touched, so no application instance is handed over.
        if (null == application || !ParamValidator.isValidString(appKey) || !ParamValidator.isValidString(appSecret)) {
            LogUtil.log("EMASMANServiceImpl", "EMAS MAN init fail, invalid appKey/appSecret.");
            return;
        }

        // The anonymous callbacks capture appKey and appSecret. Each call to
        // getUTRequestAuthInstance builds a new authentication object from them, with false as its
        // third argument.
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTBaseRequestAuthentication(appKey, appSecret, false);
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                // Returning true keeps UTAnalytics from using its own crash handling, and no crash
                // listener is supplied below either.
                return true;
            }

            @Override
            public String getUTChannel() {
                return null;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isUTLogEnable() {
                // Reads LogUtil each time it is called, so the answer reflects any enableLog call
                // made before that moment.
                return LogUtil.isLogEnabled();
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public String getUTAppVersion() {
                return null;
            }
        });
    }

    @Override
    public void enableLog(boolean enable) {
        LogUtil.setLogEnabled(enable);
    }

    @Override
    public void setAppVersion(String appVersion) {
        if (!ParamValidator.isValidString(appVersion)) {
            LogUtil.log("EMASMANServiceImpl", "EMAS MAN set appVersion fail, invalid appVersion.");
            return;
        }

        UTAnalytics.getInstance().setAppVersion(appVersion);
    }

    @Override
    public void setChannel(String channel) {
        if (!ParamValidator.isValidString(channel)) {
            LogUtil.log("EMASMANServiceImpl", "EMAS MAN set channel fail, invalid channel.");
            return;
        }

        UTAnalytics.getInstance().setChannel(channel);
    }

    @Override
    public void userRegister(String userNick) {
        if (!ParamValidator.isValidString(userNick)) {
            LogUtil.log("EMASMANServiceImpl", "EMAS MAN user register fail, invalid userNick.");
            return;
        }

        UTAnalytics.getInstance().userRegister(userNick);
    }

    @Override
    public void userLogin(String userNick, String userId) {
        if (!ParamValidator.isValidString(userNick) || !ParamValidator.isValidString(userId)) {
            LogUtil.log("EMASMANServiceImpl", "EMAS MAN user login fail, invalid userNick/userId.");
            return;
        }
        // Login passes both nick and id to updateUserAccount, while userRegister above passes only
        // the nick.
        UTAnalytics.getInstance().updateUserAccount(userNick, userId);
    }

    @Override
    public void send(Map<String, String> properties) {
        if (!ParamValidator.isValidMap(properties)) {
            LogUtil.log("EMASMANServiceImpl", "EMAS MAN send log fail, invalid properties.");
            return;
        }


        tracker = TrackerFactory.getTracker();
        // A null tracker drops the event silently, without a log line.
        if (null != tracker) {
            tracker.send(properties);
        }
    }

}
