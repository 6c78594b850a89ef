/*
 * Base for tooltips. The constructor calls initView before any subclass field initializers run, so
 * initView may rely only on mChart and mContext. updateMarker writes a point's values into the
 * view, and updateStyle rebuilds its background from the chart's marker config.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.ChartConfig;

/**
 * 提示框的基类。构造时先设置图表和上下文，再调用 initView() 创建 mMarkerView。
 */
public abstract class MarkerView {

    protected Chart mChart;

    protected Context mContext;

    protected ViewGroup mMarkerView;

    public MarkerView(Chart chart) {
        mChart = chart;
        mContext = chart.getContext();
        // Must stay after the two assignments above, since initView reads mChart and mContext.
        initView();
    }

    public abstract void initView();

    public abstract void updateMarker(float[] values);

    public ViewGroup getMarkerView() {
        return mMarkerView;
    }

    /**
     * 按提示框配置设置背景色、圆角和边框（像素）
     */
    public void updateStyle() {
        ChartConfig.MarkerViewConfig config = mChart.getChartConfig().markerViewConfig;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(config.backgroundColor));
        // A null radius leaves square corners. The border is drawn only when its width is set and
        // positive, rounded to whole pixels.
        if (config.cornerRadius != null) {
            background.setCornerRadius(config.cornerRadius);
        }
        if (config.borderWidth != null && config.borderWidth > 0) {
            background.setStroke(Math.round(config.borderWidth), config.borderColor);
        }
        mMarkerView.setBackgroundDrawable(background);
    }
}
