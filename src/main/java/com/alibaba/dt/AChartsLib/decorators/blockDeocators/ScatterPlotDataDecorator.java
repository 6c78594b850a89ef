/*
 * Draws only ScatterPlotChartData; any other data leaves the canvas untouched. The largest
 * absolute z across all Y sets is found first, then the canvas is clipped. Each X/Y pair is mapped
 * with the data's X range and the Y range of that Y set's axis, and one filled circle is drawn per
 * point. Animation scales the maximum radius, so every circle grows together.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.ScatterPlotChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.ScatterPlotYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;

import java.util.List;

/**
 * 画散点：第i个X数据集的x值与第i个Y数据集的y值成对，画成数据列颜色的圆点，坐标换算与 CrossDecorator 相同。
 * 半径为最大半径乘以 z/所有z中的最大值，没有z值时为最大半径的一半。
 */
public class ScatterPlotDataDecorator extends BlockDecorator {

    /** 最大半径，dp */
    private static final float MAX_RADIUS = 12;

    /** 没有z值时的半径比例 */
    private static final double DEFAULT_RADIUS_RATIO = 0.5;

    public ScatterPlotDataDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        ChartData data = mChart.getChartData();
        if (!(data instanceof ScatterPlotChartData) || data.getYVals() == null) {
            return this;
        }
        float maxRadius = DpToPixelUtil.dpToPx(mChart.getContext(), MAX_RADIUS);
        if (mChart.getChartConfig().isAnimationOn) {
            // E.g. 12 dp at density 2 is 24 px, and an animation factor of 0.5 caps the radius at
            // 12 px.
            maxRadius *= mChart.getChartAnimator().getAnimationFactor();
        }
        List<ScatterPlotXDataSet> xDataSets = data.getXVals();
        List<ScatterPlotYDataSet> yDataSets = data.getYVals();
        // Taken over every Y set before drawing, so radii compare across series and not just
        // within one.
        double maxZ = getMaxZ(yDataSets);

        // 只在绘图区内画，外扩一个最大半径，使边上的点画完整
        ViewportHandler handler = mChart.getViewportHandler();
        canvas.save();
        canvas.clipRect(handler.getBlockStartLeft() - maxRadius, handler.getBlockStartTop() - maxRadius,
                mChart.getContentWidth() - handler.getBlockStartRight() + maxRadius,
                mChart.getContentHeight() - handler.getBlockStartBottom() + maxRadius);
        // Pairs beyond the shorter of the two lists are ignored.
        for (int i = 0; i < xDataSets.size() && i < yDataSets.size(); i++) {
            ScatterPlotXDataSet xDataSet = xDataSets.get(i);
            ScatterPlotYDataSet yDataSet = yDataSets.get(i);
            // Skips a Y set that depends on a different X axis from the X set it is paired with.
            if (yDataSet.getAxisXDependence() != xDataSet.getAxisXIndex()) {
                continue;
            }
            Float[] minMaxY = MathUtil.caculateAxisYDataMaxAndMin(mChart, yDataSet.getAxisYIndex());
            // X coordinates come from the X set's getzVals list.
            List<Double> xVals = xDataSet.getzVals();
            List yVals = yDataSet.getYVals();
            List<Double> zVals = yDataSet.getzVals();
            mDecoratorPainter.setColor(yDataSet.getDataSetColor());
            // Extra values in the longer list are ignored; a null x or y skips only that point.
            for (int j = 0; j < xVals.size() && j < yVals.size(); j++) {
                Object yVal = ((ChartEntry) yVals.get(j)).getValue();
                if (xVals.get(j) == null || yVal == null) {
                    continue;
                }
                // y is cast to Double, so every Y entry's value must be a Double.
                float[] point = new float[]{xVals.get(j).floatValue(), ((Double) yVal).floatValue()};
                mChart.getTransformUtil().pointValuesToPixel(point, (float) data.getMinX(), (float) data.getMaxX(), minMaxY[0], minMaxY[1]);
                double ratio = DEFAULT_RADIUS_RATIO;
                if (zVals.size() > 0) {
                    // Once a set has any z values, a missing or null z, or a maxZ of 0, gives
                    // radius 0; otherwise the ratio is |z|/maxZ, e.g. z -3 with maxZ 6 gives 0.5,
                    // a 12 px circle at a 24 px maximum.
                    ratio = j < zVals.size() && zVals.get(j) != null && maxZ > 0 ? Math.abs(zVals.get(j)) / maxZ : 0;
                }
                canvas.drawCircle(point[0], point[1], (float) (maxRadius * ratio), mDecoratorPainter);
            }
        }
        canvas.restore();
        return this;
    }

    /**
     * Ignores nulls and compares absolute values; returns 0 when no non-null z exists.
     */
    private double getMaxZ(List<ScatterPlotYDataSet> yDataSets) {
        double maxZ = 0;
        for (ScatterPlotYDataSet yDataSet : yDataSets) {
            for (Double z : yDataSet.getzVals()) {
                if (z != null && Math.abs(z) > maxZ) {
                    maxZ = Math.abs(z);
                }
            }
        }
        return maxZ;
    }
}
