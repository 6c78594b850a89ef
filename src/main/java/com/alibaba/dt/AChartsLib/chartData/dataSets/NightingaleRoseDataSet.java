/*
 * One series of a Nightingale rose chart, built from its Y values.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.List;

/**
 * 南丁格尔玫瑰图的一列数据
 */
public class NightingaleRoseDataSet extends PolarYDataSet {

    public NightingaleRoseDataSet(List<Double> yVals) {
        super(yVals);
    }
}
