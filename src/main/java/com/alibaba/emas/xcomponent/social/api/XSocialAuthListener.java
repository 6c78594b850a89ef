/*
 * Callbacks for one authorization action, each naming the platform; completion delivers the user
 * data as a string map, and errors deliver the Throwable.
 */
package com.alibaba.emas.xcomponent.social.api;

import com.alibaba.emas.xcomponent.social.model.XSocialPlatform;

import java.util.Map;

/**
 * action 为授权动作码，由平台 SDK 定义。
 */
public interface XSocialAuthListener {

    void onStart(XSocialPlatform platform);

    void onComplete(XSocialPlatform platform, int action, Map<String, String> data);

    void onError(XSocialPlatform platform, int action, Throwable error);

    void onCancel(XSocialPlatform platform, int action);
}
