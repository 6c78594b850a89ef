/*
 * One series of a stacked line chart, built from its Y values.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.List;

/**
 * 堆积折线图的一列数据
 */
public class StackedLineDataSet extends RectAxisChartDataSet {

    public StackedLineDataSet(List<Double> yVals) {
        super(yVals);
    }
}
