/*
 * One series of a line chart, built from its Y values.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.List;

/**
 * 折线图的一列数据
 */
public class LineDataSet extends RectAxisChartDataSet {

    public LineDataSet(List<Double> yVals) {
        super(yVals);
    }
}
