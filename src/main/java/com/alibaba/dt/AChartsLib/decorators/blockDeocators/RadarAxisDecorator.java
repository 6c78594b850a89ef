/*
 * Draws the radar chart's backdrop: five filled rings (circles, or polygons with one vertex per
 * axis) in alternating grey and white, a spoke from the centre to each axis, each axis label at
 * its spoke end, and the animation mask. preDrawDataSolution must run before drawing so the
 * strategy can size this block with 100 px margins. drawData recomputes the mask rect from the
 * viewport, derives the radius from the first Y data set's ratios, and draws rings largest-first
 * so each smaller fill overlays the previous one to form bands. The one mDecoratorPainter is
 * reconfigured for each pass and reset after the mask.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.RadarChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RadarXDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

public class RadarAxisDecorator extends RadarDecorator {


    /**
     * Private and never set to true in this class, so the polygon branch is the one drawn.
     */
    private boolean isCircle = false;
    /**
     * Holds the content area minus the block margins, recomputed on each draw and used only as the
     * bounds of the animation mask arc.
     */
    private RectF mAnimaionRecf = new RectF();


    public RadarAxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = false;
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
        mDecoratorPainter.setStrokeWidth(2);
    }


    @Override
    protected void preDrawDataSolution() {
        // isBlock is true only for the duration of the strategy call that computes this
        // decorator's viewport block.
        isBlock = true;
        //雷达图默认
        setBlockSizeWithPx(100, 100, 100, 100);
        mChart.getChartStrategy().getStrategyDrawing().calculateTouchViewportBlock(this);
        isBlock = false;
    }


    @Override
    protected void drawData(Canvas canvas) {

        ViewportHandler viewportHandler = mChart.getViewportHandler();
        mAnimaionRecf.left = viewportHandler.getBlockStartLeft();
        mAnimaionRecf.top = viewportHandler.getBlockStartTop();
        mAnimaionRecf.right = mChart.getContentWidth() - viewportHandler.getBlockStartRight();
        mAnimaionRecf.bottom = mChart.getContentHeight() - viewportHandler.getBlockStartBottom();


        RadarChartData radarChartData = (RadarChartData) this.mChart.getChartData();
        radarChartData.getMaxY();
        radarChartData.getMinY();


        // When there is no Y data set, the rings run from the centre (0) to the full scaled size
        // (1).
        float mInnerRadius = 0f;
        float mOuterRadius = 1f;


        if (radarChartData.getYVals() != null && radarChartData.getYVals().size() > 0) {
            mInnerRadius = (((PolarYDataSet) radarChartData.getYVals().get(0)).getInnerRatio());
            mOuterRadius = (((PolarYDataSet) radarChartData.getYVals().get(0)).getOuterRatio());
        }


        RectF dsRect = scaleRectF(mDrawRecf, mOuterRadius);
        //绘制网格
        float stepadda = 0.2f;

        //合并半径与缩放的比率
        float mdr = radiusX * mOuterRadius;
        // The smaller of the two scaled radii, R, is the radius for rings and spokes;
        // startX/startY sit R in from the scaled rect's top-left corner and are the centre for
        // every ring and spoke.
        float mdc = radiusY * mOuterRadius;

        float startX = dsRect.left + Math.min(mdr, mdc);
        float startY = dsRect.top + Math.min(mdr, mdc);


        // With zero axes the loops below don't run, so the division is never reached.
        int xAxisSize = ((RadarXDataSet) radarChartData.getXVals().get(0)).getXVals().size();

        //绘制网格

        if (isCircle) {

            // Ratios run 1.0, 0.8, 0.6, 0.4, 0.2 of the span between the inner and outer ratios,
            // largest first, and odd rings are grey.
            float ratio = 1f;


            for (int i1 = 0; i1 < 5; i1++) {
                mDecoratorPainter.setStrokeWidth(2);
                if (i1 % 2 != 0) {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

                    mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                } else {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                }
                RectF arcRF = scaleRectF(mDrawRecf, mInnerRadius + ((mOuterRadius - mInnerRadius) * ratio));
                canvas.drawArc(arcRF, 0, 360, false, mDecoratorPainter);

                ratio -= stepadda;

            }
        } else {


            // Polygons shrink by the same 0.2 steps, but even rings are grey here, so the
            // outermost band is grey.
            float ratio = 1f;

            for (int i1 = 0; i1 < 5; i1++) {
                Path path = new Path();
                mDecoratorPainter.setStrokeWidth(2);
                if (i1 % 2 == 0) {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

                    mDecoratorPainter.setColor(Color.parseColor("#e3e3e3"));
                } else {
                    mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);

                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                }

                for (int j1 = 0; j1 < xAxisSize; j1++) {
                    // The angle is divided in floating point, so with 7 axes the angles are evenly
                    // spaced. The +180 puts axis 0 straight above the centre.
                    double x = startX + Math.min(mdr, mdc) * ratio * Math.sin((j1 * 360.0 / xAxisSize + 180) * Math.PI / 180);

                    // With 4 axes, axis 1 is at 270 degrees: sin gives -1 and cos about 0, so the
                    // vertex lies R * ratio to the left of centre; the axes run top, left, bottom,
                    // right.
                    double y = startY + Math.min(mdr, mdc) * ratio * Math.cos((j1 * 360.0 / xAxisSize + 180) * Math.PI / 180);


                    if (j1 == 0) {
                        path.moveTo((float) x, (float) y);
                    } else {
                        path.lineTo((float) x, (float) y);
                    }
                }
                // Closing joins the last vertex back to axis 0.
                path.close();
                canvas.drawPath(path, mDecoratorPainter);


                ratio -= stepadda;

            }
        }


        // Spokes are collected into one path and drawn after the loop in grey at width 5.
        Path path = new Path();
        mDecoratorPainter.setColor(Color.parseColor("#bbbbbb"));
        mDecoratorPainter.setStrokeWidth(5);


        // Labels come from the original x values by axis index; that list needs at least xAxisSize
        // string entries.
        List xVals = ((RadarXDataSet) radarChartData.getXVals().get(0)).getOriginXVals();


        for (int j1 = 0; j1 < xAxisSize; j1++) {
            Path path1 = new Path();
            path1.moveTo(startX, startY);
            float stradraw = 1f;
            path1.lineTo((float) (startX + Math.min(mdr, mdc) * stradraw * Math.sin((j1 * 360.0 / xAxisSize + 180) * Math.PI / 180)), (float) (startY + Math.min(mdr, mdc) * stradraw * Math.cos((j1 * 360.0 / xAxisSize + 180) * Math.PI / 180)));
            path.addPath(path1);


            drawAxisText(canvas, (float) (startX + Math.min(mdr, mdc) * stradraw * Math.sin((j1 * 360.0 / xAxisSize + 180) * Math.PI / 180)), (float) (startY + Math.min(mdr, mdc) * stradraw * Math.cos((j1 * 360.0 / xAxisSize + 180) * Math.PI / 180)), startX, startY, (String) xVals.get(j1));

        }
        // drawAxisText leaves the paint in FILL, so the style is set back to STROKE before the
        // spoke path is drawn.
        mDecoratorPainter.setStyle(Paint.Style.STROKE);

        canvas.drawPath(path, mDecoratorPainter);


        // Same mask as the label decorator: the sweep goes from -360 toward 0 degrees from the top
        // as the animation factor goes from 0 to 1.
        if (mChart.getChartConfig().isAnimationOn) {
            float mAmimationFacotr = (mChart.getChartAnimator().getAnimationFactor() - 1) * 360;
            mDecoratorPainter.setColor(0xff454926);
            mDecoratorPainter.setStyle(Paint.Style.FILL);
            mDecoratorPainter.setXfermode(xfermode);
            canvas.drawArc(mAnimaionRecf, 270, mAmimationFacotr, true, mDecoratorPainter);
            mDecoratorPainter.reset();
        }

    }

    /**
     * FontMetrics top is negative and bottom positive, so offY is negative. With top -37 and
     * bottom 9, offY is about -15.3. Labels below the centre move down by 46 px; others move up by
     * about 30.7 px. Labels within 30 px horizontally of the centre are centred; otherwise they
     * align away from the centre.
     */
    protected void drawAxisText(Canvas canvas, float endX, float endY, float startX, float startY, String text) {

        mDecoratorPainter.setTextSize(35);
        mDecoratorPainter.measureText(text);
        Paint.FontMetrics fontMetrics = mDecoratorPainter.getFontMetrics();
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        float offY = fontTotalHeight / 3.0f;
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        if (Math.abs(deltaX) < 30) {
            mDecoratorPainter.setTextAlign(Paint.Align.CENTER);

        } else if (deltaX > 0) {
            mDecoratorPainter.setTextAlign(Paint.Align.LEFT);
        } else {
            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
        }


        float x = endX;

        if (deltaY > 0) {
            endY = endY - 3 * offY;
        } else {
            endY = endY + 2 * offY;
        }
        mDecoratorPainter.setStyle(Paint.Style.FILL);

        canvas.drawText(text, x, endY, mDecoratorPainter);

    }


}
