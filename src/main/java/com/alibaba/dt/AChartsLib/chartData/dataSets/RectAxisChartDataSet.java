/*
 * One series in a rectangular axis chart with its drawing style: curve, dash and shadow switches,
 * bar spacing and radius, stroke width, shadow color or gradient, and the paths kept from the last
 * drawing.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.config.ChartColorConfig;

import java.util.List;

/**
 * 直角坐标系下一列数据（折线、柱状、散点）及其样式
 */
public class RectAxisChartDataSet extends AxisYDataSet {

    /** 是否画平滑曲线 */
    public boolean isCubic = false;

    /** 是否画虚线 */
    public boolean isDash = false;

    /** 是否填充线下阴影 */
    public boolean isShadow = false;

    /** 柱状图组间距 */
    public float barGroupGapSize = 0;

    /** 柱子圆角 */
    public float barRadius = 0;

    /**
     * Defaults to 2 until setStrokeWidth is called.
     */
    private float mStrokeWidth = 2f;

    /**
     * Null until it is set; the shadow color below defaults to fully transparent.
     */
    private ChartColorConfig mShadowConfig;

    private int mShadowColor = Color.TRANSPARENT;

    /** 最近一次绘制的线和阴影路径 */
    private Path mBufferedPath;
    /**
     * Only setters are shown for both paths; they hold whatever the last caller stored, possibly
     * null.
     */
    private Path mBufferedShadowPath;

    public RectAxisChartDataSet(List<Double> yVals) {
        super(yVals);
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public ChartColorConfig getShadowConfig() {
        return mShadowConfig;
    }

    public void setShadowConfig(ChartColorConfig shadowConfig) {
        mShadowConfig = shadowConfig;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setBufferedPath(Path path) {
        mBufferedPath = path;
    }

    public void setBufferedShadowPath(Path path) {
        mBufferedShadowPath = path;
    }
}
