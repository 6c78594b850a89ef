/*
 * Draws a plain straight highlight line across the full plot height at the touched or selected
 * category, used when the highlight is visible and shadowSize is zero or negative. The line is
 * built in data units from minY to maxY at the node's index and converted to pixels by the chart's
 * transform utility. For horizontal bars it is also turned to match the rotated layout. Dash,
 * color and width come from the highlight config on each draw.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;

public class HighlightDecorator extends NodeDecorator {
    private String DECORATOR_TAG = "HighlightDecorator";

    protected Float HighlightDataSetIndex;
    protected Float HighlightXIndex;

    public HighlightDecorator(Chart chart) {
        super(chart);
    }

    @Override protected void init() {
        super.init();
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setColor(Color.parseColor("#696969"));
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override protected void drawOnNode(Canvas canvas, float[] point) {
        // A positive shadowSize skips drawing here, leaving that case to HighlightBarDecorator.
        if (point == null || mChart.getChartConfig().highLightConfig.hidden || mChart
            .getChartConfig().highLightConfig.shadowSize > 0) {
            canvas.save();
            canvas.restore();
            return;
        }
        canvas.save();
        Path path = new Path();

        if (((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention()
            == BarChartStrategy.BarChartDirection.HORIZONTAL) {
            // Horizontal bars keep the category in point[1], vertical bars in point[0].
            for (int mi = 0; mi < point.length; mi += 2) {
                path.moveTo(point[1], (float)mChart.getChartData().getMinY());
                path.lineTo(point[1], (float)mChart.getChartData().getMaxY());
            }
            mChart.getTransformUtil().transValueToPx(path);
            mChart.getTransformUtil().orientionChangeAndScale(path);
        } else {
            for (int mi = 0; mi < point.length; mi += 2) {
                path.moveTo(point[0], (float)mChart.getChartData().getMinY());
                path.lineTo(point[0], (float)mChart.getChartData().getMaxY());
            }
            mChart.getTransformUtil().transValueToPx(path);
        }

        if (mChart.getChartConfig().highLightConfig.isDash) {
            mDecoratorPainter.setPathEffect(new DashPathEffect(new float[] {10, 4, 10, 4}, 0));
        }

        // Color and width are set from the config on every draw, overriding the grey 2-pixel
        // defaults from init.
        mDecoratorPainter.setColor(mChart.getChartConfig().highLightConfig.color);
        mDecoratorPainter.setStrokeWidth(mChart.getChartConfig().highLightConfig.width);
        canvas.drawPath(path, mDecoratorPainter);

        canvas.restore();
    }

    @Override public String getDecoratorTag() {
        return DECORATOR_TAG;
    }
}
