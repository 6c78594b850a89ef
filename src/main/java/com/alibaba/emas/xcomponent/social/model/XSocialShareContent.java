/*
 * Pair of optional share payloads that stays fixed once built through the nested Builder.
 */
package com.alibaba.emas.xcomponent.social.model;

/**
 * 分享内容：网页或图片。
 */
public class XSocialShareContent {

    private XSocialShareWeb web;

    private XSocialShareImage image;

    private XSocialShareContent(Builder builder) {
        this.web = builder.web;
        this.image = builder.image;
    }

    public XSocialShareWeb getWeb() {
        return web;
    }

    public XSocialShareImage getImage() {
        return image;
    }

    /**
     * Both parts start null, and either or both may be set; build copies whatever is set, and a
     * repeated setter call keeps the last value, so consumers must check each getter for null.
     */
    public static class Builder {

        private XSocialShareWeb web;

        private XSocialShareImage image;

        public Builder shareWeb(XSocialShareWeb web) {
            this.web = web;
            return this;
        }

        public Builder shareImage(XSocialShareImage image) {
            this.image = image;
            return this;
        }

        public XSocialShareContent build() {
            return new XSocialShareContent(this);
        }
    }
}
