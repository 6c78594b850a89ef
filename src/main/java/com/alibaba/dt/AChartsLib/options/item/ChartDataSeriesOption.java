/*
 * Describes one chart data series as parsed by fastjson, adding series-level keys to the base
 * option fields. Size-like fields (line width, label font, bar radius, selected-label font and
 * offset) go through WeexWidthPxDeserializer, while other numbers such as barGroupGapSize and
 * scatterRadio are stored as read. The defaults set here apply only when a key is missing from the
 * JSON.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChartDataSeriesOption extends BaseChartOption {
    @JSONField(name = "color")
    public String color;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "stackName")
    public String stackName;

    @JSONField(name = "displayArchors")
    public boolean displayArchors;

    @JSONField(name = "points")
    public List<List<Double>> points;

    @JSONField(name = "startAngle")
    public Float startAngle;

    @JSONField(name = "displayJoint")
    public boolean displayJoint = false;

    @JSONField(name = "isLineFillEnabled")
    public Boolean isLineFillEnabled = false;

    @JSONField(name = "lineFillColor")
    public String lineFillColor;

    @JSONField(name = "isCubicEnabled")
    public boolean isCubicEnabled = false;

    @JSONField(name = "type")
    public String type;

    /**
     * Position in the chart's x-axis list; 0, the first axis, is used when the key is absent.
     */
    @JSONField(name = "xAxisIndex")
    public int xAxisIndex = 0;

    @JSONField(name = "yAxisIndex")
    public int yAxisIndex = 0;

    @JSONField(name = "lineWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float lineWidth;
    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    @JSONField(name = "displayLegend")
    public Boolean displayLegend = true;

    @JSONField(name = "displayLabels")
    public boolean displayLabels = false;

    /**
     * The default 24 is never converted; only a value present in the JSON passes through the
     * deserializer.
     */
    @JSONField(name = "displayLabelsTextFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displayLabelsTextFont = 24f;

    @JSONField(name = "displayLabelsColor")
    public String displayLabelsColor;


    /**
     * Bound to the JSON key barRadiusSize, not barRadius, so renaming the field leaves the key
     * unchanged.
     */
    @JSONField(name = "barRadiusSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float barRadius;

    @JSONField(name = "barGroupGapSize")
    public Float barGroupGapSize;


    @JSONField(name = "scatterRadio")
    public Float scatterRadio;

    @JSONField(name = "indicators")
    public PolarChartIndicatorsOption indicators;

    @JSONField(name = "jointColor")
    public String jointColor;

    @JSONField(name = "displaySelectedLabel")
    public boolean displaySelectedLabel;

    @JSONField(name = "displaySelectLabelTextFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displaySelectLabelTextFont = 0f;

    @JSONField(name = "displaySelectLabelTextColor")
    public String displaySelectLabelTextColor;

    /**
     * Bound to the JSON key displaySelectLabelOffsetSize; the field name drops the Size suffix.
     */
    @JSONField(name = "displaySelectLabelOffsetSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float displaySelectLabelOffset = 0f;

}
