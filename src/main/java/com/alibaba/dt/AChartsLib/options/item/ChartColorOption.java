package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One colour stop of a gradient.
 */
public class ChartColorOption {
    @JSONField(name = "color")
    public String color;

    @JSONField(name = "offset")
    public float offset;
}
