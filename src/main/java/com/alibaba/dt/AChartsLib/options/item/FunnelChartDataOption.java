/*
 * One funnel layer from JSON; value is boxed, so a missing key leaves it null rather than 0.
 */
package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One funnel layer.
 */
public class FunnelChartDataOption {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "subtitle")
    public String subtitle;

    @JSONField(name = "value")
    public Double value;
}
