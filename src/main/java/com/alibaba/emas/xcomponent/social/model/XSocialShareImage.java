/*
 * Each constructor fills one field and leaves the other null, so whichever getter returns non-null
 * shows the image's kind; nothing changes it afterwards.
 */
package com.alibaba.emas.xcomponent.social.model;

import android.graphics.Bitmap;

/**
 * 分享图片：本地位图或网络图片地址，二者取其一。
 */
public class XSocialShareImage {

    private Bitmap bitmap;

    private String url;

    public XSocialShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public XSocialShareImage(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
