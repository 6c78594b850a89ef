/*
 * A point on a chart: where it sits in its series, and its value.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

/**
 * 图表上的一个点：索引位置和对应的值
 */
public class ChartEntry<T> {

    /** 点在数据列中的位置 */
    protected float mIndex;

    /** 点的值，可能为空 */
    protected T mValue;

    public ChartEntry(int index, T value) {
        // The int index is stored as a float.
        mIndex = index;
        mValue = value;
    }

    public float getIndex() {
        return mIndex;
    }

    /**
     * The value passed in is returned unchanged, so it may be null.
     */
    public T getValue() {
        return mValue;
    }
}
