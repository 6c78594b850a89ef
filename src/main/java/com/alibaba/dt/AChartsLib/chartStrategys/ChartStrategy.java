/*
 * Composite decorator that forwards drawing, touch handling and resets to its child decorators, in
 * the order they were added. It also registers block sizes with the chart's viewport handler and
 * names the strategy currently drawing.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制策略：按添加顺序绘制装饰器，并把触摸事件分发给响应触摸的装饰器。
 * mDecoratorList 没有初始值：子类在 init() 中添加装饰器，而 init() 在字段初始化之前运行。
 */
public class ChartStrategy extends ChartDecorator {

    protected List<ChartDecorator> mDecoratorList;

    /** 当前正在绘制的策略，为空时就是自己 */
    protected ChartStrategy mDrawingStrategy;

    public ChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        // Creates the list only if it is still null, so decorators already added are kept.
        if (mDecoratorList == null) {
            mDecoratorList = new ArrayList<>();
        }
    }

    public void addDecorator(ChartDecorator decorator) {
        // The same null check lets decorators be added even if init has not created the list yet.
        if (mDecoratorList == null) {
            mDecoratorList = new ArrayList<>();
        }
        mDecoratorList.add(decorator);
    }

    public ChartStrategy getStrategyDrawing() {
        // Returns this strategy whenever no other drawing strategy is set.
        return mDrawingStrategy == null ? this : mDrawingStrategy;
    }

    /**
     * 登记装饰器的块大小；同一装饰器再次登记时覆盖之前的值
     */
    public void calculateTouchViewportBlock(BlockDecorator decorator) {
        // Keyed by decorator, so a second call for the same decorator replaces its block size.
        mChart.getViewportHandler().setBlock(decorator, decorator.getBlockSize());
    }

    @Override
    public ChartStrategy draw(Canvas canvas) {
        // Decorators are drawn in insertion order, so later ones paint over earlier ones.
        for (ChartDecorator decorator : mDecoratorList) {
            decorator.draw(canvas);
        }
        return this;
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        for (ChartDecorator decorator : mDecoratorList) {
            // Only decorators that report isResponse2Touch receive the event; the others never see
            // it.
            if (decorator.isResponse2Touch()) {
                decorator.handleTouchEvent(view, event);
            }
        }
    }

    @Override
    public void resetDecorator() {
        for (ChartDecorator decorator : mDecoratorList) {
            decorator.resetDecorator();
        }
    }
}
