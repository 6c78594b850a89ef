package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Indicator labels of a pie: their style and one item per sector.
 */
public class PolarChartIndicatorsOption extends BaseChartOption {
    @JSONField(name = "style")
    public String style = "";

    @JSONField(name = "data")
    public List<PolarIndicatorItem> data;
}
