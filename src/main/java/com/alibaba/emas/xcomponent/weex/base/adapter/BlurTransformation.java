/*
 * Picasso transformation that blurs a bitmap with BlurTool at a fixed radius. It returns the input
 * unchanged when the radius is not positive or when blurring throws.
 */
package com.alibaba.emas.xcomponent.weex.base.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    private int mRadius;

    public BlurTransformation(int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (mRadius <= 0) {
            return source;
        }

        Bitmap result = source;
        try {
            // BlurTool完成模糊，异常时沿用原图
            result = BlurTool.blur(source, mRadius);
        } catch (Exception e) {
        }
        // Picasso expects the source to be recycled only when a different bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Including the radius in the key keeps results cached for different radii apart.
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}
