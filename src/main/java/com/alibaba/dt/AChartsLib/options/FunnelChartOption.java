/*
 * JSON root of a funnel chart; fastjson fills series from "series", which stays null when the key
 * is absent.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.FunnelChartSeriesOption;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FunnelChartOption {
    @JSONField(name = "series")
    public List<FunnelChartSeriesOption> series;
}
