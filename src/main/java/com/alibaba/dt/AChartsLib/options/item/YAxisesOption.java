/*
 * Holds the JSON-mapped settings for one y axis: label format, colours and sizes. The primitive
 * fields keep their initial values when the JSON leaves them out.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One y axis: styling and the label format.
 */
public class YAxisesOption extends BaseChartOption {
    @JSONField(name = "formatDecimalScale")
    public Integer formatDecimalScale;

    @JSONField(name = "commonFormat")
    public String commonFormat;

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

    /**
     * MathUtil.calculateAxisYTicks reads this flag and moves the axis minimum to 0 when every
     * value on the axis is positive.
     */
    @JSONField(name = "isForcedStartAtZero")
    public boolean isForcedStartAtZero = true;

    @JSONField(name = "displayLabel")
    public boolean displayLabel = true;
}
