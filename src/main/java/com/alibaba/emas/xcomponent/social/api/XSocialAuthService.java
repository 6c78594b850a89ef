/*
 * Per-platform authorization contract that needs an Activity: isAuthrized checks the current
 * state, while getPlatformInfo and revokeAuthorize start an action whose outcome reaches the
 * listener passed in.
 */
package com.alibaba.emas.xcomponent.social.api;

import android.app.Activity;

import com.alibaba.emas.xcomponent.social.model.XSocialPlatform;

/**
 * 授权服务，由接入的社交平台 SDK 实现，并通过 SocialManager.registerAuthService 注册。
 */
public interface XSocialAuthService {

    boolean isAuthrized(Activity activity, XSocialPlatform platform);

    /**
     * 授权并取得用户信息
     */
    void getPlatformInfo(Activity activity, XSocialPlatform platform, XSocialAuthListener listener);

    void revokeAuthorize(Activity activity, XSocialPlatform platform, XSocialAuthListener listener);
}
