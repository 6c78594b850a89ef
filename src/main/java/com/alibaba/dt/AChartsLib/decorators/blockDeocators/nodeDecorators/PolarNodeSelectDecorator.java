/*
 * Paints a translucent white wedge over the selected sector of a polar chart, on top of what
 * PieDataDecorator draws. drawData walks the entries of the first Y data set from the strategy's
 * start angle, advancing the angle by each entry's sweep. It fills the wedge whose position
 * matches the chart's selected index, and nothing is highlighted while that index is null.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alibaba.dt.AChartsLib.chartData.dataSets.PolarYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.PolarChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.PieDataDecorator;

import java.util.List;

public class PolarNodeSelectDecorator extends PieDataDecorator {
    public PolarNodeSelectDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        this.isResponse2Touch = true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mStartAngle = mPolarStrategy.getStartAngle();
        mChart.getChartData().getXVals();
        // Falls back to 0 for the comparison, but the highlight itself still needs a non-null
        // selection.
        int selectedIndex = mChart.getSelectedIndex() == null ? 0 : mChart.getSelectedIndex();
        float cx = mDrawRecf.right;
        float l = mDrawRecf.left;
        float centerX = mDrawRecf.left;
        float cy = mDrawRecf.bottom;
        float t = mDrawRecf.top;
        float centerY = mDrawRecf.top;
        List<PolarYDataSet> dataSets = mChart.getChartData().getYVals();
        //豪无疑问，必须是一组数据，这样才能组成环形图
        for (PolarYDataSet dataSet : dataSets) {
            int i = 0;
            int[] colorArray = dataSet.getColorArray();
            float innerRatio = dataSet.getInnerRatio();
            float outerRatio = dataSet.getOuterRatio();
            RectF innerRectF = scaleRectF(mDrawRecf, outerRatio);
            int j = 0;
            for (PolarChartEntry entry : (List<PolarChartEntry>) dataSet.getYVals()) {
                // Colours cycle: the set's own array wraps by modulo, otherwise the palette's
                // first seven colours are reused.
                if (colorArray != null) {
                    if (i >= colorArray.length) {
                        i = i % colorArray.length;
                    }
                    mDecoratorPainter.setColor(colorArray[i++]);
                } else {
                    mDecoratorPainter.setColor(mChart.getChartPalette().colorArray[i++ % 7]);
                }
                //选中的扇区用半透明白色覆盖
                if (mChart.getSelectedIndex() != null && j == selectedIndex) {
                    mDecoratorPainter.setStyle(Paint.Style.FILL);
                    mDecoratorPainter.setColor(Color.parseColor("#FFFFFF"));
                    mDecoratorPainter.setAlpha(120);
                    RectF mTempRecf = scaleRectF(mDrawRecf, outerRatio);
                    // Drawn with useCenter true, so the overlay is a filled wedge from the centre
                    // out to the rect scaled by outerRatio.
                    canvas.drawArc(mTempRecf, mStartAngle, entry.getSweepAngle(), true, mDecoratorPainter);
                }
                j++;

                float temp = mStartAngle;
                // The next sector starts where this one ends, taken as an absolute value: start 0
                // with sweeps 90 and 120 gives 90, then 210.
                mStartAngle = Math.abs(entry.getSweepAngle() + mStartAngle);
            }
            // Only the first data set is walked and highlighted.
            break;
        }
    }

}
