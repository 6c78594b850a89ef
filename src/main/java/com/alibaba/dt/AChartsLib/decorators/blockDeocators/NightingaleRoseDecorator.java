/*
 * Draws a stacked polar (rose) chart: each data set is a ring layer of wedges, and each wedge's
 * radius grows with its remaining stacked value. draw must run before drawData and scaleRectF,
 * because it sets radiusX/radiusY and fits mDrawRecf to a centred square inside the block area;
 * scaleRectF then turns a ratio into a concentric square of that fraction of the radius. drawData
 * walks the layers in order and subtracts earlier layers' values from stacked totals, then draws
 * fills, a selection overlay, outlines, an optional white inner hole and an animation wipe. Start
 * angles reset per layer and in resetDecorator.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.alibaba.dt.AChartsLib.chartData.NightingaleRoseChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Polar(NightingaleRose) Decorator
 */
public class NightingaleRoseDecorator extends BlockDecorator {
    protected float mStrokeWidth;
    protected Float outerRadius;
    protected Float innerRadius;
    protected RectF mDrawRecf = new RectF();

    /**
     * Half the block area's width and height, set in draw; scaleRectF depends on them.
     */
    float radiusX;
    float radiusY;
    protected float centerX;
    protected float centerY;
    protected float mStartAngle = 270;

    public NightingaleRoseDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = false;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
    }


    public float getInnerRadius() {
        // Computed lazily on the first call: 0.95 of the largest radius that fits the content.
        if (innerRadius == null) {
            float maxRadius = Math.min(mChart.getContentWidth() / 2f, (mChart.getContentHeight()) / 2f);
            innerRadius = maxRadius * 0.95f;
        }
        return innerRadius;
    }

    public float getOuterRadius() {
        // The largest radius that fits the content, based on the smaller half-dimension.
        if (outerRadius == null) {
            float maxRadius = Math.min(mChart.getContentWidth() / 2f, (mChart.getContentHeight()) / 2f);
            outerRadius = maxRadius;
        }
        return outerRadius;
    }

    /**
     * @param rect
     * @param ratio 缩放比例
     * @return
     */
    protected RectF scaleRectF(RectF rect, double ratio) {
        RectF mRectF = new RectF(rect);
        float minR = Math.min(radiusX, radiusY);
        float w = minR;
        // Each side moves in by (1 - ratio) * min radius. Example: a 300×300 square with minR 150
        // and ratio 0.6 moves in 60 per side, leaving radius 90; a ratio above 1 grows the square.
        double dw = (1 - ratio) * w;
        mRectF.left = (float) (mRectF.left + dw);
        mRectF.right = (float) (mRectF.right - dw);
        mRectF.top = (float) (mRectF.top + dw);
        mRectF.bottom = (float) (mRectF.bottom - dw);
        return mRectF;
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();

        // With the default radii this is 5% of the outer radius, and the painter stroke width is
        // half of that.
        mStrokeWidth = getOuterRadius() - getInnerRadius();

        mDecoratorPainter.setStrokeWidth(mStrokeWidth / 2);

        ViewportHandler viewportHandler = mChart.getViewportHandler();
        float width = mChart.getContentWidth() - viewportHandler.getBlockStartLeft() - viewportHandler.getBlockStartRight();
        float height = mChart.getContentHeight() - viewportHandler.getBlockStartTop() - viewportHandler.getBlockStartBottom();

        radiusX = width / 2f;
        radiusY = height / 2f;
        float maxR = Math.min(radiusX, radiusY);

        // The centre is stored relative to the block area's own origin, not the view.
        centerX = radiusX;
        centerY = radiusY;

        mStrokeWidth = maxR;
        mDrawRecf.left = viewportHandler.getBlockStartLeft();
        mDrawRecf.top = viewportHandler.getBlockStartTop();
        mDrawRecf.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        mDrawRecf.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();

        // The longer side is trimmed equally on both ends to form a square. Example: a 400×300
        // block gives radiusX 200 and radiusY 150, so left and right each move in by 50.
        if (radiusX > radiusY) {
            mDrawRecf.left += radiusX - radiusY;
            mDrawRecf.right -= radiusX - radiusY;
        } else if (radiusX < radiusY) {
            mDrawRecf.top += radiusY - radiusX;
            mDrawRecf.bottom -= radiusY - radiusX;
        }
        // An empty area, such as margins larger than the content, draws nothing, but the save is
        // still balanced.
        if (mDrawRecf.left >= mDrawRecf.right || mDrawRecf.top >= mDrawRecf.bottom) {
            canvas.restore();
            return this;
        }

        drawData(canvas);

        canvas.restore();
        return this;
    }

    protected float circleBetween = 5;

    protected final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected float startAngle = 270f;

    /**
     * 画数据
     *
     * @param canvas
     */
    protected void drawData(Canvas canvas) {
        NightingaleRoseChartData naticalData = (NightingaleRoseChartData) mChart.getChartData();

        // The stacked totals are copied so the subtraction below does not change the chart data.
        List<Double> lastYList = new ArrayList<>();
        lastYList.addAll(naticalData.getStackDataList());
        int selectIndex = 0;
        if (mChart.getSelectedIndex() != null) {
            selectIndex = mChart.getSelectedIndex();
        }

        int countI = 0;
        NightingaleRoseDataSet preNightingaleRoseDataSet =  null;
        for (Iterator iterator = mChart.getChartData().getYVals().iterator(); iterator.hasNext(); ) {
            NightingaleRoseDataSet nightingaleRoseDataSet = (NightingaleRoseDataSet) iterator.next();
            float innerRatio = nightingaleRoseDataSet.getInnerRatio();
            float outerRatio = nightingaleRoseDataSet.getOuterRatio();
            int[] colorArray = nightingaleRoseDataSet.getColorArray();

            // Each layer starts at 270°, which on Android's clockwise arc angles is 12 o'clock.
            mStartAngle = 270;
            scaleRectF(mDrawRecf,outerRatio);
            int yOrderID = 0;

            for (Object entry : nightingaleRoseDataSet.getYVals()){
                PolarChartEntry polarChartEntry = (PolarChartEntry) entry;
                Double lastNodeY = 0.0;
                if (countI != 0){
                    // From the second layer on, the previous layer's value at the same index is
                    // subtracted. Totals therefore shrink layer by layer: with a total of 10 and
                    // layer values 6 then 4, layer 0 uses 10 and layer 1 uses 4. Each layer needs
                    // at least as many entries as the next.
                    lastNodeY = (Double) ((PolarChartEntry) preNightingaleRoseDataSet.getYVals().get(yOrderID)).getValue();
                }
                //减去上一层的Y值
                lastYList.set(yOrderID,lastYList.get(yOrderID) - lastNodeY);
                //初始化画笔样式
                if (colorArray != null) {
                    // Colours cycle by wedge index; the fallback palette is indexed modulo 7.
                    mDecoratorPainter.setColor(colorArray[yOrderID % colorArray.length]);
                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[yOrderID % 7]);
                }
                mDecoratorPainter.setStyle(Paint.Style.FILL);

                //开始绘制扇形
                RectF finalRectF = mDrawRecf;
                double ratioSpan = (outerRatio - innerRatio);
                // The radius ratio is remaining / maxY scaled into [innerRatio, outerRatio].
                // Example: inner 0.2, outer 1, maxY 10 and remaining 5 give 0.6 of the radius.
                double deltaWidth = lastYList.get(yOrderID) * ratioSpan / naticalData.getMaxY();
                finalRectF = scaleRectF(finalRectF, deltaWidth + innerRatio);
                // useCenter true draws a closed pie wedge instead of an open arc.
                canvas.drawArc(finalRectF, mStartAngle, polarChartEntry.getSweepAngle(), true, mDecoratorPainter);
                //选中样式
                if (mChart.getSelectedIndex() != null && selectIndex == yOrderID && countI == mChart.getChartData().getYVals().size() - 1){
                    // The highlight is drawn only on the last layer, as a translucent white wedge
                    // at full outer size over the selected index.
                    if (!mChart.getChartConfig().markerViewConfig.hidden){
                        mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                        mDecoratorPainter.setAlpha(120);
                        canvas.drawArc(mDrawRecf, mStartAngle, polarChartEntry.getSweepAngle() , true, mDecoratorPainter);
                    }
                }
                //扇形描边样式
                mDecoratorPainter.setStrokeWidth(4);
                // Alpha is reset because the highlight may have left it at 120.
                mDecoratorPainter.setAlpha(255);
                mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                mDecoratorPainter.setStyle(Paint.Style.STROKE);

                RectF outlineRectF = mDrawRecf;
                // The outline uses the same ratio as the fill, so the border traces the wedge's
                // edge.
                outlineRectF = scaleRectF(outlineRectF, (lastYList.get(yOrderID) * ratioSpan) / naticalData.getMaxY() + innerRatio);
                canvas.drawArc(outlineRectF, mStartAngle, polarChartEntry.getSweepAngle(), true, mDecoratorPainter);

                yOrderID ++;
                // Each wedge starts where the previous one ended.
                mStartAngle = Math.abs(mStartAngle + polarChartEntry.getSweepAngle());
            }
            //画内圆，最内环
            if (innerRatio>0) {
                mDecoratorPainter.setColor(Color.WHITE);
                mDecoratorPainter.setStyle(Paint.Style.FILL);
                // A white filled disc at innerRatio covers the centre, leaving a hollow middle.
                canvas.drawArc(scaleRectF(mDrawRecf, innerRatio), 270, 360, true, mDecoratorPainter);
            }
            countI ++;
            preNightingaleRoseDataSet = nightingaleRoseDataSet;
        }

        //动画
        if (mChart.getChartConfig().isAnimationOn) {
            // The factor runs toward 1, so the sweep is negative. DST_OUT erases counter-clockwise
            // from 12 o'clock the part not yet revealed. Example: a factor of 0.25 erases 270°,
            // leaving the first 90° clockwise.
            float angle = (mChart.getChartAnimator().getAnimationFactor() - 1) * 360f;
            mDecoratorPainter.setColor(0xFF454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setXfermode(xfermode);
            canvas.drawArc(mDrawRecf, 270, angle, true, mDecoratorPainter);
            // reset clears the xfermode so later drawing is not erased, and anti-aliasing is set
            // again because reset clears it too.
            mDecoratorPainter.reset();
            mDecoratorPainter.setAntiAlias(true);
        }
    }

    /**
     * 初始化一些缓存数据
     */
    @Override
    public void resetDecorator() {
        super.resetDecorator();
        // The start angle returns to 12 o'clock so the next pass begins from the top.
        mStartAngle = 270;
    }
}
