/*
 * Gauge series bound by fastjson; its defaults equal GaugeConfig's field defaults. The types
 * differ: value is a list rather than one Double, colorPositions is a list of Number, and colors,
 * splitColor and axisColor are strings, where GaugeConfig uses arrays and int colours.
 * GaugeConfig's title offsets have no field here.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * One gauge series, mirroring GaugeConfig. Colours are strings that Color.parseColor reads.
 */
public class GaugeChartSeriesOption {
    /**
     * Degrees, measured clockwise from three o'clock as in GaugeConfig; 135 to 405 is a 270-degree
     * sweep.
     */
    @JSONField(name = "startAngle")
    public float startAngle = 135;
    @JSONField(name = "endAngle")
    public float endAngle = 405;
    /**
     * A list that starts empty, whereas GaugeConfig holds a single Double starting at 0.
     */
    @JSONField(name = "value")
    public List<Double> value = new ArrayList<>();
    @JSONField(name = "centerOffsetX")
    public float centerOffsetX = 0;
    @JSONField(name = "centerOffsetY")
    public float centerOffsetY = 0;
    @JSONField(name = "radiusFactor")
    public float radiusFactor = 0.8f;
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "titleFontSize")
    public float titleFontSize = 14;
    @JSONField(name = "valueFontSize")
    public float valueFontSize = 20;
    @JSONField(name = "circleWidth")
    public float circleWidth = 10;
    @JSONField(name = "colors")
    public List<String> colors = new ArrayList<>();
    /**
     * A list of Number, so both JSON integers and decimals bind.
     */
    @JSONField(name = "colorPositions")
    public List<Number> colorPositions = new ArrayList<>();
    @JSONField(name = "min")
    public double min = 0;
    @JSONField(name = "max")
    public double max = 100;
    @JSONField(name = "splitLength")
    public float splitLength = 15;
    @JSONField(name = "splitNumber")
    public int splitNumber = 10;
    @JSONField(name = "splitWidth")
    public float splitWidth = 2;
    @JSONField(name = "splitColor")
    public String splitColor = "#FFFFFF";
    @JSONField(name = "isSplitColorAuto")
    public boolean isSplitColorAuto = false;
    @JSONField(name = "axisLength")
    public float axisLength = 8;
    @JSONField(name = "axisNumber")
    public int axisNumber = 5;
    @JSONField(name = "axisWidth")
    public float axisWidth = 1;
    @JSONField(name = "axisColor")
    public String axisColor = "#FFFFFF";
    @JSONField(name = "isAxisColorAuto")
    public boolean isAxisColorAuto = false;
    @JSONField(name = "labelOffset")
    public float labelOffset = 5;
    @JSONField(name = "labelFontSize")
    public float labelFontSize = 10;
}
