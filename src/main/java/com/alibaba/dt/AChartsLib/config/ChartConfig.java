/*
 * Display and interaction options for a chart: animation, touch, legend and pie indicator
 * switches, plus highlight, tip box, grid and per-axis settings. Every field is public and read
 * directly by other code.
 */
package com.alibaba.dt.AChartsLib.config;

import android.graphics.Color;

import com.alibaba.dt.AChartsLib.interfaces.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的显示和交互配置。xAxis、yAxis 各预置三条轴（下、上、下方第二条；左、右、右侧第二条）。
 */
public class ChartConfig {

    /**
     * Read by Chart.setChartData: when true, each non-null data set starts an animation from 0 to
     * 1.
     */
    public boolean isAnimationOn = false;
    /** 是否阻止父控件拦截触摸事件 */
    public boolean isInterceptParentTouch = true;
    /**
     * When true, Chart.dispatchTouchEvent declines every touch event.
     */
    public boolean isUserInteractionDisabled = false;
    public boolean isGestureOnXAxisDirection = false;
    public boolean isGestureOnYAxisDirection = false;
    public boolean isShowLegend = true;
    public boolean pieIndicatorHide = false;

    public HighLightConfig highLightConfig = new HighLightConfig();
    public MarkerViewConfig markerViewConfig = new MarkerViewConfig();
    public GridConfig mGridConfig = new GridConfig();

    public List<XAxisConfig> xAxis = new ArrayList<>();
    public List<YAxisConfig> yAxis = new ArrayList<>();

    public ChartConfig() {
        // Each list always starts with three entries, so indexes 0 to 2 are valid on a new config;
        // other axes must be appended.
        for (int i = 0; i < 3; i++) {
            xAxis.add(new XAxisConfig());
            yAxis.add(new YAxisConfig());
        }
    }

    /**
     * 高亮（十字线、高亮柱）配置
     */
    public static class HighLightConfig {
        public boolean hidden = false;
        public boolean isDash = false;
        public ChartColorConfig lineColorConfig;
        /**
         * Color.parseColor turns a six-digit string into an opaque color int.
         */
        public int color = Color.parseColor("#696969");
        public float width = 2;
        public float shadowSize = 0;
        public int highlightShadowBarColor = 0;
        public float shadowOpaque = 0;
        public float jointShadowSize = 0;
        public float jointSize = 0;
    }

    /**
     * 提示框配置
     */
    public static class MarkerViewConfig {
        public boolean hidden = false;
        /** #AARRGGBB 或 #RRGGBB */
        public String backgroundColor = "#B3000000";
        public boolean isShowDatasetValue = true;
        public boolean isShowXAxisValue = true;
        /**
         * Both boxed Floats, so they can be set to null, unlike the primitive fields.
         */
        public Float cornerRadius = 4f;
        public int decimalScale = 2;
        public int formatDecimalScale = 2;
        public String commonFormat;
        public ValueFormatter valueFormatter;
        public Float borderWidth = 0f;
        public int borderColor = Color.LTGRAY;
        public String titleColor = "#FFFFFF";
    }

    /**
     * 网格线配置
     */
    public static class GridConfig {
        public boolean hidden = false;
        /** 横向网格线 */
        public boolean isXGridShow = true;
        /** 纵向网格线 */
        public boolean isYGridShow = false;
        public int lineColor = Color.LTGRAY;
        public float lineWidth = 1;
    }

    /**
     * 轴配置，颜色为 #AARRGGBB 或 #RRGGBB，宽度和字体以dp为单位，labelBias 为标签旋转角度
     */
    public static class AxisConfig {
        public boolean hidden = false;
        public String axisLineColor = "#999999";
        public float axisLineWidth = 1;
        public String labelTextColor = "#666666";
        public float labelFont = 10;
        public float labelBias = 0;
        public boolean displayLabel = true;
    }

    /**
     * Adds nothing to AxisConfig; it exists as a separate type for X axes.
     */
    public static class XAxisConfig extends AxisConfig {
    }

    public static class YAxisConfig extends AxisConfig {
        /** 数据全为正数时Y轴从0开始 */
        public boolean isForcedStartAtZero = true;
        public ValueFormatter valueFormatter;

        /**
         * Same effect as assigning the public field directly.
         */
        public void setValueFormatter(ValueFormatter valueFormatter) {
            this.valueFormatter = valueFormatter;
        }
    }
}
