/*
 * Keeps a process-wide singleton that lazily builds one share service and one auth service from
 * classes registered beforehand. Each getter creates its instance through the class's no-argument
 * constructor on first use, under the manager's lock, and caches it. If no class is registered or
 * creation fails, the getter returns null and the next call tries again; registering another class
 * once an instance is cached does not replace that instance.
 */
package com.alibaba.emas.xcomponent.social;

import com.alibaba.emas.xcomponent.social.api.XSocialAuthService;
import com.alibaba.emas.xcomponent.social.api.XSocialShareService;
import com.alibaba.emas.xcomponent.utils.XLog;

public class SocialManager {

    private static SocialManager instance;

    private XSocialShareService shareService;
    private XSocialAuthService authService;

    private Class<? extends XSocialShareService> shareServiceClass;
    private Class<? extends XSocialAuthService> authServiceClass;

    public static synchronized SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }

        return instance;
    }

    public void registerShareService(Class<? extends XSocialShareService> serviceClass) {
        this.shareServiceClass = serviceClass;
    }

    public void registerAuthService(Class<? extends XSocialAuthService> serviceClass) {
        this.authServiceClass = serviceClass;
    }

    public XSocialShareService getShareService() {
        synchronized (this) {
            if (shareServiceClass != null && shareService == null) {
                try {
                    // Needs an accessible no-argument constructor; otherwise the failure is logged
                    // and the field stays null.
                    shareService = shareServiceClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    XLog.e("SocialManager", "create share service failed", e);
                }
            }
        }

        return shareService;
    }

    public XSocialAuthService getAuthService() {
        synchronized (this) {
            if (authServiceClass != null && authService == null) {
                try {
                    authService = authServiceClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    XLog.e("SocialManager", "create auth service failed", e);
                }
            }
        }

        return authService;
    }
}
