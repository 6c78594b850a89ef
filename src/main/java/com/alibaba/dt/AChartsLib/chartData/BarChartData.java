/*
 * Bar chart data; both constructors pass their lists straight to RectangularAxisChartData, one
 * with a single list and one with separate X and Y lists.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

/**
 * 柱状图数据
 */
public class BarChartData extends RectangularAxisChartData {

    public BarChartData(List datas) {
        super(datas);
    }

    public BarChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }
}
