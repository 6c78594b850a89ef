/*
 * Outcome callbacks for one share, each naming the platform; only onError adds the cause.
 */
package com.alibaba.emas.xcomponent.social.api;

import com.alibaba.emas.xcomponent.social.model.XSocialPlatform;

public interface XSocialShareListener {

    void onStart(XSocialPlatform platform);

    void onComplete(XSocialPlatform platform);

    void onError(XSocialPlatform platform, Throwable error);

    void onCancel(XSocialPlatform platform);
}
