/*
 * Tracks the insets that decorators reserve around the plot. Each decorator registers its block
 * with setBlock. During a draw, saveBlockStates zeroes the insets and each claimBlock adds one
 * block, so a decorator drawn later sees the space taken by earlier ones. TransformUtil reads the
 * getters for its plot area.
 */
package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.dt.AChartsLib.charts.Chart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视窗：记录各装饰器占据的块，并给出绘图区距内容四边的距离（像素）。
 * 绘制时从内容边缘开始，块装饰器按顺序占据自己的块；绘制结束后恢复为所有块占据后的布局，供触摸计算使用。
 */
public class ViewportHandler {

    private Chart mChart;

    /** 每个装饰器登记的块 {left, top, right, bottom}，按登记顺序 */
    private Map<Object, int[]> mBlocks = new LinkedHashMap<>();

    private float mBlockStartLeft;
    private float mBlockStartTop;
    private float mBlockStartRight;
    private float mBlockStartBottom;

    public ViewportHandler(Chart chart) {
        mChart = chart;
    }

    public float getBlockStartLeft() {
        return mBlockStartLeft;
    }

    public float getBlockStartTop() {
        return mBlockStartTop;
    }

    public float getBlockStartRight() {
        return mBlockStartRight;
    }

    public float getBlockStartBottom() {
        return mBlockStartBottom;
    }

    /**
     * 登记块大小，同一装饰器再次登记时覆盖
     */
    public void setBlock(Object owner, int[] size) {
        mBlocks.put(owner, size);
    }

    /**
     * 本次绘制中占据该装饰器登记的块
     */
    public void claimBlock(Object owner) {
        int[] size = mBlocks.get(owner);
        if (size == null) {
            return;
        }
        // Blocks add up: claims of left 30 and then left 20 leave a left inset of 50.
        mBlockStartLeft += size[0];
        mBlockStartTop += size[1];
        mBlockStartRight += size[2];
        mBlockStartBottom += size[3];
    }

    /**
     * 绘制开始：从内容边缘重新布局
     */
    public void saveBlockStates() {
        mBlockStartLeft = 0;
        mBlockStartTop = 0;
        mBlockStartRight = 0;
        mBlockStartBottom = 0;
    }

    /**
     * 绘制结束：恢复为所有已登记的块都占据后的布局
     */
    public void restoreBlockStates() {
        saveBlockStates();
        // Adds every registered block, so the insets become the sum of all blocks, whatever was
        // claimed during the draw.
        for (Object owner : mBlocks.keySet()) {
            claimBlock(owner);
        }
    }

    /**
     * "x"+i：X轴第i个点是否在绘图区内（横向）
     */
    public boolean containPoint(String key) {
        if (key == null || !key.startsWith("x") || !MathUtil.isNumeric(key.substring(1))) {
            return false;
        }
        // The text after "x" is read as an x value and mapped to pixels. The half-pixel margin
        // keeps points lying on a plot edge counted as inside.
        float[] point = new float[]{Float.parseFloat(key.substring(1)), 0};
        mChart.getTransformUtil().pointValuesToPixel(point);
        return point[0] >= mBlockStartLeft - 0.5f && point[0] <= mChart.getContentWidth() - mBlockStartRight + 0.5f;
    }
}
