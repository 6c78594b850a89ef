/*
 * Holds the labels of one X axis and turns each label into an entry at its position, giving a
 * default range of 0 to n-1.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.AxisDecorator.XAxisLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条X轴的数据：每个标签在其位置上成为一个点，默认范围为 0 到 n-1
 */
public class AxisXDataSet {

    /** 原始X轴标签 */
    protected List mOriginXVals = new ArrayList();

    /** 标签对应的点 */
    protected List mXVals = new ArrayList();

    protected Double xMin;
    protected Double xMax;

    /** 所在的X轴，与 AxisYDataSet 的默认依赖一致 */
    protected XAxisLocation AxisXIndex = XAxisLocation.BOTTOM;

    public AxisXDataSet(List xVals) {
        // A null list is treated as empty, and the labels are copied, so later changes to the
        // caller's list do not show here.
        if (xVals != null) {
            mOriginXVals.addAll(xVals);
        }
        for (int i = 0; i < mOriginXVals.size(); i++) {
            // The label at position i becomes entry i; null labels still get an entry.
            mXVals.add(new ChartEntry<Object>(i, mOriginXVals.get(i)));
        }
        xMin = 0d;
        // For ["Mon","Tue","Wed"], xMin is 0.0 and xMax is 2.0; with no labels both are 0.0.
        xMax = mXVals.size() > 0 ? mXVals.size() - 1d : 0d;
    }

    /**
     * Both getters return the internal lists, not copies.
     */
    public List getXVals() {
        return mXVals;
    }

    public List getOriginXVals() {
        return mOriginXVals;
    }

    public double getMinX() {
        return xMin;
    }

    public double getMaxX() {
        return xMax;
    }

    public XAxisLocation getAxisXIndex() {
        return AxisXIndex;
    }

    public void setAxisXIndex(XAxisLocation axisXIndex) {
        AxisXIndex = axisXIndex;
    }
}
