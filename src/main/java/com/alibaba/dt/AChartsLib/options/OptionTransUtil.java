/*
 * Converts parsed chart option objects into the chart library's runtime config and data models,
 * with static entry points for rectangular-axis, polar (pie and rose), radar, gauge and funnel
 * charts. For each family a config method copies flags, colors and sizes into a ChartConfig,
 * GaugeConfig or FunnelConfig, and a data method turns axis categories and series points into
 * ChartData subclasses. Most series and highlight colors follow one rule: a string starting with
 * '{' is parsed into a ChartColorConfig whose first color also serves as the flat color, and any
 * other string is reordered from RGBA to ARGB and passed to Color.parseColor. The methods keep no
 * state between calls, so a config and its data can be built from one option object in either
 * order.
 */
package com.alibaba.dt.AChartsLib.options;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.FunnelChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.PolarChartData;
import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.StackLineChartData;
import com.alibaba.dt.AChartsLib.chartData.StackedBarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.FunnelDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.FunnelEntry;
import com.alibaba.dt.AChartsLib.config.ChartColorConfig;
import com.alibaba.dt.AChartsLib.config.ChartConfig;
import com.alibaba.dt.AChartsLib.config.FunnelConfig;
import com.alibaba.dt.AChartsLib.config.GaugeConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator;
import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;
import com.alibaba.dt.AChartsLib.options.item.ChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.FunnelChartDataOption;
import com.alibaba.dt.AChartsLib.options.item.FunnelChartSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.GaugeChartSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.PolarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.RadarAxis;
import com.alibaba.dt.AChartsLib.options.item.RadarChartDataSeriesOption;
import com.alibaba.dt.AChartsLib.options.item.RadarIndicatorItem;
import com.alibaba.dt.AChartsLib.options.item.XAxisesOption;
import com.alibaba.dt.AChartsLib.utils.AChartColorParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and declares no fields; each call builds fresh result objects from its
 * argument, and none of the methods assigns anything back into the option objects it reads.
 */
public class OptionTransUtil {

    /**
     * Builds the rectangular-axis ChartConfig by copying the gesture, highlight, tooltip, legend,
     * grid and per-axis settings into a new ChartConfig. options.highlight, tooltip, legends and
     * grid are read without null checks, so they must be present. xAxises and yAxises may be null
     * or empty, and then the axis entries of the new config keep their defaults. At most the first
     * three x and three y axis options are applied.
     */
    public static ChartConfig parseRectangularOption(RectangularAxisChartOption options) {
        ChartConfig config = new ChartConfig();
        config.isAnimationOn = options.enableDataDecoratorAnimation;
        // The chart intercepts its parent's touch events unless gestures may run at the same time
        // as the parent's; for example enableGestureSimultaneously=true gives
        // isInterceptParentTouch=false.
        config.isInterceptParentTouch = !options.enableGestureSimultaneously;
        config.isUserInteractionDisabled = options.userInteractionDisabled;
        // Zoom can be enabled per direction; the two flags are copied independently, so either,
        // both or neither direction may respond.
        config.isGestureOnXAxisDirection = options.enableZoomInGestureOnXAxisDirection;
        config.isGestureOnYAxisDirection = options.enableZoomInGestureOnYAxisDirection;

        config.highLightConfig.hidden = options.highlight.hidden;
        config.highLightConfig.isDash = options.highlight.isDashLine;
        //可能有渐变色，在获取dataset的时候再多一个判断
        if (options.highlight.lineColor != null) {
            // A value beginning with '{' is a color description for AChartColorParser rather than
            // a single color. The whole parsed result is kept for gradient drawing, and its first
            // color becomes the flat highlight color. If the parser yields null or no colors,
            // lineColorConfig receives that result and color keeps its default.
            if (options.highlight.lineColor.startsWith("{")) {
                ChartColorConfig chartColorConfig = AChartColorParser.palseChartColorConfig(options.highlight.lineColor);
                config.highLightConfig.lineColorConfig = chartColorConfig;
                if (chartColorConfig != null && chartColorConfig.colors != null && chartColorConfig.colors.length > 0) {
                    config.highLightConfig.color = chartColorConfig.colors[0];
                }
            } else {
                // Plain color strings are reordered from RGBA to ARGB before Color.parseColor,
                // which throws IllegalArgumentException for text it cannot parse, so one malformed
                // color aborts the whole config build.
                config.highLightConfig.color = Color.parseColor(AChartColorParser.colorRGBA2ARGB(options.highlight.lineColor));
            }
        }
        config.highLightConfig.width = options.highlight.lineWidth;
        // The shadow and joint-shadow sizes and the shadow opacity are optional boxed values; null
        // becomes 0 so unboxing cannot throw. A null shadowColor likewise maps to the color int 0.
        config.highLightConfig.shadowSize = options.highlight.shadowSize == null ? 0 : options.highlight.shadowSize;
        config.highLightConfig.highlightShadowBarColor = options.highlight.shadowColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(options.highlight.shadowColor)) : 0;
        config.highLightConfig.shadowOpaque = options.highlight.shadowOpaque != null ? options.highlight.shadowOpaque : 0;
        config.highLightConfig.jointShadowSize = options.highlight.jointShadowSize != null ? options.highlight.jointShadowSize : 0;
        config.highLightConfig.jointSize = options.highlight.jointSize;

        config.markerViewConfig.hidden = options.tooltip.hidden;
        // The tooltip background stays a string: only the RGBA-to-ARGB reordering is applied here,
        // and it is not turned into a color int at this point.
        config.markerViewConfig.backgroundColor = AChartColorParser.colorRGBA2ARGB(options.tooltip.backgroundColor);
        config.markerViewConfig.isShowDatasetValue = options.tooltip.displayDatasetValues;
        config.markerViewConfig.isShowXAxisValue = options.tooltip.displayXAxisValue;
        config.markerViewConfig.cornerRadius = options.tooltip.cornerRadius;
        config.markerViewConfig.decimalScale = options.tooltip.decimalScale;
        config.markerViewConfig.formatDecimalScale = options.tooltip.formatDecimalScale;
        config.markerViewConfig.commonFormat = options.tooltip.commonFormat;
        // The formatter reads config.markerViewConfig.commonFormat, which the previous line has
        // just set, so that assignment must stay before this one; the decimal scale is taken
        // straight from the tooltip option.
        config.markerViewConfig.valueFormatter = new ValueFormatter(config.markerViewConfig.commonFormat,options.tooltip.formatDecimalScale);
        config.markerViewConfig.borderWidth = options.tooltip.borderWidth;
        // Border color falls back to Color.LTGRAY when the tooltip option has none.
        config.markerViewConfig.borderColor = options.tooltip.borderColor!= null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(options.tooltip.borderColor)) : Color.LTGRAY;

        config.isShowLegend = options.legends.hidden;

        config.mGridConfig.hidden = options.grid.hidden;
        // Horizontal grid lines map to isXGridShow and vertical ones to isYGridShow.
        config.mGridConfig.isXGridShow = options.grid.enableHorizontalLine;
        config.mGridConfig.isYGridShow = options.grid.enableVerticalLine;

        // A hidden grid switches off both line directions even when enableHorizontalLine or
        // enableVerticalLine is true, so a hidden grid never reports a visible line direction.
        if(options.grid.hidden) {
            config.mGridConfig.isXGridShow = false;
            config.mGridConfig.isYGridShow = false;
        }
        // Grid line color defaults to Color.LTGRAY when none is given.
        config.mGridConfig.lineColor = options.grid.lineColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(options.grid.lineColor)) : Color.LTGRAY;
        config.mGridConfig.lineWidth = options.grid.lineWidth;
        // The legend is shown exactly when the legends option is not hidden; this is the value the
        // returned config carries.
        config.isShowLegend = options.legends.hidden ? false : true;
        // Only the first three x-axis options are applied (i runs 0, 1, 2); with five axis
        // options, entries 3 and 4 are ignored. Each option writes into the config's x-axis entry
        // at the same index.
        if (options.xAxises != null && options.xAxises.size()>0) {
            for (int i = 0; i < options.xAxises.size() && i <= 2; i++) {
                config.xAxis.get(i).hidden = options.xAxises.get(i).hidden;
                // Axis line and label colors are stored as reordered strings, not parsed ints,
                // just like the tooltip background.
                config.xAxis.get(i).axisLineColor = AChartColorParser.colorRGBA2ARGB(options.xAxises.get(i).axisLineColor);
                config.xAxis.get(i).axisLineWidth = options.xAxises.get(i).axisLineWidth;
                config.xAxis.get(i).labelTextColor = AChartColorParser.colorRGBA2ARGB(options.xAxises.get(i).labelTextColor);
                config.xAxis.get(i).labelFont = options.xAxises.get(i).labelFont;
                config.xAxis.get(i).labelBias = options.xAxises.get(i).labelBias;
                config.xAxis.get(i).displayLabel = options.xAxises.get(i).displayLabel;
            }
        }
        if (options.yAxises != null && options.yAxises.size()>0) {
            // The same three-axis limit as the x loop applies, expressed as a break once i reaches
            // 3.
            for (int i = 0; i < options.yAxises.size(); i++) {

                if (i > 2) {
                    break;
                }

                // Decimal places for the y-axis formatter default to 2 when formatDecimalScale is
                // null; the value is used only when commonFormat is set.
                int formatAccuracy = options.yAxises.get(i).formatDecimalScale != null ? options.yAxises.get(i).formatDecimalScale : 2;
                //设置格式化&通用单位
                if (options.yAxises.get(i).commonFormat != null) {
                    String format = options.yAxises.get(i).commonFormat;
                    config.yAxis.get(i).setValueFormatter(new ValueFormatter(format, formatAccuracy) );
                }

                config.yAxis.get(i).hidden = options.yAxises.get(i).hidden;
                config.yAxis.get(i).axisLineColor = AChartColorParser.colorRGBA2ARGB(options.yAxises.get(i).axisLineColor);
                config.yAxis.get(i).axisLineWidth = options.yAxises.get(i).axisLineWidth;
                config.yAxis.get(i).labelTextColor = AChartColorParser.colorRGBA2ARGB(options.yAxises.get(i).labelTextColor);
                config.yAxis.get(i).labelFont = options.yAxises.get(i).labelFont;
                config.yAxis.get(i).labelBias = options.yAxises.get(i).labelBias;
                // isForcedStartAtZero is copied only for y axes; the x loop copies no such flag.
                config.yAxis.get(i).isForcedStartAtZero = options.yAxises.get(i).isForcedStartAtZero;
                config.yAxis.get(i).displayLabel = options.yAxises.get(i).displayLabel;
            }
        }

        return config;
    }


    /**
     * Builds the ChartConfig for pie and rose charts. It copies the shared gesture flags, the
     * tooltip and grid settings, the legend flag and pieIndicatorHide; highlight and axis entries
     * keep the ChartConfig defaults. options.tooltip, grid, legends and pieIndicator are read
     * without null checks, so they must be present.
     */
    public static ChartConfig parsePolarOption(PolarAxisChartOption options) {

        ChartConfig config = new ChartConfig();
        config.isAnimationOn = options.enableDataDecoratorAnimation;
        config.isInterceptParentTouch = !options.enableGestureSimultaneously;
        config.isUserInteractionDisabled = options.userInteractionDisabled;
        config.markerViewConfig.hidden = options.tooltip.hidden;
        config.markerViewConfig.backgroundColor = AChartColorParser.colorRGBA2ARGB(options.tooltip.backgroundColor);
        config.markerViewConfig.isShowDatasetValue = options.tooltip.displayDatasetValues;
        config.markerViewConfig.isShowXAxisValue = options.tooltip.displayXAxisValue;
        config.markerViewConfig.cornerRadius = options.tooltip.cornerRadius;
        config.markerViewConfig.decimalScale = options.tooltip.decimalScale;
        config.markerViewConfig.formatDecimalScale = options.tooltip.formatDecimalScale;
        config.markerViewConfig.borderWidth = options.tooltip.borderWidth;
        config.markerViewConfig.borderColor = options.tooltip.borderColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(options.tooltip.borderColor)) : Color.LTGRAY;

        config.mGridConfig.hidden = options.grid.hidden;
        config.mGridConfig.isXGridShow = options.grid.enableHorizontalLine;
        config.mGridConfig.isYGridShow = options.grid.enableVerticalLine;

        if(options.grid.hidden) {
            config.mGridConfig.isXGridShow = false;
            config.mGridConfig.isYGridShow = false;
        }
        config.mGridConfig.lineColor = options.grid.lineColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(options.grid.lineColor)) : Color.LTGRAY;
        config.mGridConfig.lineWidth = options.grid.lineWidth;
        // legends.hidden is compared with true, so the legend shows whenever that flag is false.
        config.isShowLegend = options.legends.hidden != true;
        config.pieIndicatorHide = options.pieIndicator.hidden;

        return config;
    }

    /**
     * Turns the rectangular option's axes and series into chart data. It first builds one
     * AxisXDataSet per x axis that has categories, then buckets the series by type. If any scatter
     * series exists, only scatter data is built and every other type is ignored; otherwise line,
     * stacked-bar, bar and stacked-line series are combined into one CombinedChartData. Returns
     * null when either axis list is null or empty, or when no data set could be built.
     */
    public static ChartData parseRectangularChartData(RectangularAxisChartOption options) {

        // Both axis lists must be non-empty; an empty yAxises list returns null even though no
        // y-axis option is read further in this method.
        if(options.xAxises == null || options.xAxises.size() == 0 || options.yAxises == null || options.yAxises.size() == 0 ) {
            return null;
        }

        //获取x，y轴数据
        List<List<String>> mXValsList = new ArrayList<>();
        List<AxisXDataSet> axisXDataSetsList = new ArrayList<>();
        // Axis options with null or empty categories are skipped, so mXValsList and
        // axisXDataSetsList can hold fewer entries than options.xAxises.
        for(int i = 0 ;i < options.xAxises.size();i++) {
            XAxisesOption xAxisesOption = options.xAxises.get(i);
            List<String> xValus = new ArrayList<>();
            if(xAxisesOption.xCategories == null || xAxisesOption.xCategories.size() == 0) {
                continue;
            }
            // mXValsList receives a new list holding the categories, while the AxisXDataSet below
            // is constructed from the option's own categories list.
            xValus.addAll(xAxisesOption.xCategories);
            //x值
            mXValsList.add(xValus);

            AxisXDataSet axisXDataSet = new AxisXDataSet(xAxisesOption.xCategories);
            // The axis index maps straight to its location, so axis 2 gets BOTTOM_BELOW, matching
            // the series that depend on it. An axis skipped above for having no
            // categories still uses up its index, so if only axis 1 has categories, its dataset
            // goes to TOP.
            axisXDataSet.setAxisXIndex(filterXAxisLocation(i));
            axisXDataSetsList.add(axisXDataSet);
        }

        // Series are bucketed by their type string, and only these five keys exist, so a series
        // type must be exactly one of "line", "bar", "scatter", "stackline" or "stackbar"; the
        // match is case-sensitive.
        Map<String, List<ChartDataSeriesOption>> chartDataSeriesOptions = new HashMap<>();

        chartDataSeriesOptions.put("line",new ArrayList<ChartDataSeriesOption>());
        chartDataSeriesOptions.put("bar",new ArrayList<ChartDataSeriesOption>());
        chartDataSeriesOptions.put("scatter",new ArrayList<ChartDataSeriesOption>());
        chartDataSeriesOptions.put("stackline",new ArrayList<ChartDataSeriesOption>());
        chartDataSeriesOptions.put("stackbar",new ArrayList<ChartDataSeriesOption>());

        //保存各类型的数组列表
        for(ChartDataSeriesOption series :options.series) {
            // Null series and series with a null or empty type are dropped here; within each
            // bucket the order follows options.series.
            if(series != null && series.type != null && !"".equals(series.type)) {
                List<ChartDataSeriesOption> dataSet = chartDataSeriesOptions.get(series.type);
                dataSet.add(series);
            }
        }

        //如果是散点图，则返回散点图数据
        if(chartDataSeriesOptions.get("scatter").size() == 0) {
            //对于line，bar，stackline，stackbar 的一次处理，通过分组数据创建chartdata

            //分别获取stackBar，stackLine和Bar的数据
            Map<String,List<ChartDataSeriesOption>> stackLineGroup = new HashMap<>();
            // Both maps group series by a stack key, and each key later becomes its own
            // BarChartData or StackLineChartData. HashMap iteration order is unspecified, so the
            // order of groups in the result need not follow the order of series in the option.
            Map<String,List<ChartDataSeriesOption>> stackBarGroup = new HashMap<>();

            //返回图数据
            List<ChartData> chartDataList = new ArrayList<>();

            //line
            List<RectAxisChartDataSet> lineChartDataSetsList = new ArrayList<>();

            // Every line series becomes one RectAxisChartDataSet holding the y values from its
            // first point list; together they end up in a single LineChartData.
            for(ChartDataSeriesOption line :chartDataSeriesOptions.get("line")) {
                // getYVasl returns null for a series with null or empty points, and that null is
                // what the data set receives.
                RectAxisChartDataSet lineChartDataSet = new RectAxisChartDataSet(getYVasl(line));
                lineChartDataSet.setSetName(line.name);
                lineChartDataSet.isCubic = line.isCubicEnabled;
                lineChartDataSet.isDash = line.isDashLine;

                lineChartDataSet.displayLegend = line.displayLegend;
                lineChartDataSet.displayJoint = line.displayJoint;
                lineChartDataSet.displayLabels = line.displayLabels;
                // When no label color is given, the field gets -2 instead of a parsed color.
                lineChartDataSet.displayLabelsColor = line.displayLabelsColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(line.displayLabelsColor)) : -2;
                lineChartDataSet.displayLabelsTextFont = line.displayLabelsTextFont;
                lineChartDataSet.displayArchors = line.displayArchors;
                if (line.jointColor != null) {
                    // The joint color takes the first color of a '{' description; unlike the line
                    // color below, the parsed config itself is not stored on the data set.
                    if (line.jointColor.startsWith("{")) {
                        ChartColorConfig chartColorConfig = AChartColorParser.palseChartColorConfig(line.jointColor);
                        if (chartColorConfig != null && chartColorConfig.colors != null && chartColorConfig.colors.length > 0) {
                            lineChartDataSet.jointColor = chartColorConfig.colors[0];
                        }
                    } else {
                        lineChartDataSet.jointColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(line.jointColor));
                    }
                }
                // lineWidth is optional; when it is null the data set keeps its default stroke
                // width.
                if (line.lineWidth != null) {
                    lineChartDataSet.setStrokeWidth(line.lineWidth);
                }
                if (line.color != null) {
                    // For the line color the parsed config is stored on the data set and its first
                    // color also becomes the data color; for example a description with colors
                    // [c1, c2] sets chartColorConfig to it and dataColor to c1.
                    if (line.color.startsWith("{")) {
                        lineChartDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(line.color));
                        if (lineChartDataSet.getChartColorConfig() != null && lineChartDataSet.getChartColorConfig().colors != null && lineChartDataSet.getChartColorConfig().colors.length > 0) {
                            lineChartDataSet.setDataColor(lineChartDataSet.getChartColorConfig().colors[0]);
                        }
                    } else {
                        lineChartDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(line.color)));
                    }
                }
                if (line.lineFillColor != null) {
                    // The fill color follows the same two-way rule but writes the shadow config
                    // and shadow color instead.
                    if (line.lineFillColor.startsWith("{")) {
                        lineChartDataSet.setShadowConfig(AChartColorParser.palseChartColorConfig(line.lineFillColor));
                        if (lineChartDataSet.getShadowConfig() != null && lineChartDataSet.getShadowConfig().colors != null && lineChartDataSet.getShadowConfig().colors.length > 0) {
                            lineChartDataSet.setShadowColor(lineChartDataSet.getShadowConfig().colors[0]);
                        }
                    } else {
                        lineChartDataSet.setShadowColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(line.lineFillColor)));
                    }
                }
                // isShadow comes only from isLineFillEnabled and is set whether or not a fill
                // color was given.
                lineChartDataSet.isShadow = line.isLineFillEnabled;
                lineChartDataSet.displaySelectedLabel = line.displaySelectedLabel;
                lineChartDataSet.displaySelectedLabelTextFont = line.displaySelectLabelTextFont;
                lineChartDataSet.displaySelectLabelTextColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(line.displaySelectLabelTextColor));
                lineChartDataSet.displaySelectLabelOffset = line.displaySelectLabelOffset;

                // Series axis indexes go through the same mapping as the x-axis data sets, so a
                // series with xAxisIndex 1 is tied to TOP; indexes outside 0 to 2 fall back to
                // BOTTOM and LEFT.
                lineChartDataSet.setAxisXDependence(filterXAxisLocation(line.xAxisIndex));
                lineChartDataSet.setAxisYIndex(filterYAxisLocation(line.yAxisIndex));

                lineChartDataSetsList.add(lineChartDataSet);
            }

            //line数据
            if(lineChartDataSetsList.size() > 0) {
                // The LineChartData receives the full shared list of x data sets, the same list
                // every other chart data built below receives.
                chartDataList.add(new LineChartData(axisXDataSetsList, lineChartDataSetsList));
            }

            //处理stacked bar数据
            List<ChartDataSeriesOption> stackedChartDataSeriesOptions = chartDataSeriesOptions.get("stackbar");
            // Stacked bars are grouped by stackName, so series with the same name stack together.
            // A null stackName is a valid HashMap key, so all stack bars without one share a
            // single group.
            for(ChartDataSeriesOption series : stackedChartDataSeriesOptions) {
                filterChartDataItemType(stackBarGroup,series, series.stackName);
            }

            //处理bar的数据



            int barStackIndex = 0;
            // Each plain bar gets its own key, "special_bar_group_" plus a running number, so it
            // forms a one-series group instead of stacking with others; for example the second bar
            // series goes under special_bar_group_1.
            List<ChartDataSeriesOption> barChartDataSeriesOptions = chartDataSeriesOptions.get("bar");
            for(ChartDataSeriesOption barSeries : barChartDataSeriesOptions) {
                filterChartDataItemType(stackBarGroup, barSeries, "special_bar_group_" + barStackIndex);
                barStackIndex++;
            }

            List<BarChartData> stackedBarChartDataLists = new ArrayList<>();


            //每组包含多少个数据
            for(List<ChartDataSeriesOption> chartDataSeriesOptionsList : stackBarGroup.values()) {
                // Each group, whether a real stack or a single plain bar, becomes one
                // BarChartData; all of them are wrapped together in one StackedBarChartData below.
                List<RectAxisChartDataSet> barChartDataSets = new ArrayList<>();
                //各组数据都包含了x轴数据
                for(ChartDataSeriesOption stackBar : chartDataSeriesOptionsList) {
                    RectAxisChartDataSet rectAxisChartDataSet = new RectAxisChartDataSet(getYVasl(stackBar));
                    rectAxisChartDataSet.setSetName(stackBar.name);
                    rectAxisChartDataSet.isCubic = stackBar.isCubicEnabled;
                    rectAxisChartDataSet.isDash = stackBar.isDashLine;
                    rectAxisChartDataSet.displayLegend = stackBar.displayLegend;
                    rectAxisChartDataSet.displayJoint = stackBar.displayJoint;
                    rectAxisChartDataSet.displayLabels = stackBar.displayLabels;
                    rectAxisChartDataSet.displayLabelsColor = stackBar.displayLabelsColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackBar.displayLabelsColor)) : -2;
                    rectAxisChartDataSet.displayLabelsTextFont = stackBar.displayLabelsTextFont;
                    rectAxisChartDataSet.displayArchors = stackBar.displayArchors;

                    // barGroupGapSize and barRadius are optional, and null keeps the data set
                    // default. Bar series do not read lineWidth or lineFillColor, although
                    // isShadow is still copied from isLineFillEnabled.
                    if (stackBar.barGroupGapSize != null) {
                        rectAxisChartDataSet.barGroupGapSize = stackBar.barGroupGapSize;
                    }
                    if (stackBar.barRadius != null) {
                        rectAxisChartDataSet.barRadius = stackBar.barRadius;
                    }
                    if (stackBar.color != null) {
                        if (stackBar.color.startsWith("{")) {
                            rectAxisChartDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(stackBar.color));
                            if (rectAxisChartDataSet.getChartColorConfig() != null && rectAxisChartDataSet.getChartColorConfig().colors != null && rectAxisChartDataSet.getChartColorConfig().colors.length > 0) {
                                rectAxisChartDataSet.setDataColor(rectAxisChartDataSet.getChartColorConfig().colors[0]);
                            }
                        } else {
                            rectAxisChartDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackBar.color)));
                        }
                    }
                    rectAxisChartDataSet.isShadow = stackBar.isLineFillEnabled;
                    rectAxisChartDataSet.displaySelectedLabel = stackBar.displaySelectedLabel;
                    rectAxisChartDataSet.displaySelectedLabelTextFont = stackBar.displaySelectLabelTextFont;
                    rectAxisChartDataSet.displaySelectLabelTextColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackBar.displaySelectLabelTextColor));
                    rectAxisChartDataSet.displaySelectLabelOffset = stackBar.displaySelectLabelOffset;
                    rectAxisChartDataSet.setAxisXDependence(filterXAxisLocation(stackBar.xAxisIndex));
                    rectAxisChartDataSet.setAxisYIndex(filterYAxisLocation(stackBar.yAxisIndex));

                    barChartDataSets.add(rectAxisChartDataSet);
                }

                // Each BarChartData gets the same shared x data-set list.
                stackedBarChartDataLists.add(new BarChartData(axisXDataSetsList, barChartDataSets));
            }

            // Stacked and plain bars together add a single StackedBarChartData, placed after the
            // line data.
            if(stackedBarChartDataLists.size() > 0) {
                chartDataList.add(new StackedBarChartData(stackedBarChartDataLists));
            }

            //处理stacked line数据
            List<ChartDataSeriesOption> stackedLineChartDataSeriesOptions = chartDataSeriesOptions.get("stackline");
            // Stacked lines use the same stackName grouping but in their own map, so a stack line
            // and a stack bar with the same stackName stay in separate groups.
            for(ChartDataSeriesOption series : stackedLineChartDataSeriesOptions) {
                filterChartDataItemType(stackLineGroup,series,series.stackName);
            }

            //每组包含多少个数据
            for(List<ChartDataSeriesOption> chartDataSeriesOptionsList : stackLineGroup.values()) {
                // Each stack-line group becomes its own StackLineChartData, holding one
                // StackedLineDataSet per series in the group.
                List<StackedLineDataSet> stackedLineDataSetsList = new ArrayList<>();
                //各组数据都包含了x轴数据
                for(ChartDataSeriesOption stackedChartDataSeriesOption : chartDataSeriesOptionsList) {
                    StackedLineDataSet stackedLineDataSet = new StackedLineDataSet(getYVasl(stackedChartDataSeriesOption));
                    stackedLineDataSet.setSetName(stackedChartDataSeriesOption.name);
                    stackedLineDataSet.isCubic = stackedChartDataSeriesOption.isCubicEnabled;
                    stackedLineDataSet.isDash = stackedChartDataSeriesOption.isDashLine;
                    stackedLineDataSet.displayLegend = stackedChartDataSeriesOption.displayLegend;
                    stackedLineDataSet.displayJoint = stackedChartDataSeriesOption.displayJoint;
                    stackedLineDataSet.displayLabels = stackedChartDataSeriesOption.displayLabels;
                    stackedLineDataSet.displayLabelsColor = stackedChartDataSeriesOption.displayLabelsColor != null ? Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackedChartDataSeriesOption.displayLabelsColor)) : -2;
                    stackedLineDataSet.displayLabelsTextFont = stackedChartDataSeriesOption.displayLabelsTextFont;
                    stackedLineDataSet.displayArchors = stackedChartDataSeriesOption.displayArchors;
                    if (stackedChartDataSeriesOption.lineWidth != null) {
                        stackedLineDataSet.setStrokeWidth(stackedChartDataSeriesOption.lineWidth);
                    }
                    if (stackedChartDataSeriesOption.color != null) {
                        if (stackedChartDataSeriesOption.color.startsWith("{")) {
                            stackedLineDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(stackedChartDataSeriesOption.color));
                            if (stackedLineDataSet.getChartColorConfig() != null && stackedLineDataSet.getChartColorConfig().colors != null && stackedLineDataSet.getChartColorConfig().colors.length > 0) {
                                stackedLineDataSet.setDataColor(stackedLineDataSet.getChartColorConfig().colors[0]);
                            }
                        } else {
                            stackedLineDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackedChartDataSeriesOption.color)));
                        }
                    }
                    // Unlike line series, the fill color here has no '{' branch, so it must be a
                    // single color string.
                    if (stackedChartDataSeriesOption.lineFillColor != null) {
                        stackedLineDataSet.setShadowColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackedChartDataSeriesOption.lineFillColor)));
                    }
                    stackedLineDataSet.isShadow = stackedChartDataSeriesOption.isLineFillEnabled;
                    stackedLineDataSet.displaySelectedLabel = stackedChartDataSeriesOption.displaySelectedLabel;
                    stackedLineDataSet.displaySelectedLabelTextFont = stackedChartDataSeriesOption.displaySelectLabelTextFont;
                    stackedLineDataSet.displaySelectLabelTextColor = Color.parseColor(AChartColorParser.colorRGBA2ARGB(stackedChartDataSeriesOption.displaySelectLabelTextColor));
                    stackedLineDataSet.displaySelectLabelOffset = stackedChartDataSeriesOption.displaySelectLabelOffset;
                    stackedLineDataSet.setAxisXDependence(filterXAxisLocation(stackedChartDataSeriesOption.xAxisIndex));
                    stackedLineDataSet.setAxisYIndex(filterYAxisLocation(stackedChartDataSeriesOption.yAxisIndex));

                    stackedLineDataSetsList.add(stackedLineDataSet);
                }

                // Each stack-line group adds its own StackLineChartData straight to chartDataList,
                // so three distinct stack names give three entries, whereas all bar groups share
                // one StackedBarChartData.
                if (stackedLineDataSetsList.size() > 0) {
                    chartDataList.add(new StackLineChartData(axisXDataSetsList, stackedLineDataSetsList));
                }
            }

            //渲染顺序设定
            if(chartDataList.size() > 0) {
                // The order in chartDataList, lines first, then the stacked-bar wrapper, then each
                // stacked-line group, is the order handed to CombinedChartData. If there are no
                // line, bar or stack series, control falls through and the method returns null.
                return new CombinedChartData(chartDataList);
            }
        } else {
            //返回散点图数据

            //x轴散点值
            List<ScatterPlotXDataSet> scatterPlotXDataSetsList = new ArrayList<>();
            //y轴散点值
            List<ScatterPlotYDataSet> scatterPlotYDataSetsList = new ArrayList<>();

            // In scatter mode each series contributes one x data set and one y data set, kept at
            // the same positions in the two lists.
            for(ChartDataSeriesOption dataSet :chartDataSeriesOptions.get("scatter")) {

                List<String> vals = new ArrayList<>();
                // The first point list holds x values, the second y values and an optional third
                // the radii. The x values are also turned into label strings with String.valueOf,
                // so points [[1, 2], [3, 4]] give labels "1.0" and "2.0".
                if(dataSet.points.size() > 1) {
                    for(Double d : dataSet.points.get(0)) {
                        vals.add(String.valueOf(d));
                    }
                }

                //假如第一组为x轴数据，第二组为y轴数据，第三组为半径数据
                if(dataSet.points.size() < 2 || dataSet.points.get(0).size() > vals.size() ) {
                    // A series with fewer than two point lists is skipped and adds neither an x
                    // nor a y data set, which keeps both lists the same length.
                    continue;
                }

                // The x data set pairs the label strings with the raw x doubles.
                scatterPlotXDataSetsList.add(new ScatterPlotXDataSet(vals, dataSet.points.get(0)));

                //判断是否存在半径
                ScatterPlotYDataSet scatterPlotYDataSet;
                // Exactly two lists means no radius list, so null is passed; otherwise the third
                // list is used as radii and any lists after it are not read.
                if(dataSet.points.size() == 2) {
                    scatterPlotYDataSet = new ScatterPlotYDataSet(dataSet.points.get(1),null);
                } else {
                    scatterPlotYDataSet = new ScatterPlotYDataSet(dataSet.points.get(1),dataSet.points.get(2));
                }

                scatterPlotYDataSet.setSetName(dataSet.name);
                // Scatter series copy only name, legend flag and color; label, joint and
                // axis-index settings are not read in this branch.
                scatterPlotYDataSet.displayLegend = dataSet.displayLegend;

                if(dataSet.color != null) {
                    if (dataSet.color.startsWith("{")) {
                        scatterPlotYDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(dataSet.color));
                        if(scatterPlotYDataSet.getChartColorConfig() != null && scatterPlotYDataSet.getChartColorConfig().colors != null && scatterPlotYDataSet.getChartColorConfig().colors.length > 0) {
                            scatterPlotYDataSet.setDataColor(scatterPlotYDataSet.getChartColorConfig().colors[0]);
                        }
                    } else {
                        scatterPlotYDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(dataSet.color)));
                    }
                }
                scatterPlotYDataSetsList.add(scatterPlotYDataSet);
            }
            // Scatter data is returned only when at least one series had two point lists;
            // otherwise control falls through to null.
            if(scatterPlotXDataSetsList.size() != 0) {
                return new ScatterPlotChartData(scatterPlotXDataSetsList, scatterPlotYDataSetsList);
            }
        }

        return  null;
    }

    /**
     * Maps an x-axis index to its location: 0 is BOTTOM, 1 is TOP and 2 is BOTTOM_BELOW. Any other
     * value, negative or above 2, keeps the BOTTOM default, so index 5 becomes BOTTOM.
     */
    private static AxisDecorator.XAxisLocation filterXAxisLocation(int index) {
        AxisDecorator.XAxisLocation location = AxisDecorator.XAxisLocation.BOTTOM;
        switch (index) {
            case 0:
                location = AxisDecorator.XAxisLocation.BOTTOM;
                break;
            case 1:
                location = AxisDecorator.XAxisLocation.TOP;
                break;
            case 2:
                location = AxisDecorator.XAxisLocation.BOTTOM_BELOW;
                break;

            default:
                break;
        }

        return location;
    }

    /**
     * Maps a y-axis index to its location: 0 is LEFT, 1 is RIGHT and 2 is RIGHT_EXTRA. Any other
     * value keeps the LEFT default, so index -1 becomes LEFT.
     */
    private static AxisDecorator.YAxisLocation filterYAxisLocation(int index) {
        AxisDecorator.YAxisLocation location = AxisDecorator.YAxisLocation.LEFT;
        switch (index) {
            case 0:
                location = AxisDecorator.YAxisLocation.LEFT;
                break;
            case 1:
                location = AxisDecorator.YAxisLocation.RIGHT;
                break;
            case 2:
                location = AxisDecorator.YAxisLocation.RIGHT_EXTRA;
                break;
            default:
                break;
        }

        return location;
    }

    /**
     * Appends the series to the list stored under dataType, creating a one-element list the first
     * time a key appears, so each group keeps its series in call order. dataType may be null,
     * since HashMap accepts a null key.
     */
    private static void filterChartDataItemType(Map<String,List<ChartDataSeriesOption>> map, ChartDataSeriesOption chartDataSeriesOption, String dataType) {
        if(map.get(dataType) == null) {
            List<ChartDataSeriesOption> chartDataSeriesOptionList = new ArrayList<>();
            chartDataSeriesOptionList.add(chartDataSeriesOption);
            map.put(dataType, chartDataSeriesOptionList);
        } else {
            map.get(dataType).add(chartDataSeriesOption);
        }
    }

    /**
     * Returns the categories of the x-axis option at position i, or null when i is past the end; a
     * negative i passes the check and List.get then throws IndexOutOfBoundsException.
     */
    private static List<String> getXVals(List<XAxisesOption> list, int i) {
        if(i >= list.size() ) {
            return null;
        }
        return list.get(i).xCategories;
    }

    /**
     * Returns a series' first point list as its y values: null when points is null or empty,
     * otherwise the option's own list rather than a copy.
     */
    private static List<Double> getYVasl(ChartDataSeriesOption chartDataSeriesOption) {
        List<Double> vals = null;
        if(chartDataSeriesOption.points != null ) {
            if (chartDataSeriesOption.points.size() == 0){
                return null;
            }
            vals = chartDataSeriesOption.points.get(0);
        }

        return vals;
    }

    /***************
     *
     * PIE and Rose
     *
     ****************/

    public static ChartData parsePolarChartData(PolarAxisChartOption options) {

        // Builds pie or rose data from the first x axis with non-empty categories and from the
        // series list. A pie series takes precedence over rose series, and only the first pie is
        // used. Returns null when no axis has categories or when neither a pie nor a rose series
        // exists.
        List<String> categories = new ArrayList<>();
        if(options.xAxises == null || options.xAxises.size() <= 0 ) {
            return null;
        }

        // Categories come from one axis only: the loop stops at the first axis that contributed
        // any, so later axes are never merged in; axes with categories [], [A, B] and [C] yield
        // [A, B].
        for(XAxisesOption xAxisesOption :options.xAxises) {
            if(xAxisesOption.xCategories != null && xAxisesOption.xCategories.size() > 0) {
                categories.addAll(xAxisesOption.xCategories);
            }
            if(categories.size() > 0) {
                break;
            }
        }

        if(categories.size() == 0) {
            return null;
        }

        Map<String, List<PolarChartDataSeriesOption>> seriesMap = new HashMap<>();
        seriesMap.put("pie", new ArrayList<PolarChartDataSeriesOption>());
        seriesMap.put("rose", new ArrayList<PolarChartDataSeriesOption>());

        // options.series must be non-null. Null entries are skipped, and types other than "pie"
        // and "rose" are ignored.
        for(PolarChartDataSeriesOption seriesOption : options.series) {

            if(seriesOption == null) {
                continue;
            }

            if("pie".equals(seriesOption.type)) {
                seriesMap.get("pie").add(seriesOption);
                // The break stops scanning at the first pie, so later series are not collected;
                // since a pie makes the method return pie data, rose series are used only when no
                // pie precedes them.
                break;
            }
            if("rose".equals(seriesOption.type)) {
                seriesMap.get("rose").add(seriesOption);
                continue;
            }
        }

        if(seriesMap.get("pie").size() > 0) {
            PolarChartDataSeriesOption seriesOption = seriesMap.get("pie").get(0);
            // The pie slices come from the first point list, so points must contain at least one
            // list.
            PolarYDataSet polarYDataSet = new PolarYDataSet(seriesOption.points.get(0));
            polarYDataSet.setSetName(seriesOption.name);

            if (seriesOption.colors != null && seriesOption.colors.size() > 0) {
                // The series position handed to parsePolarColorArray is found with indexOf, which
                // compares with equals and returns the first match.
                polarYDataSet.setColorArray(parsePolarColorArray(options, options.series.indexOf(seriesOption)));
            }

            // innerRatio and outterRatio are optional; null keeps the data set defaults, as does a
            // null indicators value.
            if (seriesOption.innerRatio != null) {
                polarYDataSet.setInnerRatio(seriesOption.innerRatio);
            }
            if (seriesOption.outterRatio != null) {
                polarYDataSet.setOuterRatio(seriesOption.outterRatio);
            }
            if (seriesOption.indicators != null) {
                polarYDataSet.setIndicators(seriesOption.indicators);
            }
            // Pie data always holds exactly one data set, built from the first pie series.
            List<PolarYDataSet> polarYDataSetLists = new ArrayList<>();
            polarYDataSetLists.add(polarYDataSet);

            return new PolarChartData(categories, polarYDataSetLists);
        } else if(seriesMap.get("rose").size() > 0) {
            //处理玫瑰图

            List<NightingaleRoseDataSet> nightingaleRoseDataSetsList = new ArrayList<>();
            // Each rose series becomes one NightingaleRoseDataSet over its first point list, and
            // all of them share the same category list.
            for( PolarChartDataSeriesOption seriesOption : seriesMap.get("rose")) {
                int index = options.series.indexOf(seriesOption);
                NightingaleRoseDataSet nightingaleRoseDataSet = new NightingaleRoseDataSet(seriesOption.points.get(0));
                nightingaleRoseDataSet.displayLegend = seriesOption.displayLegend;
                // The name is read through options.series at the position found by indexOf, which
                // is the first series equal to this one.
                nightingaleRoseDataSet.setSetName(options.series.get(index).name);

                if (seriesOption.innerRatio != null) {
                    nightingaleRoseDataSet.setInnerRatio(seriesOption.innerRatio);
                }
                if (seriesOption.outterRatio != null) {
                    nightingaleRoseDataSet.setOuterRatio(seriesOption.outterRatio);
                }
                if (seriesOption.colors != null && seriesOption.colors.size() > 0) {
                    nightingaleRoseDataSet.setColorArray(parsePolarColorArray(options, index));
                }
                nightingaleRoseDataSetsList.add(nightingaleRoseDataSet);
            }
            return new NightingaleRoseChartData(categories, nightingaleRoseDataSetsList);
        }
        return null;
    }


    /**
     * Converts the colors of the series at index into color ints with Color.parseColor. These
     * strings skip colorRGBA2ARGB, so they must already be in a form Color.parseColor accepts,
     * such as "#RRGGBB" or "#AARRGGBB"; anything else throws IllegalArgumentException.
     */
    private static int[] parsePolarColorArray(PolarAxisChartOption options, int index) {
        List<Integer> colorResult = new ArrayList<>();
        for(String color : options.series.get(index).colors) {
            colorResult.add(Color.parseColor(color));
        }
        // The boxed colors are copied index for index into a primitive array of the same length.
        int[] result = new int[colorResult.size()];

        for(int j = 0; j < colorResult.size(); j++) {
            result[j] = colorResult.get(j);
        }

        return result;
    }

    /******************
     *
     * RADAR START
     *
     *******************/
    public static ChartConfig parseRadarChartConfig(RadarChartOption options) {
        // Radar charts take only the animation, touch-interception and interaction flags from the
        // option; every other ChartConfig field keeps its default.
        ChartConfig config = new ChartConfig();
        config.isAnimationOn = options.enableDataDecoratorAnimation;
        config.isInterceptParentTouch = !options.enableGestureSimultaneously;
        config.isUserInteractionDisabled = options.userInteractionDisabled;
        return config;
    }

    /**
     * Builds radar data from one RadarXDataSet describing the spokes and one RadarYDataSet per
     * series. options.radar, its indicators and options.series are read without null checks, so
     * they must be present.
     */
    public static ChartData parseRadarChartData(RadarChartOption options) {

        RadarAxis radarAxis = options.radar;
        List<RadarChartDataSeriesOption> series = options.series;

        List<String> mXValueList = new ArrayList<>();
        List<Double> mMaxValueList = new ArrayList<>();


        // Each indicator adds one spoke: its name to the label list and its max to the max list at
        // the same position, so the two lists stay aligned; indicators (speed, 100) and (power,
        // 80) give [speed, power] and [100.0, 80.0].
        for (RadarIndicatorItem item : radarAxis.indicators) {
            mXValueList.add(item.name);
            mMaxValueList.add(item.max);
        }

        RadarXDataSet radarXDataSet = new RadarXDataSet(mXValueList,mMaxValueList);

        List<RadarXDataSet> radarXDataSetsList = new ArrayList<>();
        radarXDataSetsList.add(radarXDataSet);

        //y轴
        List<RadarYDataSet> radarYDataSetList = new ArrayList<>();
        for (RadarChartDataSeriesOption seriesOption : series) {
            List<Double> mYValueList = new ArrayList<>();

            // All point lists of a series are flattened in order into one y list, so [[1, 2], [3]]
            // gives [1, 2, 3].
            for (List<Double> pointItem : seriesOption.points) {
                for (Double item : pointItem) {
                    mYValueList.add(item);
                }
            }

            RadarYDataSet radarYDataSet = new RadarYDataSet(mYValueList);
            radarYDataSet.setSetName(seriesOption.name);
            // The color follows the same '{' description or plain RGBA rule as the rectangular
            // series.
            if (seriesOption.color != null) {
                if (seriesOption.color != null) {
                    if (seriesOption.color.startsWith("{")) {
                        radarYDataSet.setChartColorConfig(AChartColorParser.palseChartColorConfig(seriesOption.color));
                        if (radarYDataSet.getChartColorConfig() != null && radarYDataSet.getChartColorConfig().colors != null && radarYDataSet.getChartColorConfig().colors.length > 0) {
                            radarYDataSet.setDataColor(radarYDataSet.getChartColorConfig().colors[0]);
                        }
                    } else {
                        radarYDataSet.setDataColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.color)));
                    }
                }
            }
            // The fill color has no '{' branch and must be a single color string.
            if (seriesOption.lineFillColor != null) {
                radarYDataSet.setLineFillColor(Color.parseColor(AChartColorParser.colorRGBA2ARGB(seriesOption.lineFillColor)));
            }
            radarYDataSet.setDisplayLegend(seriesOption.displayLegend);
            // outterRatio and lineWidth are passed through as given, without the null checks used
            // for the optional rectangular fields.
            radarYDataSet.setOuterRatio(seriesOption.outterRatio);
            radarYDataSet.setLineWidth(seriesOption.lineWidth);


            radarYDataSetList.add(radarYDataSet);
        }
        return new RadarChartData(radarXDataSetsList, radarYDataSetList);
    }
    /******************
     *
     * RADAR END
     *
     *******************/

    /***************
     *
     * GAUGE CONFIG
     *
     ****************/

    public static GaugeConfig parseGaugeChartOption(GaugeChartOption options) {
        GaugeConfig result = new GaugeConfig();
        // A null option or a null or empty series list gives a GaugeConfig with default values.
        // Otherwise only the first series is read.
        if (options == null || options.series == null || options.series.size() == 0) {
            return result;
        }
        GaugeChartSeriesOption gaugeChartSeriesOption = options.series.get(0);

        result.radiusFactor = gaugeChartSeriesOption.radiusFactor;
        // axisColor and splitColor go straight to Color.parseColor without RGBA conversion, so
        // they must be non-null and in a form Color.parseColor accepts.
        result.axisColor = Color.parseColor(gaugeChartSeriesOption.axisColor);
        result.axisLength = gaugeChartSeriesOption.axisLength;
        result.axisNumber = gaugeChartSeriesOption.axisNumber;
        result.axisWidth = gaugeChartSeriesOption.axisWidth;
        result.circleWidth = gaugeChartSeriesOption.circleWidth;
        result.splitColor = Color.parseColor(gaugeChartSeriesOption.splitColor);
        result.splitLength = gaugeChartSeriesOption.splitLength;
        result.splitNumber = gaugeChartSeriesOption.splitNumber;
        result.splitWidth = gaugeChartSeriesOption.splitWidth;

        result.startAngle = gaugeChartSeriesOption.startAngle;
        result.endAngle = gaugeChartSeriesOption.endAngle;
        result.max = gaugeChartSeriesOption.max;
        result.min = gaugeChartSeriesOption.min;

        result.centerOffsetX = gaugeChartSeriesOption.centerOffsetX;
        result.centerOffsetY = gaugeChartSeriesOption.centerOffsetY;

        result.isAxisColorAuto = gaugeChartSeriesOption.isAxisColorAuto;
        result.isSplitColorAuto = gaugeChartSeriesOption.isSplitColorAuto;

        result.labelFontSize = gaugeChartSeriesOption.labelFontSize;
        result.titleFontSize = gaugeChartSeriesOption.titleFontSize;
        result.valueFontSize = gaugeChartSeriesOption.valueFontSize;
        result.labelOffset = gaugeChartSeriesOption.labelOffset;

        result.title = gaugeChartSeriesOption.title;
        // The gauge value is the first element of the value list; an empty list falls back to min
        // as a Double, so value [] with min 0 gives 0.0. The list itself must be non-null.
        result.value = (gaugeChartSeriesOption.value.size()) > 0 ? gaugeChartSeriesOption.value.get(0) : Double.valueOf(gaugeChartSeriesOption.min);

        // colors and colorPositions are each copied index for index into a primitive array of
        // their own length; colors are parsed with Color.parseColor directly, without RGBA
        // conversion.
        int size = gaugeChartSeriesOption.colors.size();
        result.colors = new int[size];
        for (int i = 0; i < size; i++) {
            result.colors[i] = Color.parseColor(gaugeChartSeriesOption.colors.get(i));
        }

        size = gaugeChartSeriesOption.colorPositions.size();
        result.colorPositions = new double[size];
        for (int i = 0; i < size; i++) {
            // doubleValue turns each boxed position into a primitive double.
            result.colorPositions[i] = gaugeChartSeriesOption.colorPositions.get(i).doubleValue();
        }

        return result;
    }

    /***************
     *
     * GAUGE CONFIG END
     *
     ****************/

    /***************
     *
     * FUNNEL CONFIG
     *
     ****************/

    public static FunnelConfig parseFunnelChartOption(FunnelChartOption options) {
        // Builds the funnel style config from the first series. A null options or null series
        // returns a FunnelConfig with defaults; otherwise the series list must hold at least one
        // entry and its colors list must be non-null.
        FunnelConfig result = new FunnelConfig();
        if (options == null || options.series == null) {
            return result;
        }
        FunnelChartSeriesOption funnelChartSeriesConfig = options.series.get(0);

        result.borderColor = funnelChartSeriesConfig.borderColor;
        result.borderWidth = funnelChartSeriesConfig.borderWidth;
        result.decimalScale = funnelChartSeriesConfig.decimalScale;
        // Any formatStyle other than exactly "percentage" becomes "Number"; the comparison is
        // case-sensitive, so "Percentage" or null also gives "Number".
        result.formatStyle = "percentage".equals(funnelChartSeriesConfig.formatStyle)?"percentage":"Number";
        result.gap = funnelChartSeriesConfig.gap;
        result.isReversing = funnelChartSeriesConfig.isReversing;
        result.labelFontSize = funnelChartSeriesConfig.labelFontSize;
        result.labelPosition = funnelChartSeriesConfig.labelPosition;
        result.leftOffSet = funnelChartSeriesConfig.leftOffSet;
        result.widthScale = funnelChartSeriesConfig.widthScale;
        result.showPercentage = funnelChartSeriesConfig.showPercentage;

        // Funnel colors go straight to Color.parseColor without RGBA conversion, in list order.
        int size = funnelChartSeriesConfig.colors.size();
        result.colors = new int[size];
        for (int i = 0; i < size; i++) {
            result.colors[i] = Color.parseColor(funnelChartSeriesConfig.colors.get(i));
        }

        return result;
    }

    /***************
     *
     * FUNNEL CONFIG END
     *
     ****************/

    /******************
     *
     * FUNNEL Data START
     *
     *******************/

    public static ChartData parseFunnelChartData(FunnelChartOption options) {

        // Turns the first funnel series' data items into one FunnelDataSet and returns null when
        // series is null or empty; options itself must be non-null.
        List<FunnelChartSeriesOption> series = options.series;
        if (series == null || series.size() == 0) {
            return null;
        }
        FunnelChartSeriesOption funnelChartSeriesConfig = series.get(0);

        List<FunnelChartDataOption> data = funnelChartSeriesConfig.data;
        List<FunnelEntry> mEntryList = new ArrayList<>();
        // Each item becomes a FunnelEntry whose index is its list position and whose map holds
        // name, subtitle and value under those string keys; the third item gets index 2. value is
        // converted with doubleValue, so a null value throws NullPointerException.
        for (int i = 0; i < data.size(); i++) {
            Map<Object,Object> tempMap = new HashMap<>();
            tempMap.put("name",data.get(i).name);
            tempMap.put("subtitle",data.get(i).subtitle);
            tempMap.put("value",data.get(i).value.doubleValue());

            mEntryList.add(new FunnelEntry(i,tempMap));
        }
        // All entries go into a single data set, which is the only data set in the returned
        // FunnelChartData.
        FunnelDataSet funnelDataSet = new FunnelDataSet(mEntryList);

        List<FunnelDataSet> funnelDataSetList = new ArrayList<>();
        funnelDataSetList.add(funnelDataSet);

        return new FunnelChartData(funnelDataSetList);
    }

    /******************
     *
     * FUNNEL Data END
     *
     *******************/

}
