/*
 * Holds seven default colours, parsed from hex strings when a palette is constructed. The array is
 * a public, non-final field, so a holder can replace or edit its colours.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Color;

/**
 * 没有指定颜色时使用的默认色板，极坐标图按 %7 取色，所以至少7种
 */
public class ChartPalette {
    public int[] colorArray = new int[]{
            Color.parseColor("#2D8CF0"),
            Color.parseColor("#19BE6B"),
            Color.parseColor("#FF9900"),
            Color.parseColor("#ED4014"),
            Color.parseColor("#9A66E4"),
            Color.parseColor("#00C1DE"),
            Color.parseColor("#F25E9B")
    };
}
