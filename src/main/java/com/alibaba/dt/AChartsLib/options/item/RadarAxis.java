package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The spokes of a radar chart.
 */
public class RadarAxis {
    @JSONField(name = "indicators")
    public List<RadarIndicatorItem> indicators;
}
