package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One radar spoke: its name and maximum.
 */
public class RadarIndicatorItem {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "max")
    public Double max;
}
