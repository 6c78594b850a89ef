/*
 * Declares the analytics service calls: setup with app key and secret, a log switch, version and
 * channel, user registration and login, and sending property maps.
 */
package com.alibaba.android.emas.man;

import android.app.Application;

import java.util.Map;

/**
 * MAN服务接口
 */
public interface EMASMANService {
    void init(Application application, String appKey, String appSecret);

    void enableLog(boolean enable);

    void setAppVersion(String appVersion);

    void setChannel(String channel);

    void userRegister(String userNick);

    void userLogin(String userNick, String userId);

    void send(Map<String, String> properties);
}
