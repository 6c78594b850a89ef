/*
 * Plain holder of a shared page. Four values are set once in the constructor with no checks, so
 * any of them may be null, and they are read back through getters; the thumbnail reuses
 * XSocialShareImage.
 */
package com.alibaba.emas.xcomponent.social.model;

/**
 * 分享网页：链接、标题、缩略图与描述。
 */
public class XSocialShareWeb {

    private String url;

    private String title;

    private XSocialShareImage thumb;

    private String description;

    public XSocialShareWeb(String url, String title, XSocialShareImage thumb, String description) {
        this.url = url;
        this.title = title;
        this.thumb = thumb;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public XSocialShareImage getThumb() {
        return thumb;
    }

    public String getDescription() {
        return description;
    }
}
