/*
 * Blurs with two separable one-dimensional passes instead of one square kernel. Pixels go
 * horizontally into temp, then vertically back into the pixel array, which then fills a new
 * ARGB_8888 bitmap.
 */
package com.alibaba.emas.xcomponent.weex.base.adapter;

import android.graphics.Bitmap;

/**
 * 位图模糊：对 ARGB 各通道做水平、垂直两遍盒式模糊，返回新位图，原图不变。
 */
public class BlurTool {

    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, radius, true);
        boxBlur(temp, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Each output is the plain mean of up to 2*radius+1 neighbours along the line, clipped at the
     * edges: radius 1 at i=0 averages pixels 0 and 1 only. in and out must be different arrays,
     * because in place a window would read values that are already blurred. Radius must be at
     * least 0; a negative radius leaves count at 0 and the division throws.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
