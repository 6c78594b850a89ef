/*
 * Loads Weex image URLs into ImageViews through Glide. It shows a placeholder while loading and a
 * broken-image drawable on failure, and caches the decoded resource on disk. A null view or a view
 * without a context is skipped.
 */
package com.obradex.android.weex;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class WXImageAdapter implements IWXImgLoaderAdapter {

    private final String TAG = "WXImageLoader";

    public WXImageAdapter() {
    }

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {

        if (view == null) {
            return;
        }

        try {

            if (view.getContext() == null) {
                return;
            }

            RequestManager requestManager = Glide.with(view);

            requestManager
                .load(url)
                .placeholder(R.drawable.com_obradex_android_weex_image_placeholder)
                .error(R.drawable.com_obradex_android_weex_image_broken)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);

        } catch (Exception e) {
            // Any exception while starting the request is only logged as a warning.
            Log.w(TAG, "setImage", e);
        }
    }
}
