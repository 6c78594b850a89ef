/*
 * Adds a second onItemSelected overload that reports a point's x, y and z values.
 */
package com.alibaba.dt.AChartsLib.interfaces;

/**
 * 十字线选中散点时的回调，带该点的 x、y、z 值（z 可为空）
 */
public interface OnCrossItemSelectedListener extends OnItemSelectedListener {

    void onItemSelected(Integer index, Double xValue, Double yValue, Double zValue);
}
