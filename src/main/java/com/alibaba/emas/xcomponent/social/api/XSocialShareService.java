/*
 * Sharing contract with three calls, each taking an Activity. share sends content straight to one
 * platform. showShareBoard first lets the user pick from the given list. onActivityResult receives
 * the host Activity's result arguments.
 */
package com.alibaba.emas.xcomponent.social.api;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.emas.xcomponent.social.model.XSocialPlatform;
import com.alibaba.emas.xcomponent.social.model.XSocialShareContent;

import java.util.List;

/**
 * 分享服务，由接入的社交平台 SDK 实现，并通过 SocialManager.registerShareService 注册。
 */
public interface XSocialShareService {

    void share(Activity activity, XSocialPlatform platform, XSocialShareContent content, XSocialShareListener listener);

    /**
     * 显示分享面板；content 为空时只回调所选平台。
     */
    void showShareBoard(Activity activity, List<XSocialPlatform> platforms, XSocialShareContent content, XSocialShareBoardClickListener listener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
