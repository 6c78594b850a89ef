/*
 * Line chart data; X and Y lists go straight to the parent.
 */
package com.alibaba.dt.AChartsLib.chartData;

import java.util.List;

/**
 * 折线图数据
 */
public class LineChartData extends RectangularAxisChartData {

    public LineChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }
}
