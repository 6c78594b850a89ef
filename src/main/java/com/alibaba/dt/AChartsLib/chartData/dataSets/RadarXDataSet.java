/*
 * Radar chart dimensions, each paired with its maximum value.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图的各个维度及每个维度的最大值
 */
public class RadarXDataSet extends AxisXDataSet {

    private List<Double> mXMaxVals = new ArrayList<>();

    public RadarXDataSet(List<String> xVals, List<Double> maxVals) {
        super(xVals);
        // The maximums are copied without checking that their count matches the number of
        // dimensions; null gives an empty list.
        if (maxVals != null) {
            mXMaxVals.addAll(maxVals);
        }
    }

    public List<Double> getmXMaxVals() {
        return mXMaxVals;
    }
}
