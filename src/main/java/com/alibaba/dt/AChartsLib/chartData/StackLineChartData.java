/*
 * Stacked line chart data; it passes its lists straight through to LineChartData.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

/**
 * 堆积折线图数据
 */
public class StackLineChartData extends LineChartData {

    public StackLineChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }
}
