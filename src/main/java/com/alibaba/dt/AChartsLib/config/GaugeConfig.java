/*
 * Holds the settings a gauge is drawn from as plain public fields: sweep angles, value, centre
 * offset, radius factor, title and value fonts, ring width, colour segments, value range, and two
 * sets of tick marks (split and axis) with their labels. Nothing here validates or links the
 * fields.
 */
package com.alibaba.dt.AChartsLib.config;

import android.graphics.Color;

/**
 * 仪表盘配置。角度以度为单位，从3点钟方向顺时针计算；字体、宽度、长度以dp为单位。
 */
public class GaugeConfig {

    /** 没有对应分段颜色时圆环的颜色 */
    public static int DEFAULT_CIRCLE_COLOR = Color.LTGRAY;

    /**
     * Default sweep runs from 135 to 405 degrees, which is 270 degrees; measured clockwise from
     * three o'clock, this leaves the gap at the bottom.
     */
    public float startAngle = 135;
    public float endAngle = 405;

    /**
     * Boxed, so it can be set to null.
     */
    public Double value = 0d;

    /** 圆心偏移，为宽高一半的百分比 */
    public float centerOffsetX = 0;
    public float centerOffsetY = 0;

    /** 半径占宽高较小者一半的比例 */
    public float radiusFactor = 0.8f;

    public String title = "";
    public float titleFontSize = 14;
    /** 标题偏移，为半径的倍数 */
    public float titleOffsetX = 0;
    public float titleOffsetY = 0.3f;

    public float valueFontSize = 20;
    public float circleWidth = 10;

    public int[] colors = new int[0];
    public double[] colorPositions = new double[0];

    public double min = 0;
    public double max = 100;

    public float splitLength = 15;
    public int splitNumber = 10;
    public float splitWidth = 2;
    public int splitColor = Color.WHITE;
    public boolean isSplitColorAuto = false;

    public float axisLength = 8;
    public int axisNumber = 5;
    public float axisWidth = 1;
    public int axisColor = Color.WHITE;
    public boolean isAxisColorAuto = false;

    public float labelOffset = 5;
    public float labelFontSize = 10;
}
