/*
 * Destinations accepted by the share and authorization services.
 */
package com.alibaba.emas.xcomponent.social.model;

public enum XSocialPlatform {
    WEIXIN,
    WEIXIN_TIMELINE,
    QQ,
    QZONE,
    WEIBO
}
