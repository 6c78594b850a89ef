package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Options shared by every chart item: whether the item is hidden.
 */
public class BaseChartOption {
    @JSONField(name = "hidden")
    public boolean hidden = false;
}
