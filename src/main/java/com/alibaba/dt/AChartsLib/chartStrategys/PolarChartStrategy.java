/*
 * Draws polar charts with the same offscreen-bitmap caching as the axis strategy, and holds the
 * geometry settings: direction, start angle, inner and outer radius, and the gap between circles.
 * init registers pie data, polar label, node-select and polar node decorators. On a cached frame,
 * the bitmap is copied to the screen, and then node decorators and any decorator that responds to
 * touch are redrawn live over it. When the chart's graphic buffer needs an update or no bitmap
 * exists, the bitmap is cleared and every decorator is redrawn. Radii left unset are worked out
 * lazily from the content size on first read.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.charts.PolarChartBase;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PieDataDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PolarLabelDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.PolarNodeSelectDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

public class PolarChartStrategy extends BlockChartStrategy {

    /**
     * Clockwise is the default direction.
     */
    protected Direction direction = Direction.CLOCKWISE;
    //blank area between two circles.
    protected float circleBetween = 5f;
    /**
     * These are boxed so that null can mean "not set yet", which the getters use to compute a
     * default on first access.
     */
    protected Float outerRadius;
    protected Float innerRadius;

    public enum Direction{
        CLOCKWISE,
        COUNTER_CLOCKWISE
    }

    /**
     * The start angle is in degrees and defaults to 270.
     */
    protected float startAngle = 270f;

    public PolarChartStrategy(Chart chart) {
        super(chart);
    }

    private Canvas mBitmapCanvas;

    private Bitmap mDrawableBitMap;


    @Override
    protected void init() {
        super.init();
        // This inherited flag marks the strategy itself as responding to touch.
        isResponse2Touch = true;

        addDecorator(new PieDataDecorator(mChart));
        addDecorator(new PolarLabelDecorator(mChart));
        addDecorator(new PolarNodeSelectDecorator(mChart));
        addDecorator(new PolarNodeDecorator(mChart));
    }


    @Override
    public ChartStrategy draw(Canvas canvas) {
        if(mChart.getChartData() == null){
            return this;
        }

        mChart.getViewportHandler().saveBlockStates();

        ViewportHandler viewportHandler = mChart.getViewportHandler();

        int bitMapWidth = (int) (mChart.getContentWidth() - viewportHandler.getBlockStartLeft() -
                viewportHandler.getBlockStartRight());
        int bitMapHeight = (int) (mChart.getContentHeight() - viewportHandler.getBlockStartBottom());
        if (mDrawableBitMap == null || mDrawableBitMap.getWidth() != bitMapWidth || mDrawableBitMap.getHeight() != bitMapHeight) {
            if (bitMapHeight != 0 && bitMapWidth != 0) {
                mDrawableBitMap = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_4444);
                mBitmapCanvas = new Canvas(mDrawableBitMap);
            }
        }

        // Cached path: the buffer has not asked for an update and a bitmap is available to reuse.
        if (!((PolarChartBase)mChart).getmChartGraphicBuffer().isNeedUpdate()
                && mDrawableBitMap != null) {
            canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
            mDrawingStrategy = this;
            for (ChartDecorator strategy : mDecoratorList) {
                if (strategy instanceof ChartStrategy) {
                    mDrawingStrategy = (ChartStrategy) strategy;
                }
                if(strategy instanceof BlockDecorator){
                    calculateViewportBlock((BlockDecorator) strategy);
                }
                // Decorators that are neither nodes nor touch-responsive are skipped here, because
                // their output is already in the copied bitmap.
                if (!(strategy instanceof NodeDecorator) && !strategy.isResponse2Touch()) {
                    continue;
                }
                strategy.draw(canvas);
            }

        } else {
            if (mDrawableBitMap != null) {
                mDrawableBitMap.eraseColor(Color.TRANSPARENT);
            }
            // re-calculate the blocks and redraw every decorator
            for (ChartDecorator strategy : mDecoratorList) {
                if(strategy instanceof BlockDecorator){
                    calculateViewportBlock((BlockDecorator) strategy);
                }
                if (mDrawableBitMap != null) {
                    if (strategy instanceof NodeDecorator) {
                        strategy.draw(canvas);
                        // Node decorators skip the bitmap copy because they drew directly onto the
                        // screen canvas.
                        continue;
                    }
                    strategy.draw(mBitmapCanvas);
                    // After each non-node decorator draws into it, the whole bitmap is copied to
                    // the screen again.
                    canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                } else {
                    strategy.draw(canvas);
                }
            }
        }
        mChart.getViewportHandler().restoreBlockStates();
        return this;
    }


    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getInnerRadius(){
        if(innerRadius == null){
            // Example: content 400x300 gives min(200, 150) = 150, and 150 * 0.95 = 142.5. The
            // value is stored, so later content size changes do not affect it unless the setter is
            // called.
            innerRadius = Math.min(mChart.getContentWidth() / 2.0f, mChart.getContentHeight() / 2.0f) * 0.95f;
        }
        return innerRadius;
    }

    public void setInnerRadius(float innerRadius){
        this.innerRadius = innerRadius;
    }

    public float getOuterRadius(){
        if(outerRadius == null){
            // With the same 400x300 content, the outer radius is 150, the full half of the shorter
            // side. The value is cached like the inner radius.
            outerRadius = Math.min(mChart.getContentWidth() / 2.0f, mChart.getContentHeight() / 2.0f);
        }
        return outerRadius;
    }

    public void setOuterRadius(float outerRadius){
        this.outerRadius = outerRadius;
    }

    public float getCircleBetween() {
        return circleBetween;
    }

    public void setCircleBetween(float circleBetween) {
        this.circleBetween = circleBetween;
    }


    @Override
    public void resetDecorator() {
        // The update flag is set only when a bitmap was released. Otherwise the next draw still
        // redraws fully, because the bitmap is null.
        super.resetDecorator();

        if (mDrawableBitMap != null) {
            mDrawableBitMap.recycle();
            mDrawableBitMap = null;
            ((PolarChartBase)mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        }
    }
}
