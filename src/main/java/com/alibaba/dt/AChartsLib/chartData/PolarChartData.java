/*
 * Chart data for polar charts. After the parent sets up the X values, each String X value becomes
 * an entry, and the X range runs from 0 to the entry count minus one.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.List;

/**
 * 极坐标图（饼图、玫瑰图、雷达图）数据。字符串类目各自成为一个点，其他类型的X数据由子类处理。
 */
public class PolarChartData extends ChartData {

    public PolarChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    @Override
    protected boolean initXVals() {
        // If the parent setup fails, no entries are added and the range is left unchanged.
        if (!super.initXVals()) {
            return false;
        }
        for (int i = 0; i < mOriginXVals.size(); i++) {
            // Each entry keeps its position in the original list, so skipped non-String values
            // leave gaps in the indices.
            if (mOriginXVals.get(i) instanceof String) {
                mXVals.add(new ChartEntry<Object>(i, mOriginXVals.get(i)));
            }
        }
        mMinX = 0;
        // Three String values give mMaxX 2; no String values give 0.
        mMaxX = mXVals.size() > 0 ? mXVals.size() - 1 : 0;
        return true;
    }
}
