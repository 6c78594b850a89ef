package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A colour given as JSON, possibly a gradient: its type, start and end points and colour stops.
 */
public class ChartColorConfigOption {
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "start")
    public float[] start;

    @JSONField(name = "end")
    public float[] end;

    @JSONField(name = "colors")
    public List<ChartColorOption> colors;
}
