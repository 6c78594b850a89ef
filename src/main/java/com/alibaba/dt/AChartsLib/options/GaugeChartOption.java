/*
 * JSON root of a gauge chart; fastjson fills series from "series", which stays null when the key
 * is absent.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.GaugeChartSeriesOption;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GaugeChartOption {
    @JSONField(name = "series")
    public List<GaugeChartSeriesOption> series;
}
