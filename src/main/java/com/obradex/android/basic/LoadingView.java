/*
 * A FrameLayout that shows a loading indicator. Each constructor inflates the loading layout,
 * makes it the only child, and has Glide load the loading image into its ImageView. Any exception
 * during this setup is logged at debug level and swallowed, which leaves the view empty or partly
 * built rather than failing construction.
 */
package com.obradex.android.basic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * LoadingView
 */

public class LoadingView extends FrameLayout {

    /**
     * TAG
     */

    private final String TAG = "LoadingView";

    /**
     * LoadingView
     *
     * @param context Context
     */

    public LoadingView(@NonNull Context context) {
        super(context);
        initialize();
    }

    /**
     * LoadingView
     *
     * @param context Context
     * @param attrs AttributeSet
     */

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * LoadingView
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Initialize
     */

    private void initialize() {
        try {
            // With attachToRoot false, inflate returns the inflated layout itself, which is then
            // added explicitly.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.com_obradex_android_basic_loading_view, this, false);
            removeAllViews();
            addView(view);
            ImageView loadingImg = (ImageView) view.findViewById(R.id.img_loading);
            // Glide ties the load to the context passed here, so the image request follows that
            // context's lifecycle.
            Glide.with(getContext()).load(R.mipmap.com_obradex_android_basic_loading_image).into(loadingImg);
        } catch (Exception e) {
            Log.d(TAG, "initialize", e);
        }
    }
}
