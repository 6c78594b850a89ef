/*
 * Base class for a chart's gesture handling. One object receives raw touches as a
 * View.OnTouchListener and also serves as the callback for its own GestureDetector, which is built
 * with the chart's context. Subclasses share the chart, the touch mode and the last gesture.
 */
package com.alibaba.dt.AChartsLib.interfaces;

import android.view.GestureDetector;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * 图表手势监听的基类：持有图表、触摸模式和手势识别器
 */
public abstract class ChartTouchListener<T extends Chart<?>> extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG
    }

    protected T mChart;

    /** 当前触摸模式 */
    protected int mTouchMode = 0;

    protected ChartGesture mLastGesture = ChartGesture.NONE;

    protected GestureDetector mGestureDetector;

    public ChartTouchListener(T chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }
}
