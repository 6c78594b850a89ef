/*
 * JSON root for charts with X and Y axes, bound by fastjson through the @JSONField names. The
 * object and list parts stay null when their keys are absent, and the five flags default to false.
 * Legends are typed as plain BaseChartOption, so hidden is the only legend setting JSON can give.
 */
package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.options.item.BaseChartOption;
import com.alibaba.dt.AChartsLib.options.item.ChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.GridOption;
import com.alibaba.dt.AChartsLib.options.item.HighlightOption;
import com.alibaba.dt.AChartsLib.options.item.TooltipOption;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.options.item.YAxisesOption;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RectangularAxisChartOption {
    @JSONField(name = "grid")
    public GridOption grid;
    @JSONField(name = "tooltip")
    public TooltipOption tooltip;
    @JSONField(name = "legends")
    public BaseChartOption legends;
    @JSONField(name = "highlight")
    public HighlightOption highlight;
    /**
     * The axes are lists, so several X or Y axes can be given.
     */
    @JSONField(name = "xAxises")
    public List<XAxisesOption> xAxises;
    @JSONField(name = "yAxises")
    public List<YAxisesOption> yAxises;
    @JSONField(name = "series")
    public List<ChartDataSeriesOption> series;

    @JSONField(name = "enableDataDecoratorAnimation")
    public boolean enableDataDecoratorAnimation = false;
    @JSONField(name = "enableGestureSimultaneously")
    public boolean enableGestureSimultaneously = false;
    @JSONField(name = "userInteractionDisabled")
    public boolean userInteractionDisabled = false;
    /**
     * The two zoom flags are separate, so zooming can be allowed along X, along Y or along both.
     */
    @JSONField(name = "enableZoomInGestureOnXAxisDirection")
    public boolean enableZoomInGestureOnXAxisDirection = false;
    @JSONField(name = "enableZoomInGestureOnYAxisDirection")
    public boolean enableZoomInGestureOnYAxisDirection = false;
}
