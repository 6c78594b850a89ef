/*
 * One radar series from JSON. points is a list of Double lists and stays null when absent. By
 * default the legend is shown, the outer ratio is 1 and the line width is 2.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One radar series.
 */
public class RadarChartDataSeriesOption {
    @JSONField(name = "points")
    public List<List<Double>> points;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "color")
    public String color;

    @JSONField(name = "lineFillColor")
    public String lineFillColor;

    @JSONField(name = "displayLegend")
    public boolean displayLegend = true;

    @JSONField(name = "outterRatio")
    public float outterRatio = 1;

    @JSONField(name = "lineWidth")
    public float lineWidth = 2;
}
