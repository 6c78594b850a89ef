/*
 * fastjson sets only the keys present in the JSON, so each initialiser is the default for a
 * missing key; colors and data start as empty lists, not null.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * One funnel series, mirroring FunnelConfig, with its layers.
 */
public class FunnelChartSeriesOption {
    /**
     * Colours here are hex strings, not ints.
     */
    @JSONField(name = "borderColor")
    public String borderColor = "#FFFFFF";
    @JSONField(name = "borderWidth")
    public float borderWidth = 1;
    @JSONField(name = "decimalScale")
    public int decimalScale = 2;
    @JSONField(name = "formatStyle")
    public String formatStyle;
    @JSONField(name = "gap")
    public float gap = 2;
    @JSONField(name = "isReversing")
    public boolean isReversing = false;
    @JSONField(name = "labelFontSize")
    public float labelFontSize = 12;
    /**
     * labelPosition is a free-form string defaulting to "center", and nothing here checks it.
     */
    @JSONField(name = "labelPosition")
    public String labelPosition = "center";
    @JSONField(name = "leftOffSet")
    public float leftOffSet = 0;
    @JSONField(name = "widthScale")
    public float widthScale = 1;
    @JSONField(name = "showPercentage")
    public boolean showPercentage = false;
    @JSONField(name = "colors")
    public List<String> colors = new ArrayList<>();
    @JSONField(name = "data")
    public List<FunnelChartDataOption> data = new ArrayList<>();
}
