/*
 * Holds the JSON-mapped settings for one x axis, filled by fastjson under each @JSONField name.
 * The primitive fields keep their initial values when the JSON leaves them out: line width 1,
 * label font 10, bias 0, labels shown.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One x axis: styling and its categories.
 */
public class XAxisesOption extends BaseChartOption {
    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    @JSONField(name = "labelTextColor")
    public String labelTextColor;

    @JSONField(name = "axisLineWidth")
    public float axisLineWidth = 1;

    @JSONField(name = "labelFont")
    public float labelFont = 10;

    @JSONField(name = "labelBias")
    public float labelBias = 0;

    @JSONField(name = "displayLabel")
    public boolean displayLabel = true;

    @JSONField(name = "xCategories")
    public List<String> xCategories;
}
