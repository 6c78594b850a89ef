/*
 * JSON root of a radar chart bound by fastjson: the spokes under "radar", the series list, and
 * three interaction flags. Missing flags stay false; a missing radar or series stays null.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.RadarAxis;
import com.alibaba.dt.AChartsLib.options.item.RadarChartDataSeriesOption;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RadarChartOption {
    @JSONField(name = "radar")
    public RadarAxis radar;
    @JSONField(name = "series")
    public List<RadarChartDataSeriesOption> series;

    @JSONField(name = "enableDataDecoratorAnimation")
    public boolean enableDataDecoratorAnimation = false;
    @JSONField(name = "enableGestureSimultaneously")
    public boolean enableGestureSimultaneously = false;
    @JSONField(name = "userInteractionDisabled")
    public boolean userInteractionDisabled = false;
}
