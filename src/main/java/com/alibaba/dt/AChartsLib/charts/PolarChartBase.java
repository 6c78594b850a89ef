/*
 * Base for polar charts; this constructor sets no strategy, so onDraw draws nothing until one is
 * assigned.
 */
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;

import com.alibaba.dt.AChartsLib.chartData.ChartData;

/**
 * 极坐标图表（饼图、玫瑰图、雷达图）的基类
 */
public class PolarChartBase extends Chart<ChartData> {

    public PolarChartBase(Context context) {
        super(context);
    }
}
