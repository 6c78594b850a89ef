/*
 * Draws an axis chart by rendering every decorator except node decorators into an offscreen
 * bitmap, then copying that bitmap to the screen on later frames until the chart's graphic buffer
 * flags an update. Node decorators draw straight onto the screen canvas on every frame, so they
 * are never cached. Each draw saves the viewport handler's block states first and restores them at
 * the end, so the per-decorator block calculations in between do not carry over to the next frame.
 * resetDecorator drops the bitmap and raises the update flag, which forces a full redraw. Touch
 * events are forwarded only to decorators that report they respond to touch.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class AxisStrategyBase extends BlockChartStrategy {
    public AxisStrategyBase(Chart chart) {
        super(chart);
    }

    private Bitmap mDrawableBitMap;
    private Canvas mBitmapCanvas;

    @Override
    public void handleTouchEvent(View v, MotionEvent motionEvent) {
        for (ChartDecorator decorator : mDecoratorList) {
            if (decorator.isResponse2Touch()) {
                decorator.handleTouchEvent(v, motionEvent);
            }
        }
    }

    @Override
    public ChartStrategy draw(Canvas canvas) {
        if (mChart.getChartData() == null) {
            return this;
        }
        mChart.getViewportHandler().saveBlockStates();
        ViewportHandler viewportHandler = mChart.getViewportHandler();
        // The bitmap width is the content width minus the left and right block offsets, and its
        // height is the content height minus the bottom offset.
        int bitMapWidth = (int) (mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler
                .getBlockStartRight());
        // Example: content 400x300 with left 40, right 10 and bottom 30 gives a 350x270 bitmap.
        int bitMapHeight = (int) (mChart.getContentHeight() - viewportHandler.getBlockStartBottom());
        if (mDrawableBitMap == null || mDrawableBitMap.getWidth() != bitMapWidth || mDrawableBitMap
                .getHeight() != bitMapHeight) {
            // A zero dimension skips allocation, so an existing bitmap of the old size stays in
            // use, or none exists and every decorator draws directly to the screen canvas.
            if (bitMapHeight != 0 && bitMapWidth != 0) {
                mDrawableBitMap = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_4444);
                mBitmapCanvas = new Canvas(mDrawableBitMap);
            }
        }

        // A full redraw happens when the buffer asks for one or when no bitmap could be made.
        if (((BaseAxisChart) mChart).getmChartGraphicBuffer().isNeedUpdate() || mDrawableBitMap == null) {
            if (mDrawableBitMap != null) {
                // Clearing to transparent stops the previous frame's pixels from showing through
                // the new drawing.
                mDrawableBitMap.eraseColor(Color.TRANSPARENT);
            }
            for (ChartDecorator strategy : mDecoratorList) {
                if (strategy instanceof BlockDecorator) {
                    // Each block decorator's region is worked out just before it draws, so it
                    // draws within its own block.
                    calculateViewportBlock((BlockDecorator) strategy);
                }
                if (mDrawableBitMap != null) {
                    if (strategy instanceof NodeDecorator) {
                        strategy.draw(canvas);
                    } else {
                        strategy.draw(mBitmapCanvas);
                        // The shared bitmap is copied to the screen at the origin after each
                        // non-node decorator draws into it.
                        canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                    }
                } else {
                    strategy.draw(canvas);
                }
            }
        } else {
            // Cached path: one bitmap copy replaces all non-node drawing, and only block layout
            // and node decorators are redone.
            canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
            // This ends as the last decorator in list order that is also a ChartStrategy, or this
            // strategy if there is none.
            mDrawingStrategy = this;
            for (ChartDecorator strategy : mDecoratorList) {
                if (strategy instanceof ChartStrategy) {
                    mDrawingStrategy = (ChartStrategy) strategy;
                }
                if (strategy instanceof BlockDecorator) {
                    calculateViewportBlock((BlockDecorator) strategy);
                }
                if (strategy instanceof NodeDecorator) {
                    strategy.draw(canvas);
                }
            }
        }
        mChart.getViewportHandler().restoreBlockStates();
        return this;
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        if (mDrawableBitMap != null) {
            // Recycling frees the pixel memory, and the null reference makes the next draw
            // allocate again. The update flag is raised only when a bitmap existed.
            mDrawableBitMap.recycle();
            mDrawableBitMap = null;
            ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        }
    }
}
