package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A pie or rose series: sector colours and the ring's inner and outer ratios.
 */
public class PolarChartDataSeriesOption extends ChartDataSeriesOption {
    @JSONField(name = "colors")
    public List<String> colors;

    @JSONField(name = "innerRatio")
    public Float innerRatio;

    @JSONField(name = "outterRatio")
    public Float outterRatio;
}
