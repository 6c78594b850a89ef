/*
 * Base class for the parts a chart draws. The constructor stores the chart, creates a new Paint
 * and then calls init(). Subclasses therefore set up their state in an init() override, which runs
 * before their own field initialisers. draw() returns this so calls can be chained.
 */
package com.alibaba.dt.AChartsLib.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;

/**
 * 图表装饰器的基类：每个装饰器负责绘制图表的一部分，并可响应触摸。
 * 构造时先设置图表和画笔，再调用 init()，子类在 init() 中完成初始化。
 */
public class ChartDecorator {

    protected Chart mChart;

    protected Paint mDecoratorPainter;

    /** 是否响应触摸事件 */
    protected boolean isResponse2Touch;

    public ChartDecorator(Chart chart) {
        mChart = chart;
        mDecoratorPainter = new Paint();
        init();
    }

    protected void init() {
    }

    public ChartDecorator draw(Canvas canvas) {
        return this;
    }

    public void handleTouchEvent(View view, MotionEvent event) {
    }

    public boolean isResponse2Touch() {
        return isResponse2Touch;
    }

    /**
     * 数据、配置或尺寸变化后清除缓存的状态
     */
    public void resetDecorator() {
    }

    /**
     * The default tag is the runtime class's simple name, so two decorators of the same class
     * share a tag.
     */
    public String getDecoratorTag() {
        return getClass().getSimpleName();
    }
}
