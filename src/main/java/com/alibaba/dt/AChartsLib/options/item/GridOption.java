/*
 * Grid settings from JSON: horizontal lines on and vertical lines off by default, line width 1,
 * and a colour string that stays null when absent.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Grid lines of a rectangular chart.
 */
public class GridOption extends BaseChartOption {
    @JSONField(name = "enableHorizontalLine")
    public boolean enableHorizontalLine = true;

    @JSONField(name = "enableVerticalLine")
    public boolean enableVerticalLine = false;

    @JSONField(name = "lineColor")
    public String lineColor;

    @JSONField(name = "lineWidth")
    public float lineWidth = 1;
}
