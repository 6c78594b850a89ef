/*
 * Draws the highlight for a touched or selected bar as a shadowed band plus a fading vertical
 * line, but only when the highlight is visible and has a positive shadow size. For vertical bars
 * it looks across all Y data sets for the largest non-null value at the node's x index. It maps
 * that value through the matching Y axis range and draws a gradient line from it down to the chart
 * bottom. The band is one category wide in data units, and the chart's transform utility turns it
 * into pixels before it is clipped and drawn.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.dt.AChartsLib.chartData.RectangularAxisChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.utils.AChartColorParser;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

public class HighlightBarDecorator extends NodeDecorator {
    private String DECORATOR_TAG = "HighlightDecorator";
    Paint mLinePainter;

    public HighlightBarDecorator(Chart chart) {
        super(chart);
    }

    /**
     * mDecoratorPainter fills the band in white. mLinePainter is a 4-pixel black stroke whose
     * color the gradient shader replaces in the vertical case.
     */
    @Override protected void init() {
        super.init();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setColor(Color.parseColor("#ffffff"));
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setStrokeWidth(2);

        mLinePainter = new Paint();
        mLinePainter.setAntiAlias(true);
        mLinePainter.setColor(Color.parseColor("#000000"));
        mLinePainter.setStyle(Paint.Style.STROKE);
        mLinePainter.setStrokeWidth(4);
    }

    @Override
    protected void drawOnNode(Canvas canvas, float[] point) {
        // Nothing is drawn when there is no point, the highlight is hidden, or shadowSize is zero
        // or negative. HighlightDecorator uses the opposite shadowSize test, so for a given config
        // only one of the two draws.
        if (point == null || mChart.getChartConfig().highLightConfig.shadowSize <= 0 || mChart
            .getChartConfig().highLightConfig.hidden) {
            canvas.save();
            canvas.restore();
            return;
        }
        canvas.save();
        Path path = new Path();
        Path LinePath = new Path();
        List<AxisYDataSet> yVals = mChart.getChartData().getYVals();
        DisplayMetrics metrics = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext());
        float metricDensity = metrics.density;
        if (((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention()
            == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            // For horizontal bars, point[1] carries the category, so a line from minY to maxY is
            // built at that value. It is then converted to pixels and turned by
            // orientionChangeAndScale to match the rotated layout. LinePath stays empty in this
            // branch, so the later line draw has nothing to render.
            for (int mi = 0; mi < point.length; mi += 2) {
                path.moveTo(point[1], (float)mChart.getChartData().getMinY());
                path.lineTo(point[1], (float)mChart.getChartData().getMaxY());
            }
            mChart.getTransformUtil().transValueToPx(path);
            mChart.getTransformUtil().orientionChangeAndScale(path);
        } else {
            float startOffset = 0;

            if(mChart.getChartData() instanceof RectangularAxisChartData){
                // Extra room before the first category, used to widen the band at index 0.
                startOffset = (float)((RectangularAxisChartData)mChart.getChartData()).getDataOffsetX();
            }

            Float maxYValue = null;
            Float[] minMax = null;
            for (AxisYDataSet axisYDataSet : yVals) {
                // Data sets shorter than the index, negative indices and null values are skipped,
                // so a data set with a gap at this index cannot win.
                if(point[0] >= axisYDataSet.getYVals().size()){
                    continue;
                }

                if(point[0] < 0){
                    continue;
                }


                ChartEntry chartEntry = (ChartEntry) axisYDataSet.getYVals().get((int)point[0]);

                if(chartEntry.getValue() == null){
                    continue;
                }

                float yValue = ((Double)chartEntry.getValue()).floatValue();

                // keep the data set holding the largest value at this x index
                if (maxYValue == null || yValue > maxYValue) {
                    maxYValue = yValue;
                    // The winning set's own axis range is kept, so a value on a secondary axis
                    // maps to the right pixel height.
                    minMax = MathUtil.caculateAxisYDataMaxAndMin(mChart, axisYDataSet.getAxisYIndex());
                }
            }

            // When every data set was skipped there is no value for the line to start from, so the
            // saved canvas state is restored and nothing is drawn.
            if (maxYValue == null) {
                canvas.restore();
                return;
            }

            float[] tempValuesPoint = new float[]{point[0], maxYValue};
            float[] bottomPoint = new float[]{point[0], (float)mChart.getChartData().getMinY()};

            if (point.length > 0) {
                // The band spans half a category on each side, so index 3 gives 2.5 to 3.5. At
                // index 0 the left edge becomes 0 minus the data offset (an offset of 0.5 gives
                // -0.5). At the last index, equal to maxX (say 5), the right edge stops at 5
                // instead of 5.5.
                float leftX = point[0] - 0.5f;
                float rightX = point[0] + 0.5f;

                leftX = (point[0] == 0) ? point[0] - startOffset : leftX;
                rightX = (point[0]
                    == mChart.getChartData().getMaxX()) ? (float)mChart.getChartData().getMaxX()
                    : rightX;

                path.addRect(new RectF(leftX, (float)mChart.getChartData().getMinY(), rightX,
                    (float)mChart.getChartData().getMaxY()), Path.Direction.CW);

                path.setFillType(Path.FillType.WINDING);

            }

            if (minMax != null) {
                // The top point uses the winning axis range while the bottom point uses the
                // chart-wide Y range, so the line runs from the bar's value down to the pixel for
                // minY.
                mChart.getTransformUtil().pointValuesToPixel(tempValuesPoint,
                    (float)mChart.getChartData().getMinX(),
                    (float)mChart.getChartData().getMaxX(), minMax[0], minMax[1]);
            }
            mChart.getTransformUtil().pointValuesToPixel(bottomPoint,
                (float)mChart.getChartData().getMinX(),
                (float)mChart.getChartData().getMaxX(),
                (float)mChart.getChartData().getMinY(),
                (float)mChart.getChartData().getMaxY()
            );

            if(bottomPoint.length > 1) {
                LinePath.moveTo(tempValuesPoint[0], tempValuesPoint[1]);
                LinePath.lineTo(tempValuesPoint[0], bottomPoint[1]);
                // Vertical gradient from the highlight color at the value to the same color at
                // zero alpha at the bottom, so the line fades out downward. CLAMP holds the end
                // colors beyond that span.
                LinearGradient lg = new LinearGradient(0,tempValuesPoint[1],0,bottomPoint[1],
                    mChart.getChartConfig().highLightConfig.color,
                    AChartColorParser.palseColorAndAlpha(mChart.getChartConfig().highLightConfig.color, 0.0f),
                    Shader.TileMode.CLAMP);
                mLinePainter.setShader(lg);
            }

            mChart.getTransformUtil().transValueToPx(path);
            Log.i("Test", "test");
        }

        if (mChart.getChartConfig().highLightConfig.isDash) {
            mLinePainter.setPathEffect(new DashPathEffect(new float[] {10, 4, 10, 4}, 0));
        }

        if (mChart.getChartConfig().highLightConfig.shadowSize > 0) {
            // The shadow blur radius is shadowSize in dp scaled by screen density, so 4 on a
            // density-2 screen gives 8 px. It is tinted with the shadow bar color at shadowOpaque
            // alpha.
            mDecoratorPainter.setShadowLayer(
                mChart.getChartConfig().highLightConfig.shadowSize * metricDensity, 0, 0,
                AChartColorParser.palseColorAndAlpha(
                    mChart.getChartConfig().highLightConfig.highlightShadowBarColor,
                    mChart.getChartConfig().highLightConfig.shadowOpaque));

        }

        mDecoratorPainter.setStrokeWidth(mChart.getChartConfig().highLightConfig.width);

        // The difference clip removes the band's interior, so mainly the shadow
        // around the band stays visible.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawPath(path, mDecoratorPainter);

        // Restoring drops the difference clip before the line is drawn, because the line lies
        // inside the band and would otherwise be clipped away.
        canvas.restore();
        canvas.save();

        canvas.drawPath(LinePath, mLinePainter);

        canvas.restore();
    }

    @Override public String getDecoratorTag() {
        return DECORATOR_TAG;
    }
}
