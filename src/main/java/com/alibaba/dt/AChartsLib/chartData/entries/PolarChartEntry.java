/*
 * A polar chart point that also holds the angle its sector sweeps.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

/**
 * 极坐标图上的一个点，另带扇区扫过的角度
 */
public class PolarChartEntry<T> extends ChartEntry<T> {

    /** 扇区扫过的角度 */
    protected float mSweepAngle;

    public PolarChartEntry(int index, T value, float sweepAngle) {
        super(index, value);
        // The angle is stored as given; no range is checked.
        mSweepAngle = sweepAngle;
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }
}
